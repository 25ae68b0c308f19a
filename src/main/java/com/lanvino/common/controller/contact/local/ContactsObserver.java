/*
 * Watches the system contacts table and passes each change on to the registered listeners.
 * Building an instance, directly or through register, at once registers it with the content
 * resolver for ContactsContract.Contacts.CONTENT_URI, so callers pair it with unregister to stop
 * the callbacks. onChange walks the listener list in the order the listeners were added.
 */
package com.lanvino.common.controller.contact.local;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactsObserver extends ContentObserver {
	private Context ctx;

	public static ContactsObserver register(Context context) {
		Log.d("ContactsObserver", "register");
		return new ContactsObserver(context);
	}

	public ContactsObserver(Context ctx) {
		// new Handler() binds to the Looper of the constructing thread, so construction needs a
		// thread that has one, and onChange then runs on that thread.
		super(new Handler());
		this.ctx = ctx;	
		ctx.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, this);
	}
	
	public void unregister() {
		Log.d("ContactsObserver", "unregister");
		ctx.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public boolean deliverSelfNotifications() {
		return false;
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.i("ContactsObserver", "Contacts change");
		for( ContactsChangeListener l : listeners ) {
			l.onContactsChange();
		}
	}
	
	public static interface ContactsChangeListener {
		void onContactsChange();
	}
	
	private List<ContactsChangeListener> listeners = new ArrayList<ContactsChangeListener>();
	
	public void addContactsChangeListener(ContactsChangeListener listener) {
		listeners.add(listener);
	}

}
