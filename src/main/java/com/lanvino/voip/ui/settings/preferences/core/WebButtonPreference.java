/*
 * Settings row that, when tapped, opens the web view activity with a URL and optional credentials.
 * The URL comes from the first attribute of the WebButtonPreference styleable, while username and
 * password stay null unless the setters are called before a click.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.lanvino.voip.ui.helpers.WebViewActivity;
import com.optima.voip.R;

public class WebButtonPreference extends ButtonPreference {
	private String mUrl;
	private String mUsername;
	private String mPassword;

	public WebButtonPreference(Context context) {
		this(context, null);
	}

	public WebButtonPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebButtonPreference);
		mUrl = a.getString(0);
		a.recycle();
	}

	@Override
	protected boolean shouldPersist() {
		return false;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public void setUrl(String url) {
		mUrl = url;
	}
	
	public String getUsername() {
		return mUsername;
	}
	
	public void setUsername(String username) {
		mUsername = username;
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	public void setPassword(String password) {
		mPassword = password;
	}

	@Override
	protected void onClick() {
		// The three values travel as string extras under the webview_ keys, and a field that is
		// still null is passed as null.
		Intent intent = new Intent(getContext(), WebViewActivity.getIntentClass());
		
		Bundle b = new Bundle();
		b.putString("webview_url", mUrl);
		b.putString("webview_username", mUsername);
		b.putString("webview_password", mPassword);
		intent.putExtras(b);
		
		getContext().startActivity(intent);
	}
}
