// Stand-in for the native meeting library (test only): the screen-share viewer. Start records the
// user and view and posts OnVncViewMPNotify(1, 0) once (the first picture came); nothing is decoded.
package com.drabefen.fastmeeting.stubs;

import android.graphics.Rect;
import android.view.SurfaceView;
import com.drabefen.fastmeeting.nativeClass.VncViewMP;
import com.drabefen.fastmeeting.nativeClass.VncViewMPNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VncViewMP.class)
public class ShadowVncViewMP {
  /** The user whose screen is viewed, 0 when none. */
  public static volatile long viewing;
  static volatile SurfaceView view;
  static volatile Rect rect = new Rect();

  public static void reset() {
    viewing = 0;
    view = null;
    rect = new Rect();
  }

  @Implementation
  protected int StartVncViewMP(long user, SurfaceView hWnd, VncViewMPNotify notify) {
    viewing = user;
    view = hWnd;
    if (notify != null) Bus.run(() -> { if (viewing == user) notify.OnVncViewMPNotify(1, 0); });
    return 0;
  }

  @Implementation protected void StopVncViewMP() { viewing = 0; }

  @Implementation protected void SetView(SurfaceView v) { view = v; }

  @Implementation protected void SetViewRect(Rect r) { rect = new Rect(r); }

  @Implementation protected Rect GetViewRect() { return new Rect(rect); }

  @Implementation protected void MoveViewPos(int left, int top, int width, int height) {}

  @Implementation protected void ZoomViewSize(int left, int top, int width, int height) {}
}
