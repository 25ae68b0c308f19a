package com.lanvino.common.controller.contact.bw;

/**
 * Actions of the BroadWorks directory controller. Positions refer to the filtered list while a
 * search string is set, otherwise to the whole directory.
 */
public interface IBWContactCtrlEvents {

	BWContactDataObject getContactItem(int position);

	int getListSize();

	void setSearchString(String searchString);

	void reloadContactData();
}
