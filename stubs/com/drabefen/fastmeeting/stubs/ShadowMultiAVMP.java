// Stand-in for the native meeting library (test only): receiving a remote user's media. The
// streams being received are kept ("user/media" to paused or not); nothing is decoded.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.MultiAVMP;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MultiAVMP.class)
public class ShadowMultiAVMP {
  /** "user/media" of each stream received, to whether it is paused, for assertions. */
  public static final Map<String, Boolean> streams = new HashMap<>();

  @Implementation
  protected void StartRecvMedia(long user, byte type, byte media, long render) {
    synchronized (streams) { streams.put(user + "/" + media, false); }
  }

  @Implementation
  protected void StopRecvMedia(long user, byte type, byte media) {
    synchronized (streams) { streams.remove(user + "/" + media); }
  }

  @Implementation
  protected void PauseRecvMedia(long user, byte type, byte media, boolean pause) {
    synchronized (streams) { if (streams.containsKey(user + "/" + media)) streams.put(user + "/" + media, pause); }
  }
}
