/*
 * Checks the meeting password screen on two routes: entering a room from the signed-in room list,
 * and a guest joining room 1002 by number. Both routes end in one shared helper. In that helper an
 * empty password and a wrong one each give their own toast. The right password opens
 * MainMeetingActivity and finishes the password screen.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.clickText;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.toast;
import static com.drabefen.fastmeeting.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drabefen.fastmeeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingPasswordActivityTest {

	private static void enter(Activity screen, String password) {
		type(screen, R.id.login_meeting_passwd, password);
		clickText(screen, R.string.login);
	}

	/**
	 * All three attempts go to the same screen instance, so the wrong-password toast also shows
	 * that the screen stayed open for another try; only "6666" leads on.
	 */
	private static void rightPasswordEntersAfterWrongOne(Activity screen) {
		assertTrue(screen instanceof MeetingPasswordActivity);
		enter(screen, "");
		assertEquals(screen.getString(R.string.login_pwd_noinput), toast());
		enter(screen, "1111");
		assertEquals(screen.getString(R.string.login_text_meetingpassword_agin), toast());
		enter(screen, "6666");
		assertTrue(next() instanceof MainMeetingActivity);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void passwordRoomFromTheRoomList() {
		rightPasswordEntersAfterWrongOne(enterRoom(signIn("test", "1234"), "项目评审会"));
	}

	@Test
	public void passwordRoomByNumber() {
		MeetingLoginActivityTest.join("1002", "Bob");
		// join returns the guest entry screen, so the password screen is the next activity that
		// screen started.
		rightPasswordEntersAfterWrongOne(next());
	}
}
