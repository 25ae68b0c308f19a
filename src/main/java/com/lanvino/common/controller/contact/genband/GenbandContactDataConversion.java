/*
 * Converts contact records between the address-book data object and the other forms the app uses:
 * the UI contact record, SIP and XMPP buddies, and the SDK's protobuf address book entry. Two
 * public builders make a friend or directory record through one shared private builder.
 * getDataObject(ContactFullInfo) reverses that mapping using the same phone subtype codes and the
 * -999 softphone marker. The buddy-to-object conversions mark the result subscribed and take a
 * photo from presence or vCard. The address book entry conversions check their inputs, log an
 * error and return null or an empty list when the input is invalid.
 */
package com.lanvino.common.controller.contact.genband;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.util.Log;
import com.rendator.sdk.pb.Genbandsopi;

import java.util.ArrayList;
import java.util.List;

public class GenbandContactDataConversion {
	/**
	 * Presence is copied and the buddy flag set only for buddies; a non-buddy gets no presence and
	 * a false buddy flag.
	 */
	public static ContactFullInfo getFriendsContactFullInfo(GenbandContactDataObject gcdo) {
		ContactFullInfo cfi = getContactFullInfo(gcdo);	
		cfi.setType(ContactFullInfo.ContactFullInfoType.GENBAND_FRIEND);	
		
		if (gcdo.isBuddy()) {
			cfi.setPresence(gcdo.getPresence());
			cfi.setBuddyContact(true);
		}
		else
			cfi.setBuddyContact(false);
		
		return cfi;
	}
	
	/**
	 * The photo load is started before getContactFullInfo reads the photo with
	 * getPhotoBitmap(null).
	 */
	public static ContactFullInfo getDirectoryContactFullInfo(GenbandContactDataObject gcdo){
		
		// start loading the photo in the background
		gcdo.loadPhotoBitmapOnDifferentThread(null);
		
		ContactFullInfo cfi = getContactFullInfo(gcdo);	
		cfi.setType(ContactFullInfo.ContactFullInfoType.GENBAND_DIRECTORY);
		return cfi;
	}

