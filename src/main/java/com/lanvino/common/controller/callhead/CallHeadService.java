package com.lanvino.common.controller.callhead;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanvino.common.customelements.internal.views.CallHead;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * This Service displays and manipulates representative call heads on the
 * screen. Controlled by ICallHeadCtrlActions
 */
public class CallHeadService extends Service {

	private static final String TAG = CallHeadService.class.getSimpleName();
	private WindowManager mWindowManager;
	private Set<CallHead> mHeadImages;

	/** Reference to the callhead ctrl. This needs to exist as long as views exist */
	private ICallHeadCtrlActions mCallHeadC;

	/** Service instance. This is set in onCreate and is useful to gain static access to the service */
	private static CallHeadService mThis;

	/** Returns the last created service instance, or null if the callhead service was never created or is destroyed. */
	public static CallHeadService get()
	{ 
		return mThis; 
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance lets the controller and loaders reach the service without binding.
		// onBind returns null, so the service is only ever started.
		mThis = this;
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mHeadImages = new HashSet<CallHead>();
	}

	/**
	 * A null set gives an empty set. Heads whose view fails to build are logged and skipped.
	 */
	private Set<CallHead> createCallHeadImageSetFromCallHeads(
			Set<CallHeadData> callDataSet) {
		if (callDataSet == null) {
			return new HashSet<CallHead>();
		}
		Set<CallHead> ret = new HashSet<CallHead>();
		for (CallHeadData call : callDataSet) {
			try {
				ret.add(new CallHead(this, call, mCallHeadC));
			} catch (Exception e) {
				Log.w(TAG, "Error while creating a CallHeadImage ", e);
			}
		}
		return ret;
	}

	/**
	 * Applies an update of the call heads on the screen.
	 * 
	 * We got 3 sets to work with: "added", "deleted" and "same". All those sets
	 * are the representation of the current calls states. This method follows
	 * the order:
	 * <ul>
	 * <li>Delete all images that match that hashCode from the deleted set</li>
	 * <li>Update the alpha (if on hold) + the icon of all same images</li>
	 * <li>Create and add and store added images</li>
	 * </ul>
	 * 
	 * @param callHeadC
	 * @param infoWrapper
	 */
	public synchronized void update(ICallHeadCtrlActions callHeadC,
			CallHeadsUpdateInfo infoWrapper) {

		// Stored so that views created in this update, and the existing ones below, use the latest
		// controller.
		mCallHeadC = callHeadC;
		// This one is needed for default view background
		String defaultAvatar = "default_avatar";
		// Tablets use a different resource name for the placeholder avatar.
		if(Utils.isTabletApp()) {
			defaultAvatar = "contact_default_picture";
		}
		// Create our sets
		Set<CallHead> add = createCallHeadImageSetFromCallHeads(infoWrapper.added);
		Set<CallHead> delete = createCallHeadImageSetFromCallHeads(infoWrapper.deleted);
		Set<CallHead> same = createCallHeadImageSetFromCallHeads(infoWrapper.same);
		boolean showHeads = infoWrapper.showHeads;

		// The same update arrives once per image loader. This step turns repeated adds into "same"
		// and drops deletes of heads that are already gone.
		removeMaliciousData(add, delete, same);

		// Since we have a copy of the controller in the loader, make sure we update the copies
		for (CallHead img : mHeadImages) {
			img.setController(mCallHeadC);
		}

		// If an image gets deleted, we need to trash it
		for (CallHead img : delete) {
			// Get the reference to remove only this particular object
			CallHead imgRef = null;
			// Matching is by hashCode because the views in the update are newly built, not the
			// ones held in mHeadImages.
			for (CallHead search : mHeadImages) {
				if (img.hashCode() == search.hashCode()) {
					imgRef = search;
					break;
				}
			}
			// Safety net
			if (imgRef == null) {
				Log.e(TAG, "Did not find a head reference!");
				add.add(img);
				continue;
			}
			// Making sure we remove ALL references and self-references
			imgRef.setOnTouchListener(null);
			imgRef.setOnClickListener(null);
			imgRef.setHeadImage(null);
			imgRef.setVisibility(View.GONE);
			mWindowManager.removeView(imgRef);
			mHeadImages.remove(imgRef);
		}

		// If it's the same, there are probably changes in the state or something changed (like the icon ?)
		for (CallHead img : same) {
			// Get the reference to edit only this particular object
			CallHead imgRef = null;
			for (CallHead search : mHeadImages) {
				if (img.hashCode() == search.hashCode()) {
					imgRef = search;
					break;
				}
			}
			// Safety net
			if (imgRef == null) {
				Log.e(TAG, "Did not find a head reference!");
				add.add(img);
				continue;
			}
			// Don't view the head while it's not positioned, so it won't flicker on the upper left corner
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) imgRef.getLayoutParams();
			// A head at 0,0 is treated as not yet placed and is skipped. This includes a head
			// dragged to exactly 0,0.
			if (params == null || (params.x == 0 && params.y == 0)) {
				Log.e(TAG, "Something is wrong, params do not exist");
				continue;
			}
			// Put the icon
			if (imgRef.getHead().getImage() == null) {
				imgRef.setHeadImage(Utils.getResourceBitmapDrawable(defaultAvatar).getBitmap());
			} else {
				imgRef.setHeadImage(imgRef.getHead().getImage());
			}
			// Show if we ask to show
			imgRef.setVisibility(showHeads ? View.VISIBLE : View.GONE);
			// Dim if on hold
			if (imgRef.getHead().getCallData().getOnHold()) {
				// Held calls are shown at 60% opacity.
				params.alpha = (float)0.6;
			} else {
				params.alpha = (float)1.0;
			}
			imgRef.setLayoutParams(params);

			imgRef.updateIcon();
			// The same view and params object are re-added, so the touch listener and the dragged
			// position are kept.
			mWindowManager.removeView(imgRef);
			mWindowManager.addView(imgRef, params);

			mHeadImages.remove(imgRef);
			mHeadImages.add(imgRef);
		}

