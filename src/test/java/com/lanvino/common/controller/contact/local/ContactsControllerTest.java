/*
 * Tests local contacts. Setup grants the contact permissions, registers the Android contacts
 * provider under Robolectric, and starts the app. Contacts are saved through ContactFullInfo the
 * way the edit screen saves them, and the controller picks them up on its own reload; addContact
 * waits for that reload before it returns. The tests then search, look up by number and id,
 * delete, and mark a favourite through IContactsCtrlEvents.
 */
package com.lanvino.common.controller.contact.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.contact.local.data.PhoneNumber.EPhoneNumberType;

import java.util.ArrayList;
import java.util.concurrent.Callable;


import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local contacts through ContactsController as Controller joins it, stored in the contacts
 * provider (its stand-in under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsControllerTest {

	private Controller mController;
	private IContactsCtrlEvents mContacts;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the app starts, so the provider can be read and written from the first
		// load.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		// Registered before start, so the controller finds a provider under the contacts
		// authority.
		Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
		mController = AppUnderTest.start();
		mContacts = Controllers.get().contacts;
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Idles for up to five seconds and fails with this message if the condition never holds.
		assertTrue("condition not reached", AppUnderTest.idleUntil(condition, 5000));
	}

	/**
	 * Saves a new contact the way the edit screen does; the provider's change notice makes the
	 * controller reload, and this waits until its number list holds the contact.
	 */
	private int addContact(String first, String last, String number) throws Exception {
		ContactFullInfo contact = new ContactFullInfo();
		contact.setFirstName(first);
		contact.setLastName(last);
		contact.setDisplayName(first + " " + last);
		ArrayList<PhoneNumber> phones = new ArrayList<PhoneNumber>();
		phones.add(new PhoneNumber(EPhoneNumberType.ePhoneNumber, Phone.TYPE_MOBILE, number, false, null, null));
		contact.setPhones(phones);
		// The id read on the next line is the one the save gave this contact.
		assertTrue(contact.saveContactData(contact));
		final int id = contact.getId();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A number lookup that returns the new id shows the reload has run; returning
				// earlier would race it.
				return mContacts.getContactID(number) == id;
			}
		});
		return id;
	}

	@Test
	public void contactAddedIsFoundBySearchAndByItsNumberWrittenOtherwise() throws Exception {
		int id = addContact("Ann", "Lee", "+1 555 123 4567");
		addContact("Bob", "Stone", "+1 555 987 6543");

		int[] found = mContacts.searchContacts("ann");
		assertEquals(1, found.length);
		assertEquals(id, found[0]);
		// All words must fit one contact, so "ann stone", which mixes two contacts, finds none.
		assertEquals(0, mContacts.searchContacts("ann stone").length);

		// The call log gives the number as dialled, without formatting or country code.
		ContactData byNumber = mContacts.getContactByNumber("5551234567");
		assertNotNull(byNumber);
		assertEquals(id, byNumber.getId());
		// The name comes back as the display name saved with the contact.
		assertEquals("Ann Lee", mContacts.getContactNameById(id));
	}

	@Test
	public void deletedContactIsGone() throws Exception {
		final int id = addContact("Ann", "Lee", "+1 555 123 4567");

		// deleteContactById returns how many contacts it removed, here one.
		assertEquals(1, mContacts.deleteContactById(id));
		// The controller's list empties only after its reload, so the test waits for that before
		// checking the id.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mContacts.getContacts().isEmpty();
			}
		});
		assertNull(mContacts.getContactById(id));
	}

	@Test
	public void contactMarkedFavouriteIsAmongTheFavourites() throws Exception {
		int id = addContact("Ann", "Lee", "+1 555 123 4567");
		addContact("Bob", "Stone", "+1 555 987 6543");

		// as the contact details screen saves it
		ContactFullInfo ann = new ContactFullInfo(mContacts.getContactById(id));
		ann.setFavourite(true);
		ann.saveFavorite(ann);
		// The controller is told directly, so getFavourites can be read at once without waiting
		// for a reload.
		mContacts.updateFavourites(ann.getId(), ann.getFavourite());

		ArrayList<ContactData> favourites = new ArrayList<ContactData>(mContacts.getFavourites());
		assertEquals(1, favourites.size());
		assertEquals(id, favourites.get(0).getId());
		assertTrue(mContacts.getBaseContactById(id).getFavourite());
	}
}
