/*
 * Shows the installed app's version name and handles taps on two rows. One row opens a web address
 * through a browsable VIEW intent and falls back to the in-app WebActivity when nothing can handle
 * it. The other row opens the dialer with a phone number, but only if some activity can handle the
 * dial intent. onClick relies on the PackageManager that initUI stores, so onCreate sets the
 * layout and then calls initUI.
 */
package com.drabefen.fastmeeting.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;

import java.util.List;

public class AboutActivity extends BaseActivity {
	private TextView versionTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_setting);
		getTopNavigation().setTitle(R.string.sys_set_about);
		initUI();
	}

	/**
	 * Assigned in initUI and read by onClick, so initUI has to run before any click is handled.
	 */
	private PackageManager pm;

	public void initUI() {
		pm = this.getPackageManager();
		versionTextView = (TextView) findViewById(R.id.tv_version);

		// If looking up this app's own package throws, the stack trace is printed and the text
		// view gets this initial value.
		String version = "";
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionTextView.setText(version);
	}

	/**
	 * Picks the action by the clicked view's id. Ids other than the two rows fall through to
	 * default and do nothing.
	 */
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.company_url_set_rl1:
			Intent intentfeedback = new Intent();
			intentfeedback.setAction("android.intent.action.VIEW");
			intentfeedback.addCategory("android.intent.category.BROWSABLE");
			intentfeedback.setData(Uri.parse(getString(R.string.COMPANY_URL)));
			// Checking that at least one activity resolves the intent keeps startActivity from
			// failing with no handler. When the list is empty, the in-app WebActivity is shown
			// instead.
			List<ResolveInfo> list = pm.queryIntentActivities(intentfeedback, 0);
			if (list.size() > 0) {
				startActivity(intentfeedback);
			} else {
				Intent intentWeb = new Intent(this, WebActivity.class);
				startActivity(intentWeb);
			}
			break;
		case R.id.company_num_set_rl1:
			Intent intentCall = new Intent();
			intentCall.setAction("android.intent.action.DIAL");
			intentCall.setData(Uri.parse("tel:" +this.getString(R.string.COMPANY_NUM)));
			intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With no dialer installed, the click is silently ignored and there is no fallback.
			List<ResolveInfo> listCall = pm.queryIntentActivities(intentCall, 0);
			if (listCall.size() > 0) {
				startActivity(intentCall);
			}
			break;
		default:
			break;
		}
	}
}
