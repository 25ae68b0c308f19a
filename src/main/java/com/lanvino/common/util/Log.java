/*
 * Routes each log event to any mix of logcat, a size-rotated app log file, a simplified log file,
 * System.out and System.err, chosen by the bit mask in optDestination. The level wrappers (e, w,
 * i, d, v and their variants) normalize the tag and message, append the caller's class, method and
 * line, and pass everything to println. logNative also sends filtered messages to
 * printlnSimplified. Each log file has a lazily opened writer in static fields that the append,
 * rotation, flush and close helpers share, all reached through synchronized public entry points. A
 * separate group of methods runs logcat to dump the system log into a file, a list or a trimmed
 * string.
 */
package com.lanvino.common.util;

import android.content.Context;

import com.lanvino.common.mdm.Factories;
import com.lanvino.common.mdm.IOFactory;
import com.lanvino.common.mdm.nomdm.DefaultIOFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

//=================================================================================================
/**
 * Universal logger.
 * <p>
 * Unlike basic {@link android.util.Log} which supports only levels and tags, this can:
 * <ul>
 * <li>automatically add callers details,</li>
 * <li>write to app log file,</li>
 * <li>write to a simplified app log file,</li>
 * <li>write to android log of logcat,</li>
 * <li>write to System.out and System.err,</li>
 * <li>read the system log.</li>
 * </ul>
 */
public class Log 
{
	/**
	 * 132 '#' characters, written above and below the version line of every file header.
	 */
	private final static String optHeaderLine = Utils.repeatString("#", 132);
	
	/**
	 * Should written data be flushed to disk after every line.
	 */
	private static boolean optFileFlush = true;
	
	/**
	 * Should the log file be closed after every line.
	 */
	private static boolean optFileClose = false;
	
	/**
	 * Is all logging enabled.
	 * 
	 * Use in very special cases when logging needs to be disabled.
	 */
	private static boolean optEnabled = true;
	
	/**
	 * Set of destinations where logs will be written.
	 * 
	 * Bits: 1 logcat, 2 app log file, 4 simplified log file, 8 System.out, 16 System.err.
	 * Any combination of those can be set.
	 */ 	
	private static int optDestination = 3;
	
	private static String optRemoteTcpHost =	"192.168.1.1";
	private static int    optRemoteTcpPort =	9999;

	/**
	 * When false, getCallerStackStr returns an empty string, so messages carry no caller suffix.
	 */
	private static boolean optAutoTrace = true;
	/**
	 * Controls both the header and blank divider lines in both files, and whether lastLogTime and
	 * lastSimplifiedLogTime are updated at all.
	 */
	private static boolean optAutoDivider = true;
	
	/**
	 * Filled lazily by getDirectory and then reused for every path built from it.
	 */
	private static String logDirectory = null;
	/**
	 * Stays null until getFileName supplies the default or setFileName replaces it.
	 */
	private static String logFileName = null;
    private static String logSystemFileName = null;

    private static String logSimplifiedFileName = null;

    /**
     * Open stream of the app log file, or null when closed; appendLineToFile reopens it on the
     * next line, so closing only defers the reopen to the next write.
     */
    private static OutputStream fos = null;
	private static OutputStreamWriter osw = null;

	/**
	 * Utils.getTimer value of the last app-file line; 0 means nothing has been written yet in this
	 * process, which makes println emit the header.
	 */
	private static double lastLogTime = 0;
    /**
     * Same meaning as lastLogTime, but tracked separately for the simplified file so the two
     * headers and dividers are independent.
     */
    private static double lastSimplifiedLogTime = 0;

	private static OutputStream simplifiedFos = null;
    private static OutputStreamWriter simplifiedOsw = null;

	private static Log instance = new Log();

