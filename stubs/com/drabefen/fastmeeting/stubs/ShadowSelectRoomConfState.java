// Stand-in for the native meeting library (test only): SelectRoomConfState talks to the stand-in server.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.SelectRoomConfState;
import com.drabefen.fastmeeting.nativeClass.SelectRoomConfStateNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SelectRoomConfState.class)
public class ShadowSelectRoomConfState {
  private int handle;

  @Implementation protected int SetUICallBack(SelectRoomConfStateNotify notify) { return handle = Bus.register(notify); }

  @Implementation protected void Destory(int id) { Bus.destroy(id); }

  @Implementation protected void SelectRoom() { Server.selectRoom(handle); }
}
