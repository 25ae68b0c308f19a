/*
 * Loads a contact's presence on a background AsyncTask and shows its status icon and note in a
 * row's views. loadData marks the ImageView with an AsyncDrawable that weakly references its
 * worker task. A later call for the same view can then find that task and either cancel it
 * (different id) or skip starting a new one (same id). Each worker waits on the shared pause lock
 * while setPauseWork(true) is in effect. It then looks up the presence off the UI thread, and
 * onPostExecute applies it only if the task is still the one attached to the view. The fade-in
 * flag and the pause state are shared by every task started from one loader.
 */
package com.lanvino.common.uiframework.anyncbitmap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.presence.Presence;

import java.lang.ref.WeakReference;

public class PresenceLoader {

    private static final String                   TAG                  = PresenceLoader.class.getSimpleName();

    /**
     * Duration in milliseconds passed to TransitionDrawable.startTransition when a new icon fades
     * in.
     */
    private static final int                      FADE_IN_TIME         = 200;

    private Bitmap                                mDummyBitmap;

    /**
     * Guards mPauseWork; worker threads read the flag and wait on this object, and setPauseWork
     * and onCancelled notify it.
     */
    private final Object                          mPauseWorkLock       = new Object();
    private boolean                               mPauseWork           = false;

    private Resources                             mResources;

    private boolean                               mImageFadeIn         = true;

    public PresenceLoader(Context aContext) {
        mResources = aContext.getResources();
        // 1x1 placeholder shown while the presence is being loaded
        mDummyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    /**
     * A -1 id leaves the view untouched. If the view already has a task for the same id,
     * cancelPotentialWork returns false and nothing new starts. For example, with a task for 5
     * attached, loadData(7) cancels it and starts a new one, while loadData(5) does nothing.
     */
    public void loadData(int entityId, PresenceLoaderLayoutBundle aPresenceLoaderBundle) {

        if (entityId != -1 // good id
            && cancelPotentialWork(entityId, aPresenceLoaderBundle.presenceIcon)) {

            final PresenceWorkerTask task = new PresenceWorkerTask(aPresenceLoaderBundle);
            // The placeholder must be on the view before execute, so that cancelPotentialWork and
            // the new task's getAttachedImageView can find this task through the view.
            final AsyncDrawable downloadedDrawable = new AsyncDrawable(mResources, mDummyBitmap, task);
            aPresenceLoaderBundle.presenceIcon.setImageDrawable(downloadedDrawable);
            // The int is boxed to an Integer here and cast back from params[0] in doInBackground.
            task.execute(entityId);

        }
    }

    public void setImageFadeIn(boolean aImageFadeIn) {
        mImageFadeIn = aImageFadeIn;
    }

    /**
     * Cancels whatever task the view's current drawable points to. It does nothing if the view
     * shows an ordinary drawable or the weak reference has been cleared.
     */
    static public void cancelWork(ImageView aIconLoc) {
        final PresenceWorkerTask bitmapWorkerTask = getBitmapWorkerTask(aIconLoc);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            if (ClientConfig.get().isDebugMode()) {
                final Object bitmapData = bitmapWorkerTask.data;
                Log.d(TAG, "cancelWork - cancelled work for " + bitmapData);
            }
        }
    }

