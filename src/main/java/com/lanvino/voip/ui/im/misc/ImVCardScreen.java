/*
 * Reuses the vCard view screen inside the IM section. It reports its own screen id and the Im
 * screen group, turns off contact search, supplies no list adapter and ignores account changes.
 */
package com.lanvino.voip.ui.im.misc;

import android.widget.BaseAdapter;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.buddies.ViewVCardScreen;

public class ImVCardScreen extends ViewVCardScreen {

	public ImVCardScreen(final MainActivity aMainActivity) {
		super(aMainActivity);
	}

	@Override
	public EScreen getScreen() {
		return EScreen.ImVCardScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Im;
	}

	@Override
	protected void searchContacts(CharSequence aFilter) {
		//do nothing
	}

	/**
	 * No list adapter backs this screen, so callers of getCurrentAdapter get null.
	 */
	@Override
	protected BaseAdapter getCurrentAdapter() {
		
		return null;
	}

	/**
	 * Account events are ignored on this screen.
	 */
	@Override
	public void onAccountStatusChanged(Account aChangedAcc) { }

	@Override
	public void onPrimaryAccountChanged(Account aNewPrimaryAcc) { }

	@Override
	public void onAccountsChanged(AccountsChangeInfo aAccChangeInfo) { }

	@Override
	public void onAccountVMNumberChanged(VoiceMail vmInfo) { }
	
}