	/**
	 * Raw key and nickname both come from the object's name. The primary contact is always stored
	 * as a softphone, even when empty, so the reverse conversion can find it again.
	 */
	private static ContactFullInfo getContactFullInfo(GenbandContactDataObject gcdo) {
		ContactFullInfo cfi = new ContactFullInfo();

		cfi.setId(gcdo.getId());
		cfi.setRawKey(gcdo.getName());
				
		// -999 marks the softphone entry holding the primary contact
		PhoneNumber number = new PhoneNumber();
		number.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
		// This -999 must match the case in the softphone loop of getDataObject(ContactFullInfo);
		// changing only one side loses the primary contact on the way back.
		number.setSubType(-999);
		number.setNumber(gcdo.getPrimaryContact());		
		cfi.getSoftphones().add(number);			
		
		String primaryContact = gcdo.getPrimaryContact();	
		// Extension and domain are set only for a non-empty primary contact; otherwise they stay
		// unset.
		if (!TextUtils.isEmpty(primaryContact)) {
			IImCtrlEvents.SplittedAddress split = new IImCtrlEvents.SplittedAddress(primaryContact);
			cfi.setExtension(split.Address);
			cfi.setDomain(split.Domain);
		}
		cfi.setNickname(gcdo.getName());
		cfi.setAccount(gcdo.getAccountId());
		cfi.setDisplayName(gcdo.getDisplayName());
		
		// Names are set only when non-empty, so an empty name leaves the record's field as it was.
		if(!TextUtils.isEmpty(gcdo.getFirstName()))  cfi.setFirstName(gcdo.getFirstName());
		if(!TextUtils.isEmpty(gcdo.getLastName()))  cfi.setLastName(gcdo.getLastName());
		
		// Empty numbers are skipped. The subtype codes 2, 1, 3, 5 and 6 must match the cases in
		// getDataObject(ContactFullInfo), or numbers are dropped on the reverse path.
		if(!TextUtils.isEmpty(gcdo.getMobile())){
			cfi.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 2, null, gcdo.getMobile(), false, null);
			//Mobile
		}
		if(!TextUtils.isEmpty(gcdo.getHomePhoneNumber())){
			cfi.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 1, null, gcdo.getHomePhoneNumber(), false, null);
			//Home
		}
		if(!TextUtils.isEmpty(gcdo.getBusinessPhoneNumber())){
			cfi.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 3, null, gcdo.getBusinessPhoneNumber(), false, null);
			//Work
		}
		if(!TextUtils.isEmpty(gcdo.getFax())){
			cfi.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 5, null, gcdo.getFax(), false, null);
			//Fax
		}
		if(!TextUtils.isEmpty(gcdo.getPager())){
			cfi.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 6, null, gcdo.getPager(), false, null);
			//Pager
		}

		cfi.setEmail(gcdo.getEmailAddress());		

		//photo
		cfi.setPhoto(gcdo.getPhotoBitmap(null));	

		return cfi;
	}

	public static GenbandContactDataObject getDataObject(ContactFullInfo cellarAdapterSelection) {
		GenbandContactDataObject gcdo = new GenbandContactDataObject();
		
		// A record of any other type leaves the object's type unset.
		if (cellarAdapterSelection.getType() == ContactFullInfo.ContactFullInfoType.GENBAND_FRIEND)
			gcdo.setType(GenbandContactDataObject.ContactType.ePab);
		else if (cellarAdapterSelection.getType() == ContactFullInfo.ContactFullInfoType.GENBAND_DIRECTORY)
			gcdo.setType(GenbandContactDataObject.ContactType.eGab);
		
		gcdo.setName(cellarAdapterSelection.getNickname());
		gcdo.setAccountId(cellarAdapterSelection.getAccountId());
		gcdo.setFirstName(cellarAdapterSelection.getFirstName());
		gcdo.setLastName(cellarAdapterSelection.getLastName());
		gcdo.setEmailAddress(cellarAdapterSelection.getEmail());
		
		List<PhoneNumber> phones = cellarAdapterSelection.getPhones();
		// Each phone goes to a field by subtype. A later phone with the same subtype overwrites an
		// earlier one, and an unknown subtype is ignored.
		for(PhoneNumber pn : phones) {
			switch (pn.getSubType()) {
			case 1:
				gcdo.setHomePhoneNumber(pn.getNumber());
				break;
			case 2:
				gcdo.setMobile(pn.getNumber());
				break;
			case 3:
				gcdo.setBusinessPhoneNumber(pn.getNumber());
				break;
			case 5:
				gcdo.setFax(pn.getNumber());
				break;
			case 6:
				gcdo.setPager(pn.getNumber());
				break;
			default:
				break;
			}
		}
		
		List<PhoneNumber> softphones = cellarAdapterSelection.getSoftphones();
		// Only a softphone with subtype -999 becomes the primary contact; if there are several,
		// the last one wins.
		for (PhoneNumber pn : softphones) {
			switch (pn.getSubType()) {
			default:
				break;
			case -999:
				gcdo.setPrimaryContact(pn.getNumber());
				break;
			}
		}
		
		gcdo.setBuddy(cellarAdapterSelection.isBuddyContact());		
		
		// Id, display name and photo are not copied back to the data object.
		gcdo.setPresence(cellarAdapterSelection.getPresence());
		
		return gcdo;
		
	}
	
	
	/**
	 * Dispatches on the runtime class. A null buddy, or one that is neither SIP nor XMPP, yields a
	 * fresh empty data object, not null.
	 */
	public static GenbandContactDataObject getDataObject(Buddy buddy){
		
		GenbandContactDataObject genbandBuddy = new GenbandContactDataObject();
		
		if(buddy != null){
			if(buddy instanceof SipBuddy)
			{
				genbandBuddy = getDataObject((SipBuddy)buddy);
			}
			else if(buddy instanceof XmppBuddy)
			{
				genbandBuddy = getDataObject((XmppBuddy)buddy);
			}
		}
		
		return genbandBuddy;
	}
	
	public static GenbandContactDataObject getDataObject(SipBuddy buddy){
		
		GenbandContactDataObject genbandBuddy = new GenbandContactDataObject();
		
		genbandBuddy.setType(GenbandContactDataObject.ContactType.eSip);
		genbandBuddy.setId(buddy.getContactId());
		genbandBuddy.setAccountId(buddy.getAccount());
		genbandBuddy.setBuddy(true);
		genbandBuddy.setFirstName(buddy.getFirstName());
		genbandBuddy.setLastName(buddy.getLastName());
		genbandBuddy.setPrimaryContact(buddy.getImAddress());
		genbandBuddy.setPresence(buddy.getPresence());
		// Both the presence's subscription flag and the object's own subscribed flag are set true.
		// The name is the IM address, the same value as the primary contact.
		genbandBuddy.getPresence().setSubscription(true);
		genbandBuddy.setSubscribed(true);
		genbandBuddy.setName(buddy.getImAddress());
		
		
		// The photo is taken only from the presence image.
		if((buddy.getPresence()!=null) && (buddy.getPresence().getImage()!=null))
		{
			genbandBuddy.setPhotoBitmap(buddy.getPresence().getImage());
		}
		
		return genbandBuddy;
	}
	
	/**
	 * The display name is first and last name joined by a space. A vCard is attached only when the
	 * object has a photo; it uses the primary contact as JID and only the first name as its
	 * formatted name.
	 */
	public static XmppBuddy getXmppBuddy(GenbandContactDataObject gcdo){
		
		XmppBuddy buddy = new XmppBuddy();	
		
		buddy.setAccount(gcdo.getAccountId());
		buddy.setDisplayName(gcdo.getFirstName() + " " + gcdo.getLastName());
		buddy.setImAddress(gcdo.getPrimaryContact());
		buddy.setPresence(gcdo.getPresence());
		buddy.setDisplayName(gcdo.getFirstName() + " " + gcdo.getLastName());
		
		if(gcdo.getPhotoBitmap(null) != null){
			VCard vcard = new VCard();
			vcard.setJid(gcdo.getPrimaryContact());
			vcard.setAvatar(gcdo.getPhotoBitmap(null));
			vcard.setFormattedName(gcdo.getFirstName());
			buddy.setVCard(vcard);
		}
		
		return buddy;
	}
	
	public static GenbandContactDataObject getDataObject(XmppBuddy buddy){
		
		GenbandContactDataObject genbandBuddy = new GenbandContactDataObject();
		
		genbandBuddy.setAccountId(buddy.getAccount());
		genbandBuddy.setType(GenbandContactDataObject.ContactType.eXmpp);
		genbandBuddy.setBuddy(true);
		genbandBuddy.setFirstName(buddy.getFirstName());
		genbandBuddy.setLastName(buddy.getLastName());
		genbandBuddy.setPrimaryContact(buddy.getImAddress());
		genbandBuddy.setPresence(buddy.getPresence());	
		genbandBuddy.getPresence().setSubscription(true);
		genbandBuddy.setSubscribed(true);
		genbandBuddy.setName(buddy.getImAddress());
		

		// When a vCard exists, its avatar replaces the presence image even if the avatar is null.
		// For example, a presence image plus a vCard with no avatar gives pic null, so no photo is
		// set.
		Bitmap pic = null;
		if(buddy.getPresence()!=null)
		{
			pic = buddy.getPresence().getImage();
		}
		if(buddy.getVCard()!=null)
		{
			pic = buddy.getVCard().getAvatar();
		}
		if(pic!=null)
		{
			genbandBuddy.setPhotoBitmap(pic);
		}
		
		return genbandBuddy;
		
	}
	
	public static GenbandContactDataObject getDataObject(Genbandsopi.AddressBookEntry entry, String accountId, boolean isPab) {
		GenbandContactDataObject gcdo = null;
		// A null entry or an empty account id logs and returns null.
		if (entry == null || TextUtils.isEmpty(accountId)) {
			Log.e("GenbandCdConversion", "getDataObject(AddressBookEntry) error, invalid params");
			return gcdo;
		} 

		gcdo = new GenbandContactDataObject();
		
		gcdo.setName(entry.getNickName());
		gcdo.setAccountId(accountId);
		// isPab picks ePab, which maps to a friend record, otherwise eGab, which maps to a
		// directory record.
		gcdo.setType(isPab ? GenbandContactDataObject.ContactType.ePab : GenbandContactDataObject.ContactType.eGab);
		gcdo.setBuddy(entry.getBuddy());
		gcdo.setFirstName(entry.getFirstName());
		gcdo.setLastName(entry.getLastName());
		gcdo.setPrimaryContact(entry.getPrimaryContact());
		gcdo.setEmailAddress(entry.getEmail());
		gcdo.setHomePhoneNumber(entry.getHome());
		gcdo.setBusinessPhoneNumber(entry.getBusiness());
		gcdo.setMobile(entry.getMobile());
		gcdo.setPager(entry.getPager());
		gcdo.setFax(entry.getFax());
		gcdo.setPhotoURL(entry.getPhotoURL());
		// Entries start unsubscribed, unlike the buddy conversions, which set subscribed to true.
		gcdo.setSubscribed(false);
		// the group is read but not stored
		entry.getGroup();
		
		return gcdo;
	}
	
	public static Genbandsopi.AddressBookEntry getAddressBookEntry(GenbandContactDataObject gcdo) {
		Genbandsopi.AddressBookEntry entry = null;
		
		// A null object logs and returns null. Account id, type, id and subscription state are not
		// written to the entry.
		if (gcdo == null) {
			Log.e("GenbandCdConversion", "getAddressBookEntry(GenbandContactDataObject) error, null param");
			return entry;
		} 
		
		entry = new Genbandsopi.AddressBookEntry();
		entry.setFirstName(gcdo.getFirstName());
		entry.setLastName(gcdo.getLastName());
		entry.setNickName(gcdo.getName());
		
		entry.setBuddy(gcdo.isBuddy());
		entry.setPrimaryContact(gcdo.getPrimaryContact());
		entry.setEmail(gcdo.getEmailAddress());
		entry.setHome(gcdo.getHomePhoneNumber());
		entry.setBusiness(gcdo.getBusinessPhoneNumber());
		entry.setMobile(gcdo.getMobile());
		entry.setPager(gcdo.getPager());
		entry.setFax(gcdo.getFax());
		entry.setPhotoURL(gcdo.getPhotoURL());
		
		return entry;
	}
	
	/**
	 * Invalid parameters give an empty list, never null. Each element is converted with
	 * getDataObject, so a null element in the input list becomes a null element in the result.
	 */
	public static ArrayList<GenbandContactDataObject> getDataObjectList(List<Genbandsopi.AddressBookEntry> entries, String accountId, boolean isPab) {
		ArrayList<GenbandContactDataObject> gcdo = null;
		if (entries == null || TextUtils.isEmpty(accountId)) {
			gcdo = new ArrayList<GenbandContactDataObject>(0);
			Log.e("GenbandCdConversion", "getDataObject(List<AddressBookEntry>) error, invalid params");
		} else {
			gcdo = new ArrayList<GenbandContactDataObject>(entries.size());
			for (Genbandsopi.AddressBookEntry entry : entries) {
				gcdo.add(GenbandContactDataConversion.getDataObject(entry, accountId, isPab));
			}
		}
		
		return gcdo;
	}
}