	/**
	 * Writes one CRLF-terminated line to the app log, opening the file on first use and rotating
	 * it when it has grown too large. Returns false on any exception, so callers can AND the
	 * results of several lines together.
	 */
	private static boolean appendLineToFile(String line) 
	{
		boolean success = false;
		try {

			double t0 = Utils.getTimer();
			if (osw == null) {
				IOFactory ioFactory = Factories.getIOFactory();
				File file = ioFactory.newFile(getFilePath());
				// Checked before opening, because opening in append mode creates the file, and the
				// answer is needed below.
				boolean fileExists = file.exists();
				fos = ioFactory.openOutputStream(Utils.getContext(), getFileName(), getOptCreateFileMode());
				osw = new OutputStreamWriter(fos);
				// A blank divider line is dropped only when the file is brand new, so a fresh log
				// never starts with an empty line. Example: on the first println both divider
				// flags are set; the first "" is skipped, then the header and the second "" go
				// through the else branch.
				if (fileExists || !line.equals("")) {
					// 2 * 1024 * 1024 = 2,097,152 bytes. The cast requires the IOFactory to return
					// a FileOutputStream whenever the build check in Utils is false; when it is
					// true, the size check and rotation are skipped.
					if (!Utils.isGoodDynamicsBuild() && ((FileOutputStream) fos).getChannel().size() >= 2 * 1024 * 1024) {
						doLogRotation();
					}
					osw.write(line + "\r\n");
				}
			} else {
				if (!Utils.isGoodDynamicsBuild() && ((FileOutputStream) fos).getChannel().size() >= 2 * 1024 * 1024) {
					doLogRotation();
				}
				osw.write(line + "\r\n");
			}
			
			// Flushing each line keeps the file complete if the process dies before the next
			// write.
			if (optFileFlush)
				osw.flush();
			
			// Closing each line trades speed for never holding the file open; the next line
			// reopens it.
			if (optFileClose)
				closeFile();
			
			double t1 = Utils.getTimer();
			double elapsedTime = t1 - t0;
			
			// Utils.getTimer is read in seconds, so any line that takes 100 ms or more is reported
			// to logcat as slow.
			if (elapsedTime >= .100)
				android.util.Log.w("Log", String.format("appendLineToFile() elapsedTime = %.6f sec", elapsedTime));

			success = true;
			
		} catch (Exception e) {
			// Open, cast, rotation and write failures all end here and are reported only to
			// logcat, never to the file itself.
			android.util.Log.e("Log", "Unable to write to log file", e);
		}
		
		return success;
	}


    /**
     * Same open, rotate, flush and timing steps as appendLineToFile, but on the simplified stream;
     * optFileClose is not consulted here.
     */
    private static boolean appendLineToSimplifiedFile(String line)
    {
        boolean success = false;
        try {

            double t0 = Utils.getTimer();
            if (simplifiedOsw == null) {
                IOFactory ioFactory = Factories.getIOFactory();
                File file = ioFactory.newFile(getSimplifiedFilePath());
                boolean fileExists = file.exists();
                simplifiedFos = ioFactory.openOutputStream(Utils.getContext(), getSimplifiedFileName(), getOptCreateFileMode());
                simplifiedOsw = new OutputStreamWriter(simplifiedFos);
                if (fileExists || !line.equals("")) {
                    if (!Utils.isGoodDynamicsBuild() && ((FileOutputStream) simplifiedFos).getChannel().size() >= 2 * 1024 * 1024) {
                        doSimplifiedLogRotation();
                    }
                    simplifiedOsw.write(line + "\r\n");
                }
            } else {
                if (!Utils.isGoodDynamicsBuild() && ((FileOutputStream) simplifiedFos).getChannel().size() >= 2 * 1024 * 1024) {
                    doSimplifiedLogRotation();
                }
                simplifiedOsw.write(line + "\r\n");
            }

            if (optFileFlush)
                simplifiedOsw.flush();

            double t1 = Utils.getTimer();
            double elapsedTime = t1 - t0;

            if (elapsedTime >= .100)
                android.util.Log.w("Log", String.format("appendLineToSimplifiedFile() elapsedTime = %.6f sec", elapsedTime));

            success = true;

        } catch (Exception e) {
            android.util.Log.e("Log", "Unable to write to log file", e);
        }

        return success;
    }

	/**
	 * Closes the current stream, renames the file to the ".01" backup path and reopens a new empty
	 * file under the original name. Returns true only if the rename worked. If the rename fails,
	 * the stream is still reopened, so writing continues into the old file.
	 */
	private static boolean doLogRotation()
	{
		boolean success = false;
		try {

			if (!closeFile()) {
				android.util.Log.e("Log", "Unable to close file");
			} else {
				IOFactory ioFactory = Factories.getIOFactory();
				File fileMain = ioFactory.newFile(getFilePath());
				File fileBackup = ioFactory.newFile(getBackupFilePath());
				// Only one backup generation exists, so each rotation turns the current file into
				// the single ".01" file.
				boolean rename = fileMain.renameTo(fileBackup);
				if (!rename) {
					android.util.Log.e("Log", "Unable to rename file");
				}
				// Reopened in append mode; after a successful rename this creates a new file, so
				// the next write starts from size 0.
				fos = ioFactory.openOutputStream(Utils.getContext(), getFileName(), getOptCreateFileMode());
				osw = new OutputStreamWriter(fos);
				success = rename;
			}
		} catch (Exception e) {
			android.util.Log.e("Log", "Unable to logrotate", e);
		}
		return success;
	}

