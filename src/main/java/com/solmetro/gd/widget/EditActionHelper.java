package com.solmetro.gd.widget;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.SuggestionSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.solmetro.gd.ndkproxy.clipboard.ClipboardController;
import com.solmetro.gd.ndkproxy.clipboard.GDClipData;
import com.solmetro.gd.ndkproxy.clipboard.SecureClipboard;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper object used by the various GD*TextView objects for implementing GD
 * action modes, including performing the appropriate actions for GD edit
 * command buttons.
 *
 */
final class EditActionHelper {

    /**
     * Text component
     */
    private final TextView textView;

    /**
     * Context of text component
     */
    private final Context context;

    /**
     * Clipboard for cutting, copying, and pasting text
     */
    private final SecureClipboard clipboard;

    /**
     * Set of allowed actions
     */
    private final Set<EditAction> allowedActions;

    /**
     * Constructs an edit action helper
     *
     * @param textView
     *            Text component
     */
    public EditActionHelper(TextView textView) {
        this.textView = textView;
        this.context = textView.getContext();
        // Fetched once, so this helper always uses the same clipboard reference.
        this.clipboard = ClipboardController.getInstance().getClipboard();
        this.allowedActions = new HashSet<EditAction>();
        // Every action starts enabled. setActionEnabled can only narrow the set or restore
        // actions.
        this.allowedActions.addAll(Arrays.asList(EditAction.values()));
    }

    /**
     * Attempt to handle an edit action for a given id
     *
     * @param id
     *            android.id value for the desired action
     * @return True if handled, otherwise false
     */
    public final boolean performAction(int id) {
        return performEditAction(id);
    }

    /**
     * Enables/disables the availability of an action
     *
     * @param action
     *            Edit action
     * @param enabled
     *            Enabled?
     */
    public final void setActionEnabled(EditAction action, boolean enabled) {
        if (enabled) {
            allowedActions.add(action);
        } else {
            allowedActions.remove(action);
        }
    }

    /**
     * Copies a string to the clipboard.
     *
     * @param value
     *            Data to copy
     */
    private void copyToClipboard(CharSequence value) {
        // Under protection the text is wrapped by GDClipData.newProtectedText. Otherwise it
        // becomes plain ClipData with a fixed label.
        ClipData data = this.clipboard.isProtectionEnabled() ? GDClipData
                .newProtectedText(value) : ClipData.newPlainText(
                "GD decrypted clipboard data", value);
        this.clipboard.setPrimaryClip(data);
    }

    /**
     * Implements a select-all-text action
     *
     * @return True if result was successful, otherwise false
     */
    private boolean selectAll() {
        // Selection works only on Spannable text, so the view's text is expected to be Spannable.
        Spannable text = (Spannable) textView.getText();
        int length = text.length();
        // For empty text this sets a caret at 0 and returns false. performEditAction ignores the
        // result.
        Selection.setSelection(text, 0, length);
        return length > 0;
    }

    /**
     * Gets the transformed text within a particular range, cleaned of any
     * suggestion spans.
     *
     * @param start
     *            Start of range
     * @param end
     *            End of range
     */
    private CharSequence getTextInRange(int start, int end) {
        // start and end come from the view's text but index mTransformed, so both must lie inside
        // it. If the field cannot be read the text is empty, and only 0..0 is in range.
        CharSequence sequence = getTransformedText();
        sequence = sequence.subSequence(start, end);

        return stripSuggestionSpans(sequence);
    }

    /**
     * Removes any suggestion spans from the supplied text.
     */
    private static CharSequence stripSuggestionSpans(CharSequence result) {
        // Text that is not Spanned has no spans and is returned unchanged.
        if (result instanceof Spanned) {
            // Remove any suggestion spans
            Spannable spanned = result instanceof Spannable ? (Spannable) result
                    : new SpannableString(result);
            result = spanned;

            // getSpans returns an array, so removing spans while looping over it skips none.
            SuggestionSpan[] spans = spanned.getSpans(0, result.length(),
                    SuggestionSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spanned.removeSpan(spans[i]);
            }
        }
        return result;
    }

