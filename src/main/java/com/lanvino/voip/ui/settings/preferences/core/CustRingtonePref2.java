/*
 * Lets the user pick a ringtone from a list preference filled from the RingtoneManager cursor,
 * with optional leading entries for the system default and for silence. Entry values are ringtone
 * URI strings; the default entry's label is extended with the title of the sound the system
 * currently uses, or with the silent label. Tapping an entry schedules a short-delayed preview
 * through a Handler that runs this object, and only OK commits the choice. Previews stop when the
 * dialog closes or activityStopped is called; the value is not persisted by the preference itself.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.ListPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Toast;

import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.custom.CustomToast;
import com.optima.voip.R;

public class CustRingtonePref2 extends ListPreference implements Runnable {
    private static final String TAG = CustRingtonePref2.class.getSimpleName();

    /**
     * Delay before a tapped entry is previewed, so tap handling and audio start do not overlap; a
     * new tap within the delay replaces the pending preview.
     */
    private static final int DELAY_MS_SELECTION_PLAYED = 300;

    private RingtoneManager mRingtoneManager;
    private int mRingtoneType;
    private boolean mShowDefault;

    private Uri mUriForDefaultItem;
    
    /**
     * Entry index last tapped in the open dialog, or the index of the current value when it opens,
     * which is -1 if that value is not in the list; run and onDialogClosed both read it.
     */
    private int mMineClickedDialogEntryIndex;
    
    private Handler mHandler;
    private Ringtone mDefaultRingtone;
    private int mDefaultRingtoneIndex;		// position of 'default ringtone' item within ringtones list
    private int mSilentRingtoneIndex;		// position of 'silent ringtone' item within ringtones list
    /**
     * With both special items shown this is 2: default at 0, silent at 1, and cursor row n at
     * index n + 2.
     */
    private int mIndexOffset = 0;			// counter of special items in ringtones list (default, silent)
    private boolean mShowSilent;
    private Ringtone mCurrentPlayingRingtone;
    
    public CustRingtonePref2(Context context)
    {
        super(context);
        mRingtoneType = RingtoneManager.TYPE_RINGTONE;
        mShowDefault = true;
        mShowSilent = true;
        mCurrentPlayingRingtone	= null;
        mDefaultRingtone		= null;
        mDefaultRingtoneIndex	= -1;
        mSilentRingtoneIndex 	= -1;
        _init();
    }
    
    public CustRingtonePref2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Reads the ringtone type from the first attribute of the CustRingtonePref2 styleable,
        // falling back to TYPE_RINGTONE.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustRingtonePref2);
        mRingtoneType = a.getInt(0, RingtoneManager.TYPE_RINGTONE);
        a.recycle();
        mShowDefault = true;
        mShowSilent = true;
        mCurrentPlayingRingtone	= null;
        mDefaultRingtone		= null;
        mDefaultRingtoneIndex	= -1;
        mSilentRingtoneIndex 	= -1;
        _init();
    }

    /**
     * Must run after mShowDefault and mShowSilent are set, since they decide the special items
     * laid out here; both constructors set them to true first.
     */
    private void _init()
    {
        // The context is cast to Activity below to set the volume control stream, so this
        // preference can only be built with an Activity context.
        mRingtoneManager = new RingtoneManager(getContext());
        
        mHandler = new Handler();

        if (mShowDefault)
        {
            mUriForDefaultItem = RingtoneManager.getDefaultUri(mRingtoneType);
            if (mUriForDefaultItem == null)
                mUriForDefaultItem = Settings.System.DEFAULT_RINGTONE_URI;
        }
        
        // The volume keys will control the stream that we are choosing a ringtone for
        if (mRingtoneType != -1) 
            mRingtoneManager.setType(mRingtoneType);
        ((Activity)getContext()).setVolumeControlStream(mRingtoneManager.inferStreamType());
        
        Cursor cursor = mRingtoneManager.getCursor();

        int cursorCount = cursor.getCount();
        
        String entries[] = null;
        String entryValues[] =  null;
        
        // An empty cursor leaves entries and values null with no special items; the base dialog
        // builder then throws, which onPrepareDialogBuilder turns into a toast.
        if (cursorCount == 0)
        {
            if(!cursor.moveToFirst())
            {
                cursor.close();	// No point keeping used cursor
                setEntries(entries);
                setEntryValues(entryValues);
                return; // no valid sound so ignoring it at all
            }
        }
        
        mIndexOffset = 0;
        if(mShowDefault)
        {
            mDefaultRingtoneIndex = mIndexOffset;
            mIndexOffset++;
        }
        
        if(mShowSilent)
        {
            mSilentRingtoneIndex = mIndexOffset;
            mIndexOffset++;
        }

        // Entry values hold ringtone URIs, entries hold the displayed titles
        entryValues = new String[cursorCount + mIndexOffset]; /* Uri */
        // Arrays hold every cursor row plus the special items, e.g. 10 ringtones with default and
        // silent shown give 12 slots.
        entries = new String[cursorCount + mIndexOffset];
        
        String defaultRingtoneUri = null;
        
        if(mShowDefault)
        {
            entryValues[mDefaultRingtoneIndex] = mUriForDefaultItem.toString();
            entries[mDefaultRingtoneIndex] = LocalString.getStr(com.solmetro.gd.R.string.tDefaultRingtone);	// Default ringtone
            
            // Starts as the empty URI string so that, when the system reports no default ringtone,
            // the check below labels the default entry as silent.
            defaultRingtoneUri = Uri.EMPTY.toString();
            
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getContext(), mRingtoneType);			// uri pointing to actual default ringtone used by Android settings
            if (uri != null)
                defaultRingtoneUri = uri.toString();
        }
        
        if(mShowSilent)
        {
            // Add "silent ringtone" item
            entryValues[mSilentRingtoneIndex] = Uri.EMPTY.toString();
            entries[mSilentRingtoneIndex] = LocalString.getStr(com.solmetro.gd.R.string.tSilentRingtone);	// Silent ringtone
        }

        // Example: if getActualDefaultRingtoneUri returns null, the label becomes the default
        // title followed by the silent title in brackets.
        if(mDefaultRingtoneIndex> -1 && defaultRingtoneUri != null && Uri.EMPTY.toString().equals(defaultRingtoneUri)) 
        {  
            entries[mDefaultRingtoneIndex] = entries[mDefaultRingtoneIndex] + " (" + LocalString.getStr(com.solmetro.gd.R.string.tSilentRingtone) + ")";
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            final int i = cursor.getPosition();
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            final String baseUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            final String rowId = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            // A row counts as the system default only when its base URI and id joined with "/"
            // equal defaultRingtoneUri exactly.
            entryValues[mIndexOffset + i] = baseUri + "/" + rowId;
            entries[mIndexOffset + i] = title;

            // When this row is the system default, its title is appended to the default entry,
            // e.g. the default label followed by "(Title)".
            if(mDefaultRingtoneIndex> -1 && defaultRingtoneUri!= null && defaultRingtoneUri.equals(entryValues[mIndexOffset + i]))
            {  
                entries[mDefaultRingtoneIndex] = entries[mDefaultRingtoneIndex] + " (" + entries[i+mIndexOffset] + ")";
            }
        }

        cursor.close();	// No point keeping used cursor
        setEntries(entries);
        setEntryValues(entryValues);
    }
    
    
    private int getValueIndex()
    {
        // findIndexOfValue gives -1 when the current value is null or not among the entry values.
        return this.findIndexOfValue(this.getValue());
    }
    

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {        
        // If the base builder throws, for example because the entries are null, the user gets a
        // toast and the list items and OK button below are not set.
        try
        {
        	super.onPrepareDialogBuilder(builder);
        }
        catch(Exception ex)
        {
        	Log.fail(TAG, "Failed to create dialog! Reason: "+ex.getMessage(), ex);
        	CustomToast.makeCustText(getContext(), com.solmetro.gd.R.string.tCannotOpenDialogRingtone, Toast.LENGTH_LONG).show(); // "Cannot open ringtones dialog"
        	return;
        }
        
        mMineClickedDialogEntryIndex = getValueIndex();
	    // Replaces the base list listener, which closes the dialog on a tap: here a tap only
	    // records the index and schedules a preview, and the positive button with this preference
	    // as listener makes OK the way to confirm.
	    builder.setSingleChoiceItems(this.getEntries(), this.mMineClickedDialogEntryIndex,
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which)
	            {
	                mMineClickedDialogEntryIndex = which;
	                playRingtone(mMineClickedDialogEntryIndex, DELAY_MS_SELECTION_PLAYED);	// lets play triggered entry after delay - lets not overlap UI delay and audio playback to avoid lags
	            }
	        });
	    builder.setPositiveButton(android.R.string.ok, this);
    }
    
    /**
     * Stops the current preview and drops any pending one before posting run again, so quick taps
     * end up playing only the last tapped entry.
     */
    private void playRingtone(int position, int delayMs)
    {
        _stopAnyPlayingRingtone();
        
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, delayMs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {                       
        super.onDialogClosed(positiveResult);
        mHandler.removeCallbacks(this);
        
        _stopAnyPlayingRingtone();
        
        // Cancel or back leaves the value unchanged; on OK the tapped entry's URI string is
        // offered to the change listener and stored only if it accepts it.
        if (positiveResult && mMineClickedDialogEntryIndex >= 0 && getEntryValues() != null)
        {
            String value = getEntryValues()[mMineClickedDialogEntryIndex].toString();
            if (callChangeListener(value))
            {
                setValue(value);
            }
        }
    }

    /**
     * Runs on the Handler's thread after the preview delay. Silent plays nothing; default reuses
     * one cached Ringtone for the default URI with its stream type set to the manager's; any other
     * entry gets a new Ringtone parsed from its entry value.
     */
    public void run()
    {
        Ringtone ringtone;
        
        if(mMineClickedDialogEntryIndex == mSilentRingtoneIndex)
        {
            return;
        }
        else if (mMineClickedDialogEntryIndex == mDefaultRingtoneIndex)
        {
        	// only one instance of the default ringtone is kept
            if(mDefaultRingtone == null)
            	mDefaultRingtone = RingtoneManager.getRingtone(getContext(), mUriForDefaultItem);

            // Stream type of the default ringtone follows mRingtoneManager of this Activity.
            if(mDefaultRingtone != null)
            {
            	mDefaultRingtone.setStreamType(mRingtoneManager.inferStreamType());
            }
            
            ringtone = mDefaultRingtone;
        }
        else
        {
            Uri ringtoneUri = Uri.parse(getEntryValues()[mMineClickedDialogEntryIndex].toString());
            
            // making ringtone URI from entry value representing it
            ringtone = RingtoneManager.getRingtone(getContext(), ringtoneUri);            
        }
        
        mCurrentPlayingRingtone = ringtone;
        if(mCurrentPlayingRingtone!=null)
            mCurrentPlayingRingtone.play();
    }    
 
    private void _stopAnyPlayingRingtone()
    {
        // Only a ringtone that is still playing is stopped and released; one that has already
        // finished stays referenced until the next preview replaces it.
        if (mCurrentPlayingRingtone != null && mCurrentPlayingRingtone.isPlaying())
        {
            mCurrentPlayingRingtone.stop();
            mCurrentPlayingRingtone = null; // We don't care about saving this instance - so getting rid of it now
        }
    }
    
    @Override
    public void setValue(String value)
    {
        // The summary follows the displayed title of the new value, e.g. the ringtone name rather
        // than its URI.
        super.setValue(value);
        setSummary(getEntry());
    }

    @Override
    protected boolean shouldPersist() {
        return false;
    }

    /**
     * For the host to call when its activity stops, so a preview does not keep playing in the
     * background.
     */
    public void activityStopped() {
        _stopAnyPlayingRingtone();
    }
}
