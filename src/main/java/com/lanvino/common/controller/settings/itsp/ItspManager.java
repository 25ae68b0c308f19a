/*
 * Downloads account templates from a configured server, turns its XML reply into SIP AccTemplate
 * objects of type Itsp, swaps them into the BrandingManager and reports the outcome to an optional
 * observer. refresh() either repeats the last success at once or starts a
 * RefreshAccTemplatesAsyncTask. On a worker thread that task fetches the reply over HTTP POST,
 * parses it with DOM and replaces the templates. The first pass does a plain replace, and later
 * passes carry existing icons over by template name. When the task finishes, refreshAsyncDone
 * clears the running task, stores the result, clears the scheduled flag and notifies the observer.
 * The flags mRefreshScheduled, mFirstRefresh and mLastItspResult are the state that links these
 * calls.
 */
package com.lanvino.common.controller.settings.itsp;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.BrandingManager;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItspManager {
private static final String TAG = ItspManager.class.getSimpleName();
	
	/**
	 * Holds what parsing yields: it starts as Success with an empty list, and parsing changes
	 * result only on failure. Callers read templates only when result is Success.
	 */
	private class ParseItspResponseXmlResult {
		public EItspResult result;
		public List<AccTemplate> templates;
		
		public ParseItspResponseXmlResult() {
			this.result = EItspResult.Success;
			this.templates = new ArrayList<AccTemplate>();
		}
	}
	
	/**
	 * Holds what fetching yields: response stays null unless the server answered 200 and the whole
	 * body was read.
	 */
	private class FetchItspServerResponseResult {
		public EItspResult result;
		public String response;
		
		public FetchItspServerResponseResult() {
			this.result = EItspResult.Success;
			this.response = null;
		}
	}
	
	/**
	 * The fetch and parse run in doInBackground off the UI thread, and onPostExecute then hands
	 * the result to refreshAsyncDone on the thread AsyncTask uses for completion.
	 */
	public class RefreshAccTemplatesAsyncTask extends AsyncTask<Void, Void, EItspResult>{

		@Override
		protected EItspResult doInBackground(Void... params) {
			// mFirstRefresh is cleared only after a successful refresh, so a failed first attempt
			// keeps using the plain replace on the next run.
			if (mFirstRefresh) {
				return refreshAccountTemplates();
			}
			else {
				return refreshAccountTemplatesSmart();
			}	
		}
		@Override
		protected void onPostExecute(EItspResult result) {
			refreshAsyncDone(result);
		}

	}

	private ISettings<ESetting> mSettings;
	private IItspObserver mItspObserver;
	private IGuiKeyMap mGuiKeyMap;
	private BrandingManager mBrandingManager;
	/**
	 * The server URL and credentials are read from settings once, in the constructor; changing
	 * those settings later has no effect on this instance.
	 */
	private String mItspServerUrl;
	private String mItspServerUsername;
	private String mItspServerPassword;
	
	/**
	 * Starts as Failure so that the first refresh() call cannot take the shortcut that re-reports
	 * Success without contacting the server.
	 */
	private EItspResult mLastItspResult;
	
	/**
	 * Non-null while a task is running; refreshAsync checks it so that at most one task runs at a
	 * time.
	 */
	private RefreshAccTemplatesAsyncTask mRefreshTask;
	/**
	 * True means the next refresh() must contact the server; it starts true and is cleared when
	 * any refresh finishes, whether or not it succeeded.
	 */
	private boolean mRefreshScheduled;
	private boolean mFirstRefresh;
	
	public ItspManager(
			IItspObserver observer, 
			IGuiKeyMap guiKeyMap,
			ISettings<ESetting> settingsStorage,
			BrandingManager brandingManager) {
		mLastItspResult = EItspResult.Failure;
		
		mRefreshTask = null;
		mRefreshScheduled = true;
		mFirstRefresh = true;
		
		mSettings = settingsStorage;
		mItspObserver = observer;
		mGuiKeyMap = guiKeyMap;
		mBrandingManager = brandingManager;
		
		mItspServerUrl = mSettings.getStr(ESetting.ItspServerUrl);
		mItspServerUsername = mSettings.getStr(ESetting.ItspServerUsername);
		mItspServerPassword = mSettings.getStr(ESetting.ItspServerPassword);
	}
	
	/**
	 * Returns true once a refresh has finished and scheduleRefresh has not been called since, even
	 * if that refresh failed.
	 */
	public boolean isRefreshed(){
		return !mRefreshScheduled;
	}
	
	/**
	 * Only marks the data as stale; no network access happens until refresh() is called.
	 */
	public void scheduleRefresh(){
		mRefreshScheduled = true;
	}

	/**
	 * The shortcut needs both a finished refresh and a Success result. For example, after a failed
	 * run mRefreshScheduled is false but mLastItspResult is Failure, so the next call fetches
	 * again. In the shortcut the observer is notified synchronously on the caller's thread.
	 */
	public void refresh() {
		if (!mRefreshScheduled && mLastItspResult == EItspResult.Success) {
			fireOnItspResult(EItspResult.Success);
		}
		else {
			refreshAsync();
		}
	}
	
    /**
     * Synchronized with refreshAsyncDone. A call made while a task is running starts nothing new,
     * and the caller learns the outcome from that task's notification.
     */
    private synchronized void refreshAsync() {
        if (mRefreshTask == null) {
            mRefreshTask = new RefreshAccTemplatesAsyncTask();
            mRefreshTask.execute();    
        }
    }
    
    /**
     * Clearing mRefreshTask first lets a later refresh() start a new task; the result is stored
     * before notifying, so an observer that calls refresh() sees the new state.
     */
    private synchronized void refreshAsyncDone(EItspResult result){
    	mRefreshTask = null;
    	mLastItspResult = result;
    	mRefreshScheduled = false;
    	fireOnItspResult(result);
    }
	
	/**
	 * Walks a copy of the Itsp template list, so removals made through the branding manager do not
	 * change the list being looped over.
	 */
	private void clearItspAccountTemplates() {
		List<AccTemplate> clonedList = (List<AccTemplate>)mBrandingManager.getAccountTemplates(EAccTemplateType.Itsp).clone();
		
		for (int i = 0; i < clonedList.size(); ++i) {
			AccTemplate temp = clonedList.get(i);
			mBrandingManager.removeAccountTemplate(temp);
		}
	}
	
	/**
	 * Existing templates are touched only after both fetch and parse succeed; on any earlier
	 * failure they stay as they were and the failure result, with its details, is returned.
	 */
	private EItspResult refreshAccountTemplates() {
		Log.d(TAG, "refreshAccountTemplates called.");
		
		EItspResult itspResult = EItspResult.Failure;
		
		FetchItspServerResponseResult fetchItspServerResponseResult = fetchItspServerResponse(mItspServerUrl, mItspServerUsername, mItspServerPassword);
		if (fetchItspServerResponseResult.result != EItspResult.Success) {
			itspResult = fetchItspServerResponseResult.result;
		}
		else { 
			String xmlResponse = fetchItspServerResponseResult.response;

			ParseItspResponseXmlResult parseItspResponseXmlResult = parseItspResponseXml(xmlResponse);
			if (parseItspResponseXmlResult.result != EItspResult.Success) {
				itspResult = parseItspResponseXmlResult.result;
			}
			else {
				List<AccTemplate> accountTemplates = parseItspResponseXmlResult.templates;
				
				// Clearing happens here and not earlier, so an unreachable server or a malformed
				// reply never leaves the user with no Itsp templates.
				clearItspAccountTemplates();

				for (int i = 0; i < accountTemplates.size(); ++i) {
					AccTemplate temp = accountTemplates.get(i);
					
					// A template the branding manager rejects is dropped, and the overall result
					// is still Success.
					try {
						mBrandingManager.addAccountTemplate(temp);
					}
					catch (RuntimeException e) {
						// templates that cannot be added are skipped
					}							
				}
				mFirstRefresh = false;
				itspResult = EItspResult.Success;
			}
		}
		
		return itspResult;
	}
	
	/**
	 * Same fetch and parse steps as refreshAccountTemplates, but icons already loaded for the old
	 * templates are handed on to new templates that have the same name, so they need not be
	 * fetched again.
	 */
	private EItspResult refreshAccountTemplatesSmart() {
		Log.d(TAG, "refreshAccountTemplatesSmart called.");
		
		EItspResult itspResult = EItspResult.Failure;
		
		FetchItspServerResponseResult fetchItspServerResponseResult = fetchItspServerResponse(mItspServerUrl, mItspServerUsername, mItspServerPassword);
		if (fetchItspServerResponseResult.result != EItspResult.Success) {
			itspResult = fetchItspServerResponseResult.result;
		}
		else { 
			String xmlResponse = fetchItspServerResponseResult.response;

			ParseItspResponseXmlResult parseItspResponseXmlResult = parseItspResponseXml(xmlResponse);
			if (parseItspResponseXmlResult.result != EItspResult.Success) {
				itspResult = parseItspResponseXmlResult.result;
			}
			else {
				List<AccTemplate> accountTemplates = parseItspResponseXmlResult.templates;
				
				// keep already loaded icons so they can be reused by the new templates
				Map<String, BitmapDrawable> accountIconMap = new HashMap<String, BitmapDrawable>();
				// Icons are keyed by template name; if two old templates share a name, the icon
				// seen last wins. Templates without an icon are removed but contribute nothing to
				// the map.
				for (AccTemplate temp : mBrandingManager.getAccountTemplates(EAccTemplateType.Itsp)) {
					if (temp.getIcon() != null) {
						accountIconMap.put(temp.getName(), temp.getIcon());
					}
					mBrandingManager.removeAccountTemplate(temp);
				}
				
				for (int i = 0; i < accountTemplates.size(); ++i) {
					AccTemplate newTemplate = accountTemplates.get(i);
					
					// For example, an old template named "X" with an icon and a new template named
					// "X" give the new one that icon; a new template whose name matches no old
					// template keeps whatever icon it already had.
					BitmapDrawable iconDrawable = accountIconMap.get(newTemplate.getName());
					if (iconDrawable != null) {
						newTemplate.setIcon(iconDrawable);
					}
					
					try {
						mBrandingManager.addAccountTemplate(newTemplate);
					}
					catch (RuntimeException e) {
						// templates that cannot be added are skipped
					}							
				}

				// This also clears the scheduled flag on the worker thread; refreshAsyncDone
				// clears it again when the task completes.
				mRefreshScheduled = false;
				mFirstRefresh = false;
				itspResult = EItspResult.Success;
			}
		}
		
		return itspResult;
	}
	
	/**
	 * Posts to the server with a 3000 ms connect timeout and a 5000 ms read timeout. Any exception
	 * during the request gives Failure with a detail text, a status other than 200 gives Failure
	 * with the code in the detail, and a 200 reply gives its body as text. The stream is closed on
	 * every path that opened it.
	 */
	private FetchItspServerResponseResult fetchItspServerResponse(String itspServerUrl, String itspServerUsername, String itspServerPassword) {
		Log.d(TAG, "fetchItspServerResponse() called, itspServerUrl = " + itspServerUrl);
		
		FetchItspServerResponseResult result = new FetchItspServerResponseResult();

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);

		HttpClient httpClient = Factories.getHttpClientFactory().newHttpClient(params);
		// In this build type the same two timeouts are also set directly on the client's own
		// parameters.
		if (Utils.isGoodDynamicsBuild()) {
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		}
		
		InputStream inputStream = null;
		// Stays -1 only if the request throws, and that path returns before the status is checked.
		int statusCode = -1;
		
		try {
			HttpPost httpPost = new HttpPost(itspServerUrl);
			
			// Credentials are sent as a UTF-8 form body with the fields Username and Password only
			// when a username is set; otherwise the POST goes out with no body.
			if (itspServerUsername != null && !itspServerUsername.equals("")) {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("Username", itspServerUsername));
				nameValuePairs.add(new BasicNameValuePair("Password", itspServerPassword));
				
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			}
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			
			StatusLine statusLine = httpResponse.getStatusLine();
			statusCode = statusLine.getStatusCode();
		}
		catch (Exception e) {
			Log.e(TAG, "Error performing HTTP post request", e);
			result.result = EItspResult.Failure;
			result.result.setMoreDetails("Error performing HTTP post request");
			return result;
		}
		
		if (statusCode != HttpStatus.SC_OK) {
			String logMsg = "Unable to retrieve ITSP data, server status code = " + statusCode;
			
			Log.e(TAG, logMsg);
			result.result = EItspResult.Failure;
			result.result.setMoreDetails(logMsg);
			Utils.closeQuietly(inputStream);
		}
		else {
			// InputStreamReader without an explicit charset decodes with the platform default
			// charset, not one taken from the response headers.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
			StringBuilder stringBuilder = new StringBuilder("");
			String line = null;
	
			try {
				// readLine drops each line ending and a newline is appended after every line. For
				// example, a body of "a\r\nb" becomes "a\nb\n".
				while ((line =  bufferedReader.readLine()) != null) {
					stringBuilder.append(line).append('\n');
				}
			}
			catch (IOException e) {
				Log.e(TAG, "Error reading ITSP data form server", e);
				result.result = EItspResult.Failure;
				result.result.setMoreDetails("Error reading ITSP data form server");
				return result;
			}
			finally {
				// Runs on both the success path and the IOException path, so the stream is closed
				// before either return.
				Utils.closeQuietly(inputStream);
			}
			
			result.response = stringBuilder.toString();
		}
		
		return result;
	}
	
	/**
	 * Encodes the reply back to UTF-8 bytes and parses it into a DOM tree. Every account element
	 * becomes a template with a NAT traversal strategy set. Any exception marks the whole result
	 * Failure, and any templates already collected are then ignored by the callers.
	 */
	private ParseItspResponseXmlResult parseItspResponseXml(String xmlResponse) {
		Log.d(TAG, "parseItspResponseXml() called.");
		
		ParseItspResponseXmlResult result = new ParseItspResponseXmlResult();
		
		try {
			byte[] bytes = xmlResponse.getBytes("UTF-8");
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				// Asks the parser to reject documents that contain a DOCTYPE declaration; if the
				// parser does not support that feature, parsing goes ahead without it.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(inputStream);
	
			// normalize merges adjacent text nodes, so the tree has the same shape however the
			// text was split.
			document.getDocumentElement().normalize();
	
			// getElementsByTagName returns account elements at any depth, in document order, so
			// templates are added in the order they appear in the reply.
			NodeList accountList = document.getElementsByTagName("account");
			for (int i = 0; i < accountList.getLength(); ++i) {
				Node accountNode = accountList.item(i);
				if (accountNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
	
				Element accountElement = (Element)accountNode;
				AccTemplate template = parseAccountXmlElement(accountElement);
				// An account that fails to convert is skipped, and the remaining accounts are
				// still returned.
				if (template == null)
					continue;
				
				// When determineStrategy returns several strategies, the first one its set yields
				// is used; when it returns none, the template falls back to Custom.
				Set<ENatTravStrategy> strategies = ENatTravStrategy.determineStrategy(template, mSettings);
				if (strategies.isEmpty()) {
					template.set(EAccSetting.NatTraversalStrategy, ENatTravStrategy.Custom);
				}
				else {
					template.set(EAccSetting.NatTraversalStrategy, strategies.iterator().next());
				};
				
				result.templates.add(template);
			}
		}
		catch (Exception e) {
			Log.d(TAG, "Error while parsing ITSP response XML", e);
			result.result = EItspResult.Failure;
			result.result.setMoreDetails("Error while parsing ITSP response XML");
			return result;
		}
		
		return result;
	}
	
	/**
	 * Starts from a copy of the generic SIP template, so any field the XML leaves out keeps its
	 * generic value. It then applies the data entries, the cellular codec list and the wifi codec
	 * list in that order. Any exception discards the template by returning null.
	 */
	private AccTemplate parseAccountXmlElement(Element accountElement) {
		AccTemplate temp = null;
		
		try {
			temp = new AccTemplate(mBrandingManager.getGenericTemplate(EAccountType.Sip));
			temp.setTemplateType(EAccTemplateType.Itsp);
			temp.setAccountType(EAccountType.Sip);
			
	        // Searches all descendants of the account element, so a data element nested deeper
	        // inside it is applied as well.
	        NodeList dataList = accountElement.getElementsByTagName("data");
	        for (int j = 0; j < dataList.getLength(); ++j) {
	        	Node dataNode = dataList.item(j);
	        	if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
	        		continue;
	        	}
	        	Element dataElement = (Element)dataNode; 
	        	
	        	String name = dataElement.getAttribute("name");
	        	String value = dataElement.getAttribute("value");
	            
	            processData(temp, name, value);
	        }
	
	        NodeList codecListCellList = accountElement.getElementsByTagName("codec_list_cell");
	        // The codec list is applied only when exactly one codec_list_cell element exists; with
	        // zero or several, the generic codec settings stay unchanged.
	        if(codecListCellList.getLength() == 1) {
	        	Node codecListCellNode = codecListCellList.item(0);
	        	Element codecListCellElement = (Element)codecListCellNode;
	        	
	        	NodeList codecList = codecListCellElement.getElementsByTagName("codec");
	        	for (int k = 0; k < codecList.getLength(); ++k) {
	        		Element codecElement = (Element)codecList.item(k);
		        	
		        	String name = codecElement.getAttribute("name");
		        	String enabled = codecElement.getAttribute("enabled");
		            
		            processCellCodec(temp, name, enabled);
	            }
	        }
	
	        NodeList codecListWifiList = accountElement.getElementsByTagName("codec_list_wifi");
	        // Same rule for the wifi list: exactly one codec_list_wifi element, or it is ignored.
	        if(codecListWifiList.getLength() == 1) {
	        	Node codecListCellNode = codecListWifiList.item(0);
	        	Element codecListCellElement = (Element)codecListCellNode;
	        	
	        	NodeList codecList = codecListCellElement.getElementsByTagName("codec");
	        	for (int k = 0; k < codecList.getLength(); ++k) {
	        		Element codecElement = (Element)codecList.item(k);
		        	
		        	String name = codecElement.getAttribute("name");
		        	String enabled = codecElement.getAttribute("enabled");
		            
		            processWifiCodec(temp, name, enabled);
	            }
	        }
		}
		catch (Exception e) {
			Log.e(TAG, "parseAccountXmlElement() - error: " + e);
			temp = null;
		}
		
		return temp;
	}
	
	/**
	 * Maps one name/value pair from a data element onto the template. Names match
	 * case-sensitively. Unknown names and values that fail to parse are logged and leave the
	 * template unchanged, and a later duplicate name overwrites an earlier one.
	 */
	private void processData(AccTemplate accountTemplate, String name, String value) {
		Variant variant;
		Boolean boolValue;
		
		switch (name) {
			case "enabled":
				boolValue = parseBoolean(value, "processData", "enabled");
				if (boolValue != null) {
					accountTemplate.setAutoEnable(boolValue);
				}
				break;
			// providerName sets both the template name and the nickname. The template name is also
			// the key for carrying icons over in refreshAccountTemplatesSmart.
			case "providerName":
				accountTemplate.setName(value);
				accountTemplate.set(EAccSetting.Nickname, value);
				break;
			case "iconUrl":
				accountTemplate.setIconUrl(value);
				break;
			case "domain":
				accountTemplate.set(EAccSetting.Domain, value);
				break;
			case "domainAskUser":
				boolValue = parseBoolean(value, "processData", "domainAskUser");
				if (boolValue != null) {
					// A true value shows the Domain field as editable on the add-account screen,
					// and false hides it.
					accountTemplate.setVisibilityForAdd(
							mGuiKeyMap.getGuiKeyByName("Domain"), 
							boolValue
								? EGuiVisibility.Enabled 
								: EGuiVisibility.Hidden);
				}
				break;
			case "outboundProxy":
				accountTemplate.set(EAccSetting.OutProxy, value);
				break;
			case "authNameAskUser":
				boolValue = parseBoolean(value, "processData", "authNameAskUser");
				if (boolValue != null) {
					accountTemplate.setVisibilityForAdd(
							mGuiKeyMap.getGuiKeyByName("AuthName"), 
							boolValue
								? EGuiVisibility.Enabled 
								: EGuiVisibility.Hidden);
				}
				break;
			case "vmNumber":
				accountTemplate.set(EAccSetting.VMNumber, value);
				break;
			case "dtmfMethod":
				// The value is an index into EDtmfType.values(), and the enum constant's name is
				// what gets stored. For example, "1" stores values()[1].name(). A negative or
				// too-large index throws, the exception is caught, and nothing is set.
				EDtmfType dtmfType = null;
				
				variant = new Variant(Variant.EVariantType.eInt, value);
				if (variant.isValid()) {
					int dtmfTypeInt = variant.getInt();
					try {
						dtmfType = EDtmfType.values()[dtmfTypeInt];
					}
					catch (Exception e) {
						Log.e(TAG, "Unknown SIP transport type: " + value);
					}	
					
					if (dtmfType != null) {
						accountTemplate.set(EAccSetting.DtmfType, dtmfType.name());
					}
				}
				break;
			case "stunDnsSrv":
				boolValue = parseBoolean(value, "processData", "stunDnsSrv");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.UseDnsSrv, boolValue);
				}
				break;
			case "globalIp":
				boolValue = parseBoolean(value, "processData", "globalIp");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.GlobalIP, boolValue);
				}
				break;
			case "globalIp3G":
				boolValue = parseBoolean(value, "processData", "globalIp3G");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.GlobalIP3G, boolValue);
				}
				break;
			case "useICE":
				boolValue = parseBoolean(value, "processData", "useICE");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.MediaIce, boolValue);
				}
				break;
			case "useICE3G":
				boolValue = parseBoolean(value, "processData", "useICE3G");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.MediaIce3G, boolValue);
				}
				break;
			
			case "useStun":
				boolValue = parseBoolean(value, "processData", "useStun");
				if (boolValue != null) {
					// Unlike most entries, the STUN keys go through setGlobal with ESetting keys
					// rather than per-account EAccSetting keys.
					accountTemplate.setGlobal(ESetting.UseStun, boolValue);
				}
				break;
			case "useStun3G":
				boolValue = parseBoolean(value, "processData", "useStun3G");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.UseStun3G, boolValue);
				}
				break;
			case "stunServer":
				accountTemplate.setGlobal(ESetting.StunSrv, value);
				break;
			case "singleRegister":
				boolValue = parseBoolean(value, "processData", "singleRegister");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.SingleReg, boolValue);
				}
				break;
			case "connectionReuse":
				boolValue = parseBoolean(value, "processData", "connectionReuse");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.ConnReuse, boolValue);
				}
				break;
			case "regRefreshWifi":
				// The integer is stored as given, with no range check.
				variant = new Variant(Variant.EVariantType.eInt, value);
				if (variant.isValid()) {
					accountTemplate.set(EAccSetting.RegInterval, variant.getInt());
				}
				else {
					Log.e(TAG, "processData - invalid boolean value for name \"regRefreshWifi\"");
				}	
				break;
			case "regRefreshMobile":
				variant = new Variant(Variant.EVariantType.eInt, value);
				if (variant.isValid()) {
					accountTemplate.set(EAccSetting.RegIntervalMobile, variant.getInt());
				}
				else {
					Log.e(TAG, "processData - invalid boolean value for name \"regRefreshMobile\"");
				}	
				break;
			case "enablePrack":
				boolValue = parseBoolean(value, "processData", "enablePrack");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.EnablePRACK, boolValue);
				}
				break;
			case "enableRPortWifi":
				boolValue = parseBoolean(value, "processData", "enableRPortWifi");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.RPortWifi, boolValue);
				}
				break;
			case "enableRPortMobile":
				boolValue = parseBoolean(value, "processData", "enableRPortMobile");
				if (boolValue != null) {
					accountTemplate.set(EAccSetting.RPortMobile, boolValue);
				}
				break;
			case "sipTransport":
				// Handled like dtmfMethod: the integer is an index into
				// ESipTransportType.values(), and the constant's name is stored only if the index
				// is in range.
				ESipTransportType sipTranportType = null;
				
				variant = new Variant(Variant.EVariantType.eInt, value);
				if (variant.isValid()) {
					int sipTransportInt = variant.getInt();
					try {
						sipTranportType = ESipTransportType.values()[sipTransportInt];
					}
					catch (Exception e) {
						Log.e(TAG, "Unknown SIP transport type: " + value);
					}	
					
					if (sipTranportType != null) {
						accountTemplate.set(EAccSetting.SipTransport, sipTranportType.name());
					}
				}
				break;
			case "registerUrl":
				accountTemplate.setRegisterUrl(value);
				break;
			case "moreInfo":
				accountTemplate.setMoreInfo(value);
				break;
			case "shortNote":
				accountTemplate.setShortNote(value);
				break;
			default:
				Log.e(TAG, "processData - unknown name attribute: " + name);
				break;
		}
	}
	
	/**
	 * Applies one codec entry of the cellular list to the matching global Cell setting through
	 * setGlobal. Codec names match case-sensitively, and unknown names or unparsable enabled
	 * values are logged and skipped.
	 */
	private void processCellCodec(AccTemplate accountTemplate, String name, String value) {
		Boolean boolValue;
		
		switch (name) {
			case "G722":
				boolValue = parseBoolean(value, "processCellCodec", "G722");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G722Cell, boolValue);
				}
				break;
			case "G729":
				boolValue = parseBoolean(value, "processCellCodec", "G729");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G729Cell, boolValue);
				}
				break;
			case "G711a":
				boolValue = parseBoolean(value, "processCellCodec", "G711a");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G711aCell, boolValue);
				}
				break;
			case "G711u":
				boolValue = parseBoolean(value, "processCellCodec", "G711u");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G711uCell, boolValue);
				}
				break;
			case "GSM":
				boolValue = parseBoolean(value, "processCellCodec", "GSM");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.GSMCell, boolValue);
				}
				break;
			case "iLBC":
				boolValue = parseBoolean(value, "processCellCodec", "iLBC");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.ILBCCell, boolValue);
				}
				break;
			default:
				Log.e(TAG, "processCellCodec - unknown name attribute: " + name);
				break;
		}
	}
	
	/**
	 * Mirrors processCellCodec, but writes the Wifi variants of the same six global codec
	 * settings.
	 */
	private void processWifiCodec(AccTemplate accountTemplate, String name, String value) {
		Boolean boolValue;
		
		switch (name) {
			case "G722":
				boolValue = parseBoolean(value, "processWifiCodec", "G722");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G722Wifi, boolValue);
				}
				break;
			case "G729":
				boolValue = parseBoolean(value, "processWifiCodec", "G729");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G729Wifi, boolValue);
				}
				break;
			case "G711a":
				boolValue = parseBoolean(value, "processWifiCodec", "G711a");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G711aWifi, boolValue);
				}
				break;
			case "G711u":
				boolValue = parseBoolean(value, "processWifiCodec", "G711u");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.G711uWifi, boolValue);
				}
				break;
			case "GSM":
				boolValue = parseBoolean(value, "processWifiCodec", "GSM");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.GSMWifi, boolValue);
				}
				break;
			case "iLBC":
				boolValue = parseBoolean(value, "processWifiCodec", "iLBC");
				if (boolValue != null) {
					accountTemplate.setGlobal(ESetting.ILBCWifi, boolValue);
				}
				break;
			default:
				Log.e(TAG, "processWifiCodec - unknown name attribute: " + name);
				break;
		}
	}
	
	/**
	 * Returns null instead of a default when the text is not a valid boolean, so callers can tell
	 * "absent or invalid" from false and leave the setting untouched. Which strings count as valid
	 * is decided by Variant.
	 */
	private Boolean parseBoolean(String value, String callerMethod, String keyName) {
		Boolean boolValue = null;
		Variant variant = new Variant(Variant.EVariantType.eBoolean, value);
		if (variant.isValid()) {
			boolValue = variant.getBoolean();
		}
		else {
			Log.e(TAG, callerMethod + " - invalid boolean value for name \"" + keyName + "\"");
		}	
		return boolValue;
	}
	
	/**
	 * The observer is optional; with a null observer, results are dropped without any
	 * notification.
	 */
	private void fireOnItspResult(EItspResult result) {
		if (mItspObserver != null) {
			mItspObserver.onItspResult(result);
		}
	}
}
