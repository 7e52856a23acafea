/*
 * Exercises the login screen: its three entry buttons and the network check on account login, the
 * offer to rejoin a room after an abnormal exit, and the intent actions other apps use to log in
 * or go straight into a room. Flow helpers sign in, enter rooms and return each started activity
 * in order through next(). Each chain of next() assertions therefore lists the screens that a
 * login path opens.
 */
package com.drabefen.fastmeeting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.restart;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void startShowsThreeButtonsAndNeedsNetwork() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		List<Button> buttons = new ArrayList<Button>();
		// Buttons are gathered depth-first in view-tree order, so index 0 is the first button in
		// the layout, the account-login one.
		collectButtons(activity.getWindow().getDecorView(), buttons);
		assertEquals(3, buttons.size());
		assertEquals(activity.getString(R.string.login_btn_account), buttons.get(0).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection, so the click only shows the
		// network toast and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		buttons.get(0).performClick();
		assertEquals(activity.getString(R.string.network_is_connet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void abnormalExitOffersToRejoin() {
		enterRoom(signIn("test", "1234"), "产品周例会");
		// Calling restart() and then starting LoginActivity again models coming back to the app
		// after it was left inside the room; the login screen then asks about rejoining that room.
		restart();
		start(LoginActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("产品周例会"));
		// Here BUTTON_NEGATIVE accepts the rejoin, which replays account login, room selection and
		// the meeting screen in that order.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(next() instanceof AccountLoginActivity);
		assertTrue(next() instanceof SelectRoomActivity);
		assertTrue(next() instanceof MainMeetingActivity);
	}

	@Test
	public void cancelledRejoinIsNotOfferedAgain() {
		enterRoom(signIn("test", "1234"), "产品周例会");
		restart();
		start(LoginActivity.class);
		// BUTTON_POSITIVE declines the rejoin. The reset clears the recorded dialog, so a null
		// after the second start proves that no new dialog appeared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
		restart();
		start(LoginActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Builds a LoginActivity intent with the given action and a one-entry linkServer array;
	 * callers add the account or room extras that each action needs.
	 */
	private static Intent launch(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.setAction(action);
		intent.putExtra("linkServer", new String[] {"127.0.0.1"});
		return intent;
	}

	@Test
	public void otherAppsLogInThroughTheLoginScreen() {
		Intent room = launch("roomAction");
		room.putExtra("linkRoomId", 1002);
		room.putExtra("linkUserName", "Bob");
		room.putExtra("linkRoomPwd", "6666");
		start(LoginActivity.class, room);
		// A roomAction intent with room id, user name and room password goes through meeting login
		// straight into room 1002, without room selection.
		assertTrue(next() instanceof MeetingLoginActivity);
		assertTrue(next() instanceof MainMeetingActivity);
		assertEquals(1002, MeetingControl.currentRoomId());

		Intent account = launch("accountAction");
		account.putExtra("linkUserName", "test");
		account.putExtra("linkUserPwd", "1234");
		account.putExtra("linkRoomId", 1001);
		start(LoginActivity.class, account);
		assertTrue(next() instanceof AccountLoginActivity);
		assertTrue(next() instanceof SelectRoomActivity);
		assertTrue(next() instanceof MainMeetingActivity);
		assertEquals(1001, MeetingControl.currentRoomId());

		Intent app = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		app.setAction("intent_app_action");
		app.putExtra("userName", "test");
		app.putExtra("userPwd", "1234");
		// The intent_app_action path reads userName and userPwd instead of the link extras and
		// carries no room, so the flow stops at room selection.
		start(LoginActivity.class, app);
		assertTrue(next() instanceof AccountLoginActivity);
		assertTrue(next() instanceof SelectRoomActivity);
	}

	/**
	 * A Button is collected and not descended into; any other ViewGroup has each child visited in
	 * index order, and other views are ignored.
	 */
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
