/*
 * Exercises the in-meeting chat: the unread badge and alert sound, message history, kept drafts,
 * choosing recipients, and the room-wide and per-user chat switches. Incoming messages and switch
 * changes are injected through MeetingControl and delivered with idle(). Outgoing messages are
 * read back from MeetingControl.sentChats(). Each test signs in and enters the same room, and the
 * helpers at the end read rows through the list adapters and close finished screens by hand.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.back;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.toast;
import static com.drabefen.fastmeeting.Flow.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/** App statics a new process would not have: the last test's users and open chat. */
	@Before
	public void freshProcess() {
		// Both resets run before each test, because the JVM is reused across tests and static
		// fields keep their values between them.
		RoomUserInfoListManager.getInstance().cleanAllUserInfo();
		ChatActivity.instance = null;
	}

	@Test
	public void unreadCountSoundHistoryAndDraft() {
		// Every media source reports a 300 ms duration with no preparation delay. The create
		// listener collects each player's shadow so that the alert sound can be checked as
		// STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Activity meeting = enterRoom(signIn("test", "1234"), "产品周例会");
		MeetingControl.chat(101, 0, "大家好");
		MeetingControl.chat(102, 201, "会后留一下");
		idle();
		View chatButton = meeting.findViewById(R.id.top_im_message);
		// The badge is found as the second child of the chat button's parent, so this lookup
		// depends on that layout order.
		BadgeView badge = (BadgeView) ((ViewGroup) chatButton.getParent()).getChildAt(1);
		// Two messages arrive before the chat is opened, one to receiver 0 and one to 201, and
		// both count toward the badge.
		assertEquals("2", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		click(meeting, R.id.top_im_message);
		Activity chat = next();
		assertEquals(View.GONE, badge.getVisibility());
		// Negative indexes count from the end, so -1 is the newest row: the later, private message
		// comes last and the earlier one sits just before it.
		assertEquals("李明对你说：", row(chat, -1, R.id.chat_msg_name));
		assertEquals("大家好", row(chat, -2, R.id.chat_msg_text));
		type(chat, R.id.chat_sendmessage, "稍后回复");
		// Back only finishes the chat. closed() then drives pause, stop and destroy, and the next
		// chat screen must still show the unsent text.
		back(chat);
		closed(chat);

		click(meeting, R.id.top_im_message);
		assertEquals("稍后回复", ((TextView) next().findViewById(R.id.chat_sendmessage)).getText().toString());
	}

	@Test
	public void sendToEveryoneNoRecipientEmptyText() {
		Activity meeting = enterRoom(signIn("test", "1234"), "产品周例会");
		click(meeting, R.id.top_im_message);
		Activity chat = next();
		type(chat, R.id.chat_sendmessage, "hello");
		click(chat, R.id.btn_send);
		// With no recipient chosen, sending is refused with chat_null even though text is present.
		assertEquals(chat.getString(R.string.chat_null), toast());

		// A null search picks from the full list. Choosing the chat_select_obj row sets the
		// recipient to everyone, shown as chat_send_all.
		pick(chat, null, chat.getString(R.string.chat_select_obj));
		assertEquals(chat.getString(R.string.chat_send_all), text(chat, R.id.chat_obj_tv));
		click(chat, R.id.btn_send);
		assertEquals("", text(chat, R.id.chat_sendmessage));
		assertEquals(chat.getString(R.string.chat_rescve_all), row(chat, -1, R.id.chat_msg_name));
		assertEquals("hello", row(chat, -1, R.id.chat_msg_text));
		// Each sent chat is recorded as sender, receiver and text, and sending to all uses
		// receiver 0.
		assertArrayEquals(new Object[] {201L, 0L, "hello"}, MeetingControl.sentChats().get(0));

		click(chat, R.id.btn_send);
		// Sending after the field was cleared is refused with a toast, and no second entry is
		// recorded.
		assertEquals("发送的消息不能为空", toast());
		assertEquals(1, MeetingControl.sentChats().size());
	}

	@Test
	public void sendPrivatelyFromPickerAndAttendeeRow() {
		Activity meeting = enterRoom(signIn("test", "1234"), "产品周例会");
		click(meeting, R.id.top_im_message);
		Activity chat = next();
		click(chat, R.id.btn_chat_add);
		Activity picker = next();
		ListView recipients = (ListView) picker.findViewById(R.id.popup_list);
		// A term that matches no row is typed first, then a shorter one that leaves exactly one
		// match.
		type(picker, R.id.searchInfoEditText, "李明x");
		type(picker, R.id.searchInfoEditText, "李");
		assertEquals(1, recipients.getAdapter().getCount());
		MeetingControl.roomChat(true);
		idle();
		type(picker, R.id.searchInfoEditText, "王");
		assertEquals(1, recipients.getAdapter().getCount());
		back(picker);
		pick(chat, "李", "李明");
		assertEquals("与李明聊天", text(chat, R.id.chat_obj_tv));
		type(chat, R.id.chat_sendmessage, "hi");
		click(chat, R.id.btn_send);
		assertEquals("我对李明说：", row(chat, -1, R.id.chat_msg_name));
		assertArrayEquals(new Object[] {201L, 102L, "hi"}, MeetingControl.sentChats().get(0));
		back(chat);
		closed(chat);

		click(meeting, R.id.top_im_users);
		// The attendee list lives in the popup that top_im_users opens. It is reached through the
		// activity's topToolView field, not through the activity's own view tree.
		ListView users = (ListView) ((MainMeetingActivity) meeting).topToolView.attendeePopWindow
				.getPopupWindow().getContentView().findViewById(R.id.listview_user);
		// Clicking the message control inside an attendee's row opens a chat already aimed at that
		// attendee, who becomes receiver 103 here.
		rowOf(users, "王芳").findViewById(R.id.useritem_mes).performClick();
		chat = next();
		assertEquals("与王芳聊天", text(chat, R.id.chat_obj_tv));
		type(chat, R.id.chat_sendmessage, "资料发你了");
		click(chat, R.id.btn_send);
		assertArrayEquals(new Object[] {201L, 103L, "资料发你了"}, MeetingControl.sentChats().get(1));
	}

	@Test
	public void receiveMessagesThenChatSwitchedOff() {
		Activity meeting = enterRoom(signIn("test", "1234"), "产品周例会");
		click(meeting, R.id.top_im_message);
		Activity chat = next();
		MeetingControl.chat(101, 0, "开始吧");
		MeetingControl.chat(102, 201, "收到请回");
		idle();
		assertEquals("张主持对所有人说：", row(chat, -2, R.id.chat_msg_name));
		assertEquals("开始吧", row(chat, -2, R.id.chat_msg_text));
		assertEquals("李明对你说：", row(chat, -1, R.id.chat_msg_name));

		// Switching off chat for 201 alone disables only the send button and leaves the recipient
		// button enabled. Switching room chat off instead also disables the text field and shows
		// chat_forbid.
		MeetingControl.userChat(201, false);
		idle();
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		assertTrue(chat.findViewById(R.id.btn_chat_add).isEnabled());
		MeetingControl.userChat(201, true);
		MeetingControl.roomChat(false);
		idle();
		assertEquals(chat.getString(R.string.chat_forbid), text(chat, R.id.chat_obj_tv));
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		assertFalse(chat.findViewById(R.id.chat_sendmessage).isEnabled());
		back(chat);
		closed(chat);

		click(meeting, R.id.top_im_message);
		// The forbidden state outlives the closed screen and shows again on a newly opened chat.
		assertEquals(chat.getString(R.string.chat_forbid), text(next(), R.id.chat_obj_tv));
	}

	/** In the recipient picker: optionally search, then choose the row showing name. */
	private static void pick(Activity chat, String search, String name) {
		click(chat, R.id.btn_chat_add);
		Activity picker = next();
		if (search != null) {
			type(picker, R.id.searchInfoEditText, search);
		}
		ListView list = (ListView) picker.findViewById(R.id.popup_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter inflate a fresh row for each index, so
			// the match is made on the row's displayed name.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.chat_tv_name))) {
				if (search != null) {
					// When a search was typed, the chosen name must also be the only result left.
					assertEquals(1, list.getAdapter().getCount());
				}
				list.performItemClick(row, i, i);
				// Robolectric does not hand the picker's result back on its own. It is delivered
				// to the chat here, with the picker's intent identifying the original request.
				shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
						shadowOf(picker).getResultIntent());
				idle();
				return;
			}
		}
		throw new AssertionError("no recipient " + name);
	}

	/** The system ends a screen that finished: onPause, onStop, onDestroy. */
	private static void closed(Activity screen) {
		// The controller is read from the shadow's private field, because the test holds only the
		// Activity returned by next().
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
		controller.pause().stop().destroy();
		idle();
	}

	/** A view of the message row at index (negative: from the end). */
	private static String row(Activity chat, int index, int id) {
		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		int count = list.getAdapter().getCount();
		// For a count of 5 and an index of -1, the row built is 4, which is the last one.
		return text(list.getAdapter().getView(index < 0 ? count + index : index, null, list), id);
	}

	/**
	 * Returns the first adapter row whose useritem_username text equals nick, and fails the test
	 * when no row matches.
	 */
	static View rowOf(ListView list, String nick) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (nick.equals(text(row, R.id.useritem_username))) {
				return row;
			}
		}
		throw new AssertionError("no row " + nick);
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
