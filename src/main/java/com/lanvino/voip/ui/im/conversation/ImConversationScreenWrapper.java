/*
 * Holds the conversation screen's root view and hands out its typing indicator, message input,
 * counter and voice-input views, each looked up by id on first request and cached. The message
 * input is also checked against the copy-paste restriction on each request.
 */
package com.lanvino.voip.ui.im.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.mdm.MdmUtils;
import com.solmetro.gd.R;

public class ImConversationScreenWrapper 
{
	private View mBaseView;
	
	private ImageView mTypingImage;
	private EditText mMessageText;
	private TextView mCounter;
	private ImageView mVoiceInput;
	
	public ImConversationScreenWrapper(View baseView)
	{
		mBaseView = baseView;
	}
	
	public ImageView getTypingImage() 
	{
		// A failed lookup leaves the field null, so the lookup is retried on the next call.
		if (mTypingImage == null) 
		{
			mTypingImage = (ImageView)mBaseView.findViewById(R.id.im_message_screen_ivTyping);
		}
		return mTypingImage;
	}

	public EditText getMessageText() 
	{
		if (mMessageText == null) 
		{
			mMessageText = (EditText)mBaseView.findViewById(R.id.im_message_screen_etMessageText);
		}
		// Runs on every call, not only on the first lookup, so the copy-paste block is reapplied
		// each time the field is requested.
		if(MdmUtils.isCopyPasteRestricted()){
			MdmUtils.blockCopyPasteOnEditText(mMessageText);
		}		
		return mMessageText;
	}
	
	public TextView getCounter()
	{
		if(mCounter == null)
		{
			mCounter = (TextView)mBaseView.findViewById(R.id.im_message_screen_tvCounter);
		}
		return mCounter;
	}

	public ImageView getVoiceInput() {
		if (mVoiceInput == null) {
			mVoiceInput = (ImageView)mBaseView.findViewById(R.id.im_message_screen_ivMessageTextVoice);
		}
		return mVoiceInput;
	}
}
