/*
 * Process-wide in-memory bitmap cache keyed by string, sized from CACHE_SIZE_PERCENT and weighing
 * entries in kilobytes. getInstance lazily creates the singleton. destroy evicts everything and
 * drops it, so the next getInstance builds a fresh cache.
 */
package com.lanvino.common.uiframework.anyncbitmap;

import android.graphics.Bitmap;
import android.os.Build;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.util.Log;

public class ImageCache {
	
	private  static final String TAG = ImageCache.class.getSimpleName();

	private static final float CACHE_SIZE_PERCENT = 0.2f;

	private LruCache<String, Bitmap> mMemoryCache;
	private static ImageCache mInstance;
	private final static Object	mInitializerLock = new Object();
	
	public static void destroy() {
		Log.d(TAG, "Destroying " + TAG);
		if(mInstance!=null)
			mInstance.init(null);
		mInstance = null;
	}

	public static ImageCache getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads from both constructing it.
		if(mInstance==null)
			synchronized (mInitializerLock) {
				if(mInstance==null) {
					mInstance = new ImageCache(CACHE_SIZE_PERCENT);
				}
			}
		return mInstance;
	}


	private ImageCache(float cacheSizePercent) {
		init(cacheSizePercent);
	}

	/**
	 * A null percent tears the cache down, after which addBitmapToCache does nothing and
	 * getBitmapFromMemCache returns null.
	 */
	private void init(Float cacheSizePercent) {
		if (cacheSizePercent==null) {
			if(mMemoryCache!=null)
				mMemoryCache.evictAll();
			mMemoryCache = null;
		} else {
			int memCacheSize = LruCache.calculateMemCacheSize(cacheSizePercent);
			if(ClientConfig.get().isDebugMode())
				Log.d(TAG,"Memory cache created (size = " + memCacheSize + ")");
			mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					final int bitmapSize = ImageCache.getBitmapSize(bitmap) / 1024;
					// Sizes are counted in KB, so a small bitmap counts as 1 rather than 0. For
					// example, 600 bytes gives 600/1024 = 0, which is reported as 1.
					return bitmapSize == 0 ? 1 : bitmapSize;
				}
			};
		}
	}

	public void addBitmapToCache(String key, Bitmap bmp) {
		if (key != null && bmp != null && mMemoryCache != null) {
			// An existing entry under the same key is kept, not replaced.
			if (mMemoryCache.get(key) == null) {
				mMemoryCache.put(key, bmp);
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (mMemoryCache != null) {

			Bitmap memBitmap = mMemoryCache.get(key);
			if (memBitmap != null) {
				if(ClientConfig.get().isDebugMode())
					Log.d(TAG,"Memory cache hit");
				return memBitmap;
			}
		}
		return null;
	}

	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

}
