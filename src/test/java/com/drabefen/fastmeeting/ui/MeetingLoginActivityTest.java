/*
 * Drives the guest entry screen that LoginActivity opens from its meeting button, and checks what
 * follows each attempt. `join` fills in the room number and the display name, presses the login
 * button and hands back the entry screen. Each test then reads the toast through that screen, or
 * takes the next started activity. An empty room, an empty name or an unknown room each end in a
 * toast. A known room leads to MainMeetingActivity, also when a release version is set.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.clickText;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static com.drabefen.fastmeeting.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.util.ProtocolError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingLoginActivityTest {

	/**
	 * Starts a fresh LoginActivity on each call and returns the entry screen itself, not the
	 * screen it opens. Callers must call next() to get the meeting or password screen;
	 * MeetingPasswordActivityTest relies on this.
	 */
	static Activity join(String room, String nickname) {
		clickText(start(LoginActivity.class), R.string.login_btn_metting);
		Activity screen = next();
		type(screen, R.id.login_roomid, room);
		type(screen, R.id.login_metting_display, nickname);
		click(screen, R.id.btn_login);
		return screen;
	}

	@Test
	public void guestEntersByRoomNumber() {
		// The three failing joins run one after another, and each is checked against its own toast
		// before the next join starts.
		Activity screen = join("", "Bob");
		assertEquals(screen.getString(R.string.login_roomid_noinput), toast());
		screen = join("1005", "");
		assertEquals(screen.getString(R.string.login_nickname_noinput), toast());
		screen = join("9999", "Bob");
		assertEquals(ProtocolError.switchResult(screen, 0x2102), toast());
		join("1005", "Bob");
		assertTrue(next() instanceof MainMeetingActivity);
	}

	@Test
	public void optionalUpdateIsPutOffAndTheRoomEntered() {
		// With release version "9.0" set through MeetingControl, the test expects the same join as
		// in the test above to still reach the meeting screen.
		MeetingControl.releaseVersion("9.0");
		join("1005", "Bob");
		assertTrue(next() instanceof MainMeetingActivity);
	}
}
