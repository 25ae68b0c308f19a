package com.lanvino.voip.ui.base;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;

import java.util.ArrayList;

/**
 * A last-in, first-out stack of screen keys, with the top kept at the end of the list.
 */
public class ScreenBackStack {
	
	private ArrayList<ScreenStateStorage.ScreenKey>mBackStack=new ArrayList<ScreenStateStorage.ScreenKey>();

	public void push(ScreenStateStorage.ScreenKey screenKey) {
		mBackStack.add(screenKey);
	}
	
	public ScreenStateStorage.ScreenKey pop() {
		// When the stack is empty this returns null instead of throwing.
		if (isEmpty())
			return null;
		else
			return mBackStack.remove(mBackStack.size()-1); // removes from the end of list
	}
	
	public boolean isEmpty() {
		return mBackStack.size()==0;
	}
	
	public ScreenStateStorage.ScreenKey getTop() {
		// Returns null on an empty stack, the same as pop().
		if (isEmpty())
			return null;
		else
			return mBackStack.get(mBackStack.size()-1); // gets but NOT removes from the end of list
	}

	public void clear() {
		mBackStack.clear();
	}
}
