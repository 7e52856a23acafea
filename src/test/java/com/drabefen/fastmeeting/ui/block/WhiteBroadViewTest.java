package com.drabefen.fastmeeting.ui.block;

import static com.drabefen.fastmeeting.Boards.meeting;
import static com.drabefen.fastmeeting.Boards.drag;
import static com.drabefen.fastmeeting.Boards.page;
import static com.drabefen.fastmeeting.Boards.picture;
import static com.drabefen.fastmeeting.Boards.popup;
import static com.drabefen.fastmeeting.Boards.press;
import static com.drabefen.fastmeeting.Boards.share;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeeting.Boards;
import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class WhiteBroadViewTest {

	@Test
	public void shareMenuOpensNewWhiteboardsUpToFive() {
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
		for (int i = 2; i <= 5; i++) {
			share(meeting, R.id.layout_share_white);
		}
		assertEquals("白板 5", ((TextView) meeting.findViewById(R.id.page_name)).getText().toString());
		share(meeting, R.id.layout_share_white);
		assertEquals(meeting.getString(R.string.wb_wbnotmorethanfive), toast());
	}

	@Test
	public void penDrawsAStrokeAndTheEraserRemovesIt() {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_white);
		click(meeting, R.id.edit);
		drag(page(meeting), 100, 100, 200, 150, 300, 120);
		assertEquals(Color.BLACK, picture(page(meeting), "wb40-pen").getPixel(150, 125));

		click(meeting, R.id.eraser);
		drag(page(meeting), 150, 60, 151, 200);
		Bitmap erased = picture(page(meeting), "wb40-erased");
		assertEquals(Color.WHITE, erased.getPixel(150, 125));
		assertEquals(Color.WHITE, erased.getPixel(250, 135));
	}

	@Test
	public void penTakesTheColourPickedInThePopup() {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_white);
		click(meeting, R.id.color);
		popup(R.id.color_red);
		click(meeting, R.id.edit);
		drag(page(meeting), 100, 100, 200, 150);
		int red = meeting.getResources().getColor(R.color.solid_red);
		assertEquals(red, ((ColorDrawable) meeting.findViewById(R.id.color).getBackground()).getColor());
		assertEquals(red, picture(meeting.getWindow().getDecorView(), "wb41").getPixel(150, 125));
	}
}
