/*
 * Checks two MDM helpers. Copy and paste are restricted only when both a LanriLor build and the
 * LanriLor clipboard policy are in effect. Wiping removes the app's data but keeps its lib
 * directory. Both the policy flag and Utils are set through static methods, so they are reset
 * after each test.
 */
package com.lanvino.common.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MdmUtilsTest {

    @After
    public void ordinaryBuild() {
        MdmUtils.setLanriLorRestrictedClipboard(false);
        Utils.init(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void clipboardPolicyRestrictsCopyPasteOnlyInALanriLorBuild() {
        Application app = RuntimeEnvironment.getApplication();
        MdmUtils.setLanriLorRestrictedClipboard(true);

        Utils.init(app, true);
        // Policy on but an ordinary build: nothing is restricted.
        assertFalse(MdmUtils.isCopyPasteRestricted());
        Utils.init(MdmBuilds.flavour(app, R.string.app_lanrilor), true);
        assertTrue(MdmUtils.isCopyPasteRestricted());
        // LanriLor build but policy off: again nothing is restricted.
        MdmUtils.setLanriLorRestrictedClipboard(false);
        assertFalse(MdmUtils.isCopyPasteRestricted());
    }

    @Test
    public void wipeDeletesTheAppDataButItsLibraries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app, true);
        // The parent of the files directory, which also holds lib.
        File dataDir = app.getFilesDir().getParentFile();
        File history = new File(app.getFilesDir(), "calls/history.txt");
        history.getParentFile().mkdirs();
        assertTrue(history.createNewFile());
        File library = new File(dataDir, "lib/libengine.so");
        library.getParentFile().mkdirs();
        assertTrue(library.createNewFile());

        MdmUtils.wipeAllData();

        // The calls directory itself is gone, not just the file inside it.
        assertFalse(history.getParentFile().exists());
        assertTrue(library.exists());
        // Wiping also shows the wiped message as a toast.
        assertEquals(app.getString(R.string.tWipedMessage), ShadowToast.getTextOfLatestToast());
    }
}
