/*
 * A round avatar view for one call head, showing a full-size image with a small state icon pinned
 * to the bottom-right corner. Bitmaps passed to setHeadImage are scaled, clipped to a circle and
 * padded with a blurred drop shadow. Clicking activates the held CallHeadData and reports it to
 * the controller. The view id, equals and hashCode all derive from that data.
 */
package com.lanvino.common.customelements.internal.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.controller.callhead.ICallHeadCtrlActions;
import com.lanvino.common.util.Utils;

/**
 * View for a single call head in super fab
 */
@SuppressLint("ViewConstructor")
public class CallHead extends RelativeLayout { 
	
	private	CallHeadData			mHead;
	private ICallHeadCtrlActions 	mCallHeadC;
	private ImageView 				mImage;
	private ImageView				mIcon;
	/**
	 * This is 72 dp in pixels, computed after the super constructor so resources are available. At
	 * density 2.0 it is 144, which gives a 48 px state icon (mSize/3) and a 14 px shadow offset
	 * (0.1*mSize).
	 */
	private int 				mSize = (int)(72*getResources().getDisplayMetrics().density); 
	
	public CallHead(Context context, CallHeadData head, ICallHeadCtrlActions callHeadC) {
		super(context);
		
		// The controller and data must be set before initializeHeadViews, because updateIcon asks
		// the controller for the state of mHead.
		setController(callHeadC);
		setHead(head);
		initializeHeadViews(context);
		
		if (mHead == null)
			throw new IllegalArgumentException("CallHead must be non-null!");
	}
	
	private void initializeHeadViews(Context context) {
		mImage = new ImageView(context);
		mIcon = new ImageView(context);
		
		mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		addView(mImage, params);
		updateIcon();
		
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.width = mSize/3;
	    iconParams.height = mSize/3;
	    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		addView(mIcon, iconParams);
		// The icon is added after the avatar and raised, so it draws over the image's corner.
		mIcon.bringToFront();
	}
	
	/**
	 * Changes currently set controller instance
	 * @param callHeadC
	 */
	public void setController(ICallHeadCtrlActions callHeadC) {
		this.mCallHeadC = callHeadC;
	}
	
	public CallHeadData getHead() {
		return mHead;
	}

	/**
	 * Sets CallHeadData object into current CallHead
	 * @param head
	 */
	public void setHead(CallHeadData head) {
		this.mHead = head;
		// The id is the data's hash, so two heads holding equal data get the same view id.
		setId(mHead.hashCode());
	}
	
	public void setHeadImage(Bitmap head) {
		if(head != null) {
			// Scaled to two pixels below mSize, e.g. 142x142 at mSize 144; addShadow then grows it
			// by the offset on each axis, to 156x156.
			mImage.setImageBitmap(getCircleBitmap(Bitmap.createScaledBitmap(head, mSize-2, mSize-2, true)));
			invalidate();
			requestLayout();
		}
	}
	
	public void updateIcon() {
		
		int resId;
        // A state of -1 maps to the transparent drawable, 1 and 2 to the hold and video drawables,
        // and any other value to the on-call drawable.
        switch (mCallHeadC.getCallHeadState(mHead)){
            case -1:
            	resId = Utils.getResourceDrawableId("transparent");
            	break;
            case 1:
                resId =	Utils.getResourceDrawableId("fab_onhold_notification");
                break;
            case 2:
            	resId = Utils.getResourceDrawableId("fab_videocall_notification");	
            	break;
            default:
                resId =	Utils.getResourceDrawableId("fab_oncall_notification");
                break;
		}
		mIcon.setImageResource(resId);
	}
	
	@SuppressLint("NewApi")
	public Bitmap getCircleBitmap(Bitmap bitmap) {
		Bitmap output = null;
		if(bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			
			Bitmap clipped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(clipped);	
			Path path = new Path();
			// The circle is centred on the bitmap with a radius of half the shorter side, e.g.
			// 142x142 gives centre (70.5, 70.5) and radius 71.
			path.addCircle(((float) w - 1) / 2, ((float) h - 1) / 2, Math.min(((float) w), ((float) h)) / 2, Path.Direction.CCW);	
			canvas.clipPath(path);
			
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
			output = addShadow(clipped);
			// addShadow returns a new bitmap, so the clipped intermediate can be recycled right
			// away.
			clipped.recycle();
			System.gc();
		}
			
		return output;
	}

	private Bitmap addShadow(Bitmap bm)
	{
		// With mSize 144, offset is 14 and shadowSize is 7: the canvas grows by 14 each way and
		// the image is drawn at (7,7), leaving 7 px on every side for the blur of radius 7.
		int offset = (int)(0.1*mSize);
		int shadowSize = offset/2;
		 Bitmap shadow = bm.extractAlpha();
         Bitmap shadowyBmp = Bitmap.createBitmap(bm.getWidth()+offset, bm.getHeight()+offset, Bitmap.Config.ARGB_8888);
         Canvas c = new Canvas(shadowyBmp);
         Paint paint = new Paint();
         paint.setColor(0x90000000);
         paint.setMaskFilter(new BlurMaskFilter(offset/2, BlurMaskFilter.Blur.OUTER));
         // The alpha mask is drawn with the OUTER blur, so shadow appears only outside the circle;
         // the image then goes on top at the same position.
         c.drawBitmap(shadow, shadowSize, shadowSize, paint);
         c.drawBitmap(bm, shadowSize, shadowSize, null);
         return shadowyBmp;	
	}
	
	@Override
	public String toString() {
		return "CallHeadImage[" + getId() + "]:" + mHead.getCallData().getRemoteUri(); 
	}
	
	@Override
	public boolean performClick() {
		// Runs the inherited click handling first, then activates the head and notifies the
		// controller; the click is always reported as handled.
		super.performClick();
		this.mHead.activate();
		mCallHeadC.notifyCallHeadClick(mHead);
		
		return true;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two heads are equal when their data are equal, which matches hashCode below.
		return o instanceof CallHead && mHead.equals(((CallHead) o).getHead());
	}
	
	@Override
	public int hashCode() {
		return mHead.hashCode();
	}
}
