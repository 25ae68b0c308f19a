/*
 * Exposes methods that JavaScript running in a WebView can call; the @JavascriptInterface
 * annotation is what makes each one reachable from script. Most of them fetch the provisioning
 * controller's events from the running VoIP service singleton on every call and delegate to it:
 * saving, restoring and clearing cookies, storing and reading onboarding key-value data, and
 * returning the onboarding URL and the names of local pages. The rest work on their own, showing a
 * toast, reporting connectivity and looking up a localized string. The context passed to the
 * constructor is used for the cookie operations, toasts and the connectivity service.
 */
package com.lanvino.voip.ui.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.custom.CustomToast;

/** 
 * Java Script Interface class to link between web view and the Bria app 
 */
public class JavaScriptInterface
{
    private Context context;
    
    /**
     * A non-null cookie string is restored at once through revertCookies, which requires the VoIP
     * service instance to be running.
     */
    public JavaScriptInterface ( Context context, String cookie ) {
        this.context = context;
        if ( cookie!=null ) {
            revertCookies( cookie );
        }
    }
    
    public JavaScriptInterface ( Context context ) {
        this.context = context;
    }
    
    @JavascriptInterface  
    public String getSavedCookies( String host )    {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents();
        return pca.getSavedCookies();
        
    } 
    
    @JavascriptInterface  
    public void saveAllCookies( String host )    {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents();
        pca.saveAllCookies( host, context );
    } 
    
    @JavascriptInterface  
    public boolean revertCookies( String cookies )    {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents();
        return pca.revertCookies( cookies, context );
    } 
    
    @JavascriptInterface  
    public void removeAllCookies()    {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents();
        pca.removeAllCookies();
    } 
    
    @JavascriptInterface  
    public void saveParameter( String key, String value     )    {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents();
        // Both key and value are trimmed before storing, and getParameter trims its key too, so
        // saveParameter(" id ", " 7 ") followed by getParameter("id ") returns "7".
        pca.saveCcsOnboardingData( key.trim(), value.trim() );
    } 
    
    @JavascriptInterface  
    public String getParameter( String key ) {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents(); 
        return pca.getCcsOnboardingData( key.trim() );
    } 
    
    @JavascriptInterface  
    public void sendMessage( String message ) {
        // A null message shows nothing; otherwise it is trimmed and shown as a short toast.
        if ( message!=null ) {
            CustomToast.makeCustText( context, message.trim() , Toast.LENGTH_SHORT ).show();
        }
    } 

    @JavascriptInterface  
    public String getCcsOnboardingURL( ) {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents(); 
        return pca.getCcsOnboardingURL();
    } 

    @JavascriptInterface
    public boolean isInternetConnected() {

    	NetworkInfo activeNetwork = null;
    	// Any exception while getting the system service leaves activeNetwork null, so the method
    	// reports no connection; true is returned only when there is an active network and it is
    	// connected.
    	try {
    		activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Exception e) {
			// nothing to do
		}
        
        return activeNetwork != null && activeNetwork.isConnected();
    }

    
    @JavascriptInterface  
    public String getLocalConnectingPageName( ) {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents(); 
        return pca.getLocalConnectingPageName();
    } 
    
    @JavascriptInterface  
    public String getLocalFailedToConnectPageName( ) {
        IProvisioningCtrlActions pca = BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents(); 
        return pca.getLocalFailedToConnectPageName();
       
    }
    
    @JavascriptInterface  
    public String getLocalizedString( String str_code ) {
    	String retString = "";
    	try {
    		// The resource text is converted from HTML markup to plain text; if the lookup or the
    		// conversion throws a RuntimeException, the empty string is returned.
    		retString = Html.fromHtml(Utils.getResourceString(str_code)).toString();
    		
    	} catch (RuntimeException e) {
    		retString = "";
    	}
        return retString;
    }
    
}
