/*
 * Holds a status bar message in public, mutable fields for text, title, category and type, which
 * the constructors fill. Constructors that take no title use the application name. The BriaError
 * constructor always produces an error-type message.
 */
package com.lanvino.voip.uicontroller.statusbar;

import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

public class StatusMessage {

	public static enum EStatusMsgType {
		MSG_TYPE_ERROR,
		MSG_TYPE_URGENT,
		MSG_TYPE_STATUS,

	}
	
	public static enum EStatusMsgCategory {		
		NETWORK_CATEGORY,		
		LOGIN_CATEGORY,
		PHONE_CATEGORY,
		OTHER_CATEGORY,
		SEND_LOG_CATEGORY,
	}

	
	/**
	 * Defaults are empty text and title, OTHER category and STATUS type.
	 */
	public StatusMessage(){
		
		Message = "";
		Title = "";
		Category = EStatusMsgCategory.OTHER_CATEGORY;
		Type = EStatusMsgType.MSG_TYPE_STATUS;
	}

	public StatusMessage(String aMessage, String aTitle, EStatusMsgCategory aCategory, EStatusMsgType aType){
		
		Message = aMessage;
		Title = aTitle;
		Category = aCategory;
		Type = aType;
	}

	/**
	 * Same defaults as the no-argument constructor, except that the title is the application name.
	 */
	public StatusMessage(String aMessageStr){
		this(aMessageStr, Utils.getApplicationName(), EStatusMsgCategory.OTHER_CATEGORY, EStatusMsgType.MSG_TYPE_STATUS);
	}

	public StatusMessage(String aMessageStr, EStatusMsgCategory aCategory, EStatusMsgType aType){
		this(aMessageStr, Utils.getApplicationName(), aCategory, aType);
	}

	/**
	 * A null error gives the localized unknown-error text. The category is stored as passed and is
	 * not defaulted.
	 */
	public StatusMessage(BriaError aError, EStatusMsgCategory aCategory){
		if(aError != null){
			Message = aError.getDescription();
		}
		else{
			Message = LocalString.getStr(R.string.tUnknownError);
		}
		
		Type = EStatusMsgType.MSG_TYPE_ERROR;
		Title = Utils.getApplicationName();
		Category = aCategory;
	}
	
	public String Message;
	public String Title;	
	public EStatusMsgCategory Category;
	public EStatusMsgType Type;
	
}
