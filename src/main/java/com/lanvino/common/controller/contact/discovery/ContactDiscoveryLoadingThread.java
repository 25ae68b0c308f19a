/*
 * Runs off the main thread to snapshot every phone number in the device contacts, normalised
 * through the controller's dial plan, as a map from number to the ids of the contacts holding it.
 * Under the controller lock the new map is compared with the controller's cached one: numbers new
 * to the map become ADD pairs, vanished numbers become DELETE pairs, and both the cache and the
 * delta are replaced. On the main thread, onPostExecute fires onSyncNeeded only when the delta is
 * non-empty, while a cancel is reported to the controller instead.
 */
package com.lanvino.common.controller.contact.discovery;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lanvino.common.controller.contact.discovery.ContactDiscoveryController.EDeltaType;
import com.lanvino.common.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads the phone numbers of the local contacts, applies the discovery account's dial plan and
 * keeps them as number -> contact ids. Numbers that appeared or went away since the last load are
 * added to the controller's delta; when there is a delta, observers are told a sync is needed.
 */
public class ContactDiscoveryLoadingThread extends AsyncTask<Void, Void, Boolean> {

	private static final String LOG_TAG = "ContactDiscoveryLoading";

	private final ContactDiscoveryController mController;
	private final Context mContext;

	public ContactDiscoveryLoadingThread(ContactDiscoveryController controller, Context context) {
		mController = controller;
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Map<String, HashSet<Integer>> contacts = new HashMap<String, HashSet<Integer>>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null, null);
			if (cursor == null) {
				// A null cursor ends the load with no sync and leaves the cache and the delta
				// untouched.
				return false;
			}
			int idIdx = cursor.getColumnIndex(Phone.CONTACT_ID);
			int numberIdx = cursor.getColumnIndex(Phone.NUMBER);
			while (cursor.moveToNext()) {
				// Checked on every row so that a cancel stops a long scan; returning before the
				// merge keeps the old cache and delta.
				if (isCancelled()) {
					return false;
				}
				String number = mController.applyDialPlan(cursor.getString(numberIdx));
				// Numbers that the dial plan turns into null or blank text are dropped.
				if (number == null || number.trim().isEmpty()) {
					continue;
				}
				HashSet<Integer> ids = contacts.get(number);
				if (ids == null) {
					ids = new HashSet<Integer>();
					contacts.put(number, ids);
				}
				// Several contacts can share a number; two contacts storing the same number give
				// one key holding two ids.
				ids.add(cursor.getInt(idIdx));
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "Could not read the contacts - ", e);
			// Any failure while reading abandons this load without changing the controller's
			// state.
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		synchronized (mController.getLock()) {
			Map<String, HashSet<Integer>> old = mController.getContactsCache();
			Set<ContactPair> delta = mController.getDelta();
			// The existing delta is extended, not replaced, so changes not yet sent to the server
			// survive another load.
			if (delta == null) {
				delta = new HashSet<ContactPair>();
			}
			for (String number : contacts.keySet()) {
				// With no previous cache, as on the first load, every number becomes an ADD.
				if (old == null || !old.containsKey(number)) {
					// Removing the opposite pair first means a number that was deleted and then
					// re-added before a sync ends up as a single ADD rather than both pairs.
					delta.remove(new ContactPair(number, EDeltaType.DELETE));
					delta.add(new ContactPair(number, EDeltaType.ADD));
				}
			}
			if (old != null) {
				for (String number : old.keySet()) {
					if (!contacts.containsKey(number)) {
						delta.remove(new ContactPair(number, EDeltaType.ADD));
						delta.add(new ContactPair(number, EDeltaType.DELETE));
					}
				}
			}
			mController.setContactsCache(contacts);
			mController.setDelta(delta);
			// Also true when pairs left over from earlier loads are still unsent, even if this
			// load found no change.
			return !delta.isEmpty();
		}
	}

	@Override
	protected void onPostExecute(Boolean syncNeeded) {
		// The null check guards the unboxing of a result that may be missing.
		if (syncNeeded != null && syncNeeded) {
			mController.fireOnSyncNeeded();
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		mController.onOperationCanceled(this);
	}
}
