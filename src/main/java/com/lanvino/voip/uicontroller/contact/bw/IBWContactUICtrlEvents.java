/*
 * Screens read the BroadWorks directory results by position. getListSize gives the count for
 * getContactItem indexes, and setSearchString passes on the typed search text.
 */
package com.lanvino.voip.uicontroller.contact.bw;

import com.lanvino.common.controller.contact.bw.BWContactDataObject;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * BroadWorks directory list as the screens read it.
 */
public interface IBWContactUICtrlEvents extends IUICtrlEvents {

	enum EBWContactUIState implements IUIStateEnum {eDefault}

	BWContactDataObject getContactItem(int nIndex);

	int getListSize();

	void setSearchString(String searchString);
}
