package com.lanvino.common.sdkwrapper;

/**
 * Observers of the SOPI (Genband) address book: subscription results and changes of the book.
 */
public interface ISopiAddrBookCtrlObserver {

	/**
	 * @param eType kind of change
	 * @param modifiedContactFriendId the friend id of the changed contact
	 */
	public void onAddressBookChanged(int eType, String modifiedContactFriendId);

	public void onSubscriptionStartResult(int result);

	public void onSubscriptionStopResult(int result);
}
