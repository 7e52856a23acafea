package com.drabefen.fastmeeting.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the screens with a top bar. The bar is the framework action bar; its up arrow runs
 * back().
 */
public class BaseActivity extends Activity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public ActionBar getTopNavigation() {
		return getActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hook of the top bar's back control, run before the screen finishes.
	 */
	public void backOperate() {
	}

	protected void back() {
		backOperate();
		finish();
	}
}
