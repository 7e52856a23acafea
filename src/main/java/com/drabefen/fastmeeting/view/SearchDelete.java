package com.drabefen.fastmeeting.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Wires a search field: every change runs the search; the delete icon, shown only when there is
 * text, clears the field and hides the keyboard.
 */
public class SearchDelete {

	public SearchDelete(final ImageView delete, final EditText edit, final InputMethodManager imm,
			final ISearch search) {
		delete.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				search.doSearch();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit.setText("");
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			}
		});
	}
}
