package com.lanvino.voip.ui.im.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.android.ex.chips.RecipientEntry;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SMS recipients field: chips made from contact numbers, counted with those the field hides
 * when it shrinks, kept across a screen restore, and cleared by Back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientsEditorTest {

    private RecipientsEditor mEditor;

    @Before
    public void setUp() {
        // not on screen, so it has no focus and shrinks as a field left by the user does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mEditor = new RecipientsEditor(activity, null);
    }

    /** A contact's number with its photo known, so the editor needs no contact lookup. */
    private static RecipientEntry number(String name, String number, long contactId, long dataId) {
        return RecipientEntry.constructTopLevelEntry(name, 40, number, 0, "Mobile", contactId, dataId,
                "content://com.android.contacts/contacts/" + contactId + "/photo", true, false);
    }

    @Test
    public void chipsOutsideTheFieldStillCountAsRecipients() {
        mEditor.createChip("Bob", number("Bob", "5551000", 1, 11));
        mEditor.createChip("Carol", number("Carol", "5552000", 2, 21));

        // without focus the field shows the first chip and "+1"; the second is held aside
        assertTrue(mEditor.getText().toString().endsWith("+1"));
        assertEquals(2, mEditor.getRecipientsCount());
        assertEquals(Arrays.asList("5551000", "5552000"), mEditor.getNumbers());
        assertEquals(new HashSet<Long>(Arrays.asList(11L, 21L)), mEditor.getAddedNumberDataIDs());
    }

    @Test
    public void savedChipsComeBackAtTheirPlaces() {
        mEditor.createChip("Bob", number("Bob", "5551000", 1, 11));
        ScreenStateStorage.ScreenState state = new ScreenStateStorage.ScreenState();
        mEditor.onSaveScreenState(state);

        mEditor.clear();
        assertEquals(0, mEditor.getRecipientsCount());

        mEditor.onRestoreScreenState(state);
        assertEquals(new ArrayList<String>(Arrays.asList("5551000")), mEditor.getNumbers());
        assertEquals(1L, mEditor.getSortedRecipients()[0].getContactId());
        assertEquals(0, mEditor.getText().getSpanStart(mEditor.getSortedRecipients()[0]));
    }

    @Test
    public void backEmptiesTheFieldAndRunsTheClearCallback() {
        final int[] cleared = {0};
        mEditor.setOnClearRunnable(new OnClearRunnable() {
            @Override
            public void run() {
                cleared[0]++;
            }
        });
        mEditor.createChip("Bob", number("Bob", "5551000", 1, 11));

        // Back still reaches the IME and the activity
        assertEquals(false, mEditor.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("", mEditor.getText().toString());
        assertEquals(0, mEditor.getRecipientsCount());
        assertEquals(1, cleared[0]);
    }
}
