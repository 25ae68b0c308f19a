/*
 * Builds the settings menu entries once, when the presenter is constructed, and serves them to a
 * recycler list through the ISimpleDataProvider methods. getVisibleSettings picks which
 * ESettingsListItemType entries appear and in what order. It decides from feature flags in
 * Controllers settings, the GUI visibility map and key map in ClientConfig, and the app's base
 * license type. initData turns each chosen type into an IconizedListItem with a branded title from
 * the type's string resource and the type's icon id.
 */
package com.lanvino.voip.ui.v2.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.billing.BillingUtils;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.uiframework.lists.iconized.IconizedListItem;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.settings.core.ESettingsListItemType;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SettingsScreenPresenter extends AbstractPresenter implements ISimpleDataProvider<IconizedListItem> {
	/**
	 * Filled only by initData during construction, in the order getVisibleSettings returned, which
	 * is the order the list shows. clean empties it, and nothing here refills it.
	 */
	private List<IconizedListItem> mItemList = new LinkedList<IconizedListItem>();
	
	public enum Events implements IPresenterEventTypeEnum {
		ITEM_LIST_CHANGED;
		@Override
		public IPresenterEventTypeEnum getType() {
			return this;
		}
	}

	public SettingsScreenPresenter() {
		initData();
	}

	private void initData() {
		Context context = UiManager.get().getContext();
		for (ESettingsListItemType item : getVisibleSettings(ESettingsListItemType.values())) {
			// The resource string is passed through LocalString.getBrandedString before it becomes
			// the item title.
			String title = LocalString.getBrandedString(context.getString(item.getStringId()));
			IconizedListItem element = new IconizedListItem(item, title, item.getIconId());
			mItemList.add(element);
		}
	}

	/**
	 * Entries are appended in a fixed sequence, so the order of these checks is the menu order,
	 * and ABOUT is the only entry added unconditionally. A GUI-keyed entry is dropped only when
	 * its map value is exactly Hidden. A key missing from the map gives null, which is not Hidden,
	 * so that entry is kept.
	 */
	public List<ESettingsListItemType> getVisibleSettings(final ESettingsListItemType[] types) {
		Map<com.lanvino.common.controller.settings.branding.IGuiKey, EGuiVisibility> mGuiVisibilities = ClientConfig.get().getGuiVisibilities();
		IGuiKeyMap guiKeyMap = ClientConfig.get().getGuiKeyMap();
		List<ESettingsListItemType> result = new ArrayList<ESettingsListItemType>();

		// The web entry needs both the feature flag and a web URL that is neither null nor empty;
		// the flag alone adds nothing.
		if (Controllers.get().settings.getBool(ESetting.FeatureShowWebTab) && !TextUtils.isEmpty(Controllers.get().settings.getStr(ESetting.WebUrl))) {
			result.add(ESettingsListItemType.EXTRA_ITEM);
		}
		if (mGuiVisibilities.get(guiKeyMap.getGuiKey(R.string.Accounts_GuiKey)) != EGuiVisibility.Hidden) {
			result.add(ESettingsListItemType.ACCOUNTS);
		}
		if (mGuiVisibilities.get(guiKeyMap.getGuiKey(R.string.UserPrefsScreen_PrefKey)) != EGuiVisibility.Hidden) {
			result.add(ESettingsListItemType.PREFS);
		}
		if (mGuiVisibilities.get(guiKeyMap.getGuiKey(R.string.AdvancedSettingsGlobalScreen_PrefKey)) != EGuiVisibility.Hidden) {
			result.add(ESettingsListItemType.ADVANCED);
		}
		if (Controllers.get().settings.isBroadworksEnabled()) {
			result.add(ESettingsListItemType.BROADWORKS);
		}
		
        EBaseLicenseType baseLicense = LicenseUtil.getAppBaseLicenseType();
        // Trial licenses get no purchase entry. Market and free licenses get IN_APP only when
        // billing is available and the premium-features key is not Hidden. Any other license type
        // adds nothing.
        switch(baseLicense){
            case eTrial:
                Log.d("Free/Trial mode. No need for licensing options");
                break;
            case eAndroidMarket:
            case eFree:{
                if(BillingUtils.isBillingAvailable() && mGuiVisibilities.get(guiKeyMap.getGuiKey(R.string.PremiumFeatures_GuiKey)) != EGuiVisibility.Hidden){
                    result.add(ESettingsListItemType.IN_APP);
                }
                break;
            }
            default:
                break;
        }
		

		// One flag adds these four call-management entries together, in this order.
		if (Controllers.get().settings.getBool(ESetting.FeatureRogersCallManagement)) {
			result.add(ESettingsListItemType.DND);
			result.add(ESettingsListItemType.FWD);
			result.add(ESettingsListItemType.RMN);
			result.add(ESettingsListItemType.BLOCKED);
		}
		if (Controllers.get().settings.getBool(ESetting.FeatureRogersE911Address)) {
			result.add(ESettingsListItemType.E911);
		}

		// Help is added only when all three hold: the hide-help flag is off, the help key is not
		// Hidden, and the web-help flag is on.
		if (!Controllers.get().settings.getBool(ESetting.FeatureHideHelpScreen)  && mGuiVisibilities.get(guiKeyMap.getGuiKey(R.string.Help_GuiKey)) != EGuiVisibility.Hidden){
			if (Controllers.get().settings.getBool(ESetting.FeatureWebHelp)) {
				result.add(ESettingsListItemType.HELP);
			}
		}
		if (Controllers.get().settings.remoteDebugEnabled()) {
			result.add(ESettingsListItemType.HELP_DESK);
		}
		result.add(ESettingsListItemType.ABOUT);

		if (Controllers.get().settings.getBool(ESetting.FeatureSocialMediaShare)) {
			result.add(ESettingsListItemType.SHARE);
		}
		if (Controllers.get().settings.getBool(ESetting.ShowLogOutOnSettingsAndSystemMenu)) {
			result.add(ESettingsListItemType.SIGN_OUT);
		}
		// The developer entry needs both build checks in Utils to be true.
		if (Utils.isEclipse() && Utils.isEclipseBuild()) {
			// all debugging options should be visible ONLY in eclipse builds
			result.add(ESettingsListItemType.DEVELOPER);
		} else {
			result.remove(ESettingsListItemType.DEVELOPER);
		}
		return result;
	}

	@Override
	public Events[] getAvailableEvents() {
		return Events.values();
	}

	@Override
	public Collection<IconizedListItem> getData() {
		return mItemList;
	}

	@Override
	public IconizedListItem getItemAt(int pos) {
		// LinkedList.get walks the list to pos and throws IndexOutOfBoundsException for any
		// position outside 0..size-1, including every position after clean.
		return mItemList.get(pos);
	}
	
	@Override
	public void clean() {
		mItemList.clear();
	}
}
