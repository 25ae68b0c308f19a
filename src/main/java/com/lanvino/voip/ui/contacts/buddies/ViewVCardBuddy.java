/*
 * Gives the vCard view screen its identity, eViewVCard in the Contact group, with no search
 * behaviour, no list adapter and no reaction to account events.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.widget.BaseAdapter;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;

public class ViewVCardBuddy extends ViewVCardScreen {

	public ViewVCardBuddy(MainActivity activity) {
		super(activity);
	}

	@Override
	protected void searchContacts(final CharSequence charSequence) {
		
	}

	@Override
	public EScreen getScreen() {
		return EScreen.eViewVCard;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}
	
	/**
	 * There is no list adapter for this screen, so callers receive null.
	 */
	@Override
	protected BaseAdapter getCurrentAdapter() {
		return null;
	}
	
	/**
	 * This and the following account callbacks are left empty, so account, primary-account and
	 * voicemail changes leave the screen unchanged.
	 */
	@Override
	public void onAccountStatusChanged(Account account) {
	
	}
	
	@Override
	public void onPrimaryAccountChanged(Account account) {
	
	}
	
	@Override
	public void onAccountsChanged(AccountsChangeInfo accountsChangeInfo) {
	
	}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail voiceMail) {
	
	}
}
