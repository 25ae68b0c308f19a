/*
 * Composes and sends outgoing SMS for the controller's last IM session. onCreate resolves the
 * session's contact, either from a stored contact id or by a second contact lookup by address and
 * then by number. It then shows either a "send from" button that picks one of that contact's
 * numbers, or a chips recipient field. Text watchers keep the message field, send button, SMS
 * counter and recipient-limit filter in step through updateMessageTextState, setSMSCounters and
 * updateAbilityToAddRecipients. checkMessageAndSend validates the recipients and the account,
 * clears the fields, and starts one SMS session per recipient before opening the conversation
 * screen. Saved screen state carries focus, body text and recipients, and delayed synthetic taps
 * set focus afterwards.
 */
package com.lanvino.voip.ui.im.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.RecipientEntry;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.EmoticonUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactsAddToExisting;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactsAddToExistingCallback;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.canned.CannedIM;
import com.lanvino.voip.ui.im.canned.ICannedIMChooseCallback;
import com.lanvino.voip.ui.im.canned.ImCannedMessageListAdapter;
import com.lanvino.voip.ui.im.chips.ChipsRecipientAdapter;
import com.lanvino.voip.ui.im.chips.OnClearRunnable;
import com.lanvino.voip.ui.im.chips.OnSelectChipRunnable;
import com.lanvino.voip.ui.im.chips.OnShowContactRunnable;
import com.lanvino.voip.ui.im.conversation.ImMessageScreenOptionsWrapper;
import com.lanvino.voip.ui.im.misc.IMBaseScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * SMS composer screen. It reacts to phone-state events (only the incoming VoIP call state does
 * anything), to clicks and key presses on its views, to canned-message choices, and to the result
 * of the add-existing-contact dialog.
 */