		for (CallHead img : add) {
			// The slot is the current head count plus one. Several heads added in one update take
			// consecutive slots, because mHeadImages grows in this loop.
			WindowManager.LayoutParams liv = getLayoutParamsForImageView(mHeadImages.size() + 1);

			Log.d(TAG,
					"Created head params [" + liv.x + "," + liv.y + "]. Size is " + liv.width + "px");

			// The listener shares liv, so drags change the same params object that later "same"
			// updates read back.
			img.setOnTouchListener(new CallHeadTouchListener(mWindowManager, liv));

			if (img.getHead().getImage() == null) {
				img.setHeadImage(Utils.getResourceBitmapDrawable(defaultAvatar).getBitmap());
			} else {
				img.setHeadImage(img.getHead().getImage());
			}

			img.setVisibility(showHeads ? View.VISIBLE : View.GONE);

			if (img.getHead().getCallData().getOnHold()) {
				liv.alpha = (float)0.6;
			} else {
				liv.alpha = (float)1.0;
			}

			img.setLayoutParams(liv);
			mWindowManager.addView(img, liv);
			mHeadImages.add(img);
		}
	}

	/**
	 * Heads to be added that already exist are moved to the "same" set, and
	 * heads to be deleted that don't exist are dropped.
	 */
	private void removeMaliciousData(Set<CallHead> add, Set<CallHead> delete,
			Set<CallHead> same) {
		Set<CallHead> toEvict = new HashSet<CallHead>();
		// If a head is to be added but it already exists, add it to same and
		// mark it as invalid
		for (CallHead img : add) {
			if (mHeadImages.contains(img)) {
				toEvict.add(img);
				same.add(img);
			}
		}
		// A head that doesn't exist can't be deleted. Treat as if it's
		// deleted already.
		for (CallHead img : delete) {
			if (!mHeadImages.contains(img)) {
				toEvict.add(img);
			}
		}
		for (CallHead img : toEvict) {
			add.remove(img);
			delete.remove(img);
		}
	}

	/**
	 * Worked example at density 2: width and height ceil(144) = 144px, x = 24, and for one head y
	 * = 24 + 144 = 168.
	 */
	private WindowManager.LayoutParams getLayoutParamsForImageView(int aNumberOfHeads) {
		WindowManager.LayoutParams layoutImage = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

        DisplayMetrics dpm = getResources().getDisplayMetrics();
        float density = dpm.density;

		// Initial Position of CallHead
		layoutImage.gravity = Gravity.TOP | Gravity.START;
		// Size of call-head depends on DPI
		layoutImage.width = (int)Math.ceil(72 * density);
		layoutImage.height = layoutImage.width;
		// Each head is placed one head height below the previous one
		layoutImage.x = (int)(12 * density);
		// Counts below 1 are clamped to 1, so even the first slot sits one head height below the
		// top margin.
		layoutImage.y = (int)(12 * density + layoutImage.height * (aNumberOfHeads < 1 ? 1 : aNumberOfHeads));

		return layoutImage;
	}

	@SuppressLint("NewApi")
	public void killService() {
		Log.d(TAG, "Stopping the service..");
		// If stopService reports nothing stopped, stopSelf is called as well.
		boolean status = stopService(new Intent(this, this.getClass()));
		if (!status) {
			stopSelf();
		}
		Log.d(TAG, "Service is" + (status ? "" : " not") + " stopped.");
	}

	@Override
	public synchronized void onDestroy() {
		for (CallHead img : mHeadImages) {
			img.setOnTouchListener(null);
			img.setOnClickListener(null);
			mWindowManager.removeView(img);
		}
		mHeadImages.clear();
		if (mThis == this) {
			mThis = null;
		}
		super.onDestroy();
	}
}
