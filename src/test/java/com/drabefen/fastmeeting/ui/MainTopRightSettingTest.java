/*
 * Checks the settings screen opened from the meeting menu. Choosing a capture size, toggling
 * message sound and camera flip, and leaving with back applies the video parameters through
 * ShadowConfDataContainer and stores them in the hstData preferences. A second visit shows the
 * stored choices, and an audio-only room hides the video rows.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.back;
import static com.drabefen.fastmeeting.Flow.clickRow;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.menu;
import static com.drabefen.fastmeeting.Flow.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.stubs.ShadowConfDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTopRightSettingTest {

	@Test
	public void chosenSizeIsAppliedAndSavedWithSwitches() {
		// A default CameraInfo has facing 0, which is CAMERA_FACING_BACK, so the only camera is a
		// back camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Activity meeting = enterRoom(signIn("test", "1234"), "产品周例会");
		Activity settings = menu(meeting, R.id.layout_setting);
		assertEquals("320*240", size(settings));

		clickRow(settings, R.string.sys_set_caiji);
		AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
		// conf.xml also lists 1280*720, above the room's 640*480
		assertArrayEquals(new CharSequence[] {"320*240", "640*480"}, shadowOf(sizes).getItems());
		// Picking index 1 selects 640*480, and the label changes only after the looper runs.
		shadowOf(sizes).clickOnItem(1);
		idle();
		assertEquals("640*480", size(settings));
		// Each clickRow toggles one switch: sound goes from on to off and flip from off to on, as
		// the second visit confirms.
		clickRow(settings, R.string.msg_sound);
		clickRow(settings, R.string.flip_camera);
		back(settings);

		// Back both finishes the screen and applies the choice. The stored frame rate equals the
		// applied one, and the bitrate is stored in thousands by integer division, so an applied
		// 512000 would be stored as 512.
		assertTrue(settings.isFinishing());
		VideoParam applied = ShadowConfDataContainer.appliedVideo;
		assertEquals(640, applied.nWidth);
		assertEquals(480, applied.nHeigth);
		SharedPreferences stored = settings.getSharedPreferences("hstData", Context.MODE_PRIVATE);
		assertEquals("640*480", stored.getString("vedioSize", ""));
		assertEquals(applied.nFrameRate, stored.getInt("vedioFrameRate", 0));
		assertEquals(applied.nBitrate / 1000, stored.getInt("vedioBitrate", 0));
		// the one camera is a back camera, so flipping leaves its picture upright
		Camera camera = ReflectionHelpers.getField(((MainMeetingActivity) meeting).videoScreenView.findLocalScreen().localVideoView, "mCamera");
		// Display orientation 0 means flipping set no rotation on the back camera's preview.
		assertEquals(0, shadowOf(camera).getDisplayOrientation());

		Activity again = menu(meeting, R.id.layout_setting);
		assertEquals("640*480", size(again));
		assertFalse(((Checkable) again.findViewById(R.id.sett_metting_sound)).isChecked());
		assertTrue(((Checkable) again.findViewById(R.id.sett_metting_flip)).isChecked());
	}

	@Test
	public void audioOnlyRoomHidesVideoRows() {
		Activity settings = menu(enterRoom(signIn("test", "1234"), "语音例会"), R.id.layout_setting);
		assertEquals(View.GONE, settings.findViewById(R.id.sett_layout_video).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.sett_layout_metting_sound).getVisibility());
	}

	private static String size(Activity settings) {
		return ((TextView) settings.findViewById(R.id.sett_video_title)).getText().toString();
	}
}
