package com.lanvino.common.util;

import android.content.Context;

/**
 * Starts the utilities (Utils) every entry point of the app needs, with the application context
 * of whatever component calls it.
 */
public class UtilsController {

	/**
	 * appCallsInit is true from the components that own the app's life (the service, the boot
	 * receiver): they always set the context again. Activities pass false, which leaves an
	 * earlier initialisation as it is.
	 */
	public static void init(Context context, boolean appCallsInit) {
		if (context == null)
			throw new NullPointerException("context is null");
		Context app = context.getApplicationContext();
		Utils.init(app != null ? app : context, appCallsInit);
	}
}
