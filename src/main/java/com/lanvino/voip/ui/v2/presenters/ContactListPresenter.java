/*
 * Loads the device contact list through a support LoaderManager cursor loader with id 1,
 * optionally filtered by a search query, and decodes contact thumbnails in the background with an
 * ImageLoader. Callers set the query with setSearchQuery, then call requestCursor. onCreateLoader
 * builds a CursorLoader from the current query. onLoadFinished and onLoaderReset store or clear
 * the cursor and fire CURSOR_LOADED or CURSOR_RESET, after which listeners read it through
 * getCursor.
 */
package com.lanvino.voip.ui.v2.presenters;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.local.provider.ContactsQuery;
import com.lanvino.common.uiframework.anyncbitmap.ImageLoader;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContactListPresenter extends AbstractPresenter implements LoaderManager.LoaderCallbacks<Cursor>
{
    private static final String TAG = ContactListPresenter.class.getSimpleName();

    public enum Events implements IPresenterEventTypeEnum
    {
        CURSOR_LOADED,
        CURSOR_RESET;

        @Override
        public IPresenterEventTypeEnum getType()
        {
            return this;
        }
    }

    @Override
    public Events[] getAvailableEvents()
    {
        return Events.values();
    }

    private Context mContext;
    private ImageLoader mImageLoader;

    private String mSearchQuery;
    /**
     * Replaced on each finished load and set to null on reset. The loader owns the cursor, so
     * holders should not keep it past a reset.
     */
    private Cursor mCursor;

    public ContactListPresenter()
    {
        mContext = UiManager.get().getContext();

        // Thumbnails are decoded to the list item size in pixels, for both width and height.
        int imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_size);

        mImageLoader = new ImageLoader(mContext, imageSize)
        {
            @Override
            protected Bitmap processBitmap(Object data)
            {
                // The data given to the loader is turned into a string and parsed as a content Uri
                // in loadContactThumbnail.
                return loadContactThumbnail(String.valueOf(data), getImageSize());
            }
        };

        mImageLoader.setImageFadeIn(true);
        // The default avatar is shown until a thumbnail has been decoded and faded in.
        mImageLoader.setLoadingImage(R.drawable.default_avatar);
    }

    public ImageLoader getImageLoader()
    {
        return mImageLoader;
    }

    public void setSearchQuery(String query)
    {
        // The new query takes effect only on the next requestCursor, because onCreateLoader reads
        // it when the loader is created.
        mSearchQuery = query;
    }

    public String getSearchQuery()
    {
        return mSearchQuery;
    }

    public Cursor getCursor()
    {
        return mCursor;
    }

    public boolean isLoadingCursor()
    {
        LoaderManager lm = UiManager.get().getLoaderManager();
        // Any running loader counts, as long as a loader with id 1 also exists.
        return lm.hasRunningLoaders() && lm.getLoader(1) != null;
    }

    public void requestCursor()
    {
        LoaderManager lm = UiManager.get().getLoaderManager();

        // A running loader is destroyed first; restartLoader then creates a new loader with id 1
        // for the current search query.
        if (isLoadingCursor())
        {
            lm.destroyLoader(1);
        }

        // restartLoader replaces any existing loader 1, so onCreateLoader runs again with the
        // current query.
        lm.restartLoader(1, null, this);
    }

    private Bitmap loadContactThumbnail(String data, int imageSize)
    {
        FileDescriptor fd = null;
        AssetFileDescriptor afd = null;
        InputStream is = null;
        try
        {
            Bitmap bm = null;

            // Uri to query
            Uri thumbUri = Uri.parse(data);

            // This flag selects one of two decode paths: a plain input stream, or an asset file
            // descriptor that supports sampled decoding.
            if(Controllers.get().contacts.isBuggyOs())
                is = mContext.getContentResolver().openInputStream(thumbUri);
            else
                afd = mContext.getContentResolver().openAssetFileDescriptor(thumbUri, "r");

            if(!Controllers.get().contacts.isBuggyOs() && afd != null)
                fd = afd.getFileDescriptor();

            if(Controllers.get().contacts.isBuggyOs() && is != null)
            {
                // decodeStream decodes the thumbnail without sampling it down to imageSize.
                bm = BitmapFactory.decodeStream(is);
            }
            else if (fd != null)
            {
                // Sampled to fit imageSize on both sides, which keeps memory use near the list
                // item size.
                bm = ImageLoader.decodeSampledBitmapFromDescriptor(fd, imageSize, imageSize);
            }
            // Null when neither source could be opened.
            return bm;
        }
        catch (FileNotFoundException e)
        {
            // A missing photo is logged only in debug mode and ends with the null return below.
            if(ClientConfig.get().isDebugMode()) Log.d(TAG, "Contact photo thumbnail not found for contact " +data+": " + e.toString());
        }
        finally
        {
            // Close failures are only logged, so that they cannot replace the result or exception.
            Utils.closeQuietly(afd);
            Utils.closeQuietly(is);
        }
        return null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Loader<Cursor> loader = null;

        // Any other id logs an error and returns a null loader.
        if (id == 1)
        {
            // Baseline Uri
            Uri baseUri;

            // A null query loads the full contact list; any non-null query, after encoding, is
            // used as a path segment of the filter Uri.
            if (getSearchQuery() != null)
            {
                // If a search query is available, use the FILTER_URI and append the encoded
                // search query
                baseUri = Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(getSearchQuery()));
            } else
            {
                // Use the default content Uri
                baseUri = ContactsQuery.CONTENT_URI;
            }

            loader =
                    new CursorLoader(mContext, baseUri, ContactsQuery.PROJECTION, ContactsQuery.SELECTION, null, ContactsQuery.SORT_ORDER);
        } else
        {
            Log.e(TAG, "onCreateLoader - incorrect ID provided (" + id + ")");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The cursor is stored whatever the loader id, but the event fires only for loader 1.
        mCursor = cursor;

        if (loader.getId() == 1)
        {
            firePresenterEvent(Events.CURSOR_LOADED);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        mCursor = null;

        if (loader.getId() == 1)
        {
            firePresenterEvent(Events.CURSOR_RESET);
        }
    }
}
