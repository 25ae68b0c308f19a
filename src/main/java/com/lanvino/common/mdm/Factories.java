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
 * The choice is made once, on the first call after Utils is initialized.
 */
public class Factories {

	private static IOFactory sIOFactory;
	private static HttpClientFactory sHttpClientFactory;
	private static SocketFactory sSocketFactory;

	public static synchronized IOFactory getIOFactory() {
		if (sIOFactory == null) {
			if (!Utils.isInitialized())
				return new DefaultIOFactory();
			sIOFactory = Utils.isGoodDynamicsBuild() ? new GoodIOFactory() : new DefaultIOFactory();
		}
		return sIOFactory;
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
