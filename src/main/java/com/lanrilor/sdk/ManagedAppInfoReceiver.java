package com.lanrilor.sdk;

import android.content.BroadcastReceiver;

/**
 *
 * This is the base class for the ManagedAppInfo Receiver.
 *
 */
public abstract class ManagedAppInfoReceiver extends BroadcastReceiver {


}
