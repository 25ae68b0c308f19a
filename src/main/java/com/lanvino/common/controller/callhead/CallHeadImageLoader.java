/*
 * Loads a picture for one call head on a background thread, stores it on the head, then hands the
 * shared update wrapper to the head service. The contact is looked up by the remote number without
 * its sip: prefix, and again with the remote domain appended if that fails. Photos are used only
 * when the ContactImage setting is on.
 */
package com.lanvino.common.controller.callhead;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;

public class CallHeadImageLoader extends AsyncTask<Void, Void, Void> {

	private final static String LOG_TAG = CallHeadImageLoader.class.getSimpleName();

	private CallHeadData mHead;
	private Handler mHandler;
	private CallHeadsUpdateInfo mWrapper;

	private IContactsCtrlEvents mContactsC;
	private ISettingsCtrlActions mSettingsC;
	private ICallHeadCtrlActions mCallHeadC;

	public CallHeadImageLoader(CallHeadData head,
			CallHeadsUpdateInfo infoWrapper, IController refs, Handler handler) {
		mHead = head;
		mHandler = handler;
		mWrapper = infoWrapper;
		mCallHeadC = refs.getCallHeadCtrl()
				.getEvents();
		mContactsC = refs.getContactsCtrl().getEvents();
		mSettingsC = refs.getSettingsCtrl()
				.getEvents();
	}

	@Override
	protected Void doInBackground(Void... params) {
		ContactFullInfo contact = getContact(mHead.getCallData());
		// An unmatched call gets an empty contact so getImage's null check passes and the call's
		// own photos can still be used.
		if (contact == null) {
			contact = new ContactFullInfo();
		}

		Bitmap image = null;
		try {
			image = getImage(contact, mHead.getCallData());
		} catch (OutOfMemoryError e) {
			Log.e(LOG_TAG, "Out of memory! ", e);
		}

		mHead.setImage(image);

		// This runs off the main thread, so the service update is posted to the handler, and the
		// views change on the handler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The service is gone once it has been destroyed.
				if (CallHeadService.get() != null)
					CallHeadService.get().update(mCallHeadC, mWrapper);
			}
		});

		return null;
	}

	private ContactFullInfo getContact(CallData aCall) {

		String remoteUri = Utils.getPartBeforeAtSign(Validator
				.sanitizeNumber(aCall.getRemoteUri()));

		// Check if URI is SIP (we do not restore SIP: mark)
		if (remoteUri.startsWith("sip:")) {
			remoteUri = remoteUri.replaceFirst("sip:", "");
		}

		int id = mContactsC.getContactID(remoteUri);

		// A result of -1 means no match, so a number such as 1234 is retried as 1234@ plus the
		// remote domain.
		if (id == -1) {
			remoteUri += "@" + aCall.getRemoteDomain();
			id = mContactsC.getContactID(remoteUri);
		}

		return (id > -1 ? new ContactFullInfo(mContactsC.getContactById(id))
				: null);
	}

	private Bitmap getImage(ContactFullInfo cont, CallData call)
			throws OutOfMemoryError {
		Bitmap ret = null;
		if (cont != null && call != null
				&& mSettingsC.getBool(ESetting.ContactImage)) {
			ret = cont.getLargePhoto();

			if (ret == null) {
				ret = cont.getCachedPhoto();
			}

			if (ret == null && cont.getHasPhoto()) {
				ret = cont.getPhoto();
			}

			// Call photos are tried only after every contact source gave nothing, with the remote
			// photo first.
			if (ret == null && call.getRemotePhoto() != null) {
				ret = call.getRemotePhoto();
			} else if (ret == null && call.getPhoto() != null) {
				ret = call.getPhoto();
			}
		}
		return ret;
	}
}
