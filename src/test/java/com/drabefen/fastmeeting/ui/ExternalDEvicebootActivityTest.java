/*
 * Checks that launching ExternalDEvicebootActivity with an account intent built by
 * StartTheMiddleTierActivityTest.account signs in as that account. The next started screen must be
 * room selection, and the saved config must hold the given user name.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabefen.fastmeeting.function.ConfigService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalDEvicebootActivityTest {

	@Test
	public void logsInWithTheGivenAccount() {
		signIn("test", "1234");
		start(ExternalDEvicebootActivity.class, StartTheMiddleTierActivityTest.account(
				ExternalDEvicebootActivity.class, "chair", "8888", "1089"));
		// Looper time is advanced by 100 ms so work posted with a delay during start has run
		// before next() is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(next() instanceof SelectRoomActivity);
		assertEquals("chair", ConfigService.LoadConfig(RuntimeEnvironment.getApplication()).name);
	}
}
