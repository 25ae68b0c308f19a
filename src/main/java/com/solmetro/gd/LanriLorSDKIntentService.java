package com.solmetro.gd;

import com.lanvino.common.LanriLorReceiver;

/**
 * The managed-app SDK's broadcast receiver hands its intents to "<package>.LanriLorSDKIntentService":
 * the app's LanriLorReceiver, under that name.
 */
public class LanriLorSDKIntentService extends LanriLorReceiver {
}
