/*
 * Checks that a shutdown broadcast, sent while a meeting screen is open, finishes that screen and
 * kills the current process as ShadowProcess records it.
 */
package com.drabefen.fastmeeting.receiver;

import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.signIn;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabefen.fastmeeting.ui.MainMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PowerBroadcastReceiverTest {

	@Test
	public void shutdownClosesTheMeetingAndEndsTheProcess() {
		MainMeetingActivity meeting = (MainMeetingActivity) enterRoom(signIn("test", "1234"), "产品周例会");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// The broadcast is queued on the main looper, so it has to be delivered here before its
		// effects can be asserted.
		idle();
		assertTrue(meeting.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
