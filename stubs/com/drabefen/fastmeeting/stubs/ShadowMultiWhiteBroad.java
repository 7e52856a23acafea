// Stand-in for the native meeting library (test only): the whiteboard engine. Boards, pages and
// strokes are kept here; a board opened by the local client or by the far side (MeetingControl)
// is announced with OnAddWB, OnSelectWB, SetTotalPage and SetCurPage, posted to the notify given
// to Init. Closing the selected board selects the newest one left, announced with OnSelectWB.
// DrawImage paints the current page onto the caller's canvas: white, the board name and
// page number, the picture of a local image, and the strokes in their colours.
package com.drabefen.fastmeeting.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroadNotify;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MultiWhiteBroad.class)
public class ShadowMultiWhiteBroad {
  static final int PEN = 1, ERASER = 2; // the app's ToolIndex values

  /** A stroke: colour as the app sends it (ABGR), width and points relative to the page size. */
  static final class Stroke {
    int abgr;
    float width;
    final List<float[]> points = new ArrayList<>();
  }

  static final class Board {
    long id;
    String name;
    int total = 1, cur = 1;
    Bitmap image;
    final List<List<Stroke>> pages = new ArrayList<>();
    int tool, abgr = 0xFF000000, width = 7;
    Stroke drawing;
    float[] lastErase;
    float viewW = 1, viewH = 1, zoom = 1, offX, offY; // offsets relative to the view size
  }

  static final Map<Long, Board> boards = new LinkedHashMap<>();
  static int handle;
  static long nextId = 1;
  static long selected; // the board last announced with OnSelectWB
  static int made; // boards OpenNew has made, for their default names
  static String defaultName = "", parentGuid = "";

  public static synchronized void reset() {
    boards.clear();
    handle = 0;
    nextId = 1;
    selected = 0;
    made = 0;
    defaultName = parentGuid = "";
  }

  static synchronized Board board(long id) { return boards.get(id); }

  private static void post(Bus.Call<MultiWhiteBroadNotify> call) {
    if (handle != 0) Bus.post(handle, call);
  }

  /** Adds a board (state first) and posts what the app hears of a new board. */
  static synchronized long open(String name, int pages, Bitmap image) {
    Board b = new Board();
    b.id = nextId++;
    b.name = name;
    b.total = Math.max(1, pages);
    b.image = image;
    for (int i = 0; i < b.total; i++) b.pages.add(new ArrayList<>());
    boards.put(b.id, b);
    long id = selected = b.id;
    int total = b.total;
    post(n -> n.OnAddWB(id, name, 0));
    post(n -> n.OnSelectWB(id));
    post(n -> n.SetTotalPage(id, total));
    post(n -> n.SetCurPage(id, 1));
    return id;
  }

  static synchronized long newBoard() {
    return open(defaultName + " " + (++made), 1, null);
  }

  /** A document of the server's tree; an unknown one gives FileRecvError. */
  static synchronized long openDocument(WFILELISTITEM item) {
    WFILELISTITEM f = null;
    synchronized (Server.class) {
      for (WFILELISTITEM w : Server.files) if (item != null && w.guidFile.equals(item.guidFile)) f = w;
    }
    long id = nextId;
    post(n -> n.StartLoadNotify(id));
    if (f == null || f.wFileType == 0 || f.wFileType >= 4) {
      nextId++;
      post(n -> n.FileRecvError(0, id));
      return 0;
    }
    open(f.wszFileDisplayName, (int) f.wSubFileCount, null);
    String file = f.wszFileName;
    post(n -> n.FinishLoadNotify(id, file));
    return id;
  }

  static synchronized void setPage(long id, int page) {
    Board b = board(id);
    if (b == null || page < 1 || page > b.total) return;
    b.cur = page;
    post(n -> n.SetCurPage(id, page));
    post(n -> n.UpdateRect(id, new Rect(), true));
  }

  @Implementation
  protected int Init(MultiWhiteBroadNotify notify, String libPath) {
    synchronized (ShadowMultiWhiteBroad.class) { return handle = Bus.register(notify); }
  }

  @Implementation
  protected void Destory(int id) {
    Bus.destroy(id);
    synchronized (ShadowMultiWhiteBroad.class) { if (handle == id) handle = 0; }
  }

