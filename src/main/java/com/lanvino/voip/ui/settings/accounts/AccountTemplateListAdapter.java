/*
 * Builds and shows the list of account templates a user can pick from when adding an account, and
 * starts account creation when one is clicked. synchronizeViewWithData rebuilds mItems from the
 * settings controller. It filters templates by feature flags, sorts them by template type, and
 * places generic templates first or last. It then inserts section-header pseudo-templates and
 * appends a loading placeholder while ITSP templates are pending. getView renders the three row
 * kinds with recycling keyed by getItemViewType. onItemClick enforces per-type account limits and
 * XMPP licensing before handing the template to the accounts controller and opening the details
 * screen. ITSP results arrive through onItspResult, which rebuilds and redraws the list.
 */
package com.lanvino.voip.ui.settings.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.itsp.EItspResult;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.EAccountAction;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.IAccountTemplatesUiObserver;
import com.lanvino.voip.uicontroller.settings.IItspUiObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountTemplateListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, IAccountTemplatesUiObserver, IItspUiObserver {

	private static String LOG_TAG = AccountTemplateListAdapter.class.getSimpleName();
	
	private MainActivity mMainActivity;
	private ArrayList<AccTemplate> mItems = new ArrayList<AccTemplate>();

	private Context mContext;
	
	private ISettingsUiCtrlActions mSettingsCtrl;
	private IAccountsUiCtrlActions mAccountsCtrl;
	/**
	 * Placeholder template shown as a spinner row; getAccountType and onItemClick recognise it by
	 * reference, so it must be this same instance that synchronizeViewWithData appends.
	 */
	private AccTemplate mLoadingProgressItem;
	/**
	 * Limits are read once at construction; onItemClick compares counts of existing accounts
	 * against them, so later setting changes do not reach this adapter instance.
	 */
	private int mMaxSipAccounts, mMaxXmppAccounts;

	public AccountTemplateListAdapter(MainActivity mainActivity) {
		
		mMainActivity = mainActivity;
		mContext = mainActivity;
		mSettingsCtrl = mainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mAccountsCtrl = mainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
		
		mLoadingProgressItem = new AccTemplate(null);
		mLoadingProgressItem.setName(LocalString.getStr(R.string.tProgressDialogMessage));
		mMaxSipAccounts = mSettingsCtrl.getInt(ESetting.MaxSipAccounts);
		mMaxXmppAccounts = mSettingsCtrl.getInt(ESetting.MaxXmppAccounts);
		
		// Registers this adapter so that onItspResult and the onAccTemplate callbacks reach it.
		mSettingsCtrl.attachObserver(this);
		
		// Requests an ITSP refresh up front; synchronizeViewWithData also calls refreshItsp when
		// templates are not yet refreshed.
		mSettingsCtrl.scheduleItspRefresh();
	}
	
	/** updates the list view with data from the SettingsCtrl object */
	public void synchronizeViewWithData() {

		// Locks on the adapter while mItems is rebuilt, because onItspResult can also start a
		// rebuild; getCount, getItem and getView read mItems without this lock.
		synchronized (this) {
			
			mItems.clear();
			
			// Get configured template types
			List<AccTemplate> accountTemplates = mSettingsCtrl.getAccountTemplates(EAccTemplateType.Generic, EAccTemplateType.Branded,
					EAccTemplateType.Itsp);
	
			// Generic templates are collected apart so they can be placed as one block before or
			// after all others.
			List<AccTemplate> genericAccounts = new ArrayList<AccTemplate>();
			
			for (int i = 0; i < accountTemplates.size(); i++) {
				AccTemplate accountTemplate = accountTemplates.get(i);
				boolean xmppFeatureEnabled = mSettingsCtrl.getBool(ESetting.FeatureImps);
				boolean xmppHideFeatureEnabled = mSettingsCtrl.getBool(ESetting.FeatureHideXmppAcc);
				
				// Branded and ITSP templates: XMPP ones need FeatureImps on and FeatureHideXmppAcc
				// off; non-XMPP ones are dropped entirely when FeatureProvisioningLoginOptions is
				// set.
				if (accountTemplate.getTemplateType() != EAccTemplateType.Generic) {
					if (accountTemplate.getAccountType() == EAccountType.Xmpp) {
						if (xmppFeatureEnabled && (!xmppHideFeatureEnabled))
							mItems.add(accountTemplate);
					} else if (!mSettingsCtrl.getBool(ESetting.FeatureProvisioningLoginOptions))
						mItems.add(accountTemplate);
				} else {
					// Generic templates get the same XMPP gating, but non-XMPP generic ones are
					// kept here; FeatureHideGenericAcc can still drop the whole block below.
					if (accountTemplate.getAccountType() == EAccountType.Xmpp) {
						if (xmppFeatureEnabled && (!xmppHideFeatureEnabled))
							genericAccounts.add(accountTemplate);
					} else
						genericAccounts.add(accountTemplate);
				}
			}
			
			// sort
			Collections.sort(mItems, new AccountTemplateComparator());
			// Sorts by template type only; Collections.sort is stable, so templates of equal type
			// keep the controller's order.
			Collections.sort(genericAccounts, new AccountTemplateComparator());

			// generic accounts first, or last if so configured
			if (!mSettingsCtrl.getBool(ESetting.FeatureHideGenericAcc)) {
				// When shown last, generics are appended; otherwise they are inserted at index 0
				// walking backwards, so generics [A, B] give [A, B, others...] and keep their
				// sorted order.
				if(mSettingsCtrl.getBool(ESetting.FeatureShowGenericAccLast)) {
					for (int i = 0; i < genericAccounts.size(); i++) 
						mItems.add(genericAccounts.get(i));
				} else
					for (int i = genericAccounts.size() - 1; i >= 0; i--) 
						mItems.add(0, genericAccounts.get(i));
			}
	
			// find positions of the generic (header) and ITSP (header)
			int genericHeaderPosition = -1;
			int itspHeaderPosition = -1;
			// Finds the first generic and first ITSP entry, stopping once both are known; the XMPP
			// generic template named "Presence and IM" is skipped, so the generic header goes
			// below it.
			for (int i = 0; i < mItems.size(); i++) {
				AccTemplate item = mItems.get(i);
				
				if (item.getTemplateType() == EAccTemplateType.Generic) {
					if(item.getAccountType() == EAccountType.Xmpp && item.getName().equalsIgnoreCase("Presence and IM"))
						Log.d(LOG_TAG, "Account Template is XMPP - Presence and IM");
					else if (genericHeaderPosition == -1)
						genericHeaderPosition = i;
				} else if (item.getTemplateType() == EAccTemplateType.Itsp) {
					if (itspHeaderPosition == -1) {
						itspHeaderPosition = i;
					}
				}
	
				if (itspHeaderPosition != -1 && genericHeaderPosition != -1)
					break;
			}
	
			// insert headers ...
			AccTemplate sipHeader = new AccTemplate(LocalString.getStr(R.string.tAccountTemplatesSectionHeaderSipTemplate), false);
			AccTemplate noTemplateHeader = new AccTemplate(LocalString.getStr(R.string.tAccountTemplatesSectionHeaderNoTemplate), false);

			// Headers are inserted at the higher index first so the second insertion point is not
			// shifted. With generics last they follow every ITSP entry, e.g. ITSP at 0 and generic
			// at 3: insert at 3, then at 0, giving [sip header, itsp..., no-template header,
			// generic...]. With generics first the order reverses for the same reason.
			if (mSettingsCtrl.getBool(ESetting.FeatureShowGenericAccLast)) {
				if (genericHeaderPosition != -1) {
					mItems.add(genericHeaderPosition, noTemplateHeader);
				}
				if (itspHeaderPosition != -1) {
					mItems.add(itspHeaderPosition, sipHeader);
				}
			}
			else {
				if (itspHeaderPosition != -1) {
					mItems.add(itspHeaderPosition, sipHeader);
				}
				if (genericHeaderPosition != -1) {
					mItems.add(genericHeaderPosition, noTemplateHeader);
				}
			}
	
			// The loading row is appended only while ITSP templates are pending; onItspResult
			// rebuilds the list, which drops the row once isItspRefreshed reports true.
			if (mSettingsCtrl.getBool(ESetting.FeatureItsp)) {
				// trigger ITSP refresh, if not already refreshed
				if (!mSettingsCtrl.isItspRefreshed()) {
					mItems.add(mLoadingProgressItem);
					mSettingsCtrl.refreshItsp();
				}
			}
		}
	}

	@Override
	public int getCount() {
		 return mItems.size();
	}

	@Override
	public Object getItem(int i) {
		return mItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids are not stable across rebuilds.
		return i;
	}

	/**
	 * Row kinds; their ordinals are the view-type values returned by getItemViewType and must stay
	 * below getViewTypeCount.
	 */
	private enum EItemType {
		ACCOUNT_TEMPLATE, 
		SECTION_HEADER,
		LOADING_ITEM;
        
		private static EItemType[]	values;

		/**
		 * Caches values() on first use so repeated lookups avoid copying the array; an ordinal
		 * outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		public static EItemType sGetItemTypeFromOrdinal(int ordinal) {
			if (values == null) {
				values = EItemType.values();
			}
			return values[ordinal];
		}
	}

	private EItemType getAccountType(AccTemplate entry) {
		// The header check comes first, and the loading item is matched by identity, not by
		// content.
		return entry.isSectionHeader() ? EItemType.SECTION_HEADER : ((entry==mLoadingProgressItem)? EItemType.LOADING_ITEM : EItemType.ACCOUNT_TEMPLATE);
	}
	
    @Override
    public int getItemViewType(int position) {
        return getAccountType(mItems.get(position)).ordinal();
    }
      
    @Override
    public int getViewTypeCount() {
    	return EItemType.values().length;
    }
    
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		
		View newView;
		ItemWrapper wrapper;

		AccTemplate item = mItems.get(position);
        EItemType type = getAccountType(item);
		
		// ListView hands back only views of the same view type, so a recycled view's tagged
		// wrapper matches the fields this row kind needs.
		if (view == null) {
		    wrapper = new ItemWrapper();
	        switch (type) {
	            case ACCOUNT_TEMPLATE:
	            	newView = mMainActivity.getLayoutInflater().inflate(R.layout.acc_teml_list_item_account, null);
	        		wrapper.icon = (ImageView)newView.findViewById(R.id.accTemplListItemAccount_iv);
	        		wrapper.title = (TextView)newView.findViewById(R.id.accTemplListItemAccount_tv);
	        		break;
	                
	            case SECTION_HEADER:
	            	newView = mMainActivity.getLayoutInflater().inflate(R.layout.acc_teml_list_item_sect_header, null);
	            	wrapper.title = (TextView) newView.findViewById(R.id.AccountTemplates_SectionHeader);
	            	break;
	                
	            case LOADING_ITEM:
	            	newView = mMainActivity.getLayoutInflater().inflate(R.layout.acc_teml_list_item_progress, null);
	            	// The loading layout binds nothing, so its wrapper keeps null fields and is
	            	// never read.
	            	break;
	            	
	            default:
	                throw new RuntimeException("unexpected item type #1");
	        }
            // The cast relies on every inflated row root being a ViewGroup.
            Utils.applyFontsToAllChildViews((ViewGroup)newView, true);
        	newView.setTag(wrapper);			
		} else {
			wrapper = (ItemWrapper) view.getTag();
			newView = view;
		}

        switch (type) {
			case ACCOUNT_TEMPLATE:
				wrapper.title.setText(item.getName());
				wrapper.icon.setImageDrawable(item.getIcon());
				break;
				
			case SECTION_HEADER:
				wrapper.title.setText(item.getSectionHeader());
				break;

			case LOADING_ITEM:
				break;
				
			default:
                throw new RuntimeException("unexpected item type #2");
		}

		return newView;
	}
	
	private static class ItemWrapper {
		public ImageView icon;
		public TextView title;
	}

	/** logic whether a list item is enabled / clickable **/
	@Override
	public boolean isEnabled(int position) {
	    // Headers and the loading row also report enabled; onItemClick ignores clicks on them
	    // instead.
	    return true;
	}
	
	/** when a list item is clicked **/
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		
		AccTemplate selectedAccountTemplate = mItems.get(position);
		if (selectedAccountTemplate == null) {
			Log.e(LOG_TAG, "not expected: selectedAccountTemplate==null");
		} else {
			// clicked on an account template
			if (!selectedAccountTemplate.isSectionHeader() && selectedAccountTemplate != mLoadingProgressItem) {
				int countSip = 0;
				int countXmpp = 0;
				// Counts existing accounts by type and blocks as soon as the running count of the
				// selected type reaches its maximum. For example, with mMaxSipAccounts 3, the
				// third SIP account found blocks a SIP template. With a maximum of 0, adding is
				// still allowed while no account of that type exists. The double cast is an
				// unchecked retyping of the returned list.
				for (Account account : (ArrayList<Account>) (ArrayList) mAccountsCtrl.getAccounts()) {
					if (account.getType() == EAccountType.Sip) {
						countSip++;
						if (countSip >= mMaxSipAccounts && selectedAccountTemplate.getAccountType() == EAccountType.Sip) {
							CustomToast.makeCustText(mMainActivity, String.format(LocalString
									.getStr(R.string.tNotPossibleToAddSipAccount),mMaxSipAccounts), Toast.LENGTH_LONG).show();
							return;
						}
					} else if (account.getType() == EAccountType.Xmpp) {
						countXmpp++;
						if (countXmpp >= mMaxXmppAccounts && selectedAccountTemplate.getAccountType() == EAccountType.Xmpp) {
							CustomToast.makeCustText(mMainActivity, String.format(LocalString
									.getStr(R.string.tNotPossibleToAddXmppAccount),mMaxXmppAccounts), Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				
				// XMPP templates go through licensing: outside trial, IM and presence must be
				// auto-bought or purchased and ImPresence enabled; in trial only FeatureImps and
				// ImPresence are checked. With FeatureImps off the click does nothing and shows no
				// message. Other account types create the account directly.
				IBillingUiCtrlActions billingCtrl = mMainActivity.getUIController().getBillingUICBase().getUICtrlEvents();
	            if (selectedAccountTemplate.getAccountType() == EAccountType.Xmpp) {
	            	if(LicenseUtil.getAppBaseLicenseType() != EBaseLicenseType.eTrial) {
	            		if (mSettingsCtrl.getBool(ESetting.FeatureImps)) {
		                    if (mSettingsCtrl.getBool(ESetting.FeatureAutoBuyImps) == true || billingCtrl.isPurchased(EBillingItem.IMPSFeature) == true) {
		                        if(mSettingsCtrl.getBool(ESetting.ImPresence)) {
		                    		createNewAccount(selectedAccountTemplate);
		                    	}
		                        else { 
		                        	CustomToast.makeCustText(mContext, LocalString.getStr(R.string.tXmppEnableIMPSAlert), Toast.LENGTH_LONG).show();
		                        }
		                    }
		                    else {
		                    	CustomToast.makeCustText(mContext, LocalString.getStr(R.string.tXmppPremiumFeatureAlert), Toast.LENGTH_LONG).show();
		                    }
	                	}
	            	} else if(LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial) {
	            		if (mSettingsCtrl.getBool(ESetting.FeatureImps)) {
                        	
                            if(mSettingsCtrl.getBool(ESetting.ImPresence)) {
		                    	createNewAccount(selectedAccountTemplate);
                        	}
	                        else { 
	                        	CustomToast.makeCustText(mContext, LocalString.getStr(R.string.tXmppEnableIMPSAlert), Toast.LENGTH_LONG).show();
	                        }
	            		
	            		}
	                }
	                
	            } else {
	            	createNewAccount(selectedAccountTemplate);
	            }
			} else {
				// clicked on a section header or the loading item
				return;
			}
		}
	}
	
	private void createNewAccount(AccTemplate selectedAccountTemplate) {
		// The template is carried by the shared eCreateNew constant and set before
		// setAccountAction, so the action already holds it when the controller and details screen
		// receive it.
		EAccountAction.eCreateNew.setAccTemplate(selectedAccountTemplate);
		mAccountsCtrl.setAccountAction(EAccountAction.eCreateNew);
		_showAccountDetailsScreen();
	}

	/** defines the comparator for sorting the list by template type **/
	public class AccountTemplateComparator implements Comparator<AccTemplate> {
		@Override
		public int compare(AccTemplate object1, AccTemplate object2) {
			// Orders by the enum order of template type only; templates of equal type compare as
			// equal.
			return object1.getTemplateType().compareTo(object2.getTemplateType());
		}
	}

    /** shows account details screen */
	private void _showAccountDetailsScreen() {
		mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountDetailsScreen, false);
	}

	@Override
	public void onItspResult(EItspResult result) {
		// A failure is reported, but the list is still rebuilt; notifyDataSetChanged then makes
		// the ListView re-read count and rows.
		if (result == EItspResult.Failure) {
			CustomToast.makeCustText(mMainActivity, R.string.tItspError, Toast.LENGTH_SHORT).show();
		}
		synchronizeViewWithData();
		notifyDataSetChanged();
	}

	@Override
	public void onAccTemplateAdded(AccTemplate acctemplate) {

	}

	@Override
	public void onAccTemplateRemoved(AccTemplate acctemplate) {

	}

	@Override
	public void onAccTemplateChanged(AccTemplate acctemplate) {
		// Only redraws; mItems is not rebuilt, so name or icon changes show, but not changes of
		// type or of which templates exist.
		notifyDataSetChanged();
	}
}
