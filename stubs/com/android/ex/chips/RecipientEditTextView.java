// Stand-in for the recipient chips library (AOSP frameworks/opt/chips, package com.android.ex.chips),
// which no registry serves in the form the app's fork uses: only the members the app calls.
package com.android.ex.chips;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.MultiAutoCompleteTextView;

import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import com.android.ex.chips.recipientchip.VisibleRecipientChip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Recipients field: text split into tokens by the tokenizer; a suggestion picked from the drop-down
 * (or createChip) replaces its token with a chip span. Tapping a chip selects it and shows its
 * alternates; Delete removes the selected chip. Without focus the field shrinks to its first chip
 * and a "+N" marker; the hidden chips are kept in mRemovedSpans until expand.
 */
public class RecipientEditTextView extends MultiAutoCompleteTextView
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    protected ListPopupWindow mAlternatesPopup;
    protected ListPopupWindow mAddressPopup;
    protected Dialog mCopyDialog;
    /** Chips hidden by shrink, in order, with the text they covered. */
    protected ArrayList<DrawableRecipientChip> mRemovedSpans;
    protected DrawableRecipientChip mSelectedChip;

    private Tokenizer mTokenizer;
    private MoreSpan mMoreSpan;
    private String mCopyAddress;

    /** Marks the "+N" text added by shrink. */
    private static final class MoreSpan {
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        mAlternatesPopup = new ListPopupWindow(context);
        mAddressPopup = new ListPopupWindow(context);
        mCopyDialog = new Dialog(context);
        // an emptied field holds no chips, hidden ones included
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mMoreSpan = null;
                    mRemovedSpans = null;
                }
            }
        });
    }

    @Override
    public void setTokenizer(Tokenizer t) {
        mTokenizer = t;
        super.setTokenizer(t);
    }

    /** The drop-down's choice is put in by onItemClick, as a chip. */
    @Override
    protected void replaceText(CharSequence text) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount())
            return;
        RecipientEntry entry = (RecipientEntry) getAdapter().getItem(position);
        clearComposingText();
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = mTokenizer == null ? 0 : mTokenizer.findTokenStart(editable, end);
        QwertyKeyListener.markAsReplaced(editable, start, end, "");
        CharSequence chip = createChip(entry, false);
        if (chip != null && start >= 0 && end >= 0)
            editable.replace(start, end, chip);
        sanitizeBetween();
    }

    /** Copy button of the copy dialog: the selected chip's address goes to the clipboard. */
    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && mCopyAddress != null)
            clipboard.setPrimaryClip(ClipData.newPlainText("", mCopyAddress));
        mCopyDialog.dismiss();
    }

    /** "Name, " (the token terminated) with a chip over all of it but the trailing space. */
    protected CharSequence createChip(RecipientEntry entry, boolean pressedDelete) {
        String display = entry.getDestination();
        if (TextUtils.isEmpty(display))
            display = entry.getDisplayName();
        if (display == null)
            return null;
        display = display.trim();
        CharSequence text = mTokenizer != null ? mTokenizer.terminateToken(display) : display + ", ";
        String address = text.toString();
        int chipLength = address.endsWith(" ") ? address.length() - 1 : address.length();
        SpannableString chipText = new SpannableString(address);
        VisibleRecipientChip chip = new VisibleRecipientChip(entry);
        chip.setOriginalText(address.substring(0, chipLength));
        chipText.setSpan(chip, 0, chipLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return chipText;
    }

    /** The other destinations of a chip's contact, shown when the chip is selected. */
    protected ListAdapter createAlternatesAdapter(DrawableRecipientChip chip) {
        // This stub offers only the chip's own entry, so picking from the popup puts back an equal
        // chip; the library's alternates adapter queries the contact's other destinations.
        return new ArrayAdapter<RecipientEntry>(getContext(), android.R.layout.simple_list_item_1,
                new RecipientEntry[] { chip.getEntry() });
    }

    public DrawableRecipientChip[] getSortedRecipients() {
        final Spannable text = getText();
        DrawableRecipientChip[] chips = text.getSpans(0, text.length(), DrawableRecipientChip.class);
        Arrays.sort(chips, new Comparator<DrawableRecipientChip>() {
            @Override
            public int compare(DrawableRecipientChip a, DrawableRecipientChip b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return chips;
    }

    /** Puts a new chip for the entry where the old chip was (with its trailing spaces). */
    protected void replaceChip(DrawableRecipientChip chip, RecipientEntry entry) {
        boolean wasSelected = chip == mSelectedChip;
        Editable editable = getText();
        int start = editable.getSpanStart(chip);
        int end = editable.getSpanEnd(chip);
        editable.removeSpan(chip);
        CharSequence chipText = createChip(entry, false);
        if (chipText != null) {
            if (start < 0 || end < 0) {
                editable.append(chipText);
            } else {
                while (end < editable.length() && editable.charAt(end) == ' ')
                    end++;
                editable.replace(start, end, chipText);
            }
        }
        setCursorVisible(true);
        if (wasSelected)
            mSelectedChip = null;
    }

    /** The text offset at a point, kept within the text. */
    protected int putOffsetInRange(float x, float y) {
        int offset = getLayout() == null ? getText().length() : getOffsetForPosition(x, y);
        return Math.max(0, Math.min(offset, getText().length()));
    }

    /** Deletes text left between the last two chips (what was typed but not turned into a chip). */
    protected void sanitizeBetween() {
        DrawableRecipientChip[] chips = getSortedRecipients();
        if (chips.length == 0)
            return;
        Editable text = getText();
        int startLooking = 0;
        int end = text.getSpanStart(chips[chips.length - 1]);
        if (chips.length > 1) {
            startLooking = text.getSpanEnd(chips[chips.length - 2]);
            if (startLooking < 0 || startLooking > text.length() - 1)
                return;
            if (text.charAt(startLooking) == ' ')
                startLooking++;
        }
        if (startLooking >= 0 && end >= 0 && startLooking < end)
            text.delete(startLooking, end);
    }

    protected DrawableRecipientChip selectChip(DrawableRecipientChip chip) {
        // Selection here flips a flag on the span already in the text, so mSelectedChip stays that
        // same span; the library instead swaps in a newly drawn pressed chip.
        chip.setSelected(true);
        setCursorVisible(false);
        mCopyAddress = chip.getEntry().getDestination();
        if (getWindowToken() != null) {
            mAlternatesPopup.setAnchorView(this);
            mAlternatesPopup.setAdapter(createAlternatesAdapter(chip));
            mAlternatesPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (mSelectedChip != null && item instanceof RecipientEntry)
                        replaceChip(mSelectedChip, (RecipientEntry) item);
                    mAlternatesPopup.dismiss();
                    clearSelectedChip();
                }
            });
            mAlternatesPopup.show();
        }
        invalidate();
        return chip;
    }

    protected void clearSelectedChip() {
        if (mSelectedChip != null) {
            mSelectedChip.setSelected(false);
            mSelectedChip = null;
            invalidate();
        }
        mAlternatesPopup.dismiss();
        setCursorVisible(true);
    }

    /** Without focus: the first chip stays, the others are taken out and "+N" is shown. */
    protected void shrink() {
        if (mMoreSpan != null)
            return;
        DrawableRecipientChip[] chips = getSortedRecipients();
        if (chips.length < 2)
            return;
        Editable text = getText();
        mRemovedSpans = new ArrayList<DrawableRecipientChip>();
        int cut = text.getSpanEnd(chips[0]);
        while (cut < text.length() && text.charAt(cut) == ' ')
            cut++;
        for (int i = 1; i < chips.length; i++) {
            mRemovedSpans.add(chips[i]);
            text.removeSpan(chips[i]);
        }
        text.delete(cut, text.length());
        // The library draws "+N" as an image span; here it stays plain text, found again by
        // removeMoreChip only through the MoreSpan marker.
        String more = "+" + mRemovedSpans.size();
        mMoreSpan = new MoreSpan();
        text.append(more);
        text.setSpan(mMoreSpan, text.length() - more.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** With focus: the hidden chips are put back. */
    protected void expand() {
        removeMoreChip();
        setCursorVisible(true);
    }

    protected void removeMoreChip() {
        if (mMoreSpan == null)
            return;
        Editable text = getText();
        int start = text.getSpanStart(mMoreSpan);
        text.removeSpan(mMoreSpan);
        mMoreSpan = null;
        if (start >= 0)
            text.delete(start, text.length());
        if (mRemovedSpans != null) {
            for (DrawableRecipientChip chip : mRemovedSpans) {
                String value = chip.getOriginalText().toString();
                int at = text.length();
                text.append(value).append(' ');
                text.setSpan(chip, at, at + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mRemovedSpans = null;
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
        if (hasFocus)
            expand();
        else
            shrink();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offset = putOffsetInRange(event.getX(), event.getY());
            DrawableRecipientChip touched = null;
            for (DrawableRecipientChip chip : getSortedRecipients()) {
                if (getText().getSpanStart(chip) <= offset && offset <= getText().getSpanEnd(chip)) {
                    touched = chip;
                    break;
                }
            }
            if (touched != null && touched != mSelectedChip) {
                clearSelectedChip();
                mSelectedChip = selectChip(touched);
                return true;
            } else if (touched == null) {
                clearSelectedChip();
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSelectedChip != null && keyCode == KeyEvent.KEYCODE_DEL) {
            Editable text = getText();
            int start = text.getSpanStart(mSelectedChip);
            int end = text.getSpanEnd(mSelectedChip);
            text.removeSpan(mSelectedChip);
            mSelectedChip = null;
            while (end < text.length() && text.charAt(end) == ' ')
                end++;
            if (start >= 0)
                text.delete(start, end);
            clearSelectedChip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
