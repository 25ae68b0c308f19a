/*
 * Lets callers drive a list popup through one API whichever implementation the device supports.
 * The constructor picks either the platform ListPopupWindow or ListPopupWindowBackport by SDK
 * level. Every other method forwards its call to whichever delegate was created. The wrapper keeps
 * no popup state of its own, so each setting lives only in the delegate.
 */
package com.lanvino.voip.ui.backport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.ex.chips.RecipientEditTextView;

public class ListPopupWindowWrapper {
 
	/**
	 * Set only on SDK levels above GINGERBREAD_MR1. After construction, exactly one of this field
	 * and mDelegateBackport is non-null.
	 */
	ListPopupWindow mDelegate;
	ListPopupWindowBackport mDelegateBackport;
	@SuppressLint("NewApi")
	public ListPopupWindowWrapper(Context context) {
		// The comparison is strict, so GINGERBREAD_MR1 itself gets the backport: SDK 10 takes the
		// else branch, while SDK 11 gets the platform class.
		if(Build.VERSION_CODES.GINGERBREAD_MR1 < Build.VERSION.SDK_INT)
			mDelegate = new ListPopupWindow(context);
		else
			mDelegateBackport = new ListPopupWindowBackport(context);
	}
	/**
	 * The two checks are independent rather than else-if, but with only one delegate set, only one
	 * call happens.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		if (mDelegate != null) {
			mDelegate.setOnItemClickListener(onItemClickListener);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setOnItemClickListener(onItemClickListener);
		} 
	}
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		if (mDelegate != null) {
			mDelegate.setOnDismissListener(onDismissListener);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setOnDismissListener(onDismissListener);
		} 
	}
	/**
	 * Returns false if neither delegate exists.
	 */
	public boolean isShowing() {
		if (mDelegate != null) {
			return mDelegate.isShowing();
		} 
		if (mDelegateBackport != null) {
			return mDelegateBackport.isShowing();
		} 
		return false;
	}
	public void dismiss() {
		if (mDelegate != null) {
			mDelegate.dismiss();
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.dismiss();
		} 
	}
	public void setWidth(int widthDifference) {
		if (mDelegate != null) {
			mDelegate.setWidth(widthDifference);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setWidth(widthDifference);
		} 
	}
	@SuppressLint("NewApi")
	public void setAnchorView(RecipientEditTextView mRecipientEditTextView) {
		if (mDelegate != null) {
			mDelegate.setAnchorView(mRecipientEditTextView);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setAnchorView(mRecipientEditTextView);
		} 
	}
	public void setVerticalOffset(int mOriginalVerticalOffset) {
		if (mDelegate != null) {
			mDelegate.setVerticalOffset(mOriginalVerticalOffset);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setVerticalOffset(mOriginalVerticalOffset);
		} 
	}

	public void setAdapter(ListAdapter adapter) {
		if (mDelegate != null) {
			mDelegate.setAdapter(adapter);
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.setAdapter(adapter);
		} 
	}
	public void show() {
		if (mDelegate != null) {
			mDelegate.show();
		} 
		if (mDelegateBackport != null) {
			mDelegateBackport.show();
		} 
	}
	/**
	 * Returns null if neither delegate exists, so callers must check the result.
	 */
	public ListView getListView() {
		if (mDelegate != null) {
			return mDelegate.getListView();
		} 
		if (mDelegateBackport != null) {
			return mDelegateBackport.getListView();
		} 
		return null;
	}

}