    /**
     * Same steps as doLogRotation, applied to the simplified file and its ".01" backup.
     */
    private static boolean doSimplifiedLogRotation()
    {
        boolean success = false;
        try {

            if (!closeSimplifiedFile()) {
                android.util.Log.e("Log", "Unable to close file");
            } else {
                IOFactory ioFactory = Factories.getIOFactory();
                File fileMain = ioFactory.newFile(getSimplifiedFilePath());
                File fileBackup = ioFactory.newFile(getBackupSimplifiedFilePath());
                boolean rename = fileMain.renameTo(fileBackup);
                if (!rename) {
                    android.util.Log.e("Log", "Unable to rename file");
                }
                simplifiedFos = ioFactory.openOutputStream(Utils.getContext(), getSimplifiedFileName(), getOptCreateFileMode());
                simplifiedOsw = new OutputStreamWriter(simplifiedFos);
                success = rename;
            }
        } catch (Exception e) {
            android.util.Log.e("Log", "Unable to logrotate", e);
        }
        return success;
    }
	/**
	 * Builds the "\t[Class.method:line]" suffix for the frame that called the logger. The extra 4
	 * frames assume the call arrives through exactly one public wrapper such as e or d; adding
	 * another layer changes which frame is reported. Falls back to "\t[Unknown]" when the stack is
	 * too short.
	 */
	private static String getCallerStackStr(int stackElementsToSkip)
	{
		String s;
		
		if (optAutoTrace) 
		{
			// Retrieve caller instead of logger
			stackElementsToSkip += 4;

			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			if (stackTrace.length > stackElementsToSkip)
			{
				StackTraceElement ste = stackTrace[stackElementsToSkip];

				StringBuilder sb = new StringBuilder(80);
				sb.append('\t');
				sb.append('[');
				// Cut the long package name.
				String n = ste.getClassName();
				// Dropping the project's package prefix shortens the class part of each message.
				if (n.startsWith("com.lanvino."))
					n = n.substring("com.lanvino.".length());
				sb.append(n);
				sb.append('.');
				sb.append(ste.getMethodName());
				int lineNumber = ste.getLineNumber();
				// The line part is left out when the element reports -1, so the suffix becomes
				// "[Class.method]".
				if (lineNumber != -1) {
					sb.append(':');
					sb.append(lineNumber);					
				}
				sb.append(']');
				s = sb.toString();
			}
			else
				s = "\t[Unknown]";
		}
		else
			s = "";
		
		return s;
	}
	
	/**
	 * True if any bit of value is set in the mask. With -2, every bit except bit 1 (logcat)
	 * counts; for example, mask 3 gives 3 & -2 = 2, which is nonzero.
	 */
	synchronized public static boolean isDestination(int value) 
	{
		return ((optDestination & value) != 0);
	}
	
	/**
	 * Replaces the whole mask and closes the stream of any file destination that was removed.
	 * Newly added file destinations open lazily on their next write.
	 */
	synchronized public static void setDestination(int value) 
	{
		optDestination = value;
		if (!isDestination(2))
			closeFile();
        if (!isDestination(4))
            closeSimplifiedFile();
    }
	
	/**
	 * Only adds bits and never closes anything.
	 */
	synchronized public static void addDestination(int value) 
	{
		optDestination |= value;
	}
	
	synchronized public static String getDirectory() 
	{
		if (logDirectory == null) 
		{
			logDirectory = Utils.getFilesDirectory();
		}
		return logDirectory;
	}
	
	/**
	 * When the build check in Utils is true, this returns the bare file name with no directory;
	 * otherwise it joins the name to getDirectory.
	 */
	synchronized public static String getFilePath() 
	{
		return Utils.isGoodDynamicsBuild() ?
				getFileName() :
				getDirectory() + File.separatorChar +  getFileName();
	}

    synchronized public static String getSimplifiedFilePath()
    {
        return Utils.isGoodDynamicsBuild() ?
                getSimplifiedFileName() :
                getDirectory() + File.separatorChar +  getSimplifiedFileName();
    }

	/**
	 * Falls back to a fixed default name when setFileName has not been called.
	 */
	synchronized public static String getFileName() 
	{
		if (logFileName == null) 
		{
			logFileName = "Bria.log";
		}
		return logFileName;
	}

    synchronized public static String getSimplifiedFileName()
    {
        if (logSimplifiedFileName == null)
        {
            logSimplifiedFileName = "BriaSimplified.log";
        }
        return logSimplifiedFileName;
    }
	/**
	 * Always the current file path plus ".01", so it changes whenever setFileName changes the
	 * name.
	 */
	synchronized public static String getBackupFilePath() 
	{
		return getFilePath() + ".01";
	}

    synchronized public static String getBackupSimplifiedFilePath()
    {
        return getSimplifiedFilePath() + ".01";
    }

	synchronized public static String getBackupFileName() 
	{
		return getFileName() + ".01";
	}
	
	synchronized public static String getSystemFileName() 
	{
		if (logSystemFileName == null) 
		{
			logSystemFileName = "System.log";
		}
		return logSystemFileName;
	}
	
