// Stand-in for the native meeting library (test only): StartupRoomConfState talks to the stand-in server.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.StartupRoomConfState;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfStateNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StartupRoomConfState.class)
public class ShadowStartupRoomConfState {
  private int handle;

  @Implementation protected int SetUICallBack(StartupRoomConfStateNotify notify) { return handle = Bus.register(notify); }

  @Implementation protected void Destory(int id) { Bus.destroy(id); }

  @Implementation protected void StartupMeetingRoom() { Server.startup(handle); }

  @Implementation protected void StartupMeetingRoomWhenUserSelectedRoom() { Server.startup(handle); }

  @Implementation protected void StartupMeetingRoomWhenInputRoomPassWord() { Server.startup(handle); }

  @Implementation protected void StartupMeetingRoomWhenUpdateLater() { Server.updateLater(handle); }
}
