/*
 * Checks the room list that `signIn` lands on, and the room-entry logic behind it. The first test
 * reads the adapter directly: the row count, the first row's name and user count, and the order of
 * room IDs. It then enters three rooms: two that refuse entry with coded errors, and one that
 * opens the meeting screen. The second test limits the server to one room and counts the meeting
 * screens started. It expects exactly one, even though the row is drawn again.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.util.ProtocolError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectRoomActivityTest {

	@Test
	public void roomListShowsRoomsMostOccupiedFirstAndEnters() {
		Activity rooms = signIn("test", "1234");
		ListView list = (ListView) rooms.findViewById(R.id.room_list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(6, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("产品周例会", ((TextView) first.findViewById(R.id.roomItem_name)).getText().toString());
		// "3/16" is the room's user count over its capacity, as the row shows it.
		assertEquals("3/16", ((TextView) first.findViewById(R.id.roomItem_user)).getText().toString());
		// rooms with as many users keep the server's order
		String order = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			order += ((RoomInfo) adapter.getItem(i)).dwRoomID + " ";
		}
		// Rooms are ordered by user count, highest first. Rooms with equal counts stay in server
		// order, so 1001 leads and 1002 and 1003 fall between 1005 and 1006.
		assertEquals("1001 1004 1005 1002 1003 1006 ", order);

		// A refused room makes enterRoom return null. The toast is whatever
		// ProtocolError.switchResult gives for that room's code.
		assertNull(enterRoom(rooms, "技术培训"));
		assertEquals(ProtocolError.switchResult(rooms, 0x2103), toast());
		assertNull(enterRoom(rooms, "董事会议"));
		// The locked room shows two toasts in turn: connect_lock_room first, and the coded error
		// last, which toast() returns.
		assertTrue(ShadowToast.showedToast(rooms.getString(R.string.connect_lock_room)));
		assertEquals(ProtocolError.switchResult(rooms, 0x210A), toast());

		assertTrue(enterRoom(rooms, "产品周例会") instanceof MainMeetingActivity);
	}

	@Test
	public void onlyRoomIsEnteredOnceWhateverTheRedraws() {
		MeetingControl.onlyRoom(1001);
		Activity rooms = signIn("test", "1234");
		ListView list = (ListView) rooms.findViewById(R.id.room_list);
		// Drawing row 0 twice simulates list redraws, which must not start the meeting again.
		list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(0, null, list);
		idle();
		int meetings = 0;
		Intent started;
		// Drains every activity the application started and counts only MainMeetingActivity, so
		// earlier screens don't affect the count.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			meetings += started.getComponent().getClassName().equals(MainMeetingActivity.class.getName()) ? 1 : 0;
		}
		assertEquals(1, meetings);
	}
}
