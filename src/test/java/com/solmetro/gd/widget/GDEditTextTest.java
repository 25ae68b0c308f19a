/*
 * Checks that GDEditText's cut, copy and paste go through ClipboardController. With protection on,
 * cut text stays out of the system clipboard but can still be pasted into another GDEditText of
 * the same activity, once paste is enabled on it. With protection off, a copy reaches the system
 * clipboard.
 */
package com.solmetro.gd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.solmetro.gd.ndkproxy.clipboard.ClipboardController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GDEditTextTest {

    @After
    public void protectionOff() {
        // The controller is reached through getInstance, so its protection flag outlives a single
        // test; turning it off here keeps one test's setting out of the next.
        ClipboardController.getInstance().setProtectionEnabled(false);
    }

    @Test
    public void cutUnderProtectionPastesOnlyInsideTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardController.init(activity).setProtectionEnabled(true);
        GDEditText source = new GDEditText(activity);
        GDEditText target = new GDEditText(activity);
        source.setText("secret 42");

        assertTrue(source.onTextContextMenuItem(android.R.id.cut));
        assertEquals("", source.getText().toString());
        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty system clipboard shows the cut text was held back from it, while the source
        // field was still emptied.
        assertFalse(system.hasPrimaryClip());

        target.setEditActionEnabled(EditAction.PASTE, false);
        // While PASTE is disabled on the target, the paste menu action reports false; only after
        // re-enabling it does the held text arrive.
        assertFalse(target.onTextContextMenuItem(android.R.id.paste));
        target.setEditActionEnabled(EditAction.PASTE, true);
        assertTrue(target.onTextContextMenuItem(android.R.id.paste));
        assertEquals("secret 42", target.getText().toString());
    }

    @Test
    public void copyWithoutProtectionGoesToTheSystemClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardController.init(activity).setProtectionEnabled(false);
        GDEditText source = new GDEditText(activity);
        source.setText("public");

        assertTrue(source.onTextContextMenuItem(android.R.id.copy));

        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without protection, the copied text is the first item of the system clipboard's primary
        // clip.
        assertEquals("public", system.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
