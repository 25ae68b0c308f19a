/*
 * A non-persisted preference whose row view is a single TextView, with text set directly through
 * setText.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmetro.gd.R;

public class ReadOnlyTextPreference extends Preference {

    private TextView mTextView;
    
    public ReadOnlyTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
       
        // Inflated once here, so setText works before the view is shown, and onCreateView returns
        // this same instance every time.
        mTextView = (TextView) View.inflate(context, R.layout.read_only_text_pref, null);
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        return mTextView;
    }
    
    public void setText(String text) {
        mTextView.setText(text);
    }
    
    @Override
    protected boolean shouldPersist() {
        return false;
    }
}