  @Implementation protected void SetParentGuid(String guid) { parentGuid = guid; }

  @Implementation protected void SetDefaultWBName(long wbID, String name) { defaultName = name; }

  @Implementation protected long OpenNew() { return newBoard(); }

  @Implementation
  protected long OpenFromLocal(String path) {
    Bitmap image = BitmapFactory.decodeFile(path);
    if (image == null) return 0;
    return open(new File(path).getName(), 1, image);
  }

  @Implementation protected long OpenFromSvr(WFILELISTITEM item) { return openDocument(item); }

  @Implementation
  protected void CloseWB(long id) {
    long next = 0;
    synchronized (ShadowMultiWhiteBroad.class) {
      if (boards.remove(id) == null) return;
      if (id == selected) for (long left : boards.keySet()) selected = next = left;
    }
    post(n -> n.OnCloseWB(id));
    if (next != 0) {
      long shown = next;
      post(n -> n.OnSelectWB(shown));
    }
  }

  @Implementation
  protected void SelectWB(long id) {
    synchronized (ShadowMultiWhiteBroad.class) {
      if (!boards.containsKey(id)) return;
      selected = id;
    }
    post(n -> n.OnSelectWB(id));
  }

  @Implementation protected void SetCurrPage(long id, int page) { setPage(id, page); }

  @Implementation
  protected int GetCurrPage(long id) {
    Board b = board(id);
    return b == null ? 0 : b.cur;
  }

  @Implementation
  protected int GetTotalPage(long id) {
    Board b = board(id);
    return b == null ? 0 : b.total;
  }

  @Implementation
  protected void SelectTool(long id, int tool) {
    Board b = board(id);
    if (b != null) b.tool = tool;
  }

  @Implementation
  protected void SetColor(long id, int abgr) {
    Board b = board(id);
    if (b != null) b.abgr = abgr;
  }

  @Implementation
  protected void SetLineWidth(long id, int width) {
    Board b = board(id);
    if (b != null) b.width = width;
  }

  @Implementation
  protected void SizeChanged(long id, Rect rect) {
    Board b = board(id);
    if (b != null && rect.width() > 0 && rect.height() > 0) {
      b.viewW = rect.width();
      b.viewH = rect.height();
    }
  }

  /** A view point to page coordinates (0..1), undoing zoom and move. */
  private static float[] toPage(Board b, int x, int y) {
    return new float[] {(x / b.viewW - b.offX) / b.zoom, (y / b.viewH - b.offY) / b.zoom};
  }

  @Implementation
  protected void TouchDown(long id, int x, int y) {
    synchronized (ShadowMultiWhiteBroad.class) {
      Board b = boards.get(id);
      if (b == null) return;
      b.drawing = null;
      if (b.tool == PEN) {
        b.drawing = new Stroke();
        b.drawing.abgr = b.abgr;
        b.drawing.width = b.width / b.viewW;
        b.drawing.points.add(toPage(b, x, y));
      } else if (b.tool == ERASER) {
        erase(b, b.lastErase = toPage(b, x, y), null);
      }
    }
    post(n -> n.UpdateRect(id, new Rect(), false));
  }

  @Implementation
  protected void TouchMove(long id, int x, int y) { touch(id, x, y, false); }

  @Implementation
  protected void TouchUp(long id, int x, int y) { touch(id, x, y, true); }

  private void touch(long id, int x, int y, boolean up) {
    synchronized (ShadowMultiWhiteBroad.class) {
      Board b = boards.get(id);
      if (b == null) return;
      float[] p = toPage(b, x, y);
      if (b.tool == PEN && b.drawing != null) {
        b.drawing.points.add(p);
        if (up) {
          b.pages.get(b.cur - 1).add(b.drawing);
          b.drawing = null;
        }
      } else if (b.tool == ERASER) {
        erase(b, p, b.lastErase);
        b.lastErase = up ? null : p;
      }
    }
    post(n -> n.UpdateRect(id, new Rect(), false));
  }

