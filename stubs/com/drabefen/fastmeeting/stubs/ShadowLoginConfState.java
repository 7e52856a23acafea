// Stand-in for the native meeting library (test only): LoginConfState talks to the stand-in server.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.LoginConfState;
import com.drabefen.fastmeeting.nativeClass.LoginConfStateNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LoginConfState.class)
public class ShadowLoginConfState {
  private int handle;

  @Implementation protected int SetUICallBack(LoginConfStateNotify notify) { return handle = Bus.register(notify); }

  @Implementation protected void Destory(int id) { Bus.destroy(id); }

  @Implementation protected void CheakUpdate() { Server.checkUpdate(handle); }

  @Implementation protected void LoginServer() { Server.login(handle); }
}
