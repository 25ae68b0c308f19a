/*
 * Takes one contact through create, edit and delete using MainActivity's screen manager and the
 * toolbar menus. ContactsProvider2 is registered as the contacts provider, so saves land in a
 * working contacts database. Every UI step is followed by settle(), and every expected write is
 * polled for through the contacts controller, because a save completes only after the back key or
 * the confirm button has returned. The helpers act on whichever screen sits in the details
 * container at the moment they run, so their call order has to follow the screen flow.
 */
package com.lanvino.voip.ui.contacts.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.solmetro.gd.R;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contacts as MainActivity shows them: Add contact on the contacts tab opens the edit screen, back
 * saves what was typed into the phone's contacts and lists it; its row opens its details; Edit saves a
 * change on back; Edit, then Delete, confirmed, removes it and goes back to the contacts list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactEditScreenTest {
    /**
     * Starts MainActivity in setUp and stops the app in tearDown.
     */
    private final MainStart mStart = new MainStart();
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // Registered before MainActivity starts, so the app's first contacts query reaches this
        // provider.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        mMain = mStart.start(MainActivity.class);
    }

    @After
    public void tearDown() {
        mStart.stop();
    }

    private BaseScreen details() {
        return mMain.getScreenManager().getScreen(EScreenContainer.DetailsScreen);
    }

    private void back() throws Exception {
        // Both key down and key up are sent, as a real press sends them; leaving the edit screen
        // this way triggers the save.
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        mStart.settle();
    }

    private static void type(BaseScreen screen, int id, String text) {
        ((EditText) screen.getScreenLayout().findViewById(id)).setText(text);
    }

    @Test
    public void contactAddedEditedAndDeletedThroughItsScreens() throws Exception {
        // The contacts list is placed in the details container directly instead of being reached
        // by its tab.
        BaseScreen list = mMain.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();
        // Add contact sits on the left toolbar; afterwards the details container holds a new edit
        // screen.
        menu(list, R.id.screen_toolbar_left, R.id.miAddContact);

        BaseScreen edit = details();
        assertTrue(edit instanceof ContactEditScreen);
        type(edit, R.id.contact_edit_name, "Ann");
        type(edit, R.id.contact_edit_last_name, "Lee");
        type(edit, R.id.contacts_edit_item_etNumber, "5551234");
        back();

        // searchContacts returns contact ids. One match for the lower-case "ann" means exactly one
        // contact named Ann was saved.
        assertTrue("contact not saved", AppUnderTest.idleUntil(() -> Controllers.get().contacts.searchContacts("ann").length == 1, 20000));
        // The id is kept and used for every later check, because it stays the same through the
        // edit.
        int id = Controllers.get().contacts.searchContacts("ann")[0];
        ContactData ann = Controllers.get().contacts.getContactById(id);
        assertEquals("Ann Lee", ann.getDisplayName());
        // Wrapping the stored contact in ContactFullInfo gives access to its phone list; the first
        // entry is the number that was typed.
        assertEquals("5551234", new ContactFullInfo(ann).getPhones().get(0).getNumber());

        // back on the list: her row opens her details
        assertEquals(EScreen.UnifiedContactsScreen, details().getScreen());
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView)
                details().getScreenLayout().findViewById(R.id.unified_contacts_screen_recycler_view);
        // Waits until the recycler view has laid out the one saved row. The first child of that
        // row's container is what takes the click that opens the details.
        assertTrue(AppUnderTest.idleUntil(() -> rows.getChildCount() == 1, 20000));
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.recycler_item_container)).getChildAt(0).performClick();
        mStart.settle();
        assertTrue(details() instanceof ContactDetailsScreen);
        // Edit: a company added, back saves it
        menu(details(), R.id.screen_toolbar_left, R.id.miContactDetailsEdit);
        // After Edit, details() returns the edit screen, so the company field is found there.
        type(details(), R.id.contact_edit_company, "Acme");
        back();
        assertTrue("edit not saved", AppUnderTest.idleUntil(() -> "Acme".equals(Controllers.get().contacts.getContactById(id).getCompany()), 20000));
        // Backing out of the edit returns to the contact's details, not to the list.
        assertTrue(details() instanceof ContactDetailsScreen);

        // Edit, then Delete, confirmed
        menu(details(), R.id.screen_toolbar_left, R.id.miContactDetailsEdit);
        // Delete is on the edit screen's right-hand toolbar, while Add and Edit are on the
        // left-hand one.
        menu(details(), R.id.screen_toolbar, R.id.miContactEditDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click on the confirmation dialog's positive button.
        mStart.settle();

        // Looking up a deleted contact by its id gives null.
        assertTrue("contact not deleted", AppUnderTest.idleUntil(() -> Controllers.get().contacts.getContactById(id) == null, 20000));
        // After the delete, the details container is back on the contacts list.
        assertEquals(EScreen.UnifiedContactsScreen, details().getScreen());
    }

    /** Chooses a menu item of the screen's toolbar, as a tap on it does. */
    private void menu(BaseScreen screen, int toolbar, int item) throws Exception {
        ((android.support.v7.widget.Toolbar) screen.getScreenLayout().findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        // Runs the work the menu action queued before the caller reads any screen.
        mStart.settle();
    }
}