    /**
     * Returns true when the caller should start new work. The task's data is only set once
     * doInBackground begins, so a queued task that has not started yet has null data and is
     * cancelled even if it is for the same id.
     */
    static public boolean cancelPotentialWork(Object data, ImageView aIconLoc) {
        final PresenceWorkerTask bitmapWorkerTask = getBitmapWorkerTask(aIconLoc);

        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;

            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
                if (ClientConfig.get().isDebugMode()) {
                    Log.d(TAG, "cancelPotentialWork - cancelled work for " + data);
                }
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Returns null when the view is null, its drawable is not an AsyncDrawable, or the task has
     * already been collected.
     */
    private static PresenceWorkerTask getBitmapWorkerTask(ImageView aIconLoc) {
        if (aIconLoc != null) {
            final Drawable drawable = aIconLoc.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Placeholder bitmap drawable that carries its task. It holds the task only weakly, so the
     * drawable on the view does not keep a finished task alive.
     */
    class AsyncDrawable extends BitmapDrawable {

        private final WeakReference<PresenceWorkerTask> mWorkerReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, PresenceWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            mWorkerReference = new WeakReference<PresenceLoader.PresenceWorkerTask>(bitmapWorkerTask);
        }

        public PresenceWorkerTask getBitmapWorkerTask() {
            return mWorkerReference.get();
        }
    }

    public @SuppressLint("NewApi")
    class PresenceWorkerTask extends AsyncTask<Object, Void, Presence> {

        /**
         * Written on the worker thread in doInBackground and read from the UI thread by the cancel
         * methods; it stays null until the task starts running.
         */
        public Object                                           data;

        /**
         * Held weakly so that a pending task does not keep the row's views alive; either method
         * may find it cleared.
         */
        private final WeakReference<PresenceLoaderLayoutBundle> mPresenceLoaderLayoutBundle;

        public PresenceWorkerTask(PresenceLoaderLayoutBundle aPresenceLoaderBundle) {
            mPresenceLoaderLayoutBundle = new WeakReference<PresenceLoader.PresenceLoaderLayoutBundle>(aPresenceLoaderBundle);
        }

        @Override
        protected Presence doInBackground(Object... params) {
            if (ClientConfig.get().isDebugMode()) {
                Log.d(TAG, "doInBackground - starting work");
            }

            data = params[0];
            final int entityId = (Integer) data;

            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        // Woken by setPauseWork(false), and by onCancelled for cancelled tasks. An
                        // interrupt from cancel(true) is swallowed, but the loop then sees
                        // isCancelled and exits.
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            Presence presence = null;
            // The lookup is skipped if the task was cancelled or the view has since been given to
            // another task; presence then stays null.
            if (!isCancelled() && getAttachedImageView() != null) {
                // The id is mapped to an extension-and-domain string, then to a buddy, and only a
                // SipBuddy yields a presence. Any missing step leaves null, so onPostExecute
                // changes nothing and the placeholder stays.
                String extensionAndDomain = Controllers.get().contacts.getExtensionAndDomainForUser(entityId);
                if (extensionAndDomain != null) {
                    Buddy buddy = Controllers.get().buddy.getBuddy(extensionAndDomain, null);
                    if (buddy instanceof SipBuddy) {
                        presence = buddy.getPresence();
                    }
                }
            }

            if (ClientConfig.get().isDebugMode()) {
                Log.d(TAG, "doInBackground - finished work");
            }
            return presence;
        }

        @Override
        protected void onPostExecute(Presence aPresence) {

            // A cancelled task discards its result so that it never overwrites a view reused for
            // other work.
            if (isCancelled()) {
                aPresence = null;
            }

            ImageView imageView = getAttachedImageView();
            if (aPresence != null && imageView != null) {
                if (ClientConfig.get().isDebugMode()) {
                    Log.d(TAG, "onPostExecute - setting presence details");
                }
                setImageDrawable(imageView, aPresence.getStatus().getIcon());
                // The bundle may have been collected by now; setupLayout checks for null.
                setupLayout(mPresenceLoaderLayoutBundle.get(), aPresence);
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Presence aResult) {
            // Wakes every waiting worker so that this cancelled task can leave its pause loop.
            // Other tasks recheck the flag and keep waiting while work is paused.
            super.onCancelled(aResult);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }

        /**
         * Returns the view only while its current drawable still references this task; a reused
         * row that points to a newer task gives null.
         */
        private ImageView getAttachedImageView() {
            final PresenceLoaderLayoutBundle presenceLoaderBundle = mPresenceLoaderLayoutBundle.get();
            ImageView iconImageView = presenceLoaderBundle != null ? presenceLoaderBundle.presenceIcon : null;

            final PresenceWorkerTask bitmapWorkerTask = getBitmapWorkerTask(iconImageView);

            if (this == bitmapWorkerTask) { // if this one is attached to the ImageView
                return iconImageView;
            }
            return null;
        }
    }

    /**
     * When fading, the view's current drawable is moved to its background. A TransitionDrawable
     * then goes from transparent to the new icon, so the old image shows through during the fade.
     */
    private void setImageDrawable(ImageView aImageView, Drawable aFromDrawable) {

        if (mImageFadeIn) {

            Drawable[] layers = new Drawable[2];
            // TODO: de-couple hard coded color
            layers[0] = new ColorDrawable(mResources.getColor(android.R.color.transparent));
            layers[1] = aFromDrawable;

            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                aImageView.setBackground(aImageView.getDrawable());
            } else {
                aImageView.setBackgroundDrawable(aImageView.getDrawable());
            }

            aImageView.setImageDrawable(transitionDrawable);

            transitionDrawable.startTransition(FADE_IN_TIME);
        } else {
            aImageView.setImageDrawable(aFromDrawable);
        }

    }

    /**
     * Aligns both name views to the bottom and shows the presence note; the bundle's text views
     * must be non-null.
     */
    private void setupLayout(PresenceLoaderLayoutBundle aPresenceLoadLayoutBundle, Presence aPresence) {

        if (aPresenceLoadLayoutBundle != null) {

            aPresenceLoadLayoutBundle.firstName.setGravity(Gravity.BOTTOM);
            aPresenceLoadLayoutBundle.lastName.setGravity(Gravity.BOTTOM);

            aPresenceLoadLayoutBundle.presenceNote.setText(aPresence.getPresenceNote());
            aPresenceLoadLayoutBundle.presenceNote.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Pausing makes tasks that reach the wait loop block; tasks already past it are not affected.
     * Resuming wakes all waiters under the same lock.
     */
    public void setPauseWork(boolean aPauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = aPauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Holds the row views a task updates. presenceIcon is the view that carries the AsyncDrawable
     * used to track the task.
     */
    public static class PresenceLoaderLayoutBundle {

        TextView                                                firstName, lastName, presenceNote;
        ImageView                                               presenceIcon;

        /**
         * Pass in layout elements to be manipulated
         * 
         * @param aFirstName
         * @param aLastName
         * @param aPresenceIcon
         * @param aPresenceNote
         */
        public PresenceLoaderLayoutBundle(TextView aFirstName, TextView aLastName, ImageView aPresenceIcon, TextView aPresenceNote) {
            firstName = aFirstName;
            lastName = aLastName;
            presenceIcon = aPresenceIcon;
            presenceNote = aPresenceNote;
        }
    }

}
