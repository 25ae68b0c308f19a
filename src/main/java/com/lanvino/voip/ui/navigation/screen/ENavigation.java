/*
 * Names each navigation tab; a tab's name becomes its icon button's content description.
 */
package com.lanvino.voip.ui.navigation.screen;

public enum ENavigation {
	Phone, Contacts, CallLog, Im, More, Voicemail,CallManagement, BroadWorks
}
