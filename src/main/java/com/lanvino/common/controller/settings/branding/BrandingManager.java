/*
 * Builds a Branding object from three XML resources and manages the live set of account templates.
 * The constructor parses only product-name data; initGuiKeys must run afterwards to parse again
 * with the GUI key map, load templates from stored settings or the branding defaults, and make
 * sure a provisioned SIP and XMPP template exist. Each added template is linked to the generic
 * template of its account type, watched for changes and reported to the IAccountTemplatesObserver,
 * and changes are saved through the settings controller. Templates without an icon are queued, and
 * an AsyncTask fetches their icons and reports each one on the UI thread.
 */
package com.lanvino.common.controller.settings.branding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.KeyValuePair;
import com.lanvino.common.controller.settings.types.SettingsStringEncoder;
import com.lanvino.common.controller.settings.upgrade.SettingsUpgradeManager;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BrandingManager implements IObjectChangedObserver {
    private IGuiKeyMap mGuiKeyMap;
    private Branding mBranding;
    /**
     * Per-account-type lookups kept in step with mAccountTemplates by addAccountTemplate; a later
     * template of the same type replaces the earlier entry.
     */
    private EnumMap<EAccountType, AccTemplate> mGenericTemplates = new EnumMap<EAccountType, AccTemplate>(EAccountType.class);
    private EnumMap<EAccountType, AccTemplate> mProvisionedTemplates = new EnumMap<EAccountType, AccTemplate>(EAccountType.class);
    private ArrayList<AccTemplate> mAccountTemplates = new ArrayList<AccTemplate>();
    private ISettingsCtrlActions mSettingsCtrl;
    private SettingsUpgradeManager mUpgradeManager;
    /**
     * The current icon loader, or null once it has finished in onPostExecute.
     */
    private LoadIconsAsyncTask mLoadIconsAsyncTask = null;
    /**
     * Queue of templates waiting for an icon; the UI thread and the loader's background thread
     * both use it, so every access holds the lock on this manager.
     */
    private ArrayList<AccTemplate> mScheduledTemplates = new ArrayList<AccTemplate>();
    private IAccountTemplatesObserver mAccTemplatesObserver;

    public BrandingManager(IAccountTemplatesObserver accTemplateObserver) {
        mAccTemplatesObserver = accTemplateObserver;
		mBranding = new Branding();
		// mGuiKeyMap is still null here, so only product-name data is parsed; GUI keys wait for
		// initGuiKeys.
		parseBranding(true, false);
	}

	public void initGuiKeys(IGuiKeyMap guiKeyMap, ISettingsCtrlActions settingsCtrl, SettingsUpgradeManager upgradeManager){
		mGuiKeyMap = guiKeyMap;
		mSettingsCtrl = settingsCtrl;
		mUpgradeManager = upgradeManager;
		mBranding.setGuiKeyMap(mGuiKeyMap);
		// Second pass over the same resources, now with GUI keys, into the same Branding object.
		parseBranding(false, true);
		validateBranding();

		// Read account templates from settings, falling back to the branding ones
		List<AccTemplate> templates = mSettingsCtrl.getList(ESetting.AccountTemplates, AccTemplate.class);
		// The branding templates replace the stored list when nothing is stored yet or on a new
		// build revision, and they are written back so that later starts read them from settings.
		if (templates == null || mUpgradeManager.isNewBuildRevision()) {
			templates = mBranding.getAccountTemplates();
			mSettingsCtrl.set(ESetting.AccountTemplates, templates);
		}
		for (AccTemplate t : templates) {
			addAccountTemplate(t);
		}

		// Provisioned SIP
        if (getProvisionedTemplate(EAccountType.Sip) == null) {
            AccTemplate at = new AccTemplate(getGenericTemplate(EAccountType.Sip));
            at.setTemplateType(EAccTemplateType.Provisioned);
            at.setName("ProvisionedSIP");
            addAccountTemplate(at);
            templates = new ArrayList<AccTemplate>(templates);
            templates.add(at);
            mSettingsCtrl.set(ESetting.AccountTemplates, templates);
        }

        // Provisioned XMPP
        if (getProvisionedTemplate(EAccountType.Xmpp) == null) {
            AccTemplate at = new AccTemplate(getGenericTemplate(EAccountType.Xmpp));
            at.setTemplateType(EAccTemplateType.Provisioned);
            at.setName("ProvisionedXMPP");
            addAccountTemplate(at);
            templates = new ArrayList<AccTemplate>(templates);
            templates.add(at);
            mSettingsCtrl.set(ESetting.AccountTemplates, templates);
        }
	}

	public Branding getBranding(){
		return mBranding;
	}

	public IGuiKeyMap getGuiKeyMap(){
		return mGuiKeyMap;
	}

	private void parseBranding(boolean parseProductName, boolean parseGuiKeys) {
		try {
			// One reader and handler parse all three resources in the order generic, branding,
			// subbranding into mBranding, so values from a later resource are applied after those
			// of an earlier one.
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			BrandingXmlHandler brandingXmlHandler = new BrandingXmlHandler(mBranding, parseProductName, parseGuiKeys, mGuiKeyMap);
			xr.setContentHandler(brandingXmlHandler);

			InputStream is;

			// The encrypted _secure variant is tried first; any exception, a failed decryption
			// included, falls back to the plain resource of the same name.
			try{
				is = decryptInputStream(Utils.getResourceRaw("generic" + "_secure"));
			} catch(Exception e) {
				is = Utils.getResourceRaw("generic");
			}
			xr.parse(new InputSource(is));
			is.close();

			try{
				is = decryptInputStream(Utils.getResourceRaw("branding" + "_secure"));
			} catch(Exception e) {
				is = Utils.getResourceRaw("branding");
			}
			xr.parse(new InputSource(is));
			is.close();

			try{
				is = decryptInputStream(Utils.getResourceRaw("subbranding" + "_secure"));
			} catch(Exception e) {
				is = Utils.getResourceRaw("subbranding");
			}
			xr.parse(new InputSource(is));
			is.close();
		} catch(Exception e) {
			Log.e("BrandingManager", "parseBranding() - exception while parsing XML", e);
			throw new RuntimeException("parseBranding() - exception while parsing XML");
		}
	}

	/**
	 * Reads the whole stream into memory in 32 KiB chunks, decrypts it in one call and returns an
	 * in-memory stream. The source is closed in every case, and any error becomes a
	 * RuntimeException, which the caller takes as the cue to use the plain resource.
	 */
	private InputStream decryptInputStream(InputStream is) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[32*1024];
			int bytesRead;
			while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();

			byte[] encryptedData = os.toByteArray();
			byte[] decryptedData = SettingsStringEncoder.decrypt(encryptedData);
			return new ByteArrayInputStream(decryptedData);
		} catch(Exception e) {
			Log.e("BrandingManager", "Error while decrypting input stream.", e);
			throw new RuntimeException("Error while decrypting input stream.");
		} finally {
			Utils.closeQuietly(is);
		}
	}

	private void validateBranding() {	
	}

	public AccTemplate getGenericTemplate(EAccountType accountType) {
		return mGenericTemplates.get(accountType);
	}

	public AccTemplate getProvisionedTemplate(EAccountType accountType) {
		return mProvisionedTemplates.get(accountType);
	}
	
	public ArrayList<AccTemplate> getAccountTemplates() {
		return mAccountTemplates;
	}

	/**
	 * Keeps list order; the break adds a template only once even if its type is listed twice, and
	 * passing no types gives an empty list.
	 */
	public ArrayList<AccTemplate> getAccountTemplates(EAccTemplateType... templateTypes) {
		ArrayList<AccTemplate> toReturn = new ArrayList<AccTemplate>();
		for (AccTemplate at : mAccountTemplates){
			for (EAccTemplateType tt : templateTypes) {
				if (at.getTemplateType() == tt) {
					toReturn.add(at);
					break;
				}	
			}
		}
		return toReturn;
	}

	public ArrayList<AccTemplate> getAccountTemplates(EAccountType accountType, EAccTemplateType templateType) {
		ArrayList<AccTemplate> toReturn = new ArrayList<AccTemplate>();
		for (AccTemplate at : mAccountTemplates){
			if (at.getAccountType() == accountType && at.getTemplateType() == templateType) {
				toReturn.add(at);
			}
		}
		return toReturn;
	}

	/**
	 * Chooses by the account's stored TemplateType. Generic and Itsp use the generic template of
	 * the account type, and Provisioned uses the provisioned one. For Branded, a single branded
	 * template is used whatever its name; with several, the one whose name equals TemplateName is
	 * used, and otherwise the generic one. Example: with branded A and B, TemplateName B gives B,
	 * while TemplateName C gives the generic template.
	 */
	public AccTemplate getAccountTemplate(Account account) {
		AccTemplate toReturn;
		if (account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Generic 
				|| account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Itsp) {
			toReturn = getGenericTemplate(account.getType());
		} else if (account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Provisioned) {
			toReturn = getProvisionedTemplate(account.getType());
		} else if (account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Branded) {
			List<AccTemplate> brandedATs = getAccountTemplates(account.getType(), EAccTemplateType.Branded);
			if (brandedATs.size() == 1) {
				toReturn = brandedATs.get(0);
			} else {
				if (brandedATs.size() > 1) {
					for (int i=0; i<brandedATs.size(); i++){
						if (brandedATs.get(i).getName().equals(account.getStr(EAccSetting.TemplateName))) {
							toReturn = brandedATs.get(i);
							
							return toReturn;
						}
					}	
				}
				toReturn = getGenericTemplate(account.getType());
			}
		} else {
			Log.e("BrandingManager", "Invalid account template type: " + account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class).name());
			toReturn = getGenericTemplate(account.getType());
		}

		return toReturn;
	}

	public void addAccountTemplate(AccTemplate accTemplate) {
		String msg;
		// Generic templates get their visibilities adjusted to the GUI key map and clear their own
		// generic link. Other templates link to the generic template of their account type, which
		// therefore has to be added first.
		if (accTemplate.getTemplateType() == EAccTemplateType.Generic) {
			VisibilitiesHelper.fixAccountTypeVisibilities(mGuiKeyMap, accTemplate);
			mGenericTemplates.put(accTemplate.getAccountType(), accTemplate);
			accTemplate.setGenericTemplate(null);
		} else {
			AccTemplate generic = getGenericTemplate(accTemplate.getAccountType());
			if (generic == null) {
				msg = "addAccountTemplates - generic template not defined for account type: " + accTemplate.getAccountType().toString();
				Log.e("BrandingManager", msg);				
			}
			accTemplate.setGenericTemplate(generic);
			// Provisioned templates are also indexed for getProvisionedTemplate and for the
			// Provisioned branch of getAccountTemplate.
			if (accTemplate.getTemplateType() == EAccTemplateType.Provisioned) {
			    mProvisionedTemplates.put(accTemplate.getAccountType(), accTemplate);
			}
		}

		// The change observer is registered before the added event fires, so listeners already
		// receive a template whose changes are tracked.
		accTemplate.initGuiKeyMap(mGuiKeyMap);
		mAccountTemplates.add(accTemplate);
		accTemplate.setObjectChangedObserver(this);
		fireOnAccTemplateAdded(accTemplate);
	}

	public void removeAccountTemplate(AccTemplate accTemplate) {
		// The removed event fires only when the template was actually in the list.
		if (mAccountTemplates.remove(accTemplate)) {
			fireOnAccTemplateRemoved(accTemplate);
		}
	}

	public void fireOnAccTemplateAdded(AccTemplate accTemplate) {
        // schedule icon loading if the template has no icon yet
        loadAccTemplateIcon(accTemplate);
        mAccTemplatesObserver.onAccTemplateAdded(accTemplate);
	}

	public void fireOnAccTemplateRemoved(AccTemplate accTemplate) {
		mAccTemplatesObserver.onAccTemplateRemoved(accTemplate);
	}

	public void fireOnAccTemplateChanged(AccTemplate accTemplate){
		mAccTemplatesObserver.onAccTemplateChanged(accTemplate);
	}

	@Override
	public void onObjectChanged(Object o) {
		// A change to any non-Itsp template rewrites the stored list; every change, Itsp included,
		// is passed on to the observer.
		if (((AccTemplate)o).getTemplateType() != EAccTemplateType.Itsp) {
			saveTemplates();
		}
		fireOnAccTemplateChanged((AccTemplate)o);
	}

	/**
	 * Itsp templates are never written to settings; all others are saved in list order.
	 */
	private void saveTemplates() {
		List<AccTemplate> templates = new ArrayList<AccTemplate>();
		for (AccTemplate t : mAccountTemplates){
			if (t.getTemplateType() != EAccTemplateType.Itsp) {
				templates.add(t);
			}
		}
		mSettingsCtrl.set(ESetting.AccountTemplates, templates);
	}		

    // ----------------
    // Icon loading
    // ----------------
    private void loadAccTemplateIcon(AccTemplate accTemplate){
        // Only templates that still have no icon are queued; the start attempt runs either way and
        // does nothing if the queue is empty or a loader is still active.
        synchronized (this) {
            if (accTemplate.getIcon() == null){
                mScheduledTemplates.add(accTemplate);
            }                    
        }
        startLoadIconsAssyncTask();
    }

    private void startLoadIconsAssyncTask(){
        synchronized (this) {
            if (mScheduledTemplates.size() > 0){
                // A new task starts only when there is none or the previous one has finished;
                // otherwise the running task's loop picks up the newly queued template.
                if (mLoadIconsAsyncTask == null || mLoadIconsAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mLoadIconsAsyncTask = new LoadIconsAsyncTask();
                    mLoadIconsAsyncTask.execute();
                }
            }
        }
    }

    private AccTemplate getScheduledAccTemplate(){
        synchronized (this) {
            if (mScheduledTemplates.size() > 0){
                // Takes from the head, so icons load in the order the templates were queued.
                return mScheduledTemplates.remove(0);
            } else {
                return null;
            }
        }
    }

    // Loads the icon over HTTP(S) for http:// and https:// URLs, otherwise as a drawable resource by name.
    // Returns null if the icon cannot be loaded.
    public BitmapDrawable fetchAccTemplateIcon(String templateIconUrl){
        Log.d("BrandingManager", "fetchAccTemplateIcon - Icon load start.");

        BitmapDrawable toReturn = null;

        if (templateIconUrl.startsWith("http://") || templateIconUrl.startsWith("https://"))
        {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpClient httpclient = Factories.getHttpClientFactory().newHttpClient(params);
            
            // In this build variant the same timeouts are set again on the client's own
            // parameters.
            if(Utils.isGoodDynamicsBuild()) {
            	httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
    	        httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
    	        
            }
            
            InputStream theInputStream = null;
            int httpStatusCode;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(templateIconUrl));
                theInputStream = response.getEntity().getContent();
                httpStatusCode = response.getStatusLine().getStatusCode();
            } catch (Exception e) {
                Log.e("BrandingManager", "fetchAccTemplateIcon - Error performing HTTP post request", e);
                return toReturn;
            }

            //
            // No HTTP error. Process the server response
            if (httpStatusCode != 200){
                Log.e("BrandingManager", "fetchAccTemplateIcon - Unable to retrieve account template icon, server status code = " + httpStatusCode);
            } else {
                Bitmap theImg = BitmapFactory.decodeStream(theInputStream);
                toReturn = new BitmapDrawable(theImg);
            }
            Utils.closeQuietly(theInputStream);
        } else {
            try {
                toReturn  = Utils.getResourceBitmapDrawable(templateIconUrl);
            } catch (Exception e) {
                Log.e("BrandingManager", "fetchAccTemplateIcon - Icon resource not found.");
            }
        }

        return toReturn;
    }

    private class LoadIconsAsyncTask extends AsyncTask<Void, KeyValuePair<AccTemplate, BitmapDrawable>, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AccTemplate at = getScheduledAccTemplate();

            // Runs on the background thread until the queue is empty; each result, a null icon
            // included, goes to onProgressUpdate on the UI thread.
            while (at != null){
                BitmapDrawable bd = fetchAccTemplateIcon(at.getIconUrl());
                publishProgress(new KeyValuePair<AccTemplate, BitmapDrawable>(at, bd));

                at = getScheduledAccTemplate();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(KeyValuePair<AccTemplate, BitmapDrawable>... values) {
            for (KeyValuePair<AccTemplate, BitmapDrawable> kvp : values){
                AccTemplate at = kvp.getKey();
                BitmapDrawable icon = kvp.getValue();

                // Runs on the UI thread, so the icon is set and the change event is fired there.
                at.setIcon(icon);
                fireOnAccTemplateChanged(at);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clearing the field lets startLoadIconsAssyncTask start a new task for templates that
            // were queued after the loop found the queue empty, at a time when their own start
            // attempt saw this task still active.
            mLoadIconsAsyncTask = null;
            startLoadIconsAssyncTask();
        }
    }
}
