/*
 * Fetches the user's E911 emergency address from a portal API URL built from two settings, parses
 * the XML reply with SAX into mCurrentE911Address, and notifies observers when the parsed hash
 * differs from the last announced one. Requests go out only while logged in, at most once per 30
 * seconds unless mSkipLimiter is set. A failed parse restores the last address and retries once,
 * bypassing the limit. A finished web view load that the monitor marks as the E911 page, carrying
 * a new hash, also forces a request.
 */
package com.lanvino.common.controller.e911;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.http.ERequestPriority;
import com.lanvino.common.util.http.HttpAuthUtil;
import com.lanvino.common.util.http.HttpRequestManager;
import com.lanvino.common.util.http.HttpRequestParams;
import com.lanvino.common.util.rogers.WebViewStateChangeMoniter;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class E911AddressManagementController extends RCtrlBase<IE911AddressManagementCtrlObserver, IE911AddressManagementCtrlEvents>
        implements IE911AddressManagementCtrlEvents {

    private IController mController;
    /**
     * Assigned in onStartCtrl, so onStartCtrl must run before requestE911Address.
     */
    ISettingsCtrlActions mSettingsCtrl;
    private WebViewStateChangeMoniter mWebViewStateChangeMonitor;

    private Runnable mE911AddressRefreshTask;

    /**
     * Written field by field by E911AddressXMLHandler while a response is being parsed.
     */
    private E911AddressItem mCurrentE911Address = new E911AddressItem();
    /**
     * Last address announced to observers. It is compared by hash with mCurrentE911Address after
     * each parse and is always replaced by a copy, so later parse writes cannot alter it.
     */
    private E911AddressItem mLastE911Address = new E911AddressItem();
    private Handler mHandler = new Handler();

    /**
     * Allows one automatic retry after a parse failure. It is cleared when the retry starts and
     * set back to true after any parse that does not return early.
     */
    private boolean shouldRetryRequest = true;
    /**
     * Millis of the last request that passed the login and rate check. Starting at 0 lets the
     * first call through.
     */
    private long mLastRequestTimestamp = 0;
    /**
     * One-shot bypass of the 30 second limit. It is consumed only by a request that also passes
     * the login check.
     */
    private boolean mSkipLimiter = false;

    @Override
    public void onStartCtrl(IController controller, Context androidContext) {
        mController = controller;
        mSettingsCtrl = mController.getSettingsCtrl().getEvents();
        mWebViewStateChangeMonitor = new WebViewStateChangeMoniter();
    }

    @Override
    public void onReadyCtrl() {
        // Wraps requestE911Address so it can be posted on mHandler. onDestroyCtrl removes any
        // pending post of it.
        mE911AddressRefreshTask = new Runnable() {
            @Override
            public void run() {
                requestE911Address();
            }
        };
    }

    @Override
    public void onDestroyCtrl() {
        Log.d("E911AddressManagementController", "shutdown()");
        mHandler.removeCallbacks(mE911AddressRefreshTask);
    }

    @Override
    public IE911AddressManagementCtrlEvents getEvents() {
        return this;
    }

    private void fireOnE911AddressUpdated() {
        notifyObserver(new INotificationAction<IE911AddressManagementCtrlObserver>() {
            public void execute(IE911AddressManagementCtrlObserver observer) {
                observer.onE911AddressUpdated();
            }
        });
    }

    @Override
    public void requestE911Address() {

        // Both settings must be non-empty. Otherwise the method returns without touching the
        // timestamp or mSkipLimiter.
        String rogersHostUrl = mSettingsCtrl.getStr(ESetting.RogersPortalApiBaseURL);
        String rogersApi911Path = mSettingsCtrl.getStr(ESetting.RogersPortalApi911);

        if (TextUtils.isEmpty(rogersHostUrl) || TextUtils.isEmpty(rogersApi911Path)) {
            return;
        }

        // Plain concatenation with no separator inserted, so the two settings must join correctly
        // as stored.
        final String rogersApi911Url = rogersHostUrl + rogersApi911Path;
        final EProvisioningLoginState loginState = mController.getProvisioningCtrl()
                .getEvents().getLoginState();
        Calendar calendar = Calendar.getInstance();
        long currentTimeInMillis = calendar.getTimeInMillis();

        // Example: the last request was at 100000 and now is 125000. The gap of 25000 is not above
        // 30000, so the request is postponed unless mSkipLimiter is set; at 131000 it goes
        // through. While logged out, a set mSkipLimiter stays set for a later call.
        if (loginState == EProvisioningLoginState.LoggedIn &&
                ((currentTimeInMillis - mLastRequestTimestamp) > 30000 || mSkipLimiter)) {
            Log.d("E911AddressManagementController", "Requesting emergency address from URL: " + rogersApi911Url);
            
            //make sure we reset mSkipLimiter
            if (mSkipLimiter) {
                mSkipLimiter = false;
            }
            // Stamped before the credential check, so a call with no stored password still starts
            // a new 30 second window.
            mLastRequestTimestamp = currentTimeInMillis;

            if(TextUtils.isEmpty(mSettingsCtrl.getStr(ESetting.ProvisioningPassword))) {
                //no credentials to authenticate with; skip the request
                return;
            }

            HttpRequestParams params = HttpAuthUtil.getRogersHTTPAuthParams(rogersApi911Url,
                    mSettingsCtrl.getStr(ESetting.ProvisioningUsername),
                    mSettingsCtrl.getStr(ESetting.ProvisioningPassword));

            params.setRequestPriority(ERequestPriority.UIForeground);
            // Success and error both end in parseE911AddressResponse. The error path passes an
            // empty body, which fails to parse and so takes the same restore-and-retry path as
            // malformed XML.
            HttpRequestManager.getInstance(mController)
                    .newRequest(params, 
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseE911AddressResponse(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                parseE911AddressResponse("");
                            }
                        }, null);
        } else {
            Log.d("E911AddressManagementController", "Postponing e911 address request, loginState: " + loginState.toString());
        }
    }

    /**
     * Because the handler writes into mCurrentE911Address as elements are read, a parse that fails
     * midway can leave some fields updated until the catch block restores them.
     */
    private void parseE911AddressResponse(String response) {

        System.out.println(response);

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Needed so the parser fills localName, which is the only name the handler matches on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            // never resolve external entities from the server response
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Any external entity reference is resolved to empty content rather than
                    // fetched.
                    return new InputSource(new StringReader(""));
                }
            });

            E911AddressXMLHandler xmlHandler = new E911AddressXMLHandler();
            xr.setContentHandler(xmlHandler);

            InputSource inSource = new InputSource(new ByteArrayInputStream(
                    response.getBytes()));
            xr.parse(inSource);
        } catch (Exception exception) {

            // lots of exceptions get caught here, which indicates an invalid XML 
            // or invalid input stream
            Log.e("E911AddressManagementController", "parseE911AddressResponse - exception while parsing XML", exception);

            // Discards any fields written before the failure. The hash comparison below then sees
            // no change and fires no update.
            mCurrentE911Address = new E911AddressItem(mLastE911Address);

            // First failure: the flag is cleared, the limit is skipped and the request is
            // repeated, returning before the reset below. If the repeat also fails, the flag is
            // false, so it falls through and is reset to true. If the repeat returns early
            // (missing settings, logged out, no password), the flag stays false until the next
            // parse.
            if (shouldRetryRequest){
                Log.w("E911AddressManagementController", "Retrying E911 address request");
                Log.w("E911AddressManagementController", "parseE911AddressResponse - exception while parsing XML", exception);
                shouldRetryRequest = false;
                mSkipLimiter = true;
                requestE911Address();
                return;
            }

            Log.e("E911AddressManagementController", "parseE911AddressResponse - exception while parsing XML", exception);
        }

        //always reset this so we give it another shot next time
        shouldRetryRequest = true;

        // check hashCode value in the new E911 address against last hash
        if (!mCurrentE911Address.getHash().equals(mLastE911Address.getHash())) {
            Log.d("E911AddressManagementController", "Current emergency address change, updating UI.");
            // Copied rather than shared so the next parse, which writes into mCurrentE911Address,
            // leaves this saved value unchanged.
            mLastE911Address = new E911AddressItem(mCurrentE911Address);
            fireOnE911AddressUpdated();
        }
    }

    @Override
    public void webViewFinishedLoading(String url, String title) {
        // parseTitle fills mIsE911Page and mPageHash from the url and title, which are read
        // directly afterwards.
        mWebViewStateChangeMonitor.parseTitle(url, title);
        if (mWebViewStateChangeMonitor.mIsE911Page) {
            updateCurrentE911AddressForNewHash();
        }
    }

    private void updateCurrentE911AddressForNewHash() {
        // Requests only when the page hash is neither "0" nor empty and differs case-insensitively
        // from the last announced hash. For example, last hash "ab12" and page hash "AB12" give no
        // request.
        if (!(mWebViewStateChangeMonitor.mPageHash.equalsIgnoreCase("0") ||
                mWebViewStateChangeMonitor.mPageHash.equalsIgnoreCase("") ||
                mWebViewStateChangeMonitor.mPageHash.equalsIgnoreCase(mLastE911Address.getHash()))) {
            Log.d("E911AddressManagementController", "Current e911 address has changed, updating UI.");
            mSkipLimiter = true;
            requestE911Address();
        }
    }

    @Override
    public String getFormattedE911Address() {
        // After a failed parse this holds a copy of the last announced address.
        return mCurrentE911Address.getFormattedE911Address();
    }

    /**
     * Flags mark which known element is open, matched case-insensitively by local name.
     * startElement sets a flag, endElement clears it, and characters copies the buffered text into
     * the matching field of mCurrentE911Address.
     */
    private class E911AddressXMLHandler extends DefaultHandler {

        private boolean mParsingStreetNumber;
        private boolean mParsingStreetName;
        private boolean mParsingSuiteApartment;
        private boolean mParsingCity;
        private boolean mParsingProvince;
        private boolean mParsingPostalCode;
        private boolean mParsingHash;
        /**
         * Buffers the text of the current element, because SAX may split one element's text across
         * several characters calls.
         */
        private final StringBuilder mElementText = new StringBuilder();

        public E911AddressXMLHandler() {
            mParsingStreetNumber = false;
            mParsingStreetName = false;
            mParsingSuiteApartment = false;
            mParsingCity = false;
            mParsingProvince = false;
            mParsingPostalCode = false;
            mParsingHash = false;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes)
                throws SAXException {

            // Cleared at every start tag, so text from a previous element never carries into the
            // next one.
            mElementText.setLength(0);
            if (localName.equalsIgnoreCase("streetNumber")) {
                mParsingStreetNumber = true;
            } else if (localName.equalsIgnoreCase("streetName")) {
                mParsingStreetName = true;
            } else if (localName.equalsIgnoreCase("suiteApartment")) {
                mParsingSuiteApartment = true;
            } else if (localName.equalsIgnoreCase("city")) {
                mParsingCity = true;
            } else if (localName.equalsIgnoreCase("province")) {
                mParsingProvince = true;
            } else if (localName.equalsIgnoreCase("postalCode")) {
                mParsingPostalCode = true;
            } else if (localName.equalsIgnoreCase("hashCode")) {
                mParsingHash = true;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            if (localName.equalsIgnoreCase("streetNumber")) {
                mParsingStreetNumber = false;
            } else if (localName.equalsIgnoreCase("streetName")) {
                mParsingStreetName = false;
            } else if (localName.equalsIgnoreCase("suiteApartment")) {
                mParsingSuiteApartment = false;
            } else if (localName.equalsIgnoreCase("city")) {
                mParsingCity = false;
            } else if (localName.equalsIgnoreCase("province")) {
                mParsingProvince = false;
            } else if (localName.equalsIgnoreCase("postalCode")) {
                mParsingPostalCode = false;
            } else if (localName.equalsIgnoreCase("hashCode")) {
                mParsingHash = false;
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            // Each call appends and then writes the whole buffer, so the field ends with the full
            // text. For example, chunks "Tor" then "onto" give setCity("Tor") followed by
            // setCity("Toronto").
            mElementText.append(ch, start, length);
            String elementValue = mElementText.toString();

            // Checked in this order, so if two flags were set at once only the first matching
            // field would be written.
            if (mParsingStreetNumber) {
                mCurrentE911Address.setStreetNumber(elementValue);

            } else if (mParsingStreetName) {
                mCurrentE911Address.setStreetName(elementValue);

            } else if (mParsingSuiteApartment) {
                mCurrentE911Address.setSuiteApartment(elementValue);

            } else if (mParsingCity) {
                mCurrentE911Address.setCity(elementValue);

            } else if (mParsingProvince) {
                mCurrentE911Address.setProvince(elementValue);

            } else if (mParsingPostalCode) {
                mCurrentE911Address.setPostalCode(elementValue);

            } else if (mParsingHash) {
                mCurrentE911Address.setHash(elementValue);
            }
        }
    }
}
