/*
 * Robolectric tests of the meeting screen's attendee pop-up window. Each test signs in, enters the
 * room 产品周例会 and opens the window from the top toolbar. MeetingControl then acts as the far side,
 * and idle() runs before anything is read, so the callbacks it posts on the main looper reach the
 * window. Results are checked through the three tab counters, which are private fields read by
 * reflection, and through rows rebuilt from the list adapters. Icons and backgrounds are named by
 * the drawable resource ids that Robolectric's shadows record.
 */
package com.drabefen.fastmeeting.view;

import static com.drabefen.fastmeeting.Flow.back;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.ui.ChatActivity;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttendeePopWindowTest {
	/**
	 * Set by openAsChair or directly in a test; every helper reads through attendees, so both must
	 * be assigned before any helper runs.
	 */
	private MainMeetingActivity meeting;
	private AttendeePopWindow attendees;

	/** App statics a new process would not have: the last test's users and open chat. */
	@Before
	public void freshProcess() {
		RoomUserInfoListManager.getInstance().cleanAllUserInfo();
		// offlineMembersFollowTheSettingsSwitch turns this switch on. A test that starts with it
		// still on would count the offline member, giving 5 instead of 4 on the all tab.
		RoomUserInfoListManager.getInstance().setShowOfflineUser(false);
		ChatActivity.instance = null;
	}

	@Test
	public void tabsCountUsersSpeakersRequestsAndSearchFilters() throws Exception {
		openAsChair();
		MeetingControl.userAsksToSpeak(103);
		idle();
		// The tabs read all / speakers / requests, so user 103's request takes the requests tab
		// from 0 to 1.
		assertEquals("4 1 1", counts());

		TextView search = (TextView) view(R.id.search_user);
		search.setText("李");
		// The filter runs off the main thread, so settle polls until exactly one row ("李明") is
		// left.
		settle(1);
		assertEquals("李明", text(row(0), R.id.useritem_username));
		assertEquals(View.VISIBLE, view(R.id.cancel_user).getVisibility());
		view(R.id.cancel_user).performClick();
		// Clearing the search must bring back all 4 rows, not just hide the cancel button.
		settle(4);
		assertEquals("", search.getText().toString());

		// Searches after someone joins or asks see the new lists.
		((TextView) view(R.id.search_request)).setText("王");
		settle(R.id.listview_request, 1);
		// MeetingControl posts OnUserEnter only when the room is the local client's current room,
		// so the id passed here must be currentRoomId().
		MeetingControl.userJoins(MeetingControl.currentRoomId(), 120, "Walter Ho", 2);
		MeetingControl.userAsksToSpeak(120);
		idle();
		search.setText("Wal");
		settle(1);
		((TextView) view(R.id.search_request)).setText("W");
		settle(R.id.listview_request, 1);
	}

	@Test
	public void chairGivesAndTakesMicrophoneGroupedUserRefused() {
		openAsChair();
		// The first click gives the floor: the icon becomes userl_item_audio and speakers rise to
		// 2. The second click takes it back.
		row("李明").findViewById(R.id.useritem_audio).performClick();
		idle();
		assertEquals("userl_item_audio", icon(row("李明"), R.id.useritem_audio));
		assertEquals("4 2 0", counts());
		row("李明").findViewById(R.id.useritem_audio).performClick();
		idle();
		assertEquals("userl_item_audio_has", icon(row("李明"), R.id.useritem_audio));
		assertEquals("4 1 0", counts());

		MeetingControl.userGroup(103, 2);
		idle();
		// 王芳 is now in a group, so the window refuses with the userl_title_algroup toast and the
		// speaker count stays at 1.
		row("王芳").findViewById(R.id.useritem_audio).performClick();
		idle();
		assertEquals(meeting.getString(R.string.userl_title_algroup), toast());
		assertEquals("4 1 0", counts());
	}

	@Test
	public void chairStartsAndStopsCamera() {
		openAsChair();
		assertEquals("userl_item_hasvedio", icon(row("李明"), R.id.useritem_vedio));
		// Each click on the camera icon toggles between userl_item_hasvedio and userl_item_vedio.
		row("李明").findViewById(R.id.useritem_vedio).performClick();
		idle();
		assertEquals("userl_item_vedio", icon(row("李明"), R.id.useritem_vedio));
		row("李明").findViewById(R.id.useritem_vedio).performClick();
		idle();
		assertEquals("userl_item_hasvedio", icon(row("李明"), R.id.useritem_vedio));
	}

	@Test
	public void chairGrantsPresenterAndFloorFromRequests() {
		openAsChair();
		MeetingControl.userAsksToPresent(102);
		MeetingControl.userAsksToSpeak(103);
		idle();
		assertEquals("4 1 2", counts());
		((View) ReflectionHelpers.getField(attendees, "tabPage3")).performClick();
		assertEquals(View.VISIBLE, view(R.id.page3).getVisibility());
		ListView requests = (ListView) view(R.id.listview_request);
		assertEquals(meeting.getString(R.string.userl_waiting), text(row(requests, "李明"), R.id.useritem_description));

		// Clicking the main area of a waiting presenter request grants it. The request count drops
		// from 2 to 1, and 李明's row in the all list shows userl_operation and the presenter icon.
		row(requests, "李明").findViewById(R.id.useritem_main).performClick();
		idle();
		assertEquals("4 1 1", counts());
		assertEquals(meeting.getString(R.string.userl_operation), text(row("李明"), R.id.useritem_description));
		assertEquals("userlist_user_icon_presenter", icon(row("李明"), R.id.useritem_right));

		// Clicking the microphone in a request row grants the floor. The last request goes (2
		// becomes 0 requests in total) and speakers rise to 2.
		row(requests, "王芳").findViewById(R.id.useritem_audio).performClick();
		idle();
		assertEquals("4 2 0", counts());
		assertEquals("userl_item_audio", icon(row("王芳"), R.id.useritem_audio));
	}

	@Test
	public void requestRowOfAUserWhoseVideoIsOpenIsHighlighted() {
		// Robolectric's camera shadow reports only the cameras added to it, so one is registered
		// before the room opens.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		meeting = (MainMeetingActivity) enterRoom(signIn("test", "1234"), "产品周例会");
		click(meeting, R.id.top_im_users);
		attendees = meeting.topToolView.attendeePopWindow;
		MeetingControl.userAsksToSpeak(101);
		MeetingControl.userAsksToSpeak(102);
		idle();
		ListView requests = (ListView) view(R.id.listview_request);
		View presenter = row(requests, "张主持");
		assertEquals("userl_item_enable_bg", background(presenter));
		// other is the index of the row that is not 张主持: 1 if 张主持 is at position 0, else 0.
		int other = "张主持".equals(text(requests.getAdapter().getView(0, null, requests), R.id.useritem_username)) ? 1 : 0;
		// Passing the highlighted view as convertView checks that a recycled row loses
		// userl_item_enable_bg instead of keeping it.
		assertEquals("", background(requests.getAdapter().getView(other, presenter, requests)));
	}

	@Test
	public void offlineMembersFollowTheSettingsSwitch() throws Exception {
		openAsChair();
		switchOfflineUsers();
		// With offline users shown, the all tab counts 5, one more than the 4 online.
		assertEquals("5", counts().split(" ")[0]);
		assertEquals(meeting.getString(R.string.userl_offline), text(row("赵强"), R.id.useritem_description));
		assertEquals("userlist_user_icon_offline", icon(row("赵强"), R.id.useritem_right));

		switchOfflineUsers();
		// Hiding offline users is not applied at once, so the loop polls up to 100 times, 10 ms
		// apiece, while the count still starts with 5.
		for (int i = 0; i < 100 && counts().startsWith("5"); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("4", counts().split(" ")[0]);
		assertNull(rowOrNull((ListView) view(R.id.listview_user), "赵强"));
	}

	private void openAsChair() {
		// Signs in as the chair account (chair / 8888) and enters the room. top_im_users opens the
		// window, which is then taken from topToolView.
		meeting = (MainMeetingActivity) enterRoom(signIn("chair", "8888"), "产品周例会");
		click(meeting, R.id.top_im_users);
		attendees = meeting.topToolView.attendeePopWindow;
	}

	/** Menu, settings, the offline-users row, Back. */
	private void switchOfflineUsers() {
		click(meeting, R.id.top_im_menu);
		meeting.topToolView.menuPopWindow.getPopupWindow().getContentView().findViewById(R.id.layout_setting)
				.performClick();
		Activity settings = next();
		((View) settings.findViewById(R.id.sett_metting_user).getParent()).performClick();
		// Leaving the settings screen returns to the meeting.
		back(settings);
	}

	/** Waits for the search filter (it runs on its own thread) to show count rows. */
	private void settle(int count) throws InterruptedException {
		settle(R.id.listview_user, count);
	}

	private void settle(int listId, int count) throws InterruptedException {
		ListView list = (ListView) view(listId);
		// Up to 100 waits of 10 ms, with idle() each time so posted results are delivered. If the
		// count never matches, the assert below still fails with the actual count.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	/** The numbers on the tabs all / speakers / requests. */
	private String counts() {
		// For example, "4 1 2" means 4 attendees, 1 speaker and 2 requests.
		return ((TextView) ReflectionHelpers.getField(attendees, "tvCurrUser")).getText() + " "
				+ ((TextView) ReflectionHelpers.getField(attendees, "tvSpeack")).getText() + " "
				+ ((TextView) ReflectionHelpers.getField(attendees, "tvRequest")).getText();
	}

	private View view(int id) {
		return attendees.getPopupWindow().getContentView().findViewById(id);
	}

	private View row(int index) {
		ListView list = (ListView) view(R.id.listview_user);
		// A null convertView makes the adapter build a fresh row on each call, so each lookup
		// reflects the adapter's current data.
		return list.getAdapter().getView(index, null, list);
	}

	private View row(String nick) {
		return row((ListView) view(R.id.listview_user), nick);
	}

	private static View row(ListView list, String nick) {
		View row = rowOrNull(list, nick);
		if (row == null) {
			// Failing with the nick names the missing row; rowOrNull is for tests that expect no
			// row.
			throw new AssertionError("no row " + nick);
		}
		return row;
	}

	private static View rowOrNull(ListView list, String nick) {
		// A linear scan for an exact username match that returns the first match. null means no
		// row carries that nick.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (nick.equals(text(row, R.id.useritem_username))) {
				return row;
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The name of the row's background drawable, "" for none or a plain colour. */
	private static String background(View row) {
		Drawable drawable = row.getBackground();
		// Robolectric records the resource id a drawable was created from. A colour or a missing
		// drawable has none, and the id > 0 test maps both to "".
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		return id > 0 ? row.getResources().getResourceEntryName(id) : "";
	}

	/** The name of the drawable an icon of the row shows. */
	private static String icon(View row, int id) {
		ImageView view = (ImageView) row.findViewById(id);
		// Gives entry names such as userl_item_audio or userlist_user_icon_presenter, which the
		// tests compare.
		return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
