package com.lanvino.common.uiframework.anyncbitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.util.Log;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;

/**
 * Loads images for list rows off the UI thread. Subclasses turn a request's data into a bitmap in
 * processBitmap; results are kept in the shared ImageCache under String.valueOf(data). An ImageView
 * records the task that loads into it through an AsyncDrawable placeholder, so a recycled row
 * cancels stale work.
 */
public abstract class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	private static final int FADE_IN_TIME = 200;

	private final Resources mResources;
	private final int mImageSize;
	private Bitmap mLoadingBitmap;
	private boolean mImageFadeIn = true;

	private final Object mPauseWorkLock = new Object();
	private boolean mPauseWork = false;

	public ImageLoader(Context aContext, int aImageSize) {
		mResources = aContext.getResources();
		mImageSize = aImageSize;
	}

	/**
	 * Makes the bitmap for one request on a background thread; null leaves the loading image shown.
	 */
	protected abstract Bitmap processBitmap(Object data);

	public int getImageSize() {
		return mImageSize;
	}

	public void setImageFadeIn(boolean aImageFadeIn) {
		mImageFadeIn = aImageFadeIn;
	}

	public void setLoadingImage(int aResId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, aResId);
	}

	/**
	 * Shows a cached bitmap at once; otherwise shows the loading image and starts a task, unless
	 * the view is already loading the same data. Null data only shows the loading image.
	 */
	public void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			cancelWork(imageView);
			imageView.setImageBitmap(mLoadingBitmap);
			return;
		}
		Bitmap cached = ImageCache.getInstance().getBitmapFromMemCache(String.valueOf(data));
		if (cached != null) {
			cancelWork(imageView);
			imageView.setImageBitmap(cached);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.execute(data);
		}
	}

	/**
	 * Pausing holds new loads before they decode (e.g. while a list flings); resuming wakes them.
	 */
	public void setPauseWork(boolean aPauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = aPauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * Returns true when a new load should start: a task loading other data is cancelled first, and
	 * a task already loading equal data makes this return false.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			if (task.data == null || !task.data.equals(data)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Decodes an image from a file descriptor, scaled down by a power of two so that it is no
	 * smaller than the requested size.
	 */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int halfHeight = options.outHeight / 2;
		final int halfWidth = options.outWidth / 2;
		while (reqHeight > 0 && reqWidth > 0 && (halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Loads one bitmap. The ImageView is held weakly, so pending work does not keep a discarded row
	 * alive.
	 */
	class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {

		Object data;
		private final WeakReference<ImageView> mImageViewReference;

		BitmapWorkerTask(ImageView imageView) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			data = params[0];
			synchronized (mPauseWorkLock) {
				while (mPauseWork && !isCancelled()) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			Bitmap bitmap = null;
			if (!isCancelled() && getAttachedImageView() != null) {
				bitmap = processBitmap(data);
			}
			if (bitmap != null) {
				ImageCache.getInstance().addBitmapToCache(String.valueOf(data), bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}
			final ImageView imageView = getAttachedImageView();
			if (bitmap != null && imageView != null) {
				if (ClientConfig.get().isDebugMode()) {
					Log.d(TAG, "onPostExecute - setting bitmap");
				}
				setImageBitmap(imageView, bitmap);
			}
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			super.onCancelled(bitmap);
			synchronized (mPauseWorkLock) {
				mPauseWorkLock.notifyAll();
			}
		}

		/** The view, only while it still points at this task. */
		private ImageView getAttachedImageView() {
			final ImageView imageView = mImageViewReference.get();
			return this == getBitmapWorkerTask(imageView) ? imageView : null;
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mImageFadeIn) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