	/**
	 * Unlike getFilePath, this always prefixes the directory, whatever the build type.
	 */
	synchronized public static String getSystemFilePath() 
	{
		return getDirectory() + File.separatorChar +  getSystemFileName();
	}
	
	/**
	 * Closes both streams first, so the next write opens files under the new names. Also derives
	 * the simplified name: "App.log" becomes "AppSimplified.log", while "trace.txt" becomes
	 * "trace.txtSimplified". A null name throws after both files are closed.
	 */
	synchronized public static void setFileName(String name) 
	{
		closeFile();
		logFileName = name;

        closeSimplifiedFile();
        if (name.endsWith(".log")) {
            int dot = name.lastIndexOf('.');
            logSimplifiedFileName = name.substring(0, dot) + "Simplified" + name.substring(dot);
        }
        else {
            logSimplifiedFileName = name + "Simplified";
        }
	}

    /**
     * Flushes and closes the app log stream, then clears both fields even if closing failed, so
     * the next write reopens the file. Returns false if either the flush or the close failed; it
     * returns true when nothing was open.
     */
    synchronized public static boolean closeFile()
    {
        boolean allOk = true;
        if (osw != null)
        {
            // flushFile skips the flush when bit 2 has been cleared, as it is when called from
            // setDestination. The writer's close still writes out any buffered text.
            allOk &= flushFile();
            try {
                osw.close();
                fos.close();
            } catch (Exception e) {
                android.util.Log.e("Log", "Unable to close log file", e);
                allOk = false;
            }
            osw = null;
            fos = null;
        }
        return allOk;
    }

    /**
     * Mirrors closeFile for the simplified stream.
     */
    synchronized public static boolean closeSimplifiedFile()
    {
        boolean allOk = true;
        if (simplifiedOsw != null)
        {
            allOk &= flushSimplifiedFile();
            try {
                simplifiedOsw.close();
                simplifiedFos.close();
            } catch (Exception e) {
                android.util.Log.e("Log", "Unable to close log file", e);
                allOk = false;
            }
            simplifiedOsw = null;
            simplifiedFos = null;
        }
        return allOk;
    }

    /**
     * Flushes only when the app file is both a destination and currently open; otherwise it does
     * nothing and returns true.
     */
    synchronized public static boolean flushFile()
    {
        boolean allOk = true;
        if (isDestination(2) && osw != null)
        {
            try {
                osw.flush();
            } catch (Exception e) {
                android.util.Log.e("Log", "Unable to flush log file", e);
                allOk = false;
            }
        }
        return allOk;
    }

    synchronized public static boolean flushSimplifiedFile() {
        boolean allOk = true;
        if (isDestination(4) && simplifiedOsw != null) {
            try {
                simplifiedOsw.flush();
            } catch (Exception e) {
                android.util.Log.e("Log", "Unable to flush simplified log file", e);
                allOk = false;
            }
        }
        return allOk;

    }


	/**
	 * Closes both writers, then deletes the main, backup, system and simplified files.
	 */
	synchronized public static boolean deleteFile() 
	{
		boolean allOk = true;

		closeFile();
        closeSimplifiedFile();

		File file = Factories.getIOFactory().newFile(getFilePath());
		// The result is false when the main log file is missing, even if every other delete
		// succeeds. A missing backup, system or simplified file does not affect the result.
		if (file.isFile()) 
			allOk &= file.delete();
		else
			allOk = false;
		file = Factories.getIOFactory().newFile(getFilePath() + ".01");
		if (file.isFile()) 
			allOk &= file.delete();
		file = Factories.getIOFactory().newFile(getSystemFilePath());
		if (file.isFile()) 
			allOk &= file.delete();

        file = Factories.getIOFactory().newFile(getSimplifiedFilePath());
        if (file.isFile())
            allOk &= file.delete();
        file = Factories.getIOFactory().newFile(getSimplifiedFilePath() + ".01");
        if (file.isFile())
            allOk &= file.delete();

		return allOk;
	}
	
	/**
	 * Lists only the files that exist: main, backup and system. The simplified files are never
	 * included.
	 */
	synchronized public static List<String> getFileList() 
	{
		List<String> list = new ArrayList<String>(5);
		if (Factories.getIOFactory().newFile(getFilePath()).isFile())
			list.add(getFileName());
		if (Factories.getIOFactory().newFile(getBackupFilePath()).isFile()) 
			list.add(getBackupFileName());
		// The system file is written with the plain Context API, not the configured IOFactory, so
		// it is looked up with DefaultIOFactory.
		File file = new DefaultIOFactory().newFile(getSystemFilePath());
		if (file.isFile())
			list.add(getSystemFileName());
		return list;
	}
	
