package com.drabefen.fastmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user does, against the stand-in of stubs/. */
public final class Flow {
	private Flow() {
	}

	/** Delivers what the stand-in posted and runs background tasks at once. */
	public static void idle() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen the app started last, brought up; null when none was started. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Intent later;
		while ((later = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			intent = later;
		}
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** Clicks the shown view whose text is the string res. */
	public static void clickText(Activity screen, int res) {
		View view = findText(screen.getWindow().getDecorView(), screen.getString(res));
		if (view == null) {
			throw new AssertionError("no view shows " + screen.getString(res));
		}
		view.performClick();
		idle();
	}

	static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** From the login home screen, signs in with the account; returns the screen that follows. */
	public static Activity signIn(String name, String password) {
		clickText(start(LoginActivity.class), R.string.login_btn_account);
		Activity account = next();
		type(account, R.id.login_user_edit, name);
		type(account, R.id.login_passwd_edit, password);
		click(account, R.id.btn_login);
		return next();
	}

	/** On the room list, clicks the room with that name; returns the screen that follows. */
	public static Activity enterRoom(Activity roomList, String roomName) {
		ListView list = (ListView) roomList.findViewById(R.id.room_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (roomName.equals(((RoomInfo) list.getAdapter().getItem(i)).strRoomName)) {
				list.performItemClick(null, i, i);
				idle();
				return next();
			}
		}
		throw new AssertionError("no room " + roomName);
	}

	/** The user presses Back. */
	public static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The app's process starts again: what HstApplication does at start runs anew. */
	public static void restart() {
		RuntimeEnvironment.getApplication().onCreate();
		idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the row (the nearest clickable view) that holds the shown text of the string res. */
	public static void clickRow(Activity screen, int res) {
		View view = findText(screen.getWindow().getDecorView(), screen.getString(res));
		while (view != null && !view.isClickable()) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		if (view == null) {
			throw new AssertionError("no row shows " + screen.getString(res));
		}
		view.performClick();
		idle();
	}

	/** In the meeting, opens the top bar's menu and clicks its row id; returns the screen that follows. */
	public static Activity menu(Activity meeting, int row) {
		click(meeting, R.id.top_im_menu);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		idle();
		return next();
	}
}
