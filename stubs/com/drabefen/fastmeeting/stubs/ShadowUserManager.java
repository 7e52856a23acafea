// Stand-in for the native meeting library (test only): the users of the current (or last) room.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.UserManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserManager.class)
public class ShadowUserManager {
  @Implementation protected long GetUserCount() { return Server.count(false); }

  @Implementation protected long GetOnlineUserCount() { return Server.count(true); }

  @Implementation protected RoomUserInfo GetUser(long id) { return Server.user(id); }

  @Implementation protected RoomUserInfo GetUserByUserName(String name) { return Server.userByName(name); }

  @Implementation protected RoomUserInfo GetLocalUser() { return Server.user(Server.localId); }

  @Implementation protected long GetLocalUserID() { return Server.localId; }

  @Implementation protected boolean ModifyUser(long id, RoomUserInfo info) { return Server.modify(id, info); }
}
