/*
 * Checks which IO and HTTP client factories Factories returns for an ordinary build and for a Good
 * Dynamics build. The Good build is simulated by initialising Utils with MdmBuilds' flavour
 * context. In that build, a file written through the IO factory lands in the app's gd_container
 * directory. GoodFileUtils.decryptGoodFile then copies it out to a plain path with the same bytes.
 */
package com.lanvino.common.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanvino.common.mdm.gd.GoodFileUtils;
import com.lanvino.common.mdm.gd.GoodIOFactory;
import com.lanvino.common.mdm.nomdm.DefaultHttpClientFactory;
import com.lanvino.common.mdm.nomdm.DefaultIOFactory;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FactoriesTest {

    /**
     * Re-initialises Utils with the plain application after each test, so the Good flavour set by
     * one test does not carry into the next.
     */
    @After
    public void ordinaryBuild() {
        Utils.init(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void ordinaryBuildUsesThePlatformFactories() {
        Utils.init(RuntimeEnvironment.getApplication(), true);

        assertEquals(DefaultIOFactory.class, Factories.getIOFactory().getClass());
        assertEquals(DefaultHttpClientFactory.class, Factories.getHttpClientFactory().getClass());
        // Outside a Good build decryptGoodFile returns null, here for a file that does not exist.
        assertNull(GoodFileUtils.decryptGoodFile(new File("x"), "y"));
    }

    @Test
    public void goodBuildKeepsFilesInTheContainerAndCopiesThemOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flavour context makes R.string.app_gooddynamics read "1", and Factories then hands
        // out the Good IO factory.
        Utils.init(MdmBuilds.flavour(app, R.string.app_gooddynamics), true);
        IOFactory io = Factories.getIOFactory();
        assertEquals(GoodIOFactory.class, io.getClass());

        OutputStream out = io.newFileOutputStream("history.txt");
        out.write("call 1001".getBytes("UTF-8"));
        out.close();
        File stored = io.newFile("history.txt");
        assertEquals(app.getDir("gd_container", Context.MODE_PRIVATE), stored.getParentFile());

        String plainPath = new File(app.getCacheDir(), "history-export.txt").getPath();
        // Removed first, so a file left over from an earlier run cannot satisfy the check.
        new File(plainPath).delete();
        File plain = GoodFileUtils.decryptGoodFile(stored, plainPath);
        byte[] copied = new byte[(int) plain.length()];
        FileInputStream in = new FileInputStream(plain);
        in.read(copied);
        in.close();
        assertEquals("call 1001", new String(copied, "UTF-8"));
        // Copying the file out leaves the stored file in place.
        assertTrue(stored.exists());
    }
}
