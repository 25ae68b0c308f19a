/*
 * Saves a contact directly through ContactFullInfo, points the contact UI at it and opens its
 * details screen. It then fires the favourite toolbar item and polls the contacts controller until
 * the contact reads as a favourite. ContactsProvider2 is registered before MainActivity starts, so
 * the save and the controller's lookups use the same contacts database.
 */
package com.lanvino.voip.ui.contacts.all;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.Controllers;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favourites on a contact's details as MainActivity shows them: the favourite item of the toolbar
 * stars the contact in the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactFavouriteTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void favouriteItemStarsTheContact() throws Exception {
        // Registered before the activity starts so that the app's contacts queries reach this
        // provider.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        MainActivity main = mStart.start(MainActivity.class);
        ContactFullInfo ann = new ContactFullInfo();
        ann.setFirstName("Ann");
        ann.setLastName("Lee");
        // saveContactData receives the object itself. The test expects it to return true and to
        // set the new id on that object.
        assertTrue(ann.saveContactData(ann));
        int id = ann.getId();
        // The controller learns about the new contact only after its change handling has run, so
        // the test polls until it appears.
        assertTrue(AppUnderTest.idleUntil(() -> Controllers.get().contacts.getContactById(id) != null, 20000));
        // Checked first, so the star seen later can only have been set by the toolbar item.
        assertFalse(Controllers.get().contacts.getContactById(id).getFavourite());

        // The contact is chosen for the screens before the details screen is shown, so that screen
        // opens on this contact.
        main.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(new ContactFullInfo(Controllers.get().contacts.getContactById(id)));
        BaseScreen details = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts, false);
        mStart.settle();
        ((android.support.v7.widget.Toolbar) details.getScreenLayout().findViewById(R.id.screen_toolbar_left)).getMenu()
                .performIdentifierAction(R.id.miContactDetailsFav, 0);
        // The favourite write finishes after the menu action returns, which is why the test
        // settles and then polls.
        mStart.settle();

        assertTrue("not starred", AppUnderTest.idleUntil(() -> Controllers.get().contacts.getContactById(id).getFavourite(), 20000));
    }
}
