/*
 * Checks that EditTextMasker replaces a password field's text with a mask when the field loses
 * focus, and hands the typed text to its observers. A second field in the same layout gives the
 * focus somewhere to go.
 */
package com.lanvino.common.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditTextMaskerTest {

    @Test
    public void passwordIsMaskedOnFocusLossAndHandedToObservers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText password = new EditText(activity);
        EditText other = new EditText(activity);
        root.addView(password);
        root.addView(other);
        activity.setContentView(root);

        final List<Object> seen = new ArrayList<Object>();
        EditTextMasker masker = new EditTextMasker("pwd", password);
        // The lambda records the value it is handed.
        masker.attachObserver((o, value) -> seen.add(value));

        password.requestFocus();
        password.setText("s3cret");
        // Moving the focus away is what triggers the masking.
        other.requestFocus();

        // The mask is five bullets (U+2022), although the password has six characters.
        assertEquals("\u2022\u2022\u2022\u2022\u2022", password.getText().toString());
        assertTrue(seen.contains("s3cret"));

        // The mask itself is not handed on again when the field loses focus a second time.
        seen.clear();
        password.requestFocus();
        other.requestFocus();
        assertTrue(!seen.contains("\u2022\u2022\u2022\u2022\u2022"));
    }
}
