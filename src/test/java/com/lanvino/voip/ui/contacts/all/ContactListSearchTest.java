/*
 * Saves two contacts through ContactFullInfo, builds a ContactListScreen on MainActivity and works
 * its adapter and search box directly. Typing "bob" narrows the adapter to one row.
 * onContactListChanged is then called while that text is still in the box, and the adapter is
 * expected to hold only Bob, shown as last name, comma, first name.
 */
package com.lanvino.voip.ui.contacts.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.contact.local.data.PhoneNumber.EPhoneNumberType;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import java.util.ArrayList;
import java.util.Arrays;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search of the contacts list screen: typed text leaves the matching contacts, and they stay
 * when the contact list changes and the same search is run again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactListSearchTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void searchKeepsItsMatchesWhenTheContactListChanges() throws Exception {
        // Registered before MainActivity starts, so the saves and the controller's lookups share
        // one contacts database.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        MainActivity main = mStart.start(MainActivity.class);
        for (String[] name : new String[][] { { "Ann", "Lee", "5551234" }, { "Bob", "Stone", "5559876" } }) {
            ContactFullInfo contact = new ContactFullInfo();
            contact.setFirstName(name[0]);
            contact.setLastName(name[1]);
            // Each contact gets a single mobile number, taken from the third element of its row.
            contact.setPhones(new ArrayList<PhoneNumber>(Arrays.asList(new PhoneNumber(EPhoneNumberType.ePhoneNumber, Phone.TYPE_MOBILE, name[2], false, null, null))));
            assertTrue(contact.saveContactData(contact));
        }
        // Waits until the controller lists both contacts, so the adapter has both available to
        // load.
        assertTrue(AppUnderTest.idleUntil(() -> Controllers.get().contacts.getContactsToDisplay().size() == 2, 20000));
        ContactListScreen list = new ContactListScreen(main);
        // Filled by hand so that the count read on the next line includes both saved contacts.
        list.mCurAdapter.refreshData();
        assertEquals(2, list.mCurAdapter.getCount());

        // The lower-case text matches "Bob". Filtering completes later, which is why the next line
        // polls.
        list.getSearchBox().setText("bob");
        assertTrue("search", AppUnderTest.idleUntil(() -> list.mCurAdapter.getCount() == 1, 20000));
        // the list changes while the search stands: the list is refilled and the same search run again
        list.onContactListChanged();
        // A condition that is never true makes the app idle for the whole second, giving the
        // refill and the repeated search time to finish before the count is read.
        AppUnderTest.idleUntil(() -> false, 1000);
        assertEquals(1, list.mCurAdapter.getCount());
        // The display name is last name, comma, first name, so Stone and Bob give "Stone, Bob".
        assertEquals("Stone, Bob", ((ContactData) list.mCurAdapter.getItem(0)).getDisplayName());
    }
}
