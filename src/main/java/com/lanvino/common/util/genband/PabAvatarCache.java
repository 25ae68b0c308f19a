/*
 * Process-wide static cache of contact avatar bitmaps, keyed by friend key. Each bitmap is stored
 * together with the photo URL it came from, so a cached image is reused only while the contact's
 * URL is unchanged. Saving records a contact's loaded bitmap, loading copies it back onto a
 * contact, and pruning drops keys that are no longer present in a presence map.
 */
package com.lanvino.common.util.genband;

import android.text.TextUtils;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PabAvatarCache {
	private static ConcurrentHashMap<String, PabAvatarInfo> mPabAvatarsCacheMap = new ConcurrentHashMap<String, PabAvatarInfo>();
	

	public static void clearCache() {
		mPabAvatarsCacheMap.clear();
	}
	
	public static void removeRedundantFromCache(ConcurrentHashMap<String, GenbandContactDataObject> presenceMap)
	{
		// A key is kept only if presenceMap contains the same string, so presenceMap must use the
		// same "account|name" friend-key format. Keys are collected first and removed afterwards.
		ArrayList<String> forRemove = new ArrayList<String>();
		for(String key: mPabAvatarsCacheMap.keySet())
		{
			if(!presenceMap.containsKey(key))
			{
				forRemove.add(key);
			}
		}
		for(String friend : forRemove)
		{
			mPabAvatarsCacheMap.remove(friend);
		}
	}
	
	public static boolean loadAvatarFromCache(GenbandContactDataObject contactDo) {
		
		if (contactDo == null) {
			return false;
		}
		
		String friendKey = GenbandUtils.getFriendKey(contactDo);
		if (friendKey != null && mPabAvatarsCacheMap.containsKey(friendKey)) {
			PabAvatarInfo pabAvatar = mPabAvatarsCacheMap.get(friendKey);
			// The bitmap is filled in only when the contact has none yet, has a photo URL, and
			// that URL equals the cached one. A changed URL returns false, so the caller must load
			// the new photo itself.
			if(contactDo.getLoadedPhotoBitmap() == null && !TextUtils.isEmpty(contactDo.getPhotoURL()) && TextUtils.equals(pabAvatar.getAvatarUrl(), contactDo.getPhotoURL())) {
				contactDo.setPhotoBitmap(pabAvatar.getAvatar());
				return true;
			}
		}
		return false;
	}
	

	public static boolean savePabAvatar2Cache(GenbandContactDataObject contactDo) {
		// Saves only when the contact has both a URL and a loaded bitmap. A later save for the
		// same key replaces the earlier entry.
		if (contactDo != null && !TextUtils.isEmpty(contactDo.getPhotoURL()) && contactDo.getLoadedPhotoBitmap() != null) {
			String friendKey = GenbandUtils.getFriendKey(contactDo);
			// the cache map does not accept null keys
			if (friendKey == null) {
				return false;
			}
			mPabAvatarsCacheMap.put(friendKey, new PabAvatarInfo(contactDo));
			return true;
		}
		return false;
	}
}
