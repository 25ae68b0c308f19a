/*
 * Shows an XMPP buddy's vCard, meaning avatar, name, JID, organisation, email, phone numbers and
 * presence, with an editable display name and buttons for IM and email. The constructor wires up
 * views and listeners. onCreate fills the views from the controller's buddy-for-display and
 * registers for presence updates, which onDestroy undoes. Later presence changes for the same IM
 * address update the status icon and the toolbar subtitle. Pressing Back saves a changed,
 * non-blank name through editBuddyName; onKeyDown then also replaces the details screen with the
 * unified contacts list.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;

public abstract class ViewVCardScreen extends ContactBaseScreen implements View.OnClickListener,
		View.OnKeyListener, IPresenceUIObserver {

	private static final String LOG_TAG = "ViewVCardScreen";
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IImageUICtrlActions mImageUiCtrl;
	private LinearLayout mListView;
	private VCardPhoneAdapter mAdapter;
	private BuddyVCardWrapper mScreen;
	/**
	 * Set only in onCreate when the displayed buddy is an XmppBuddy; otherwise it stays null,
	 * which onClick, both key handlers and onRemoteEndPresenceChanged check before use.
	 */
	private XmppBuddy mXmppBuddy;
	/**
	 * Decoded once and reused whenever the vCard has no avatar or there is no vCard at all.
	 */
	private Bitmap mDefaultImageDrawable;
	
	public ViewVCardScreen(MainActivity ma) {
		super(ma);
		mSettingsUiCtrl = ma.getUIController().getSettingsUICBase().getUICtrlEvents();
		mImageUiCtrl = ma.getUIController().getImageUICBase().getUICtrlEvents();
		
		mListView = (LinearLayout)getScreenLayout().findViewById(R.id.buddy_vcard_llPhoneContainer);
		// The adapter receives the phone container and this screen, and fills the container with
		// phone rows in assignData.
		mAdapter = new VCardPhoneAdapter(getMainActivity(), mListView, this);

		mScreen = new BuddyVCardWrapper(getScreenLayout());
		mScreen.getDisplayName().setOnKeyListener(this);
		mScreen.getSendIMButton().setOnClickListener(this);
		// Style 0 equals Typeface.NORMAL, so this resets the button text to a normal, non-bold
		// default face.
		mScreen.getSendIMButton().setTypeface(null, 0);
		mScreen.getSendEmailButton().setOnClickListener(this);
		// The cast assumes default_avatar decodes to a BitmapDrawable; any other drawable type
		// would throw ClassCastException here.
		mDefaultImageDrawable = ((BitmapDrawable) getMainActivity().getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
		
		mScreen.getUsernameTitle().setText(getMainActivity().getText(R.string.tUserName));		
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.buddy_vcard;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();

        // Registration is paired with detachObserver in onDestroy, so presence callbacks reach
        // this screen only between those two calls.
        getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);

		Buddy buddy =  getBuddyUICtrl().getBuddyForDisplay();
		
		// For a null or non-XMPP buddy nothing is filled in, the layout keeps its defaults and
		// mXmppBuddy stays null.
		if (buddy == null) {
			Log.e(LOG_TAG, "mXmppBuddy is NULL");
		}
		else if (!(buddy instanceof XmppBuddy)) {
			Log.e(LOG_TAG, "specified mXmppBuddy == " + buddy);
		}
		else {
			mXmppBuddy =  (XmppBuddy)getBuddyUICtrl().getBuddyForDisplay();
			VCard vCard = mXmppBuddy.getVCard();
	
			Presence presence = mXmppBuddy.getPresence();
	
			// Email and company start hidden; the vCard branch shows them again only when the
			// vCard holds a value.
			mScreen.getSendEmailButton().setVisibility(View.GONE);
			mScreen.getSendEmailTitle().setVisibility(View.GONE);
			mScreen.getCompany().setVisibility(View.GONE);
			
			mToolbarLeft.setTitle(R.string.tBuddyDetails);
			
			// Starts empty so that with no vCard the phone section is hidden and the adapter gets
			// an empty list.
			ArrayList<VCard.PhoneNumberType> phoneNrs = new ArrayList<VCard.PhoneNumberType>();
			if (null != vCard) {
				phoneNrs = vCard.getPhoneList();
				if (null == vCard.getAvatar())
					mScreen.getContactImage().setImageBitmap(mDefaultImageDrawable);
				else
					mScreen.getContactImage().setImageBitmap(vCard.getAvatar());
					
				// Example: a vCard with formatted name "" falls back to the buddy's display name;
				// "Ann Lee" is used as is.
				String nameInfo = TextUtils.isEmpty(vCard.getFormattedName()) ? mXmppBuddy
						.getDisplayName() : vCard.getFormattedName();
						
				mScreen.getContactNameInfo().setText(nameInfo);
				// String.matches needs the whole JID to match, and the unescaped dots match any
				// character; a JID ending in "@chat.facebook.com" hides the username row and its
				// title.
				if(vCard.getJid().matches(".*@chat.facebook.com")) {
					mScreen.getUsername().setVisibility(View.GONE);
					mScreen.getUsernameTitle().setVisibility(View.GONE);
				}
				else {
					mScreen.getUsername().setVisibility(View.VISIBLE);
					mScreen.getUsername().setText(vCard.getJid());
					mScreen.getUsernameTitle().setVisibility(View.VISIBLE);
				}
				
				// Company text is set even when empty, but the view is shown only if the
				// organisation is non-empty.
				final boolean hasOrganisation = !TextUtils.isEmpty(vCard.getOrganization());
				int orgVisibility;
				if(hasOrganisation)
					orgVisibility = View.VISIBLE;
				else
					orgVisibility = View.GONE;
				mScreen.getCompany().setText(vCard.getOrganization());
				mScreen.getCompany().setVisibility(orgVisibility);
				
				if (!TextUtils.isEmpty(vCard.getEmail())) {
					mScreen.getSendEmailButton().setVisibility(View.VISIBLE);
					mScreen.getSendEmailButton().setTypeface(null, 0);
					mScreen.getSendEmailTitle().setVisibility(View.VISIBLE);
					mScreen.getSendEmailButton().setText(vCard.getEmail());
				}
			}
			else {
				// Without a vCard the username text gets the IM address, but the username views'
				// visibility is left as the layout sets it.
				mScreen.getContactImage().setImageBitmap(mDefaultImageDrawable);
				mScreen.getContactNameInfo().setText(mXmppBuddy.getDisplayName());
				mScreen.getUsername().setText(mXmppBuddy.getImAddress());
			}
	
			// Runs after whichever avatar was chosen has been set, so the default avatar is
			// cropped into a circle as well.
			correctImageShape();
			
			// A null presence shows the eUnknown icon and string instead of leaving the previous
			// icon.
			if (presence != null) {
				mScreen.getPresenceImage().setImageResource(presence.getStatus().getIconResourceId());
				mToolbarLeft.setSubtitle(presence.getPresenceNote());
			}
			else {
				mScreen.getPresenceImage().setImageResource(Presence.EPresenceStatus.eUnknown.getIconResourceId());
				mToolbarLeft.setSubtitle(Presence.EPresenceStatus.eUnknown.getString());
			}
			
			int visibility; 
			// Example: two numbers make the container and divider VISIBLE; zero numbers make both
			// GONE.
			if(phoneNrs.size() > 0)
				visibility = View.VISIBLE;
			else
				visibility = View.GONE;
			
			mScreen.getPhoneContainerNew().setVisibility(visibility);
			mScreen.getPhonesDivider().setVisibility(visibility);
		
			mAdapter.assignData(phoneNrs, mXmppBuddy.getDisplayName());
	
			// Edit buddy name
			mScreen.getDisplayName().setText(mXmppBuddy.getDisplayName());
			mScreen.getDisplayName().clearFocus();
	
			// Hidden first so the icon stays hidden unless one of the rules below matches.
			mScreen.getPredefinedProviderIcon().setVisibility(View.GONE);
	        // Icons appear only when FeatureSpecialXmppIcons is on; Facebook is tested before the
	        // two Google patterns, and an address matching neither leaves the icon hidden.
	        if (mXmppBuddy.getImAddress() != null && mSettingsUiCtrl.getBool(ESetting.FeatureSpecialXmppIcons)) {
	            if (mXmppBuddy.getImAddress().matches(".*@chat.facebook.com")) {
	                mScreen.getPredefinedProviderIcon().setImageDrawable(getMainActivity().getResources().getDrawable(R.drawable.facebook_status_icon));
	                mScreen.getPredefinedProviderIcon().setVisibility(View.VISIBLE);
	            } else
	                if (mXmppBuddy.getImAddress().matches(".*@gmail.com") || mXmppBuddy.getImAddress().matches(".*@public.talk.google.com")) {
	                    mScreen.getPredefinedProviderIcon().setImageDrawable(getMainActivity().getResources().getDrawable(R.drawable.gmail_status_icon));
	                    mScreen.getPredefinedProviderIcon().setVisibility(View.VISIBLE);
	                }
	        }
	
	        // Called after assignData so the adapter refreshes the rows it has just built.
	        mAdapter.refreshState();
		}
    }


	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {					
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {						
	}

    @Override
    protected void onStart() {
        // The navigation screen is hidden while this screen is started and shown again in onStop,
        // so the two calls must stay paired.
        super.onStart();
        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so no presence callback reaches this screen after
        // teardown starts.
        getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);
        super.onDestroy();
    }

    /**
     * Behaves the same as onSendImClicked: records aSession as the last IM session, then shows
     * ImConversationScreen in the details container.
     */
    void onSendSmsClicked(View aView, ImSession aSession) {
		Log.d(LOG_TAG, "onSendSmsClicked("+aSession.getAccountId()+", "+aSession.getRemoteAddress()+")");
		
		getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(aSession);
		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
	}

	void onSendImClicked(View aView, ImSession aSession) {
		Log.d(LOG_TAG, "onSendImClicked("+aSession.getAccountId()+", "+aSession.getRemoteAddress()+")");
		
		getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(aSession);
		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
	}

	@Override
	public void onClick(View aView) {
		// IM needs a loaded buddy; a null session from startImSession shows the tNoAccountActive
		// toast instead of opening a conversation.
		if (mXmppBuddy != null && aView.getId() == mScreen.getSendIMButton().getId()) {
			ImSession session = getMainActivity().getUIController().getImUICBase().getUICtrlEvents().startImSession(mXmppBuddy.getAccount(), mXmppBuddy.getImAddress(), ImSession.ESessionType.eIM);
			if(session != null) {
				// The nickname is set before the session is handed on, so the conversation uses
				// the buddy's display name.
				session.setNickname(mXmppBuddy.getDisplayName());
				onSendImClicked(aView, session);
			} else {
				CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
			}
		}
		else if(aView.getId() == mScreen.getSendEmailButton().getId()) 
		{
			// Guards again against a missing buddy, vCard or email even though the button is only
			// made visible when an email exists.
			if(mXmppBuddy != null && mXmppBuddy.getVCard() != null && !TextUtils.isEmpty(mXmppBuddy.getVCard().getEmail())) {
				sendEmail(mXmppBuddy.getVCard().getEmail());
			}
		}
	}
	
	@Override
	protected void mapColoringViews() {
		super.mapColoringViews();
		// Brand tint applies to the text views; the two image buttons use IconOnly mode, so only
		// their icons are tinted.
		addColorViewMapping(R.id.buddy_vcard_tvDisplayName, ESetting.ColorBrandTint, null);
		addColorViewMapping(R.id.buddy_vcard_tvUsernameTitle, ESetting.ColorBrandTint, null);
		addColorViewMapping(R.id.buddy_vcard_tvSendIM, ESetting.ColorBrandTint, null);
		addColorViewMapping(R.id.buddy_vcard_ibSendIM, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly);
		addColorViewMapping(R.id.buddy_vcard_tvSendEmail, ESetting.ColorBrandTint, null);
		addColorViewMapping(R.id.buddy_vcard_ibSendEmail, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly);	
	}

	@Override
	public boolean onKey(View aView, int keyCode, KeyEvent event) {
		  Log.d(LOG_TAG, "ViewVCardScreen:onKey is back? " + (keyCode == KeyEvent.KEYCODE_BACK));
		  // Name comparison uses trimmed text: a field holding " Ann " for buddy "Ann" triggers no
		  // edit, and a blank field never renames.
		  if(keyCode == KeyEvent.KEYCODE_BACK) {
			  String nameTitle = mScreen.getDisplayName().getText().toString().trim();
			  String imAddress = mXmppBuddy != null ? mXmppBuddy.getImAddress() : null;
			  String account = mXmppBuddy != null ? mXmppBuddy.getAccount() : null;

	            if(mXmppBuddy != null && !TextUtils.isEmpty(nameTitle)) {
	                if (!mXmppBuddy.getDisplayName().equals(nameTitle)) {
	                    getBuddyUICtrl().editBuddyName(account, imAddress, nameTitle);
	                }
	            }
		  }
		// Returning false leaves the key event unconsumed, so the screen's own onKeyDown still
		// handles Back as well.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
	  Log.d(LOG_TAG, "onKeyDown - is back? " + (keyCode == KeyEvent.KEYCODE_BACK));
	  // Back is always reported as handled; every other key goes to the base screen.
	  boolean handled = true;
	  if(keyCode == KeyEvent.KEYCODE_BACK) 
	  {
		  String nameTitle = mScreen.getDisplayName().getText().toString().trim();
		  String imAddress = mXmppBuddy != null ? mXmppBuddy.getImAddress() : null;
		  String account = mXmppBuddy != null ? mXmppBuddy.getAccount() : null;

          // Repeats the name save from onKey, so a Back press that reaches only this handler still
          // persists the edit.
          if (mXmppBuddy != null && !TextUtils.isEmpty(nameTitle)) {
              if (!mXmppBuddy.getDisplayName().equals(nameTitle)) {
                  getBuddyUICtrl().editBuddyName(account, imAddress, nameTitle);
              }
          }
          // The contacts list opens on the FRIENDS filter when genbandEnabled is true, otherwise
          // on BUDDIES; the key combines that filter with the contacts screen id.
          UnifiedContactsScreenPresenter.EContactsFilterType fType = mSettingsUiCtrl.genbandEnabled() ? UnifiedContactsScreenPresenter.EContactsFilterType.FRIENDS : UnifiedContactsScreenPresenter.EContactsFilterType.BUDDIES;
          ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.UnifiedContactsScreen.getScreenID(),fType);
          // The current details screen is removed before the contacts screen is shown in the same
          // container.
          getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
          getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, false);

      } else
	{
		handled = super.onKeyDown(keyCode, event);
	}
   	return handled;
	}
	
	private void correctImageShape() {
		// Only a BitmapDrawable with a non-null bitmap is cropped; any other drawable is left
		// unchanged.
		if (mScreen.getContactImage().getDrawable() instanceof BitmapDrawable) {
			Bitmap orgImage = ((BitmapDrawable) mScreen.getContactImage().getDrawable()).getBitmap();
			if (null != orgImage) {
				Bitmap newImage = mImageUiCtrl.cropToCircle(orgImage);
				mScreen.getContactImage().setImageBitmap(newImage);
			}
		}
	}

	/**
	 * Left empty, so this screen ignores its own user's presence updates.
	 */
	@Override
	public void onPresenceUpdate(Presence presence) {
	}

	@Override
	public void onRemoteEndPresenceChanged(String aAccountId, String aRemote, Presence.EPresenceStatus aStatus, String aComment) {
		// Events are matched by IM address; changes for other buddies are ignored. Example: an
		// empty comment is replaced by the status string, and if that is also empty the subtitle
		// keeps its previous text.
		if (mXmppBuddy != null && aRemote.equals(mXmppBuddy.getImAddress())) {
            mScreen.getPresenceImage().setImageResource(aStatus.getIconResourceId());
            if (TextUtils.isEmpty(aComment))
                aComment = aStatus.getString();

            if (!TextUtils.isEmpty(aComment)) {
                mToolbarLeft.setSubtitle(aComment);
            }
        }		
	}

	/**
	 * Left empty, so buddy request counts do not affect this screen.
	 */
	@Override
	public void onBuddyRequestNumberChanged(int aOldNum, int aNewNum) {				
	}

}
