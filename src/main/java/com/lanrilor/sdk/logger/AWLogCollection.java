/*
 * Buffers log entries in a shared static vector and, on writeCachedLogsToFile, appends them to
 * awlog.txt, copying entries that meet the timed level to awlog_timed.txt while AWLog timed
 * logging is on. After each flush the main file is trimmed to its newest 1 MiB. All state is
 * static and shared by every caller, and each file-opening method dereferences mCtx, so it must be
 * non-null first.
 */
package com.lanrilor.sdk.logger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

public class AWLogCollection
{

  private static AWLogCollection sInstance = null;

  private static Context mCtx = null;

  private static boolean mFileWriteInProgress = false;

  private static Vector<AWLogEntry> logCollections = new Vector<AWLogEntry>(50);

  private static AWLogEntry[] tmpLogs = null;

  /**
   * Compared with android.util.Log priorities; the default 3 equals Log.DEBUG, so VERBOSE entries
   * stay out of the timed file.
   */
  private static int mTimedLogLevel = 3;

  public static OutputStreamWriter osWriter = null;

  public static OutputStreamWriter osTimedWriter = null;

  public static boolean hasInstance()
  {
    return sInstance != null;
  }

  public static void setLoggerLevel(int level)
  {
    mTimedLogLevel = level;
  }

  private static void createFileOutputStreams()
  {
    try
    {
      // Only null writers are opened, so an open one is reused; on failure it stays null and the
      // error is only logged.
      if (osWriter == null)
      {
        FileOutputStream fos = mCtx.openFileOutput("awlog.txt", Context.MODE_APPEND);
        osWriter = new OutputStreamWriter(fos);
      }
      if (osTimedWriter == null)
      {
        FileOutputStream timedFos = mCtx.openFileOutput("awlog_timed.txt", Context.MODE_APPEND);
        osTimedWriter = new OutputStreamWriter(timedFos);
      }

    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Log.e("LanriLorSDK", "Error in creating the Log file!");

    }
  }

  /**
   * This method reduces the size of the file to the specified size.
   * The reduces amount is taken from the beginning of the file.
   * 
   * @param LEN
   */
  public static void truncateFile(long LEN)
  {
    File logFile = new File(mCtx.getFilesDir() + File.separator + "awlog.txt");
    long fLength = logFile.length();
    // Example: with a 1,500,000-byte file and LEN 1,048,576, seekSt is 451,424, so the last
    // 1,048,576 bytes move to offset 0 and setLength cuts the rest; a file no longer than LEN
    // gives 0 and is untouched.
    long seekSt = Math.max(fLength - LEN, 0);
    if (seekSt > 0)
    {
      try
      {

        RandomAccessFile file = new RandomAccessFile(logFile, "rwd");

        byte[] buf = new byte[(int) (LEN + 10)];
        file.seek(seekSt);
        file.read(buf, 0, (int) LEN);
        file.seek(0);
        file.write(buf);
        file.setLength(LEN);

        file.close();

      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        Log.e("LanriLorSDK", "Error in finding to log file!");
      }
      catch (IOException e)
      {
        e.printStackTrace();
        Log.e("LanriLorSDK", "Error in writing to log file!");
      }
      catch (IndexOutOfBoundsException e)
      {
        e.printStackTrace();
        Log.e("LanriLorSDK", "Error in reading the log file for truncating!");
      }
    }
  }

  public void writeCachedLogsToFile()
  {
    if (hasInstance())
    {

      // nothing cached, nothing to write
      if (logCollections.size() == 0)
      {
        return;
      }

      // Copies the buffer to an array and empties it, so the loop works on a fixed snapshot rather
      // than the live vector.
      AWLogEntry arrlogs[] = new AWLogEntry[0];

      arrlogs = logCollections.toArray(arrlogs);
      logCollections.clear();
      mFileWriteInProgress = true;

      try
      {

        createFileOutputStreams();

        for (AWLogEntry entry : arrlogs)
        {
          osWriter.write(entry.toString());
          osWriter.flush();

          if (AWLog.isTimedLogging())
          {
            // For example, with level 5 (Log.WARN) a DEBUG entry goes only to awlog.txt.
            if (mTimedLogLevel <= entry.getLevel())
            {
              osTimedWriter.write(entry.toString());
              osTimedWriter.flush();
            }
          }
        }

        osWriter.close();
        // reopened in append mode on the next write
        osWriter = null;
        // With timed logging off, the timed writer is left open for reuse.
        if (AWLog.isTimedLogging())
        {
          osTimedWriter.close();
          // reopened in append mode on the next write
          osTimedWriter = null;
        }

        // Runs after the writers are closed, so the trim sees every byte just written.
        truncateFile(1024 * 1024);
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
        Log.e("LanriLorSDK", "writeCachedLogsToFile : Error in writing to log file!");
      }

      mFileWriteInProgress = false;

    }
  }

  public static void createTimedWriter(int level)
  {
    try
    {
      setLoggerLevel(level);
      // MODE_PRIVATE without MODE_APPEND replaces any existing awlog_timed.txt, so each timed
      // period starts empty.
      FileOutputStream fos = mCtx.openFileOutput("awlog_timed.txt", Context.MODE_PRIVATE);
      osTimedWriter = new OutputStreamWriter(fos);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Log.e("LanriLorSDK", "Error in creating the Log file!");

    }
  }

}
