package com.lanvino.common.mdm;

import com.lanvino.common.mdm.gd.GoodIOFactory;
import com.lanvino.common.mdm.nomdm.DefaultHttpClientFactory;
import com.lanvino.common.mdm.nomdm.DefaultIOFactory;
import com.lanvino.common.mdm.nomdm.DefaultSocketFactory;
import com.lanvino.common.util.Utils;

/**
 * Hands out the IO, HTTP client and socket factories of the build. A Good Dynamics build keeps
 * its files in the container (bare names, see Log.getFilePath()); every other build, LanriLor
 * included, uses the plain platform factories of mdm.nomdm.
 * The build is asked on every call (before Utils is initialized the platform IO is used); each
 * factory is made once.
 */
public class Factories {

	private static IOFactory sDefaultIOFactory;
	private static IOFactory sGoodIOFactory;
	private static HttpClientFactory sHttpClientFactory;
	private static SocketFactory sSocketFactory;

	public static synchronized IOFactory getIOFactory() {
		if (Utils.isInitialized() && Utils.isGoodDynamicsBuild()) {
			if (sGoodIOFactory == null)
				sGoodIOFactory = new GoodIOFactory();
			return sGoodIOFactory;
		}
		if (sDefaultIOFactory == null)
			sDefaultIOFactory = new DefaultIOFactory();
		return sDefaultIOFactory;
	}

	public static synchronized HttpClientFactory getHttpClientFactory() {
		if (sHttpClientFactory == null)
			sHttpClientFactory = new DefaultHttpClientFactory();
		return sHttpClientFactory;
	}

	public static synchronized SocketFactory getSocketFactory() {
		if (sSocketFactory == null)
			sSocketFactory = new DefaultSocketFactory();
		return sSocketFactory;
	}
}
