package com.lanvino.voip.uicontroller.webview;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.IBaseScreen;
import com.lanvino.voip.ui.custom.CustomWebViewScreen;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

import java.util.HashMap;
import java.util.Map;

public class WebViewUICtrl extends SpecUICtrl<IWebViewUICtrlObserver, IWebViewUICtrlEvents, IWebViewUICtrlEvents.EWebViewUIState> implements IUIBaseType.WebViewUI, IWebViewUICtrlEvents {

	/**
	 * Holds the screen last shown by showWebView. removeWebView compares against it by reference.
	 */
	private Object currentCallManagementWebView; //to store the last opened webview

	 /** maps CallManagementItem to previously opened WebViews */
    private HashMap<CallManagementItem, CustomWebViewScreen> mCachedCallManagementWebViews = new HashMap<CallManagementItem, CustomWebViewScreen>();

	
	public WebViewUICtrl(UIController mainUiController, IRealCtrlBase<IControllerObserver, IController> mainController) {
		super();
	}

	@Override
	public void onUiCtrlShutDown() {
	}

	@Override
	public IWebViewUICtrlEvents getUICtrlEvents() {
		return this;
	}
	
	/**
	 * Create, show and cache WebViews.
	 * @param mainActivity
	 * @param callMgmtItem
	 */
	public void showWebView(MainActivity mainActivity, CallManagementItem callMgmtItem) {
        CustomWebViewScreen internalWebViewScreen = mCachedCallManagementWebViews.get(callMgmtItem);

        // A cached screen that has reached Destroyed is replaced rather than shown again. A new
        // screen overwrites the old cache entry.
        if (internalWebViewScreen == null || IBaseScreen.EScreenState.Destroyed == internalWebViewScreen.getScreenState()) {
            // The title resource is looked up by the item's name. An id of 0 means there is no
            // such string resource, so the title becomes "Unknown".
            int id = mainActivity.getResources().getIdentifier(callMgmtItem.getName(), "string", mainActivity.getPackageName());
            String title = id != 0 ? mainActivity.getString(id) : "Unknown";
            internalWebViewScreen = new CustomWebViewScreen(mainActivity, callMgmtItem.getUrl(), title);
            mCachedCallManagementWebViews.put(callMgmtItem, internalWebViewScreen);
        }

        mainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, internalWebViewScreen);
        // The screen is recorded after showScreen, so a failing showScreen leaves the previous
        // screen recorded.
        currentCallManagementWebView = internalWebViewScreen;
	}
	
	/**
	 * Removes given screen from screen navigation if it is cached and currently shown. The screen stays in the cache.
	 * @param mainActivity
	 * @param screen to be removed
	 */
	public void removeWebView(MainActivity mainActivity, CustomWebViewScreen screen) {
        // containsValue scans every cached screen, and the check is by equals. A screen no longer
        // in the cache is ignored, even if it is on display.
        if (!mCachedCallManagementWebViews.containsValue(screen)) {
            return; // screen was never cached, so we don't care about it
        }
        //if was shown, remove from navigation, but leave in cache
        if (screen == currentCallManagementWebView) {
            mainActivity.getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
            currentCallManagementWebView = null;
        }
	}
	
	/**
	 * Refreshes given WebView. Reloads given URL, basically resets.
	 * @param callMgmtItem
	 */
	public void refreshCallManagementWebView(CallManagementItem callMgmtItem) {
       CustomWebViewScreen internalWebViewScreen = mCachedCallManagementWebViews.get(callMgmtItem);
	        if (internalWebViewScreen != null) {
	            internalWebViewScreen.refresh();
	        }
	}
	
	/**
	 * A null currentItem refreshes every screen. Cached keys are never null because showWebView
	 * dereferences the item before caching it.
	 */
	public void refreshAllCallManagementWebViewsExceptCurrent(CallManagementItem currentItem) {
        for (Map.Entry<CallManagementItem, CustomWebViewScreen> i : mCachedCallManagementWebViews.entrySet()) {
            // Refresh only if not currently shown
            if (!i.getKey().equals(currentItem)) {
                i.getValue().refresh();
            }
        }
	}
	
	/**
	 * Refreshes all WebViews in the cache.
	 */
	public void refreshAllCallManagementWebViews() {
        for (CustomWebViewScreen i : mCachedCallManagementWebViews.values()) {
            i.refresh();
        }
	}
	
	public void clearWebViews(MainActivity mainActivity) {
        // After this, showWebView builds new screens for every item. The details screen is removed
        // only if some web view was recorded as shown.
        mCachedCallManagementWebViews.clear();

        if (currentCallManagementWebView != null) {
            mainActivity.getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
            currentCallManagementWebView = null;
        }
	}
	
}
