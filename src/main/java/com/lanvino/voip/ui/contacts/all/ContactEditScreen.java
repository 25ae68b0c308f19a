package com.lanvino.voip.ui.contacts.all;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.phone.PhoneNumberUtils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.base.ScreenManager;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.base.EValidationResult;
import com.lanvino.voip.ui.contacts.base.interfaces.IAccountSelectedObserver;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactPhotoOptionChooseCallback;
import com.lanvino.voip.ui.contacts.base.interfaces.IIMPresenceExtensionChooseCallback;
import com.lanvino.voip.ui.contacts.helpers.ExtensionDialogChooser;
import com.lanvino.voip.ui.contacts.helpers.PhotoChooseType;
import com.lanvino.voip.ui.contacts.helpers.PhotoDialogChooser;
import com.lanvino.voip.ui.contacts.helpers.SelectAccountDialog;
import com.lanvino.voip.ui.contacts.wrappers.EditContactWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.image.IImageUICtrlObserver;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Screen for adding or editing a local contact: names, company, email, phones and softphones,
 * photo, SIP address and IM presence extension. Unsaved edits survive stop and restart through the
 * screen state storage.
 */
public class ContactEditScreen extends ContactBaseScreen implements View.OnClickListener, IAccountSelectedObserver,
		IContactPhotoOptionChooseCallback, IIMPresenceExtensionChooseCallback, IImageUICtrlObserver
{
	/** Log tag for log */
	private static final String LOG_TAG = ContactEditScreen.class.getSimpleName();

	/** Key for {@link ContactFullInfo} which need to be stored by {@link ScreenStateStorage.ScreenState} */
	private static final String CONTACT_DATA = "ContactFulInfo_ContactEditScreen";

	/**
	 * Option codes handled by onContactPhotoOptionChoosen. They are separate from the activity
	 * request codes 210 and 211.
	 */
	private static final int GET_PHOTO_REMOVE_PHOTO = 1;
	private static final int GET_PHOTO_FROM_GALLERY = 2;
	private static final int GET_PHOTO_FROM_CAMERA = 3;

	/** View with is holder contains all contact's information like first name, last name, email address, etc. */
	private EditContactWrapper mItem;

	/**
	 * The default avatar bitmap is compared with equals against the shown image to tell "no photo"
	 * apart. The same instance is set whenever the photo is removed.
	 */
	private Bitmap mDefaultImageDrawable;

	/** IContactsUICtrlEvents event which contact all public faces for access contact's data */
	private IContactsUICtrlEvents mContactsCtrl;

	/** Adapter managing the list of phone numbers shown on this screen */
	private EditContactAdapter mAdapter;

	private IImageUICtrlActions mImageUiCtrl;

	/** {@link PhotoDialogChooser} for choose which dialog user want to use for getting photo to this contact, Gallery or Camera */
	private PhotoDialogChooser mPhotoChooser;

	/** {@link ContactFullInfo} this contact it's link for which user want to changed some data or add new */
	private ContactFullInfo mContact;
	
	private ContactEditScreenType mContactType = ContactEditScreenType.NORMAL;
	
	private LinearLayout mFakeList;

	private Account mSelectedAccount = null;

	private SelectAccountDialog mAccSelectDialog;

	/**
	 * Set when the user picks or removes a photo, and cleared after a successful save.
	 */
	private boolean mPhotoChanged;

	// Prevents collecting view data back to mContact when viewing screen is being closed
	private boolean mCollectData = true;

	private IAccountsUiCtrlActions mAccCtrl;

	private ISettingsUiCtrlActions mSettingsCtrl;

	/**
	 * Kept in saved state so recreation can reopen the duplicate-buddy dialog.
	 */
	private boolean mDuplicateBuddyDialogShown = false;

	public enum ContactEditScreenType
	{
		NORMAL,
		SIP_BUDDY,
		GENBAND
	}

	/**
	 * Create view and initialize it, also mapping the contact's views and the default avatar image
	 * 
	 * @param aMainActivity {@link MainActivity}
	 */
	public ContactEditScreen(MainActivity aMainActivity)
	{
		super(aMainActivity);

		mAccCtrl = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
		mContactsCtrl = getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
		mImageUiCtrl =getMainActivity().getUIController().getImageUICBase().getUICtrlEvents(); 
		mSettingsCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		
		// Attached here and detached in onDestroy, so image selections reach
		// onContactImageSelected.
		getMainActivity().getUIController().getImageUICBase().getObservable().attachObserver(this);
		mFakeList = (LinearLayout)(getScreenLayout().findViewById(R.id.contact_edit_phones_container));

		mItem = new EditContactWrapper(getScreenLayout());
		mItem.getContactImage().setOnClickListener(this);

		Drawable drawable = getMainActivity().getResources().getDrawable(R.drawable.default_avatar);
		if (drawable != null)
		{
			mDefaultImageDrawable = ((BitmapDrawable)drawable).getBitmap();
		}

		mPhotoChanged = false;
	}

	@Override
	protected int getLayoutResourceId() { return R.layout.contact_edit_screen; }

	@Override
	public EScreen getScreen() { return EScreen.ContactEditScreen; }

	@Override
	public EScreenGroup getScreenGroup() { return EScreenGroup.Contact; }

	@Override
	protected void onCreate()
	{
		super.onCreate();

		// Create custom adapter which need to manage list of phones numbers/sip address with possibility to add next number,
		// email or sip address to buddy/to contact
		mAdapter = new EditContactAdapter(getMainActivity(),mFakeList,this);

		// Must run before getContactForScreens, since a matching saved state replaces the contact
		// for screens with the unsaved edits.
		loadSavedScreenState();

		// Now we get mContact for screens usage
		mContact = getContactUICtrl().getContactForScreens();

		TextView tvTitle = (TextView)mToolbar.findViewById(R.id.screen_toolbar_title);

		// Id -1 marks a contact not stored yet.
		boolean newContact = mContact == null || mContact.getId() == -1;
		
		if ( newContact )
		{
			tvTitle.setText(R.string.tAddContact);
		}
		else
		{
			tvTitle.setText(R.string.tContactEditTitle);
		}
		
		// We have to check screen input for re/open screen with data
		ArrayList<?> params = getScreenKey().getScreenInstanceId();
		if (params != null && !params.isEmpty() && params.get(0) instanceof ContactEditScreenType)
		{
			mContactType = (ContactEditScreenType)params.get(0);
		}

		mContactType = mContactsCtrl.getContactType();

		if (mContact == null)
		{
			Log.e(LOG_TAG, "mContact is NULL");
			return;
		}

		// Set small photo for create contact
		Bitmap contactImage;
		// Checking returned BO
		if (mContact.isPhotoChanged())
		{ // new created photo - contains small one
			contactImage = mContact.getPhoto();
		}
		else
		{ // real image from DB - contains large photo
			contactImage = mContact.getLargePhoto();
		}

		if (contactImage != null)
		{ // set contact's photo
			mItem.getContactImage().setImageBitmap(contactImage);
		}
		else
		{ // if contact doesn't have photo use default empty image
			mItem.getContactImage().setImageBitmap(mDefaultImageDrawable);
		}

		mItem.getFirstName().setText(mContact.getFirstName());
		mItem.getLastName().setText(mContact.getLastName());

		// Display Name might contain First Name and Last Name
		if (newContact && !TextUtils.isEmpty(mContact.getDisplayName()))
		{
			String[] names = mContact.getDisplayName().split(" ", 2);
			mItem.getFirstName().setText(names[0]);

			if (names.length >= 2)
			{
				mItem.getLastName().setText(names[1]);
			}
		}

		mItem.getCompany().setText(mContact.getCompany());

		
    	IGuiKey sipAddressKey = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("ContactSipAddress");
		EGuiVisibility guiVis = ClientConfig.get().getGuiVisibility(sipAddressKey);

		mItem.getSipAddress().setText(mContact.getSipAddress());

		// The SIP address row is shown only on Gingerbread and later when the "ContactSipAddress"
		// GUI key is Enabled.
		if ( !Utils.isCompatible(Build.VERSION_CODES.GINGERBREAD) || guiVis == null || guiVis != EGuiVisibility.Enabled)
		{
			mItem.getSipAddressContainer().setVisibility(View.GONE);
			mItem.getSipAddress().setVisibility(View.GONE);
		}
		else
		{
			mItem.getSipAddressContainer().setVisibility(View.VISIBLE);
			mItem.getSipAddress().setVisibility(View.VISIBLE);
		}

		mItem.getEmail().setText(mContact.getEmail());
		
		// The adapter gets only ePhoneNumber entries from getPhones, followed by all softphones.
		ArrayList<PhoneNumber> contactList = new ArrayList<PhoneNumber>();
		for (PhoneNumber number : mContact.getPhones())
		{
			if (number.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber)
			{
				contactList.add(number);
			}
		}

		for (PhoneNumber number : mContact.getSoftphones())
		{
			contactList.add(number);
		}

		mItem.getExtensionButton().setText(mContact.getExtensionWithDomain());
		mItem.getExtensionButton().setOnClickListener(this);
		setExtensionVisibility();

		mAdapter.assignData(contactList, mContactType == ContactEditScreenType.SIP_BUDDY);

		mItem.getAddPhoneButton().setOnClickListener(mAdapter);

		getScreenLayout().clearFocus();

		// A buddy contact needs an account chosen first. Cancelling that dialog abandons the edit
		// through onAccountSelectionCanceled.
		if (mContact.isBuddyContact())
		{
		    mAccSelectDialog = new SelectAccountDialog(getMainActivity(), this);
		    mAccSelectDialog.show();
		}
		else if (!TextUtils.isEmpty(mContact.getAccountId()))
		{
		    mSelectedAccount = mAccCtrl.getAccount(mContact.getAccountId());
		}
		
		// The duplicate-buddy dialog was open when state was saved. Rerunning the save check
		// rebuilds it.
		if ( mDuplicateBuddyDialogShown )
		{
			handleSaveContact();
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Resize keeps fields above the keyboard. onStop restores unspecified.
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		NavigationScreen nav = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		nav.hideNavigationScreen();
	}

	@Override
	protected void onStop()
	{
		// The keyboard is hidden and state saved before the dialogs are dismissed. Open dialogs
		// are rebuilt from that state on the next onCreate.
		InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mFakeList.getWindowToken(), 0);

		// Save state after we are not needed view of EditContactView
		saveScreenState();

		if (mAdapter.getPhoneTypeDialogChooser() != null)
		{
			mAdapter.getPhoneTypeDialogChooser().dismiss();
		}

		if (mPhotoChooser != null)
		{
			mPhotoChooser.dismiss();
		}

		if (mAccSelectDialog != null)
		{
			mAccSelectDialog.dismiss();
		}

		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		
		NavigationScreen nav = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		nav.showNavigationScreen();

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.d(LOG_TAG, "onDestroy called");

		getMainActivity().getUIController().getImageUICBase().getObservable().detachObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState aScreenState) {}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState aScreenState) {}

	/**
	 * Compare {@link ContactFullInfo} and return value which shows equality for all fields
	 * 
	 * @param aInfo1 first {@link ContactFullInfo} for compare
	 * @param aInfo2 second {@link ContactFullInfo} for compare
	 * @return true if all compared fields are equal, false otherwise
	 */
	private boolean equalContactInfo(ContactFullInfo aInfo1, ContactFullInfo aInfo2)
	{
		// Phone and softphone order matters, so the same numbers in another order count as a
		// change. Display name, domain and account are not compared.
		if (aInfo1 == aInfo2)
		{
			return true;
		}

		if (aInfo1 == null || aInfo2 == null)
		{
			return false;
		}

		if (!custEquals(aInfo1.getFirstName(), aInfo2.getFirstName()))
		{
			return false;
		}

		if (!custEquals(aInfo1.getLastName(), aInfo2.getLastName()))
		{
			return false;
		}

		if (!custEquals(aInfo1.getCompany(), aInfo2.getCompany()))
		{
			return false;
		}

		if (!custEquals(aInfo1.getEmail(), aInfo2.getEmail()))
		{
			return false;
		}

		if (!custEquals(aInfo1.getExtension(), aInfo2.getExtension()))
		{
			return false;
		}

		// A pending photo change on either side always counts as a change.
		if (aInfo1.isPhotoChanged() || aInfo2.isPhotoChanged())
		{
			return false;
		}

		List<PhoneNumber> phones1 = aInfo1.getPhones();
		List<PhoneNumber> phones2 = aInfo2.getPhones();

		if (phones1.size() != phones2.size())
		{
			return false;
		}

		for (int i = 0; i < phones1.size(); i++)
		{
			if (phones1.get(i).getMainType() != phones2.get(i).getMainType()
					|| phones1.get(i).getSubType() != phones2.get(i).getSubType()
					|| !custEquals(phones1.get(i).getNumber(), phones2.get(i).getNumber())
					|| phones1.get(i).isExtension() != phones2.get(i).isExtension())
			{ 
				return false;
			}
		}

		phones1 = aInfo1.getSoftphones();
		phones2 = aInfo2.getSoftphones();
		
		if (phones1.size() != phones2.size())
		{
			return false;
		}

		for (int i = 0; i < phones1.size(); i++)
		{
			if (phones1.get(i).getMainType() != phones2.get(i).getMainType()
					|| phones1.get(i).getSubType() != phones2.get(i).getSubType()
					|| !custEquals(phones1.get(i).getNumber(), phones2.get(i).getNumber())
					|| phones1.get(i).isExtension() != phones2.get(i).isExtension())
			{ 
				return false;
			}
		}

		return custEquals(aInfo1.getSipAddress(), aInfo2.getSipAddress()); 
	}

	/**
	 * null and "" compare equal. null and " " do not.
	 */
	private boolean custEquals(String aString1, String aString2)
	{
		if (TextUtils.equals(aString1,aString2))
		{
			return true;
		}

		if (aString1==null && aString2!=null && aString2.equals(""))
		{
			return true;
		}

		if (aString2==null && aString1!=null && aString1.equals(""))
		{
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent)
	{
		boolean result = false;

		if (aKeyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back always goes through saving. An unchanged contact is discarded, and invalid data
			// shows an error while the screen stays open.
			handleSaveContact(); // Handles also changing screen
			result =  true;
		}
		else
		{
			result = super.onKeyDown(aKeyCode, aEvent);
		}
		return result;
	}

	@Override
	protected void mapColoringViews()
	{
		// button used for add new phone numbers and sip-address
		super.mapColoringViews();

		addColorViewMapping(R.id.contact_edit_phone_add, null, ESetting.ColorBrandDefault);
	}

	@Override
	protected boolean onPrepareOptionsMenu( Menu aMenu )
	{
		super.onPrepareOptionsMenu( aMenu );

		int order = 0;
		MenuItem m1 = aMenu.add( 0, R.id.miContactEditDiscard, order, R.string.tContactEditDiscard );
		m1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// Delete is offered only for a contact already present in the contact store.
		if (mContactsCtrl.getContactData(mContact.getId()) != null)
		{
			MenuItem m2 = aMenu.add( 0, R.id.miContactEditDelete, order, R.string.tContactEditDelete );
			m2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
			
		return true;
	}

	@Override
	protected boolean onOptionsItemSelected( MenuItem aItem )
	{
		boolean result = true;

		switch ( aItem.getItemId() )
		{
			case R.id.miContactEditDiscard:
				cancelEdit();
				break;

			case R.id.miContactEditDelete:
				handleDeleteContact();
				break;
			default:
				result = super.onOptionsItemSelected( aItem );
				break;
		}
		return result;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.contact_edit_presence_extension)
		{
			openExtensionChooser();
		}
		else if (v.getId() == R.id.contact_edit_contact_image)
		{
			ArrayList<PhotoChooseType> photoChooserList = new ArrayList<PhotoChooseType>();
			PhotoChooseType type = new PhotoChooseType(GET_PHOTO_REMOVE_PHOTO, 
					getMainActivity().getResources().getString(R.string.tRemovePhoto));
			// The image view is only ever set through setImageBitmap here, so it holds a
			// BitmapDrawable. Remove is offered only when a non-default image is shown.
			Bitmap image = ((BitmapDrawable)mItem.getContactImage().getDrawable()).getBitmap();
			if (!mDefaultImageDrawable.equals(image))
			{
				photoChooserList.add(type);
			}
			// Gallery and camera are left out when the MDM data leakage policy is enforced. With
			// no photo the chooser then opens with an empty list.
			if (!Utils.isGoodDynamicsBuild() || !MdmUtils.isDataLeakagePolicyEnforced())
			{
				type = new PhotoChooseType(GET_PHOTO_FROM_GALLERY, 
						getMainActivity().getResources().getString(R.string.tGallery));
				photoChooserList.add(type);
				
				type = new PhotoChooseType(GET_PHOTO_FROM_CAMERA, 
						getMainActivity().getResources().getString(R.string.tCamera));
				photoChooserList.add(type);
			}
			
			openPhotoChooser(photoChooserList);
		}
	}

	// Saves contact or shows alert
	private void handleSaveContact()
	{
		// Prepare old and  new contact info representations
		ContactFullInfo oldContactData = getContactUICtrl().getFullContactData(mContact.getId());
		// The copy keeps the fields of mContact that the screen does not edit. oldContactData is
		// null for a contact not yet stored, so the comparison fails and the save path runs.
		ContactFullInfo newContactData = new ContactFullInfo(mContact);
		EValidationResult errorCode = collectScreenData(newContactData);

		// User didn't change anything, discard changes
		if (equalContactInfo(newContactData, oldContactData) && newContactData.getType() != ContactFullInfo.ContactFullInfoType.LDAP)
		{
			cancelEdit();
		}
		else
		{
			// User wants to add a buddy while it already exists
			boolean addingBuddy = newContactData.containsExtension() 
					&& (newContactData.getId() <= 0 || (oldContactData != null && !oldContactData.containsExtension()));
			
			// The duplicate check runs only when a buddy would be newly added, matching on
			// extension and account id.
			if (addingBuddy 
					&& getBuddyUICtrl().getBuddy(newContactData.getExtensionWithDomain(), newContactData.getAccountId()) != null)
			{
				// Showing dialog which informs user that such buddy already exists
				AlertDialog dialog = new AlertDialog.Builder(getMainActivity()).setMessage(R.string.tBuddyAlreadyExists)
					.setCancelable(false)
					.setPositiveButton(getMainActivity().getString(android.R.string.yes), 
							new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							mDuplicateBuddyDialogShown = false;
							// Screen data is collected afresh here rather than reusing
							// newContactData from the enclosing call.
							ContactFullInfo contactData = new ContactFullInfo(mContact);
							EValidationResult errorCode1 = collectScreenData(contactData);
		
							saveContact(contactData, errorCode1);
						}
					}).setNegativeButton(getMainActivity().getString(android.R.string.cancel), 
							new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,	int id)
						{
							mDuplicateBuddyDialogShown = false;
							dialog.cancel();
						}
					}).create();
				
				// Set before showing so saveScreenState records it. After recreation onCreate
				// calls handleSaveContact again and the dialog reappears.
				mDuplicateBuddyDialogShown = true;
				getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(dialog, true);
			}
			else
			{
				saveContact(newContactData, errorCode);
			}
		}
	}

	private void handleDeleteContact()
	{
		final INabSyncUICtrlActions nabSyncCtrl;
		// The sync controller is fetched only when the sync feature is on. Null means no sync
		// after deletion.
		if (mSettingsCtrl.getBool(ESetting.FeatureRogersNabSync))
		{
			nabSyncCtrl = getMainActivity().getUIController().getNabSyncUICBase().getUICtrlEvents();
		}
		else
		{
			nabSyncCtrl = null;
		}
		
		final ScreenManager screenManager = getMainActivity().getScreenManager();
		
		AlertDialog dialog = new AlertDialog.Builder(getMainActivity()).setMessage(R.string.tAreYouSureDialog)
			.setCancelable(false)
			.setPositiveButton(getMainActivity().getString(android.R.string.yes), 
					new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					Context context = Utils.getContext();
					
					ContactsDB db = new ContactsDB(context);
					
					// The buddy tied to the deleted contact is removed only when an extension
					// with domain is found for it.
					String autoExtension = db.getExtensionWithDomainForUser(mContact.getId());
					String account = db.getAccountForUser(mContact.getId());
					db.close();
					
					if (getContactUICtrl().deleteContact(mContact.getId()))
					{
					    if (autoExtension != null)
					    {
					        getBuddyUICtrl().removeBuddy(account, autoExtension);
					    }
					    
						if (nabSyncCtrl != null)
						{
							nabSyncCtrl.syncContacts(NabSyncController.NabSyncTrigger.CONTACTCHANGEINTERNAL);
						}
						
						// The back stack is cleared so no screen returns to the deleted contact.
						screenManager.getScreenBackStack(EScreenGroup.Contact).clear();
						screenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
					}
					else
					{
						CustomToast.makeCustText(context, R.string.tCannotDeleteContact, Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton(getMainActivity().getString(android.R.string.cancel), 
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,	int id)
				{
					dialog.cancel();
					
				}
			}).create();
		
		getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(dialog);		
	}

	@Override
	public void onIMPresenceChoosen(String aPresenceExtension)
	{
		String previousExtension = mItem.getExtensionButton().getText().toString();
		mItem.getExtensionButton().setText(aPresenceExtension);
		
		// Clearing the extension of a stored contact (id > 0) that had one also drops the chosen
		// account. collectScreenData then falls back to getBestAccount4Buddy.
		if ((mSelectedAccount != null)
				&& TextUtils.isEmpty(aPresenceExtension)
				&& !TextUtils.isEmpty(previousExtension)
				&& (mContact.getId() > 0))
		{
		    mSelectedAccount = null;
			mItem.getExtensionButton().setText("");
		}
	}

	@Override
	public void onSoftphoneDeleted(PhoneNumber phoneNumber)
	{
		// Only sub type -999 entries can back the presence extension, so deleting one may clear
		// it.
		if (phoneNumber != null && phoneNumber.getSubType() == -999)
		{				
			changeSoftphone(phoneNumber.getNumber(), null);			
		}
	}

	@Override
	public void onSoftphoneSubTypeChanged(int newRadioButtonId, PhoneNumber phoneNumber)
	{
		// Moving an entry away from sub type -999 is handled like deleting it.
		if (phoneNumber != null && newRadioButtonId == -999 
				&& phoneNumber.getSubType() != -999)
		{
			changeSoftphone(phoneNumber.getNumber(), null);
		}
	}

	@Override
	public void onSoftphoneNumberChanged(String oldNumber, PhoneNumber phoneNumber)
	{
		if (phoneNumber != null && phoneNumber.getSubType() == -999)
		{
			changeSoftphone(oldNumber, phoneNumber.getNumber());
		}
	}

	private void changeSoftphone(String oldNumber, String newNumber)
	{			
		if (mItem.getExtensionButton().getText() == null)
		{
			return;
		}
		
		String extension = mItem.getExtensionButton().getText().toString();
		
		if (TextUtils.isEmpty(extension))
		{
			return;
		}
		
		// A trailing '@' is dropped first, so "100@" is handled as "100" with no domain.
		int position = extension.lastIndexOf("@");		
		if (position == extension.length() - 1)
		{
			extension = trimEnd(extension, '@');
		}
		
		String endingPartDomain = "";
		if (extension.contains("@"))
		{
			int index = 0;
			// Only the first two parts are used, so "a@b@c" keeps domain "b".
			String []partExtension = extension.split("@");
			extension = partExtension[index++];
			endingPartDomain = partExtension[index];
		}
		
		if (newNumber != null && newNumber.contains("@"))
		{
			String []partExtension = newNumber.split("@");								
			if (partExtension.length > 1)
			{
				endingPartDomain = partExtension[1];
			}
		}			
		
		String impName = Utils.getPartBeforeAtSign(oldNumber);
		if (extension.equals(impName))
		{					
			if (newNumber != null && !newNumber.endsWith("@"))
			{
				impName = Utils.getPartBeforeAtSign(newNumber);
				mItem.getExtensionButton().setText(impName + "@" + endingPartDomain);
			}
			else
			{
				mItem.getExtensionButton().setText("");
			}
		}			
	}
	
	/**
	 * Trims whitespace, strips every trailing aChar, then trims again. For example "  100@@ "
	 * gives "100", and "@@" gives "".
	 */
	public static String trimEnd(String aString, char aChar) 
	{		
		aString = aString.trim();
	    
		int i = aString.length()-1;
		while (aString.charAt(i) == aChar) 
	    {
			i--;
			if ( i < 0 )
			{
				return "";
			}
		}
		return aString.substring(0, i+1).trim();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onContactPhotoOptionChoosen(PhotoChooseType aType)
	{
		if (aType == null)
		{
			return;
		}

		// 210 and 211 come back with the activity result and tell gallery and camera replies
		// apart.
		int requestCode = -1;

		if (aType.Code == GET_PHOTO_REMOVE_PHOTO)
		{
			mItem.getContactImage().setImageBitmap(mDefaultImageDrawable);
			mPhotoChanged = true;
		}
		else if (aType.Code == GET_PHOTO_FROM_GALLERY)
		{
			requestCode = 210;

			Intent intent = new Intent();
			
			if (Utils.isGoodDynamicsBuild() && MdmUtils.isDataLeakagePolicyEnforced())
			{
				CustomToast.makeCustText(getMainActivity() , R.string.tMdmDisabledFeature, Toast.LENGTH_SHORT);
				return;
			}
			
			// KitKat and later pick straight from external images. Older versions use GET_CONTENT
			// through a chooser.
			if ( Utils.isCompatible(Build.VERSION_CODES.KITKAT) )
			{
				intent.setAction(Intent.ACTION_PICK );
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getMainActivity().startActivityForResult(intent, requestCode);
			}
			else
			{
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				
				getMainActivity().startActivityForResult(Intent.createChooser(intent, getMainActivity().getResources().getString(R.string.tCompleteActionUsing)), requestCode);
			}
		}
		else if (aType.Code == GET_PHOTO_FROM_CAMERA)
		{
			requestCode = 211;
			// Get uri for storing picture to external source
			Uri photoUri = mImageUiCtrl.getImageCaptureUri();
			// A null URI means there is no external storage to write the capture to.
			if ( photoUri != null )
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

				try
				{
					intent.putExtra("return-data", true);
					getMainActivity().startActivityForResult(intent, requestCode);
				}
				catch (ActivityNotFoundException e)
				{
					Log.e(LOG_TAG, "Activity for \"get photo from camera\" not found", e);
				}
			}
			else
			{
				// no SDCard available
				CustomToast.makeCustText(getMainActivity(), R.string.tSaveContactNoSdCard, Toast.LENGTH_LONG).show();
			}
		}
	}

    @Override
    public void onAccountSelected(Account aAccountSelected)
    {
        // A chosen account overrides the domain-based choice in collectScreenData.
        mSelectedAccount = aAccountSelected;
    }

    @Override
    public void onAccountSelectionCanceled()
    {
        cancelEdit();
    }

	// Sets selected image
	@Override
	public void onContactImageSelected(Bitmap aImage)
	{
		if (aImage != null)
		{
			mItem.getContactImage().setImageBitmap(aImage);
			mPhotoChanged = true;
		}
	}

	// Visible only if IM presence is available
	private void setExtensionVisibility()
	{
		// Shown only with the IMPS feature and IM presence setting on and at least one enabled SIP
		// account with IM presence.
		boolean visible = false;
		if (mSettingsCtrl.checkAppFeature(ESetting.FeatureImps) 
				&& mSettingsCtrl.getBool(ESetting.ImPresence))
		{
			for (Account acc : mAccCtrl.getEnabledAccounts(EAccountType.Sip))
			{
				if (acc.getBool(EAccSetting.IsIMPresence))
				{
					visible = true;
					break;
				}
			}
		}
		
		mItem.getExtensionButton().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/* Creates and opens dialog for choosing IM presence extensions */
	private void openExtensionChooser()
	{
		ArrayList<PhoneNumber> presenceList = getExtensionList();
		new ExtensionDialogChooser(getMainActivity(), presenceList, this).show();
	}

	/** @return list of extensions found in softphones section */
	private ArrayList<PhoneNumber> getExtensionList()
	{
		ArrayList<PhoneNumber> presenceList = new ArrayList<PhoneNumber>();
		ContactFullInfo contactData = new ContactFullInfo();
		collectScreenData(contactData);

		for (PhoneNumber softphone : contactData.getSoftphones())
		{
			String extensionText = softphone.getNumber();

			extensionText = fixExtension(extensionText);
			if (!TextUtils.isEmpty(extensionText))
			{
				if (extensionText.contains("@"))
				{			
					if (isExtensionValid(extensionText))
					{
						PhoneNumber phone = new PhoneNumber();
						phone.setNumber(extensionText);
						phone.setSubType(-999);

						presenceList.add(phone);
					}
				}
				else
				{
					List<Account> accountList = null;

					// A chosen account limits the domains to its own. Otherwise all enabled SIP
					// accounts are used.
					if( mSelectedAccount != null )
					{
						accountList = new ArrayList<Account>();
						accountList.add( mSelectedAccount );
					}
					else 
					{
						accountList = mAccCtrl.getEnabledAccounts( EAccountType.Sip );
					}
				
					if (accountList != null && !accountList.isEmpty())
					{
						// Creating HashSet, so only one extension per domain could exist
						HashSet<String> domains = new HashSet<String>();
						
						for (Account account : accountList)
						{
							if (account.getBool(EAccSetting.IsIMPresence) 
									&& !TextUtils.isEmpty(account.getStr(EAccSetting.Domain))
									&& !domains.contains(account.getStr(EAccSetting.Domain)))
							{
								domains.add(account.getStr(EAccSetting.Domain));

								String finalExtension = String.format("%s@%s", extensionText, account.getStr(EAccSetting.Domain));
								PhoneNumber phone = new PhoneNumber();
								phone.setSubType(-999);
								phone.setNumber(finalExtension);

								presenceList.add(phone);
							}
						}
					}
				}
			}
		}

		return presenceList;
	}
	
	private String fixExtension (String aExtension)
	{
		// A leading or trailing '@' leaves an empty user or domain part, so such entries are
		// discarded, for example "@a.com" or "100@".
		return (aExtension.startsWith("@") || aExtension.endsWith("@")) ? "" : aExtension;
	}
	
    /**
     * Checks the extension's domain: valid if some SIP account of that domain has IM presence,
     * or if no SIP account uses that domain at all
     */
    private boolean isExtensionValid(String aExtensionText)
    {
        String domain = null;

        // Retrieve domain part of SIP extension
        if (aExtensionText.contains("@"))
        {
            // With nothing after '@' the domain stays null and only accounts whose domain is null
            // match.
            String[] tokens = aExtensionText.split("@");

            if (tokens.length > 1)
            {
                domain = tokens[1];
            }
        }

        // Defaults to true, so a domain with no SIP account is accepted. A matching account
        // without presence makes it false unless another account of that domain has presence.
        boolean hasIMPresence = true;

        // Checking whichever we have IM presence for such domain
        for (Account account : mAccCtrl.getAccounts(EAccountType.Sip))
        {
            if (TextUtils.equals(account.getStr(EAccSetting.Domain), domain))
            {
                if (account.getBool(EAccSetting.IsIMPresence))
                {
                    return true;
                }
                hasIMPresence = false;
            }
        }
        
        return hasIMPresence;
    }

	/**
	 * Show {@link PhotoDialogChooser} for choosing which type of photo user want to get for store in contents
	 * 
	 * @param aPhotoChooserList {@link ArrayList} list of {@link PhotoChooseType} which contains name and code of type of photo which user can use like "From Camera" & "From Gallery"
	 */
	private void openPhotoChooser(ArrayList<PhotoChooseType> aPhotoChooserList)
	{
		if (mPhotoChooser != null && mPhotoChooser.isShowing())
		{
			mPhotoChooser.dismiss();
		}

		mPhotoChooser = new PhotoDialogChooser(this.getMainActivity() , aPhotoChooserList, this);
		mPhotoChooser.show();
	}

	/**
	 * Collecting all data of current contact like phone numbers, first name, etc and save this information to {@link ContactFullInfo} object
	 * 
	 * @param aContactFullInfo {@link ContactFullInfo} object where we have to store collected information
	 * @return {@link EValidationResult} of the collected data: OK if it is valid, otherwise the reason why it is not
	 */
	private EValidationResult collectScreenData(ContactFullInfo aContactFullInfo)
	{
		// Before the views and adapter exist, aContactFullInfo is left untouched.
		if (mItem == null || mAdapter == null)
		{
			return EValidationResult.UnknownError;
		}
		
		// contactType carries the name and extension checks. The result starts as NoPhoneNumber
		// and takes contactType only once a non-blank number or SIP address is found. So an
		// unnamed contact with a number gives NoName, and a contact with neither gives
		// NoPhoneNumber.
		EValidationResult contactType = EValidationResult.OK;
		
		aContactFullInfo.setId(mContact.getId());
		aContactFullInfo.setRawKey(mContact.getRawKey());
		
		String firstName = mItem.getFirstName().getText().toString().trim();
		aContactFullInfo.setFirstName(firstName);
		String lastName = mItem.getLastName().getText().toString().trim();
		aContactFullInfo.setLastName(lastName);

		// Trimming after the join avoids a stray space. "Ann" and "" give "Ann", and two empty
		// names give "".
		String displayName = String.format("%s %s", firstName, lastName).trim();
		aContactFullInfo.setDisplayName(displayName);

		if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(displayName))
		{
			contactType = EValidationResult.NoName;
		}

		aContactFullInfo.setCompany(mItem.getCompany().getText().toString().trim());
		aContactFullInfo.setEmail(mItem.getEmail().getText().toString().trim());

		String extensionText = mItem.getExtensionButton().getText().toString().trim();
		if (!TextUtils.isEmpty(extensionText))
		{
			if (extensionText.contains("@"))
			{			
				// Parse the extension
				String[] parts = extensionText.split("@");
				// split drops trailing empty parts. "100@" gives ["100"], so the extension is
				// stored with no domain. "@a.com" gives ["", "a.com"].
				if (parts.length >= 1)
				{
					aContactFullInfo.setExtension(parts[0]);

					if (parts.length > 1)
					{
						// Have to save domain which selected or append account to contact
						String domain = parts[1];

						if (!TextUtils.isEmpty(domain))
						{
							aContactFullInfo.setDomain(domain);

							// Use the selected account, otherwise the best account for the SIP domain
							Account account = mSelectedAccount != null ? mSelectedAccount : getBestAccount4Buddy(domain);
							if (account != null)
							{
								aContactFullInfo.setAccount(account.getStr(EAccSetting.Nickname));
							}
						}
					}
				}
			}
			else
			{
				aContactFullInfo.setExtension(extensionText);
			}
		}
		else
		{
		    // With no extension typed, a buddy contact with a chosen account takes the first
		    // ePhoneNumber entry of sub type -999 as its extension, with that account's domain and
		    // nickname. If there is none, the result is NoExtension.
		    aContactFullInfo.setExtension("");
		    
		    /**
		     * If we are taking first IM Presence Extension, there can be several SIP domains presented,
		     * so we should choose the right one to make contact work properly.
		     */
		    if (mContact.isBuddyContact() && mSelectedAccount != null)
		    {

		        List<PhoneNumber> phoneNumbers = mAdapter.getPhoneList();
		        PhoneNumber contactHelper = null;

		        for (PhoneNumber phoneNumber : phoneNumbers)
		        {
		            if (phoneNumber.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber &&
		                    (phoneNumber.getSubType() == -999))
		            {
		                contactHelper = phoneNumber;
		                break;
		            }
		        }

		        if (contactHelper != null)
		        {
		            aContactFullInfo.setDomain(mSelectedAccount.getStr(EAccSetting.Domain));
		            aContactFullInfo.setAccount(mSelectedAccount.getStr(EAccSetting.Nickname));
		            aContactFullInfo.setExtension(contactHelper.getNumber());
		        }
		        else
		        {
		            contactType = EValidationResult.NoExtension;
		        }
		    }
		}

		// The photo is copied only when the user changed it. The default avatar bitmap at that
		// point means the photo was removed and is stored as no photo.
		aContactFullInfo.setPhotoChanged(mPhotoChanged);
		if (mPhotoChanged)
		{
			Bitmap bitmap = ((BitmapDrawable)mItem.getContactImage().getDrawable()).getBitmap();
			if (mDefaultImageDrawable.equals(bitmap))
			{
				aContactFullInfo.setPhoto(null);	
				aContactFullInfo.setHasPhoto(false);
			}
			else
			{
				aContactFullInfo.setPhoto(bitmap);	
				aContactFullInfo.setHasPhoto(true);
			}			
		}

		ArrayList<PhoneNumber> contactList = new ArrayList<PhoneNumber>();
		EValidationResult result = EValidationResult.NoPhoneNumber;

		for (PhoneNumber number : mAdapter.getPhoneList())
		{		
			String num = number.getNumber();

			if (number.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber)
			{
				// Entries with sub type other than -999 lose any "@domain" and keep only digits,
				// '+' and '*'. For example "+1 (555) 010-0@x" becomes "+15550100". Sub type -999
				// entries and other main types are kept as typed.
				if (number.getSubType() != -999)
				{ // real number - process it
					if (num.contains("@"))
					{
						// If user intruded number@domain, we should strip domain part and allow user add several domains.
						int indexOf = num.indexOf("@");
						num = num.substring(0, indexOf);
					}
					num = PhoneNumberUtils.stripNonDigitsExceptPlusAndAsterisk(num);
				}
			}

			// The cleaned number is written back to the PhoneNumber taken from the adapter list.
			number.setNumber(num);
			
			// Blank entries are left out of the saved phones and do not count toward the contact
			// having a number.
			if (!TextUtils.isEmpty(num.trim()))
			{
				contactList.add(number);
				result = contactType;
			}				
		}

		aContactFullInfo.setPhones(contactList);

		// A non-empty SIP address counts as a contact method like a phone number, but it is read
		// only on Gingerbread and later.
		if (Utils.isCompatible(Build.VERSION_CODES.GINGERBREAD))
		{
			String sipAddress = mItem.getSipAddress().getText().toString().trim();
			aContactFullInfo.setSipAddress(sipAddress);

			if (!TextUtils.isEmpty(sipAddress))
			{
				aContactFullInfo.setSipAddress(sipAddress);
				result = contactType;
			}
		}
		
		return result;
	}

	/**
	 * Prefers an enabled primary account of the domain, then the first enabled one, then any
	 * account of the domain. Returns null when none match.
	 */
	private Account getBestAccount4Buddy(String domain)
	{
		IAccountsUiCtrlActions accCtrl = mAccCtrl;
		List<Account> accounts = accCtrl.getAccounts(EAccountType.Sip);

		List<Account> foundAccounts = new ArrayList<Account>();
		List<Account> enabledFoundCoreAccounts = new ArrayList<Account>();
		List<Account> primaryAccounts = new ArrayList<Account>();
		
		// The loop stops at the first enabled primary account found.
		for (Account account : accounts)
		{
			if (account.getStr(EAccSetting.Domain).equals(domain))
			{
				foundAccounts.add(account);
				
				if (account.isEnabled())
				{
					enabledFoundCoreAccounts.add(account);

					if (accCtrl.isPrimaryAccount(account))
					{
							primaryAccounts.add(account);
							break;
					}
				}
			}
		}
		
		Account outAccount = null;
		if (!primaryAccounts.isEmpty())
		{
			outAccount = primaryAccounts.get(0);
		}
		else if (!enabledFoundCoreAccounts.isEmpty())
		{
			outAccount = enabledFoundCoreAccounts.get(0);
		}
		else if (!foundAccounts.isEmpty())
		{
			outAccount = foundAccounts.get(0);
		}
		
		return outAccount;
	}

	/**
	 * Saving contact information to contact list, save contact in case when everything is fine and all inserted data is right,
	 * also if we need to create new buddy in this function we will create buddy also
	 * 
	 * @param aContactFullInfo {@link ContactFullInfo} object which contains all required information about contact 
	 * @param aContactType {@link EValidationResult} of contact which we will create
	 */
	private void saveContact(ContactFullInfo aContactFullInfo, EValidationResult aContactType)
	{		
		// Nothing is stored unless validation returned OK.
		if (aContactType == EValidationResult.OK)
		{
			Context context = Utils.getContext();

			// Buddy changes are decided from the stored contact, fetched before saveContactChanges
			// replaces it. A buddy is added when the contact has an extension and either it is new
			// (id <= 0), it had no extension before, or no buddy exists yet for this extension
			// with domain and account, so a missing buddy is recreated on any save. A buddy is
			// removed when the stored contact had an extension and the new one has none or a
			// different extension with domain.
			ContactFullInfo oldContactData = getContactUICtrl().getFullContactData(mContact.getId());

			//Persist buddy in case it has IMPresence extension
			boolean addBuddy = aContactFullInfo.containsExtension() && (aContactFullInfo.getId() <= 0 
					|| (oldContactData != null && !oldContactData.containsExtension()) 
					|| getBuddyUICtrl().getBuddy(aContactFullInfo.getExtensionWithDomain(), aContactFullInfo.getAccountId()) == null);
			
			// Ensure if extension was erased completely that buddy will be removed
			boolean deleteBuddy = oldContactData != null && oldContactData.containsExtension() 
				&& (!aContactFullInfo.containsExtension() 
						|| (!oldContactData.getExtensionWithDomain().equals(aContactFullInfo.getExtensionWithDomain())));
			
			// Buddy removal and addition run only after the contact itself saved. Removal uses the
			// old account id and extension, so moving an extension to another domain drops the old
			// buddy and adds the new one.
			if (getContactUICtrl().saveContactChanges(mContact, aContactFullInfo))
			{
				if (deleteBuddy)
				{
					getBuddyUICtrl().removeBuddy(oldContactData.getAccountId(), oldContactData.getExtensionWithDomain());
				}
				
				if (addBuddy)
				{
					getBuddyUICtrl().addNewBuddyWithName(aContactFullInfo.getAccountId(), 
							aContactFullInfo.getExtensionWithDomain() /*- sipAddress with domain*/,
							aContactFullInfo.getId() /*- contactId*/,
							aContactFullInfo.getFirstName(),
							aContactFullInfo.getLastName(), "", EAccountType.Sip);

					// Switch the buddy displaying mode to ALL, so the changes will be noticed
					getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.ALL);
				}
				
				// Make sure that type is not lost
				aContactFullInfo.setType(mContact.getType());
				
				MainActivity activity = getMainActivity();
				if (activity != null)
				{
					if (mSettingsCtrl.getBool(ESetting.FeatureRogersNabSync))
					{
						activity.getUIController().getNabSyncUICBase().getUICtrlEvents()
							.syncContacts(NabSyncController.NabSyncTrigger.CONTACTCHANGEINTERNAL);
					}
				}
				
				// Stops onStop from storing state for an edit that is finished.
				// returnToParentScreen also clears the stored state.
				mCollectData = false;
				mPhotoChanged = false;

				CustomToast.makeCustText(context, R.string.tSaveContactSuccessfull, Toast.LENGTH_LONG).show();
				returnToParentScreen(aContactFullInfo);
			}
			else
			{
				CustomToast.makeCustText(context, R.string.tSaveContactFailed, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			showErrorMessage(aContactType);
		}
	}

	/**
	 * Closes presently displayed details screen, i.e. either this screen,
	 * should be invoked after changes to internal contact record are saved, or after editing has been cancelled. 
	 * 
	 * @param aContactFullInfo actual value of a contact record being edited
	 */
	private void returnToParentScreen(ContactFullInfo aContactFullInfo)
	{
		MainActivity act = getMainActivity();
		if (act != null)
		{
			// With an empty back stack the contacts list is shown. Otherwise the saved record
			// becomes the contact for screens, so the parent screen shows the new data, and this
			// screen is removed.
			boolean showUnifiedContacts = act.getScreenManager().getScreenBackStack(EScreenGroup.Contact).isEmpty();
			
			if(showUnifiedContacts)
			{
				act.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
			}
			else
			{
				// Screen is usually going to be removed 
				// we have stored changed data back to contact manager as we will check old contact data in other screens
	        	getContactUICtrl().setContactForScreens(aContactFullInfo);
				
				act.getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
			}

			// A null state makes the next opening of this screen start fresh.
			ScreenStateStorage.ScreenKey currentScreenKey = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID());
			act.getUIController().saveScreenState(currentScreenKey, null);
		}
	}

	/**
	 * Showing message depending on aContactType 
	 * 
	 * @param aContactType {@link EValidationResult} code which depending on us will show current error message
	 */
	private void showErrorMessage(EValidationResult aContactType)
	{
		// Results not listed here, OK included, show no message.
		int textId = R.string.tSaveContactFailed;
		switch (aContactType)
		{
		case UnknownError:
			textId = R.string.tSaveContactFailed;
			break;
		case NoName:
			textId = R.string.tSaveContactFailedName;
			break;
		case NoExtension:
			textId = R.string.tSaveContactFailedExtension;
			break;
		case NoPhoneNumber:
			textId = R.string.tSaveContactErrorNoPhoneNumber;
			break;
		case NoNickname:
			textId = R.string.tSaveContactErrorNoNickname;
			break;
		default:
			return;
		}

		CustomToast.makeCustText(getMainActivity(), textId, Toast.LENGTH_LONG).show();
	}

	// State restoring serviced

	/**
	 * Saving main object of current contact's data like First Name, Last Name, Company, etc and also saving all phones & sip addresses,
	 * together with the state of the phone type and custom label dialogs
	 */
	private void saveScreenState()
	{	    
		// Cleared after a save or cancel, so a finished edit leaves no state behind.
		if (mCollectData)
		{
			ScreenStateStorage.ScreenState state = new ScreenStateStorage.ScreenState();
			ScreenStateStorage.ScreenKey currentScreenKey = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID());
			getMainActivity().getUIController().saveScreenState(currentScreenKey, state);

			ContactFullInfo contactFullInfo = new ContactFullInfo();
			collectScreenData(contactFullInfo);
			state.setData(CONTACT_DATA, contactFullInfo);
			state.setData("mPhotoChanged", mPhotoChanged);

			boolean isPhoneTypeChooserShowed;
			boolean isNewCustomLabelShowed;

			if (mContact != null)
			{ // save contact ID
				state.setData("LoadedContactID", mContact.getId());
			}

			if (mAdapter.getPhoneTypeDialogChooser() != null
					&& mAdapter.getPhoneTypeDialogChooser().getAlertDialogPhoneType() != null)
			{ // save is phone type chooser showed or not
				isPhoneTypeChooserShowed = mAdapter.getPhoneTypeDialogChooser().getAlertDialogPhoneType().isShowing();
				state.setData("isPhoneTypeChooserShowed", isPhoneTypeChooserShowed);
				// Both dialogs record the edited row under the same key "phoneNumberPosition".
				state.setData("phoneNumberPosition", mAdapter.getItemPosition());
			}
			else
			{
				state.setData("isPhoneTypeChooserShowed", false);
			}

			if (mAdapter.getPhoneTypeDialogChooser() != null
					&& mAdapter.getPhoneTypeDialogChooser().getAlertDialogNewCustomLabel() != null)
			{
				AlertDialog dialog =  mAdapter.getPhoneTypeDialogChooser().getAlertDialogNewCustomLabel(); 
				isNewCustomLabelShowed = dialog.isShowing();

				//save input to dialog editext			
				state.setData("isNewCustomLabelShowed", isNewCustomLabelShowed);
				if (isNewCustomLabelShowed)
				{
					state.setData("editTextCustomLabel", mAdapter.getPhoneTypeDialogChooser().getCustomLabelEditText().getText().toString());
					state.setData("phoneNumberPosition",  mAdapter.getItemPosition());
				}
			}
			else
			{
				// save as not showed
				state.setData("isNewCustomLabelShowed", false);				
			}

			if (mContactType != null)
			{ // save is processed edit buddy
				state.setData("mContactType", mContactType);
			}
			state.setData("mDuplicateBuddyDialogShown", mDuplicateBuddyDialogShown);
		}
	}

	/** Restore all parameters of this screen from the saved screen state */
	private void loadSavedScreenState()
	{
		// Saved state is applied only when it holds no valid id (null or below 1), no contact is
		// loaded, or the ids match. State kept for another contact is ignored.
		Integer contactId = null;
		ScreenStateStorage.ScreenState screenState = getMainActivity().getUIController().restoreScreenState(getScreenKey());
		if (screenState != null)
		{
			contactId = (Integer)screenState.getData("LoadedContactID");
		}

		// Set data from ScreenState storage when
		// 1. no valid contact ID is stored or no contact is loaded
		// 2. contact's ID in ScreenState is equal to ID of current loaded contact
		if (screenState != null
				&& (contactId == null || mContact == null|| contactId < 1 || mContact.getId() == (Integer)screenState.getData("LoadedContactID")))
		{
			// universal container to retrieve data from Store State
			Boolean isPhoneTypeChooserShowed;
			Boolean isNewCustomLabelShowed;

			ContactFullInfo contactFullInfo = (ContactFullInfo)screenState.getData(CONTACT_DATA);
			getContactUICtrl().setContactForScreens(contactFullInfo);

			if (screenState.getData("mPhotoChanged") != null)
			{ // restore are photo changed or not
				mPhotoChanged = (Boolean)screenState.getData("mPhotoChanged");
			}

			isPhoneTypeChooserShowed = (Boolean)screenState.getData("isPhoneTypeChooserShowed");
			isNewCustomLabelShowed = (Boolean)screenState.getData("isNewCustomLabelShowed");

			if(isPhoneTypeChooserShowed!= null && isPhoneTypeChooserShowed)
			{ //restore are phone type chooser showed or not
				if(mAdapter.getPhoneTypeDialogChooser() == null)
				{
					mAdapter.createPhoneTypeDialogChooser();
				}
				mAdapter.getPhoneTypeDialogChooser().showPhoneType();
				// saveScreenState writes phoneNumberPosition whenever it records either dialog as
				// showing.
				int pos = (Integer)screenState.getData("phoneNumberPosition");
				mAdapter.setItemPosition(pos);
				mAdapter.setPhoneNumber(pos);
			}

			if(isNewCustomLabelShowed!= null && isNewCustomLabelShowed)
			{
				if(mAdapter.getPhoneTypeDialogChooser() == null)
				{
					mAdapter.createPhoneTypeDialogChooser();
				}

				mAdapter.getPhoneTypeDialogChooser().showNewCustomLabel();

				String customLabel = (String)screenState.getData("editTextCustomLabel");
				int pos = (Integer)screenState.getData("phoneNumberPosition");

				mAdapter.getPhoneTypeDialogChooser().getCustomLabelEditText().setText(customLabel);
				mAdapter.setPhoneNumber(pos);
			}
			

			if (screenState.getData("mContactType") != null)
			{
				mContactType = (ContactEditScreenType)screenState.getData("mContactType");
			}
			
			Boolean duplicateBuddyDialogShown = (Boolean) screenState.getData("mDuplicateBuddyDialogShown");
			if (duplicateBuddyDialogShown != null)
			{
				mDuplicateBuddyDialogShown = duplicateBuddyDialogShown;
			}
		}
	}

	/**
	 * This method completes work with current contact edit view and returns to the parent screen
	 *  if don't need to save changed data and just discard all changes 
	 */
	private void cancelEdit()
	{
		mCollectData = false;
		// Hands back the stored record, which is null for a contact never saved, so the parent
		// sees no unsaved edits.
		returnToParentScreen(getContactUICtrl().getFullContactData(mContact.getId()));
	}

	@Override
    protected void searchContacts(CharSequence aFilterString) {}

    @Override
    protected BaseAdapter getCurrentAdapter() { return null; }
    
    @Override
    public void onAccountsChanged(AccountsChangeInfo changeInfo) {}

    @Override
    public void onPrimaryAccountChanged(Account account) {}
	
    @Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {}

	@Override
	public void onAccountStatusChanged(Account aAccount) {}
}
