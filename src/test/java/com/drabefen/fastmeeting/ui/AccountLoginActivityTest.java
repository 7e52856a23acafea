/*
 * Drives the account sign-in screen reached from LoginActivity and reads the toast each attempt
 * leaves. Local checks for an empty name, an empty password and a short password come first. Then
 * come server answers for a wrong password and an unknown user, and finally a success that opens
 * SelectRoomActivity. Other tests point the cached login settings at an address that does not
 * answer, and check that the remember switch refills the form or clears the stored password.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.clickText;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static com.drabefen.fastmeeting.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.util.ProtocolError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

	/**
	 * Each call starts a new LoginActivity and returns the account screen it launches, so a test
	 * can reopen the form to see what was remembered.
	 */
	private Activity open() {
		clickText(start(LoginActivity.class), R.string.login_btn_account);
		return next();
	}

	/**
	 * Returns the latest toast from the whole test run. If an attempt shows no toast, the text
	 * from an earlier attempt comes back, which is why the successful logins ignore the result.
	 */
	private String login(Activity screen, String name, String password) {
		type(screen, R.id.login_user_edit, name);
		type(screen, R.id.login_passwd_edit, password);
		click(screen, R.id.btn_login);
		return toast();
	}

	@Test
	public void serverChecksTheAccount() {
		Activity screen = open();
		assertEquals(screen.getString(R.string.login_acct_noinput), login(screen, "", "1234"));
		assertEquals(screen.getString(R.string.login_pwd_noinput), login(screen, "test", ""));
		// "123" gets password_len while "1234" passes the length check, so three characters are
		// too few here.
		assertEquals(screen.getString(R.string.password_len), login(screen, "test", "123"));
		// Server errors are compared through ProtocolError.switchResult, so the test follows
		// whatever text the app maps each code to.
		assertEquals(ProtocolError.switchResult(screen, 0x2101), login(screen, "test", "4321"));
		assertEquals(ProtocolError.switchResult(screen, 0x1005), login(screen, "nobody", "1234"));
		login(screen, "test", "1234");
		assertTrue(next() instanceof SelectRoomActivity);
	}

	@Test
	public void serverThatDoesNotAnswer() {
		// The cached LoginParam is changed and stored back before open(), so the screen starts
		// with the new server address.
		LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
		param.bSetServerAddr = true;
		param.strLastServerAddr = "127.0.0.2";
		ConfDataContainer.getInstance().setLoginInfoToCache(param);
		Activity screen = open();
		assertEquals(screen.getString(R.string.login_conn_error), login(screen, "test", "1234"));
	}

	@Test
	public void rememberedAccountFillsTheForm() {
		Activity screen = open();
		((Switch) screen.findViewById(R.id.login_passwd_remeber)).setChecked(true);
		login(screen, "test", "1234");
		next();

		screen = open();
		assertEquals("test", ((TextView) screen.findViewById(R.id.login_user_edit)).getText().toString());
		assertEquals("1234", ((TextView) screen.findViewById(R.id.login_passwd_edit)).getText().toString());
		assertTrue(((Switch) screen.findViewById(R.id.login_passwd_remeber)).isChecked());

		// remembering switched off: the stored password goes too
		((Switch) screen.findViewById(R.id.login_passwd_remeber)).setChecked(false);
		login(screen, "test", "1234");
		// After a login with remembering off, the hstData preferences keep password as an empty
		// string. The key is not removed, since a missing key would return null here.
		assertEquals("", screen.getSharedPreferences("hstData", Context.MODE_PRIVATE).getString("password", null));
	}
}
