/*
 * Checks that a phone call interrupts the local user's meeting audio and that ending the call
 * brings it back. The test enters a meeting, clicks top_im_sp, and broadcasts a phone-state change
 * so that the app asks for PhoneService. It then runs that service by hand and steps the shadow
 * TelephonyManager through ringing, off-hook and idle. After each step it reads the local audio
 * state and the ids recorded in ShadowConfDataContainer.stoppedAudio.
 */
package com.drabefen.fastmeeting.receiver;

import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeClass.UserManager;
import com.drabefen.fastmeeting.stubs.ShadowConfDataContainer;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {

	/**
	 * Reads the audio channel state of the local user directly from UserManager. The test expects
	 * 2 after top_im_sp is clicked, 0 while the call is answered, and 2 again afterwards.
	 */
	private static byte microphone() {
		return UserManager.GetInstance().GetLocalUser().audioChannel.bState;
	}

	@Test
	public void callPausesMeetingAudioAndHangingUpRestoresIt() {
		MainMeetingActivity meeting = (MainMeetingActivity) enterRoom(signIn("test", "1234"), "产品周例会");
		click(meeting, R.id.top_im_sp);
		assertEquals(2, microphone());

		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Robolectric records a requested service but does not run it. The broadcast should only
		// lead to a request for PhoneService, and the intent of that request is fetched next.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PhoneService.class.getName(), service.getComponent().getClassName());
		// The service has to be created and started before the call-state changes below, because
		// the test expects it to react to them.
		Robolectric.buildService(PhoneService.class, service).create().startCommand(0, 1);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		// Ringing alone already adds id 101 to stoppedAudio. Answering then drops the local state
		// to 0 and shows speaking_given_up, and going idle restores 2 and removes 101.
		assertTrue(ShadowConfDataContainer.stoppedAudio.contains(101L));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		idle();
		assertEquals(0, microphone());
		assertEquals(meeting.getString(R.string.speaking_given_up), toast());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertEquals(2, microphone());
		assertFalse(ShadowConfDataContainer.stoppedAudio.contains(101L));
	}
}
