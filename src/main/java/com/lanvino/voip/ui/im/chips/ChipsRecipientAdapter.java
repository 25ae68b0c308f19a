/*
 * Supplies autocomplete suggestions for the chips recipient field, on top of BaseRecipientAdapter
 * with query type 1. Its filter queries the contacts controller twice, first matching contacts and
 * then matching phone numbers. Each number not already in the RecipientsEditor becomes a
 * TemporaryEntry, and putOneEntry drops repeats per contact before passing entries to the base
 * class. publishResults then installs the grouped results into the base adapter's fields. getView
 * adds contact photos, loaded asynchronously, to each dropdown row.
 */
package com.lanvino.voip.ui.im.chips;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEntry;
import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChipsRecipientAdapter extends BaseRecipientAdapter{

	    /**
	     * The preferred number of results to be retrieved.
	     */
      protected static final int DEFAULT_PREFERRED_MAX_RESULT_COUNT = 100;
        /**
         * Extra allowance to make sure we get enough data to remove duplicate
         * results.
         */
      protected static final int ALLOWANCE_FOR_DUPLICATES = 0;
	  
      /**
       * Source of contact search, cached contact data and formatted numbers.
       */
      protected IContactsUICtrlEvents mContacts         = null;
      protected ISettingsUiCtrlActions mSettings        = null;
      protected IPhoneUIEvents mPhone                   = null;
      /**
       * Supplies the data IDs of numbers already added, so those numbers are left out of
       * suggestions.
       */
      protected RecipientsEditor mRecipientsEditor      = null;
      
	  public ChipsRecipientAdapter(Context aContext, IContactsUICtrlEvents aContacts, ISettingsUiCtrlActions aSettings, IPhoneUIEvents aPhone, RecipientsEditor aRecipientsEditor) {
		  // query type 1: phone numbers
		  super(aContext, DEFAULT_PREFERRED_MAX_RESULT_COUNT, 1);
		  mContacts         = aContacts;
		  mSettings         = aSettings;
		  mPhone            = aPhone;
		  mRecipientsEditor = aRecipientsEditor;
	  }
	  
	  
	  
		@Override
		protected int getItemLayout() {
			return R.layout.chips_recipient_dropdown_item;
		}
		

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
			// The base class builds the row; here only the photo is filled in, and only when the
			// contact is in the cache (the ID is narrowed to int for that lookup).
			View _view      = super.getView(aPosition, aConvertView, aParent);
			RecipientEntry _entry = getEntries().get(aPosition);
			ImageView _ivPhoto = (ImageView)_view.findViewById(getPhotoId());
			if (_ivPhoto != null) {
				long _contactDataId = _entry.getContactId();
				ContactData _cd = mContacts.getCachedContactData((int)_contactDataId);
				if (_cd != null) {
					_cd.getPhotoAsync(_ivPhoto);
				}
			}
       return _view;
		}
		
		@Override
		public Filter getFilter() {
			// A new filter is created on each call; it reads the adapter's fields when it runs.
			return new CustomFilter();
		}
		
				
			@Override
				protected void clearTempEntries() {
					// Called both from performFiltering for an empty constraint and at the start
					// of every publishResults.
					super.clearTempEntries();
				}
		
	    private final class CustomFilter extends Filter {
	        @Override
	        protected FilterResults performFiltering(CharSequence aConstraint) {
	            FilterResults ret = new FilterResults();

	            // An empty constraint leaves ret.values null, so publishResults clears the entries
	            // and shows nothing.
	            if (!TextUtils.isEmpty(aConstraint)) {
	            	HashSet<Long> existingNumberDataIDs  = mRecipientsEditor.getAddedNumberDataIDs();
	            	int[]                    arrFoundContacts  = mContacts.searchContacts(aConstraint.toString());
	            	
	                LinkedHashMap<Long, List<RecipientEntry>> mapGroupedContacts   = new LinkedHashMap<Long, List<RecipientEntry>>();
	                ArrayList<RecipientEntry>                 arrNonAggregatedList = new ArrayList<RecipientEntry>();
	                HashMap<Long, Set<String>>                mapContactDestination= new HashMap<Long, Set<String>>();
	                
	            	int contactID = 0;	            	
	            	int resultCount = 0;
	            	
	            	// resultCount counts contacts examined, including cache misses, so at most 100
	            	// matched contacts are read: with 150 matches, only the first 100 are used.
	            	for(int i=0, len = arrFoundContacts.length; i < len && resultCount < DEFAULT_PREFERRED_MAX_RESULT_COUNT; i++, resultCount++){
	            		contactID = arrFoundContacts[i];
	            		ContactData _cd = mContacts.getCachedContactData(contactID);
	            		if(_cd!=null) { // can be null 
		            		List<ContactDataPhoneNumberPair> listCDPNP = mContacts.getFormattedPhoneNumbersForContact(contactID);
		            		int s = listCDPNP.size();
		            		for(int j=0; j < s; j++){
		            			ContactDataPhoneNumberPair cnPair = listCDPNP.get(j);
		            			
		            			Long _dataId = cnPair.phoneNumber.getDataId();
		            			// Numbers without a data ID are skipped in this pass; the
		            			// phone-number pass below keeps them.
		            			if(_dataId != null ){
		            			    if(!existingNumberDataIDs.contains(_dataId)){		        						            			    	    
				                    PhoneNumber _pn = cnPair.phoneNumber;		            			    
					            	// The entry holds the contact's autocomplete display name, the
					            	// formatted number, its subtype label, and the contact and
					            	// data IDs.
					            	TemporaryEntry _cache = new TemporaryEntry(_cd.getDisplayNameForAutocomplete(), 
					            										_pn.getNumber(), 
					            										0, 
					            										_pn.getSubTypeString(), 
					            										contactID, 
					            										_dataId, 
					            										null, 
					            										_cd.getDisplayNameForAutocompleteSource(), 
					            								false);
							        putOneEntry(_cache,true, 
							        		   mapGroupedContacts,
							        		   arrNonAggregatedList,
							        		   mapContactDestination);
		            				}
		            			}
		            		}
	            		}
	            	}
	            		           
	            	// The second search matches on number text, capped at 100 results. Numbers the
	            	// first pass already produced for the same contact and destination are dropped
	            	// by putOneEntry.
	            	ArrayList<ContactDataPhoneNumberPair> arrPPData = mContacts.searchPhoneNumbers(aConstraint.toString(), DEFAULT_PREFERRED_MAX_RESULT_COUNT);
		            int sppd = arrPPData.size();
		            for(int i=0; i < sppd;i++){
		            	ContactDataPhoneNumberPair pppd = arrPPData.get(i);
		            	Long _dataId = pppd.phoneNumber.getDataId();
		            	// An entry with no data ID cannot match an added number, so it is always
		            	// kept.
		            	if (_dataId == null || !existingNumberDataIDs.contains(_dataId)) {
			            	String _number = null;
			            	// The formatted number is taken from the contact store by data ID when
			            	// possible; otherwise the phone controller formats the raw number.
			            	if(_dataId != null){
		            			_number = mContacts.getFormattedPhoneNumberForDataId(_dataId);
			            	}			            	
			            	if(_number==null){
			            		_number = mPhone.getFormattedNumber(pppd.phoneNumber.getNumber(), false);
			            	}
			            	ContactData _cd = pppd.contactData;
				            PhoneNumber _pn = pppd.phoneNumber;		            			    
					            TemporaryEntry _cache = new TemporaryEntry(_cd.getDisplayNameForAutocomplete(), 
					            								_number, 
					            								0, 
					            								_pn.getSubTypeString(), 
					            								_cd.getId(), 
					            								_dataId != null ? _dataId : 0L, 
					            								null, 
					            								_cd.getDisplayNameForAutocompleteSource(), 
					            								false);
					            putOneEntry(_cache,true, 
			        		   mapGroupedContacts,
			        		   arrNonAggregatedList,
			        		   mapContactDestination);
		            	}
		            }
	            	
        		    List<RecipientEntry> _entries = constructEntryList(mapGroupedContacts, arrNonAggregatedList);
        		     	        		        
				// paramsList is null here, so the cacheCurrentEntries branch in publishResults
				// never runs for this filter. A count of 1 only marks a result, since
				// publishResults checks values, not count.
				DefaultFilterResult result = new DefaultFilterResult(_entries, mapGroupedContacts, arrNonAggregatedList, new HashSet<String>(), null);
	                ret.values  = result;
	                ret.count   = 1;
	            } else {
			clearTempEntries();		
	            }       	            
	            return ret;
	        }
	        
	        
	        
	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	        	// Clearing first means each publish replaces the previous suggestions rather than
	        	// adding to them.
	        	clearTempEntries();
	        	
	            if (results.values != null) {
		              DefaultFilterResult defResult = (DefaultFilterResult)results.values;
		              // These base-class fields are replaced wholesale with the maps built in
		              // performFiltering.
		              mEntryMap = defResult.entryMap;
		              mNonAggregatedEntries = defResult.nonAggregatedEntries;
		              mExistingDestinations = defResult.existingDestinations;
		              
		        	  if(defResult.entries.size()==0 && defResult.paramsList != null) {
		        		  cacheCurrentEntries();
		        	  }
		        	  updateEntries(defResult.entries);		        	 
	            }  
	        }
	    }
	   
	    
	    
	    
		/**
		 * Deduplicates by destination within one contact: if contact 7 yields "555 1234" from both
		 * searches, only the first is kept. Different contacts can still share a number. The base
		 * call gets a fresh empty set each time, so filtering of repeats relies on
		 * aMapContactDestination.
		 */
		protected void putOneEntry(TemporaryEntry aEntry, boolean aIsAggregatedEntry,
				LinkedHashMap<Long, List<RecipientEntry>> aMapGroupedContacts, List<RecipientEntry> aArray,
				HashMap<Long, Set<String>> aMapContactDestination) {
		    // Skip destinations already added for this contact
		    Set<String> destinationSet = aMapContactDestination.get(aEntry.contactId);
	        if (destinationSet == null || !destinationSet.contains(aEntry.destination)) {
	            if (destinationSet == null) {
	                destinationSet = new HashSet<String>();
	            }
	            destinationSet.add(aEntry.destination);
	            // Putting the set back is needed when it was just created; for an existing set it
	            // only re-stores the same object.
	            aMapContactDestination.put(aEntry.contactId, destinationSet);
	            BaseRecipientAdapter.putOneEntry(aEntry, aIsAggregatedEntry, aMapGroupedContacts, aArray, new HashSet<String>());
	        }
				
		}

}