    /**
     * Paste clipboard contents into the text component, inserting clipboard
     * data at the start point and replacing the selection between the start
     * and end points.
     *
     * @param start
     *            Insertion and start of selection
     * @param end
     *            End of selection
     */
    private void pasteClipboard(int start, int end) {
        // A null clip means nothing happens, and the action mode stays open.
        ClipData clip = this.clipboard.getPrimaryClip();
        if (clip != null) {
            boolean didUpdate = false;

            // Items that coerce to null text are skipped. The first non-null item replaces the
            // range, and each later one is appended.
            for (int iclip = 0; iclip < clip.getItemCount(); iclip++) {
                CharSequence sequence = clip.getItemAt(iclip).coerceToText(
                        this.context);
                if (sequence != null) {
                    if (!didUpdate) {
                        // Replace selection with first item, or insert if
                        // selection is empty
                        long result = this.adjustSpacing(start, end, sequence);
                        // adjustSpacing may have added or removed a character before start, so the
                        // range is read back from its packed result.
                        start = unpackStart(result);
                        end = unpackEnd(result);

                        Spannable text = (Spannable) textView.getText();
                        // With the caret at end, the replace leaves the selection end after the
                        // inserted text, which is where later items are appended.
                        Selection.setSelection(text, end);
                        ((Editable) this.textView.getText()).replace(start,
                                end, sequence);
                        didUpdate = true;
                    } else {
                        // Subsequent clipboard items are inserted on a new line
                        Editable text = (Editable) this.textView.getText();
                        // Both inserts read the selection end again, so each item lands after its
                        // own newline.
                        text.insert(this.textView.getSelectionEnd(), "\n");
                        text.insert(this.textView.getSelectionEnd(), sequence);
                    }
                }
            }
            // Runs whenever a clip exists, even if no item gave text.
            dismissSelectionActionMode();
        }
    }

    /**
     * Force Android to dismiss the TextView action mode (selection dialog).
     */
    private void dismissSelectionActionMode() {
        // If TextView has no mSelectionActionMode field, the editor path below is tried. An
        // IllegalAccessException leaves the mode open.
        try {
            // Acquire a reference to the action mode object
            Field fieldActMode = TextView.class
                    .getDeclaredField("mSelectionActionMode");
            fieldActMode.setAccessible(true);
            Object actionMode = fieldActMode.get(this.textView);

            // Finish it
            if (actionMode != null && actionMode instanceof ActionMode) {
                ((ActionMode) actionMode).finish();
            }
        } catch (NoSuchFieldException ex) {
            // Fall back to stopping the action mode through the editor object
            stopEditorActionMode();
        } catch (IllegalAccessException ex) {
        }
    }

    /**
     * Stops the action mode through the TextView's 'mEditor' object.
     */
    private void stopEditorActionMode() {
        try {
            Field fieldEditor = TextView.class.getDeclaredField("mEditor");
            fieldEditor.setAccessible(true);
            Object editor = fieldEditor.get(this.textView);
            // Any failure here, such as a missing field, a null editor or a missing method, is
            // swallowed and the action mode stays open.
            Method methodStop = findStopActionModeMethod(editor);
            methodStop.invoke(editor);
        } catch (Exception ex) {
            // Ignored, the action mode cannot be stopped
        }
    }

