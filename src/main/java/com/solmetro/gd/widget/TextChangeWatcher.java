/*
 * Text watcher that reports every text change, whether typed or set in code, to the
 * InteractionTracker singleton as user interaction. The before and after callbacks do nothing.
 */
package com.solmetro.gd.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.solmetro.gd.ui.InteractionTracker;

public final class TextChangeWatcher implements TextWatcher {

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start,
            int before, int count) {
        InteractionTracker.getInstance().onUserInteraction();
    }

    @Override
    public final void afterTextChanged(Editable e) {
    }
}
