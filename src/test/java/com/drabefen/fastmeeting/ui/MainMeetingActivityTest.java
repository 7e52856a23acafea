/*
 * Covers the meeting screen: entering a room, the top-bar buttons for speech, presenter role,
 * camera and layout, touch gestures on the video grid, the attendee popup, meeting info, and the
 * ways a meeting ends. Each test signs in and enters a room through Flow. It then clicks views or
 * raises room events through MeetingControl, and drains the main looper with idle() before
 * asserting so that posted handling has run. Before each test a back camera is registered at id 0
 * and a front one at id 1. One test instead swaps in a camera shadow whose open always throws.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Flow.back;
import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.clickText;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.next;
import static com.drabefen.fastmeeting.Flow.restart;
import static com.drabefen.fastmeeting.Flow.signIn;
import static com.drabefen.fastmeeting.Flow.start;
import static com.drabefen.fastmeeting.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.VideoDevice;
import com.drabefen.fastmeeting.stubs.MeetingControl;
import com.drabefen.fastmeeting.stubs.ShadowMultiAVMP;
import com.drabefen.fastmeeting.ui.block.BaseScreen;
import com.drabefen.fastmeeting.ui.block.LocalScreen;
import com.drabefen.fastmeeting.view.LocalVideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMeetingActivityTest {

	/** A phone without a camera: opening one fails, as Camera.open does on such a device. */
	@Implements(Camera.class)
	public static class PhoneWithoutCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int id) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * Camera ids matter below: the local preview first opens the front camera at id 1, and
	 * switching goes to the back camera at id 0.
	 */
	@Before
	public void phoneWithTwoCameras() {
		// A new process: the camera is allowed until opening it fails.
		LocalVideoView.HASCAMERAPERMISIION = true;
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
	}

	private static MainMeetingActivity enter(String account, String password, String room) {
		return (MainMeetingActivity) enterRoom(signIn(account, password), room);
	}

	/**
	 * Slot 0 holds the tile that follows the presenter, and later slots are the other grid tiles
	 * in order.
	 */
	private static BaseScreen tile(MainMeetingActivity m, int slot) {
		return m.videoScreenView.screens[slot];
	}

	private static String name(BaseScreen tile) {
		return tile.infoTextView.getText().toString().trim();
	}

	/**
	 * Reports the drawable resource id the ImageView's drawable was created from, so icon state
	 * can be compared with R.drawable constants.
	 */
	private static int icon(MainMeetingActivity m, int id) {
		return shadowOf(((ImageView) m.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/**
	 * Looks the id up in the most recent popup window, clicks it and drains the looper, then
	 * returns the view so callers can reach the popup's other views through its root.
	 */
	private static View popView(int id) {
		View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		view.performClick();
		idle();
		return view;
	}

	/** A finger on the video area at (x, y): down, up, or moved there. */
	private static void touch(MainMeetingActivity m, int action, float x, float y) {
		// Down time and event time are both now. The event goes to the main video area, where the
		// activity's gesture handling sees it, and idle() lets any posted reaction run.
		long now = SystemClock.uptimeMillis();
		m.findViewById(R.id.mainRLayout).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	private static void tap(MainMeetingActivity m, float x, float y) {
		touch(m, MotionEvent.ACTION_DOWN, x, y);
		touch(m, MotionEvent.ACTION_UP, x, y);
	}

	/** A quick tap lifted at liftX: the lift comes before the looper runs, and as the system
	 *  does, each event is recycled once dispatched, so the lift reuses the press's event. */
	private static void quickTap(MainMeetingActivity m, float x, float liftX, float y) {
		// Unlike tap(), the looper is drained only once, after both events, so posted tap handling
		// sees the press and the lift together.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		m.findViewById(R.id.mainRLayout).dispatchTouchEvent(down);
		down.recycle();
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, liftX, y, 0);
		m.findViewById(R.id.mainRLayout).dispatchTouchEvent(up);
		up.recycle();
		idle();
	}

	/**
	 * Centre of a grid column, for example with vWidth 400 column 1 gives 400 + 200 = 600.
	 */
	private static float cellX(int column) {
		return ScreenInfo.vWidth * column + ScreenInfo.vWidth / 2f;
	}

	/**
	 * Centre of a grid row, computed the same way from vHeight.
	 */
	private static float cellY(int row) {
		return ScreenInfo.vHeight * row + ScreenInfo.vHeight / 2f;
	}

	/** Back, then the exit dialog's button: BUTTON_NEGATIVE is "sure", BUTTON_POSITIVE "cancel". */
	private static void backAnd(MainMeetingActivity m, int button) {
		// The message is checked before clicking, so a different dialog raised by back fails the
		// test instead of being answered.
		back(m);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m.getString(R.string.exit_rmessgage), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void enteringShowsTopBarAndGridWithOwnPreviewAndPresenter() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		assertEquals(View.VISIBLE, visibility(m, R.id.topBarlayout));
		assertEquals(View.VISIBLE, visibility(m, R.id.gridView_main));
		// Two tiles on entry: slot 0 shows the room presenter and slot 1 is the local camera
		// preview labelled with the signed-in user's nickname.
		assertEquals(2, ((android.view.ViewGroup) m.findViewById(R.id.gridView_main)).getChildCount());
		assertEquals("张主持", name(tile(m, 0)));
		assertTrue(tile(m, 1) instanceof LocalScreen);
		assertEquals("测试用户", name(tile(m, 1)));
		assertEquals(R.drawable.top_bar_sp, icon(m, R.id.top_im_vedio_iv));
	}

	@Test
	public void speechOnlyModeShowsSpeechLayoutWithoutVideo() {
		// Speech-only mode is chosen in the settings screen reached from login before entering.
		// The meeting then hides the grid with INVISIBLE rather than GONE and swaps the video
		// button for the speech one.
		clickText(start(LoginActivity.class), R.string.login_btn_setting);
		Activity settings = next();
		click(settings, R.id.network_set_speech);
		back(settings);
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		assertEquals(View.VISIBLE, visibility(m, R.id.layout_speech));
		assertEquals(View.INVISIBLE, visibility(m, R.id.gridView_main));
		assertEquals(View.INVISIBLE, visibility(m, R.id.top_im_vedio));
		assertEquals(View.VISIBLE, visibility(m, R.id.top_im_sp));
	}

	@Test
	public void audioOnlyRoomShowsAudioLayout() {
		MainMeetingActivity m = enter("test", "1234", "语音例会");
		assertEquals(5, m.currentMainState);
		// Unlike speech-only mode, the audio room removes the grid and top video layout with GONE
		// but keeps the top bar.
		assertEquals(View.GONE, visibility(m, R.id.gridView_main));
		assertEquals(View.GONE, visibility(m, R.id.layout_top_video));
		assertEquals(View.VISIBLE, visibility(m, R.id.topBarlayout));
	}

	@Test
	public void tapHidesAndShowsBars() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Each tap toggles the bars. Looper time is advanced 300 ms after each tap so that any
		// delayed toggle has run before visibility is read.
		tap(m, cellX(1), cellY(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, visibility(m, R.id.topBarlayout));
		tap(m, cellX(1), cellY(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, visibility(m, R.id.topBarlayout));
	}

	@Test
	public void applyToSpeakAndStop() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// In this room speaking is granted at once: the first click shows the speaking toast and
		// audio icon, and the second gives speaking up.
		click(m, R.id.top_im_sp);
		assertEquals(m.getString(R.string.speaking), toast());
		assertEquals(R.drawable.top_bar_audio, icon(m, R.id.top_im_sp_iv));
		click(m, R.id.top_im_sp);
		assertEquals(m.getString(R.string.speaking_given_up), toast());
		assertEquals(R.drawable.top_bar_audio_close, icon(m, R.id.top_im_sp_iv));
	}

	@Test
	public void requestsWaitForTheChair() {
		// In this room requests wait for the chair. Both the speech and presenter-role requests
		// show waiting icons until MeetingControl grants the local user, and then both switch to
		// their granted state.
		MainMeetingActivity m = enter("test", "1234", "客户交流会");
		click(m, R.id.top_im_sp);
		assertEquals(m.getString(R.string.speaking_applying), toast());
		assertEquals(R.drawable.top_bar_audio_waite, icon(m, R.id.top_im_sp_iv));
		click(m, R.id.top_im_mainUser);
		assertEquals(m.getString(R.string.wb_waitformainspeakerright), toast());
		assertEquals(R.drawable.chair_userdata_waite_btn, icon(m, R.id.top_im_mainUser_iv));

		MeetingControl.grant(MeetingControl.localUserId());
		idle();
		assertEquals(R.drawable.top_bar_audio, icon(m, R.id.top_im_sp_iv));
		// showedToast is used because the grant raises two toasts and the speaking one is not the
		// latest.
		assertTrue(ShadowToast.showedToast(m.getString(R.string.speaking)));
		assertEquals(m.getString(R.string.wb_obtainthemainspeakerright), toast());
		assertEquals(R.drawable.chair_userdata_cancle_btn, icon(m, R.id.top_im_mainUser_iv));
	}

	@Test
	public void observerMayNotApplyToSpeak() {
		MainMeetingActivity m = enter("observer", "1234", "产品周例会");
		click(m, R.id.top_im_sp);
		assertEquals(m.getString(R.string.wb_wbnoapplicationforpermissiontoattendSpeaker), toast());
		assertEquals(R.drawable.top_bar_audio_close, icon(m, R.id.top_im_sp_iv));
	}

	@Test
	public void presenterRoleAppliedForGotAndGivenUp() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// performClick is called directly instead of click() so the loading dialog can be checked
		// before the looper runs; idle() then completes the request and closes the dialog.
		m.findViewById(R.id.top_im_mainUser).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(m.getString(R.string.request_userdata),
				((TextView) waiting.findViewById(R.id.loading_tips)).getText().toString());
		idle();
		assertFalse(waiting.isShowing());
		assertEquals(m.getString(R.string.wb_obtainthemainspeakerright), toast());
		assertEquals(R.drawable.chair_userdata_cancle_btn, icon(m, R.id.top_im_mainUser_iv));
		// Once the local user holds the presenter role, its preview takes slot 0.
		assertTrue(tile(m, 0) instanceof LocalScreen);

		click(m, R.id.top_im_mainUser);
		assertEquals(m.getString(R.string.wb_abandonedtobepresenter), toast());
		assertEquals(R.drawable.chair_userdata_btn, icon(m, R.id.top_im_mainUser_iv));

		// made presenter while asked whether to apply: confirming leaves nothing waiting
		click(m, R.id.top_im_shareScreen);
		// Order matters here: the click opens the share confirmation first, and the role arrives
		// before the confirmation is answered, which is the case the last assertion checks.
		MeetingControl.becomePresenter(MeetingControl.localUserId());
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ownCameraOffAndOnAndSwitched() {
		// Preview sizes are set on camera 0 before entering, so the back camera offers 352x288 and
		// 640x480 but not 320x240; this decides the frame size checked at the end.
		Camera.open(0).getParameters().set("preview-size-values", "352x288,640x480");
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		LocalScreen local = m.videoScreenView.findLocalScreen();
		click(m, R.id.top_im_vedio);
		assertEquals(R.drawable.top_bar_sp_close, icon(m, R.id.top_im_vedio_iv));
		// Video off shows the tile frame's child at index 1, and video on sets it back to GONE.
		assertFalse(local.openVideo);
		assertEquals(View.VISIBLE, local.frameLayout.getChildAt(1).getVisibility());
		click(m, R.id.top_im_vedio);
		assertEquals(R.drawable.top_bar_sp, icon(m, R.id.top_im_vedio_iv));
		assertEquals(View.GONE, local.frameLayout.getChildAt(1).getVisibility());

		// The preview opened the front camera at id 1, and the tile's function button switches to
		// id 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, local.functionImageView.getVisibility());
		local.functionImageView.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// The back camera has no 320x240: with video off, its 352x288 frames give way to 352x288 placeholders.
		int[] sample = new int[1];
		VideoDevice device = VideoDevice.videoDevice;
		// The static sink is replaced to capture the written sample length. It is put back before
		// the assertion so that a failure cannot leave later tests with the capturing sink.
		VideoDevice.videoDevice = new VideoDevice() {
			@Override
			public void WriteVideoSample(double time, byte[] data, int length) {
				sample[0] = length;
			}
		};
		click(m, R.id.top_im_vedio);
		Camera camera = ReflectionHelpers.getField(local.localVideoView, "mCamera");
		// The fed buffer is 352*288*3/2 = 152064 bytes, and with video off the sink must receive
		// that same length.
		shadowOf(camera).invokePreviewCallback(new byte[352 * 288 * 3 / 2]);
		VideoDevice.videoDevice = device;
		assertEquals(352 * 288 * 3 / 2, sample[0]);
	}

	@Test
	@Config(shadows = PhoneWithoutCamera.class)
	public void noCameraIsForbidden() {
		// Clears the cameras registered before the test and, together with the throwing open,
		// leaves no usable camera. The forbidden toast is shown and the video button stays closed
		// even when clicked.
		ShadowCamera.clearCameraInfo();
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		assertTrue(ShadowToast.showedToast(m.getString(R.string.camera_forbidden)));
		assertEquals(R.drawable.top_bar_sp_close, icon(m, R.id.top_im_vedio_iv));
		click(m, R.id.top_im_vedio);
		assertEquals(R.drawable.top_bar_sp_close, icon(m, R.id.top_im_vedio_iv));
	}

	@Test
	public void gridsAndDataViewFollowTheChoice() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Each row gives the popup item id, its check mark id, the expected ScreenInfo.DisplayMode
		// and the expected number of grid children. Only mode 1 must move slot 0's frame into the
		// main area.
		int[][] choices = {{R.id.layout_square9, R.id.iv_check_9, 9, 3}, {R.id.layout_square6, R.id.iv_check_6, 6, 2},
				{R.id.layout_square1, R.id.iv_check_1, 1, 2}, {R.id.layout_square4, R.id.iv_check_4, 4, 2}};
		for (int[] c : choices) {
			click(m, R.id.top_im_switch);
			View item = popView(c[0]);
			assertEquals(View.VISIBLE, item.getRootView().findViewById(c[1]).getVisibility());
			// iv_check_0 is the data-view mark and stays hidden while a grid layout is chosen.
			assertEquals(View.INVISIBLE, item.getRootView().findViewById(R.id.iv_check_0).getVisibility());
			assertEquals(c[2], ScreenInfo.DisplayMode);
			assertEquals(c[3], ((android.view.ViewGroup) m.findViewById(R.id.gridView_main)).getChildCount());
			assertEquals(c[2] == 1, m.findViewById(R.id.mainRLayout) == tile(m, 0).frameLayout.getParent());
		}
		click(m, R.id.top_im_switch);
		View data = popView(R.id.layout_data);
		assertEquals(View.VISIBLE, data.getRootView().findViewById(R.id.iv_check_0).getVisibility());
		assertEquals(View.INVISIBLE, data.getRootView().findViewById(R.id.iv_check_4).getVisibility());
		assertEquals(2, m.currentMainState);
		assertEquals(View.GONE, visibility(m, R.id.gridView_main));
	}

	@Test
	public void dragSwapsTilesAndDoubleTapFillsTheScreen() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		BaseScreen presenter = tile(m, 0), own = tile(m, 1);
		// The render id is recorded to show that dragging moves the tile object rather than its
		// video. A 20 px move starts the drag, and lifting in cell (1,0) swaps the two tiles,
		// while the presenter keeps its video, render id and label.
		long render = presenter.rederId;
		touch(m, MotionEvent.ACTION_DOWN, cellX(0), cellY(0));
		touch(m, MotionEvent.ACTION_MOVE, cellX(0) + 20, cellY(0));
		touch(m, MotionEvent.ACTION_MOVE, cellX(1), cellY(0));
		touch(m, MotionEvent.ACTION_UP, cellX(1), cellY(0));
		assertEquals(own, tile(m, 0));
		assertEquals(presenter, tile(m, 1));
		assertTrue(presenter.openVideo);
		assertEquals(render, presenter.rederId);
		assertEquals("张主持", name(presenter));

		View area = m.findViewById(R.id.mainRLayout);
		// Two taps on the same cell act as a double tap and move that tile's frame into the main
		// area. A second double tap at its new position returns it to the grid, which again has
		// two children.
		tap(m, cellX(1), cellY(0));
		tap(m, cellX(1), cellY(0));
		assertEquals(area, presenter.frameLayout.getParent());
		tap(m, cellX(0), cellY(0));
		tap(m, cellX(0), cellY(0));
		assertFalse(area == presenter.frameLayout.getParent());
		assertEquals(2, ((android.view.ViewGroup) m.findViewById(R.id.gridView_main)).getChildCount());

		// The second press is on the own tile, lifted just across the border.
		tap(m, cellX(0), cellY(0));
		// After a normal first tap in cell (0,0), the second press lands 2 px left of the column
		// border and lifts 2 px right of it. The own tile in slot 0 still fills the screen, so the
		// press position decides the target.
		quickTap(m, ScreenInfo.vWidth - 2, ScreenInfo.vWidth + 2, cellY(0));
		assertEquals(area, own.frameLayout.getParent());
		tap(m, cellX(0), cellY(0));
		tap(m, cellX(0), cellY(0));

		// With nine tiles the screen's last rows are below the grid: a drag from there moves nothing.
		click(m, R.id.top_im_switch);
		popView(R.id.layout_square9);
		// With nine tiles, y = vHeight*3 lies past the third row, so the press is on no tile and
		// the slot assertions below show nothing moved.
		touch(m, MotionEvent.ACTION_DOWN, cellX(0), ScreenInfo.vHeight * 3);
		touch(m, MotionEvent.ACTION_MOVE, cellX(0) + 20, ScreenInfo.vHeight * 3);
		touch(m, MotionEvent.ACTION_UP, cellX(1), cellY(0));
		assertEquals(own, tile(m, 0));
		assertEquals(presenter, tile(m, 1));
	}

	/** Opens the attendee list unless it is open and clicks the "more" button of the row of nick. */
	private static void more(MainMeetingActivity m, String nick) {
		// The users button is clicked only while the popup is closed, so repeated calls reuse the
		// open list.
		if (!m.topToolView.attendeePopWindow.isShow()) {
			click(m, R.id.top_im_users);
		}
		ListView list = (ListView) m.topToolView.attendeePopWindow.getPopupWindow().getContentView()
				.findViewById(R.id.listview_user);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (nick.equals(((RoomUserInfo) list.getAdapter().getItem(i)).strNickName)) {
				// getView with a null convertView builds a row bound to position i, so the more
				// button can be clicked without that row being on screen.
				list.getAdapter().getView(i, null, list).findViewById(R.id.useritem_more).performClick();
				idle();
				return;
			}
		}
		// Reached only when no adapter row carries the nickname.
		throw new AssertionError("no row " + nick);
	}

	@Test
	public void participantCameraOpenedAndClosedFromMorePopupAndTile() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Makes a camera of user 102 available, which the more popup then offers to open.
		MeetingControl.camera(102, 0, 2);
		idle();
		more(m, "李明");
		assertEquals(m.getString(R.string.video_open), ((TextView) popView(R.id.tv_more_msg)).getText().toString());
		// Confirming puts user 102's video in slot 2, after the presenter and local tiles, and
		// registers stream 102/0 in ShadowMultiAVMP.
		popView(R.id.line_more);
		BaseScreen bob = tile(m, 2);
		assertEquals(102, bob.userId);
		assertEquals("李明", name(bob));
		assertTrue(ShadowMultiAVMP.streams.containsKey("102/0"));

		more(m, "李明");
		assertEquals(m.getString(R.string.video_close), ((TextView) popView(R.id.tv_more_msg)).getText().toString());
		popView(R.id.line_more);
		// Closing frees the tile, which drops its userId to 0 while the tile object stays in slot
		// 2.
		assertEquals(0, bob.userId);

		more(m, "李明");
		popView(R.id.line_more);
		assertEquals(102, bob.userId);
		// Reopened from the popup, the video can also be closed with the tile's own function
		// button. That removes the stream and hides the label.
		bob.functionImageView.performClick();
		assertEquals(0, bob.userId);
		assertFalse(ShadowMultiAVMP.streams.containsKey("102/0"));
		assertEquals(View.GONE, bob.infoTextView.getVisibility());

		m.topToolView.attendeePopWindow.dismissPop();
		// After the presenter-role click, choosing more on the local user's own row gives the
		// local-video toast instead of opening a tile.
		click(m, R.id.top_im_mainUser);
		more(m, "测试用户");
		popView(R.id.line_more);
		assertEquals(m.getString(R.string.userl_title_lsLocalVideo), toast());
	}

	@Test
	public void newPresenterVideoComesToTheMainTile() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		MeetingControl.camera(103, 0, 2);
		// Once user 103 has a camera and then becomes presenter, that video moves into slot 0 with
		// its stream registered.
		MeetingControl.becomePresenter(103);
		idle();
		assertEquals(103, tile(m, 0).userId);
		assertEquals("王芳", name(tile(m, 0)));
		assertTrue(ShadowMultiAVMP.streams.containsKey("103/0"));
		assertFalse(m.videoScreenView.isOpenVideo(101));
	}

	@Test
	public void meetingInfoShowsRoomRoleAndOnlineCount() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		click(m, R.id.top_im_menu);
		popView(R.id.layout_info);
		// The info screen updates the online count as the room changes: 4 on entry, 5 after user
		// 104 joins room 1001, and 4 again after user 102 leaves, each read after draining the
		// looper.
		Activity info = next();
		assertEquals("产品周例会", ((TextView) info.findViewById(R.id.tv_meet_value)).getText().toString());
		assertEquals("1001", ((TextView) info.findViewById(R.id.tv_meet_id)).getText().toString());
		assertEquals(m.getString(R.string.metting_roletype2), ((TextView) info.findViewById(R.id.tv_user_role)).getText().toString());
		assertEquals("4", ((TextView) info.findViewById(R.id.tv_online_num)).getText().toString());
		MeetingControl.userJoins(1001, 104, "赵强", 2);
		idle();
		assertEquals("5", ((TextView) info.findViewById(R.id.tv_online_num)).getText().toString());
		MeetingControl.userLeaves(102);
		idle();
		assertEquals("4", ((TextView) info.findViewById(R.id.tv_online_num)).getText().toString());
	}

	@Test
	public void backAndSureLeavesAndNoRejoinIsOffered() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Cancelling keeps the meeting open. Confirming finishes it without starting another
		// screen, and such a normal exit leaves the next login with no rejoin to offer.
		backAnd(m, DialogInterface.BUTTON_POSITIVE);
		assertFalse(m.isFinishing());
		backAnd(m, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(m.isFinishing());
		assertNull(next());
		ShadowAlertDialog.reset();
		restart();
		start(LoginActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void kickedClosedDroppedAndSessionClosed() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Reconnecting shows the net-breaks loading dialog, and reconnected closes it without
		// ending the meeting. A kick afterwards finishes the activity with the kick toast.
		MeetingControl.reconnecting();
		idle();
		Dialog broken = ShadowDialog.getLatestDialog();
		assertTrue(broken.isShowing());
		assertEquals(m.getString(R.string.net_breaks), ((TextView) broken.findViewById(R.id.loading_tips)).getText().toString());
		MeetingControl.reconnected();
		idle();
		assertFalse(broken.isShowing());
		assertFalse(m.isFinishing());

		MeetingControl.kickLocalUser(101);
		idle();
		assertEquals(m.getString(R.string.kick_self), toast());
		assertTrue(m.isFinishing());
	}

	@Test
	public void closedRoomAndClosedSession() {
		MainMeetingActivity m = enter("test", "1234", "产品周例会");
		// Closing the room finishes the meeting with a toast. A dropped session also finishes it,
		// but unlike a confirmed exit, the next login offers to rejoin the room.
		MeetingControl.closeRoom(0);
		idle();
		assertEquals(m.getString(R.string.close_room), toast());
		assertTrue(m.isFinishing());

		m = enter("test", "1234", "产品周例会");
		MeetingControl.dropSession();
		idle();
		assertTrue(m.isFinishing());
		ShadowAlertDialog.reset();
		restart();
		start(LoginActivity.class);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("产品周例会"));
	}
}
