package com.lanvino.voip.ui.im.chips;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;

/**
 * A chip as kept in the screen state: its entry's fields, the text range it covered and whether it
 * was selected, so RecipientsEditor can rebuild it at the same place.
 */
public class SavedChip {
    public final String entryDisplayName;
    public final String entryDestination;
    public final int entryDestinationType;
    public final String entryDestinationLabel;
    public final long entryContactId;
    public final long entryDataId;
    public final String entryThumbnailUriAsString;
    public final boolean entryIsValid;
    public final int selectionStart;
    public final int selectionEnd;
    public final boolean selected;

    public SavedChip(DrawableRecipientChip chip, int start, int end) {
        RecipientEntry entry = chip.getEntry();
        entryDisplayName = entry.getDisplayName();
        entryDestination = entry.getDestination();
        entryDestinationType = entry.getDestinationType();
        entryDestinationLabel = entry.getDestinationLabel();
        entryContactId = entry.getContactId();
        entryDataId = entry.getDataId();
        entryThumbnailUriAsString = entry.getPhotoThumbnailUri() == null ? null : entry.getPhotoThumbnailUri().toString();
        entryIsValid = entry.isValid();
        selectionStart = start;
        selectionEnd = end;
        selected = chip.isSelected();
    }
}
