// Stand-in for the native meeting library (test only): the meeting room, answered by the stand-in
// server. Argument orders follow the app's callers: UserAudioState(id, 0, state),
// UserVideoState(id, channel, state), UserDataState(id, state), ChatMsg(from, to or 0, text).
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfState;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfStateNotify;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MeetingRoomConfState.class)
public class ShadowMeetingRoomConfState {
  @Implementation
  protected int SetUICallBack(MeetingRoomConfStateNotify notify) { return Bus.register(notify); }

  @Implementation protected void Destory(int id) { Bus.destroy(id); }

  @Implementation protected void StartMainMeetingRoom() {}

  @Implementation protected void InitComplete() { Server.initComplete(); }

  @Implementation protected void ExitMainMeetingRoom() { Server.exitRoom(); }

  @Implementation protected void ReqOfflines() { Server.reqOfflines(); }

  @Implementation protected void ChatMsg(long from, long to, String text) { Server.chat(from, to, text); }

  @Implementation protected void UserAudioState(long id, byte zero, byte state) { Server.audio(id, state); }

  @Implementation protected void UserVideoState(long id, byte ch, byte state) { Server.video(id, ch, state); }

  @Implementation protected void UserDataState(long id, byte state) { Server.data(id, state); }

  /** The presenter's window state: the room keeps it for the others (no other client here). */
  @Implementation
  protected void WndState(RoomWndState state, RECORD_VIDEOITEMPOS[] pos, boolean presented) {
    Server.wndState(state);
  }
}
