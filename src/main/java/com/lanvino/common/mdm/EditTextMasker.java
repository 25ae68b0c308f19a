/*
 * Masks a password field with fixed-length dots and reports its edits through an Observable. The
 * constructor installs the transformation on the EditText, and every text change notifies
 * observers with a null argument. Losing focus while the field holds real text notifies observers
 * with that text, then replaces it with a five-dot placeholder. Observers register through
 * attachObserver and can tell fields apart by the tag of the MaskerObservable they receive.
 */
package com.lanvino.common.mdm;

import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import java.util.Observable;
import java.util.Observer;

/* 
 * EditText masking for password view.
 */
public class EditTextMasker {
	private MaskerObservable mObservable;

	public EditTextMasker(String tag, EditText editText){
		editText.setTransformationMethod(new FixedLengthPasswordTransformation());
		mObservable = new MaskerObservable(tag);
	};
	
	public void attachObserver(Observer obs){ mObservable.addObserver(obs); }
	
	
	class FixedLengthPasswordTransformation extends PasswordTransformationMethod{
		
		@Override
		public void onTextChanged(CharSequence source, int start, int before, int count) {
			super.onTextChanged(source, start, before, count);
			mObservable.fireTextChanged();
		}
	
		@Override
		public void onFocusChanged(View view, CharSequence sourceText, 
			boolean focused, int direction, Rect previouslyFocusedRect) {
			super.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
			
			if(!focused && view instanceof EditText ){
				EditText et = (EditText)view;
				// Skips empty fields and fields already holding the placeholder, so focusing and
				// leaving again never reports the dots as a value; observers get the typed text
				// before setText overwrites it.
				if(!(et.getText().toString().isEmpty() || et.getText().toString().equals("•••••"))){
					mObservable.fireTextMasked(et.getText().toString());					
					et.setText("•••••");
				}
			}
		}
	}
	
	public class MaskerObservable extends Observable
	{
		private String mTag;
		
		public MaskerObservable(String tag){ mTag = tag; }
		
		public void fireTextMasked(String value){
			// Observable ignores notifyObservers unless setChanged was called first.
			setChanged();
			notifyObservers(value);
		}
		public void fireTextChanged(){
			setChanged();
			notifyObservers();
		}
		public String getTag(){ return mTag; }
	};
}
