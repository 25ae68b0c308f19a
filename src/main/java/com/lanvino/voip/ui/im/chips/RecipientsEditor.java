/*
 * Recipient chip field built on the library RecipientEditTextView. An inner tokenizer splits typed
 * text at ',' or ';', and each completed recipient becomes a DrawableRecipientChip span in the
 * Editable. Chip creation is intercepted to fill in contact photos from the contacts controller
 * and to supply a custom alternates list, so setControllerReferences must be called before any
 * chip is built. Callers read recipients back through getNumbers, getAddedNumberDataIDs and
 * getRecipientsCount, which also include chips held in mRemovedSpans. Registered runnables report
 * suggestion clicks, contact taps and clearing, and the screen-state pair saves and rebuilds the
 * text and chips.
 */
package com.lanvino.voip.ui.im.chips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class RecipientsEditor extends RecipientEditTextView
{
	private static final String LOG_TAG = "RecipientEditor";
	
    /**
     * Separator that terminateToken appends before a space; nothing in this class reassigns it, so
     * completed tokens end in ", ".
     */
    private char mLastSeparator = ',';
    
    private IContactsUICtrlEvents mContacts;
    private IPhoneUIEvents mPhone;
    
    /**
     * X coordinate of the last ACTION_DOWN, compared on ACTION_UP to tell a horizontal drag from a
     * tap; -1 until the first touch.
     */
    private float startX = -1;
    
    private OnSelectChipRunnable mOnSelectChipRunnable;
    private OnShowContactRunnable mOnShowContactRunnable;
    private OnClearRunnable mOnClearRunnable;
    
    public RecipientsEditor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Field initializers run after super() returns and before this body, so mTokenizer is
        // already built here; a threshold of 1 starts suggestions after the first typed character.
        setTokenizer(mTokenizer);
        setThreshold(1);
    }
    
    public void setControllerReferences(IContactsUICtrlEvents contacts, IPhoneUIEvents phone)
    {
    	mContacts = contacts;
    	mPhone = phone;
    }
    
    public void clearPopups() {
        mAlternatesPopup.dismiss();
        mAddressPopup.dismiss();
        mCopyDialog.dismiss();
    }
    
    @Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
		super.onSizeChanged(w, h, oldw, oldh);

        // Only real width changes outside the layout editor are handled; when unfocused, each chip
        // is rebuilt from its own entry for the new width, then expand followed by shrink
        // recomputes the collapsed form.
        if (!isInEditMode() && w > 0 && w != oldw)
        {
	    	if(!hasFocus()){
	    		DrawableRecipientChip[] chps = getSortedRecipients();
	    		if(chps != null)
	    		{
		    		for(DrawableRecipientChip chp: chps){
		    			replaceChip(chp, chp.getEntry());
		    		}
	    		}

	    		expand();
	    		shrink();
	    	}

            // re-show open popups with the new width
            if(mAddressPopup != null && mAddressPopup.isShowing()){
                mAddressPopup.setWidth(w);
                mAddressPopup.show();
            }
            if(mAlternatesPopup != null && mAlternatesPopup.isShowing()){
                mAlternatesPopup.setWidth(w);
                mAlternatesPopup.show();
            }
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	            startX = event.getX();
	    else if (event.getAction() == MotionEvent.ACTION_UP)
	    {
	            // Both offsets use the release Y, so only horizontal movement counts: pressing
	            // over offset 0 and releasing over offset 12 gives 12 != 0, and the event is
	            // swallowed as a drag instead of being passed to super.
	            int start = putOffsetInRange(event.getX(), event.getY());
	            int end = putOffsetInRange(startX, event.getY());
	         if (start!=end) return false;
	    }
	    
	    return super.onTouchEvent(event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	    // super handles the suggestion click first; the optional callback runs after it.
	    super.onItemClick(parent, view, position, id);
	    
	    if (mOnSelectChipRunnable!=null)
	            mOnSelectChipRunnable.run();
	}
	
    @Override
    public void onClick(View view)
    {
    	// The clicked view's tag must hold a RecipientEntry or the casts below throw
    	// ClassCastException; its contact id and destination go to the show-contact callback.
    	mCopyDialog.dismiss();
    	
    	if (mOnShowContactRunnable!=null)
    		mOnShowContactRunnable.run(
    				((RecipientEntry) view.getTag()).getContactId(),
    				((RecipientEntry) view.getTag()).getDestination());
    }
    
    // ===========================================================
    // Accessors/Clients
    // ===========================================================
	
    public void setOnSelectChipRunnable(OnSelectChipRunnable runnable)
    {
    	mOnSelectChipRunnable = runnable;
    }
    
    public void setOnShowContactRunnable(OnShowContactRunnable runnable)
    {
    	mOnShowContactRunnable = runnable;
    }
    
    public void setOnClearRunnable(OnClearRunnable runnable)
    {
    	mOnClearRunnable = runnable;
    }
    
	/**
	 * Data ids of every chip, including those in mRemovedSpans; chips sharing a data id collapse
	 * into one set entry.
	 */
	public HashSet<Long> getAddedNumberDataIDs()
	{		
		HashSet<Long> addedNumberDataIDs = new HashSet<Long>();
		
		ArrayList<DrawableRecipientChip> spans = getSpans();
				
		for (int i=0; i<spans.size(); i++)
			addedNumberDataIDs.add(spans.get(i).getDataId());

		return addedNumberDataIDs;
	}
    
    @Override
    protected CharSequence createChip(RecipientEntry entry, boolean pressedDelete)
    {
		// Only for a chip built for display without a thumbnail, the photo is taken from cached
		// contact data; the long contact id is narrowed to int for the lookup, and mContacts must
		// already be set by setControllerReferences.
		if (!pressedDelete && entry.getPhotoThumbnailUri() == null)
		{
			ContactData cdata = mContacts.getCachedContactData((int) entry.getContactId());
			if (cdata != null && cdata.getHasPhoto())
				entry.setPhotoUri(cdata.getPhotoURI());
		}

		return super.createChip(entry, pressedDelete);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	// In the layout editor nothing is drawn at all.
    	if (!isInEditMode())
    		super.onDraw(canvas);
    }   

    @Override
    protected ListAdapter createAlternatesAdapter(DrawableRecipientChip originalRecipient)
    {
        // The contact id is narrowed to int, the same as in the cached-contact lookup in
        // createChip.
        return new ChipsAlternatesAdapter(getContext(), mContacts, mPhone, (int) originalRecipient.getContactId(), originalRecipient.getDataId(), this);
    }
    
    /**
     * Chips spanned in the text come first, in the order getSpans returns them, followed by every
     * chip in mRemovedSpans when that list exists; the count, number and data-id getters all build
     * on this list.
     */
    private ArrayList<DrawableRecipientChip> getSpans()
    {
        ArrayList<DrawableRecipientChip> ids = new ArrayList<DrawableRecipientChip>();

        DrawableRecipientChip[] chipSpans = getText().getSpans(0, getText().length(), DrawableRecipientChip.class);

        for (int i = 0; i < chipSpans.length; i++)
        	ids.add(chipSpans[i]);
        
        if (mRemovedSpans != null)
        	ids.addAll(mRemovedSpans);

        return ids;
    }
    
    public int getRecipientsCount()
    {
    	return getSpans().size();
    }

    
    /**
     * One string per chip, taken from its value, in getSpans order; duplicate numbers are kept.
     */
    public ArrayList<String> getNumbers()
    {
        ArrayList<String> ids = new ArrayList<String>();

        ArrayList<DrawableRecipientChip> chipSpans = getSpans();

        for (int i = 0; i < chipSpans.size(); i++)
        	ids.add(chipSpans.get(i).getValue().toString());

        return ids;
    }

    /**
     * Adds a recipient programmatically: the display name is appended and the token ending at the
     * cursor is swapped for a chip. With text "Ann, " and the cursor at the end after appending
     * "Bob", start is 8, findTokenStart walks back to the ',' and past the space to 5, and [5, 8)
     * is replaced.
     */
    public void createChip(CharSequence displayName, RecipientEntry recipientEntry)
    {
		if(!hasFocus())
		{
			expand();
		}
    	
    	clearComposingText();
        Editable text = getText();
        text.append(displayName);
        int start = getSelectionEnd();
        int end = mTokenizer.findTokenStart(text, start);
        QwertyKeyListener.markAsReplaced(text, end, start, "");
        CharSequence chip = createChip(recipientEntry, false);
        // getSelectionEnd returns -1 when there is no selection, in which case nothing is replaced
        // and the plain display name stays in the text.
        if (chip != null && end >= 0 && start >= 0)
            text.replace(end, start, chip);

        sanitizeBetween();

        if(!hasFocus()){
        	shrink();
        }
    }

    @Override
	public void onFocusChanged(boolean hasFocus, int direction, Rect previous)
	{
        // The selected chip is dropped before super processes the focus loss.
        if (!hasFocus)
        	clearSelectedChip();
        
        super.onFocusChanged(hasFocus, direction, previous);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
    	// Back key-down empties the whole field; returning false still lets the back event
    	// continue through normal dispatch.
    	if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN)
    		clear();
    	
    	return false;
	}
	

    // ===========================================================
    // State
    // ===========================================================
    
	public void onSaveScreenState(ScreenStateStorage.ScreenState ss)
	{
		// The text and, for each chip in sorted order, its entry and span range are saved under
		// the two keys that onRestoreScreenState reads. The more-chip is removed first so the
		// saved text and offsets cover every recipient.
		removeMoreChip();

		ArrayList<SavedChip> savedChips = new ArrayList<SavedChip>(); 
		
		DrawableRecipientChip sortedRecipients[] = getSortedRecipients();
		
		for (DrawableRecipientChip recipient : sortedRecipients)
			savedChips.add(new SavedChip(recipient, getText().getSpanStart(recipient), getText().getSpanEnd(recipient)));
		
        ss.setData("RecipientEditorText", getText().toString());
        ss.setData("RecipientEditorChips", savedChips);
	}
	
	public void onRestoreScreenState(ScreenStateStorage.ScreenState ss)
	{
		if (ss != null)
		{
			Object text = ss.getData("RecipientEditorText");
			if (text != null && text instanceof String)
			{
				// The saved string replaces the current text, then chips are rebuilt over it at
				// their saved offsets in saved order.
				getText().clear();
				getText().append((String) text);
			}
			
			Object savedChips = ss.getData("RecipientEditorChips");
			if (savedChips != null && savedChips instanceof ArrayList<?>)
			{
				for (SavedChip sc : (ArrayList<SavedChip>) savedChips)
					createChip(sc);
			}
			
    		if(!hasFocus())
    			shrink();
		}
	}

	protected void createChip(SavedChip sc)
	{
		Editable text = getText();

		RecipientEntry recipientEntry = RecipientEntry.constructTopLevelEntry(
				sc.entryDisplayName,
				40,
				sc.entryDestination,
				sc.entryDestinationType,
				sc.entryDestinationLabel,
				sc.entryContactId,
				sc.entryDataId,
				sc.entryThumbnailUriAsString,
				sc.entryIsValid,
				false);
		
		CharSequence chip = createChip(recipientEntry, false);
		// Saved offsets are applied to the current text, so they line up only while each earlier
		// restored chip keeps the length it had when saved.
		if (chip != null && sc.selectionStart >= 0 && sc.selectionEnd >= 0)
		{
			// The replaced range runs one character past the saved span end.
			text.replace(sc.selectionStart, sc.selectionEnd + 1, chip);

			if (sc.selected)
			{
				// A chip whose span exactly matches the saved range becomes the selected chip,
				// after any earlier selection is cleared.
				DrawableRecipientChip[] toReplace = text.getSpans(sc.selectionStart, sc.selectionEnd, DrawableRecipientChip.class);
				for (int i = 0; i < toReplace.length; i++)
				{
					if (getText().getSpanStart(toReplace[i]) == sc.selectionStart &&
						getText().getSpanEnd(toReplace[i]) == sc.selectionEnd)
					{
						clearSelectedChip();
						mSelectedChip = selectChip(toReplace[i]);
					}
				}
			}
		}
	}
    

    // ===========================================================
    // Helpers
    // ===========================================================
    
    private final RecipientsEditorTokenizer mTokenizer = new RecipientsEditorTokenizer();

    /**
     * Splits recipients at ',' or ';', ignores spaces after a separator, and terminates tokens
     * with mLastSeparator plus a space.
     */
    private class RecipientsEditorTokenizer implements MultiAutoCompleteTextView.Tokenizer
    {
        @Override
        public int findTokenStart(CharSequence text, int cursor)
        {
            int i = cursor;
            
            // A cursor just after a separator steps over it so the token before it is found: for
            // "a, b," with cursor 5, i drops to 4, walks back to 2, and skipping the space returns
            // 3, the start of "b".
            if (i > 0 && (text.charAt(i - 1) == ',' || text.charAt(i-1) == ';'))
                i--; // Starts on Separator
            
            while (i > 0 && text.charAt(i - 1) != ',' && text.charAt(i - 1) != ';')
                i--;
            
            // Account for leading space
            while (i < cursor && text.charAt(i) == ' ')
                i++;
        
            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor)
        {
            // Returns the index of the first ',' or ';' at or after the cursor, or the text length
            // when none follows.
            int i = cursor;
            int len = text.length();
            
            while (i < len) {
                if (text.charAt(i) == ',' || text.charAt(i) == ';') {
                    return i;
                } else {
                    i++;
                }
            }
            
            return len;
        }

        @Override
        public CharSequence terminateToken(CharSequence text)
        {
            // Trailing spaces are ignored when checking for an existing separator: "Bob, " comes
            // back unchanged, while "Bob" becomes "Bob, ".
            int i = text.length();
            
            while (i > 0 && text.charAt(i - 1) == ' ')
                i--;
            
            if (i > 0 && (text.charAt(i - 1) == ',' || text.charAt(i - 1) == ';')) {
                return text;
            } else {
            	String terminator = mLastSeparator + " ";
                
            	if (text instanceof Spanned)
            	{
            		// Spans from the original text are copied to the same offsets, so a chip span
            		// survives the appended terminator.
            		SpannableString ss = new SpannableString(text + terminator);
            		TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, ss, 0);
            		return ss;
            	}
            	else            
            		return text + terminator;
            }
        }
    }
    
    
	public void clear()
	{
		// Focus is cleared first, then popups, chip selection, composing text and all spans go
		// before the text is emptied, and the clear callback runs last.
		clearFocus();
		clearPopups();
		clearSelectedChip();
		clearComposingText();
		getText().clearSpans();
		setText("");

		if (mOnClearRunnable!=null)
			mOnClearRunnable.run();
	}
}
