/*
 * Static helpers for Genband contacts. One downloads and decodes a bitmap from a URL. The other
 * builds a friend key of the form "account|name", either from the two strings or from a contact
 * object. Failures are logged and return null instead of throwing.
 */
package com.lanvino.common.util.genband;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.InputStream;
import java.net.URL;

public class GenbandUtils {

	private static String LESS_THAN = "<";
	private static String GREATER_THAN = ">";
	
	public static Bitmap getBitmapFromURLv2(String aRequestURL) {
		Bitmap result = null;
		
		// A null or empty URL returns null without opening any connection.
		if (TextUtils.isEmpty(aRequestURL)) {
			return result;
		}
		InputStream in = null;
		try {
			in = new URL(aRequestURL).openConnection().getInputStream();
			result = BitmapFactory.decodeStream(in);
		}catch(Exception e) {
			Log.d("GenbandUtils", "Could not get photo from URL: " + aRequestURL + " e: " + e);
		} finally {
			Utils.closeQuietly(in);
		}
		
		return result;
	}

	public static String getFriendKey(GenbandContactDataObject aGContactDo) {
		// A null contact returns null rather than throwing.
		if (aGContactDo == null) {
			Log.e("GenbandUtils", "getFriendKey error - gContactDo is null");
			return null;
		}

		return getFriendKey(aGContactDo.getAccountId(), aGContactDo.getName());
	}

	/*
	 * Returns string for FriendKey, created from passed parameters.
	 */
	public static String getFriendKey(String aAccId, String aFriendName) {
		String result = null;

		if (TextUtils.isEmpty(aAccId) || TextUtils.isEmpty(aFriendName)) {
			Log.e("GenbandUtils", "getFriendKey error - acc=" + aAccId + ", nickname=" + aFriendName);
		} else {
			// For example, "acc1" and "Bob" give "acc1|Bob". If either part is null or empty, the
			// result stays null.
			result = String.format("%s|%s", aAccId, aFriendName);
		}
		return result;
	}
}
