/*
 * Manages temporary photo and crop files on external storage and produces bitmaps from them:
 * downscaled copies, circular crops and circular transparent masks tinted with the theme
 * background. The capture Uri is created lazily and kept in one field until cleared, so
 * getImageCaptureUri, getSmallerImage and clearResources all refer to the same file. For
 * file-transfer previews it maps a source path to a JPEG in a thumbnails folder. It loads that
 * cached file when it already has content, and otherwise downscales the source and writes the
 * cache, unless the IM controller reports the transfer still running. onStartCtrl must run first,
 * because the preview path reads the controller.
 */
package com.lanvino.common.controller.image;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.mdm.IOFactory;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageController extends RCtrlBase<IImageCtrlObserver, IImageCtrlActions> implements IImageCtrlActions{
	/**
	 * Names of the temp files that getTempFile places in the external storage root; the capture
	 * file uses the first and the crop file the second.
	 */
	public static String TEMP_PHOTO_FILE = "BriaTempContactPhoto.jpg";
	public static String TEMP_CROP_FILE = "CropTemp.jpg";	
	
	/**
	 * Set in onStartCtrl; getFTImagePreview and saveImage use it for the context and the IM
	 * controller.
	 */
	private IController mController;
	/**
	 * Cached capture target; null means the next getImageCaptureUri call creates the temp file
	 * again.
	 */
	private Uri mImageCaptureUri;
	
	@Override public IImageCtrlActions getEvents() {	return this; }
	@Override public void onStartCtrl(IController aController, Context aContext) {mController = aController; }
	@Override public void onReadyCtrl() { /*Not Used*/ }
	@Override public void onDestroyCtrl() {	/*Not Used*/ }
		
	@Override
	public Uri getImageCaptureUri() {			
		// The temp file is made only on the first request or after clearResources has reset the
		// field; if storage is not mounted the field stays null and null is returned.
		if (mImageCaptureUri == null) {		
			File tempFile = getTempFile(false);
			if (tempFile != null) {
				mImageCaptureUri = Uri.fromFile(tempFile); 
			}
		}
		return mImageCaptureUri;
	}
	

	@Override
	public void setImageCaptureUri(Uri imageCaptureUri) {
		mImageCaptureUri = imageCaptureUri;
	}
	
	/**
	 * Returns a File in the external storage root and creates it empty if absent; createNewFile
	 * failures are only logged, so the returned File may not exist on disk. Returns null when
	 * storage is not mounted.
	 */
	private File getTempFile(boolean crop) {
		File tempFile = null;
		if (isExternalStorageMounted()) {
			IOFactory ioFactory = Factories.getIOFactory();
			File root = crop ? Environment.getExternalStorageDirectory() : Environment.getExternalStorageDirectory(); 
			String tempFileName;
			if (crop) {
				tempFileName = TEMP_CROP_FILE;
			} else {
				tempFileName = TEMP_PHOTO_FILE;
			}
			tempFile = ioFactory.newFile(root, tempFileName);
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				Log.e("ImageController", "create new file " + tempFileName + " was unsuccessful.", e);
			}
		}
		
		return tempFile;
	}
	
	/**
	 * Unlike the capture Uri this is not cached: each call goes through getTempFile and recreates
	 * the crop file if it was deleted. Returns null when storage is not mounted.
	 */
	public Uri getCropImageCaptureUri() {
		Uri tempPhotoUri = null;
		File tempPhotoFile = getTempFile(true);
		if (tempPhotoFile != null) {
			tempPhotoUri = Uri.fromFile(tempPhotoFile);
		}
		
		return tempPhotoUri;
	}
	
	private boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	@Override
	public void clearResources() {
		// Going through the getter means an unset Uri first creates the temp file, which is then
		// deleted below.
		Uri imageUri = getImageCaptureUri();
		if (imageUri != null && imageUri.getPath() != null) {
			File imageFile = Factories.getIOFactory().newFile(getImageCaptureUri().getPath());
			if (imageFile != null && imageFile.exists())
				imageFile.delete();
		}
		// Resetting the field makes the next getImageCaptureUri call create a fresh file.
		setImageCaptureUri(null);
	}

	@Override
	public void clearCropResources() {
		// getCropImageCaptureUri returns null when storage is not mounted, and then nothing is
		// deleted.
		Uri imageUri = getCropImageCaptureUri();
		if (imageUri != null && imageUri.getPath() != null) {
			File imageFile = Factories.getIOFactory().newFile(getCropImageCaptureUri().getPath());
			if (imageFile != null && imageFile.exists())
				imageFile.delete();
		}
	}
	
	/**
	 * The factor is the target size in pixels for the longer side, passed to the private overload
	 * together with the capture Uri.
	 */
	public Bitmap getSmallerImage(int factor) {
		return getSmallerImage(getImageCaptureUri(), factor);
	}
	
	/**
	 * Example: uri "/sdcard/Download/photo.png" maps to "<external root>/<app
	 * name>/ReceivedFiles/_thumbnails/photo.jpg". A non-empty cached file is loaded at full size;
	 * otherwise the source is downscaled with mInSampleSize as the target size and then cached.
	 * Returns null when storage is unmounted, when the transfer is still in progress, or on any
	 * exception.
	 */
	public Bitmap getFTImagePreview(String uri, int mInSampleSize) {
		Bitmap contactImage = null;
		if (isExternalStorageMounted()) {
			String imageFile = getCachedImageUri(uri);
			try {
				if (fileAlreadyExists(imageFile)) {
					String imgPath = "file://" + imageFile;
					ContentResolver cr = mController.getContext().getContentResolver();
					contactImage = MediaStore.Images.Media.getBitmap(cr, Uri.parse(imgPath));
				} else {
					contactImage = saveImage(uri, imageFile, mInSampleSize);
				}
				
			} catch (Exception e) {
				Log.e("ImageController", "Error while writing cached image on path " + imageFile, e);
			}
		}
		
		return contactImage;
	}
	
	/* Get a smaller image from URI */
	private Bitmap getSmallerImage(Uri selectedImage, int divFactor) {
	Bitmap sImage = null;
	try {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions into o.outWidth and o.outHeight without
		// allocating pixels; it consumes the stream, so a second stream is opened for the real
		// decode.
		o.inJustDecodeBounds = true;
		InputStream in = Utils.getContext().getContentResolver().openInputStream(selectedImage);
		try {
			BitmapFactory.decodeStream(in, null, o);
		} finally {
			if (in != null) in.close();
		}

		// divFactor is a size limit: scale is the longer side divided by it. Example: 3000x2000
		// with 500 gives 6, which the decoder may round down to a power of two. An image smaller
		// than the limit gives 0, which the decoder treats as 1. A limit of 0 throws
		// ArithmeticException, which is caught below, so null is returned.
		final int IMAGE_MAX_SIZE = divFactor;
		int scale = 1;
		if (o.outWidth > o.outHeight) {
			scale = o.outWidth / IMAGE_MAX_SIZE; 
		} else {
			scale = o.outHeight / IMAGE_MAX_SIZE; 
		}
		

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		in = Utils.getContext().getContentResolver().openInputStream(selectedImage);
		try {
			sImage = BitmapFactory.decodeStream(in, null, o2);
		} finally {
			if (in != null) in.close();
		}
	} catch (Exception e) {
		// Any failure, including an unreadable Uri, is logged and yields null.
		Log.e("ImageController", "getSmallerImage2 could not get smaller image from " + selectedImage.getPath() + " error message:" + e.getMessage());
	}
	return sImage;
	}
	
	/* Overlay image with circle and make area outside circle transparent */
	public Bitmap cropToCircle(Bitmap src) {
		// Starts as src so that on any failure, including null input, the caller gets the input
		// back unchanged.
		Bitmap output = src;
	    try {
	    	
	    	if (src==null) throw new IllegalArgumentException("Got null bitmap");
	    	
	    	int width = src.getWidth();
	    	int height = src.getHeight();

	    	Bitmap circle = Bitmap.createBitmap(width,
	    			height, Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new Canvas(circle);

	    	final int color = 0xffffffff;
	    	final Paint paint = new Paint();
	    	final Rect rect = new Rect(0, 0, width, height);

	    	paint.setAntiAlias(true);
	    	canvas.drawARGB(0, 0, 0, 0);
	    	paint.setColor(color);
	    	// The radius is half the width and the circle is centred in the bitmap, so for a
	    	// non-square source the circle is sized to the width, not the height.
	    	canvas.drawCircle(width/2, height/2, width/2, paint);

	    	// SRC_IN keeps source pixels only where the opaque white circle was drawn, so
	    	// everything outside the circle becomes transparent.
	    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    	canvas.drawBitmap(src, rect, rect, paint);
	    	output = circle;
	    	
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return output;   
	}
	
	
	/* Get circle image that has transparent area on outside of circle */
	public Bitmap getTransparentCircle(float sizePixels, Resources.Theme theme) {
		 Bitmap transparent = null;
		   try {
			   Resources r = Utils.getResources();
			   // Falls back to white when no theme is given or its window background cannot be
			   // turned into a colour.
			   int backgroundColor = getThemeBackgroundColor(theme, Color.WHITE);

		       float radius = sizePixels/2f; 
		       // The float size is truncated for the bitmap but not for the radius; for example
		       // 48.7 gives a 48x48 bitmap with radius 24.35.
		       transparent = Bitmap.createBitmap((int)sizePixels,(int)sizePixels, Bitmap.Config.ARGB_8888);
		       transparent.eraseColor(backgroundColor);
		       Canvas transparentCanvas = new Canvas(transparent);
		       final Paint paint = new Paint();

		       transparentCanvas.drawARGB(0,0,0,0); // Needed to create transparent area
		       paint.setColor(r.getColor(android.R.color.transparent));
		       paint.setAntiAlias(true);
		       // CLEAR zeroes every pixel the circle covers, which leaves a transparent disc
		       // inside a square of background colour, ready to lay over a square picture.
		       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		       transparentCanvas.drawCircle(radius, radius, radius, paint); // Create transparent circle
		   } catch (Exception e) {
		       // no circle on failure
		       transparent = null;
		   }
		    return transparent;

		}
	
	/**
	 * Resolves android:windowBackground through the theme, following references. A colour value is
	 * returned directly; otherwise the referenced drawable is loaded and its colour extracted. Any
	 * failure falls back to defaultColor.
	 */
	private int getThemeBackgroundColor(Resources.Theme theme, int defaultColor) {
        if (theme != null) {
            final TypedValue value = new TypedValue();
            theme.resolveAttribute(android.R.attr.windowBackground, value, true);
            // Colour literals come back with a type in the colour-int range and the ARGB value in
            // data.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                 return value.data;
            } else {
                try {
                    Drawable background = Utils.getResources().getDrawable(value.resourceId);
                    return getColorFromDrawable(background, defaultColor);
                } catch (Exception e) { } // fall through
            }
        }
        
        return defaultColor;
    }
	
	/**
	 * Extracts one representative colour: a ColorDrawable's colour, the current state of a
	 * StateListDrawable (handled recursively), or a BitmapDrawable's top-left pixel; any other
	 * drawable type yields defaultColor. The NewApi suppression covers getColor, which is called
	 * only when Utils.isCompatible(11) is true.
	 */
	@SuppressLint("NewApi")
	private int getColorFromDrawable(Drawable background, int defaultColor) {
        if (background instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) background;
            if (Utils.isCompatible(11)) {
                return cd.getColor();
            } else {
                // pre-Honeycomb a bit of a hack - create a bitmap of the specified dimensions, draw the colour into the top-left pixel, then fetch out that colour
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                cd.setBounds(0, 0, 1, 1);
                cd.draw(c);
                int pixel = bitmap.getPixel(0, 0); 
                bitmap.recycle();//must recycle or leak
                return pixel;
            }
        } else if (background instanceof StateListDrawable) {
            StateListDrawable sld = (StateListDrawable) background;
            return getColorFromDrawable(sld.getCurrent(), defaultColor);
        } else if (background instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) background;
            Bitmap bitmap = bd.getBitmap();
            // Only the top-left pixel is sampled, so a patterned bitmap yields whatever colour
            // sits in that corner.
            return bitmap.getPixel(0, 0);
        } else {
            return defaultColor;
        }
    }
	
	
	/* File transfer download issues */
	
	private String getCachedImageUri(String downloadURI) {
		// Keeps only the text before the first dot of the last path segment, so "a.b.png" and
		// "a.c.jpg" share the cache file "a.jpg"; empty or null input gives null.
		String saveFilePath = null;
		if (!TextUtils.isEmpty(downloadURI)) {
			String imageName = getImageNameFromUri(downloadURI);
			if (imageName.contains(".")) {
				imageName = imageName.substring(0, imageName.indexOf("."));
			}
			saveFilePath = getCachedImagesDir() + "/" + imageName + ".jpg";
		}
		return saveFilePath;
	}

	/**
	 * Returns everything after the last slash, the whole string when there is none, and null for
	 * null input.
	 */
	private String getImageNameFromUri(String selectedImage) {
		if (selectedImage != null) {
			if (selectedImage.contains("/")) {
				int selectedImage_startingIndex = selectedImage.lastIndexOf("/");
				int selectedImage_length = selectedImage.length();
				selectedImage = selectedImage.substring(selectedImage_startingIndex + 1, selectedImage_length);
			}
		}
		return selectedImage;
	}
	
	private boolean fileAlreadyExists(String pathToImage) {
		boolean fileAlreadyExists = false;
		File imageFile = Factories.getIOFactory().newFile(pathToImage);
		
		// A zero-length file counts as missing, so an empty cache file left behind by a failed
		// write is regenerated.
		if (imageFile.exists() && imageFile.length() > 0) {
			fileAlreadyExists = true;
		}
		
		return fileAlreadyExists;
	}
	
	private String getCachedImagesDir() {
		// Built from the external storage root and the application name; the directory is created
		// on demand and the mkdirs result is not checked.
		String tempImageDir = Environment.getExternalStorageDirectory() + "/" + Utils.getApplicationName() + "/ReceivedFiles/_thumbnails";
		File cacheImagesDir = Factories.getIOFactory().newFile(tempImageDir);
		if (!cacheImagesDir.exists()) {
			cacheImagesDir.mkdirs();
		}
		return tempImageDir;
	}
	
	private Bitmap saveImage(String uri, String imageFileUri, Integer inSampleSize) throws IOException {
		Bitmap image = null;
		// No preview is written while the IM controller reports a transfer for this uri as in
		// progress; in that case the method returns null.
		IImCtrlEvents actions = mController.getImCtrl().getEvents();
		boolean isDownloading = actions.isFileTransferInProgress(uri);

		if (!isDownloading) {
			String imgPath = uri.startsWith("file://") ? uri : "file://" + uri;
			image = getSmallerImage(Uri.parse(imgPath), inSampleSize);
			
			if(image!=null && image.getHeight() >0) {
				Log.d("ImageController", "saveImage " +imageFileUri);
				IOFactory ioFactory = Factories.getIOFactory();
				OutputStream out = ioFactory.newFileOutputStream(imageFileUri);

				// Writes a JPEG at quality 70 to the cache path; the returned bitmap is the
				// downscaled one, not read back from disk. An exception here propagates to
				// getFTImagePreview, which logs it.
				image.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();
			}

		} else {
			Log.d("ImageController", "saveImage image:"+ uri + " downloading in progress.");
		}

		return image;
	}
	
}
