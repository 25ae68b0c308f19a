/*
 * Shows a full-screen dialog that lists contacts so the user can pick one to receive a new number.
 * Typing in the search field trims the text and refilters the list adapter, and show() starts from
 * an empty term. Picking a row looks up that contact's full data by id and passes it, with the
 * number given at construction, to the callback before the dialog closes. The dialog registers as
 * a contacts observer in its constructor and unregisters in onStop, and while it is registered
 * each contact list change reapplies the last term.
 */
package com.lanvino.voip.ui.contacts.all;

import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactsAddToExistingCallback;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAddToExisting extends Dialog implements AdapterView.OnItemClickListener, IContactsUICtrlObserver{

	
	
	private static final String LOG_TAG = "ContactsAddToExisting";
	private ContactTabScreenListAdapter mAdapter;
	private ListView mContactList;
	private MainActivity mMainActivity;
	private IContactsAddToExistingCallback mCallback;
	private IContactsUICtrlEvents mContactUIEvents;
	private String mNumber;
	private EditText mSearch;
	private TextView mEmptyList;

	public ContactsAddToExisting(MainActivity act, IContactsAddToExistingCallback callback, String newNumber, int paramInt){
		super(act, paramInt);

		mCallback = callback;
		mContactUIEvents = act.getUIController().getContactsUICBase().getUICtrlEvents();
		mNumber = newNumber;
		mAdapter = new ContactTabScreenListAdapter(act);
		setTitle(R.string.updateExistingLogContactDetails);
		setContentView(R.layout.contacts_list);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSearch = (EditText)findViewById(R.id.et_cl_search);
		mSearch.addTextChangedListener(mFilterTextWatcher);

		
		if (MdmUtils.isCopyPasteRestricted())
		{
		    MdmUtils.blockCopyPasteOnEditText(mSearch);
		} 
		
		mContactList = (ListView)findViewById(R.id.contacts_screen_list);
		mContactList.setOnItemClickListener(this);
		mContactList.setAdapter(mAdapter);
		
		mEmptyList = (TextView) findViewById(R.id.contacts_list_tv_cl_empty);
		mContactList.setEmptyView(mEmptyList);
		
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		List<ColoringData> itemsBodyColoringData = new ArrayList<ColoringData>();
		itemsBodyColoringData.add(new ColoringData(R.id.contacts_screen_list, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		ColoringHelper.colorViews(root, itemsBodyColoringData); 
		Utils.applyFontsToAllChildViews(root, true);
		
        mMainActivity = act;
        // Paired with the detach in onStop; until then this dialog receives onContactListChanged
        // calls.
        mMainActivity.getUIController().getContactsUICBase().getObservable().attachObserver(this);
    
	}
	
	public void onStop(){
	    mMainActivity.getUIController().getContactsUICBase().getObservable().detachObserver(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ContactData selectedContactData = ((ContactData) parent.getAdapter().getItem(position));
		// The adapter row holds only summary data, so the full record is fetched by id; if that
		// lookup returns null the callback is skipped, but the dialog still closes.
		ContactFullInfo selectedContact =  mContactUIEvents.getFullContactData(selectedContactData.getId()); 
		if(selectedContact != null){
			mCallback.onExistingContactSelected(selectedContact, mNumber);
		}
		dismiss();
	}
	
	/**
	 * Last term passed to filter(), reapplied when the contact list changes; null until show() or
	 * a text change sets it.
	 */
	private String mFilter;
	
	protected void filter(String term){
		mFilter = term;
		mAdapter.filterContactsForAddToExisting(mFilter);
		// The message is chosen from the raw field length, not the trimmed term: a field holding
		// only spaces filters with "" yet shows the no-matches text.
		if(mSearch.length() == 0)
			mEmptyList.setText(R.string.cl_warning_no_contacts);
		else
			mEmptyList.setText(R.string.cl_warning_no_matches);
	}

	@Override
	public void show() {
		// Applies an empty term each time the dialog opens, before the window appears.
		filter("");
		super.show();
	}
	
	
	@Override
	public void onContactListChanged() {
		// Posting defers the refilter to a later turn of the calling thread's message loop instead
		// of running it inside the observer notification; the no-argument Handler needs that
		// thread to have a Looper.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				filter(mFilter);
			}
		});
	};

    @Override
    public void onContactDeleted() {
    }
	
    
    TextWatcher mFilterTextWatcher = new TextWatcher() 
    {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String filter = s.toString().trim();
			filter(filter);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//No code
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			//No code
		}
	};
}