    /**
     * Universal log event with all desired,
     * enabled and available properties.
     */
	synchronized public static int println(int priority, String tag, String msg) 
	{
		// divider and header state for the log file
		double currentLogTime = 0;
		// println returns 1 when every file write succeeded or none was needed. It returns 0 when
		// logging is disabled, Utils is not initialized, or any append failed. A null tag throws
		// here, since only the public wrappers replace null.
		boolean doDivider = false;
		boolean doHeader = false;

		// If logging is disabled, return
		if (!optEnabled)
		{
			return 0;
		}

		// A "-" tag means no tag
		if (tag.length() != 0 && tag.equals("-"))
			tag = "";
		
		// logcat
		if (isDestination(1)) 
		{
			// Logcat is written before the initialization check, so early messages still reach
			// logcat even though the other destinations are skipped.
			android.util.Log.println(priority, tag, msg);
		}
		
		if (Utils.isInitialized())
		{
			
			boolean allOk = true;
			// any destination other than logcat
			if (isDestination(-2)) 
			{
				// Builds "Level\tthread\ttag\tmsg". With only logcat and the simplified bit set,
				// this text is built but written nowhere, because println never writes the
				// simplified file.
				StringBuilder sb = new StringBuilder();
				// A priority outside the six android.util.Log levels adds no level word, so the
				// line starts with a tab.
				switch (priority) {
					case android.util.Log.VERBOSE:
						sb.append("Verbose");
						break;
					case android.util.Log.DEBUG:
						sb.append("Debug");
						break;
					case android.util.Log.INFO:
						sb.append("Info");
						break;
					case android.util.Log.WARN:
						sb.append("Warn");
						break;
					case android.util.Log.ERROR:
						sb.append("Error");
						break;
					case android.util.Log.ASSERT:
						sb.append("Assert");
						break;
				}
				sb.append('\t');
				sb.append(Thread.currentThread().getName());
						
				sb.append('\t');
				sb.append(tag);

				sb.append('\t');
				sb.append(msg);
				
				// app log file
				if (isDestination(2)) 
				{
					if (optAutoDivider)
					{
						currentLogTime = Utils.getTimer();
						// The first app-file line of the process gets both the header and a blank
						// divider.
						if (lastLogTime == 0)
						{
							doDivider = true;
							doHeader = true;
						}
						else
						{
							double timeDiff = (currentLogTime - lastLogTime);
							// in seconds
							final int LONG_DELAY = 5 * 60; 
							// The gap is in seconds. Example: last line at 1000.0 and now 1301.0
							// gives 301 > 300, so a blank line separates the two bursts.
							if (timeDiff > LONG_DELAY)
							{
								doDivider = true;
							}
						}
					}

					StringBuilder sb2 = new StringBuilder(26 + sb.length());
					// Only the file line gets a timestamp in front; the System.out and System.err
					// copies below do not.
					sb2.append(Utils.getTimestamp()).append('\t').append(sb);
					
					// Order on the first line: a blank line, the '#' rule, the version line, the
					// '#' rule, another blank line, then the message.
					if (doHeader)
					{
						if (doDivider)
						{
							allOk &= appendLineToFile("");
						}
						// The header line records app version, build type and date, platform and
						// device model, firmware, screen size and density, and whether the
						// resolution is supported.
						String versionStr = String.format("%s v%s %s build %s (%s), SDK %s, running on %s %s, %dx%d %ddpi [%b]", Utils.getProjectName(), Utils.getFullVersion(), Utils.isDebug() ? "debug" : "release", Utils.getBuildDate(), Utils.getBuildJobName(), Utils.getBuildPlatform(), Utils.getDeviceModel(), Utils.getDevice().getFirmwareVersion(), Utils.getDevice().getScreen().getScreenWidthInPixels(), Utils.getDevice().getScreen().getScreenHeightInPixels(), Utils.getDevice().getScreen().getScreenDensityDpi(), Utils.isDisplayResolutionSupported());
						allOk &= appendLineToFile(optHeaderLine);
						allOk &= appendLineToFile("# " + versionStr);
						allOk &= appendLineToFile(optHeaderLine);
					}
					if (doDivider)
					{
						allOk &= appendLineToFile("");
					}
					allOk &= appendLineToFile(sb2.toString());
					// Set only after the line has been written, so the next call measures its gap
					// from this line.
					if (optAutoDivider)
						lastLogTime = currentLogTime;
				}

				// System.out
				if (isDestination(8)) 
				{
					System.out.println(sb.toString());					
				}
				// System.err
				if (isDestination(16)) 
				{
					System.err.println(sb.toString());
				}

			}
			
			// allOk stays true when bit 2 is off, so writing only to the console streams still
			// returns 1.
			return allOk ? 1 : 0;
		}
		
		return 0;
	}


