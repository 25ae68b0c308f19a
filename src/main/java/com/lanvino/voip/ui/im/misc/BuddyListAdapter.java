/*
 * Supplies the rows of a buddy picker list, built as a sorted list of Presence entries and
 * narrowed by a text filter. The constructor calls reloadData, which fills mBuddyData from the
 * current session type, sorts it by nickname and calls filterList. filterList builds
 * mFilteredBuddyData, which getCount, getItem and getView read, and then notifies the list.
 * setSearchFilter and updateBuddyPresence both end in filterList, so the view refreshes after
 * either call. getView renders each entry through a BuddyListItemWrapper and highlights filter
 * matches in the name labels.
 */
package com.lanvino.voip.ui.im.misc;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject.ContactType;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BuddyListAdapter extends BaseAdapter {

	private final static String LOG_TAG = "BuddyListAdapter";
	
	private MainActivity mMainAct;
	private ArrayList<Buddy> mBuddyList;
	/**
	 * Full sorted list; mFilteredBuddyData is the same list object when no filter is set, or a
	 * separate subset list otherwise.
	 */
	private ArrayList<Presence> mBuddyData;
	private ArrayList<Presence> mFilteredBuddyData;
	private boolean mUseSms;
	/**
	 * Filter text as given; every use trims it, and null or blank means no filtering.
	 */
	private String mSearchFilter;
	
	public BuddyListAdapter(MainActivity aMainAct, ArrayList<Buddy> aBuddyList, boolean isSmsScreen) {
		mMainAct = aMainAct;
		mUseSms = isSmsScreen;
		mBuddyList = aBuddyList;
		mSearchFilter = "";
		reloadData();
		
		
	}
	
	/**
	 * Rebuilds the full list from the controllers. If mUseSms is set but the session type is not
	 * SMS, or the session type is neither SMS nor IM, no branch runs and the list ends up empty.
	 */
	private void reloadData() {
		mBuddyData = new ArrayList<Presence>();
		IAccountsUiCtrlActions ac = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents();
		ESessionType sessionType = mMainAct.getUIController().getImUICBase().getUICtrlEvents().getSessionType();
		if (mUseSms && sessionType == ESessionType.eSMS) {
			//for SMS session add one SMS session Presence for each active SMS account
			List<Account> accounts = ac.getActiveAccounts(EAccountType.Sip);
			if (accounts != null) {
				for (Account account : accounts) {
					if (account.getBool(EAccSetting.IsSMS)) {
						// The marker address lets getView recognise this entry and draw the SMS
						// icon and an account label instead of presence details.
						Presence pres = new Presence("#SMS_SESSION#", account);
						mBuddyData.add(pres);
					}
				}
			}
			
		} else if (sessionType == ESessionType.eIM) {
			boolean isQPEnabled = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().genbandEnabled();
			//for IM session add the Presence of each buddy
			if (!isQPEnabled) {
				for (Buddy b : mBuddyList) {
					Presence pr = b.getPresence();
					// Buddies without a presence are logged and left out of the list.
					if (pr == null) {
						Log.e(LOG_TAG, "Buddy (" + b.getImAddress() + ") Presence is NULL, find reason why!!!");
						continue;
					}
					// The display name becomes the nickname, which sorting, filtering and the row
					// labels all read.
					pr.setNickname(b.getDisplayName());
					mBuddyData.add(pr);
				}
			} else { //Genband
				List<GenbandContactDataObject> contacts = mMainAct.getUIController().getGenbandContactUICBase().getUICtrlEvents().getFriendsIgnoreSearchList();
				for (GenbandContactDataObject gcontact : contacts) {
					Presence pr = gcontact.getPresence();
					// Contacts without a presence get a placeholder with unknown status and no
					// subscription, so they still appear in the list.
					if (pr == null) {
						Account account = ac.getAccount(gcontact.getAccountId());
						pr = new Presence(gcontact.getPrimaryContact(), account);
						pr.setStatus(EPresenceStatus.eUnknown);
						pr.setSubscription(false);
					}
					pr.setNickname(getGenbandDisplayName(gcontact));
					mBuddyData.add(pr);
				}
			}
		}
		
		// Case-insensitive order by nickname, so "anna" sorts before "Bob"; rows keep this order
		// whether or not a filter is set.
		Collections.sort(mBuddyData, new Comparator<Presence>() {
			public int compare(Presence p1, Presence p2){
				return p1.getNickname().compareToIgnoreCase(p2.getNickname());
			}
		});
		
		filterList();
	}
	
	/**
	 * Keeps entries whose lowercased nickname contains the trimmed, lowercased filter, so filter "
	 * Ann " keeps "Joanna" and "ANNE". Entries with a null nickname are dropped while a filter is
	 * set. notifyDataSetChanged makes the list rebind its rows.
	 */
	private void filterList() {
		mFilteredBuddyData = new ArrayList<Presence>();
		
		if (mSearchFilter != null && !mSearchFilter.trim().isEmpty()) {
			
			
			for (Presence bp : mBuddyData) {
				if (bp.getNickname() != null && bp.getNickname().toLowerCase(Locale.US).contains(mSearchFilter.trim().toLowerCase(Locale.US))) {
					mFilteredBuddyData.add(bp);
				}
			}			
		} else {
			mFilteredBuddyData = mBuddyData;
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Changes status and note only on the first entry matching both address and account, then
	 * refilters, which notifies the list even when nothing matched.
	 */
	public void updateBuddyPresence(String aUri, String accId, EPresenceStatus aStatus, String aPresenceNote) {
		for (Presence pr : mBuddyData) {
			if (pr.isPresenceEqual(aUri, accId)) {
				pr.setStatus(aStatus);
				pr.setPresenceNote(aPresenceNote);
				break;
			}
		}
		
		filterList();
	}
	
	@Override
	public int getCount() {
		return mFilteredBuddyData.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilteredBuddyData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the filtered list, so the same id names a different entry after the
		// filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuddyListItemWrapper wrapper = null;
		View row = convertView;
		
		// Recycled rows carry their wrapper in the tag, so child view lookups happen once per
		// inflated row.
		if(row == null)
		{
		    row = View.inflate(mMainAct, R.layout.buddy_list_item_simple, null);
		    wrapper = new BuddyListItemWrapper(row);
		    row.setTag(wrapper);
		}
		else
		{
		    wrapper = (BuddyListItemWrapper)row.getTag();
		}

		Presence pr = mFilteredBuddyData.get(position);
		
		Drawable statusIcon = null;
		if (pr.getAddress().equals("#SMS_SESSION#")) {
			statusIcon = mMainAct.getResources().getDrawable(R.drawable.im_sms_icon);
		} else {
			statusIcon = pr.getStatus().getIcon();
		}

		wrapper.getPresenceImage().setImageDrawable(statusIcon);
		
		ESessionType sessionType = mMainAct.getUIController().getImUICBase().getUICtrlEvents().getSessionType();

		if (sessionType == ESessionType.eIM) {
			changeGuiForFirstLastName(wrapper.getBuddyFirstName(), wrapper.getBuddyLastName(), pr.getNickname());
			
		} else {
			// If the account lookup throws, the raw account id set on the next line stays as the
			// label.
			String accountName = "Account";
			try {
				 accountName = pr.getAccountId();
				 accountName = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(pr.getAccountId()).getStr(EAccSetting.AccountName);
			} catch (Exception e) {
				 Log.w(LOG_TAG, "Can't get account name ", e);
			}

			String smsLabelFull = mMainAct.getResources().getString(R.string.tSendSms) + " - " + accountName;
			// SMS rows show a single line, the tSendSms text followed by " - " and the account
			// name, in the first-name view.
			wrapper.getBuddyLastName().setVisibility(View.GONE);
			wrapper.getBuddyFirstName().setVisibility(View.VISIBLE);
			wrapper.getBuddyFirstName().setText(smsLabelFull);
		}
		
		// Reset first because a recycled row may still show the icon from an earlier entry; it is
		// shown only for IM entries that pass the RCS capability check.
		wrapper.getRcsImage().setVisibility(View.INVISIBLE);
		IContactsUICtrlEvents contactEvents = mMainAct.getUIController().getContactsUICBase().getUICtrlEvents();
		if (sessionType == ESessionType.eIM && contactEvents.checkRcsCapability(pr.getAddress(), pr.getAccountId(), null)) {
			wrapper.getRcsImage().setVisibility(View.VISIBLE);
		}
		
		Utils.forceThinFont(wrapper.getBuddyFirstName(), true);
		Utils.forceThinFont(wrapper.getBuddyLastName(), false);
		// Highlighting runs after the texts are set so it wraps the final labels; any failure is
		// logged and the row is still returned.
		try {
			markFilterText(wrapper.getBuddyFirstName());
			markFilterText(wrapper.getBuddyLastName());
		} catch (Exception e) {
			Log.w(LOG_TAG, "Exception while marking ", e);
		}

		return row;
	}
	
	/**
	 * Rewraps the view's current text in a Spannable with a brand-tint colour span over each
	 * case-insensitive occurrence of the trimmed filter. The search resumes one character after
	 * each hit, so overlaps count: filter "aa" in "Aaa" gives hits at 0 and 1 and spans [0,2) and
	 * [1,3). Does nothing for a null view or a blank filter.
	 */
	private void markFilterText(TextView aTextview) throws Exception {
		if (aTextview == null) {
			return;
		}
		
		if (mSearchFilter == null || mSearchFilter.trim().isEmpty()) {
			return;
		}
		
		int highlightColor = ColoringHelper.convertToColorInt(mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().getStr(ESetting.ColorBrandTint));
		
		String sourceString = aTextview.getText().toString();
		String finalString = sourceString.toLowerCase(Locale.US);
		String selected = mSearchFilter.trim().toLowerCase(Locale.US);
		
		int startPos = 0;
		int selectedLength = selected.length();		
		List<Integer> selectionIndexes = new ArrayList<Integer>();
		// indexOf returns -1 when no hit remains, so adding 1 makes the test 0 and ends the loop;
		// otherwise startPos becomes the hit plus one and the hit index itself is stored.
		while ((startPos = finalString.indexOf(selected, startPos)+1)>0) {
			selectionIndexes.add(startPos-1);
		}
		
		Spannable text = new SpannableString(sourceString);
			
		for (Integer ind : selectionIndexes) {			
			text.setSpan(new ForegroundColorSpan(highlightColor), ind,
					ind + selectedLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		aTextview.setText(text);
	
	}
	
	
	
	/**
	 * Splits the name at spaces: the first word goes to aFirst and the rest, rejoined, to aLast,
	 * so "Anna Maria Lee" gives "Anna" and "Maria Lee". A view whose part is blank is hidden, and
	 * a name without spaces hides aLast. A null argument leaves both views untouched.
	 */
	private void changeGuiForFirstLastName(TextView aFirst, TextView aLast, String fullName) {
		
		if (aFirst == null || aLast == null || fullName == null) return;
		
		if (fullName.contains(" ")) {
			String[] arr = fullName.trim().split(" ");
			String firstName = arr[0].trim();
			String lastName = "";
			// Double spaces yield empty tokens; the later trim removes the extra spaces they add,
			// so "Anna  Lee" still gives "Lee".
			for (int i = 1; i < arr.length; i++) {
				lastName += " " + arr[i];
			}

		
			if (firstName.trim().isEmpty()) {
				aFirst.setVisibility(View.GONE);
			} else {
				aFirst.setText(firstName.trim());
				aFirst.setVisibility(View.VISIBLE);
			}

			if (lastName.trim().isEmpty()) {
				aLast.setVisibility(View.GONE);
			} else {
				aLast.setText(lastName.trim());
				aLast.setVisibility(View.VISIBLE);
			}
		
		} else {
			aLast.setVisibility(View.GONE);
			if (fullName.trim().isEmpty()) {
				aFirst.setVisibility(View.GONE);
			} else {
				aFirst.setText(fullName.trim());
				aFirst.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * eXmpp contacts use their presence nickname. Other contacts join first and last name in the
	 * order set by Utils.mDisplayOrder, where 2 puts the last name first, and append " | " plus
	 * getName when that is non-empty: first "Ann", last "Lee", name "201" and order 2 give "Lee
	 * Ann | 201". An empty or null result falls back to getName, which may itself be null.
	 */
	private String getGenbandDisplayName(GenbandContactDataObject co) {
		String name = null;
		
		if (co.getType() == ContactType.eXmpp) {
			if (co.getPresence() != null) {
				name = co.getPresence().getNickname();
			}
		} else {
			String first = "";
			String last = "";
			String ext = "";
			
			if (co.getFirstName() != null) {
				first = co.getFirstName();
			}
			if (co.getLastName() != null) {
				last = co.getLastName();
			}
			if (co.getName() != null) {
				ext = co.getName();
			}
			
			//for QP show here the name in display order, followed by the extension
			if (Utils.mDisplayOrder == 2) {
				name = (last + " " + first).trim();
			} else {
				name = (first + " " + last).trim();
			}
			
			if (!TextUtils.isEmpty(ext)) {
				name = name + " | " + ext;
			}
		}
		
		if (TextUtils.isEmpty(name)) {
			name = co.getName();
		}
		
		return name;
	}

	/**
	 * Stores the filter as given, then refilters and notifies at once; getView highlights it on
	 * the next bind.
	 */
	public void setSearchFilter(String aSearchFilter) {
		mSearchFilter = aSearchFilter;
		filterList();		
	}
	
	public String getSearchFilter() {
		return mSearchFilter;
	}

	
}
