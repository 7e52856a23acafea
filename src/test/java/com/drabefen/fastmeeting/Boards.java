package com.drabefen.fastmeeting;

import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.signIn;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.wb.CWBPage;

import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The whiteboard screens as a user drives them: presenter role, share menu, touches, pictures. */
public final class Boards {
	private Boards() {
	}

	/** Signs in as test/1234 and enters room 1001 (产品周例会). */
	public static MainMeetingActivity meeting() {
		return (MainMeetingActivity) enterRoom(signIn("test", "1234"), "产品周例会");
	}

	/** Presses the dialog button (the app's "sure" is the negative one). */
	public static void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	/** In the meeting, as attendee: the share button asks for the presenter role; "sure" asks. */
	public static MainMeetingActivity presenter() {
		MainMeetingActivity meeting = meeting();
		click(meeting, R.id.top_im_shareScreen);
		press(DialogInterface.BUTTON_NEGATIVE);
		return meeting;
	}

	/** Opens the share menu and picks an entry (layout_share_white, _document, ...). */
	public static void share(MainMeetingActivity meeting, int entry) {
		click(meeting, R.id.top_im_shareScreen);
		popup(entry);
	}

	/** Clicks a view of the pop-up window shown last. */
	public static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
				.performClick();
		idle();
	}

	/** The page shown on the meeting's whiteboard area. */
	public static CWBPage page(MainMeetingActivity meeting) {
		return find(meeting.findViewById(R.id.mainWBLayout));
	}

	private static CWBPage find(View view) {
		if (view instanceof CWBPage) {
			return (CWBPage) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CWBPage page = find(((ViewGroup) view).getChildAt(i));
				if (page != null) {
					return page;
				}
			}
		}
		return null;
	}

	/** One finger: down at the first point, moves through the others, up at the last. */
	public static void drag(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(view, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(view, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		idle();
	}

	private static void touch(View view, long t, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Two fingers spread from (x, y) +-from to +-to on both axes. */
	public static void pinch(View view, float x, float y, float from, float to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[1].id = 1;
		touch(view, t, MotionEvent.ACTION_DOWN, x - from, y - from);
		float[] steps = {from, (from + to) / 2, to};
		for (int i = 0; i < steps.length; i++) {
			MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
			a.x = x - steps[i];
			a.y = y - steps[i];
			b.x = x + steps[i];
			b.y = y + steps[i];
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 2, props,
					new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		touch(view, t, MotionEvent.ACTION_UP, x - to, y - to);
		idle();
	}

	/** What the view shows (needs @GraphicsMode(NATIVE)); also written to /tmp/name.png. */
	public static Bitmap picture(View view, String name) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return bitmap;
	}
}