    /**
     * Writes a line to the simplified log file.
     */
    synchronized public static int printlnSimplified(int priority, String tag, String msg)
    {
        // divider and header state for the simplified log file
        double currentLogTime = 0;
        // printlnSimplified writes only the simplified file and never logcat; unlike println, it
        // does not check Utils.isInitialized. It returns 0 when disabled or when bit 4 is clear.
        boolean doDivider = false;
        boolean doHeader = false;

        // If logging is disabled, return
        if (!optEnabled)
        {
            return 0;
        }

        // A "-" tag means no tag
        if (tag.length() != 0 && tag.equals("-"))
            tag = "";


        // simplified log file
        if (isDestination(4))
        {

            boolean allOk = true;
            // Line format after the timestamp: "[I]\t[tag]\tmsg".
            StringBuilder sb = new StringBuilder();
            switch (priority) {
                case android.util.Log.VERBOSE:
                    sb.append("[V]");
                    break;
                case android.util.Log.DEBUG:
                    sb.append("[D]");
                    break;
                case android.util.Log.INFO:
                    sb.append("[I]");
                    break;
                case android.util.Log.WARN:
                    sb.append("[W]");
                    break;
                case android.util.Log.ERROR:
                    sb.append("[E]");
                    break;
                case android.util.Log.ASSERT:
                    sb.append("[A]");
                    break;
            }
            sb.append('\t');

            // Adding the char '[' to the String tag performs string concatenation, not character
            // arithmetic.
            sb.append('[' + tag + ']');

            sb.append('\t');
            sb.append(msg);


            // Uses the same 300-second rule as println, but with its own lastSimplifiedLogTime
            // clock, so the two files get separate dividers and headers.
            if (optAutoDivider)
            {
                currentLogTime = Utils.getTimer();
                if (lastSimplifiedLogTime == 0)
                {
                    doDivider = true;
                    doHeader = true;
                }
                else
                {
                    double timeDiff = (currentLogTime - lastSimplifiedLogTime);
                    // in seconds
                    final int LONG_DELAY = 5 * 60;
                    if (timeDiff > LONG_DELAY)
                    {
                        doDivider = true;
                    }
                }
            }

            StringBuilder sb2 = new StringBuilder(26 + sb.length());
            sb2.append(Utils.getTimestamp()).append('\t').append(sb);

            if (doHeader)
            {
                if (doDivider)
                {
                    allOk &= appendLineToSimplifiedFile("");
                }
                String versionStr = String.format("%s v%s %s build %s (%s), SDK %s, running on %s %s, %dx%d %ddpi [%b]", Utils.getProjectName(), Utils.getFullVersion(), Utils.isDebug() ? "debug" : "release", Utils.getBuildDate(), Utils.getBuildJobName(), Utils.getBuildPlatform(), Utils.getDeviceModel(), Utils.getDevice().getFirmwareVersion(), Utils.getDevice().getScreen().getScreenWidthInPixels(), Utils.getDevice().getScreen().getScreenHeightInPixels(), Utils.getDevice().getScreen().getScreenDensityDpi(), Utils.isDisplayResolutionSupported());
                allOk &= appendLineToSimplifiedFile(optHeaderLine);
                allOk &= appendLineToSimplifiedFile("# " + versionStr);
                allOk &= appendLineToSimplifiedFile(optHeaderLine);

            }
            if (doDivider)
            {
                allOk &= appendLineToSimplifiedFile("");
            }
            allOk &= appendLineToSimplifiedFile(sb2.toString());
            if (optAutoDivider)
                lastSimplifiedLogTime = currentLogTime;

            return allOk ? 1 : 0;

        }


        return 0;
    }



	/**
	 * Dumps the logcat output into the system log file.
	 */
	public static boolean obtainSystemLog()
	{
		// obtainSystemLog is not synchronized and does not touch the shared log streams. It
		// returns true only if the whole dump was copied without an IOException.
		boolean result = false;
		
		try 
		{
			android.util.Log.d("Log", "obtainSystemLog() executing logcat");
			// "-d" makes logcat dump its current buffer and exit, so the read loop below ends at
			// end of stream.
			java.lang.Process process = Runtime.getRuntime().exec("logcat -d -v threadtime");
			if (process == null)
			{
				android.util.Log.e("Log", "Unable to get System log - exec failed");
				return result;	
			}
			
			android.util.Log.d("Log", "obtainSystemLog() creating output file");
			OutputStream fos = null;
			BufferedReader bufferedReader = null;
			try
			{
				// MODE_PRIVATE without APPEND overwrites any earlier system log file.
				fos = Utils.getContext().openFileOutput(getSystemFileName(), Context.MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 65536);

				String line;
				while ((line = bufferedReader.readLine()) != null) 
				{
					osw.write(line);
					osw.write("\r\n");
				}

				osw.flush();
				osw.close();
				fos.close();
			}
			finally
			{
				// These run even after the normal closes above, so a failure in the middle of the
				// copy still releases the reader, the file and the process.
				Utils.closeQuietly(bufferedReader);
				Utils.closeQuietly(fos);
				process.destroy();
			}
		} 
		catch (IOException e) 
		{ 
			android.util.Log.e("Log", "Unable to get System log", e);
			return result;
		}

		android.util.Log.d("Log", "obtainSystemLog() finished");
		result = true;
		return result;
	}
	