  /** Removes the strokes of the current page that the eraser (from a to p) passes over. */
  private static void erase(Board b, float[] p, float[] a) {
    float r = 12 / b.viewW;
    List<Stroke> page = b.pages.get(b.cur - 1);
    for (int i = page.size() - 1; i >= 0; i--) {
      List<float[]> pts = page.get(i).points;
      boolean hit = false;
      for (int k = 0; k < pts.size() && !hit; k++) {
        float[] s = pts.get(k), e = pts.get(Math.min(k + 1, pts.size() - 1));
        hit = dist(p, s, e) < r || a != null && crosses(a, p, s, e);
      }
      if (hit) page.remove(i);
    }
  }

  private static float dist(float[] p, float[] s, float[] e) {
    float dx = e[0] - s[0], dy = e[1] - s[1];
    float len = dx * dx + dy * dy;
    float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - s[0]) * dx + (p[1] - s[1]) * dy) / len));
    float x = s[0] + t * dx - p[0], y = s[1] + t * dy - p[1];
    return (float) Math.sqrt(x * x + y * y);
  }

  private static boolean crosses(float[] a, float[] b, float[] c, float[] d) {
    float d1 = side(c, d, a), d2 = side(c, d, b), d3 = side(a, b, c), d4 = side(a, b, d);
    return d1 * d2 < 0 && d3 * d4 < 0;
  }

  private static float side(float[] s, float[] e, float[] p) {
    return (e[0] - s[0]) * (p[1] - s[1]) - (e[1] - s[1]) * (p[0] - s[0]);
  }

  @Implementation
  protected void ZoomViewSize(long id, int offX, int offY) {
    Board b = board(id);
    if (b == null) return;
    b.zoom = Math.max(0.5f, Math.min(4f, b.zoom * (1 + (offX + offY) / (b.viewW + b.viewH))));
  }

  @Implementation
  protected void MoveViewPos(long id, int x0, int y0, int x1, int y1) {
    Board b = board(id);
    if (b == null) return;
    b.offX += (x1 - x0) / b.viewW;
    b.offY += (y1 - y0) / b.viewH;
  }

  @Implementation
  protected void ResetZoom(long id) {
    Board b = board(id);
    if (b == null) return;
    b.zoom = 1;
    b.offX = b.offY = 0;
  }

  @Implementation
  protected void DrawImage(long id, Canvas canvas, Rect rect) {
    Board b;
    List<Stroke> strokes = new ArrayList<>();
    synchronized (ShadowMultiWhiteBroad.class) {
      b = boards.get(id);
      if (b == null || rect.width() <= 0 || rect.height() <= 0) return;
      strokes.addAll(b.pages.get(b.cur - 1));
      if (b.drawing != null) strokes.add(b.drawing);
    }
    float w = rect.width(), h = rect.height();
    canvas.save();
    canvas.clipRect(rect);
    canvas.translate(rect.left + b.offX * w, rect.top + b.offY * h);
    canvas.scale(b.zoom, b.zoom);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    canvas.drawRect(0, 0, w, h, paint);
    if (b.image != null) {
      float s = Math.min(w / b.image.getWidth(), h / b.image.getHeight());
      float iw = b.image.getWidth() * s, ih = b.image.getHeight() * s;
      canvas.drawBitmap(b.image, null, new RectF((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2), null);
    }
    paint.setColor(Color.DKGRAY);
    paint.setTextSize(Math.max(8, h / 16));
    canvas.drawText(b.name, h / 32, h / 32 + paint.getTextSize(), paint);
    String page = b.cur + "/" + b.total;
    canvas.drawText(page, w - paint.measureText(page) - h / 32, h - h / 32, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    for (Stroke s : strokes) {
      int c = s.abgr; // ABGR as the app sends it, back to ARGB
      paint.setColor((c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >> 16) & 0xFF));
      paint.setStrokeWidth(Math.max(1, s.width * w));
      Path path = new Path();
      for (int i = 0; i < s.points.size(); i++) {
        float[] p = s.points.get(i);
        if (i == 0) path.moveTo(p[0] * w, p[1] * h);
        else path.lineTo(p[0] * w, p[1] * h);
      }
      if (s.points.size() == 1) path.lineTo(s.points.get(0)[0] * w + 0.1f, s.points.get(0)[1] * h);
      canvas.drawPath(path, paint);
    }
    canvas.restore();
  }
}
