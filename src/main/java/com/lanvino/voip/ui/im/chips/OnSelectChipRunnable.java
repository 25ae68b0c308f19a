package com.lanvino.voip.ui.im.chips;

/**
 * Run by RecipientsEditor after a suggestion from the drop-down became a chip.
 */
public interface OnSelectChipRunnable extends Runnable {
}
