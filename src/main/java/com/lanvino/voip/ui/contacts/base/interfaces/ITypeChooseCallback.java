/*
 * Callback that reports a chosen sub-type together with its tag.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

public interface ITypeChooseCallback {
	
	public void onSubTypeChoosen(int aSubType, String aTag);
}
