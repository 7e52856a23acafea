// Stand-in for the native meeting library (test only): NoneConfState talks to the stand-in server.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.NoneConfState;
import com.drabefen.fastmeeting.nativeClass.NoneConfStateNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NoneConfState.class)
public class ShadowNoneConfState {
  private int handle;

  @Implementation protected int SetUICallBack(NoneConfStateNotify notify) { return handle = Bus.register(notify); }

  @Implementation protected void Destory(int id) { Bus.destroy(id); }
}
