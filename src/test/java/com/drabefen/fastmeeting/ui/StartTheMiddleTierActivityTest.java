/*
 * Checks launching the app from another app. The intent built by `account` carries a user name,
 * password, server address and port. StartTheMiddleTierActivity then opens the screens in order,
 * and each test walks them with next(). With port 1089 the chain reaches the room list; with 1090
 * it stops after the account screen with a connection error toast. Without a password it stops at
 * the login screen.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.drabefen.fastmeeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTheMiddleTierActivityTest {

	static Intent account(Class<? extends Activity> screen, String name, String password, String port) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("userName", name);
		intent.putExtra("userPwd", password);
		intent.putExtra("svrAddress", "127.0.0.1");
		intent.putExtra("svrPort", port);
		return intent;
	}

	@Test
	public void otherAppLogsInOnItsServer() {
		start(StartTheMiddleTierActivity.class, account(StartTheMiddleTierActivity.class, "test", "1234", "1089"));
		assertTrue(next() instanceof LoginActivity);
		assertTrue(next() instanceof AccountLoginActivity);
		assertTrue(next() instanceof SelectRoomActivity);
	}

	@Test
	public void portGivenByTheOtherAppIsUsed() {
		// Port 1090 fails while 1089 works, which shows the port from the intent is the one used
		// to connect.
		start(StartTheMiddleTierActivity.class, account(StartTheMiddleTierActivity.class, "test", "1234", "1090"));
		assertTrue(next() instanceof LoginActivity);
		Activity login = next();
		// After the connection error no further screen starts.
		assertNull(next());
		assertEquals(login.getString(R.string.login_conn_error), toast());
	}

	@Test
	public void withoutPasswordOnlyTheHomeScreenShows() {
		start(StartTheMiddleTierActivity.class, account(StartTheMiddleTierActivity.class, "test", null, "1089"));
		assertTrue(next() instanceof LoginActivity);
		// With userPwd null, only LoginActivity starts.
		assertNull(next());
	}
}
