// Stand-in for the native meeting library (test only): the login and network caches (seeded from
// the config store), the current room and the room's files.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomConfig;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {
  private static LoginParam login;
  private static NetworkParam net;
  /** The room chosen by setCurrentRoomInfoByRoomID (what the next startup enters). */
  static long roomId;
  /** The last applied video params, for assertions. */
  public static VideoParam appliedVideo;

  @Resetter
  public static synchronized void reset() {
    login = null;
    net = null;
    roomId = 0;
    appliedVideo = null;
    stoppedAudio.clear();
  }

  static synchronized LoginParam login() {
    return login != null ? Obj.copy(login) : ShadowConfConfig.login();
  }

  static synchronized NetworkParam net() {
    return net != null ? Obj.copy(net) : ShadowConfConfig.net();
  }

  @Implementation protected boolean init(String src, String save) { return true; }

  @Implementation
  protected void setLoginInfoToCache(LoginParam p) {
    synchronized (ShadowConfDataContainer.class) { if (p != null) login = Obj.copy(p); }
  }

  @Implementation protected LoginParam getLoginInfoFromCache() { return login(); }

  @Implementation protected void saveLoginParamFromCache() { ShadowConfConfig.writeLogin(login()); }

  @Implementation
  protected void setLoginNetworkParamToCache(NetworkParam p) {
    synchronized (ShadowConfDataContainer.class) { if (p != null) net = Obj.copy(p); }
  }

  @Implementation protected NetworkParam getLoginNetworkParamFromCache() { return net(); }

  @Implementation protected RoomInfo getCurrentRoomInfo() { return Server.currentRoomInfo(); }

  @Implementation
  protected void setCurrentRoomInfoByRoomID(long id) {
    synchronized (ShadowConfDataContainer.class) { roomId = id; }
  }

  @Implementation
  protected RoomConfig getRoomConfig() {
    return Server.roomConfig(ShadowConfConfig.client().config);
  }

  @Implementation protected void exitMeetingRoom() { Server.exitRoom(); }

  @Implementation
  protected void ApplyVideoParam(VideoParam p) {
    synchronized (ShadowConfDataContainer.class) { appliedVideo = Obj.copy(p); }
  }

  @Implementation protected WFILELISTITEM[] getRoomFileList() { return Server.files(); }

  /** Users whose audio the client stopped receiving. */
  public static final Set<Long> stoppedAudio = Collections.synchronizedSet(new HashSet<Long>());

  @Implementation protected void stopRecvUserAudio(long id) { stoppedAudio.add(id); }

  @Implementation protected void startRecvUserAudio(long id) { stoppedAudio.remove(id); }
}
