package com.lanvino.common.controller.im;

/**
 * Outcome of sending one message: the id(s) the stack gave it (comma separated when it went out
 * as several messages) and whether it was sent at all.
 */
public class MessageReturn {

	public String MessageID = "";
	public boolean ValidSending = false;
}
