package com.lanvino.voip.ui.im.chips;

/**
 * Run by RecipientsEditor.clear once the recipients are gone (the clear button or Back).
 */
public interface OnClearRunnable extends Runnable {
}
