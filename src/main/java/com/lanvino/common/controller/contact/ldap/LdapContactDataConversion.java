/*
 * Converts an LDAP directory contact into a ContactFullInfo. The public entry starts the photo
 * load, copies the id, names, phone numbers, softphone and instant-messaging addresses, e-mail,
 * photo and department, and marks the result as an LDAP contact. Empty name and number fields are
 * skipped, while e-mail, photo and company are copied as they are.
 */
package com.lanvino.common.controller.contact.ldap;

import android.text.TextUtils;

import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.IImCtrlEvents;

/**
 * Utilities for Contact objects.
 */
public class LdapContactDataConversion {

    public static ContactFullInfo getDirectoryContactFullInfo(LdapContactDataObject item) {
        // Starts the photo load before the fields are copied, then tags the result as LDAP.
        item.loadPhotoBitmapOnDifferentThread();

        ContactFullInfo contact = getContactFullInfo(item);
        contact.setType(ContactFullInfo.ContactFullInfoType.LDAP);
        return contact;
    }

    private static ContactFullInfo getContactFullInfo(LdapContactDataObject item) {
        ContactFullInfo contact = new ContactFullInfo();

        contact.setId(item.getId());
        contact.setRawKey(item.getName());
        // The primary contact becomes the first softphone entry, with the sub type -999 that every
        // softphone and IM entry here uses.
        if (!TextUtils.isEmpty(item.getPrimaryContact())) {
            PhoneNumber phone = new PhoneNumber();
            phone.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
            phone.setSubType(-999);
            phone.setNumber(item.getPrimaryContact());
            contact.getSoftphones().add(phone);
        }

        // Extension and domain come from the primary contact, or from the softphone when the
        // primary contact is empty; SplittedAddress supplies the address and domain parts.
        String number = item.getPrimaryContact();
        if (TextUtils.isEmpty(number)) {
            number = item.getSoftphone();
        }
        if (!TextUtils.isEmpty(number)) {
            IImCtrlEvents.SplittedAddress split = new IImCtrlEvents.SplittedAddress(number);
            contact.setExtension(split.Address);
            contact.setDomain(split.Domain);
        }

        contact.setNickname(item.getName());
        // Display name is the first and last name joined and trimmed, falling back to the raw name
        // when that is empty; e.g. first "Ann" and last "" give "Ann".
        String name = (item.getFirstName() + " " + item.getLastName()).trim();
        contact.setDisplayName(name == null || name.equals("") ? item.getName() : name);

        if (!TextUtils.isEmpty(item.getFirstName())) {
            contact.setFirstName(item.getFirstName());
        }

        if (!TextUtils.isEmpty(item.getLastName())) {
            contact.setLastName(item.getLastName());
        }

        if (!TextUtils.isEmpty(item.getMobile())) {
            // Each non-empty number is added as a regular phone with its own sub type code, in the
            // order mobile, home, business, fax, pager.
            contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 2, null, item.getMobile(), false, null);
        }
        if (!TextUtils.isEmpty(item.getHomePhoneNumber())) {
            contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 1, null, item.getHomePhoneNumber(), false, null);
        }
        if (!TextUtils.isEmpty(item.getBusinessPhoneNumber())) {
            contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 3, null, item.getBusinessPhoneNumber(), false, null);
        }
        if (!TextUtils.isEmpty(item.getFax())) {
            contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 5, null, item.getFax(), false, null);
        }
        if (!TextUtils.isEmpty(item.getPager())) {
            contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 6, null, item.getPager(), false, null);
        }
        // The softphone goes into the same softphones list after the primary contact entry, so a
        // primary contact equal to the softphone produces two entries.
        if (!TextUtils.isEmpty(item.getSoftphone())) {
            PhoneNumber phone = new PhoneNumber();
            phone.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
            phone.setSubType(-999);
            phone.setNumber(item.getSoftphone());
            contact.getSoftphones().add(phone);
        }
        // The Jabber address is also stored among the softphones, but with main type eImCustom.
        if (!TextUtils.isEmpty(item.getJabber())) {
            PhoneNumber im = new PhoneNumber();
            im.setMainType(PhoneNumber.EPhoneNumberType.eImCustom);
            im.setSubType(-999);
            im.setNumber(item.getJabber());
            contact.getSoftphones().add(im);
        }
        // These three fields are copied without an emptiness check, so null values pass straight
        // through.
        contact.setEmail(item.getEmailAddress());
        contact.setPhoto(item.getPhotoBitmap());
        contact.setCompany(item.getDepartment());

        return contact;
    }
}