	/**
	 * Lets logcat write the system log into the system log file,
	 * limited to the given number of lines when not 0.
	 */
	public static boolean saveSystemLog(int lines)
	{
		// saveSystemLog lets logcat write the file itself with "-f". The result only says that the
		// process was started.
		boolean result = false;
		
		try 
		{
			android.util.Log.d("Log", "saveSystemLog() executing logcat");
			String cmd = "logcat -d -v threadtime -f " + getSystemFilePath();
			// "-t N" keeps only the most recent N lines; 0 means the full buffer.
			if (lines != 0)
				cmd += " -t " + lines;
			// The process is not waited on, so the file may still be incomplete when this returns
			// true.
			java.lang.Process process = Runtime.getRuntime().exec(cmd);
			if (process == null)
			{
				android.util.Log.e("Log", "Unable to get System log - exec failed");
				return result;	
			}
		} 
		catch (IOException e) 
		{ 
			android.util.Log.e("Log", "Unable to get System log", e);
			return result;
		}

		android.util.Log.d("Log", "saveSystemLog() finished");
		result = true;
		return result;
	}
	
	/**
	 * Returns every logcat line without line endings, or null if logcat could not be run or read.
	 */
	public static ArrayList<String> getSystemLogAsArray()
	{
		ArrayList<String> result = null;
		
		ArrayList<String> lines = new ArrayList<String>();
		try 
		{
			android.util.Log.d("Log", "getSystemLogAsArray() executing logcat");
			java.lang.Process process = Runtime.getRuntime().exec("logcat -d -v threadtime");
			if (process == null)
			{
				android.util.Log.e("Log", "Unable to get System log - exec failed");
				return result;	
			}
			
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 65536);
			try
			{
				String line;
				while ((line = bufferedReader.readLine()) != null) 
					lines.add(line);
			}
			finally
			{
				Utils.closeQuietly(bufferedReader);
				process.destroy();
			}
		} 
		catch (IOException e) 
		{ 
			android.util.Log.e("Log", "Unable to get System log", e);
			return result;
		}

