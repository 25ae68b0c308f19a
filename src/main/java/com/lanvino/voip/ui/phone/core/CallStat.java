/*
 * Holds one row of call statistics: a title with either a text value or an image, a nesting level,
 * and a flag for whether it has child rows.
 */
package com.lanvino.voip.ui.phone.core;

import android.graphics.drawable.Drawable;

class CallStat {
	private String mTitle, mValue;
	private Drawable mImage;
	private int mLevel;
	private boolean mHaveChildren;

	CallStat(String title, String value, int level) {
		init(title, value, null, level);
	}
	
	CallStat(String title, Drawable image, int level) {
		init(title, null, image, level);
	}
	
	/**
	 * Both constructors end here, so exactly one of value or image is passed in, the other is
	 * null, and the children flag starts false.
	 */
	private void init(String title, String value, Drawable image, int level) {
		mTitle = title;
		mValue = value;
		mImage = image;
		mLevel = level;
		setHaveChildren(false);
	}
	
	String getTitle() {
		return mTitle;
	}
	
	void setTitle(String title) {
		this.mTitle = title;
	}
	
	String getValue() {
		return mValue;
	}
	
	void setValue(String value) {
		this.mValue = value;
	}
	
	Drawable getImage() {
		return mImage;
	}
	
	void setImage(Drawable image) {
		this.mImage = image;
	}
	
	int getLevel() {
		return mLevel;
	}
	
	void setLevel(int level) {
		this.mLevel = level;
	}

	boolean haveChildren() {
		return mHaveChildren;
	}

	void setHaveChildren(boolean haveChildren) {
		this.mHaveChildren = haveChildren;
	}
}
