/*
 * Bitmap drawable that holds a weak reference to the worker task loading its bitmap, so the task
 * can be found from the drawable.
 */
package com.lanvino.common.uiframework.anyncbitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<ImageLoader.BitmapWorkerTask> mWorkerReference;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			ImageLoader.BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		mWorkerReference = new WeakReference<ImageLoader.BitmapWorkerTask>(bitmapWorkerTask);
	}

	public ImageLoader.BitmapWorkerTask getBitmapWorkerTask() {
		// Returns null once the task has been garbage collected.
		return mWorkerReference.get();
	}
}
