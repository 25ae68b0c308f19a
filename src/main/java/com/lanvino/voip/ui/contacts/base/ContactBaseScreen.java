/*
 * Base for contact list screens that share a search box. The constructor finds the screen's search
 * layout by its concrete subclass, wires the edit field and clear icon, and attaches a listener: a
 * per-keystroke watcher for most screens, a submit listener for LDAP. Typed text goes to the
 * current adapter's Filter when that adapter is Filterable, otherwise to the subclass's
 * searchContacts. Subclasses supply the adapter and the search. The base also holds the contact
 * and buddy UI controllers, a groups button, filter-button recoloring and an email helper.
 */
package com.lanvino.voip.ui.contacts.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.contacts.buddies.BuddiesListScreen;
import com.lanvino.voip.ui.contacts.directory.BroadworksContactsScreen;
import com.lanvino.voip.ui.contacts.directory.LdapContactListScreen;
import com.lanvino.voip.ui.contacts.genband.GBDirectoryContactListScreen;
import com.lanvino.voip.ui.contacts.genband.GBFriendsContactListScreen;
import com.lanvino.voip.ui.contacts.groups.FavouritesListScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

public abstract class ContactBaseScreen extends BaseScreen implements IAccountsUiCtrlObserver {
	/**
	 * Runs the search only when the keyboard's editor action fires, using the trimmed text.
	 * Returning false leaves the action unconsumed, so default handling still runs.
	 */
	protected TextView.OnEditorActionListener mLdapWatcher = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			searchContacts(getSearchBox().getText().toString().trim());
			return false;
		}
	};
	/**
	 * Per-keystroke handler, attached on every screen except LDAP. Text is trimmed before each
	 * check, so "  " counts as empty: the clear icon hides and an empty query is sent.
	 */
	protected TextWatcher mSearchWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (getSearchClear() != null) {
				if (s.toString().trim().isEmpty())
					getSearchClear().setVisibility(View.GONE);
				else
					getSearchClear().setVisibility(View.VISIBLE);
			}
			// A Filterable adapter filters itself through its Filter, which works asynchronously.
			// Only other adapters fall back to the subclass's searchContacts.
			if (getCurrentAdapter() instanceof Filterable) {
				Filterable filteredAdapter = (Filterable) getCurrentAdapter();
				filteredAdapter.getFilter().filter(s.toString().trim());
			} else {
				searchContacts(s.toString().trim());
			}
			
			// In the non-elevated layout the text is centred while the box is empty, and aligns to
			// the start once something is typed.
			if (!getUseElevatedSearch() && getSearchBox() != null) {
				if (getSearchBox().getText().toString().trim().isEmpty()) {
					getSearchBox().setGravity(Gravity.CENTER);
				} else {
					getSearchBox().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		public void afterTextChanged(Editable s) { }
	};
	/**
	 * Pixel size read from the maxIndexLetterSize dimension in the constructor. It holds -1 only
	 * until then.
	 */
	protected int mMaxLetterSize = -1;
	
	private ImageView			mSearchClear;
	private ImageView			mSearchClose;
	protected ImageButton		mSyncContactsBtn;
	private EditText			mSearchEdit;
	private ViewGroup			mSearchLayout;
	
	protected TextView      mGroupsTextView;
	protected RelativeLayout mGroupsButton;
	
	private IContactsUICtrlEvents mContactUICtrl;
	private IBuddyUICtrlEvents mBuddyUICtrl;
	private boolean mUseElevatedSearch;

	
	/**
	 * The controllers are fetched first because the clear listener set up in configureSearchView
	 * uses the contact controller. The overridable configureSearchView runs inside this
	 * constructor, before any subclass field initialisers.
	 */
	public ContactBaseScreen(final MainActivity aMainActivity) {
		super(aMainActivity);
		mContactUICtrl = aMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mBuddyUICtrl =  aMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
		
		mMaxLetterSize = getMainActivity().getResources().getDimensionPixelSize(R.dimen.maxIndexLetterSize);
		
		// Stays -1 when the screen is none of the listed types. The lookup then finds nothing, and
		// the null checks below skip all search wiring. The first matching type wins, so the order
		// matters if one of these classes extends another.
		int layoutId = -1;
		
		if (this instanceof BuddiesListScreen) {
			layoutId = R.id.buddy_screen_search_box_layout;
		} else if (this instanceof GBFriendsContactListScreen) {
			layoutId = R.id.gb_search_box_layout;
		} else if (this instanceof GBDirectoryContactListScreen) {
			layoutId = R.id.gb_directory_search_box_layout;
		} else if (this instanceof BroadworksContactsScreen) {
			layoutId = R.id.broadworks_contacts_search_box_layout;
		} else if (this instanceof LdapContactListScreen) {
			layoutId = R.id.ldap_screen_search_box_layout;
		} else if (this instanceof FavouritesListScreen) {
			layoutId = R.id.favourite_screen_search_box_layout;
		} else if (this instanceof ContactScreen) {
			layoutId = R.id.contact_screen_search_box_layout;
		}
		setSearchLayout((ViewGroup) getScreenLayout().findViewById(layoutId));
		
		if (getSearchLayout() != null) {
			mSyncContactsBtn = (ImageButton) getSearchLayout().findViewById(R.id.sync_contacts);
			mGroupsButton = (RelativeLayout) getSearchLayout().findViewById(R.id.search_box_groups_layout);
			mGroupsTextView = (TextView) getSearchLayout().findViewById(R.id.search_box_groups_tv);
			
			// Must come before configureSearchView, which uses the search box and clear icon
			// without a null check; this call sets both.
			initScrollingSearchViews();
			configureSearchView();
		}
		
		ISettingsUiCtrlActions settCtrl = aMainActivity.
				getUIController().getSettingsUICBase().getUICtrlEvents();
		boolean isFeatureEnabled = settCtrl.getBool(ESetting.FeatureContactGroups);
		boolean isContactScreen = this instanceof ContactScreen;

		// The groups button shows only on ContactScreen when the FeatureContactGroups setting is
		// on. Every other case hides it.
		if (mGroupsButton != null) {
			if (isContactScreen && isFeatureEnabled) {
				mGroupsButton.setVisibility(View.VISIBLE);
			} else {
				mGroupsButton.setVisibility(View.GONE);
			}
		}
		
		// Under an MDM copy-paste restriction, the search box is blocked from copy and paste.
		if (MdmUtils.isCopyPasteRestricted()) {
			MdmUtils.blockCopyPasteOnEditText(getSearchBox());
		}
		
	}
	
	private void initScrollingSearchViews() {
		// Elevated mode is switched off here. As a result, configureSearchView skips the close
		// listener and the close view stays null.
		setUseElevatedSearch(false);
		if (getSearchLayout() != null) {
			setSearchBox((EditText) getSearchLayout().findViewById(R.id.search_edit));
			setSearchClear((ImageView) getSearchLayout().findViewById(R.id.search_cancel));
			setSearchClose(null);
		}
	}
	

	/**
	 * Receives trimmed text from the watcher when the adapter cannot filter itself, and from every
	 * LDAP editor action.
	 */
	protected abstract void searchContacts(CharSequence sequence);
	
	/**
	 * Read again on each keystroke, so the adapter a subclass returns may change while the screen
	 * is shown.
	 */
	protected abstract BaseAdapter getCurrentAdapter();

	
	protected void configureSearchView() {
		if (getSearchLayout() != null) {
			// LDAP screens search only on submit, not on every keystroke.
			if (this instanceof LdapContactListScreen)
				getSearchBox().setOnEditorActionListener(mLdapWatcher);
			else
				getSearchBox().addTextChangedListener(mSearchWatcher);

			// Clearing resets the controller's search string first, then the text. On watcher
			// screens the empty text fires mSearchWatcher, which hides this icon and runs the
			// empty search.
			getSearchClear().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (getSearchBox() != null) {
						getContactUICtrl().setSearchString("");
						getSearchBox().setText("");
						getMainActivity().forceHideKeyboard();
					}
				}
			});
			
			if (getUseElevatedSearch()) {
				// The reveal/hide hit point is the centre of the tapped close view in its parent's
				// coordinates. For example, x=100 with width 40 gives 120.
				getSearchClose().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (getSearchLayout() != null) {
							// reset search field and hide layout
							getSearchClear().performClick();
				        	// create hit point for circular reveal/hide animation
				        	Point closeHitPoint = new Point((int) v.getX() + (v.getWidth() /2), (int) v.getY() + (v.getHeight() /2));
							AnimationUtils.revealHideView(getSearchLayout(), closeHitPoint);
						}
						
						if(getMainActivity() != null) {
							getMainActivity().forceHideKeyboard();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Every view in tvs becomes an inactive, clickable filter. activeTv is styled last, so it ends
	 * active and unclickable even if it also appears in tvs. Padding is zeroed after each recolor.
	 */
	protected void recolorFilters(TextView activeTv, TextView... tvs) {
		for (TextView tv : tvs) {
			ColoringHelper.recolorInactiveFilter(tv, R.drawable.btn_filter_normal);
			tv.setPadding(0, 0, 0, 0);
			tv.setClickable(true);
		}
		ColoringHelper.recolorActiveFilter(activeTv, R.drawable.btn_filter_normal);
		activeTv.setPadding(0, 0, 0, 0);
		activeTv.setClickable(false);
	}
	
 	public IContactsUICtrlEvents getContactUICtrl() {
 		return mContactUICtrl;
 	}
 	
 	public IBuddyUICtrlEvents getBuddyUICtrl() {
 		return mBuddyUICtrl;
 	}

	public ImageView getSearchClear() {
		return mSearchClear;
	}

	public void setSearchClear(ImageView mSearchClear) {
		this.mSearchClear = mSearchClear;
	}

	public EditText getSearchBox() {
		return mSearchEdit;
	}

	public void setSearchBox(EditText mSearchEdit) {
		this.mSearchEdit = mSearchEdit;
	}

	public ImageView getSearchClose() {
		return mSearchClose;
	}

	public void setSearchClose(ImageView mSearchClose) {
		this.mSearchClose = mSearchClose;
	}

	public ViewGroup getSearchLayout() {
		return mSearchLayout;
	}

	public void setSearchLayout(ViewGroup mSearchLayout) {
		this.mSearchLayout = mSearchLayout;
	}

	public boolean getUseElevatedSearch() {
		return mUseElevatedSearch;
	}

	public void setUseElevatedSearch(boolean mUseElevatedSearch) {
		this.mUseElevatedSearch = mUseElevatedSearch;
	}

	/**
	 * Starts an ACTION_SEND intent with one recipient. If no app can handle it, the failure is
	 * only logged and the user sees nothing.
	 */
	protected void sendEmail(String aEmail) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { aEmail });
		try {
			getMainActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(getClass().getSimpleName(), "No activity to send email", e);
		}
	}

}
