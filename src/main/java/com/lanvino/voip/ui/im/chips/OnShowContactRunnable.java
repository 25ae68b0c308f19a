package com.lanvino.voip.ui.im.chips;

/**
 * Run by RecipientsEditor when the contact behind a chip is to be shown: the chip's contact id
 * (-1 when it is tied to no contact) and its number.
 */
public interface OnShowContactRunnable extends Runnable {
    void run(long contactId, String selectedText);
}
