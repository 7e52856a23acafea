// Stand-in for the native meeting library (test only): remote video renders. A render gets an id
// and its notify hears OnVideoRenderNotify(user, id) after the call returns; nothing is decoded.
package com.drabefen.fastmeeting.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import com.drabefen.fastmeeting.nativeClass.VideoRenderManager;
import com.drabefen.fastmeeting.nativeClass.VideoRenderNotify;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VideoRenderManager.class)
public class ShadowVideoRenderManager {
  /** Render id to user id, for assertions. */
  public static final Map<Long, Long> renders = new HashMap<>();
  private static long next = 1;

  @Implementation
  protected long AddRemoteRender(long user, byte ch, SurfaceView view, VideoRenderNotify notify) {
    long id;
    synchronized (renders) { renders.put(id = next++, user); }
    if (notify != null) Bus.run(() -> notify.OnVideoRenderNotify(user, id));
    return id;
  }

  @Implementation
  protected void RemoveRemoteRender(long id) {
    synchronized (renders) { renders.remove(id); }
  }

  @Implementation
  protected Bitmap GetRemoteRenderPicture(long id) {
    synchronized (renders) { if (!renders.containsKey(id)) return null; }
    Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.DKGRAY);
    return b;
  }

  /** Nothing is drawn, so a paused render only keeps its id. */
  @Implementation protected void PauseRender(long id, boolean pause) {}
}
