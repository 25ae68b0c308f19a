/*
 * Static helpers for an Android app, tied together by one application Context that init stores and
 * that the resource, package and system-service helpers read. Resource lookups resolve names to
 * ids at run time in the app's own package. They throw RuntimeException when the context is unset
 * or the name is missing, so init must run before them. Device facts such as API level, CPU speed
 * and core count, CPU features, telephony and version strings are worked out on first use and
 * cached in static fields. Fonts that init loads from assets are later applied to text widgets by
 * the font helpers. The remaining methods are standalone string, hashing, time, network and file
 * helpers.
 */
package com.lanvino.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvino.common.util.device.Device;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Utils
{



    /**
     * Contact display and sort order values, default 1, written only by initContactOrder and read
     * back through its two getters; nothing here interprets them.
     */
    public static int mDisplayOrder = 1;
    public static int mSortOrder = 1;

    /**
     * Created lazily by getDevice from the stored context and reused by every later call.
     */
    public static Device mDevice = null;

    public static String CHARSET = "utf-8";

    /**
     * Groups digits in threes using the default locale's grouping mark; getFormattedNum is its
     * only user and formats under the class lock.
     */
    private final static DecimalFormat numberFmt = new DecimalFormat("###,###,###,###,###");
    private final static Random mRandom = new Random();

    /**
     * Set by init. Every "Utils not initialized" check tests this field, and isInitialized,
     * getContext and init all lock on the class when touching it.
     */
    private static Context context = null;
    private static String mainClass = null;

    /**
     * Cache for getTimestamp: the formatted "date hour:" prefix and the four fields it was built
     * from, so the prefix is rebuilt only when one of them changes.
     */
    private static String prevDateHourStr = null;
    private static int prevYear = 0;
    private static int prevMonth = 0;
    private static int prevDay = 0;
    private static int prevHour = 0;

    /**
     * Lazily computed device facts. A value of 0 means "not yet known" for API level, frequency
     * and core count, so a probe that leaves 0 runs again on the next call. A value of -1 means
     * "not tested" for the tri-state flags, which then keep 0 or 1 for the life of the process.
     */
    private static int       sCurrentApi = 0;
    private static int       sCpuFreqKHz = 0;
    private static int       sCpuCount = 0;
    private static int       sCpuIsArmv7 = -1;
    private static int       sCpuIsNeon = -1;
    private static boolean   sNativeLibsLoaded = false;
    /**
     * sAppVersion is fetched again while it is empty. sAppVersionShort is computed once, while it
     * is null.
     */
    private static String    sAppVersion = null;
    private static String    sAppVersionShort = null;
    /**
     * Device id and system serial are each computed once, while null, and then kept, including any
     * fallback value.
     */
    private static String    sDeviceId = null;
    private static String    sSystemSerialNumber = null;
    private static int       sIsHugeScreenSize = -1;             // -1 == not tested, 0 == false, 1 == true
    private static int       sHasTelephony = -1;                 // -1 == not tested, 0 == false, 1 == true

    /**
     * Filled by init from asset files and read by the font helpers; they stay null until init has
     * run.
     */
    private static Typeface  mainThin, mainRegular, mainBold, mainMono;

    private static String sHockeyAppCrashComment = "";
    private static String sHockeyAppCrashLogId = null;
    
    // DTMF characters supported on android phones
    private static String arrayDTMF[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#", "A", "B", "C", "D" };
    
    
    /**
     * Utils component is used as a basis for application tasks
     * 
     * It also contains helper methods, like "capitalize": capitalize first letters in words
     */

    public synchronized static void init(Context appContext, boolean appCallsInit)
    {
        // Runs under the class lock. With appCallsInit false, a second call keeps the first
        // context and only warns when a different one is passed. On the first call, or with
        // appCallsInit true, the context is replaced and the resource strings and fonts are loaded
        // again.
        android.util.Log.d("Utils", "Utils.init() called, appContext = " + appContext + Utils.getCallerStackStr(1));
        // A null context is rejected before any state changes.
        if(appContext == null)
        {
            throw new RuntimeException("Invalid application context (null)");
        }
        if(context != null && !appCallsInit)
        {
            if(context != appContext)
            {
                android.util.Log.w("Utils", "Utils already initialized, different context" + Utils.getCallerStackStr(1));
            }
        }
        else
        {
            // Assigned before the lookups below, because getResourceString throws while context is
            // still null.
            context = appContext;

            // Look up the basic resource strings, failing early if any is missing
            getResourceString("app_brand");
            getResourceString("app_base_brand");
            getResourceString("app_vendor");
            getResourceString("app_vendor_long");
            getResourceString("app_name");
            getResourceString("app_name_long");
            getResourceString("app_name_alt");
            getResourceString("app_project");
            getResourceString("app_revision");
            getResourceString("app_build_job");
            getResourceString("app_build_date");
            getResourceString("app_platform");
            getResourceString("app_debug");

            // Each font file must exist under fonts/ in the app's assets. Thin, regular and bold
            // feed the style mapping in the font helpers; mono feeds applyMonoFontToTextView.
            mainThin = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
            mainRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            mainBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            mainMono = Typeface.createFromAsset(context.getAssets(), "fonts/Mono.ttf");

        }
    }

    public static synchronized boolean isInitialized()
    {
        // Takes the same class lock as init, so a context that init set on one thread is seen here
        // on another.
        return context != null;
    }

    public static synchronized Context getContext()
    {
        return context;
    }


    public static Resources getResources()
    {
        // This is the guard every resource getter shares: a call before init throws instead of
        // returning null.
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        return context.getResources();
    }

    public static String getResourceString(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // getIdentifier resolves the name in the app's own package and answers 0 for an unknown
        // name. That 0 becomes an exception, so a caller that can do without the string must catch
        // it, as getResourceStringForSDK does.
        int resId = context.getResources().getIdentifier(resName, "string", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find string resource, name = " + resName);
        }
        return context.getString(resId);
    }

    public static int getResourceStringId(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Same lookup as getResourceString, but hands back the id for APIs that take a resource
        // id.
        int resId = context.getResources().getIdentifier(resName, "string", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find string resource, name = " + resName);
        }
        return resId;
    }
    
    public static String getResourceStringForSDK(int iCode, String sIn)
    {
        // Turns a status code and its reason text into a display string in up to three lookups.
        // Each lookup swallows exceptions and treats a blank result as a miss. First sIn itself is
        // tried as a resource name. Next comes a name derived from the reason text. Last comes a
        // resource picked by iCode, or "tUnknown" for codes not listed. If all three miss, the
        // trimmed sIn is returned.
        String sOut = null;
        String sResName = null;
        
        if (sIn != null && sIn.trim().length() != 0)
        {
            sIn = sIn.trim();
           
            try{
                sOut = Utils.getResourceString(sIn);             
            }
            catch (Exception e) {
               sOut = null;
            }
            finally
            {
                // The finally step turns a blank string into null so the next stage still runs. A
                // lookup that threw has already left null here.
                sOut = (sOut == null || sOut.trim().equals("")? null : sOut);
            }            
                        
            if (sOut == null)
            {
                // Worked example: iCode 404 with sIn "404 - Not Found" gives the prefix "404 -"
                // and the remainder " Not Found". That remainder becomes the name "NOTFOUND". Text
                // without the prefix is normalized whole, so "Busy here" becomes "BUSYHERE".
                sResName = iCode + " -";
                
                if (sIn.startsWith(sResName))
                {
                    sResName = sIn.substring(sResName.length());
                }
                else
                {
                    sResName = sIn;
                }
                
                // replaceAll takes a regex, but a single space has no special meaning there, so
                // every space is removed.
                sResName = sResName.trim().toUpperCase().replaceAll(" ", "");
                               
                try{
                    sOut = Utils.getResourceString(sResName);             
                }
                catch (Exception e) {
                   sOut = null;
                }
                finally
                {
                    sOut = (sOut == null || sOut.trim().equals("")? null : sOut);
                }
            }

            if (sOut == null)
            {
                try {                    
                    // Each listed code maps to one fixed resource name. If that resource is
                    // missing, the lookup throws inside the try, the result becomes null, and the
                    // caller gets the trimmed sIn back.
                    switch (iCode)
                    {
                    case 420: //Bad Extension
                        sOut = Utils.getResourceString("tSipErr_420_BAD_EXTENTION");
                        break;
                        
                     case 421: //Extension Required
                        sOut = Utils.getResourceString("tSipErr_421_EXTENTION_REQUIRED");
                        break;
                        
                    case 400: //Bad Request
                        sOut = Utils.getResourceString("tSipErr_400_BAD_REQUEST");
                        break;
                        
                    case 401: //Unauthorized
                        sOut = Utils.getResourceString("tSipErr_401_UNAUTHORIZED");
                        break;
                        
                    case 407: //Proxy Authentication Required
                        sOut = Utils.getResourceString("tSipErr_407_PROXY_AUTHENTICATION_REQUIRED");
                        break;
                        
                    case 403: //Forbidden
                        sOut = Utils.getResourceString("tSipErr_403_FORBIDDEN");
                        break;
                        
                    case 404: //Not Found
                        sOut = Utils.getResourceString("tSipErr_404_NOT_FOUND");
                        break;
                        
                    case 480: //Temporarily Unavailable
                        sOut = Utils.getResourceString("tSipErr_480_TEMPORARILY_UNAVAILABLE");
                        break;
                        
                    case 500: //Server Internal Error
                        sOut = Utils.getResourceString("tSipErr_500_SERVER_INTERNAL_ERROR");
                        break;
                        
                    case 503: //Service Unavailable
                        sOut = Utils.getResourceString("tSipErr_503_SERVICE_UNAVAILABLE");
                        break;
                        
                    case 504: //Server Timeout
                        sOut = Utils.getResourceString("tSipErr_504_SERVER_TIME_OUT");
                        break;
                        
                    case 600: //Busy Everywhere
                        sOut = Utils.getResourceString("tSipErr_600_BUSY_EVERYWHERE");
                        break;
                        
                    case 603: //Decline
                        sOut = Utils.getResourceString("tSipErr_603_DECLINE");
                        break;
                        
                    case 413: //Request Entity too Large
                        sOut = Utils.getResourceString("tSipErr_413_REQUEST_ENTITY_TOO_LARGE");
                        break;
                        
                    case 414: //Request URI Too Long
                        sOut = Utils.getResourceString("tSipErr_414_REQUEST_URI_TOO_LONG");
                        break;

                    case 415: //Unsupported Media Type
                        sOut = Utils.getResourceString("tSipErr_415_UNSUPPORTED_MEDIA_TYPE");
                        break;

                    case 416: //Unsupported URI Scheme
                        sOut = Utils.getResourceString("tSipErr_416_UNSUPPORTED_URI_SCHEME");
                        break;

                    case 422: //Session Interval Too Small
                        sOut = Utils.getResourceString("tSipErr_422_SESSION_INTERVAL_TOO_SMALL");
                        break;
                        
                    case 423: //Interval Too Brief
                        sOut = Utils.getResourceString("tSipErr_423_INTERVAL_TOO_BRIEF");
                        break;
                        
                    case 481: //Call/Transaction Does Not Exist
                        sOut = Utils.getResourceString("tSipErr_481_CALL_TRANSACTION_DOES_NOT_EXIST");
                        break;
                        
                    case 483: //Too Many Hops
                        sOut = Utils.getResourceString("tSipErr_483_TOO_MANY_HOPS");
                        break;
                        
                    case 484: //Address Incomplete
                        sOut = Utils.getResourceString("tSipErr_484_ADDRESS_INCOMPLETE");
                        break;

                    case 486: //Busy Here
                        sOut = Utils.getResourceString("tSipErr_486_BUSY_HERE");
                        break;
                                                
                    case 502: // Bad Gateway
                        sOut = Utils.getResourceString("tSipErr_502_BAD_GATEWAY");
                        break;
                        
                    case 505: //Version Not Supported
                        sOut = Utils.getResourceString("tSipErr_505_VERSION_NOT_SUPPORTED");
                        break;
                        
                    case 513: //Message Too Large
                        sOut = Utils.getResourceString("tSipErr_513_MESSAGE_TOO_LARGE");
                        break;
                    
                    case 487: //Request Terminated
                        sOut = Utils.getResourceString("tSipErr_487_REQUEST_TERMINATED");
                        break;
                        
                    case 501: // Not Implemented
                        sOut = Utils.getResourceString("tSipErr_501_NOT_IMPLEMENTED");
                        break;
                    
                    case 406: // Not Acceptable
                        sOut = Utils.getResourceString("tSipErr_406_NOT_ACCEPTABLE");
                        break;
                    
                    case 405: // Method not allowed
                        sOut = Utils.getResourceString("tSipErr_405_METHOD_NOT_ALLOWED");
                        break;
                    
                    case 606: // Not Acceptable
                        sOut = Utils.getResourceString("tSipErr_606_NOT_ACCEPTABLE");
                        break;
                        
                    case 488: // Not Acceptable Here
                        sOut = Utils.getResourceString("tSipErr_488_NOT_ACCEPTED_HERE");
                        break;
                        
                    case 433: // Anonymity disallowed
                        sOut = Utils.getResourceString("tSipErr_433_ANONYMITY_DISALLOWED");
                        break;
                        
                    case 604: // Does not exist anywhere
                        sOut = Utils.getResourceString("tSipErr_604_DOES_NOT_EXIST_ANYWHERE");
                        break;
                        
                    case 408: // Request timeout
                        sOut = Utils.getResourceString("tSipErr_408_REQUEST_TIMEOUT");
                        break;
                    
                    case 491: // Request pending
                        sOut = Utils.getResourceString("tSipErr_491_REQUEST_PENDING");
                        break;
                        
                    case 489: // Bad Event
                        sOut = Utils.getResourceString("tSipErr_489_BAD_EVENT");
                        break;
                        
                    case 493: // Undecipherable
                        sOut = Utils.getResourceString("tSipErr_493_UNDECIPHERABLE");
                        break;
                        
                    // Any code not listed, including 0 or a negative value, asks for the generic
                    // "tUnknown" string.
                    default:
                        sOut = Utils.getResourceString("tUnknown");
                        break;
                   }
               } catch (Exception e) {
                   sOut = null;
               }
               finally
               {
                   sOut = (sOut == null || sOut.trim().equals("")? null : sOut);
               }
            }
        }
               
        // Also reached when sIn was null or blank, which skips every lookup; such an sIn is
        // returned exactly as passed.
        return (sOut == null || sOut.trim().equals("") ? sIn : sOut);
    }

    public static Drawable getResourceDrawable(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        int resId = context.getResources().getIdentifier(resName, "drawable", Utils.getPackageName());
        
        if(resId == 0)
        {
            throw new RuntimeException("Could not find drawable resource, name = " + resName);
        }
        // The drawable comes through Resources.getDrawable, so it is the resource system's version
        // for the current configuration.
        return context.getResources().getDrawable(resId);
    }

    public static int getResourceDrawableId(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        int resId = context.getResources().getIdentifier(resName, "drawable", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find drawable resource, name = " + resName);
        }
        return resId;
    }


    public static BitmapDrawable getResourceBitmapDrawable(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        int resId = context.getResources().getIdentifier(resName, "drawable", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find drawable resource, name = " + resName);
        }
        // Decodes the resource into a new Bitmap on each call instead of reusing a drawable.
        // decodeResource can return null for a resource that is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);        
        return new BitmapDrawable(bitmap);
    }


    public static int getResourceLayoutId(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        int resId = context.getResources().getIdentifier(resName, "layout", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find layout resource, name = " + resName);
        }
        return resId;
    }


    public static InputStream getResourceRaw(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        int resId = context.getResources().getIdentifier(resName, "raw", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find raw resource, name = " + resName);
        }
        // The returned stream is opened here and belongs to the caller, who must close it, for
        // example with closeQuietly.
        return context.getResources().openRawResource(resId);
    }

    public static int getResourceId(String resName)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Resolves names of the "id" type, the kind used for view ids.
        int resId = context.getResources().getIdentifier(resName, "id", Utils.getPackageName());
        if(resId == 0)
        {
            throw new RuntimeException("Could not find ID resource, name = " + resName);
        }
        return resId;
    }

    public static boolean isTabletApp()
    {
        // True only when the project string exactly matches one fixed tablet project name;
        // getPlatform builds its answer on this test.
        return Utils.getResourceString("app_project").equals("BriaTablet");
    }

    public static String getPlatform()
    {
        return Utils.isTabletApp() ? "androidtablet" : "android";
    }

    public static String getBrandName()
    {
        return getResourceString("app_brand");
    }

    public static String getBaseBrandName()
    {
        return getResourceString("app_base_brand");
    }

    public static String getVendorName()
    {
        return getResourceString("app_vendor");
    }

    public static String getLongVendorName()
    {
        return getResourceString("app_vendor_long");
    }

    public static String getApplicationName()
    {
        // A brand check runs first and swaps the resource name for a fixed name.
        // getLongApplicationName does the same, so both names agree for that brand.
        return Utils.isConnPortal() ? "ConneXionONE" : getResourceString("app_name");
    }

    public static String getLongApplicationName()
    {
        return Utils.isConnPortal() ? "ConneXionONE": getResourceString("app_name_long");
    }

    public static String getAltApplicationName()
    {
        return getResourceString("app_name_alt");
    }

    public static String getProjectName()
    {
        return getResourceString("app_project");
    }

    public static String getPackageName()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // This is the package that every getIdentifier call in this class searches.
        return context.getPackageName();
    }


    /*
     * Getting versionName
     */
    public static String getVersion()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Cached once found. A failed lookup stores "", which isEmpty treats as uncached, so the
        // next call asks the package manager again.
        if (TextUtils.isEmpty(sAppVersion))
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try
            {
                // Version name
                pi = pm.getPackageInfo(Utils.getPackageName(), 0);
                sAppVersion = pi.versionName;
            }
            catch (Exception e)
            {
                sAppVersion = "";
            }
        }
        return sAppVersion;
    }

    public static String getVersion3()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Keeps the version up to, but not including, its third dot. For "4.2.1.5678" the dots sit
        // at indexes 1, 3 and 5, so the loop breaks at i = 5 and keeps "4.2.1". With fewer than
        // three dots the loop ends at i = length and the whole string is kept, so "4.2" stays
        // "4.2". An empty version gives "", and unlike sAppVersion that "" is cached.
        if (sAppVersionShort == null)
        {
            String version = getVersion();
            char ch;
            int dotCount = 0;
            
            int i, len = version.length();
            
            for(i = 0; i < len; i++)
            {
                ch = version.charAt(i);
                if (ch == '.')
                {
                    dotCount++;
                    
                    if (dotCount >= 3)
                    {
                        break;
                    }
                }
            }
            sAppVersionShort = version.substring(0, i);
        }
        return sAppVersionShort;
    }

    public static String getRevision()
    {
        return getResourceString("app_revision");
    }

    /**
     * The version name followed by the revision.
     */
    public static String getFullVersion()
    {
        return getVersion() + "." + getRevision();
    }

    public static String getBuildJobName()
    {
        return getResourceString("app_build_job");
    }

    public static String getBuildDate()
    {
        return getResourceString("app_build_date");
    }

    public static String getBuildPlatform()
    {
        return getResourceString("app_platform");
    }
    
    public static String getBuildType()
    {
        // app_build_type and app_billing_type are not among the strings that init checks. A
        // missing one therefore throws on first use here rather than at startup.
        return getResourceString("app_build_type");
    }
    
    public static String getBillingType()
    {
        return getResourceString("app_billing_type");
    }

    
    public static boolean isLanriLorBuild()
    {
        // Build flags are string resources compared with "1"; any other value, including "true",
        // reads as false.
        return getResourceString("app_lanrilor").equals("1");
    }
    
    public static boolean isGoodDynamicsBuild()
    {
        return getResourceString("app_gooddynamics").equals("1");
    }

    public static boolean isEclipseBuild()
    {
        return getBuildJobName().equals("Eclipse");
    }
    
    public static boolean isMetaswitch()
    {
        // Brand tests compare the app_brand string; this test also accepts a match on the base
        // brand.
        return getBrandName().equals("Metaswitch") || getBaseBrandName().equals("Metaswitch");
    }

    public static boolean isConnPortal()
    {
        return getBrandName().equals("ConnPortal");
    }

    public static boolean isIristel()
    {
        return getBrandName().equals("Iristel");
    }

    public static boolean isMTT()
    {
        return getBrandName().equals("MTT");
    }

    public static boolean isPhytter()
    {
        return getBrandName().equals("Phytter");
    }
    
    public static boolean isSatcom()
    {
        return getBrandName().equals("Satcom");
    }
        
    public static boolean isBTHipcom()
    {
        return getBrandName().equals("BTHipcom");
    }
    
    public static boolean isBigRiver()
    {
        return getBrandName().equals("BigRiver");
    }
    
    public static boolean isGenbandAny()
    {
        // Prefix tests match a whole family of brand strings that start the same way; the equals
        // tests match exactly one string.
        return getBrandName().startsWith("GENBAND");
    }
    
    public static boolean isRogersAny()
    {
        return getBrandName().startsWith("Rogers");
    }
    
    
    public static boolean isMaxis()
    {
        return getBrandName().equals("Maxis");
    }
    
    public static boolean isBriaCCS()
    {
        return getBrandName().equals("BriaCCS");
    }
    
    public static boolean isBofA()
    {
        return getBrandName().startsWith("BofA");
    }
    
    public static boolean isDebug()
    {
        return getResourceString("app_debug").equals("1");
    }

    public static boolean isEclipse()
    {
        // Compares the revision with a fixed bracketed marker, while isEclipseBuild tests the
        // build job name instead.
        return getRevision().equals("[Eclipse]");
    }

    public static String getDeviceModel()
    {
        return android.os.Build.MODEL;
    }

    public static String getDeviceManufacturer()
    {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceManufacturerAndModel()
    {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }
    
    
    public static String getDeviceId()
    {
        // The result is cached after the first call. The telephony id can be null or empty on
        // devices without a phone radio, and then the system serial stands in. Reads context
        // directly, so init must have run.
        if (sDeviceId == null)
        {
            TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
            sDeviceId = tMgr.getDeviceId();
            
            if (TextUtils.isEmpty(sDeviceId))
            {
                sDeviceId = getSystemSerialNumber();
            }
        }
        return sDeviceId;
    }
    
    public static String getSystemSerialNumber()
    {
        if (sSystemSerialNumber == null)
        {
            try
            {
                // SystemProperties is a hidden platform class, reached by reflection. Its static
                // get is invoked with the class object as receiver, which a static call ignores.
                // Any failure, such as a missing class or method, caches "_unknown_".
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                sSystemSerialNumber = (String) get.invoke(c, "ro.serialno");
            }
            catch (Exception e)
            {
                sSystemSerialNumber = "_unknown_";
            }             
        }        
        return sSystemSerialNumber;
    }

    
    public static boolean isDisplayResolutionSupported()
    {
        if(!Utils.isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }
        
        int resId = context.getResources().getIdentifier("supportedResolution", "bool", Utils.getPackageName());
        // Unlike the other resource getters, a missing "supportedResolution" bool resource is not
        // an error here; it simply reads as false.
        return (resId == 0) ? false : context.getResources().getBoolean(resId);
    }

    
    
    
    
    public static int getApiLevel()
    {
        // A positive cached level returns at once. A failed reflective read returns 0 without
        // caching, so the next call tries again.
        if(sCurrentApi > 0)
        {
            return sCurrentApi;
        }

        // API 3 reports its level only in the SDK string
        if(android.os.Build.VERSION.SDK.equalsIgnoreCase("3"))
        {
            sCurrentApi = 3;
        }
        else
        {
            // Using reflection to access SDK_INT field only available on API >= 4
            try
            {
                Class<?> c = Class.forName("android.os.Build$VERSION");
                Field f = c.getDeclaredField("SDK_INT");
                // getInt(null) reads a static field, so no instance is needed.
                sCurrentApi = f.getInt(null);
            }
            catch(Exception e)
            {
                // If that fails, we're on API 0 :)
                return 0;
            }
        }

        return sCurrentApi;
    }


    public static boolean isCompatible(int minUserLevel)
    {
        // For example, isCompatible(5) is false on API 4 and true on API 5 or later. With an
        // unknown level of 0, any positive minimum fails.
        return getApiLevel() >=  minUserLevel;
    }

    public static boolean isEmulator()
    {
        // True only for the exact model string "sdk"; the CPU probes below use it to skip reading
        // system files.
        return getDeviceModel().equals("sdk");
    }

    public static boolean isHTCWildfire()
    {
        return getDeviceModel().equals("HTC Wildfire");
    }


    /** Closes the stream, if there is one; a failure to close is logged, not thrown. */
    public static void closeQuietly(Closeable aStream)
    {
        if (aStream == null)
            return;
        try
        {
            aStream.close();
        }
        catch (IOException e)
        {
            android.util.Log.e("Utils", "Unable to close stream", e);
        }
    }

    /** A hash that agrees with String.equalsIgnoreCase: each char is folded as that comparison folds it. */
    public static int hashCodeIgnoreCase(String aText)
    {
        // Uses the same 31-based rolling formula as String.hashCode, so strings equal under
        // equalsIgnoreCase get equal hashes. A null aText throws NullPointerException.
        int hash = 0;
        for (int i = 0; i < aText.length(); i++)
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(aText.charAt(i)));
        return hash;
    }

    public static String repeatString(String str, int repeat)
    {
        // An empty string returns at once, whatever the count. Otherwise repeat must not be
        // negative, since the capacity str.length() * repeat would then be negative and
        // StringBuilder rejects it. "ab" with 3 gives "ababab", and with 0 gives "".
        if(str.length() == 0)
        {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length() * repeat);
        for(int i = 0; i < repeat; i++)
        {
            sb.append(str);
        }
        return sb.toString();
    }


    public static String capitalize(String str, char... delimiters)
    {
        // delimLen is -1 when delimiters is null, which means whitespace. An empty array means no
        // delimiters at all, and the string comes back unchanged. Only the first letter after a
        // delimiter changes; other letters keep their case, so with ' ' "hELLO wORLD" becomes
        // "HELLO WORLD".
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if(TextUtils.isEmpty(str) || delimLen == 0)
        {
            return str;
        }

        char[] buffer = str.toCharArray();
        boolean capitalizeNext = true;
        for(int i = 0; i < buffer.length; i++)
        {
            char ch = buffer[i];
            if(isDelimiter(ch, delimiters))
            {
                capitalizeNext = true;
            }
            else if(capitalizeNext)
            {
                // Title case rather than upper case, which differs only for the few characters
                // that have a distinct title form.
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }

        return new String(buffer);
    }
    
    /**
     * Converts all of the characters in this String to lower case with
     * Locale.getDefault(). Then converts the first character of each word to Upper Case.
     * 
     * @return the capitalized String, {@code null} if the input String is {@code null}
     * @param str
     *            the String to upper case, may be {@code null}
     * @param delimiters
     *            set of characters to determine capitalization, {@code null} means whitespace
     * 
     */
    public static String capitalizeFully(String str, char... delimiters)
    {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        // Lower-casing first is what turns "hELLO wORLD" into "Hello World" here, where capitalize
        // alone keeps the inner capitals.
        return (TextUtils.isEmpty(str) || delimLen == 0) ? str : capitalize(str.toLowerCase(Locale.getDefault()), delimiters);
    }

    /**
     * Whether the char is a delimiter; {@code null} delimiters mean whitespace
     */
    private static boolean isDelimiter(char ch, char[] delimiters)
    {
        if(delimiters == null)
        {
            // With no delimiter list given, whitespace separates words.
            return Character.isWhitespace(ch);
        }
        for(char delimiter : delimiters)
        {
            if(ch == delimiter)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * For example, 1234567 becomes "1,234,567" in a locale whose grouping mark is a comma. The
     * lock is the class lock shared by every synchronized static method here.
     */
    public synchronized static String getFormattedNum(long n)
    {
        // NumberFormat is not thread safe, use synch
        return numberFmt.format(n);
    }


    /**
     * No GMT, just local time, debug
     */
    public synchronized static String getTimestamp()
    {
        // Cache the date-and-hour part of the timestamp, because it seldom changes
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1.
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int msec = calendar.get(Calendar.MILLISECOND);

        // In steady use the prefix is rebuilt at most once an hour, together with the fields it
        // came from. The class lock keeps the prefix and those fields consistent across threads.
        if(year != prevYear || mon != prevMonth || day != prevDay || hour != prevHour)
        {
            prevDateHourStr = String.format("%04d-%02d-%02d %02d:", year, mon, day, hour);
            prevYear = year;
            prevMonth = mon;
            prevDay = day;
            prevHour = hour;
        }

        // The remaining fields are zero-padded by hand, so every timestamp has the same width:
        // minute 5, second 7 and millisecond 42 give "05:07.042".
        StringBuilder sb = new StringBuilder(prevDateHourStr);

        if(min < 10)
        {
            sb.append('0');
        }
        sb.append(min);
        sb.append(':');
        if(sec < 10)
        {
            sb.append('0');
        }
        sb.append(sec);
        sb.append('.');
        // Two checks pad the milliseconds to three digits: 7 gets both zeros ("007"), 42 gets one
        // ("042"), and 123 gets none.
        if(msec < 100)
        {
            sb.append('0');
        }
        if(msec < 10)
        {
            sb.append('0');
        }
        sb.append(msec);

        return sb.toString();
    }


    /** Get a monotonic timer */
    public static double getTimer()
    {
        // Seconds as a double from the nanosecond clock. Its origin is arbitrary, so only the
        // difference between two readings means anything.
        return (double) System.nanoTime() / 1000000000.0;
    }


    /**
     * Get path to application file structure
     */
    public synchronized static String getFilesDirectory()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Logs the caller for tracing, then returns the app-private files directory as an absolute
        // path.
        android.util.Log.d("Utils", "Utils.getFilesDirectory() called, context = " + context + getCallerStackStr(1));
        return context.getFilesDir().getAbsolutePath();
    }


    /** Get data partition total */
    public static long getDataStorageTotal()
    {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        // The block count is widened to long before multiplying. For example, 2,000,000 blocks of
        // 4096 bytes give 8,192,000,000, which would overflow an int.
        return (long) stats.getBlockCount() * stats.getBlockSize();
    }


    /** Get data partition free storage */
    public static long getDataStorageFree()
    {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        // Counts only blocks available to apps, which can be fewer than all free blocks.
        return (long) stats.getAvailableBlocks() * stats.getBlockSize();
    }


    /** Return whether current thread is the main-UI-thread */
    public static boolean isMainThread()
    {
        // Relies on the UI thread's name being "main"; any other thread given that name would also
        // pass.
        return Thread.currentThread().getName().equals("main");
    }

    public static String getCallerStackStr(int levelsUp)
    {
        String sRet = "\t[Unknown]";
        // Index 3 of the stack array is taken as the caller of this method, and each levelsUp
        // moves one frame further out. If the stack is shorter than that, "\t[Unknown]" is
        // returned. With levelsUp 1, as init passes, the tag names whoever called the method doing
        // the logging, marked "called from: ". The tag has the form "\t[class.method:line]".
        int depth = 3 + levelsUp;

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if(elements.length > depth)
        {
            StackTraceElement el = elements[depth];
            
            String className = el.getClassName();
            StringBuilder sb = new StringBuilder(80);
            sb.append("\t[");
            
            if (depth > 3)
            {
                sb.append("called from: ");
            }
            
            // The common package prefix is dropped to keep log lines short:
            // "com.lanvino.common.util.Foo" becomes "common.util.Foo".
            if (className.startsWith("com.lanvino."))
            {
                sb.append(className.substring("com.lanvino.".length()));
            }
            else
            {
                sb.append(className);
            }
            
            sb.append('.');
            sb.append(el.getMethodName());
            
            int lineNum = el.getLineNumber();
           
            // A line number of -1 means none is known, and the ":line" part is left out.
            if(lineNum != -1)
            {
                sb.append(':');
                sb.append(lineNum);
            }
            sb.append(']');
            sRet = sb.toString();
        }
        
        return sRet;
    }


    public static void alert(Context context, String title, String message)
    {
        // The dialog cannot be cancelled with back or an outside tap; only OK closes it. The empty
        // listener relies on the button's default dismissal. A drawable named "icon" must exist,
        // or getResourceDrawable throws before the dialog is shown.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        }).setIcon(Utils.getResourceDrawable("icon")).show();
    }


    public static void alert(Context context, String message)
    {
        // The title is the application name, so the brand-specific fixed name applies here too.
        alert(context, Utils.getApplicationName(), message);
    }


    public static String md5hash(String s)
    {
        try
        {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it. The 16 digest bytes become 32 lower-case hex digits: each byte is masked to
            // 0..255 and padded to two digits by %02x.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for(int i = 0; i < messageDigest.length; i++)
            {
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }


    public static String sha1hash(String s)
    {
        try
        {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for(int i = 0; i < messageDigest.length; i++)
            {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "FF", and
                // one-digit results are padded, so 10 gives "0A". The result is 40 upper-case hex
                // digits, unlike the lower case of md5hash. An unavailable algorithm yields ""
                // after the stack trace is printed.
                String str = Integer.toHexString(0xFF & messageDigest[i]);
                str = str.toUpperCase();
                if(str.length() == 1)
                {
                    str = "0" + str;
                }
                hexString.append(str);
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }


    public static String makeRandomHex(int length)
    {
        String str = "";
        if(length <= 0)
        {
            return str;
        }

        // The text is the MD5 hex of a random long, so at most 32 characters exist. A length of 40
        // still gets only 32, and a length of 0 or less gets "".
        str = Utils.md5hash(String.valueOf(new Random().nextLong()));
        if(str.length() > length)
        {
            str = str.substring(0, length);
        }

        return str;
    }


    /**
     * Loads a UTF8 text file and returns its contents
     */
    public static String loadTextFile(String path, boolean oneLine)
    {
        // Requires init, even though the path is read straight from the file system.
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        StringBuilder sRet = new StringBuilder();

        try
        {
            File file = new File(path);

            FileInputStream fis = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fis, "UTF8");

            BufferedReader in = new BufferedReader(reader, 8192);

            String sIn = "";

            // With oneLine, only the first line comes back, without a newline. Otherwise every
            // line, the last one included, gets "\n", so a file holding "a" and "b" yields
            // "a\nb\n". An empty file gives "", and any failure, such as a missing file, gives
            // null.
            while((sIn = in.readLine()) != null)
            {
                sRet.append(sIn);
                if(oneLine)
                {
                    break;
                }
                sRet.append("\n");
            }

            in.close();
            reader.close();
        }
        catch(Exception e)
        {
            android.util.Log.e("Utils", "loadTextFile() Exception", e);
            sRet = null;
        }

        return sRet == null ? null : sRet.toString();
    }


    /**
     * Reads file into ArrayList<String>
     */
    public static ArrayList<String> loadTextFileToArray(String path)
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Reads the same way as loadTextFile, one element per line with no newlines. An empty file
        // gives an empty list, and any failure gives null.
        ArrayList<String> sRet = new ArrayList<String>();
        try
        {
            File file = new File(path);

            FileInputStream fis = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fis, "UTF8");

            BufferedReader in = new BufferedReader(reader, 8192);

            String sIn = "";

            while((sIn = in.readLine()) != null)
            {
                sRet.add(sIn);
            }

            in.close();
            reader.close();
        }
        catch(Exception e)
        {
            android.util.Log.e("Utils", "loadTextFileToArray() Exception", e);
            sRet = null;
        }

        return sRet;
    }


    /**
     * Reads the maximum CPU frequency from system files
     */
    public synchronized static int getCPUMaxFrequencyKHz()
    {
        // 0 marks "unknown", so a failed read is tried again on the next call. The emulator gets a
        // fixed 500000 kHz (500 MHz) without touching the file system.
        if(sCpuFreqKHz == 0)
        {
            if (isEmulator())
            {
                sCpuFreqKHz = 500000;
            }
            else
            { 
                String loaded = loadTextFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", true);
                try
                {
                    // loadTextFile returns null when the file cannot be read. parseInt(null) then
                    // throws NumberFormatException, which lands in the catch below.
                    sCpuFreqKHz = Integer.parseInt(loaded);
                }
                catch(Exception e)
                {
                    android.util.Log.e("Utils", "getCPUMaxFrequencyKHz() Exception", e);
                    sCpuFreqKHz = 0;
                }
            }
        }

        return sCpuFreqKHz;
    }


    /**
     * Counts the CPU cores from system files
     */
    public synchronized static int getCPUCount()
    {
        // Probes cpu0, cpu1 and so on, stopping at the first missing directory, with a cap of 8.
        // If the numbering has a gap, only the cores before the gap are counted. The emulator
        // counts as 1. A result of 0 is stored, but since 0 marks "unknown" it is computed again
        // next time.
        if(sCpuCount == 0)
        {
            if (! isEmulator())
            {
                int cpuCount = 0;
                while(cpuCount < 8)
                {
                    boolean exists = false;
                    try
                    {
                        exists = new File(String.format("/sys/devices/system/cpu/cpu%d", cpuCount)).exists();
                    }
                    catch(Exception e)
                    {
                        android.util.Log.e("Utils", "fileExists() Exception", e);
                        exists = false;
                    }

                    if(!exists)
                    {
                        break;
                    }
                    cpuCount++;
                }
                if(cpuCount == 0)
                {
                    android.util.Log.e("Utils", "getCPUCount() failed");
                }
                sCpuCount = cpuCount;
            } else 
            {
                sCpuCount = 1;
            }
        }
        return sCpuCount;
    }


    /**
     * For example, 3 gives "3-core" and 8 gives "8-core"; only 0, 1, 2 and 4 get words.
     */
    public static String getCPUCountDesc()
    {
        int cpuCount = getCPUCount();
        if(cpuCount == 0)
        {
            return "unknown";
        }
        if(cpuCount == 1)
        {
            return "single-core";
        }
        if(cpuCount == 2)
        {
            return "dual-core";
        }
        if(cpuCount == 4)
        {
            return "quad-core";
        }
        return "" + cpuCount + "-core";
    }


    public static boolean isDualCoreCPU()
    {
        int cpuCount = getCPUCount();  
        return cpuCount >= 2;
    }


    public static boolean isSlowCPU()
    {
        int cpuFreqKHz = getCPUMaxFrequencyKHz();
        // An unknown frequency of 0 is not treated as slow; the test needs a known value below
        // 950000 kHz (950 MHz).
        return cpuFreqKHz > 0 && cpuFreqKHz < 950000;
    }


    public static boolean isVeryFastCPU()
    {
        // Needs both a top frequency of at least 1150000 kHz (1.15 GHz) and at least two cores.
        return getCPUMaxFrequencyKHz() >= 1150000 && isDualCoreCPU();
    }


    public static boolean isARMv7CPU()
    {
        if(sCpuIsArmv7 == -1)
        {
            android.util.Log.d("Utils", "isARMv7CPU() parsing /proc/cpuinfo for CPU architecture");
            // Set to 0 before reading, so an unreadable /proc/cpuinfo or a missing line caches
            // false for the life of the process. Only the first line starting with "CPU
            // architecture" is checked, and any "7" in it counts: "CPU architecture: 7" gives
            // true.
            sCpuIsArmv7 = 0;
            ArrayList<String> lines = loadTextFileToArray("/proc/cpuinfo");
            if(lines != null)
            {
                for(String str : lines)
                {
                    if(str.startsWith("CPU architecture"))
                    {
                        if(str.contains("7"))
                        {
                            sCpuIsArmv7 = 1;
                        }
                        break;
                    }
                }
            }
        }
        return sCpuIsArmv7 == 1;
    }


    public static boolean isNeonSupportedCPU()
    {
        if(sCpuIsNeon == -1)
        {
            android.util.Log.d("Utils", "isNeonSupportedCPU() parsing /proc/cpuinfo for CPU features");
            // Uses the same scan as isARMv7CPU, on the first "Features" line; the match is
            // case-sensitive, so "neon" must appear in lower case.
            sCpuIsNeon = 0;
            ArrayList<String> lines = loadTextFileToArray("/proc/cpuinfo");
            if(lines != null)
            {
                for(String str : lines)
                {
                    if(str.startsWith("Features"))
                    {
                        if(str.contains("neon"))
                        {
                            sCpuIsNeon = 1;
                        }
                        break;
                    }
                }
            }
        }
        return sCpuIsNeon == 1;
    }
    
    
     
    public static boolean hasTelephony()
    {
       // Cached as 1 or 0 after the first call. Below API 5, hasSystemFeature is found and invoked
       // by reflection. If reflection fails, hasGsm is set to false, but any CDMA result already
       // read is kept.
       if (sHasTelephony < 0)
       {            
            boolean hasGsm = false;
            boolean hasCdma = false;
            PackageManager pm = Utils.getContext().getPackageManager();
            
            if(Utils.getApiLevel() < 5)
            {
                try
                {
                    Class[] paramTypes = new Class[1];
                    paramTypes[0] = String.class;
                    Method methodHasSystemFeature = pm.getClass().getMethod("hasSystemFeature", paramTypes);
                    Object result, param[] = new Object[1];
                   
                    // Try hasSystemFeature("android.hardware.telephony.gsm"
                    param[0] = "android.hardware.telephony.gsm";
                    result = methodHasSystemFeature.invoke(pm, param);
                    if(result instanceof Boolean)
                    {
                        hasGsm = ((Boolean) result).booleanValue();
                    }
                               
                    // Try hasSystemFeature("android.hardware.telephony.cdma"
                    param[0] = "android.hardware.telephony.cdma";
                    result = methodHasSystemFeature.invoke(pm, param);
                    if(result instanceof Boolean)
                    {
                        hasCdma = ((Boolean) result).booleanValue();
                    }                    
                }
                catch(Exception e)
                {
                   hasGsm = false;
                }
            }
            else
            {
                hasGsm = Utils.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
                hasCdma = Utils.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
            }          
            // Either radio type counts as telephony.
            sHasTelephony = (hasGsm || hasCdma) ? 1 : 0;
       }
       return sHasTelephony == 1;
    }



    public static boolean isSIMcardAvailable()
    {
        TelephonyManager tM = (TelephonyManager)Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        
        // Any SIM state other than absent counts as available, including unknown or locked.
        return tM.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }




    public static void initContactOrder(int displayOrder, int sortOrder)
    {
        // Stores the values as given, with no range check, and logs them.
        mDisplayOrder = displayOrder;
        mSortOrder = sortOrder;

        android.util.Log.d("Utils", "displayOrder: "+mDisplayOrder+" sortOrder: "+mSortOrder);
    }

    public static int getContactDisplayOrder()
    {
        return mDisplayOrder;
    }

    public static int getContactSortOrder()
    {
        return mSortOrder;
    }
    

    public static boolean isValidInstallation()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        boolean valid = false;
        
        try
        {
            File filesDir = context.getFilesDir();
            
            if (!filesDir.exists())
            {                
                android.util.Log.e("Utils", "isValidInstallation() failed: cannot access files directory!");
            }
            else
            {
                String model = getDeviceModel();
                
                // Models exactly five characters long whose first four match one of three fixed
                // prefixes return true before the path checks.
                if (model.length() == 5)
                {
                    String prefix = model.substring(0, 4);
                    
                    if (prefix.equals("C650") ||
                        prefix.equals("C660") ||
                        prefix.equals("C210"))
                    {
                        valid = true;
                        return valid;
                    }
                }
                
                String fileDirPath = filesDir.getAbsolutePath(); 
                String libDirPath; 
                
                android.util.Log.e("Utils", "filesDir - "+fileDirPath);
                
                if (fileDirPath.endsWith("/files"))
                {
                    // For example, files dir "/data/data/pkg/files" loses its last 6 characters,
                    // "/files", and becomes "/data/data/pkg/lib".
                    libDirPath = fileDirPath.substring(0, fileDirPath.length()-6)+"/lib";
                    
                    android.util.Log.e("Utils", "libDir - "+libDirPath);
                    new File(libDirPath + "/libcpcapi2.so");                    
                }
                                               
                android.util.Log.w("Utils", "isValidInstallation() warning, files directory: "+fileDirPath);
                
                // Reaching here means the files directory exists and nothing threw; a missing
                // directory or an exception leaves the result false.
                valid = true; // Make it valid if we pass through all checks before...                
            }
        }
        catch(Exception e)
        {
            android.util.Log.e("Utils", "isValidInstallation() exception", e);
        }        
        
        return valid;
    }
    
    
    /**
     * Loads the native libraries
     */
    public synchronized static void loadCPLibraries()
    {
        android.util.Log.d("Utils", "Utils.loadCPLibraries() called");

        // Runs under the class lock and does its work only once per process. The flag is set only
        // after all six libraries load. A failure therefore leaves it false, and a later call
        // starts again from the first library.
        if(sNativeLibsLoaded == false)
        {
            // The CPU checks are logged for diagnosis before loading.
            boolean isNeonSupported = isNeonSupportedCPU();
            boolean isArm7Device = isARMv7CPU();

            boolean isArm7wNeon = isNeonSupported && isArm7Device;

            android.util.Log.d("Utils", "isNeonSupported = " + isNeonSupported);
            android.util.Log.d("Utils", "isArm7Device = " + isArm7Device);
            android.util.Log.d("Utils", "isArm7wNeon = " + isArm7wNeon);

            android.util.Log.d("Utils", "Loading native libraries...");

            try
            {
                // System.loadLibrary maps each name to a lib<name>.so file. The libraries load in
                // the order listed, which matters when one needs symbols from another loaded
                // before it.
                System.loadLibrary("cpccrashreportv7");
                System.loadLibrary("cpcmarisav7");
                System.loadLibrary("cpcphonenumberv7");
                
                System.loadLibrary("cpccrypto");
                System.loadLibrary("cpcssl");
                System.loadLibrary("cpcldapv7");
            }
            catch(Throwable t)
            {
                // Any Throwable, such as UnsatisfiedLinkError, is rethrown wrapped in
                // RuntimeException, so a failed load always reaches the caller.
                android.util.Log.e("Utils", "Error loading native libraries");
                throw new RuntimeException(t);
            }

            sNativeLibsLoaded = true;
            android.util.Log.d("Utils", "Native libraries loaded successfully");
        }
    }

    public static boolean isWifiConnected()
    {
        // True when the Wi-Fi network is connected, even if another network is the active one.
        // isConnectedToWiFi instead asks whether the active network is Wi-Fi.
        ConnectivityManager manager = (ConnectivityManager)Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetworkEnabled()
    {
        ConnectivityManager manager = (ConnectivityManager)Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Reports only that mobile data could be used, not that it is connected.
        return info != null && info.isAvailable();
    }

    public static Device getDevice()
    {
        if(!isInitialized())
        {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        // Lazily created from the stored context. Later calls return the same instance.
        if(mDevice == null)
        {
            mDevice = new Device(context);
        }
        return mDevice;
    }


    /**
     * Formats a date relative to the current time.
     */
    public static String makeFormattedTimeString(final Date date)
    {
        //Scaling factors
        final int secondsInMinute = 60;
        final int minutesInHour = 60;
        final int hoursInDay = 24;
        final int daysInWeek = 7;
        final int monthsInYear = 12;

        // Divisors that climb from seconds to minutes, hours, days, weeks and one last step. After
        // the five real divisions, even the largest long is at most about 1.3e9, which is below
        // Integer.MAX_VALUE. The loop below therefore always stops inside the array.
        final int[] scaling = { secondsInMinute, minutesInHour, hoursInDay, daysInWeek, monthsInYear, Integer.MAX_VALUE };

        long timeInMillis = date.getTime();
        long currentTimeInMillis = System.currentTimeMillis();
        long dateDifference = currentTimeInMillis - timeInMillis;

        // This is the default answer: the time when the date falls on the current day, otherwise
        // the date, both in short style. Future dates and the present instant keep it.
        String result = (String) DateUtils.formatSameDayTime(timeInMillis, currentTimeInMillis, java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);

        if(dateDifference > 0)
        {
            long scaledDifference = (dateDifference / 1000);
            int counter = 0;
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            int dateDayOfWeek = dateCal.get(Calendar.DAY_OF_WEEK);

            Calendar nowCal = Calendar.getInstance();
            int nowDayOfWeek = nowCal.get(Calendar.DAY_OF_WEEK);

            // Tests whether the date is the previous weekday: (now - date + 7) % 7 == 1. Today
            // Monday (2) with date Sunday (1) gives 1, and Sunday (1) with date Saturday (7) gives
            // (1 - 7 + 7) % 7 = 1. The 259200-second (three-day) bound keeps out a date eight days
            // ago, which also lands one weekday back.
            if((nowDayOfWeek - dateDayOfWeek + 7) % 7 == 1 && scaledDifference < 259200L)
            {
                result = Utils.getResourceString("fuzzyTime_single_day");
            }
            else
            {
                // Divides while the value exceeds the current divisor, and counter then names the
                // unit: 0 seconds, 1 minutes, 2 hours, 3 days, 4 and above larger units. Five days
                // ago: 432000 s becomes 7200, then 120, then 5 days, so counter is 3 and the
                // weekday name is shown. Ten days ago ends with counter 4 and keeps the default
                // date text.
                while(scaledDifference > scaling[counter])
                {
                    scaledDifference /= scaling[counter];
                    counter++;
                }

                // Only the day unit changes the text; every other counter keeps the result from
                // formatSameDayTime.
                switch(counter)
                {
                    case 3:
                        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.getDefault());
                        result = formatter.format(date);
                        break;
                }
            }
        }

        return result;
    }


    public static boolean isVoiceInputEnabled(Context theContext)
    {
        boolean isEnabled = false;
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        List<ResolveInfo> resInfo = theContext.getPackageManager().queryIntentActivities(intent, 0);

        // True when at least one activity can handle the speech recognition intent; nothing is
        // started.
        if(resInfo.size() > 0)
        {
            isEnabled = true;
        }

        return isEnabled;
    }
    
    
    public static String getIpAddressAsText(byte[] arrAddr)
    {
        int length     = 0;
        int shortValue = 0;
        short unsignedByte;
        boolean isIpv6 = false;
        
        // Expects a raw 4-byte IPv4 or 16-byte IPv6 address. Null gives null and any other length
        // gives "", each with an error log.
        if (arrAddr == null)
        {
            android.util.Log.e("Utils", "Parameter arrAddr is null.");
            return null;
        }
        
        if (arrAddr.length == 4)
        {
            length = arrAddr.length;
            isIpv6 = false;
        }
        else if (arrAddr.length == 16)
        {
            length = arrAddr.length;
            isIpv6 = true;
        }
        else
        {
            android.util.Log.e("Utils", "Incorrect size of array arrAddr "+arrAddr.length);
            return "";
        }
              
        StringBuilder buffer = new StringBuilder();
        
        if (isIpv6)
        {
            for(int i=0 ; i<length ; i+=2)
            {
                // Two bytes form one 16-bit group. The high byte is shifted left, the low byte is
                // masked so its sign does not spread, and the group is written in decimal. So
                // bytes 0x20 and 0x01 give "8193", and a full address gives eight groups joined by
                // ':'.
                shortValue = ((arrAddr[i] << 8) | (arrAddr[i+1] & 0xFF)) & 0xFFFF;
                buffer.append(shortValue);
                if (i != length-2)
                {
                    buffer.append(':');
                }
            }
        }
        else
        {
            for(int i=0 ; i<length ; i++)
            {
                unsignedByte = (short)arrAddr[i];
                unsignedByte &= 0xFF;
                buffer.append(unsignedByte);
                
                if (i != length-1)
                {
                    buffer.append('.');
                }
            }
        }
       return buffer.toString();
    }
    
    
    
    public static boolean isScreenOn()
    {
        // Reads the context field directly, so init must have run first.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        return pm.isScreenOn();
    }
    
    
    /**
     * Returns true if the active network is Wi-Fi
     */
    public static boolean isConnectedToWiFi()
    {
        boolean isConnected = false;
        ConnectivityManager connectivitymanager = null;
        NetworkInfo networkInfo = null;

        connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivitymanager != null)
        {
            try
            {
                // An exception here is logged and treated as no active network, so the method
                // answers false.
                networkInfo = connectivitymanager.getActiveNetworkInfo();
            }
            catch(Exception e9)
            {
                android.util.Log.e("Utils", "Unexpected e9 = " + e9);
                networkInfo = null;
            }

            if(networkInfo != null)
            {
                isConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return isConnected;
    }
    
    
    /**
     * Returns a part of the passed in String,
     * returning all characters up to (not including) the first '@' character.
     * 
     * @param s
     * @return
     */
    public static String getPartBeforeAtSign(String s)
    {
        if(s == null)
        {
            s = "";
            return s;
        }

        s = s.trim();

        // First check: Grab text BEFORE '@' character, if any
        int pos = s.indexOf("@");
        if(pos >= 0)
        {
            if(pos == 0)
            {
                s = "";
            }
            else
            {
                s = s.substring(0, pos);
            }
        }
        return s;
    }
    
    
    /**
     * Null safe equals
     * 
     * @param a Object A
     * @param b Object B
     * @return true if both are null or a equals b
     */
    public static boolean nullSafeEquals(Object a, Object b)
    {
        if(a == null)
        {
            return b == null;
        }
        return a.equals(b);
    }


    public static void applyFontsToAllChildViews(ViewGroup vg, boolean setBold)
    {        
        if(vg != null)
        {
            // Walks the tree depth-first, recursing into nested groups. Leaf views that are text
            // widgets get the font mapping; all other views are left alone. A null group does
            // nothing.
            for(int i = 0, count = vg.getChildCount(); i < count; i++)
            {
                View v = vg.getChildAt(i);
                if(v instanceof ViewGroup)
                {
                    applyFontsToAllChildViews((ViewGroup) v, setBold);
                }
                else if(v instanceof TextView)
                {
                    Utils.applyFontToTextView((TextView)v, setBold);
                }
                else if(v instanceof EditText)
                {
                    Utils.applyFontToEditText((EditText)v, setBold);
                }
                else if(v instanceof Button)
                {
                    Utils.applyFontToButton((Button)v, setBold);
                }                
            }
        }
    }


    
    public static void applyFontToTextView(TextView textView, boolean setBold)
    {
        if (textView != null)
        {
            Typeface typeface = textView.getTypeface();
            
            // A widget with no typeface is treated as SANS_SERIF, whose style is normal.
            if (typeface == null)
            {
                android.util.Log.w("Utils-Typeface", "Setting 'sans' typeface for: '"+textView.getText()+"'");
                typeface = Typeface.SANS_SERIF;
            }
            
            // Maps the current style plus setBold to a font that init loaded. Bold with setBold
            // gives bold; bold without it gives regular. Normal without setBold gives thin; normal
            // with it gives regular. Italic and bold-italic styles match no branch and keep their
            // typeface.
            if (typeface.getStyle() == Typeface.BOLD && setBold)
            {
                textView.setTypeface(mainBold);
            }
            else if(typeface.getStyle() == Typeface.BOLD && !setBold)
            {
                textView.setTypeface(mainRegular);   
            }
            else if(typeface.getStyle() == Typeface.NORMAL && !setBold)
            {
                textView.setTypeface(mainThin);
            }
            else if(typeface.getStyle() == Typeface.NORMAL && setBold)
            {
                textView.setTypeface(mainRegular);
            }
        }           
    }
    
    
    
    public static void applyFontToEditText(EditText editText, boolean setBold)
    {
        if (editText != null)
        {
            Typeface   typeface = editText.getTypeface();
                                    
            if (typeface == null)
            {
                android.util.Log.w("Utils-Typeface", "Setting 'sans' typeface for: '"+editText.getText()+"'");
                typeface = Typeface.SANS_SERIF;
            }
            
            // Same style mapping as applyFontToTextView, applied to an EditText.
            if(typeface.getStyle() == Typeface.BOLD && setBold)
            {
                editText.setTypeface(mainBold);
            }
            else if(typeface.getStyle() == Typeface.BOLD && !setBold)
            {
                editText.setTypeface(mainRegular);   
            }
            else if(typeface.getStyle() == Typeface.NORMAL && !setBold)
            {
                editText.setTypeface(mainThin);
            }
            else if(typeface.getStyle() == Typeface.NORMAL && setBold)
            {
                editText.setTypeface(mainRegular);
            }
        }
    }
    
    
    
    public static void applyFontToButton(Button button, boolean setBold)
    {
        if(button != null)
        {
            Typeface typeface = button.getTypeface();
            
            if (typeface == null)
            {
                android.util.Log.w("Utils-Typeface", "Setting 'sans' typeface for: '"+button.getText()+"'");
                typeface = Typeface.SANS_SERIF;
            }
            
            // Same style mapping as applyFontToTextView, applied to a Button.
            if(typeface.getStyle() == Typeface.BOLD && setBold)
            {
                button.setTypeface(mainBold);
            }
            else if(typeface.getStyle() == Typeface.BOLD && !setBold)
            {
                button.setTypeface(mainRegular);   
            }
            else if(typeface.getStyle() == Typeface.NORMAL && !setBold)
            {
                button.setTypeface(mainThin);
            }
            else if(typeface.getStyle() == Typeface.NORMAL && setBold)
            {
                button.setTypeface(mainRegular);
            }
        }
    }
    
    
    public static void forceThinFont(TextView view, boolean bIsBold)
    {
        if (view != null)
        {
            // Ignores the view's current style: bold requested gives regular, anything else gives
            // thin.
            if (bIsBold)
            {
                view.setTypeface(mainRegular);   
            }
            else
            {
                view.setTypeface(mainThin);                
            }
        }
    }


    public static void applyMonoFontToTextView(TextView textView)
    {
        if (textView != null)
        {
            textView.setTypeface(mainMono);
        }
    }
    
    
    
    public static int ConvertDtmfToInt(String sDTMF)
    {
        int iIndex = -1;
        
        // Returns the index into arrayDTMF, 0 to 15. "5" gives 5, "*" gives 10, "#" gives 11, and
        // "a" or "A" gives 12, since the match ignores case. An unknown key or null gives -1.
        for (int i=0; i < arrayDTMF.length; i++)
        { 
            if(arrayDTMF[i].equalsIgnoreCase(sDTMF))
            {
                iIndex = i;
                break;
            }
        }      
        return iIndex;
    }
    

    public static boolean isSmartPhoneDevice()
    {
        boolean result = true;
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        // Not a smart phone when there is no phone radio, or when the SIM is absent or in an
        // unknown state. Reads the context field, so init must have run.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || 
            tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT || 
            tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN)
        {
            result = false;
        }
        return result;
    }
    
    
    public static String getMoHFilePath(boolean isInterruptFile)
    {
        // Both files sit directly in the app-private files directory. The file is neither checked
        // nor created here.
        String result = getContext().getFilesDir().getAbsolutePath() + File.separator;
        if(isInterruptFile)
        {
            result += "interrupt.wav";
        }
        else
        {
            result += "hold.wav";
        }
        
        android.util.Log.w("Utils", "get MoH File Path: " + result);        
        return result;
    }
    
    
    
    /***
     * Hides the soft keyboard from specified activity.
     * @param activity
     */
    public static void hideKeyboardFromActivity(Activity activity)
    {
        // A null activity is logged and otherwise ignored.
        if (activity == null)
        {
            android.util.Log.e("Utils", "Null parameter passed. Cannot close keyboard.");
        }
        else
        {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            
            // With no focused view, a fresh detached View stands in, so hideSoftInputFromWindow is
            // still called.
            View view = activity.getCurrentFocus();

            if (view == null)
            {
                // Hide the keyboard from activity here if there is no current focus on any UI Element. 
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    
    /**
     * Provides crash description for HockeyApp
     * @return string data info
     */
    public static String getHockeyAppCrashDescription()
    {
        // Passes through whatever the log helper returns and logs its length.
        String description = Log.getSystemLogAsString(4000, 409600);
        
        android.util.Log.d("Utils", "Crash description size: " + description.length());
        
        return description;
    }
    
   
    public synchronized static void createHeapDump()
    {
        try
        {
            // The dump goes to the external storage root as "<application name>.hprof". Any
            // exception, such as no write access, is logged and not rethrown.
            String hprofName = Environment.getExternalStorageDirectory().getPath() + "/" + getApplicationName() + ".hprof";
            android.util.Log.d("Utils", "Dump hprof data to file: " + hprofName );
            Debug.dumpHprofData(hprofName);
        }
        catch (Exception e)
        {
            android.util.Log.e("Utils", "Unable to dump hprof data", e);
        }
    }
    
    public static String getEncodedUrlString(String urlString)
    {
        String input = "";
        try
        {
            URL url = new URL(urlString);
            URI uri = new URI(
                url.getProtocol(), 
                url.getUserInfo(), 
                url.getHost(), 
                url.getPort(), 
                url.getPath(), 
                url.getQuery(), 
                url.getRef());
            
            // Percent-escape all non-ASCII characters
            input = uri.toASCIIString();
            
            // Undo the escaping of '%' so already encoded characters are not encoded twice
            input = input.replace("%25", "%");
        
        }
        catch(Exception mp)
        {
            android.util.Log.e("Utils", "error in getEncodedUrlString", mp);
        }
        return input;
    }
    
    public static boolean checkPermission(String strPermission)
    {
        if (!isInitialized()) {
            throw new RuntimeException("Utils not initialized (context = null)");
        }

        boolean hasPermission = false;
        
        final PackageManager pm = context.getPackageManager();
        
        // Asks the package manager about this app's own package; any answer other than
        // PERMISSION_GRANTED reads as false.
        if (pm.checkPermission(strPermission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
        
        return hasPermission;
    }
    
    
    //helper method to get the Battery Level in Percentage
    public static String getBatteryLevel()
    {
        // Registering a null receiver for the sticky battery broadcast returns the last such
        // Intent without subscribing, so nothing needs unregistering.
        Intent batteryIntent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));                
        String value = "unknown";        
        
        if (batteryIntent != null)
        {
            int level = batteryIntent.getIntExtra("level", 0);
            int scale = batteryIntent.getIntExtra("scale", 100);            
            // Integer percentage: level 37 on scale 50 gives "74%". Missing extras default to
            // level 0 and scale 100, giving "0%".
            value = String.valueOf(level * 100/ scale) + "%";
        }        
        return value;
    }
    
    public static String getFormattedStackTraceString(Exception exception)
    {
        StringBuilder message = new StringBuilder();
        
        // The cause is added through string conversion, so "null" appears when there is none.
        // After it come only this exception's own frames, one "at" line each.
        message.append("Exception message: ").append(exception.getMessage());
        message.append("\n").append("Cause: ").append(exception.getCause());
        
        for(StackTraceElement traceElement : exception.getStackTrace())
        {
            message.append("\n").append("at ").append(traceElement);
        }
        return message.toString();
    }


}
