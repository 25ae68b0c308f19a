package com.lanvino.common.controller.im;

/**
 * Whether the IM history file is about to be read or written (see ImSessionHistory.getFileName).
 */
public enum EFileAction {
	Load,
	Save
}
