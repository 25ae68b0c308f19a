package com.lanvino.voip.uicontroller;

/**
 * Lifecycle state of an activity as the UI controller tracks it (MainActivity reports each
 * transition through IUIController.setMainActivityState). Running is the resumed state.
 */
public enum EActivityState {
	Created,
	Started,
	Restarted,
	Running,
	Paused,
	Stopped,
	Destroyed
}
