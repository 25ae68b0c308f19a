// Stand-in for the recipient chips library (AOSP frameworks/opt/chips): only the members the app calls.
package com.android.ex.chips.recipientchip;

import com.android.ex.chips.RecipientEntry;

/** A chip span in the recipients field: the entry it stands for, drawn as a rounded label. */
public interface DrawableRecipientChip {
    /** The destination (number or address) the chip stands for. */
    CharSequence getValue();
    /** The text the chip covers in the field. */
    void setOriginalText(CharSequence text);
    CharSequence getOriginalText();
    RecipientEntry getEntry();
    long getContactId();
    long getDataId();
    boolean isSelected();
    void setSelected(boolean selected);
}
