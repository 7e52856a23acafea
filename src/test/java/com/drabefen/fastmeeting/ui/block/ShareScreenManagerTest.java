/*
 * Checks how the meeting screen reacts when user 102 starts and stops sharing a screen. When
 * sharing starts, a loading dialog appears first. After queued work runs, the share layout with a
 * ScreenShareView replaces the video grid. When sharing stops, the grid returns and the share
 * layout is hidden.
 */
package com.drabefen.fastmeeting.ui.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeeting.Boards;
import com.drabefen.fastmeeting.Flow;
import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.view.ScreenShareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ShareScreenManagerTest {

	@Test
	public void sharedScreenLoadsThenShowsAndStoppingBringsTheVideoBack() {
		MainMeetingActivity meeting = Boards.meeting();
		View grid = meeting.findViewById(R.id.gridView_main);
		ViewGroup share = (ViewGroup) meeting.findViewById(R.id.sharScreenFullLayout);
		assertEquals(View.VISIBLE, grid.getVisibility());

		MeetingControl.shareScreen(102, true);
		// Only one main-looper task runs here, so the loading dialog can be checked before later
		// tasks close it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(meeting.getString(R.string.request_sharescreen),
				((TextView) loading.findViewById(R.id.loading_tips)).getText().toString());
		// The remaining queued work closes the dialog and swaps the grid for the share layout.
		Flow.idle();
		assertFalse(loading.isShowing());
		assertEquals(View.VISIBLE, share.getVisibility());
		assertTrue(share.getChildAt(0) instanceof ScreenShareView);
		assertEquals(View.GONE, grid.getVisibility());

		// Stopping the share must restore the grid's visibility as well as hide the share layout.
		MeetingControl.shareScreen(102, false);
		Flow.idle();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, share.getVisibility());
	}
}
