/*
 * Turns hardware media-button key releases into calls on a SoundManager. Volume and track keys
 * change the volume, the hook and mute keys mute the microphone, and the volume-mute key mutes the
 * stream. The shared static mSoundManager must be assigned from outside before broadcasts arrive.
 * While it is null, each event is still logged but ignored.
 */
package com.lanvino.common.controller.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.lanvino.common.sdkwrapper.SoundManager;

public class MediaButtonReceiver extends BroadcastReceiver
{
	/**
	 * Shared by every receiver instance; null disables all handling.
	 */
	public static SoundManager mSoundManager;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if( Intent.ACTION_MEDIA_BUTTON.equals( intent.getAction() ) ) 
		{
			KeyEvent event = (KeyEvent)intent.getParcelableExtra( Intent.EXTRA_KEY_EVENT );
			
			if( event != null ) 
			{
				Log.v("MediaButtonReceiver", "Intent.ACTION_MEDIA_BUTTON - KeyEvent: " + event.toString() );
				
				// Acting only on ACTION_UP means one press and release triggers one change instead
				// of two.
				if( KeyEvent.ACTION_UP == event.getAction() && mSoundManager != null ) 
				{
					// Key codes not listed here fall through with no action.
					switch( event.getKeyCode() ) 
					{
						case KeyEvent.KEYCODE_VOLUME_UP:
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							mSoundManager.increaseVolume();
							break;
						case KeyEvent.KEYCODE_VOLUME_DOWN:
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							mSoundManager.decreaseVolume();
							break;	
						case KeyEvent.KEYCODE_HEADSETHOOK:
						case KeyEvent.KEYCODE_MUTE:
							// Always passes true, so these keys mute but never unmute.
							mSoundManager.setMicrophoneMute( true );
							break;	
						case KeyEvent.KEYCODE_VOLUME_MUTE:
							mSoundManager.setStreamMute( true );
							break;	
					}
				}
			}
		}
	}

}
