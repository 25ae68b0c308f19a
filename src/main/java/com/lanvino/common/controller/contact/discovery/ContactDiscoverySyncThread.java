/*
 * Sends one page of pending number changes to the discovery server and merges its answer into the
 * controller. Under the controller lock it copies at most pageSize pairs out of the delta, then,
 * outside the lock, posts them with the stored revision, the page and any cookies kept from the
 * previous page. A 200 answer is parsed into discovered and removed Numbers and handed to
 * mergeLists together with the pairs that were sent. The current page then moves on while entries
 * remain, or is set to -1. onPostExecute fires onSyncCompleted on success and resets the page to
 * -1 otherwise.
 */
package com.lanvino.common.controller.contact.discovery;

import android.os.AsyncTask;

import com.lanvino.common.controller.contact.discovery.ContactDiscoveryController.EDeltaType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One exchange with the contact discovery server (ESetting.ContactDiscoveryUrl). It posts, as
 * JSON, the local revision, the page and up to ContactDiscoveryMaxEntries changed numbers:
 * {"revision", "page", "pageSize", "add": [num], "delete": [num]}. The server answers
 * {"revision", "remaining", "discovered": [{"num", "aor"}], "removed": [num]}; the answer is merged
 * into the controller's discovered contacts. Cookies the server sets are sent back on the next
 * page. Observers are told when the run is over.
 */
public class ContactDiscoverySyncThread extends AsyncTask<Void, Void, Boolean> {

	private static final String LOG_TAG = "ContactDiscoverySync";

	/** A number the discovery server knows, with the address (AOR) to reach it at. */
	public static class Number {
		/**
		 * Equality and hashing use only num, so a set holds one Number per number whatever its
		 * aor; removed entries carry a null aor.
		 */
		public final String num;
		public final String aor;

		public Number(String num, String aor) {
			this.num = num;
			this.aor = aor;
		}

		@Override
		public int hashCode() {
			return num == null ? 0 : num.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Number)) {
				return false;
			}
			Number other = (Number) obj;
			return num == null ? other.num == null : num.equals(other.num);
		}
	}

	private final ContactDiscoveryController mController;
	private final ISettingsCtrlActions mSettings;

	public ContactDiscoverySyncThread(ContactDiscoveryController controller, ISettingsCtrlActions settings) {
		mController = controller;
		mSettings = settings;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String url = mSettings.getStr(ESetting.ContactDiscoveryUrl);
		if (url == null || url.trim().isEmpty()) {
			Log.w(LOG_TAG, "No discovery server set");
			return false;
		}
		int pageSize = mSettings.getInt(ESetting.ContactDiscoveryMaxEntries);
		long revision = mSettings.getLong(ESetting.ContactDiscoveryLocalRevision);
		// A page of -1, which the controller stores once a run has ended, is sent as 0, so a new
		// run starts at the first page.
		int page = Math.max(mController.getCurrentPage(), 0);

		// the part of the delta sent with this page
		List<ContactPair> sent = new ArrayList<ContactPair>();
		JSONArray add = new JSONArray();
		JSONArray delete = new JSONArray();
		synchronized (mController.getLock()) {
			Set<ContactPair> delta = mController.getDelta();
			if (delta != null) {
				for (ContactPair pair : delta) {
					// A pageSize of 0 or less sends the whole delta in one request; HashSet
					// iteration order decides which pairs make up a page.
					if (pageSize > 0 && sent.size() >= pageSize) {
						break;
					}
					sent.add(pair);
					(pair.type == EDeltaType.DELETE ? delete : add).put(pair.number);
				}
			}
		}

		HttpURLConnection connection = null;
		try {
			JSONObject request = new JSONObject();
			request.put("revision", revision);
			request.put("page", page);
			request.put("pageSize", pageSize);
			request.put("add", add);
			request.put("delete", delete);

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			Header[] cookies = mController.getCookies();
			if (cookies != null) {
				for (Header cookie : cookies) {
					// Only the name=value part of each stored Set-Cookie value is sent back; for
					// example, "id=abc; Path=/" becomes "id=abc".
					connection.addRequestProperty("Cookie", cookie.getValue().split(";")[0]);
				}
			}
			OutputStream os = connection.getOutputStream();
			// The body is UTF-8 JSON; the stream is closed before getResponseCode reads the
			// answer.
			os.write(request.toString().getBytes("UTF-8"));
			os.close();

			int status = connection.getResponseCode();
			// Any status other than 200 ends the run as a failure, with the delta and the cookies
			// unchanged.
			if (status != HttpURLConnection.HTTP_OK) {
				Log.w(LOG_TAG, "Discovery server answered " + status);
				return false;
			}
			// A cancel that arrives while waiting for the answer skips the parsing and the merge.
			if (isCancelled()) {
				return false;
			}
			JSONObject response = new JSONObject(readAll(connection.getInputStream()));

			List<Header> newCookies = new ArrayList<Header>();
			// getHeaderFields can hold a null key for the status line; equalsIgnoreCase returns
			// false for it.
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String value : header.getValue()) {
						newCookies.add(new BasicHeader("Set-Cookie", value));
					}
				}
			}
			// Cookies are replaced only when the answer sets new ones, so the earlier cookies stay
			// in use otherwise.
			if (!newCookies.isEmpty()) {
				mController.setCookies(newCookies.toArray(new Header[newCookies.size()]));
			}

			Set<Number> discovered = new HashSet<Number>();
			JSONArray found = response.optJSONArray("discovered");
			for (int i = 0; found != null && i < found.length(); i++) {
				JSONObject item = found.getJSONObject(i);
				// A missing aor defaults to "sip:" followed by the number, so "123" gives
				// "sip:123"; a missing num throws and fails the whole run.
				discovered.add(new Number(item.getString("num"), item.optString("aor", "sip:" + item.getString("num"))));
			}
			Set<Number> removed = new HashSet<Number>();
			JSONArray gone = response.optJSONArray("removed");
			for (int i = 0; gone != null && i < gone.length(); i++) {
				removed.add(new Number(gone.getString(i), null));
			}
			int remaining = response.optInt("remaining", 0);
			// The server's revision is passed when the answer has one, otherwise the revision that
			// was sent.
			boolean merged = mController.mergeLists(discovered, removed, new HashSet<ContactPair>(sent),
					response.optLong("revision", revision));
			mController.setRemainingContacts(remaining);
			// For example, page 2 with 40 remaining sets page 3 for the next run, and 0 remaining
			// sets -1.
			mController.setCurrentPage(remaining > 0 ? page + 1 : -1);
			return merged;
		} catch (Exception e) {
			// Any exception, such as malformed JSON or a network error, fails the run before
			// anything is merged.
			Log.w(LOG_TAG, "Sync failed - ", e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Copies 4096-byte chunks until read reports the end of the stream.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// a failed run is not continued at once; the refresh timer tries again
		if (result != null && result) {
			mController.fireOnSyncCompleted();
		} else {
			// With the page back at -1, the next run starts from page 0 with whatever pairs are
			// still in the delta.
			mController.setCurrentPage(-1);
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		// The controller is told which task ended.
		mController.onOperationCanceled(this);
	}
}
