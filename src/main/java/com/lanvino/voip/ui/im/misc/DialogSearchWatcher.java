/*
 * Forwards typed search text to a BuddyListAdapter and shows the clear button only while the
 * trimmed text is non-empty. The adapter and button are set after construction, and each is
 * skipped while still null.
 */
package com.lanvino.voip.ui.im.misc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class DialogSearchWatcher implements TextWatcher{

	private View clearButton;
	private BuddyListAdapter dialogAdapter;
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit; whitespace-only input counts as empty and clears both the filter and
		// the button.
		String filter = s == null ? "" : s.toString().trim();
		if (!filter.isEmpty()) {
			if (dialogAdapter != null) {
				dialogAdapter.setSearchFilter(filter);
			}
			if (clearButton != null) {
				clearButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (dialogAdapter != null) {
				dialogAdapter.setSearchFilter("");
			}
			if (clearButton != null) {
				clearButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	public void setClearButton(View aButton) {
		clearButton = aButton;
	}
	
	public void setAdapter(BuddyListAdapter aAdapter) {
		dialogAdapter = aAdapter;
	}


}
