/*
 * Backs the premium-features list: it holds the feature types the screen reports as available, in
 * enum declaration order, and draws one row per type. Taps and context-menu choices are routed
 * back to the screen. Purchase state is asked of the screen each time a row is drawn or clicked,
 * but the set of rows changes only when synchronizeViewWithData runs. Tapping an unpurchased row
 * starts its purchase. The context menu offers purchase and, for G729, also license-key entry,
 * which opens the license screen in the details container.
 */
package com.lanvino.voip.ui.settings.other;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.solmetro.gd.R;

import java.util.ArrayList;

class InAppBillingPremiumFeaturesMoreScreenListAdapter  extends BaseAdapter 
														implements	MenuItem.OnMenuItemClickListener, 
															        View.OnCreateContextMenuListener,
															        AdapterView.OnItemClickListener {

	private InAppBillingPremiumFeaturesMoreScreen mMoreScreen;
    private MainActivity mMainActivity;

    /**
     * List positions index straight into this list in getView, onItemClick and both context-menu
     * handlers, so it must not change between building a menu and handling its click.
     */
    private ArrayList<EInAppBillingPremiumFeaturesMoreScreenItemType> mItems = new ArrayList<EInAppBillingPremiumFeaturesMoreScreenItemType>();
    
    public InAppBillingPremiumFeaturesMoreScreenListAdapter(MainActivity aMainActivity, InAppBillingPremiumFeaturesMoreScreen aMoreScreen) {
        mMainActivity = aMainActivity;
        mMoreScreen = aMoreScreen;
    }

    /**
     * Clears the rows and refills them from every enum value the screen reports as available. For
     * example, if only the G729 and video settings are on, the list holds exactly those two types,
     * in values() order. It does not notify the list view, so callers must redraw it themselves.
     */
    public void synchronizeViewWithData() {
        mItems.clear();
    	
        for (EInAppBillingPremiumFeaturesMoreScreenItemType aType : EInAppBillingPremiumFeaturesMoreScreenItemType.values()) {
            if (mMoreScreen.isAvailableForPurchase(aType))
                mItems.add(aType);
        }
    }
    
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the feature type; the handlers read mItems directly
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int aPosition, View aView, ViewGroup aParent) {
        // A new row is inflated on every call and the recycled aView is ignored, so no state from
        // earlier rows carries over.
        ViewGroup ans = (ViewGroup)android.view.View.inflate(mMainActivity, R.layout.more_main_screen_inapp_premium_list_item, null);
        
        EInAppBillingPremiumFeaturesMoreScreenItemType type = mItems.get(aPosition);
        
        // The row layout is expected to contain the icon, the second image and the name views; the
        // second image signals that the feature is purchased.
        ImageView icon = (ImageView)ans.findViewById(R.id.settings_list_item_icon);
        ImageView iv2 = (ImageView)ans.findViewById(R.id.iv_MainMoreScreenItem2);
        icon.setImageResource(type.getImageResId());
        TextView txt = (TextView)ans.findViewById(R.id.settings_list_item_name);
        txt.setSingleLine(false);
        txt.setText(type.getString());
       
        // purchased parts
        if(mMoreScreen.isPurchased(type)) {
            // Purchased rows get dimmed text and keep the second image. Unpurchased rows hide it
            // with INVISIBLE, which keeps its space in the layout.
            txt.setTextColor(mMainActivity.getResources().getColor(R.color.neutralDoubleDimmedTextColor));
        } else {
            iv2.setVisibility(View.INVISIBLE);
        }
        
        return ans;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
	@Override
	public void onItemClick(AdapterView<?> a, View aView, int aPosition, long aId) {
        // A purchased feature only gets the already-purchased toast; otherwise the screen's
        // purchase runs, and that method may itself show the billing-not-supported toast.
        EInAppBillingPremiumFeaturesMoreScreenItemType type = mItems.get(aPosition);
        
        if(mMoreScreen.isPurchased(type)) {
		    CustomToast.makeCustText(mMainActivity, R.string.tPremiumFeatureAlreadyPurchased, Toast.LENGTH_LONG).show();
		} else {
        	mMoreScreen.purchase(type);
        }
	}

	@Override
	public void onCreateContextMenu(ContextMenu aMenu, View aV, ContextMenu.ContextMenuInfo aMenuInfo) {
		// The cast assumes the menu was opened from the ListView this adapter is set on, which
		// supplies AdapterContextMenuInfo with the row position.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aMenuInfo;
		
        EInAppBillingPremiumFeaturesMoreScreenItemType type = mItems.get(menuInfo.position);
        
        // Purchased features add no menu entries. For G729, both entries use this adapter as their
        // click listener.
        if(!mMoreScreen.isPurchased(type)) {
        	switch(type) {
        	case eG729Codec:
        		aMenu.add(Menu.NONE, R.id.miPremiumPurchase, Menu.NONE, R.string.tPurchaseG729).setOnMenuItemClickListener(this);
        		aMenu.add(Menu.NONE, R.id.miPremiumEnterLicenseKey, Menu.NONE, R.string.tEnterLicenceKeyG729).setOnMenuItemClickListener(this);
        		break;
        	case eIMPS:
        		aMenu.add(Menu.NONE, R.id.miPremiumPurchase, Menu.NONE, R.string.tPurchaseIMPS).setOnMenuItemClickListener(this);
        		break;
        	case eBW:
        		aMenu.add(Menu.NONE, R.id.miPremiumPurchase, Menu.NONE, R.string.tPurchaseBWFeature).setOnMenuItemClickListener(this);
        		break;
        	case eVideo:
        		aMenu.add(Menu.NONE, R.id.miPremiumPurchase, Menu.NONE, R.string.tPurchaseVideoFeature).setOnMenuItemClickListener(this);
        	    break;
        	case eAMRWB:
        		aMenu.add(Menu.NONE, R.id.miPremiumPurchase, Menu.NONE, R.string.tPurchaseAMRWB).setOnMenuItemClickListener(this);
        	    break;
        	}
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem aItem) {
		// The position is read again from the menu info attached to the clicked item, so it refers
		// to the row that was long-pressed.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		EInAppBillingPremiumFeaturesMoreScreenItemType type = mItems.get(menuInfo.position);
		
		if(aItem.getItemId() == R.id.miPremiumPurchase) {
			mMoreScreen.purchase(type);
		} else if(aItem.getItemId() == R.id.miPremiumEnterLicenseKey) {
			// The screen key's instance id carries the license type first and G729LicenceKey
			// second; LicenseMoreScreen.onCreate reads both to set its license type and hide its
			// purchase button.
			if(type == EInAppBillingPremiumFeaturesMoreScreenItemType.eG729Codec) {
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, 
					new ScreenStateStorage.ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eG729License, EScreen.G729LicenceKey));
			}				
		}
		// The click is always reported as handled, even for an unmatched item id.
		return true;
	}
}
