/*
 * End-to-end checks of the meeting's whiteboard area in landscape, with native graphics so drawn
 * pixels can be read. Boards.meeting() and Boards.presenter() each give a meeting screen to work
 * on. The tests use it to create boards, draw and erase strokes, pick pen colours, turn document
 * pages, and open pictures and camera shots on new boards. One test checks an attendee following
 * what user 101 presents. Drawn results are checked by reading single pixels from the bitmaps that
 * picture() returns.
 */
package com.drabefen.fastmeeting.ui.block;

import static com.drabefen.fastmeeting.Boards.meeting;
import static com.drabefen.fastmeeting.Boards.drag;
import static com.drabefen.fastmeeting.Boards.page;
import static com.drabefen.fastmeeting.Boards.pick;
import static com.drabefen.fastmeeting.Boards.picture;
import static com.drabefen.fastmeeting.Boards.popup;
import static com.drabefen.fastmeeting.Boards.press;
import static com.drabefen.fastmeeting.Boards.share;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabefen.fastmeeting.Boards;
import com.drabefen.fastmeeting.Flow;
import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class WhiteBroadViewTest {

	@Test
	public void shareMenuOpensNewWhiteboardsUpToFive() {
		// On the screen from meeting(), the share button first asks a question. Pressing the
		// negative button leaves localUserInfo.bDataState at 2.
		MainMeetingActivity meeting = meeting();
		click(meeting, R.id.top_im_shareScreen);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(meeting.getString(R.string.wb_askformainspeakerMessage),
				org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, meeting.localUserInfo.bDataState);

		share(meeting, R.id.layout_share_white);
		assertEquals(meeting.getString(R.string.wb_wbcreate), toast());
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.mainWBLayout).getVisibility());
		assertEquals("白板 1", ((TextView) meeting.findViewById(R.id.page_name)).getText().toString());
		assertEquals("(1/1)", ((TextView) meeting.findViewById(R.id.page_index)).getText().toString());
		Boards.picture(meeting.getWindow().getDecorView(), "wb39");
		// Four more shares on top of the first make five boards.
		for (int i = 2; i <= 5; i++) {
			share(meeting, R.id.layout_share_white);
		}
		assertEquals("白板 5", ((TextView) meeting.findViewById(R.id.page_name)).getText().toString());
		// A sixth share is refused with wb_wbnotmorethanfive, and the title stays on board 5.
		share(meeting, R.id.layout_share_white);
		assertEquals(meeting.getString(R.string.wb_wbnotmorethanfive), toast());
	}

	@Test
	public void penDrawsAStrokeAndTheEraserRemovesIt() {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_white);
		click(meeting, R.id.edit);
		drag(page(meeting), 100, 100, 200, 150, 300, 120);
		// (150,125) is the midpoint of the first segment, (100,100)–(200,150), so the pen stroke
		// is expected there.
		assertEquals(Color.BLACK, picture(page(meeting), "wb40-pen").getPixel(150, 125));

		click(meeting, R.id.eraser);
		// The eraser crosses only x=150, yet (250,135) is also white. (250,135) is the midpoint of
		// the second segment, (200,150)–(300,120), so the eraser removes the whole stroke it
		// touches.
		drag(page(meeting), 150, 60, 151, 200);
		Bitmap erased = picture(page(meeting), "wb40-erased");
		assertEquals(Color.WHITE, erased.getPixel(150, 125));
		assertEquals(Color.WHITE, erased.getPixel(250, 135));

		click(meeting, R.id.edit);
		page(meeting).setPenWidth(20);
		drag(page(meeting), 100, 100, 200, 150, 300, 120);
		// (150,133) lies 8 px below the line's centre at (150,125). A 20 px pen reaches 10 px
		// either side, so that pixel is black.
		assertEquals(Color.BLACK, picture(page(meeting), "wb40-wide").getPixel(150, 133));
	}

	@Test
	public void penTakesTheColourPickedInThePopup() {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_white);
		click(meeting, R.id.color);
		PopupWindow colors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A touch at (-5,-5) lands outside the popup and dismisses it. Clicking the colour button
		// again shows the same popup.
		colors.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, -5, 0));
		assertFalse(colors.isShowing());
		click(meeting, R.id.color);
		assertTrue(colors.isShowing());
		popup(R.id.color_red);
		click(meeting, R.id.edit);
		// The drag ends at (200,150), so (150,125) is its midpoint. It is read from the whole
		// window and must match the colour the button now shows.
		drag(page(meeting), 100, 100, 200, 150);
		int red = meeting.getResources().getColor(R.color.solid_red);
		assertEquals(red, ((ColorDrawable) meeting.findViewById(R.id.color).getBackground()).getColor());
		assertEquals(red, picture(meeting.getWindow().getDecorView(), "wb41").getPixel(150, 125));
	}

	@Test
	public void documentPagesTurnAndSurviveZoomAndMove() {
		MainMeetingActivity meeting = Boards.presenter();
		Boards.openDocument(meeting, "项目资料", "项目计划.ppt");
		TextView index = (TextView) meeting.findViewById(R.id.page_index);
		assertEquals("(1/3)", index.getText().toString());
		// Dragging right to left, from x=300 to 150, turns to the next page.
		drag(page(meeting), 300, 150, 250, 151, 150, 152);
		assertEquals("(2/3)", index.getText().toString());
		drag(page(meeting), 300, 150, 250, 151, 150, 152);
		// Two more swipes from page 2 end on page 3: the swipe past the last page leaves the index
		// at "(3/3)".
		drag(page(meeting), 300, 150, 250, 151, 150, 152);
		assertEquals("(3/3)", index.getText().toString());
		// Dragging left to right turns back one page.
		drag(page(meeting), 150, 150, 200, 151, 300, 152);
		assertEquals("(2/3)", index.getText().toString());

		Boards.pinch(page(meeting), 235, 160, 40, 100);
		// After zooming, a drag moves the page instead of turning it, so the index and name stay
		// the same.
		drag(page(meeting), 200, 150, 180, 130, 160, 110);
		assertEquals("(2/3)", index.getText().toString());
		assertEquals("项目计划.ppt", ((TextView) meeting.findViewById(R.id.page_name)).getText().toString());
		assertEquals(Color.WHITE, picture(page(meeting), "wb42-zoomed").getPixel(235, 160));
	}

	@Test
	public void pickedPictureOpensOnANewBoard() throws Exception {
		MainMeetingActivity meeting = Boards.presenter();
		File text = new File(meeting.getExternalFilesDir(null), "notes.txt");
		Files.write(text.toPath(), "not a picture".getBytes());
		share(meeting, R.id.layout_share_picturies);
		pick(meeting, text);
		// A file with text content is refused with un_support_image_format.
		assertEquals(meeting.getString(R.string.un_support_image_format), toast());
		share(meeting, R.id.layout_share_picturies);
		pick(meeting, Boards.image("large.png", Color.RED, 7000000));
		// The large image is refused with its own toast, and no page is created.
		assertEquals("图片太大无法打开", toast());
		assertEquals(null, page(meeting));

		share(meeting, R.id.layout_share_picturies);
		pick(meeting, Boards.image("blue.png", Color.BLUE, 0));
		assertEquals("(1/1)", ((TextView) meeting.findViewById(R.id.page_index)).getText().toString());
		Bitmap board = picture(page(meeting), "wb44");
		assertEquals(Color.BLUE, board.getPixel(100, 160));
		// The blue picture fills its board: blue is expected at (100,160) and black at (235,160).
		assertEquals(Color.BLACK, board.getPixel(235, 160));
	}

	@Test
	public void takenPhotoOpensOnANewBoard() throws Exception {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_photos);
		// With no external storage mounted, taking a photo only shows no_sd_card.
		assertEquals(meeting.getString(R.string.no_sd_card), toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted storage state and a MediaStore content provider let the capture flow get an
		// output Uri.
		Robolectric.setupContentProvider(Boards.MediaStoreProvider.class, MediaStore.AUTHORITY);
		share(meeting, R.id.layout_share_photos);
		ShadowActivity.IntentForResult camera = shadowOf(meeting).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		try (OutputStream out = meeting.getContentResolver()
				.openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			// The shot is written to the Uri the camera intent asked for, the way a camera app
			// would before returning RESULT_OK.
			Files.copy(Boards.image("shot.png", Color.GREEN, 0).toPath(), out);
		}
		shadowOf(meeting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Flow.idle();
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.mainWBLayout).getVisibility());
		int green = picture(page(meeting), "wb45").getPixel(100, 160);
		// The test allows for decoding drift: red plus blue must be within 40 of 0, and green
		// within 20 of 255.
		assertEquals(0, Color.red(green) + Color.blue(green), 40);
		assertEquals(255, Color.green(green), 20);
	}

	@Test
	public void attendeeFollowsThePresentersBoardsAndPages() {
		MainMeetingActivity meeting = meeting();
		TextView name = (TextView) meeting.findViewById(R.id.page_name);
		TextView index = (TextView) meeting.findViewById(R.id.page_index);
		// The attendee only watches: each change comes from user 101 through MeetingControl, and
		// Flow.idle() lets the screen apply it.
		MeetingControl.presenterOpensBoard(101);
		Flow.idle();
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.mainWBLayout).getVisibility());
		assertEquals("白板 1", name.getText().toString());
		assertEquals("(1/1)", index.getText().toString());

		long doc = MeetingControl.presenterOpensDocument(101, "doc-1");
		Flow.idle();
		assertEquals("项目计划.ppt", name.getText().toString());
		assertEquals("(1/3)", index.getText().toString());
		// The page turn targets the document handle returned when the document was opened, and
		// jumps straight to page 3.
		MeetingControl.presenterTurnsPage(101, doc, 3);
		Flow.idle();
		assertEquals("(3/3)", index.getText().toString());
		picture(meeting.getWindow().getDecorView(), "wb47");
	}
}
