package com.lanrilor.sdk.logger;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;

/**
 * AWLog is a wrapper class over some of the utility functions of the android.util.Log class.
 */
public class AWLog
{

  private static String mTag = "LanriLor";

  private static int mLevel = Log.DEBUG;

  private static boolean sTimedLogging = false;

  private static AWLog sInstance = null;

  private static AWLogCollection sLogCollectionInstance = null;

  private static Context mCtx = null;

  public static OutputStreamWriter osWriter = null;

  public static boolean hasInstance()
  {
    return sInstance != null;
  }

  /**
   * This method tells if the logging is a timed logging.
   * 
   * @return <code>true</code> if it is a timed logging
   */
  public static boolean isTimedLogging()
  {
    return sTimedLogging;
  }

  /**
   * This method turns on a timed logging. When set to <code>true</code> the logs are retrieved from
   * a different file called awlog_timed.txt.
   */
  public static void setTimedLogging(boolean sTimedLogging)
  {
    AWLog.sTimedLogging = sTimedLogging;
  }

  /**
   * This method retrieves the AWSDK log file as a {@link ParcelFileDescriptor}. by the clients to
   * easily use the file as their own.
   * 
   * @return {@link ParcelFileDescriptor} with the contents of the log file.
   */
  public static ParcelFileDescriptor getApplicationLogs()
  {
    File logFile = null;

    // The file is always resolved under the app's internal files directory, so mCtx must be
    // non-null here. The timed flag picks awlog_timed.txt instead of awlog.txt.
    if (isTimedLogging() == false)
    {
      logFile = new File(mCtx.getFilesDir() + File.separator + "awlog.txt");
    }
    else
    {
      logFile = new File(mCtx.getFilesDir() + File.separator + "awlog_timed.txt");
    }

    Log.i("LanriLorSDK", "Path to the Log file is : " + logFile.getAbsolutePath());

    ParcelFileDescriptor pfd = null;
    // Without an instance this returns null even if the log file exists, so callers must handle a
    // null descriptor.
    if (hasInstance())
    {
      try
      {
        // write the cached logs to file before handing it out
        sLogCollectionInstance.writeCachedLogsToFile();
        // The descriptor is read-only. Any failure here or in the flush leaves pfd null; errors
        // are logged, not rethrown.
        pfd = ParcelFileDescriptor.open(logFile, ParcelFileDescriptor.MODE_READ_ONLY);
        Log.i("LanriLorSDK", "PFD is : " + ((pfd == null) ? "NULL" : "NOT NULL"));

      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        Log.e("LanriLorSDK", "Error in finding the Log file!");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.e("LanriLorSDK", "Error in writing to the Log file!");
      }

    }
    return pfd;
  }

}
