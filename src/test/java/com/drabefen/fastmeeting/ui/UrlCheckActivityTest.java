/*
 * Checks deep links handled by UrlCheckActivity. `open` wraps a link in an ACTION_VIEW intent
 * aimed at that activity. Each test then follows the screens it starts, and checks the room
 * MeetingControl reports or the toast it expects. With utype=2 the link goes through the guest
 * entry screen. With utype=1 it signs in and goes through the room list. Links that are missing,
 * have no link= part or carry another utype show a toast and fall back to LoginActivity.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlCheckActivityTest {

	private static void open(String link) {
		// A null link gives an intent with no data, which is the missing-link case.
		Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
		intent.setClass(RuntimeEnvironment.getApplication(), UrlCheckActivity.class);
		start(UrlCheckActivity.class, intent);
	}

	@Test
	public void guestLinkEntersTheRoom() {
		// Guest link: the room ID and user name come from the link's rid and uname parts, and no
		// password is needed.
		open("fastmeeting://link=127.0.0.1/utype=2/rid=1005/uname=Bob");
		assertTrue(next() instanceof MeetingLoginActivity);
		assertTrue(next() instanceof MainMeetingActivity);
		assertEquals(1005, MeetingControl.currentRoomId());
	}

	@Test
	public void accountLinkLogsInAndEntersTheRoom() {
		// Account link: uname and upwd sign in, then rid picks room 1001 from the room list.
		open("fastmeeting://link=127.0.0.1/utype=1/uname=test/upwd=1234/rid=1001");
		assertTrue(next() instanceof LoginActivity);
		assertTrue(next() instanceof AccountLoginActivity);
		assertTrue(next() instanceof SelectRoomActivity);
		assertTrue(next() instanceof MainMeetingActivity);
		assertEquals(1001, MeetingControl.currentRoomId());
	}

	@Test
	public void badLinksSayWhyAndShowTheLoginScreen() {
		// The string is read from the application before any screen opens, because no activity
		// exists yet.
		String app = RuntimeEnvironment.getApplication().getString(R.string.link_error_null);
		open(null);
		assertEquals(app, toast());
		assertTrue(next() instanceof LoginActivity);
		// No link= part gives get_links_error.
		open("fastmeeting://utype=2/rid=1005");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_links_error), toast());
		assertTrue(next() instanceof LoginActivity);
		// An unrecognised utype gives link_error_lack.
		open("fastmeeting://link=127.0.0.1/utype=5/rid=1005");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_error_lack), toast());
		assertTrue(next() instanceof LoginActivity);
	}
}
