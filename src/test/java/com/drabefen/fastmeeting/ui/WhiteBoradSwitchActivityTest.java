/*
 * Drives the board switcher screen that opens over a presenter's meeting. The test makes three
 * whiteboards and opens the switcher, which shows one thumbnail per board. Picking a thumbnail
 * finishes the switcher and shows that board; a later UPDATE_WB_ACTION broadcast does not undo the
 * choice. Deleting a board asks for confirmation, then removes it from the switcher grid and from
 * whiteBroadView.listMap. The test also records the thread of each removal, to check the list
 * changes only on the main thread.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Boards.child;
import static com.drabefen.fastmeeting.Boards.press;
import static com.drabefen.fastmeeting.Boards.share;
import static com.drabefen.fastmeeting.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeeting.Boards;
import com.drabefen.fastmeeting.Flow;
import com.drabefen.fastmeeting.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class WhiteBoradSwitchActivityTest {

	@Test
	public void thumbnailsListTheBoardsPickOneAndDeleteOne() throws Exception {
		MainMeetingActivity meeting = Boards.presenter();
		final List<String> changedOn = new ArrayList<>();
		// Replacing the board list with a subclass records the thread name of every remove call.
		// This lets the test check where deletion touches the list, even when work is pushed to a
		// background executor.
		meeting.whiteBroadView.listMap = new ArrayList<Map<String, Object>>() {
			@Override
			public boolean remove(Object board) {
				changedOn.add(Thread.currentThread().getName());
				return super.remove(board);
			}
		};
		for (int i = 0; i < 3; i++) {
			share(meeting, R.id.layout_share_white);
		}
		TextView name = (TextView) meeting.findViewById(R.id.page_name);
		// Each new board becomes the shown one, so after three shares the title names the third.
		assertEquals("白板 3", name.getText().toString());

		click(meeting, R.id.page);
		Activity switcher = child(meeting);
		ViewGroup grid = (ViewGroup) switcher.findViewById(R.id.container);
		assertEquals(3, grid.getChildCount());
		assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.index)).getText().toString());
		Boards.picture(switcher.getWindow().getDecorView(), "wb46-thumbnails");
		// Clicking the second thumbnail, with index 1, selects board 2 and finishes the switcher.
		grid.getChildAt(1).findViewById(R.id.gallery).performClick();
		Flow.idle();
		assertTrue(switcher.isFinishing());
		assertEquals("白板 2", name.getText().toString());
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.mainWBLayout).getVisibility());
		// The broadcast must not switch back to a different board after the pick.
		meeting.sendBroadcast(new Intent("UPDATE_WB_ACTION"));
		Flow.idle();
		assertEquals("白板 2", name.getText().toString());

		click(meeting, R.id.page);
		switcher = child(meeting);
		grid = (ViewGroup) switcher.findViewById(R.id.container);
		// Delete is pressed on the second thumbnail of a newly opened switcher.
		grid.getChildAt(1).findViewById(R.id.rl_delete).performClick();
		assertEquals(meeting.getString(R.string.wb_delete),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ExecutorService background = Executors.newSingleThreadExecutor();
		// AsyncTask work runs on a real separate thread. This is what makes the thread check on
		// listMap meaningful.
		ShadowPausedAsyncTask.overrideExecutor(background);
		press(DialogInterface.BUTTON_NEGATIVE);
		background.shutdown();
		// The executor is shut down and awaited before idling, so the background step has
		// finished. Flow.idle() then runs whatever it posted to the main looper.
		background.awaitTermination(5, TimeUnit.SECONDS);
		Flow.idle();
		String main = Looper.getMainLooper().getThread().getName();
		// Exactly two remove calls, both on the main looper's thread.
		assertEquals(Arrays.asList(main, main), changedOn);
		// The grid is looked up again after the deletion, and shows the two remaining boards.
		grid = (ViewGroup) switcher.findViewById(R.id.container);
		assertEquals(2, grid.getChildCount());
		Boards.picture(switcher.getWindow().getDecorView(), "wb46-deleted");
		assertEquals(2, meeting.whiteBroadView.listMap.size());
		// With board 2 deleted, the meeting shows board 3, and the page index reads "(1/1)".
		assertEquals("白板 3", name.getText().toString());
		assertEquals("(1/1)", ((TextView) meeting.findViewById(R.id.page_index)).getText().toString());
	}
}
