package com.lanvino.common.uiframework.anyncbitmap;

/**
 * The platform's LruCache, with the sizing rule of the image cache: a share of the VM's memory.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * The given share (0.05 to 0.8) of the VM's maximum memory, in kilobytes, the unit the image
	 * cache counts its entries in.
	 */
	public static int calculateMemCacheSize(float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException("calculateMemCacheSize - percent must be between 0.05 and 0.8 (inclusive)");
		}
		return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