    /**
     * Finds the appropriately named method for stopping the android.TextView
     * action mode based on the version of Android
     *
     * @param editor
     *            'mEditor' object on TextView
     * @throws NoSuchMethodException
     *             Could not find method
     */
    private static Method findStopActionModeMethod(Object editor)
            throws NoSuchMethodException {
        Method methodStop = null;
        // From API 23 the editor method is stopTextActionMode, and before that
        // stopSelectionActionMode. getDeclaredMethod searches only the editor's own class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            methodStop = editor.getClass().getDeclaredMethod("stopTextActionMode");
        } else {
            methodStop = editor.getClass().getDeclaredMethod("stopSelectionActionMode");
        }
        methodStop.setAccessible(true);
        return methodStop;
    }

    /**
     * Gets the transformed text contents of the component ('mTransformed'),
     * or an empty string if it cannot be read
     *
     * @return Text contents
     */
    private CharSequence getTransformedText() {
        // Stays empty if reflection throws. If the field holds null, null is returned.
        CharSequence sequence = "";
        try {
            Field fieldTransformed = TextView.class.getDeclaredField("mTransformed");
            fieldTransformed.setAccessible(true);
            sequence = (CharSequence) fieldTransformed.get(this.textView);
        } catch (Exception ex) {
        }

        return sequence;
    }

    /**
     * Adjust range and insertion values so that spacing is maintained between
     * pre-existing text and text to be inserted.
     *
     * @param start
     *            Start of insertion range
     * @param end
     *            End of insertion range
     * @param sequence
     *            Text to be inserted
     */
    private long adjustSpacing(int start, int end, CharSequence sequence) {

        // When inserting, adjust range and data for preceding & trailing spaces
        if (sequence.length() > 0) {
            // Example: text "abcd", paste "xy" at 2..2. Neither 'b' nor 'x' is a space, so " "
            // goes in at 2 and the range becomes 3..3. Then ' ' is added before 'c', and the
            // result is "ab xy cd".
            if (start > 0) {
                CharSequence current = getTransformedText();

                char currentBefore = current.charAt(start - 1);
                char insertionFirst = sequence.charAt(0);
                if (Character.isSpaceChar(currentBefore)
                        && Character.isSpaceChar(insertionFirst)) {
                    // Example: text "ab cd", paste " x" at 3..3. Both characters are spaces, so
                    // index 2 is removed, adjust is -1, and the range becomes 2..2.
                    int count = this.textView.getText().length();
                    this.deleteRange(start - 1, start);
                    int adjust = this.textView.getText().length() - count;
                    start += adjust;
                    end += adjust;
                } else if (!Character.isSpaceChar(currentBefore)
                        && currentBefore != '\n'
                        && !Character.isSpaceChar(insertionFirst)
                        && insertionFirst != '\n') {
                    // There is no preceding space when one is expected
                    int count = this.textView.getText().length();
                    this.replaceRange(start, start, " ");
                    int adjust = this.textView.getText().length() - count;
                    start += adjust;
                    end += adjust;
                }
            }
            // Edits at end change text only from end onward, so start and end stay valid without
            // shifting.
            if (end < this.textView.getText().length()) {
                CharSequence textValue = getTransformedText();

                char insertionLast = sequence.charAt(sequence.length() - 1);
                // This is the first character after the range, which the replace keeps.
                char currentAfter = textValue.charAt(end);
                if (Character.isSpaceChar(insertionLast)
                        && Character.isSpaceChar(currentAfter)) {
                    this.deleteRange(end, end + 1);
                } else if (!Character.isSpaceChar(insertionLast)
                        && insertionLast != '\n'
                        && !Character.isSpaceChar(currentAfter)
                        && currentAfter != '\n') {
                    this.replaceRange(end, end, " ");
                }
            }
        }
        // The new range is passed back as one long, because start and end may both have moved.
        return packRange(start, end);
    }

    /**
     * Removes a range of text from the text component
     *
     * @param start
     *            Start of range
     * @param end
     *            End of range
     */
    private void deleteRange(int start, int end) {
        ((Editable) this.textView.getText()).delete(start, end);
    }

    /**
     * Compacts the start and end values into a single long handle that can be
     * unpacked later using #unpackStart and #unpackEnd.
     *
     * @param start
     *            Start value
     * @param end
     *            End value
     * @return Packed value (compact handle for both start and end values)
     */
    private static long packRange(int start, int end) {
        // For non-negative values start fills the high 32 bits and end the low 32. For example,
        // (3, 5) becomes 0x0000000300000005.
        return ((long) start) << 32 | end;
    }

    /**
     * Unpacks the starting value of the packed range value
     *
     * @param range
     *            Packed range value
     * @return Start value
     */
    private static int unpackStart(long range) {
        // The unsigned shift leaves just the high 32 bits, the start.
        return (int) (range >>> 32);
    }

    /**
     * Unpacks the ending value of the packed range value
     *
     * @param range
     *            Packed range value
     * @return End value
     */
    private static int unpackEnd(long range) {
        // The mask keeps the low 32 bits, the end.
        return (int) (range & 0xFFFFFFFFL);
    }

    /**
     * Replaces a range of text with a string
     *
     * @param start
     *            Start of range
     * @param end
     *            End of range
     * @param value
     *            Replacement text
     */
    private void replaceRange(int start, int end, CharSequence value) {
        ((Editable) this.textView.getText()).replace(start, end, value);
    }

    /**
     * Performs an edit action (cut, copy, paste, select-all), or ignores the
     * action if that operation is disabled.
     *
     * @param id
     *            Action ID
     * @return True if action was performed otherwise false
     */
    private boolean performEditAction(int id) {
        boolean handled = true;

        int start = 0;
        int end = this.textView.getText().length();

        // Determine the range of text for selection operations
        if (this.textView.isFocused()) {
            int s = this.textView.getSelectionStart();
            int e = this.textView.getSelectionEnd();
            start = Math.max(0, Math.min(s, e));
            end = Math.max(0, Math.max(s, e));
        }

        switch (id) {
        case android.R.id.selectAll:
            // Disabled actions do nothing and return false, which the views pass straight back.
            if (allowedActions.contains(EditAction.SELECT_ALL)) {
                selectAll();
            } else {
                handled = false;
            }
            break;

        case android.R.id.cut: {
            if (allowedActions.contains(EditAction.CUT)) {
                // The copy comes before the delete so the clipboard gets exactly the removed text.
                this.copyToClipboard(this.getTextInRange(start, end));
                this.deleteRange(start, end);
                this.dismissSelectionActionMode();
            } else {
                handled = false;
            }
        }
            break;

        case android.R.id.copy:
            if (allowedActions.contains(EditAction.COPY)) {
                this.copyToClipboard(this.getTextInRange(start, end));
                this.dismissSelectionActionMode();
            } else {
                handled = false;
            }
            break;

        case android.R.id.paste:
            if (allowedActions.contains(EditAction.PASTE)) {
                // With an empty selection, start equals end and the clip is inserted at the caret.
                this.pasteClipboard(start, end);
            } else {
                handled = false;
            }
            break;

        // Every other menu id returns false. The GD views never pass such ids to their superclass.
        default:
            handled = false;
            break;
        }

        return handled;
    }

    /**
     * Call this from constructor of all GD-enabled TextView components to hook
     * up action mode callback for menu customization
     */
    public final void installActionMode() {
        // actionModeCallback is set when the fields are initialized, before any constructor calls
        // this, so it is never null here.
        this.textView.setCustomSelectionActionModeCallback(actionModeCallback);
    }

    /**
     * Callback to be notified when the popup menu is prepared so that
     * unnecessary items can be removed. The action mode is only shown while
     * clipboard protection is enabled.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Creation always succeeds. onPrepareActionMode decides which items stay.
            return true;
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns true only when the menu was changed here, which happens only under clipboard
            // protection.
            boolean shouldShow = false;
            if (clipboard.isProtectionEnabled()) {
                // Remove non-cut/copy/paste/select-all items on protected data
                ArrayList<Integer> itemsToRemove = new ArrayList<Integer>();
                for (int i = 0; i < menu.size(); ++i) {
                    MenuItem menuItem = menu.getItem(i);
                    if (menuItem.getItemId() != android.R.id.cut
                            && menuItem.getItemId() != android.R.id.paste
                            && menuItem.getItemId() != android.R.id.copy
                            && menuItem.getItemId() != android.R.id.selectAll) {
                        itemsToRemove.add(menuItem.getItemId());
                    }
                }
                for (Integer item : itemsToRemove) {
                    menu.removeItem(item);
                }
                shouldShow = true;
            }

            return shouldShow;
        }

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Menu clicks go through the same allow-list as onTextContextMenuItem.
            return performEditAction(item.getItemId());
        }

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
        }
    };
}
