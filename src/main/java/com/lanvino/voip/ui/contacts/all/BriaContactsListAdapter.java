/*
 * Backs an Android contacts list. It copies the contacts the contacts UI controller offers into a
 * local list, builds a first-letter index for the fast scroller, binds each row's name, presence,
 * photo, discovery and RCS views, and filters the list by typed text. refreshData runs refillList,
 * then refreshIndexer, then notifies the list. A filter pass computes matches on the Filter's
 * worker thread in performFiltering. publishResults then replaces the displayed list, caches the
 * matches in mSearchList and mSearchResults, rebuilds the index and asks the screen to refresh its
 * indexer and empty view. The static mFilter and mFilterSize remember the last query, so a query
 * that extends it scans only the previous matches; the search cache is guarded by the adapter's
 * monitor.
 */
package com.lanvino.voip.ui.contacts.all;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlActions;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.BriaQuickContactBadge;
import com.lanvino.common.util.Log;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.ContactScreen;
import com.lanvino.voip.ui.contacts.base.ContactScreen.ERscIDs;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BriaContactsListAdapter extends BaseAdapter implements Filterable, SectionIndexer {
	
	/**
	 * Log tag taken from ContactScreen's simple name, so this adapter's entries appear under that
	 * screen's tag.
	 */
	private static final String LOG_TAG = ContactScreen.class.getSimpleName();
	
    /**
     * Stores the static views in memory to reduce the number of inflation needed.
     */
    static class ViewHolder
    {
        public TextView               firstName;
        public TextView               lastName;
        public ImageView              photo;
        public ImageView              presence;
        public TextView               buddyNote;
        public ImageView              discovery;
        public ImageView              rcsPhoto;
        public BriaQuickContactBadge  badgePhoto;
        public ImageView              community;
        
    };

	private LayoutInflater mInflater;
	private List<ContactData> mContacts;
	private MainActivity mMainAct;
    private IContactsUICtrlEvents mContactsUiController;
    private ISettingsUiCtrlActions mSettingsUICtrl;
    /**
     * Maps an upper-case first character, or '#' for a non-letter, to the position in mContacts of
     * the first contact starting with it; rebuilt by refreshIndexer.
     */
    private Map<String, Integer> mIndexer;
    /**
     * Sorted keys of mIndexer, handed to the fast scroller by getSections.
     */
    private String[] mSections;
    private Drawable mDefaultPhoto;
    private View mSearchPlaceholder;
    private IContactDiscoveryCtrlActions mDiscoveryController;
    private ContactsFilter mContactsFilter;
    private ContactScreen mScreen;
    /**
     * Last published matches keyed by contact id; the same map object is cleared and refilled on
     * each publish.
     */
    private HashMap<Integer, ContactData> mSearchResults = null;
    /**
     * Last published matches in display order; performFiltering reads it to reuse or narrow a
     * previous search.
     */
    private ArrayList<ContactData> mSearchList = null;
    // Query whose published results mSearchList holds.
    private CharSequence mSearchListFilter = null;
    /**
     * One-shot flag: only the next bound row asks the controller to reload photos with the force
     * flag, then it is cleared.
     */
    private boolean mReloadPhotos = false;
    private boolean mFeatureQuickContactBadges = false;
    
    /**
     * Static, so it is shared by every adapter instance; holds the last query performFiltering
     * processed, published or not.
     */
    protected static CharSequence mFilter = "";
    
 
	/**
	 * The context must be the MainActivity, since it is cast directly and a ClassCastException
	 * results otherwise. The quick-contact-badge setting is read once here, so later changes to it
	 * reach only newly built adapters.
	 */
	public BriaContactsListAdapter(Context context, ContactScreen screen) {

        mInflater   = LayoutInflater.from(context);
        mMainAct    = (MainActivity) context;
        mScreen     = screen;
        
        // controllers
		mContactsUiController = mMainAct.getUIController().getContactsUICBase().getUICtrlEvents();
		mSettingsUICtrl = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();
        mFeatureQuickContactBadges = mSettingsUICtrl.getBool(ESetting.FeatureQuickContactBadges);
		mDiscoveryController = BriaVoipService.Instance().GetController().getContactDiscoveryCtrl().getEvents();
		
        mContacts	= new ArrayList<ContactData>();
		mIndexer 	= new HashMap<String, Integer>();
		mSections 	= new String[0];
        mDefaultPhoto = mMainAct.getResources().getDrawable(ContactScreen.getResourceID(ContactScreen.ERscIDs.EDefaultPhoto));
	}
	/**
	 * Clears the controller's all-sent flag before asking it to reload contacts from the cursor.
	 */
	public void requestContactsUpdate(Cursor cursor) {
		mContactsUiController.setAllContactSentToUi(false);
		mContactsUiController.requestContactsUpdate(cursor);
	}
	public View getSearchPlaceholder()
	{
		return mSearchPlaceholder;
	}

	/**
	 * Static; sets the prefix length compared against mFilter when the next search decides whether
	 * it can narrow the previous results.
	 */
	public static void setFilterSize(int filterSize) 
	{
		BriaContactsListAdapter.mFilterSize = filterSize;
	}
	@Override
	public int getCount() {
		return mContacts!=null ? mContacts.size() : 0;
	}
	@Override
	public Object getItem(int position) {
      return mContacts!=null ? mContacts.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across refills or filtering.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// An out-of-range position throws from the list. A null entry is only logged, and the
		// convertView is returned unchanged, possibly null.
		final ContactData conData = mContacts.get(position);
		if(conData == null)
		{
			Log.d(LOG_TAG, "conData is null cannot get Contact in position: " + position);    
		}
		else
		{    
            // The forced reload is asked for once, for the first row bound after
            // setReloadPhotos(true); later rows use the normal load.
            if(mReloadPhotos)
            {
                mContactsUiController.loadPhotos(position, true);
                mReloadPhotos = false;
            }
            else
            {
                mContactsUiController.loadPhotos(position);
            }
            ViewHolder holder = null;
            // optimize the list item rows using the ViewHolder pattern
			if (convertView == null)
			{
				convertView    = mInflater.inflate(ContactScreen.getResourceID(ContactScreen.ERscIDs.EListLayout), null);
                // create a holder for the views to speed up scrolling
                holder                = new ViewHolder();
                holder.badgePhoto     = (BriaQuickContactBadge) convertView.findViewById(R.id.contact_badge);
                holder.photo          = (ImageView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.EContactImage));
                holder.firstName      = (TextView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.EContactFirstName));
                holder.lastName       = (TextView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.EContactLastName));
                holder.presence       = (ImageView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.EContactPresenceImage));
                holder.buddyNote      = (TextView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.EBuddyNote));
                holder.community      = (ImageView) convertView.findViewById(R.id.cl_community_iv);
				holder.discovery      = (ImageView) convertView.findViewById(R.id.cl_discovery);
				holder.rcsPhoto		  = (ImageView) convertView.findViewById(ContactScreen.getResourceID(ERscIDs.ERCSImageIcon));
                convertView.setTag(holder);
			}
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
	        String firstName = conData.getFirstName();
            String lastName = conData.getLastName();
            // With display order 1, the first name goes in the firstName view and the last name in
            // the lastName view. Any other order shows the last name first, with a comma only when
            // both parts exist: first "Ann", last "Lee" gives "Lee," then "Ann", and a missing
            // first name gives just "Lee". An empty or null part hides its view.
            if (holder != null && mSettingsUICtrl.getInt(ESetting.ContactDisplayOrder) == 1) {
                if (firstName != null && !firstName.isEmpty())
                {
                    holder.firstName.setText(firstName);
                    holder.firstName.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.firstName.setVisibility(View.GONE);
                }
                if (lastName != null && !lastName.isEmpty())
                {
                    holder.lastName.setText(lastName);
                    holder.lastName.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.lastName.setVisibility(View.GONE);
                }
            }
            else if (holder != null)
            {
                if (lastName != null && !lastName.isEmpty())
                {
                  if (firstName != null && !firstName.isEmpty())
                  {
                      holder.firstName.setText(lastName + ",");
                  }
                  else
                  {
                      holder.firstName.setText(lastName);
                  }
                  holder.firstName.setVisibility(View.VISIBLE);
               }
               else
               {
                  holder.firstName.setVisibility(View.GONE);
               }
               if (firstName != null && !firstName.isEmpty())
               {
                   holder.lastName.setText(firstName);
                   holder.lastName.setVisibility(View.VISIBLE);
              }
             else
             {
                  holder.lastName.setVisibility(View.GONE);
             }
            }
            Presence p;
            // The presence icon and note show only when the ImPresence setting is on and the
            // controller returns a presence with a status; otherwise both are hidden.
            if (holder != null && mSettingsUICtrl.getBool(ESetting.ImPresence))
            {
                p = mContactsUiController.getPresence(conData.getId());
                if (p != null && p.getStatus() != null)
                 {
                       holder.presence.setImageDrawable(p.getStatus().getIcon());
                       holder.buddyNote.setText(p.getPresenceNote());
                       holder.presence.setVisibility(View.VISIBLE);
                       holder.buddyNote.setVisibility(View.VISIBLE);
                  }
                else
                {
                       holder.presence.setVisibility(View.GONE);
                       holder.buddyNote.setVisibility(View.GONE);
    
                }
            }
            else if (holder != null)
            {
                holder.presence.setVisibility(View.GONE);
                holder.buddyNote.setVisibility(View.GONE);
            }
    
			// Without a holder, a detached ImageView stands in so img is never null.
			ImageView img = holder != null ? holder.photo : new ImageView(mMainAct);
			// With badges enabled, the badge view receives the photo and the plain image view is
			// hidden; otherwise the reverse.
			if (mFeatureQuickContactBadges && holder != null) {
	            holder.badgePhoto.setVisibility(View.VISIBLE);
				holder.photo.setVisibility(View.GONE);
				img = holder.badgePhoto;
			} else if (holder != null) {
	            holder.badgePhoto.setVisibility(View.GONE);
	            holder.photo.setVisibility(View.VISIBLE);
			}
			
			
			boolean photoLoading = false;
            final Uri uri = conData.getLookupUri();
            if (holder != null)
            {
                // The badge gets the lookup URI and settings controller even when it is hidden, so
                // switching views needs no rebinding.
                holder.badgePhoto.assignContactUri(uri);  
                holder.badgePhoto.setSettingsController(BriaVoipService.Instance().GetController().getSettingsCtrl().getEvents());
            }
            // A cached bitmap wins. If there is none but the contact has a photo, the default is
            // shown while getPhotoAsync loads into img, and photoLoading keeps the default from
            // being set again below. Otherwise the default photo is shown.
            Bitmap photo = holder != null ? conData.getCachedPhoto() : null;
            if (holder != null && photo == null && conData.getHasPhoto()) {
              img.setImageDrawable(mDefaultPhoto);
              conData.getPhotoAsync(img);
              photoLoading = true;
            }
        	if(holder != null && photo!=null)
        		img.setImageBitmap(photo);
        	else if(holder != null && !photoLoading)
        		img.setImageDrawable(mDefaultPhoto);
            
			// The discovery icon shows only for contacts the discovery controller reports.
			if (holder != null && mDiscoveryController.isDiscoveryContact(conData.getId())) 	
		        holder.discovery.setVisibility(View.VISIBLE);
		    else if(holder != null)
		    	holder.discovery.setVisibility(View.GONE);    	
		    
	
			// The RCS icon needs both the FeatureRCS setting and the controller reporting the
			// contact as RCS capable.
			boolean isRCScontact = mSettingsUICtrl.getBool(ESetting.FeatureRCS) && mContactsUiController.isContactRcsCapable(conData.getId());
			if (isRCScontact && holder != null && holder.rcsPhoto != null) {
				holder.rcsPhoto.setVisibility(View.VISIBLE);
			} else {
				holder.rcsPhoto.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	/**
	 * Clears the displayed rows only; the index and search cache are left as they were.
	 */
	public void emptyList()
	{
	   mContacts.clear();
	   notifyDataSetChanged();
	}
	public void refreshData()
	{
		Log.d(LOG_TAG, "refreshData() Called");
		refillList();
    	refreshIndexer();
        notifyDataSetChanged();
	}

    /**
     * Replaces mContacts with a fresh list holding the controller's current collection; a null
     * collection leaves it empty. It also notifies the list itself, so refreshData ends up
     * notifying twice.
     */
    public void refillList() {
    	Log.d(LOG_TAG, "refillList() Called");
    	if(mContactsUiController.getContactsToDisplay()!=null)
    	    Log.d(LOG_TAG, "before refillList: "+mContactsUiController.getContactsToDisplay().size());
        if (mContacts != null)
        	mContacts.clear();
        mContacts = new ArrayList<ContactData>();
        Collection<? extends ContactData> conts = mContactsUiController.getContactsToDisplay();
        Log.d(LOG_TAG, "contacts.size: " + (conts == null ? 0 : conts.size()));
      
    		if (conts != null) {
	            mContacts.addAll(conts);
    		}
    	Log.d(LOG_TAG, "notifyDataSetChanged called");
        notifyDataSetChanged();
        Log.d(LOG_TAG, "refillList finished");
    }
	
	/**
	 * Only the first position of each key is kept. Example: "adam", "Alice", "bob", "3com" at
	 * positions 0 to 3 give A→0, B→2, #→3, and the sorted sections "#", "A", "B", because '#'
	 * sorts before letters. Upper-casing uses the default locale.
	 */
	public void refreshIndexer() {
		mIndexer = new HashMap<String, Integer>();

		 for (int x = 0; x < mContacts.size(); x++) {
			 ContactData conData = mContacts.get(x);
			 if (conData != null && conData.getDisplayName()!=null && conData.getDisplayName().length()!=0){
				 char ch = conData.getDisplayName().charAt(0);
				 if(!Character.isLetter(ch))
					 ch = '#';
				 String s = "" + ch;
				 s = new String(s);
				 s=s.toUpperCase(Locale.getDefault());
				 if (!mIndexer.containsKey(s)){
					 mIndexer.put(s, x);
				 }
			 }
		 }
		 Set<String> sectionLetters = mIndexer.keySet();
		 ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		 Collections.sort(sectionList);
		 mSections = new String[sectionList.size()];
		 mSections = sectionList.toArray(mSections);
	}

	@Override
	public int getPositionForSection(int section) {


		// A section past the end maps to the last row; with no contacts, that is -1.
		if(section > mSections.length-1)
			return mContacts.size()-1;
		else
			return mIndexer.get(mSections[section]);

	 }

	@Override
	public int getSectionForPosition(int arg0)
	{
		return 1;
	}
	
	@Override
	public Object[] getSections()
	{
		return mSections;
	}
	
	/**
	 * The header must match a key exactly, so "A" is found but "a" is not; a missing key returns
	 * -1.
	 */
	public int getListPositionForSection(final String sectionHeader)
	{
		return mIndexer.containsKey(""+sectionHeader)? mIndexer.get(sectionHeader):-1;
	}
	/**
	 * Returns null until the first publish.
	 */
	public HashMap<Integer, ContactData> getSearchResults()
	{
	    return mSearchResults;
	}
	/**
	 * Removes only from mSearchList; mSearchResults and the displayed rows keep the contact.
	 * Positions at or past the end are ignored.
	 */
	public void removeFromSearchResults(int position)
	{
	    if(position < mSearchList.size())
	        mSearchList.remove(position);
	}
	
    @Override
    public Filter getFilter() {
      if (mContactsFilter == null) {
    	 mContactsFilter = new ContactsFilter();
      }
      return mContactsFilter;
    }
    class ContactsFilter extends Filter {
		/**
		 * True while performFiltering runs; publishResults ignores results while it is set.
		 */
		private boolean isFiltering = false;
		
		protected FilterResults performFiltering(CharSequence filterString) {
	        FilterResults results = new FilterResults();
	        isFiltering = true;
	       Collection<? extends ContactData> contacts;
	        if (filterString != null && filterString.length()!=0) {
	           // A query equal to the last one returns a copy of mSearchList. A query that begins
	           // with the last one searches only mSearchList, since a name matching the longer
	           // text also matched the shorter one.
	           List<ContactData> filteredContacts = new ArrayList<ContactData>();
	           List<ContactData> tempContacts = new ArrayList<ContactData>();
	       
	           // check if required search has been called before, if it is - immediately return a copy of mSearchList
	           synchronized (BriaContactsListAdapter.this)
	           {
	           // Both this exact-match test and the prefix test below require that the query
	           // stored in mFilter is the one whose results were published (mSearchListFilter);
	           // otherwise the full contact set is searched. Example: after "jo" is published,
	           // "joh" has mFilterSize 2 and the prefix "jo", so only the previous matches are
	           // scanned.
	           if(mSearchList!=null && filterString.equals(mFilter) && filterString.equals(mSearchListFilter))
	           {
	           	  results.values = new ArrayList<ContactData>(mSearchList);
	           	  results.count = mSearchList.size();
	           	  isFiltering = false;
	           	  return results;
	           }
	          // if the new search starts with the previous one, search only in the previous results
	          if(mSearchList!=null && mFilterSize<=filterString.length() && filterString.subSequence(0, mFilterSize).equals(mFilter) && mFilter.equals(mSearchListFilter))
	             contacts = new ArrayList<ContactData>(mSearchList);
	          else // filter contacts from (mContactsList) from uictrl
	        	  contacts = mContactsUiController.getContactsToDisplay();
	           }
	          // A null collection from the controller is treated as empty, so the search yields no
	          // matches.
	          if (contacts == null)
	        	  contacts = new ArrayList<ContactData>();
	          // now filter contacts according to filterString and put it in filteredContacts list
	          Log.d(LOG_TAG, "contacts.size: " + contacts.size());
	          // The query is recorded before matching, so the next call compares against it even
	          // if these results are never published.
	          setFilterSize(filterString.length());
	          mFilter = filterString;
	          // Both query and names are lower-cased and split on runs of spaces. A contact
	          // matches when every query token is a prefix of some name token: "jo sm" matches
	          // "John Smith", but "jo x" does not.
	          String[] filters = filterString.toString().toLowerCase().split("[ ]+"); //split search words
	          for(ContactData contact : contacts)
	          {
	        	  // Contacts without a display name never match.
	        	  if (contact.getDisplayName() == null)
	        		  continue;
	        	  String[] contacts_tokens = contact.getDisplayName().toLowerCase().split("[ ]+");
	        	  boolean found = false;
	        	  for(String filter : filters)
	        	  {
	        		  found = false;
		            for(String matcher : contacts_tokens)
		            {
		               if(matcher.startsWith(filter)) //try to find and filters tokens in the matchers token.
		               {
		                  found = true;
		                  break;
		               }
		             }
	        		  if(!found) // if any matchers token is not found, both names doesn't match
	        			  break;
	        	  }
	        	 if(found)
	        		 filteredContacts.add(contact); // all filters tokens was found, is inserted!
	          }
	          //finally display new filtered list!
	          results.values = filteredContacts;
	          results.count = filteredContacts.size();
	        }
	        else {
	        	// An empty or null query returns the controller's collection itself as the
	        	// results, not a copy.
	        	contacts = mContactsUiController.getContactsToDisplay();
	        	if (contacts == null)
	        		contacts = new ArrayList<ContactData>();
		          Log.d(LOG_TAG, "contacts.size: " + contacts.size());
	            results.values = contacts;
	            results.count = contacts.size();
	        }
	        isFiltering = false;
	        	
	      return results;
	    }

		@SuppressLint("UseSparseArrays")
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
		    // Publishing is skipped while a filtering pass is still in progress.
		    if(isFiltering == false)
		    {
		      // stores the filtered contacts; mSearchList is reused as the source
		      // when the next search extends the current one

		      List<ContactData> resultList = (List<ContactData>) results.values;
		    
		      Log.d(LOG_TAG, "results.count: " + results.count);
		      synchronized (BriaContactsListAdapter.this)
		      {
		      // The existing map and list are cleared rather than replaced, so a reference
		      // obtained from getSearchResults sees the new contents.
		      if(mSearchResults!=null)
		          mSearchResults.clear();
		      else
		          mSearchResults = new HashMap<Integer, ContactData>();
		      if(mSearchList!=null)
		          mSearchList.clear();
		      else
		          mSearchList = new ArrayList<ContactData>();
		      for(ContactData contact : resultList)
		      {
		
		          // If two contacts share an id, the later one replaces the earlier in the map,
		          // but both stay in the list.
		          mSearchResults.put(contact.getId(), contact);
		          mSearchList.add(contact);
		      }
		      // Recording the constraint marks mSearchList as belonging to this query, which is
		      // what the cache tests in performFiltering check.
		      mSearchListFilter = constraint;
		      }
		      if (mContacts!=null)
		  	       mContacts.clear();
		      else
		    	   mContacts=new ArrayList<ContactData>();
		      mContacts.addAll(resultList);
		      // The index is rebuilt before the screen refreshes its indexer, so the screen reads
		      // the new sections.
		      refreshIndexer();
		      mScreen.refreshGUIIndexer();
		      notifyDataSetChanged();
		      mScreen.refreshEmptyView();
		    }
		}
    }
    /**
     * Length of the last query; it starts at 0, so the first search passes the length check.
     */
    protected static int mFilterSize = 0;
      
    /**
     * Arms the one-shot forced photo reload for the next bound row.
     */
    public void setReloadPhotos(boolean reload) {
        mReloadPhotos = reload;
    }
}
