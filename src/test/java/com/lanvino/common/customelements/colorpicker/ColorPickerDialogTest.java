/*
 * Opens the colour picker dialog on a BriaColor, with the app's settings controller and colouring
 * set up, and drives its views as a user would. The tests type a hex code, move the hue wheel or
 * saturation bar, and press cancel, OK or back. Afterwards they read the colour's value to see
 * whether the picked colour was kept or the starting value came back. Views are found by resource
 * name through Utils.getResourceId.
 */
package com.lanvino.common.customelements.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour settings' picker: a typed code moves the wheel, the wheel edits the colour live, cancel puts it back. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /** As the colour settings screen opens it, over the app's settings and colouring. */
    private static ColorPickerDialog open(BriaColor color) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app, true);
        Threading.Initialize(app);
        // The settings controller is started without a parent controller, over the test
        // application.
        SettingsCtrl settings = new SettingsCtrl(app);
        settings.onStartCtrl(null, app);
        // Created for every dialog and destroyed in tearDown, so each test gets its own colouring.
        Coloring.create(app, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, settings, color);
        dialog.show();
        return dialog;
    }

    @After
    public void tearDown() {
        Coloring.destroy();
    }

    @Test
    public void typedCodeAndWheelChangeTheColourAndCancelRestoresIt() {
        BriaColor color = new BriaColor(0xFF000000, 0xFF336699, ESetting.ColorBrandDefault, "Brand");
        ColorPickerDialog dialog = open(color);
        EditText code = (EditText) dialog.findViewById(Utils.getResourceId("color_picker_title"));
        ColorPicker wheel = (ColorPicker) dialog.findViewById(Utils.getResourceId("color_picker_wheel"));
        // The code field shows the six hex digits of the colour without its alpha byte.
        assertEquals("336699", code.getText().toString());

        // A complete code is applied to the wheel and shown upper-cased; the colour itself changes
        // only when the user moves the wheel.
        code.setText("ff0000");
        assertEquals("FF0000", code.getText().toString());
        // The wheel takes full alpha, 0xFF, in front of the typed FF0000.
        assertEquals(0xFFFF0000, wheel.getColor());
        assertEquals(0xFF336699, color.getValue());

        // From pure red at full saturation and brightness, a hue of 120 degrees gives pure green,
        // 0xFF00FF00. The wheel writes this into the colour and back into the code field.
        wheel.setHueAngle(120f);
        assertEquals(0xFF00FF00, color.getValue());
        assertEquals("00FF00", code.getText().toString());

        // Cancel undoes the wheel's live change and restores the value the dialog opened with.
        dialog.findViewById(Utils.getResourceId("color_picker_cancel")).performClick();
        assertEquals(0xFF336699, color.getValue());
        assertFalse(dialog.isColorChosen());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okKeepsThePickedColour() {
        BriaColor color = new BriaColor(0xFF000000, 0xFF336699, ESetting.ColorNavBar, "Bar");
        ColorPickerDialog dialog = open(color);

        ((SaturationBar) dialog.findViewById(Utils.getResourceId("color_picker_saturation_bar"))).setFraction(0f);
        ((ColorPicker) dialog.findViewById(Utils.getResourceId("color_picker_wheel"))).onBarChanged();
        // onBarChanged makes the wheel take up the bar's new fraction before OK is pressed.
        dialog.findViewById(Utils.getResourceId("color_picker_ok")).performClick();

        assertTrue(dialog.isColorChosen());
        // No saturation left: the grey of the colour's brightness (0x99).
        assertEquals(0xFF999999, color.getValue());
    }

    @Test
    public void transparentColourShowsItsCodeAndBackPutsItBack() {
        BriaColor color = new BriaColor(0xFF000000, 0x00336699, ESetting.ColorCallBackground, "Call");
        ColorPickerDialog dialog = open(color);
        // Even with alpha 0x00, the code field shows the colour's RGB digits.
        assertEquals("336699", ((EditText) dialog.findViewById(Utils.getResourceId("color_picker_title"))).getText().toString());

        ((ColorPicker) dialog.findViewById(Utils.getResourceId("color_picker_wheel"))).setHueAngle(120f);
        // Back acts like cancel: the fully transparent original returns, alpha included.
        dialog.onBackPressed();
        assertEquals(0x00336699, color.getValue());
        assertFalse(dialog.isColorChosen());
    }
}
