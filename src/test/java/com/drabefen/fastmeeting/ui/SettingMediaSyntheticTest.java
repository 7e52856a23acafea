/*
 * Opens the media parameters screen from the in-meeting settings menu. It then checks that the
 * frame-rate and bit-rate seek bars update their labels within fixed limits. After that it picks
 * items from the codec and capture lists and checks the labels those choices produce.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.clickRow;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.menu;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingMediaSyntheticTest {

	@Test
	public void barsAndListsChangeLabelsWithinLimits() {
		clickRow(menu(enterRoom(signIn("test", "1234"), "产品周例会"), R.id.layout_setting), R.string.sys_set_params);
		Activity media = next();
		SeekBar frame = (SeekBar) media.findViewById(R.id.podplayer_seekBar2);
		SeekBar bit = (SeekBar) media.findViewById(R.id.podplayer_seekBar1);
		// Values below the floor are shown at the floor: frame progress 0 reads "1帧/秒" and bit
		// progress 3 reads "10kbps".
		frame.setProgress(0);
		bit.setProgress(3);
		assertEquals("1帧/秒", label(media, R.id.sett_media_frame_title));
		assertEquals("10kbps", label(media, R.id.sett_media_bit_title));
		// Values inside the range are shown unchanged: 25 and 512 appear as written.
		frame.setProgress(25);
		bit.setProgress(512);
		assertEquals("25帧/秒", label(media, R.id.sett_media_frame_title));
		assertEquals("512kbps", label(media, R.id.sett_media_bit_title));

		clickRow(media, R.string.sys_set_clodc);
		// Each list opens an AlertDialog, and item index 2 is picked in each one.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		clickRow(media, R.string.sys_set_caiji);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		// The labels are read only after Flow.idle() has run, which the label updates need.
		idle();
		assertEquals("24K Codec", label(media, R.id.sett_audio_title));
		assertEquals("1280*720", label(media, R.id.sett_media_vedio_title));
	}

	private static String label(Activity media, int id) {
		return ((TextView) media.findViewById(id)).getText().toString();
	}
}
