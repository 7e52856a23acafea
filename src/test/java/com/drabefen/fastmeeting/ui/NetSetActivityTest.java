/*
 * Exercises the network settings screen opened from the login screen's setting button, and checks
 * that its values persist across `restart()`. `save` picks a custom server, types the address and
 * port, and leaves with Back. Later tests then reopen the screen to read the stored fields, sign
 * in against the stored server, or inspect the server history popup and the saved config. The
 * tests depend on Back finishing the screen only when the input is accepted.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.back;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.clickText;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.restart;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static com.drabefen.fastmeeting.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetSetActivityTest {

	private static Activity open() {
		clickText(start(LoginActivity.class), R.string.login_btn_setting);
		return next();
	}

	/**
	 * Reads a field as a String so it can be compared with the typed value by assertEquals.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Custom server: address and port (empty for the default port); Back saves. */
	private static void save(String address, String port) {
		Activity screen = open();
		// Clicks the row only while the default-server switch is on, because clicking it again on
		// a later call would flip the mode back.
		if (((Switch) screen.findViewById(R.id.net_default_server)).isChecked()) {
			click(screen, R.id.network_set_rl1);
		}
		type(screen, R.id.network_set_ip, address);
		type(screen, R.id.network_set_port, port);
		back(screen);
		// Finishing proves the address was accepted; the first test shows that an empty address
		// keeps the screen open instead.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void customServerIsKeptAndUsed() {
		Activity screen = open();
		// Custom mode with no address typed: Back shows net_setting_toast and the screen does not
		// finish.
		click(screen, R.id.network_set_rl1);
		back(screen);
		assertEquals(screen.getString(R.string.net_setting_toast), toast());
		assertFalse(screen.isFinishing());

		save("127.0.0.1", "1090");
		restart();
		screen = open();
		assertEquals("127.0.0.1", text(screen, R.id.network_set_ip));
		assertEquals("1090", text(screen, R.id.network_set_port));
		// Port 1090 survives the restart, and sign-in through it fails: signIn yields null and the
		// connection error toast appears.
		assertNull(signIn("test", "1234"));
		assertEquals(screen.getString(R.string.login_conn_error), toast());

		// An empty port means the default port, and with it sign-in reaches the room list.
		save("127.0.0.1", "");
		restart();
		assertTrue(signIn("test", "1234") instanceof SelectRoomActivity);
	}

	@Test
	public void historyEntriesArePickedAndDeleted() {
		Activity screen = open();
		click(screen, R.id.network_set_rl1);
		click(screen, R.id.layout_record);
		// With custom mode on and nothing saved yet, opening the history only shows the
		// no_server_history toast.
		assertEquals(screen.getString(R.string.no_server_history), toast());

		save("127.0.0.5", "");
		save("127.0.0.1", "");
		screen = open();
		// Emptying the field first lets the check below prove that picking a history row wrote the
		// address.
		type(screen, R.id.network_set_ip, "");
		click(screen, R.id.layout_record);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_history);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.tv_url).performClick();
		assertEquals("127.0.0.1", text(screen, R.id.network_set_ip));
		row.findViewById(R.id.iv_delete).performClick();
		assertEquals("", text(screen, R.id.network_set_ip));
		assertEquals("127.0.0.5#", ConfigService.LoadConfig(screen).serverIpHistory);
	}

	@Test
	public void speechModeSwitchIsKept() {
		Activity screen = open();
		click(screen, R.id.network_set_speech);
		back(screen);
		restart();
		// The speech switch state is read from a screen opened after `restart()`, so it must come
		// from stored config.
		assertTrue(((Switch) open().findViewById(R.id.net_switch_speech)).isChecked());
	}
}