public class ImSmsScreen
	extends IMBaseScreen
	implements View.OnKeyListener,
	           View.OnClickListener,
	           IContactsAddToExistingCallback,
	           ICannedIMChooseCallback,
	       IPhoneUIObserver {

	private static final String LOG_TAG = ImSmsScreen.class.getSimpleName();

	/**
	 * Loaded from the controller's last IM session in onCreate. While sending, each startImSession
	 * call replaces it, so after a send it refers to the session of the last recipient in the
	 * list.
	 */
	private ImSession mImSession;
	
	/**
	 * One index into both mContactPhones and mContactLabels, which are built in the same order.
	 * onCreate resets it to 0, then address matching or the send-from picker changes it, and
	 * checkMessageAndSend reads it to pick the number.
	 */
	private int mSelectedItemPosition;
	/**
	 * Entries have the form "number#type" as built by addContactPhone. getSelectedPhoneNumber and
	 * getSelectedPhoneNumberType split them at the first '#'.
	 */
	private List<String> mContactPhones = new ArrayList<String>();
	/**
	 * Labels of the form "type: number" shown in the send-from picker and on its button. onCreate
	 * splits them at ':' to compare against the session address.
	 */
	private List<String> mContactLabels = new ArrayList<String>();

	// control dialogs
    private ContactsAddToExisting mContAdd2ExistingDlg;
	/**
	 * Dialog references kept so onStop can dismiss them. mErrorDialog is also dismissed on an
	 * incoming VoIP call and set back to null by its own OK button.
	 */
	private Dialog mCannedMsgsDialog;
    private Dialog mErrorDialog;
    private Dialog mMoreOptionsDialog;
    
    // message adapters
    private ImCannedMessageListAdapter mCannedAdapter;
    
	/**
	 * Wrapper over the inflated layout, giving typed access to the recipient field, message text,
	 * buttons, counter and voice input view.
	 */
	private ImSmsScreenWrapper mScreen;

    // Track state to set message limits
    private boolean m_bTooManyRecipients = false;
    
    /**
     * Read from settings in onCreate. When false, anything from '@' onwards is stripped from
     * addresses before they are displayed or stored as contact phones.
     */
    private boolean showUriDomain = false;

	/**
	 * Handler created on the constructing thread. It posts the delayed synthetic taps and keyboard
	 * shows, and onStop removes every pending callback from it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * True while onRestoreScreenState, or while onCreate (the next field), writes the fields.
	 * updateAbilityToAddRecipients and its input filter return early while either is set, so text
	 * put in by code never trips the recipient limit.
	 */
	boolean mIsScreenStateRestoring = false;
	boolean mIsScreenStateCreating = false;
	
	/**
	 * Wires listeners and the chips adapter once per screen object. Everything that depends on the
	 * session is done in onCreate instead.
	 */
	public ImSmsScreen(MainActivity mainActivity) {
		super(mainActivity);

		mScreen = new ImSmsScreenWrapper(getScreenLayout());

		// The key listener on the message field lets onKey catch the back key while the user is
		// typing.
		mScreen.getMessageText().setOnKeyListener(this);
		// contact handling parts
		mScreen.getBtnSendFrom().setOnClickListener(this);
		mScreen.getSendBtn().setOnClickListener(this);

		// contact handling parts
		mScreen.getMessageToBtn().setOnClickListener(this);

        // The chips adapter gets the contacts, settings and phone controller events it needs for
        // recipient autocomplete.
        mScreen.getMessageTo().setAdapter( new ChipsRecipientAdapter( getMainActivity(), getMainActivity()
                .getUIController().getContactsUICBase().getUICtrlEvents(), getMainActivity().getUIController()
                .getSettingsUICBase().getUICtrlEvents(), getMainActivity().getUIController().getPhoneUICBase()
                .getUICtrlEvents(), mScreen.getMessageTo() ) );

        // On IME Next or Done with non-blank recipient text, focus moves to the message body and
        // the action is consumed. Blank text returns false, so the IME's default handling applies.
        // A null event is accepted because soft-keyboard actions may arrive without one.
        mScreen.getMessageTo().setOnEditorActionListener( new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if ( (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE )
                        && (event==null || event.getAction()==KeyEvent.ACTION_DOWN) )
                {
                    // check if chip name is not blank
                    String strTypedNumber = mScreen.getMessageTo().getText().toString().trim();
                    if ( !TextUtils.isEmpty( strTypedNumber ) )
                    {
                        mScreen.getMessageText().requestFocus();
                        return true;
                    }
                }
                return false;
            }
            
        });
        
        // run when chip selected
        mScreen.getMessageTo().setOnSelectChipRunnable( new OnSelectChipRunnable() {

            @Override
            public void run()
            {
                // Focus jumps to the body only when the recipient count is exactly one, that is,
                // after the first chip. Later chips leave focus in the recipient field for more
                // entries. A null input manager counts as not fullscreen.
                if ( mScreen.getMessageTo().getRecipientsCount() == 1 )
                {
                    // open keyboard and jump on message field
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
                    if ( imm == null || !imm.isFullscreenMode() )
                    {
                        // move focus only if the IME is not in fullscreen mode
                        mScreen.getMessageText().requestFocus();
                    }
                }
            }
        } );

        // set run when contact show selected
        mScreen.getMessageTo().setOnShowContactRunnable( new OnShowContactRunnable() {

            // -1 marks a typed entry with no saved contact. Both fields are set by run(long,
            // String) just before it calls run().
            long mContactId = -1;
            String mSelectedText = "";
            
            @Override
            public void run()
            {
                IContactsUICtrlEvents contactsUICtrl = getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
                
                // For an unknown entry, an unsaved contact is built with an empty display name and
                // the selected text as its only phone, and the contact edit screen opens.
                // Otherwise the stored contact is loaded by id, narrowed to int, and the view
                // screen opens.
                if ( mContactId == -1 )
                {
                    // create new contact based on entered number
                    PhoneNumber number = new PhoneNumber();
                    number.setMainType( PhoneNumber.EPhoneNumberType.ePhoneNumber );
                    number.setSubType( 2 );
                    number.setNumber( mSelectedText );
                    
                    ContactFullInfo contactInfo = new ContactFullInfo();
                    contactInfo.setDisplayName( "" );
                    contactInfo.addPhone( number );
                    
                    contactsUICtrl.setContactForScreens( contactInfo );
                    getMainActivity().getScreenManager().showScreen( EScreenContainer.DetailsScreen, EScreen.ContactEditScreen );
                }
                else
                {
                    contactsUICtrl.setContactForScreens( contactsUICtrl.getFullContactData( (int)mContactId ) );
                    getMainActivity().getScreenManager().showScreen( EScreenContainer.DetailsScreen, EScreen.ViewContacts );
                }
            }

            @Override
            public void run( long contactId, String selectedText )
            {
                // Stores the arguments and delegates to the no-argument run, so a later plain
                // run() reuses the last values passed here.
                mContactId = contactId;
                mSelectedText = selectedText;
                
                run();
            }
        } );

        mScreen.getMessageTo().setOnClearRunnable( new OnClearRunnable() {

            @Override
            public void run()
            {
                // clear message body when clear button clicked
                mScreen.getMessageText().clearComposingText();
                // Clearing the recipients also empties the message body, so no text is left behind
                // for a recipient that is gone.
                mScreen.getMessageText().setText( "" );
            }
        } );

        // set controller references used to perform auto complete search and show contact screen properly
        mScreen.getMessageTo().setControllerReferences( getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents(), getMainActivity()
                .getUIController().getPhoneUICBase().getUICtrlEvents() );
        
		// Set before any text watcher is attached, so no counter or state update fires here.
		mScreen.getMessageText().setText("");

        // set custom toolbar title
		TextView title = (TextView)mToolbar.findViewById( R.id.screen_toolbar_title );
		// Default toolbar title. onCreate replaces it with the contact name or the participants,
		// or with this same text as a fallback.
		title.setText( R.string.tSmsStatusBarTickerText );
	}

	@Override
	protected int getLayoutResourceId() {

		return R.layout.im_sms_screen;
	}


	@Override
	public EScreen getScreen() {

		return EScreen.ImSmsScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {

		return EScreenGroup.Im;
	}

	@Override
	protected void onCreate() {
		// Raised before super.onCreate and kept raised while onCreate rewrites the fields, so
		// recipient-limit enforcement stays off until the final line resets it.
		mIsScreenStateCreating = true;
		super.onCreate();
		
		ContactFullInfo contact = null;
        // Contact resolution comes first. A positive contact id loads the full contact. Otherwise,
        // if the second contact source is enabled and the address holds no "#SMS_SESSION#" marker,
        // it is searched by the full address.
        mImSession = mImUICtrl.getLastIMSession();
        String address = mImSession.getRemoteAddress();
		if (mImSession.getContactId() > 0) {
			contact = getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents()
					.getFullContactData(mImSession.getContactId());
		} else if (mSettingsUICtrl.genbandEnabled() && address != null && !address.contains("#SMS_SESSION#")) {
			IGenbandContactUICtrlEvents uICtrlEvents = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents();
        	List<GenbandContactDataObject> genbandContacts = 
        			uICtrlEvents.getContactByAddress(address, mImSession.getAccountId());

        	// If searching by address finds nothing and the address has '@', the part before '@'
        	// is searched as a number. For example "1234@host" is searched again as "1234". The
        	// first match found is converted to ContactFullInfo.
        	if (genbandContacts == null || genbandContacts.isEmpty()) {
        		if (address.contains("@")) {
        			genbandContacts = uICtrlEvents.getContactByNumber(address.substring(0, address.indexOf("@")), mImSession.getAccountId());
        		}
        	}
        	
			GenbandContactDataObject genbandContact = null;
			if (genbandContacts != null && !genbandContacts.isEmpty()) {
				genbandContact = genbandContacts.get(0);
			}
			
			contact = genbandContact != null ? GenbandContactDataConversion.getFriendsContactFullInfo(genbandContact) : null;
        }
		
		// A session with a room never uses the contact name; it shows its participants. A blank
		// title, or one equal to the no-participants text, falls back to the generic SMS title.
		String title = mImSession.getMUCRoom() == null && contact != null ? contact.getDisplayName() : mImSession.getParticipants();
		if (title == null || title.trim().isEmpty() || title.equals(getMainActivity().getString(R.string.tNoParticipants))) {
	    	title = getMainActivity().getString(R.string.tSmsStatusBarTickerText);
	    }
		TextView tvTitle = (TextView)mToolbar.findViewById( R.id.screen_toolbar_title );
	    tvTitle.setText(title);

	    // Watchers and the recipient filter are detached before the fields are rewritten, so the
	    // setText calls below do not run the state and limit logic. Both watchers are attached
	    // again near the end.
	    mScreen.getMessageText().removeTextChangedListener( mMessageTextWatcher );
        mScreen.getMessageTo().removeTextChangedListener( mMessageToWatcher );
        // An empty filter array drops any max-recipients filter left over from an earlier visit to
        // this screen.
        mScreen.getMessageTo().setFilters( new InputFilter[0] );
		
		// Hide if SMS is disabled in settings
		if ( !mSettingsUICtrl.getBool( ESetting.Sms ) )
		{
			// With SMS disabled, the screen removes itself and returns before the phone observer
			// and the watchers are attached.
			getMainActivity().getScreenManager().removeScreen( EScreenContainer.DetailsScreen, false );
			return;
		}
        // observe phone state
        getMainActivity().getUIController().getPhoneUICBase().getObservable().attachObserver( this );

		Log.d( LOG_TAG, "onCreate() called" );

		// Every creation starts again from the first number of the contact.
		mSelectedItemPosition = 0;

        // The 160-character limit is considered only when this feature setting is on.
        // setMessageLimit then lifts or applies it based on the account's SplitSMS flag.
        if ( mSettingsUICtrl.getBool( ESetting.FeatureLimitSMSCompositionLength ) == true )
            setMessageLimit();

        // init recipient list input type depending on recipient count
        initRecipientList();

	    // setup enabling Uri domain feature
		showUriDomain = mSettingsUICtrl.getBool( ESetting.ShowUriDomain );

		/*
		 * If contact was provided, get detailed information about him.
		 * Otherwise the address which we got as a parameter will be
		 * used as a recipient address
		 */
		if (contact != null) {
			// In contact mode the recipient field and both parallel lists are cleared, because
			// they are rebuilt below from this contact alone.
			mScreen.getMessageTo().setText("");
                // clear contact phones because we did our own phones collection
                mContactPhones.clear();

			mContactLabels.clear();
			// Works out which number the session used. For a "#SMS_SESSION#" address the part
			// after the marker is used, without its '@' suffix; for example
			// "x#SMS_SESSION#555@host" gives "555". A part starting with '@' leaves it null, which
			// leads to the first-mobile fallback. A marker with nothing after it keeps the whole
			// address.
			String mobilePhoneStr=null;
			address = mImSession.getRemoteAddress();
			if (mImSession.getRemoteAddress().contains("#SMS_SESSION#")) {
				String []split = mImSession.getRemoteAddress().split("#SMS_SESSION#");
				if (split.length > 1) {
					address = split[1];
					if (!address.startsWith("@")) {
						if (address.contains("@")) {
							mobilePhoneStr = address.substring(0, address.indexOf("@"));
						} else {
							mobilePhoneStr = address;
						}
					}
				} else {
					mobilePhoneStr = address;
				}
	    	} else {
	    		mobilePhoneStr = address;
			}
				

				// A known contact gets the send-from button instead of the free recipient field.
				mScreen.getMessageToLayout().setVisibility( View.GONE );
				mScreen.getBtnSendFrom().setVisibility( View.VISIBLE );

				if (contact.getPhones() != null && !contact.getPhones().isEmpty()) {
					// Phones with empty numbers are skipped before anything is added to either
					// list. This keeps index n of the labels and index n of the phones on the same
					// entry.
					for (PhoneNumber phoneNumber : contact.getPhones()) {
						if (TextUtils.isEmpty(phoneNumber.getNumber())) continue;
						addContactPhone(phoneNumber);
						mContactLabels.add(phoneNumber.getSubTypeString() + ": " + phoneNumber.getNumber());
					}
				}
				
				// add sip address to the list if available
				if (Utils.isCompatible(Build.VERSION_CODES.GINGERBREAD) && !TextUtils.isEmpty(contact.getSipAddress())) {
				    addContactPhone( contact.getSipAddress(), -888 );
					mContactLabels.add(LocalString.getStr(R.string.ce_contact_sip_address_label) + ": " + contact.getSipAddress());
				}

				// Softphones are stored through addContactPhone, which strips the domain unless
				// showUriDomain is set. Their labels use getNumber(showUriDomain), so the label
				// and the stored number agree on that setting.
				if (contact.getSoftphones() != null && !contact.getSoftphones().isEmpty()) {
					for (PhoneNumber softphones : contact.getSoftphones()) {
						if (TextUtils.isEmpty(softphones.getNumber())) continue;
						addContactPhone(softphones);
						mContactLabels.add( LocalString.getStr(R.string.tPhoneTypeSoftphone) + ": " + softphones.getNumber(this.showUriDomain));
					}
				}
				
				// Index 0 is the default selection. The block below replaces it with a label
				// matching the session number, or with the first mobile number.
				if ( mContactLabels.size() > 0 ) {
					mScreen.getMessageToLayout().setVisibility( View.GONE );
					mScreen.getBtnSendFrom().setVisibility( View.VISIBLE );

					mScreen.getBtnSendFrom().setText(mContactLabels.get(mSelectedItemPosition));

					// use the number from the session address if it is in the list
					if (mobilePhoneStr != null) {
						if (mobilePhoneStr.contains("@")) {
							mobilePhoneStr = mobilePhoneStr.substring(0, mobilePhoneStr.indexOf("@"));
						}
						// Each label is compared by the text between its first and second ':',
						// trimmed and cut at '@'. For example "Mobile: 555@host" compares as
						// "555". The loop stops at the first match, and indexOf returns the first
						// equal label, so duplicates resolve to the earliest one.
						for (String l : mContactLabels) {
							String[] spli = l.split(":");
							if (spli.length > 1) {
								String compareTo = spli[1].trim();
								if (compareTo.contains("@")) {
									compareTo = compareTo.substring(0, compareTo.indexOf("@"));
								}
								if (mobilePhoneStr.equals(compareTo)) {
									mScreen.getBtnSendFrom().setText(l);
									mSelectedItemPosition = mContactLabels.indexOf(l);
									break;
								}
							}
						}
					} else {
						// otherwise use the first mobile phone in the list
						for (String l : mContactLabels) {
							String[] spli = l.split(":");
							if (spli[0].equals(LocalString.getStr(R.string.tPhoneTypeMobile))) {
								mScreen.getBtnSendFrom().setText(l);
								mSelectedItemPosition = mContactLabels.indexOf(l);
								break;
							}
						}
					}
				} else {
					// A contact with no usable numbers falls back to the free recipient field,
					// filled with the session address.
					mScreen.getBtnSendFrom().setVisibility( View.GONE );
				mScreen.getMessageToLayout().setVisibility( View.VISIBLE );
				
					// use the address from the contact provided
					address = mImSession.getRemoteAddress();

					// only get the number part of address if no domain is enabled and the address contain "@" sign
					if ( !showUriDomain && address.contains( "@" ) )
						address = Utils.getPartBeforeAtSign( address );

					mScreen.getMessageTo().setText( address );
				}
			}
		else {
			// Without a contact, the field is prefilled with the remote address unless the session
			// user is the "#SMS_SESSION#" marker. An empty field leaves the body disabled through
			// updateMessageTextState.
			mScreen.getBtnSendFrom().setVisibility( View.GONE );
			mScreen.getMessageToLayout().setVisibility( View.VISIBLE );

			if ( mImSession.getRemoteAddress() != null && mImSession.getUser() != null
					&& !mImSession.getUser().equals( "#SMS_SESSION#" ) )
			{
				address = mImSession.getRemoteAddress();

				// only get the number part of address if no domain is enabled and the address contain "@" sign
				if ( !showUriDomain && address.contains( "@" ) )
					address = Utils.getPartBeforeAtSign( address );

				mScreen.getMessageTo().setText( address );
			}
		}

        // add change listener for the message text to dis/enable sms sending
        mScreen.getMessageText().addTextChangedListener( mMessageTextWatcher );
        // Both watchers are attached only after the fields are filled, so from here on user edits
        // drive the state, counter and limit logic.
        mScreen.getMessageTo().addTextChangedListener( mMessageToWatcher );
        
        // Skipped when a restore is pending, because onRestoreScreenState posts its own taps after
        // 400 ms. The down/up pair at (0,0) acts as a tap that focuses the recipient field. If a
        // recipient already exists in either mode, a second tap moves focus to the message body.
        if ( !mImUICtrl.isRestoreSmsScreen() ) {
	        mHandler.postDelayed( new Runnable() {
	            @Override
				public void run() {
	                EditText mto = mScreen.getMessageTo();
	
	                mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
	                    MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
	                mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
	                    MotionEvent.ACTION_UP, 0, 0, 0 ) );
	                
	                // move focus to text field only when a recipient is set
	                if ( !TextUtils.isEmpty( mto.getText() ) || mScreen.getMessageTo().getRecipientsCount() > 0 || mContactLabels.size() > 0 )
	                {
	                    EditText mt = mScreen.getMessageText();
	
	                    mt.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
	                        MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
	                    mt.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
	                        MotionEvent.ACTION_UP, 0, 0, 0 ) );
	                }
	            }
	        }, 200 );
        }

        // set enable state of add recipient button based on current recipients
        mScreen.getMessageToBtn().setEnabled( mScreen.getMessageTo().getRecipientsCount() < mSettingsUICtrl.getInt( ESetting.MaxSmsRecipients ) );
        
        // Cleared last, so watcher callbacks after creation enforce the recipient limit again.
        mIsScreenStateCreating = false;
 	}

    /**
     * Adds a contact as a chip. The number is formatted by the phone controller, and a null data
     * id is passed as 0. A pair without a phone number adds nothing and shows a no-default-number
     * toast.
     */
    private void addContact(ContactDataPhoneNumberPair phone)
    {
        String displayName = phone.contactData.getDisplayNameForAutocomplete();
        int source = phone.contactData.getDisplayNameForAutocompleteSource();
        
        if ( phone.phoneNumber != null )
        {
            String number = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents()
                    .getFormattedNumber( phone.phoneNumber.getNumber(), false );
            String type = phone.phoneNumber.getSubTypeString();
            long dataId = phone.phoneNumber.getDataId() == null ? 0 : phone.phoneNumber.getDataId();
            RecipientEntry entry = RecipientEntry.constructTopLevelEntry( displayName, source, number, 0, type, phone.contactData.getId(), dataId, phone.contactData.getPhotoURI().toString(), true, false );
            
            mScreen.getMessageTo().createChip( number, entry );
        }
        else
        {
            CustomToast.makeCustText( getMainActivity(), R.string.tNoDefaultNumberDefined, Toast.LENGTH_SHORT ).show();
        }
    }

	/**
	 * Detaches the phone observer that onCreate attaches.
	 */
	@Override
	protected void onDestroy()
	{
        getMainActivity().getUIController().getPhoneUICBase().getObservable().detachObserver( this );
        
		super.onDestroy();
	}

	/**
	 * Sets up voice input and refreshes the field states, lets the window resize for the keyboard,
	 * and frees orientation to the user's choice. It also hides the navigation screen. onStop
	 * undoes each of these.
	 */
	@Override
    protected void onStart()
	{
        super.onStart();
        
        setupVoiceInputButton( mScreen.getVoiceInput(), mScreen.getMessageText(), true );
        
        updateMessageTextState();

        getMainActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );

        getMainActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_USER );
        
        //at this time we need the NavigationScreen object
        NavigationScreen navigationScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen( EScreenContainer.NavigationScreen );
        navigationScreen.hideNavigationScreen();
    }

    /**
     * The voice result is applied first, so the counter below counts any text it appended. If
     * reading the length fails, 0 is used, which shows 160.
     */
    @Override
    protected void onRefresh() {

		super.onRefresh();

        processVoiceInput();
        
        int mMsgLength = 0;
        try
        {
            mMsgLength = mScreen.getMessageText().getText().toString().length();
        }
        catch ( Exception ex )
        {
            Log.w( LOG_TAG, "Failed to load initial text length" );
        }
        setSMSCounters( mMsgLength );
	}

	/**
	 * Restores portrait orientation and the unchanged soft-input mode, and shows navigation again.
	 * It drops pending delayed taps so none fire on a stopped screen, closes the chips popups, and
	 * dismisses three of the tracked dialogs.
	 */
	@Override
	protected void onStop() {

		super.onStop();

		getMainActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED );
		getMainActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        //at this time we need the NavigationScreen object
        NavigationScreen navigationScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen( EScreenContainer.NavigationScreen );
        navigationScreen.showNavigationScreen();
        
        // clear any pending callbacks
        mHandler.removeCallbacksAndMessages( null );
        
        mScreen.getMessageTo().clearPopups();
        
        dismissDialog( mContAdd2ExistingDlg );
        dismissDialog( mCannedMsgsDialog );
        dismissDialog( mMoreOptionsDialog );
	}

    /**
     * Records which field has focus, with the recipient field checked first, plus the body text
     * and the recipients through the field's own save. It raises the restore flag so the next
     * onCreate skips its initial taps.
     */
    @Override
    protected void onSaveScreenState( ScreenStateStorage.ScreenState savedState )
    {
        EImSmsScreenFocus focus = EImSmsScreenFocus.ENone;
        
        if ( mScreen.getMessageTo().hasFocus() )
            focus = EImSmsScreenFocus.EMessageTo;
        else
            if ( mScreen.getMessageText().hasFocus() )
            focus = EImSmsScreenFocus.EMessageText;
        
        savedState.setData( "ImSmsScreenFocus", focus );
        savedState.setData( "MessageText", mScreen.getMessageText().getText().toString() );
        
        mScreen.getMessageTo().onSaveScreenState( savedState );
        
        mImUICtrl.setRestoreSmsScreen( true );
    }

    @Override
    protected void onRestoreScreenState( ScreenStateStorage.ScreenState savedState )
    {
        // Acts only when onSaveScreenState has raised the controller's restore flag. That flag is
        // not cleared here.
        if ( savedState != null && mImUICtrl.isRestoreSmsScreen() )
        {
            mIsScreenStateRestoring = true;
            
            Object msgText = savedState.getData( "MessageText" );
            if ( msgText instanceof String )
                mScreen.getMessageText().setText( (String)msgText );
            
            mScreen.getMessageTo().onRestoreScreenState( savedState );
            
            // A missing key gives null, which like ENone or EMessageText takes the else branch.
            // That branch picks the field from whether any recipient exists.
            EImSmsScreenFocus focus = (EImSmsScreenFocus)savedState.getData( "ImSmsScreenFocus" );
            if ( EImSmsScreenFocus.EMessageTo == focus )
                mHandler.postDelayed( new Runnable() {
    
                    @Override
                    public void run()
                    {
                        EditText mto = mScreen.getMessageTo();
    
                        mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
                        mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, 0, 0, 0 ) );
                    }
                }, 400 );
            else
                mHandler.postDelayed( new Runnable() {
                    
                    @Override
                    public void run()
                    {
                        // focus recipient field while no recipient is set, otherwise the text field
                        if ( TextUtils.isEmpty( mScreen.getMessageTo().getText() ) && mScreen.getMessageTo().getRecipientsCount() <= 0 && mContactLabels.size() <= 0 )
                        {
                            EditText mto = mScreen.getMessageTo();
                            mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
                            mto.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, 0, 0, 0 ) );
                        }
                        else
                        {
                            EditText mt = mScreen.getMessageText();
                            mt.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
                            mt.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, 0, 0, 0 ) );
                        }
                    }
                }, 400 );
            
            // Lowered right away, before the posted runnables run 400 ms later. Synthetic taps
            // therefore run with enforcement back on.
            mIsScreenStateRestoring = false;
        }
    }

    /**
     * Back returns to the session list, passing the session's type, and consumes the key. Every
     * other key goes to the base screen.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		boolean res = true;
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mImUICtrl.setSessionType(mImSession.getSessionType());
			getMainActivity().getScreenManager().showScreen(
				EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false );
		}
		else
			res = super.onKeyDown(keyCode, event);
	
		return res;
	}
	
	/**
	 * The add-recipient and send buttons take the brand default colour, on top of the base
	 * mappings.
	 */
	@Override
	protected void mapColoringViews() {
		super.mapColoringViews();
	
		addColorViewMapping(R.id.im_sms_screen_btnMessageTo, null, ESetting.ColorBrandDefault);
	    addColorViewMapping(R.id.im_sms_screen_ibSend, null, ESetting.ColorBrandDefault);
	}

	/**
	 * Handles only the first back press (repeat count 0) from the message field. Other keys return
	 * false, so they are typed normally.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
	
		Log.d(LOG_TAG, "onKey code " + keyCode + " event " + event);
	
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Log.d(LOG_TAG, "SMS Abandoned - delete session");
		    	if (mImSession == null) {
					Log.d(LOG_TAG, "mImSession is null");
				}
				// A session with no messages at all is deleted as abandoned. The body and the
				// recipients are cleared in every case.
				boolean bClean = (mImSession.getNumberOfTotalMessages() == 0);
				if (bClean)
					mImUICtrl.deleteImSession(mImSession);
				
				mScreen.getMessageText().clearComposingText();
				mScreen.getMessageText().setText("");
				mScreen.getMessageTo().clear();
				
				// If removing the details screen returns null, the session list screen is shown in
				// its place.
				if (getMainActivity().getScreenManager().removeScreen( EScreenContainer.DetailsScreen, false ) == null) {
					mImUICtrl.setSessionType(mImSession.getSessionType());
					getMainActivity().getScreenManager().showScreen(
						EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false );
				}
				handled = true;
			}
		}
		return handled;
	}

    @Override
    protected boolean onPrepareOptionsMenu( Menu menu )
    {
	    super.onPrepareOptionsMenu( menu );

	    // The canned-messages item is added on each prepare, set to never show as an action.
	    menu.add( 0, R.id.miSmsCannedMessages, 0, R.string.tCannedIM ).setShowAsAction( MenuItem.SHOW_AS_ACTION_NEVER );

	    return true;
    }

    @Override
    protected boolean onOptionsItemSelected( MenuItem item )
    {
	    boolean handled = true;
	    
	    // Canned messages open only when the body is enabled, which requires a recipient.
	    // Otherwise a no-recipients toast is shown. The more-options item opens its dialog, and
	    // any other item goes to the base screen.
	    if ( item.getItemId() == R.id.miSmsCannedMessages )
	    {
	        // show canned message if message field is enable, else show error popup
	        if ( mScreen.getMessageText().isEnabled() )
	            displayCannedIM();
	        else
	            CustomToast.makeCustText( getMainActivity(), R.string.tNoRecipientsMessage, Toast.LENGTH_LONG ).show();
	    }
	    else
            if ( item.getItemId() == R.id.miSmsMoreOptions )
            {
                displayMoreOptionsDialog();
            }
            else
	            handled = super.onOptionsItemSelected( item );

	    	    return handled;
    }

    @Override
	public void onClick(View v) {

		// Dispatches by view id: send-from picker, send, add recipient, the canned newline row,
		// and the canned option in the more-options dialog.
		if ( v.getId() == mScreen.getBtnSendFrom().getId() )
		{
			// select recipient number for a contact with multiple numbers.
			CharSequence[] items = new CharSequence[mContactLabels.size()];
			// Labels are copied in list order, so the picker's positions equal
			// mSelectedItemPosition. Choosing an entry updates the index and the button text, then
			// dismisses the picker.
			for (int n = 0; n < mContactLabels.size(); n++) {
				items[n] = mContactLabels.get(n);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
			builder.setSingleChoiceItems(items, mSelectedItemPosition, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
						// Indicate the selection only
						mSelectedItemPosition = item;
						mScreen.getBtnSendFrom().setText(mContactLabels.get(mSelectedItemPosition));
						
						dismissDialog((Dialog)dialog);
				}
			});

			AlertDialog alert = builder.create();
			mDialogUICtrl.show(alert);
		}
		else
            if ( v.getId() == mScreen.getSendBtn().getId() )
            {
                checkMessageAndSend();
            }
			// check for add numbers
			else
			    if (v.getId() == mScreen.getMessageToBtn().getId())
			{
				try
				{
                    // The themed style is passed only on API levels up to GINGERBREAD_MR1;
                    // otherwise 0 is passed.
                    int theme = 0;
                    if ( Utils.getApiLevel() <= Build.VERSION_CODES.GINGERBREAD_MR1 )
                    {
                        // use Themes
                        theme = R.style.CustomDialog_v10;
                    }
				    
					mContAdd2ExistingDlg = new ContactsAddToExisting(getMainActivity(), this, null, theme);
					getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mContAdd2ExistingDlg, true);
				}
				catch (Exception ex)
				{
					Log.e( LOG_TAG, "caught exception #01" );
					// Any failure while building or showing the dialog is logged and rethrown
					// unchecked.
					throw new RuntimeException(ex);
				}
			}
			else
			    if ( v.getId() == R.id.canned_im_actions_llCannedIM_newLine )
			    {
			        // The inserted text is the tag of the newline row's text view, appended at the
			        // end of the body.
			        String cannedText = mCannedMsgsDialog.findViewById( R.id.canned_im_actions_tvCannedIM_newLine ).getTag().toString();
			        mScreen.getMessageText().append( cannedText );
			        dismissDialog( mCannedMsgsDialog );
			        showSoftKeyboard();
			    }
			    // handle view canned im action in more option dialog
				else if ( v.getId() == R.id.im_msgscr_opt_layoutCannedMsg )
				{
				    // show canned message if message field is enable, else show error popup
				    if ( mScreen.getMessageText().isEnabled() )
				        displayCannedIM();
				    else
				        CustomToast.makeCustText( getMainActivity(), R.string.tNoRecipientsMessage, Toast.LENGTH_LONG ).show();

				    // The more-options dialog is dismissed whether or not the canned list opened.
				    dismissDialog( mMoreOptionsDialog );
				}
	}

    /**
     * Takes the voice result from the controller, passing true. A blank body is replaced by it;
     * otherwise it is appended after a space, so "hello" and "world" give "hello world". Focus
     * moves to the body only when there was a result.
     */
    public void processVoiceInput()
    {
        // handle voice input
        String voiceInputResult = mImUICtrl.getVoiceInputResult( true );
        String oldMessageTxt = mScreen.getMessageText().getText().toString();
        if ( !TextUtils.isEmpty( voiceInputResult ) )
        {
            if ( oldMessageTxt == null || oldMessageTxt.trim().isEmpty() )
                mScreen.getMessageText().setText( voiceInputResult );
            else
                mScreen.getMessageText().setText( oldMessageTxt + ' ' + voiceInputResult );
            
            mScreen.getMessageText().requestFocus();
        }
    }
    
    private void displayCannedIM()
    {
        // Does nothing for a session with a room that is not active. Otherwise a new dialog is
        // built each time, replacing the old reference.
        if ( mImSession != null && mImSession.getMUCRoom() != null && !mImSession.getMUCRoomActive() )
            return;
        
        if ( Utils.getApiLevel() <= Build.VERSION_CODES.GINGERBREAD_MR1 )
        {
            // use Themes
            mCannedMsgsDialog = new Dialog( getMainActivity(), R.style.CustomDialog_v10);
        }
        else
            mCannedMsgsDialog = new Dialog( getMainActivity() );
        mCannedMsgsDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        mCannedMsgsDialog.setContentView( R.layout.canned_im_actions );

        // on click new line
        mCannedMsgsDialog.findViewById( R.id.canned_im_actions_llCannedIM_newLine ).setOnClickListener( this );
        
        LinearLayout listLayout = (LinearLayout)mCannedMsgsDialog.findViewById( R.id.canned_im_actions_lvMessages );
        
        mCannedAdapter = new ImCannedMessageListAdapter( getMainActivity(), listLayout, this );
        
        fillCannedIM();
        
        ViewGroup allViews = (ViewGroup)mCannedMsgsDialog.findViewById( android.R.id.content );
        ArrayList<ColoringData> coloringData = new ArrayList<ColoringData>();
        // Only the newline row is coloured here, with the selection colour.
        coloringData.add( new ColoringData( R.id.canned_im_actions_llCannedIM_newLine, null, ESetting.ColorSelection,
                ColoringHelper.EColoringMode.Simple, true ) );
        ColoringHelper.colorViews( allViews, coloringData );

        getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show( mCannedMsgsDialog );
    }

    /**
     * Append canned messages to the CannedIM list
     */
    private void fillCannedIM()
    {
        // Reads string resources tCannedIM1 to tCannedIM10 in order and skips empty ones. The list
        // keeps its order, drops gaps, and never holds more than ten entries.
        ArrayList<CannedIM> cannedIM = new ArrayList<CannedIM>();

        CannedIM canned = null;
        String resName;
        for ( int i = 1; i <= 10; i++ )
        {
            canned = new CannedIM();
            resName = Utils.getResourceString( "tCannedIM" + i );
            if ( !TextUtils.isEmpty( resName ) )
            {
                canned.setMessage( resName );
                cannedIM.add( canned );
            }
        }
        mCannedAdapter.assignData( cannedIM );
    }
        
    /**
     * Method called by the adapter when we select a CannedIM message
     * @param message the selected CannedIM message
     */
    @Override
    public void onCannedIMChosen( String message )
    {
        // A newline is added only when the body has non-blank text, so a body of "Hi" plus the
        // chosen "On my way" becomes "Hi\nOn my way".
        String msgText = mScreen.getMessageText().getText().toString().trim();
        if ( msgText.length() > 0 )
            mScreen.getMessageText().append( "\n" );
        
        mScreen.getMessageText().append( message );
        dismissDialog( mCannedMsgsDialog );
        
        showSoftKeyboard();
    }
    
    // show software keyboard after delay (to support chaining actions)
    private void showSoftKeyboard()
    {
        // Saves the selection, taps the body to focus it and bring up the keyboard, then restores
        // the selection. The tap at (0,0) would otherwise move the caret.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int start = mScreen.getMessageText().getSelectionStart();
                int end = mScreen.getMessageText().getSelectionEnd();
                
                mScreen.getMessageText().dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
                mScreen.getMessageText().dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, 0, 0, 0 ) );

                mScreen.getMessageText().setSelection( start, end );
            }
        }, 200 );
    }
    
    /**
     * Method called when an existing contact was selected
     * 
     * @param contact the selected contact
     */
    @Override
    public void onExistingContactSelected( ContactFullInfo contact, String owner )
    {
        // A null contact is ignored. Otherwise the contact's default number becomes a chip, and
        // the body state is refreshed because a recipient now exists.
        if ( contact != null )
        {
            IContactsUICtrlEvents contCtrl =
                getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
            
            // get default phone
            PhoneNumber defaultNumber = contCtrl.getDefaultPhoneNumberForContact( contact );
            addContact( new ContactDataPhoneNumberPair( contact, defaultNumber ) );
            
            updateMessageTextState();
        }
    }

    @Override
    public void onUIEventCallback( int eventId, Object[] params )
    {
    }

    /**
     * On incoming call clear recipient focus and dismiss the error dialog
     */
    @Override
    public void onPhoneStatusChanged(
        IPhoneUIEvents.EPhoneUIState status, Object[] args )
    {
        // Every state other than eIncomingVoipCall is ignored.
        switch ( status )
        {
            case eIncomingVoipCall:
            {
                mScreen.getMessageTo().clearFocus();
                
                if ( mErrorDialog != null && mErrorDialog.isShowing() )
                    mErrorDialog.dismiss();

                break;
            }
            default:
       	        break;
        }
    }

    /**
     * This and the remaining observer callbacks below are empty; the screen reacts to no other
     * phone events.
     */
    @Override
    public void onPhoneUIShutdown()
    {
    }

    @Override
    public void onNewCommLog( ICommLog commLog )
    {
    }

    @Override
    public void onGoodQualityProven()
    {
    }

    @Override
    public void onPktLossInfo( int pktLoss )
    {
    }

    @Override
    public void onNoAudioFix( CallData callData, INetworkCtrlObserver.EConnType connType )
    {
    }

    @Override
    public void onSetPhoneNumber( String number )
    {
    }

    @Override
    public void onSetAddCallPhoneNumber( String number )
    {
    }

    @Override
    public void onPoorNetworkQuality( boolean poor )
    {
    }

    @Override
    public void onDataConnectionStatusChanged( INetworkCtrlObserver.EConnType connType )
    {
    }

    @Override
    public void onWiredHeadsetStateChanged( boolean plugged )
    {
    }

    public void onMicrophoneMuteStateChanged()
    {
    }

    @Override
    public void onMissedCall()
    {
    }

    @Override
    public void OnCallDataUpdated( CallData callData )
    {
    }

    @Override
    public void onServiceStatusChanged( IConnectivityCtrlObserver.EServiceState state )
    {
    }

    @Override
    public void onForceCallUi()
    {
    }

    @Override
    public void onCallQualityChanged( int quality )
    {
    }

    @Override
    public void onNativeCallTerminated()
    {
    }

    @Override
    public void onBlueToothStateChanged( boolean connected )
    {
    }
    
    // update message text state depending on recipient number
    private void updateMessageTextState()
    {
        // enable/disable message text and voice input invitation
        if ( TextUtils.isEmpty( mScreen.getMessageTo().getText().toString().trim() ) && mScreen.getBtnSendFrom().getVisibility() == View.GONE )
        {
            // Body, voice input and send are disabled only when the recipient text is blank and
            // the send-from button is hidden, meaning neither mode has a recipient.
            mScreen.getMessageText().setEnabled( false );
            // hide voice input
            mScreen.getVoiceInput().setVisibility( View.GONE );
            // disable send button
            mScreen.getSendBtn().setEnabled( false );
        }
        else
        {
            // With a recipient, send is enabled as soon as the body has any character, whitespace
            // included.
            mScreen.getMessageText().setEnabled( true );
            
            // show/hide voice input
            setupVoiceInputButton( mScreen.getVoiceInput(), mScreen.getMessageText(), true );
            // enable disable send button based on text length
            if( mScreen.getMessageText().getText().toString().length()<1 )
                    mScreen.getSendBtn().setEnabled(false);
            else
                mScreen.getSendBtn().setEnabled(true);
        }
    }

    /**
     * Watcher updating send state and SMS counter when message text changes
     */
    TextWatcher mMessageTextWatcher = new TextWatcher()
    {
        // Holds the full text captured in onTextChanged. afterTextChanged uses its length for the
        // counter.
        private String mNewText;
        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
            mNewText = s.toString();
        }
        
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
        }

        @Override
        public void afterTextChanged( Editable s )
        {
            updateMessageTextState();
            setSMSCounters( mNewText.length() );
        }
    };

    /**
     * Watcher checking if recipient number is entered
     */
    TextWatcher mMessageToWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
        }
        
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
        }

        @Override
        public void afterTextChanged( Editable s )
        {
            // Order: body and send state first, then the too-many flag that checkMessageAndSend
            // reads, then the add button and input filter.
            updateMessageTextState();

            checkForTooManyRecipients();
            // Handle add button disable/enable and filter user input if Max SMS Receipients reached
            updateAbilityToAddRecipients();
        }
    };
    
    /**
     * Skipped during create and restore, and while the recipient field is not focused, so the
     * button and filter keep their previous state in those cases.
     */
    private void updateAbilityToAddRecipients()
    {
        if ( mIsScreenStateRestoring || mIsScreenStateCreating )
            return;
        
        if ( mScreen.getMessageTo().isFocused() )
        {
            final int iMaxRecips = mSettingsUICtrl.getInt( ESetting.MaxSmsRecipients );
            // A count equal to the maximum already blocks adding, although
            // checkForTooManyRecipients only flags counts above it. For example, with a maximum of
            // 5 and five chips, the add button is disabled.
            boolean bMoreRecipients = mScreen.getMessageTo().getRecipientsCount() < iMaxRecips;
            
            mScreen.getMessageToBtn().setEnabled( bMoreRecipients );
            
            if ( !bMoreRecipients )
            {
                // disable Keyboard input
                String strError = String.format( getMainActivity().getString( R.string.tMaxSmsRecipientsCountReached ), iMaxRecips );
                final CustomToast toast = CustomToast.makeCustText( getMainActivity(), strError, Toast.LENGTH_LONG );

                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
                    {
                        if ( mIsScreenStateRestoring || mIsScreenStateCreating )
                            return source;
                        
                        // Rejects a non-empty insertion at any position after 0 by replacing it
                        // with an empty string, then shows the toast and the keyboard. Deletions
                        // (empty source) and insertions at position 0 pass through.
                        if ( source.length() > 0 && dstart > 0 )
                        {
                            toast.show();
                            showSoftKeyboard();
                            source = "";
                        }

                        return source;
                    }
                };
                
                // show keyboard again, to allow removing recipienrs. Will be visible only if not displayed
                showSoftKeyboard();

                mScreen.getMessageTo().setFilters( new InputFilter[] {filter} );
            }
            else
            {
                // Below the limit, an empty filter array removes the blocking filter again.
                mScreen.getMessageTo().setFilters( new InputFilter[0] );
            }
        }
    }

    /**
     * Validate recipients and send the SMS to each of them
     * If sent, return true
     */
    private boolean checkMessageAndSend()
    {
        // Returns false after any failed check, usually after showing an error, and true only
        // after every recipient has been sent the message.
        boolean bResult = false;
        List<String> recipients = new ArrayList<String>();
        List<String> invalidRecipients = new ArrayList<String>();
        
        // The flag set by the recipient watcher blocks sending with a toast and returns focus to
        // the recipients.
        if ( m_bTooManyRecipients )
        {
            // Show Error
            String strError = String.format( getMainActivity().getString( R.string.tExceededRecipientLimit ), mSettingsUICtrl.getInt( ESetting.MaxSmsRecipients ) );
            CustomToast.makeCustText( getMainActivity(), strError, Toast.LENGTH_LONG ).show();

            mScreen.getMessageTo().requestFocus();

            return bResult;
        }

        // Recipient-field mode. A LinkedHashSet removes duplicate numbers and keeps their
        // first-seen order. An empty body returns silently without an error.
        if ( mScreen.getMessageToLayout().getVisibility() == View.VISIBLE )
        {
            // gather valid recipient numbers
            List<String> recipientsRaw = new ArrayList<String>(new LinkedHashSet<String>(mScreen.getMessageTo().getNumbers()));
            if ( mScreen.getMessageText().getText().toString().length() <= 0 )
                return bResult;

            // check recipient list was not empty
            if ( recipientsRaw.size() == 0 )
            {
                displayErrorDialog( R.string.tInvalidRecipientsDialogTitle, R.string.tInvalidRecipientsDialogMessage );
                
                return bResult;
            }
            
            // check recipient numbers validity
            for ( int i = 0; i < recipientsRaw.size(); i++ )
            {
                String phoneNumber = recipientsRaw.get( i );
                if ( phoneNumber != null )
                {
                    // The domain is cut off, then the number is sanitized to a leading '+' and
                    // digits, so "+1 (555) 0100" becomes "+15550100". A single entry that
                    // sanitizes to empty fails the whole send.
                    phoneNumber = getSanitizedSmsNumber( Utils.getPartBeforeAtSign( phoneNumber ) );
                    if ( !TextUtils.isEmpty( phoneNumber ) )
                    {
                        recipients.add( phoneNumber );
                    }
                    else
                    {
                        invalidRecipients.add( recipientsRaw.get( i ) );
                    }
                }
            }

            if ( recipients.size() < 1 || invalidRecipients.size() > 0 )
            {
                displayErrorDialog( R.string.tInvalidRecipientsDialogTitle, R.string.tInvalidRecipientsDialogMessage );
                
                return bResult;
            }
        }
        else
        {
            // use selected phone number as recipient
            int phoneType;
            // Send-from mode uses the number at the selected index.
            String phoneNumber = getSelectedPhoneNumber( mSelectedItemPosition );
            // SIP address (-888) and -999 entries are not dial strings, so they only need to be non-empty
            boolean bNonDialEntry = !TextUtils.isEmpty( phoneNumber ) && ( getSelectedPhoneNumberType( mSelectedItemPosition ) == -888 || getSelectedPhoneNumberType( mSelectedItemPosition ) == -999 );
            // check if number is valid
            if ( !bNonDialEntry && !PhoneNumberUtils.isWellFormedSmsAddress( phoneNumber ) )
            {
                displayErrorDialog( R.string.tInvalidRecipientsDialogTitle, R.string.tInvalidRecipientsDialogMessage );
                
                return bResult;
            }
            
            phoneType = getSelectedPhoneNumberType( mSelectedItemPosition );
            // keep only digits unless the number is a SIP address (-888) or of type -999
            if ( phoneType != -888 && phoneType != -999 )
            {
                // build only from digit
                StringBuilder digitBuilder = new StringBuilder( phoneNumber.length() );
                // iterate over number characters
                for ( int i=0; i<phoneNumber.length(); ++i )
                {
                    // Digits are kept and everything else is dropped, '+' included. For example
                    // "+1 555-0100" becomes "15550100".
                    if ( Character.isDigit( phoneNumber.charAt( i ) ) )
                    {
                        digitBuilder.append( phoneNumber.charAt( i ) );
                    }
                }
                
                recipients.add( digitBuilder.toString() );
            }
            else
            {
                recipients.add( phoneNumber );
            }
        }

        // Also covers send-from mode, where an entry that is not a dial string can still add an
        // empty number.
        if ( recipients.size() < 1 )
        {
            displayErrorDialog( R.string.tInvalidRecipientsDialogTitle, R.string.tInvalidRecipientsDialogMessage );

            return bResult;
        }
        
        String messageText = mScreen.getMessageText().getText().toString();
        if ( messageText.length() <= 0 )
        {
            return bResult;
        }
        
        // Stays empty when the account is not found. The registration and IsSMS check is then
        // skipped too.
        String domain = "";

        Account acct = mAccountsUICtrl.getAccount(mImSession.getAccountId());
        
        if (acct != null) {
        	domain = acct.getStr(EAccSetting.Domain);
        	// The account must have IsSMS set and be in Registered or RegisteredOutboundOnly
        	// status. Any other status shows a toast and returns false.
        	if ( !acct.getBool( EAccSetting.IsSMS ) ||
	        	   !( acct.getAccountStatus() == EAccountStatus.Registered ||
	                  acct.getAccountStatus() == EAccountStatus.RegisteredOutboundOnly ) )
	        {
                // account cannot send SMS, inform the user
	            CustomToast.makeCustText( getMainActivity(), R.string.tNoBuddiesToastAccountsSMS, Toast.LENGTH_SHORT ).show();
	            return bResult;
	        }
        }

        // clear texts to avoid sending messages twice
        mScreen.getMessageText().setText( "" );
        // Both fields are cleared before the send loop; the recipients are already copied into the
        // list. The watchers fire and disable send.
        mScreen.getMessageTo().setText( "" );
        
        // hide software keyboard
        InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( getScreenLayout().getWindowToken(), 0 );

		for (int n = 0; n < recipients.size(); ++n) {
			String uri = "";

			// A bare number gets "@" plus the account domain, giving "number@domain", or "number@"
			// if no account was found. Entries that already contain '@' are used unchanged.
			if (!recipients.get(n).contains("@"))
				uri = String.format("%s@%s", recipients.get(n), domain);
			else
				uri = recipients.get(n);

	        // Each recipient gets its own SMS session, started on the account id of the current
	        // mImSession. The last one becomes the last session, which the conversation screen
	        // opened below shows.
	        mImSession = mImUICtrl.startImSession( mImSession.getAccountId(), uri, ImSession.ESessionType.eSMS );

            // add emoticon decoding method
            if ( Controllers.get().settings.getBool( ESetting.FeatureInsertUnicodeEmoticons ) == true )
            {
                // With the feature setting on, the text passes through
                // EmoticonUtils.injectEmoticons before each send.
                messageText = EmoticonUtils.injectEmoticons( messageText );
            }
            
	        mImUICtrl.sendMessage( new InstantMessage( mImSession, InstantMessage.EInstantMessageType.Outgoing, messageText ) );
	        mImUICtrl.setLastIMSession(mImSession);
		}

		getMainActivity().getScreenManager().showScreen( EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false );

        CustomToast.makeCustText( getMainActivity(), R.string.tMessageSent, Toast.LENGTH_SHORT ).show();
        
		bResult = true;

    	return bResult;
    }
    
    /**
     * Keeps a '+' only when nothing has been kept yet, plus every digit and every '@'. For example
     * "+1 (555) 0100" gives "+15550100", and "1+2" gives "12".
     */
    private String getSanitizedSmsNumber( String phNum )
    {
        StringBuilder sBuilder1 = new StringBuilder( phNum.length() );
        
        for( int i = 0, nCount = phNum.length(); i< nCount; ++i )
        {
            char ch = phNum.charAt( i );
            if ( ch == '+' && sBuilder1.length() == 0 )
                sBuilder1.append( ch );

            if ( Character.isDigit( ch ) )
            {
                sBuilder1.append( ch );
            }
            
            if ( ch == '@' )
                sBuilder1.append( ch );
        }
        
        return sBuilder1.toString();
            
    }
    
    private void displayErrorDialog(int title, int description)
    {
        // Shown directly rather than through the dialog controller. OK dismisses it, focuses the
        // recipients again and clears the reference that the incoming-call handler checks.
        mErrorDialog = new AlertDialog.Builder( getMainActivity() )
            .setTitle( title )
            .setMessage( description )
            .setNeutralButton( android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int which )
                {
                    dialog.dismiss();
                    
                    mScreen.getMessageTo().requestFocus();

                    mErrorDialog = null;
                }
            }
        ).create();
        mErrorDialog.show();
    }

    /**
     * Update visual representation of message length counter
     * @param chars message length, negative to read it from the message field
     */
    private void setSMSCounters( int chars )
    {
        // A negative count means the length is read from the message field itself.
        if ( chars < 0 )
            chars = mScreen.getMessageText().getText().length();

        // Counts 160-character messages and what is left in the last one. For 0 characters:
        // (-1)/160 truncates to 0, so 1 message and 160 left. For 160 characters: 1 message and 0
        // left. For 161: 2 messages and 159 left, shown as "159 / 2".
        int messages = (chars-1)/160 + 1;
        int leftchars = 160 - (chars - (messages-1)*160);

        String countText = leftchars + "";

        if ( messages > 1 )
            countText += " / " + messages;
        
        mScreen.getCounter().setText( countText );
    }
    
    /**
     * Checks if too many recipients selected
     */
    protected void checkForTooManyRecipients()
    {
        // Recomputed from scratch on each call. Only a count strictly above the maximum sets the
        // flag; a count equal to it is allowed.
        int iMaxSMSRecipients = mSettingsUICtrl.getInt( ESetting.MaxSmsRecipients );
        m_bTooManyRecipients = false;
        
        if ( mScreen.getMessageTo().getRecipientsCount() > iMaxSMSRecipients )
            m_bTooManyRecipients = true;
    }

    /*
     * Initialize input type for recipient list
     */
    private void initRecipientList()
    {
        // disable keyboard input if Max SMS Recipients exceeded, else use multi line visible text input
        if ( mScreen.getMessageTo().getRecipientsCount() > mSettingsUICtrl.getInt( ESetting.MaxSmsRecipients ) )
            mScreen.getMessageTo().setInputType( InputType.TYPE_NULL );
        else
            mScreen.getMessageTo().setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
    }

    /*
     * Limit message to 160 chars unless the session's account splits SMS
     */
    private void setMessageLimit()
    {
        // With no session or no account, the body's filters are left as they were.
        Account acc;
        
        if ( mImSession != null )
        {
           acc = mAccountsUICtrl.getAccount(mImSession.getAccountId());
            
            if ( acc != null )
            {
                // no length limit if the account is set to split
                if ( acc.getBool( EAccSetting.SplitSMS ) == true )
                    {
                        // A SplitSMS account gets no filter at all; otherwise the body is capped
                        // at 160 characters.
                        mScreen.getMessageText().setFilters( new InputFilter[0] );
                    }
                else
                    {
                        InputFilter[] inputFilter = new InputFilter[1];
                        inputFilter[0] = new InputFilter.LengthFilter( 160 );
                        mScreen.getMessageText().setFilters( inputFilter );
                    }
            }
        }
    }

    /**
     * A null PhoneNumber is ignored. The number's subtype becomes the stored type.
     */
    private void addContactPhone( PhoneNumber pn )
    {
        if ( pn != null )
            addContactPhone( pn.getNumber(), pn.getSubType() );
    }
    
    // stores the phone as "number#type"
    private void addContactPhone( String number, int phoneType )
    {
        
    	// Empty numbers are dropped. Callers skip them before adding a label as well, keeping the
    	// two lists aligned. With showUriDomain off, ("555@host", -888) is stored as "555#-888".
    	if ( !TextUtils.isEmpty( number ) )
    	{
    		if (!showUriDomain && number.contains("@")) {
    			number = number.substring(0, number.indexOf("@"));
    		}
			mContactPhones.add(number + "#" + phoneType);
    	}
    }
    
    /**
     * Returns the text before the first '#', so "555#2" gives "555". An empty list logs an error
     * and returns an empty string.
     */
    private String getSelectedPhoneNumber( int index )
    {
    	String phone = "";
    	if ( mContactPhones != null && !mContactPhones.isEmpty()) {
        	phone = mContactPhones.get( index );
    		if (phone != null)
    			return phone.substring(0, phone.indexOf("#"));
    	}
    	
        Log.e( LOG_TAG, "Unexpected case, getSelectedPhoneNumber() index=" + index );

        return "";
    }

    /**
     * Parses the text after the first '#', so "555#-888" gives -888. A missing '#' or a parse
     * failure logs an error and returns -1.
     */
    private int getSelectedPhoneNumberType( int index )
    {
		String phone = "";
    	if ( mContactPhones != null )
    	{
    		phone = mContactPhones.get( index ); 
			if (phone != null && phone.contains("#")) {
				try {
				    return Integer.parseInt(phone.substring(phone.indexOf("#") + 1, phone.length()));
				} catch (Exception e) {}
			}
		}
		
		Log.e( LOG_TAG, "Unexpected case - getSelectedPhoneNumberType() phone = " + phone + " index=" + index );

    	return -1;
    }
    
    /**
     * Create dialog showing element options
     */
    private void displayMoreOptionsDialog()
    {
        // Reuses the conversation screen's options layout. Contact info, file share and their
        // dividers are hidden, leaving the canned-message row, whose clicks go to onClick.
        mMoreOptionsDialog = new Dialog( getMainActivity() );
        mMoreOptionsDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        mMoreOptionsDialog.setContentView( R.layout.im_message_screen_options );
        
        ImMessageScreenOptionsWrapper options = new ImMessageScreenOptionsWrapper( mMoreOptionsDialog );
        
        // hide contact info and file share options
        options.getContactInfoLayout().setVisibility( View.GONE );
        options.getFileShareLayout().setVisibility( View.GONE );
        options.getCannedMsgLayout().setVisibility( View.VISIBLE );
        options.getTitleText().setText( R.string.tMore );
        // set click listener for canned im option
        options.getCannedMsgLayout().setOnClickListener( this );

        List<ColoringData> coloringList = new ArrayList<ColoringData>();
        // The title bar uses the nav bar colour, with inverse colouring for its text. The canned
        // row uses the selection colour, and its image uses the brand tint.
        coloringList.add( new ColoringData( options.getTitleLayout().getId(), null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Simple, false ) );
        coloringList.add( new ColoringData( options.getTitleText().getId(), null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse, false ) );
        coloringList.add( new ColoringData( options.getCannedMsgLayout().getId(), null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true ) );
        coloringList.add( new ColoringData( options.getCannedMsgImage().getId(), ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false ) );
        ColoringHelper.colorViews( (ViewGroup)mMoreOptionsDialog.findViewById(android.R.id.content), coloringList );
        
        options.getCallDivider().setVisibility( View.GONE );
        options.getContactInfoDivider().setVisibility( View.GONE );
        options.getFileShareDivider().setVisibility( View.GONE );
        
        mDialogUICtrl.show( mMoreOptionsDialog );
    }
    
    /**
     * Values stored under the "ImSmsScreenFocus" key, saying which field to focus after a restore.
     */
    public enum EImSmsScreenFocus {
    	 ENone,
    	 EMessageTo,
    	 EMessageText
    }
    	
}
