package com.drabefen.fastmeeting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.drabefen.fastmeeting.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void startShowsThreeButtonsAndNeedsNetwork() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		List<Button> buttons = new ArrayList<Button>();
		collectButtons(activity.getWindow().getDecorView(), buttons);
		assertEquals(3, buttons.size());
		assertEquals(activity.getString(R.string.login_btn_account), buttons.get(0).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		buttons.get(0).performClick();
		assertEquals(activity.getString(R.string.network_is_connet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static void collectButtons(android.view.View view, List<Button> buttons) {
		if (view instanceof Button) {
			buttons.add((Button) view);
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtons(group.getChildAt(i), buttons);
			}
		}
	}
}
