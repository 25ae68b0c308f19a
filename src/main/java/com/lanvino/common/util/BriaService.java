package com.lanvino.common.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the app's long-lived service. Clients bind to it and get a ServiceBinder, through which
 * they reach the service and the UI controller (of type T) it owns.
 */
public abstract class BriaService<T> extends Service {

	private final IBinder mBinder = new ServiceBinder();

	/**
	 * Binder handed to clients in the same process.
	 */
	public class ServiceBinder extends Binder {
		public BriaService<T> getService() {
			return BriaService.this;
		}
	}

	/** The UI controller this service owns, or null while it has none. */
	public abstract T getUiController();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
