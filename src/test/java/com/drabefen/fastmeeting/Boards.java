package com.drabefen.fastmeeting;

import static com.drabefen.fastmeeting.Flow.click;
import static com.drabefen.fastmeeting.Flow.enterRoom;
import static com.drabefen.fastmeeting.Flow.idle;
import static com.drabefen.fastmeeting.Flow.signIn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.net.Uri;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.wb.CWBPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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

	private static ShadowActivity.IntentForResult asked;

	/** The screen the meeting started for a result, brought up. */
	public static Activity child(Activity meeting) {
		asked = shadowOf(meeting).getNextStartedActivityForResult();
		return Flow.next();
	}

	/** The child screen finished: its result goes back to the meeting. */
	public static void returnTo(Activity meeting, Activity child) {
		shadowOf(meeting).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Taps the list row that shows text. */
	public static void tapRow(Activity screen, String text) {
		View view = Flow.findText(screen.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no row shows " + text);
		}
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/** The texts of the rows of a list, in order. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(texts(list.getChildAt(i)));
		}
		return out;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** From the share menu, opens a document of the tree (folder rows first, then the file). */
	public static void openDocument(MainMeetingActivity meeting, String... path) {
		share(meeting, R.id.layout_share_document);
		Activity documents = child(meeting);
		for (String row : path) {
			tapRow(documents, row);
		}
		returnTo(meeting, documents);
	}

	/** Writes a 240x160 PNG of one colour with a white square in the middle, then pad zero bytes. */
	public static File image(String name, int color, int pad) {
		Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		new Canvas(bitmap).drawRect(100, 60, 140, 100, new android.graphics.Paint());
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.write(new byte[pad]);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** The gallery the meeting opened returns the file, as a document provider's content URI. */
	public static void pick(Activity meeting, File file) {
		ShadowActivity.IntentForResult asked = shadowOf(meeting).getNextStartedActivityForResult();
		Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + file.getName().hashCode());
		shadowOf(meeting.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(meeting).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** The device's media store, as far as a camera intent needs it: a scanned file gets a content URI. */
	public static class MediaStoreProvider extends ContentProvider {
		private final List<File> files = new ArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			files.add(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
