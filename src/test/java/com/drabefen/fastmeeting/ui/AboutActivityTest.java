/*
 * Walks from a meeting's settings menu to the About screen and checks the version text and the two
 * contact rows. The rows are clicked first while no app can handle them. Then a browser and a
 * dialer are registered with the shadow PackageManager, the rows are clicked again, and the
 * intents the app fires are checked.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.clickRow;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.menu;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndOpensSiteAndDialer() {
		clickRow(menu(enterRoom(signIn("test", "1234"), "产品周例会"), R.id.layout_setting), R.string.sys_set_about);
		Activity about = next();
		assertEquals("3.9.4.51", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		String site = about.getString(R.string.COMPANY_URL);
		Uri phone = Uri.parse("tel:" + about.getString(R.string.COMPANY_NUM));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// no browser, no dialer on the device
		click(about, R.id.company_url_set_rl1);
		// With no browser that can resolve the link, the app opens its own screen instead. The
		// first child of that screen's content is a WebView loaded with COMPANY_URL.
		Activity web = next();
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(site, shadowOf(page).getLastLoadedUrl());
		click(about, R.id.company_num_set_rl1);
		// With no dialer that can resolve the call, clicking the number row starts nothing at all.
		assertNull(app.getNextStartedActivity());

		// The shadow finds the added ResolveInfo only for an intent equal to the app's own, so
		// action, data and the BROWSABLE category must all match.
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(site)).addCategory(Intent.CATEGORY_BROWSABLE);
		Intent dial = new Intent(Intent.ACTION_DIAL, phone);
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(browse, app("browser"));
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(dial, app("dialer"));
		click(about, R.id.company_url_set_rl1);
		// Once a handler resolves, the URL leaves as the data of an outside intent instead of
		// opening the in-app page.
		assertEquals(Uri.parse(site), app.getNextStartedActivity().getData());
		click(about, R.id.company_num_set_rl1);
		Intent call = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals(phone, call.getData());
	}

	/**
	 * Builds the smallest ResolveInfo the shadow accepts: an ActivityInfo whose package and class
	 * name are both set to name.
	 */
	private static ResolveInfo app(String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = name;
		info.activityInfo.name = name;
		return info;
	}
}
