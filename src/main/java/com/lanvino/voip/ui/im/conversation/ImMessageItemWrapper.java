/*
 * Wraps one message row's view together with the message type it was built for, giving lazy access
 * to its text, file name, size, action button, preview, progress, status, error and state views.
 * Each getter finds its view by id on the first call and caches it; a null result is not cached,
 * so that lookup repeats on later calls. The type is fixed at construction and only returned.
 */
package com.lanvino.voip.ui.im.conversation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvino.common.controller.im.InstantMessage;
import com.solmetro.gd.R;

public class ImMessageItemWrapper 
{
	private View mBaseView;
	
	private TextView mMessageText;
	private TextView mFileSize;
	private ImageButton mFileActionButton;
	private ImageView mFilePreviewImage;
	private ImageView mMessageErrorSymbol;
    private ProgressBar mFileProgress;
    private TextView mFileStatus;
    private TextView mFileNameText;
    private TextView mMessageState;
	
	private InstantMessage.EInstantMessageType mMessageType;
	
	/**
	 * The message type is stored as given and never changed afterwards.
	 */
	public ImMessageItemWrapper(View baseView, InstantMessage.EInstantMessageType messageType)
	{
		mBaseView = baseView;
		mMessageType = messageType;
	}
	
	public TextView getMessageText()
	{
		if(mMessageText == null)
		{
			mMessageText = (TextView)mBaseView.findViewById(R.id.im_message_item_tvMessageText);
		}
		return mMessageText;
	}

	public TextView getFileNameText()
	{
		if(mFileNameText == null)
		{
			mFileNameText = (TextView)mBaseView.findViewById(R.id.im_message_item_tvFileName);
		}
		return mFileNameText;
	}

	public TextView getFileSize()
	{
		if(mFileSize == null)
		{
			mFileSize = (TextView)mBaseView.findViewById(R.id.im_message_item_tvFileSize);
		}
		return mFileSize;
	}
	
	public ImageButton getFileActionButton()
	{
		if(mFileActionButton == null)
		{
			mFileActionButton = (ImageButton)mBaseView.findViewById(R.id.im_message_item_ibAction);
		}
		return mFileActionButton;
	}
	
	public ImageView getFilePreviewImage()
	{
		if(mFilePreviewImage == null)
		{
			mFilePreviewImage = (ImageView)mBaseView.findViewById(R.id.im_message_item_ivFilePreview);
		}
		return mFilePreviewImage;
	}
	
    public ProgressBar getFileProgress() {
        if (mFileProgress == null) {
            mFileProgress = (ProgressBar) mBaseView.findViewById(R.id.im_message_item_pbSendProgress);
        }

        return mFileProgress;
    }
	
	public TextView getFileStatus()
	{		
		if(mFileStatus == null)
		{
			// The file status is read from the row's generic info text view.
			mFileStatus = (TextView)mBaseView.findViewById(R.id.im_message_item_tv_info);
		}
		
		return mFileStatus;
	}
	
	public ImageView getErrorSymbol()
	{
		if(mMessageErrorSymbol == null)
		{
			mMessageErrorSymbol = (ImageView)mBaseView.findViewById(R.id.im_message_item_ivMessageErrorSynbol);
		}
		return mMessageErrorSymbol;
	}

	public TextView getmMessageState()
	{
		if(mMessageState == null)
		{
			mMessageState = (TextView)mBaseView.findViewById(R.id.im_message_item_tvMessageState);
		}
		return mMessageState;
	}
	
	public InstantMessage.EInstantMessageType getMessageType()
	{
		return mMessageType;
	}
}
