/*
 * Activity that, when created, logs the call and applies branding with the brand logo drawable; it
 * declares the state-listener wrapper interface but adds no other methods here.
 */
package com.lanvino.voip.mdm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.mdm.gd.wrapper_interfaces.IGoodStateListenerWrapper;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

public class GDAuthActivity extends Activity implements IGoodStateListenerWrapper
{
	private static final String LOG_TAG = GDAuthActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(LOG_TAG, "GDAuthActivity.onCreate() called.");
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, once the activity is initialised.
		MdmUtils.applyGoodBranding(this, Utils.getResources().getDrawable(R.drawable.brand_logo));
	}
}
