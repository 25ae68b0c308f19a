/*
 * Builds a TabsLayout in a Robolectric activity and checks how its child views follow the tabs.
 * addTab and removeTab insert and remove a child at the given index, tagged with the tab's name.
 * Selecting a tab before any exists must not throw.
 */
package com.lanvino.common.customelements.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lanvino.common.uiframework.coloring.Coloring;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tab strip: its tab views follow its list of tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsLayoutTest {

    private TabsLayout tabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Colouring is created for each layout and destroyed after each test.
        Coloring.create(activity, null);
        return new TabsLayout(activity);
    }

    private static TabsLayout.Tab tab(String name) {
        // A tab is built from two drawables, its name and null, and the name becomes the child
        // view's tag.
        return new TabsLayout.Tab(new ColorDrawable(Color.GRAY), new ColorDrawable(Color.BLUE), name, null);
    }

    @After
    public void tearDown() {
        Coloring.destroy();
    }

    @Test
    public void tabViewsAreInsertedAndRemovedWhereTheTabsAre() {
        TabsLayout tabs = tabs();
        tabs.addTab(tab("dialer"), 0);
        tabs.addTab(tab("settings"), 1);
        // Inserting at 1 pushes settings to index 2, giving dialer, im, settings.
        tabs.addTab(tab("im"), 1);
        assertEquals("im", tabs.getChildAt(1).getTag());
        assertEquals("settings", tabs.getChildAt(2).getTag());

        // the last tab is selected when one before it is removed
        tabs.setSelectedTab(2);
        tabs.removeTab(1);
        // Only dialer and settings are left.
        assertEquals(2, tabs.getChildCount());
        assertNull(tabs.findViewWithTag("im"));
    }

    @Test
    public void selectingATabBeforeAnyIsAddedDoesNotFail() {
        TabsLayout tabs = tabs();
        // Index 0 is selected while the strip is empty, and the test checks only that this and the
        // later add succeed.
        tabs.setSelectedTab(0);
        tabs.addTab(tab("dialer"), 0);
        assertEquals(1, tabs.getChildCount());
    }
}