		android.util.Log.d("Log", "getSystemLogAsArray() finished");
		result = lines;
		return result;
	}
	
	/**
	 * Keeps the newest lines, first by count and then by character length (not bytes). A failed
	 * read gives "", and a limit of 0 or less means no limit on that measure.
	 */
	public static String getSystemLogAsString(int linesMax, int bytesMax)
	{
		String result = null;
		
		List<String> lines = getSystemLogAsArray();
		if (lines == null)
			result = "";
		else
		{
			int linesCount = lines.size();		
			// Example: 1200 lines with linesMax 1000 removes the oldest 200.
			if (linesMax > 0 && linesCount > linesMax)
			{
				int linesToDelete = linesCount - linesMax;
				lines.subList(0, linesToDelete).clear();
			}
			
			StringBuilder sb = new StringBuilder(lines.size()*80);
			for (String line : lines)
			{
				sb.append(line);
				sb.append('\n');
			}
			
			// Remove extra lines in beginning
			int bytesCount = sb.length();
			if (bytesMax > 0 && bytesCount > bytesMax)
			{
				// Cuts at the first newline at or after the overflow point. Example: 1000 chars
				// with bytesMax 300 searches from 700; a newline at 712 deletes chars 0–711, so
				// the result starts with that newline. With no newline, the cut falls mid-line at
				// 700.
				int pos = sb.indexOf("\n", bytesCount - bytesMax);
				if (pos == -1)
					pos = bytesCount - bytesMax;
				sb.delete(0, pos);			  
			}

			result = sb.toString();
		}

		return result;
	}
	
	/**
	 * wtf carries no extra severity and is logged exactly like e.
	 */
	public static int wtf(String tag, String msg) 
	{
		return e(tag, msg);
	}
	
	public static int wtf(String tag, String msg, Throwable tr) 
	{
		return e(tag, msg, tr);
	}
	
	/**
	 * A null tag becomes "null", an empty tag becomes the app's default tag, and a null message
	 * becomes "null".
	 */
	public static int e(String tag, String msg) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		// Offset 0 relies on this method being the single wrapper frame that getCallerStackStr
		// skips.
		return println(android.util.Log.ERROR, tag, msg + getCallerStackStr(0));
	}

	public static int e(String msg) 
	{
		if (msg == null)
			msg = "null";
		return println(android.util.Log.ERROR, "Bria", msg + getCallerStackStr(0));
	}
	
	/**
	 * An empty message becomes "Exception", so the line is not blank when only the throwable
	 * matters.
	 */
	public static int e(String tag, String msg, Throwable tr) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		else if (msg.length() == 0)
			msg = "Exception";
		int i = println(android.util.Log.ERROR, tag, msg + getCallerStackStr(0));
		// printStackTrace writes to System.err and not to the log file, whatever the destination
		// mask; a null throwable throws here after the line is logged.
		tr.printStackTrace();
		return i;
	}
	
	/**
	 * w, i, d and v follow the same tag and message rules as e and differ only in the priority
	 * they pass.
	 */
	public static int w(String tag, String msg) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		return println(android.util.Log.WARN, tag, msg + getCallerStackStr(0));
	}

	public static int w(String msg) 
	{
		if (msg == null)
			msg = "null";
		return println(android.util.Log.WARN, "Bria", msg + getCallerStackStr(0));
	}
	
	public static int w(String tag, String msg, Throwable tr) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		else if (msg.length() == 0)
			msg = "Exception";
		int i = println(android.util.Log.WARN, tag, msg + getCallerStackStr(0));
		tr.printStackTrace();
		return i;
	}
	
	public static int i(String tag, String msg) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		return println(android.util.Log.INFO, tag, msg + getCallerStackStr(0));
	}

	public static int i(String msg) 
	{
		if (msg == null)
			msg = "null";
		return println(android.util.Log.INFO, "Bria", msg + getCallerStackStr(0));
	}
	
	public static int i(String tag, String msg, Throwable tr) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		else if (msg.length() == 0)
			msg = "Exception";
		int i = println(android.util.Log.INFO, tag, msg + getCallerStackStr(0));
		tr.printStackTrace();
		return i;
	}
	
	public static int d(String tag, String msg) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		return println(android.util.Log.DEBUG, tag, msg + getCallerStackStr(0));
	}

	public static int d(String msg) 
	{
		if (msg == null)
			msg = "null";
		return println(android.util.Log.DEBUG, "Bria", msg + getCallerStackStr(0));
	}
	
	public static int d(String tag, String msg, Throwable tr) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		else if (msg.length() == 0)
			msg = "Exception";
		int i = println(android.util.Log.DEBUG, tag, msg + getCallerStackStr(0));
		tr.printStackTrace();
		return i;
	}
	
	public static int v(String tag, String msg) 
	{
		if (tag == null)
			tag = "null";
		else if (tag.length() == 0)
			tag = "Bria";
		if (msg == null)
			msg = "null";
		return println(android.util.Log.VERBOSE, tag, msg + getCallerStackStr(0));
	}
	
	/**
	 * fail only logs an error and does not throw.
	 */
	public static void fail(String tag, String msg) 
	{
		e(tag, msg);
	}
	
	public static void fail(String tag, String msg, Throwable tr) 
	{
		e(tag, msg, tr);
	}

	/**
	 * A false condition is logged as an error prefixed with "Assertion failed: "; execution
	 * continues.
	 */
	public static void assertTrue(boolean condition, String tag, String msg) 
	{
		if (!condition) 
			fail(tag, "Assertion failed: " + msg);
	}

	public static void assertNotNull(Object obj, String tag, String msg) 
	{
		assertTrue(obj != null, tag, msg);
	}

	/**
	 * logNative maps native levels to android priorities and logs them with no caller suffix,
	 * because the Java stack would not show the native caller.
	 */
	public static void logNative(int level, String msg) 
	{
		if (msg == null)
			msg = "null";

		int priority;
		
		// Levels 0 and 1 map to ERROR, 2 to WARN, 3 to INFO and 4 to DEBUG. Any other value,
		// including negative ones, maps to VERBOSE; for example, level 3 gives INFO.
		switch (level) 
		{
			case 0:
			case 1:
				priority = android.util.Log.ERROR;
				break;
			case 2:
				priority = android.util.Log.WARN;
				break;
			case 3:
				priority = android.util.Log.INFO;
				break;
			case 4:
				priority = android.util.Log.DEBUG;
				break;
			default:
				priority = android.util.Log.VERBOSE;
		}
		
		println(priority, "BriaStack", msg);
        // Only messages accepted by SimplifiedLogFilter are copied to the simplified file, under
        // the tag "Log".
        if (isDestination(4) && SimplifiedLogFilter.filterPasses(msg))
            printlnSimplified(priority, "Log", msg);
    }

    /**
     * Append mode keeps earlier content when a stream is reopened after closeFile or setFileName.
     */
    private static int getOptCreateFileMode() {
		return Context.MODE_PRIVATE | Context.MODE_APPEND;
	}
}
