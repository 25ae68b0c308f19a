/*
 * Holds one log record and renders it as a logcat-style line, "MM-dd HH:mm:ss.SSS: L/tag(pid):
 * message", followed by the throwable's stack trace when one is set.
 */
package com.lanrilor.sdk.logger;

import android.util.Log;

import java.text.MessageFormat;
import java.util.Date;

public class AWLogEntry
{

  private int mLevel;

  private long mTimeStamp;

  private String mTag;

  private String mLogString;

  private Throwable mLogThrowable;

  @Override
  public String toString()
  {

    StringBuilder sb = new StringBuilder();

    String logChar = "D";
    // Levels outside the six android.util.Log priorities fall back to D.
    switch (mLevel)
    {
      case Log.INFO:
        logChar = "I";
        break;
      case Log.ASSERT:
        logChar = "A";
        break;
      case Log.DEBUG:
        logChar = "D";
        break;
      case Log.ERROR:
        logChar = "E";
        break;
      case Log.WARN:
        logChar = "W";
        break;
      case Log.VERBOSE:
        logChar = "V";
        break;
    }

    sb.append(MessageFormat.format("{0,date,MM-dd} {0,time,HH:mm:ss.SSS}: ", new Date(mTimeStamp)));
    sb.append(logChar).append("/");
    sb.append(mTag).append("(");
    // The pid is read when toString runs, so it is the formatting process's ID.
    sb.append(android.os.Process.myPid()).append("): ");
    sb.append(mLogString).append("\n");
    if (mLogThrowable != null)
    {
      sb.append(Log.getStackTraceString(mLogThrowable)).append("\n");
    }

    return sb.toString();
  }

  public int getLevel()
  {
    return mLevel;
  }

}
