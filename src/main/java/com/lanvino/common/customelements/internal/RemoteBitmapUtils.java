/*
 * Fetches branding images whose URLs come from settings, caches each as a PNG under a local
 * folder, and gives ImageViews either the cached bitmap or a bundled fallback resource.
 * mLocalPathMap ties each setting to its file name, and mBitmapValidityMap records whether that
 * file last decoded or was written successfully; insertRuntimeBranded reads only files marked
 * valid. startChoreographer starts one daemon thread per mapped setting, each calling
 * downloadBitmap, which takes the cached file or fetches and decodes the URL, writes it, updates
 * validity and reports to a listener. setContext moves the folder under the app's files directory
 * and rechecks every file.
 */
package com.lanvino.common.customelements.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteBitmapUtils
{
	private final static String TAG = RemoteBitmapUtils.class.getSimpleName();
	
	private static Context context;
	
	private final static EnumMap<ESetting, String>  mLocalPathMap      	   = new EnumMap<ESetting, String>  ( ESetting.class );
	private final static EnumMap<ESetting, Boolean> mBitmapValidityMap 	   = new EnumMap<ESetting, Boolean> ( ESetting.class );
	/**
	 * Filled by startChoreographer; only clear(true) interrupts and empties it, and finished
	 * threads stay in it until then.
	 */
	private static final Set<Thread>				mRunningDownloaders  = new HashSet<Thread>();
	/**
	 * Starts as a relative folder name until setContext prefixes it with the files directory.
	 */
	private static       String                     location             = "remote_bitmaps";
	/**
	 * Gates only the success callback in downloadBitmap; the fetch and the file write still happen
	 * while it is false.
	 */
	private static       boolean                    allowDownload        = true;
	
	static
	{
		mLocalPathMap.put ( ESetting.RuntimeBrandingAppIcon,          "runtime_branding_AppIcon.png"          );
		mLocalPathMap.put ( ESetting.RuntimeBrandingCallBackground,   "runtime_branding_CallBackground.png"   );
		mLocalPathMap.put ( ESetting.RuntimeBrandingSplashBackground, "runtime_branding_SplashBackground.png" );
		mLocalPathMap.put ( ESetting.RuntimeBrandingNotifUnregistered,"runtime_branding_NotifUnregistered.png");
		mLocalPathMap.put ( ESetting.RuntimeBrandingNotifRegistered,  "runtime_branding_NotifRegistered.png"  );
		mLocalPathMap.put ( ESetting.RuntimeBrandingNotifPush,        "runtime_branding_NotifPush.png"        );
		mLocalPathMap.put ( ESetting.RuntimeBrandingAboutLogo,        "runtime_branding_AboutLogo.png"        );
		
		// Runs at class load, before any setContext, so these paths are still relative to the
		// folder name alone.
		validateDownloads();
	}
	
	public interface IChoreographerListener
	{
		void onChoreographyCompleted ();
	}
	
	public interface IBitmapDownloadListener
	{
		void onBitmapDownloaded ( ESetting pSetting, Bitmap pBitmap );

		void onFailure ( ESetting pSetting, RemoteBitmapException pException );
	}
	
	public static void startChoreographer ( final IChoreographerListener chorListener )
	{
		// One flag shared by every listener of this run, so onChoreographyCompleted fires at most
		// once even if two threads finish together.
		final AtomicBoolean completed = new AtomicBoolean ( false );
		for ( final Entry<ESetting, String> entry : mLocalPathMap.entrySet() )
		{
			IBitmapDownloadListener listener = new IBitmapDownloadListener()
			{
				@Override
				public synchronized void onBitmapDownloaded ( ESetting pSetting, Bitmap pBitmap ) 
				{
					Log.i ( TAG, "Downloaded into " + location + File.separator + mLocalPathMap.get ( pSetting ) );
					setValidity ( pSetting, true );
					
					// isChoreographyCompleted spans all settings, including ones already valid
					// from the cache; with seven settings the success that makes the last entry
					// true triggers it. Failures never call it, so after any failure the callback
					// can fire only if that setting is marked valid again before another download
					// succeeds.
					if(isChoreographyCompleted() && completed.compareAndSet ( false, true ))
					{
						chorListener.onChoreographyCompleted();
					}
				}

				@Override
				public synchronized void onFailure(ESetting pSetting, RemoteBitmapException pException)
				{
					Log.e ( TAG, pException.getMessage(), pException );
					// Marking the setting invalid makes insertRuntimeBranded fall back to the
					// bundled resource.
					setValidity ( pSetting, false );
				}
			};
			
			Runnable downloader = new Runnable()
			{
				@Override
				public void run ()
				{
					RemoteBitmapUtils.downloadBitmap ( entry.getKey(), listener );
				}
			};
			
			// The thread name carries the setting, e.g. RemoteBitmapUtils#RuntimeBrandingAppIcon.
			Thread thread = new Thread(downloader, TAG + "#" + entry.getKey().name());
			thread.setDaemon(true);
			mRunningDownloaders.add(thread);
			thread.start();
		}
	}

	/**
	 * Returns a new set of the mapped keys, so callers can change it without touching the map.
	 */
	public static Set<ESetting> getBrandedResources()
	{
		Set<ESetting> resources = new HashSet<ESetting>(); 
		for ( Entry<ESetting, String> entry : mLocalPathMap.entrySet() )
		{
			resources.add ( entry.getKey() );
		}
		
		return resources;
	}
	
	/**
	 * Emptying the maps leaves startChoreographer nothing to start and makes isValid false for
	 * every setting; with pStopDownloads the success callback also stays blocked until
	 * allowDownload runs.
	 */
	public static synchronized void clear (boolean pStopDownloads)
	{
		mLocalPathMap.clear();
		mBitmapValidityMap.clear();
		
		if(pStopDownloads)
		{
			disallowDownload();
			
			for(Thread thread : mRunningDownloaders)
			{
				if(!thread.isInterrupted())
				{
					thread.interrupt();
				}
			}
			
			mRunningDownloaders.clear();
		}
	}
	
	public static void setContext(Context pContext)
	{
	    context = pContext;
	    
	    /** Updating context for path. **/
	    location = RemoteBitmapUtils.context.getFilesDir() + File.separator + location;
	    validateDownloads();
	}
	
	public static synchronized void allowDownload()
	{
	    allowDownload = true;
	}
	
	public static synchronized void disallowDownload()
	{
	    allowDownload = false;
	}
	
	/**
	 * True when no entry is false, so an empty map counts as complete.
	 */
	public static synchronized boolean isChoreographyCompleted()
	{
		boolean valid = true;
		for(Entry<ESetting, Boolean> item : mBitmapValidityMap.entrySet())
		{
			if(!item.getValue())
			{
				valid = false;
				break;
			}
		}
		
		return valid;
	}
	
	/**
	 * Falls back to pResourceId when the setting is not marked valid or its file fails to decode.
	 */
	public static void insertRuntimeBranded ( ImageView pImageView, ESetting pElement, int pResourceId )
	{
		Bitmap bitmap = getRemoteBitmap ( pElement );
		
		if( bitmap != null )
		{
			pImageView.setImageBitmap ( bitmap );
		}
		else
		{
			pImageView.setImageResource ( pResourceId );
		}
	}
	
	public static void downloadBitmap ( ESetting pSetting, IBitmapDownloadListener pListener )
	{
		if(pListener == null)
		{
			Log.e( TAG, "Listener is [null], download not started." );
			return;
		}
		
		// The URL is parsed here only to reject bad values early; loadBitmap reads the setting
		// again to fetch it.
		String url = Controllers.get().settings.getStr( pSetting );
		try
    	{
            new URL(url);
        }
    	catch ( Exception e )
    	{
    		pListener.onFailure ( pSetting, new RemoteBitmapException( "URL parameter must be a valid URI.", url ) );
    		return;
        }
		
		// May return the cached file without any network access; that bitmap is then written again
		// to the same path.
		Bitmap bitmap = loadBitmap ( pSetting );
		
		if(bitmap == null)
		{
			pListener.onFailure ( pSetting, new RemoteBitmapException( "Bitmap loading failed.", url ) );
		}
		else
		{
			boolean success = writeToFile ( bitmap, location + File.separator + mLocalPathMap.get ( pSetting ) );
			// Validity follows the write result, so a failed write also hides an earlier good copy
			// from insertRuntimeBranded.
			setValidity ( pSetting, success );
			
			if(!success)
			{
				pListener.onFailure ( pSetting, new RemoteBitmapException( "Bitmap writing failed.", url ) );
			}
			else if ( allowDownload )
			{
				// Reached only while allowDownload is true; otherwise the listener gets no call,
				// although the file was written and marked valid.
				pListener.onBitmapDownloaded( pSetting, bitmap );
			}
		}
	}
	
	private static Bitmap getRemoteBitmap ( ESetting setting )
	{
		// Reads and decodes the file on every call; no bitmap is kept in memory.
		return isValid ( setting ) ? readFromFile( location + File.separator + mLocalPathMap.get ( setting ) ) : null;
	}
	
	private static synchronized boolean isValid ( ESetting setting )
	{
		// Boolean.TRUE.equals treats a missing entry as invalid instead of failing on a null
		// unboxing.
		return Boolean.TRUE.equals ( mBitmapValidityMap.get ( setting ) );
	}
	
	private static synchronized void setValidity ( ESetting pSetting, boolean pValid )
	{
		mBitmapValidityMap.put ( pSetting, pValid );
	}
	
	/**
	 * Marks each mapped setting valid exactly when its file decodes to a bitmap right now.
	 */
	private static void validateDownloads()
	{ 
		for ( Entry<ESetting, String> entry : mLocalPathMap.entrySet() )
		{
			String filePath   = location + File.separator + entry.getValue(); 
			Bitmap fileBitmap = readFromFile ( filePath );
			setValidity ( entry.getKey(), fileBitmap != null );
		}
	}

	private static Bitmap loadBitmap( ESetting setting )
	{
		String path = location + File.separator + mLocalPathMap.get ( setting );
		// The cached file wins; the URL is fetched only when no decodable file exists.
		Bitmap bitmapResult = readFromFile ( path );
		
		if( bitmapResult == null )
		{
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			String urlString = Controllers.get().settings.getStr ( setting );
			
			try 
			{
			    URL url = new URL(urlString);
			    
	            in  = new BufferedInputStream( url.openStream(), 2048 );
	            // The whole response is buffered in memory, since decodeByteArray needs the
	            // complete byte array.
	            ByteArrayOutputStream  dataStream = new ByteArrayOutputStream();
	            out = new BufferedOutputStream ( dataStream, 2048 );
	            copyStream (in, out, new byte[2048]);
	            out.flush();
	
	            byte[] data = dataStream.toByteArray();
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // A sample size of 1 decodes at full resolution.
	            options.inSampleSize = 1;
	
	            // decodeByteArray returns null for undecodable data, which downloadBitmap reports
	            // as a loading failure.
	            bitmapResult = BitmapFactory.decodeByteArray(data, 0, data.length,options);
	            
			}
			catch(Exception e)
			{
				// Also catches the RuntimeException that copyStream throws on a read error,
				// leaving bitmapResult null.
				Log.e( TAG, "Could not load Bitmap from: " + urlString, e );
			}
			finally
			{
				// Closed even on failure; closing out only affects the in-memory buffer.
				closeStream ( in );
				closeStream ( out );
			}
		}
		
		return bitmapResult;
	}
	
	/**
	 * Returns the number of bytes copied. A read error is logged and rethrown, so a partial copy is
	 * never decoded.
	 */
	private static long copyStream ( InputStream pInputStream, OutputStream pOutputStream, byte[] pBuffer )
	{
		long total = 0;
		
		try
		{
			int read;
			while ( ( read = pInputStream.read(pBuffer) ) != -1 )
			{
			    pOutputStream.write(pBuffer, 0, read);
			    total = total + read; 
			}
		}
		catch (Exception e)
		{
			Log.e ( TAG, "Error copying stream", e );
			throw new RuntimeException ( e );
		}
		
		return total;
	}
	
	private static void closeStream ( Closeable pStream )
	{
		if(pStream != null)
		{
			try
			{
				pStream.close();
			}
			catch(Exception e)
			{
				Log.e ( TAG, "Error closing stream", e );
			}
		}
	}
	
	private static Bitmap readFromFile ( String pPath )
	{
		Bitmap bitmap  = null;
		InputStream is = null;

		try
		{
			File f = Factories.getIOFactory().newFile(pPath);
			if(!f.exists())
			{
				// A missing file is expected before the first download and yields null.
				Log.w (TAG, "No file found here: " + pPath);
				return bitmap;
			}
			else
			{
                BitmapFactory.Options o = new BitmapFactory.Options();
                // ARGB_8888 keeps full color and alpha from the cached PNG.
                o.inPreferredConfig = Bitmap.Config.ARGB_8888; 
                o.inSampleSize = 1;
                is = Factories.getIOFactory().newFileInputStream(f);
                bitmap = BitmapFactory.decodeStream(is, null, o);
			}
		}
		catch(Exception e)
		{
			Log.e ( TAG, "Error reading bitmap from file: " + pPath, e );
		}
		
		// A failure after opening is caught above, so this close still runs; on the early return
		// the stream was never opened.
		closeStream ( is );

		return bitmap;
	}
	
	private static boolean writeToFile ( Bitmap pBitmap, String pPath )
	{
		boolean written = false;
		OutputStream os = null;
		
		try
		{
			//Making sure directory exists
			File f = Factories.getIOFactory().newFile(location);
			// The result is ignored: mkdirs also returns false when the folder already exists, and
			// a real failure surfaces when the stream is opened.
			f.mkdirs();
			f = Factories.getIOFactory().newFile(pPath);
			
			os = Factories.getIOFactory().newFileOutputStream(f);
			// PNG is lossless, so the quality 100 has no effect; compress returns false on
			// failure, which becomes the result.
			written = pBitmap.compress ( Bitmap.CompressFormat.PNG, 100, os );
		}
		catch(Exception e)
		{
			Log.e (TAG, "Error writing bitmap to file: " + pPath, e);
		}
		finally
		{
			closeStream ( os );
		}

		return written;
	}

	public static class RemoteBitmapException extends RuntimeException
	{
		private String mUrl;
		
		public RemoteBitmapException(String pMessage, String pUrl)
		{
			super(pMessage);
			
			mUrl = pUrl;
		}

		@Override
		public String getMessage ()
		{
			// Every message carries the URL, e.g. "Bitmap loading failed. | URL: " followed by the
			// setting's value.
			return super.getMessage() + " | URL: " + mUrl;
		}
	}
}
