package com.lanvino.common.controller.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

public interface IImageCtrlActions {
	
	// returns the Uri to the image which will be used to take an new picture
	public Uri getImageCaptureUri();
	
	public Uri getCropImageCaptureUri();

	public void clearResources();
	public void clearCropResources();

	public void setImageCaptureUri(Uri uri);

	public Bitmap getSmallerImage(int divFactor);
	public Bitmap cropToCircle(Bitmap src);
	public Bitmap getTransparentCircle(float sizePixels, Resources.Theme theme);
		
	public Bitmap getFTImagePreview(String file, int divFactor);

}
