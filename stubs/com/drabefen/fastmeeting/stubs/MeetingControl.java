// Stand-in for the meeting server (test only): what a test or a run uses to act as the far side.
// Every event changes the server's state first and then posts the callbacks to the main looper;
// idle the main looper to deliver them.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MeetingControl {
  private MeetingControl() {}

  /** Fresh server data from the file, no session, no callback handles. */
  public static void reset() {
    Bus.reset();
    Server.reset();
    synchronized (ShadowVideoRenderManager.renders) { ShadowVideoRenderManager.renders.clear(); }
    synchronized (ShadowMultiAVMP.streams) { ShadowMultiAVMP.streams.clear(); }
    ShadowMultiWhiteBroad.reset();
    ShadowVncViewMP.reset();
  }

  /** A newer client is released; clients from minVersion on may put the update off. */
  public static void releaseVersion(String version) {
    synchronized (Server.class) { Server.version = version; }
  }

  /** The server lists only this room. */
  public static void onlyRoom(long roomId) {
    synchronized (Server.class) { Server.rooms.keySet().retainAll(Collections.singleton(roomId)); }
  }

  /** The local user's id in the room (0 before the first room). */
  public static long localUserId() { return Server.localId; }

  /** The room the local client is in, or 0. */
  public static long currentRoomId() {
    synchronized (Server.class) { return Server.room == null ? 0 : Server.room.id; }
  }

  /** Chat messages the client sent, as {from, to, text}. */
  public static List<Object[]> sentChats() {
    synchronized (Server.class) { return new ArrayList<>(Server.sentChats); }
  }

  /** The connection to the server breaks: the meeting screen gets OnSessionClosed. */
  public static void dropSession() {
    long sid;
    synchronized (Server.class) {
      sid = Server.sessionId;
      Server.exitRoom();
      Server.account = null;
    }
    Server.toMeeting(n -> n.OnSessionClosed(sid));
  }

  /** The connection is lost and being re-established (the app shows its net_breaks dialog). */
  public static void reconnecting() {
    long sid = Server.sessionId;
    Server.toMeeting(n -> n.OnSessionReconnecting(sid));
  }

  public static void reconnected() {
    long sid = Server.sessionId;
    Server.toMeeting(n -> n.OnSessionReconnected(sid));
  }

  /** The chair closes the local user's room: everyone in it goes offline. */
  public static void closeRoom(int reason) {
    synchronized (Server.class) {
      if (Server.room == null) return;
      for (RoomUserInfo u : Server.room.users.values()) u.bUserState = 1;
      Server.room = null;
    }
    Server.toMeeting(n -> n.OnCloseRoom(reason));
  }

  /** The chair (kickerId) kicks the local user out. */
  public static void kickLocalUser(long kickerId) {
    Server.exitRoom();
    Server.toMeeting(n -> n.OnUserKicked(kickerId));
  }

  /** A participant (new, or one of the file's) comes online in room roomId. */
  public static void userJoins(long roomId, long id, String nick, int right) {
    RoomUserInfo copy;
    synchronized (Server.class) {
      Server.Room r = Server.rooms.get(roomId);
      if (r == null) return;
      RoomUserInfo u = r.users.get(id);
      if (u == null) r.users.put(id, u = Server.newUser(id, nick, nick, (byte) right, 1, 1));
      u.bUserState = 0;
      if (r != Server.room) return;
      copy = Obj.copy(u);
    }
    Server.toMeeting(n -> n.OnUserEnter(copy));
  }

  /** A participant leaves the local user's room (GetUser still finds them, offline). */
  public static void userLeaves(long id) {
    synchronized (Server.class) {
      RoomUserInfo u = Server.room == null ? null : Server.room.users.get(id);
      if (u == null || id == Server.localId) return;
      u.bUserState = 1;
      u.bDataState = 0;
      u.audioChannel.bState = 0;
    }
    Server.toMeeting(n -> n.OnUserLeave(id));
  }

  /** A participant sends a chat message (to = 0 for everyone, or the local user's id). */
  public static void chat(long from, long to, String text) {
    Server.toMeeting(n -> n.OnChatMsg(from, to, 0, text));
  }

  /** A participant of the local user's room turns camera ch on (2) or off (0). */
  public static void camera(long id, int ch, int state) {
    synchronized (Server.class) {
      RoomUserInfo u = Server.room == null ? null : Server.room.users.get(id);
      if (u == null || id == Server.localId || u.vclmgr.getChannel((byte) ch) == null) return;
      u.vclmgr.setChannelState((byte) ch, (byte) state);
    }
    Server.toMeeting(n -> n.OnUserVideoState(id, (byte) state, (byte) ch));
  }

  /** A participant takes the presenter role (the former presenter loses it). */
  public static void becomePresenter(long id) { Server.data(id, (byte) 2); }

  /** The chair grants what id waits for: the floor (audio 1) and the presenter role (data 1). */
  public static void grant(long id) {
    byte audio, data;
    synchronized (Server.class) {
      RoomUserInfo u = Server.room == null ? null : Server.room.users.get(id);
      if (u == null) return;
      audio = u.audioChannel.bState;
      data = u.bDataState;
    }
    if (audio == 1) {
      synchronized (Server.class) { Server.room.users.get(id).audioChannel.bState = 2; }
      Server.toMeeting(n -> n.OnUserAudioState(id, (byte) 2, (byte) 2));
    }
    if (data == 1) Server.data(id, (byte) 2);
  }

  private static RoomUserInfo online(long id) {
    RoomUserInfo u = Server.room == null ? null : Server.room.users.get(id);
    return u != null && u.bUserState == 0 ? u : null;
  }

  /** A participant asks to speak: the request waits (audio 1) until the chair grants it. */
  public static void userAsksToSpeak(long id) {
    synchronized (Server.class) {
      RoomUserInfo u = online(id);
      if (u == null) return;
      u.audioChannel.bState = 1;
    }
    Server.toMeeting(n -> n.OnUserAudioState(id, (byte) 1, (byte) 1));
  }

  /** A participant asks to present: the request waits (data 1) until the chair grants it. */
  public static void userAsksToPresent(long id) {
    synchronized (Server.class) {
      RoomUserInfo u = online(id);
      if (u == null) return;
      u.bDataState = 1;
    }
    Server.toMeeting(n -> n.OnUserDataState(id, (byte) 1));
  }

  /** The chair puts a participant into a group (state 2) or takes them out (0). */
  public static void userGroup(long id, int state) {
    synchronized (Server.class) {
      RoomUserInfo u = online(id);
      if (u == null) return;
      u.bGroupState = (byte) state;
    }
    Server.toMeeting(n -> n.OnUserGroupStateMsg(id, (byte) state));
  }

  /** The chair switches chat on or off for the local user's room. */
  public static void roomChat(boolean on) {
    synchronized (Server.class) {
      if (Server.room == null) return;
      Server.room.chat = (byte) (on ? 1 : 0);
    }
    Server.toMeeting(n -> n.OnRoomEnableChat(on));
  }

  /** The chair allows or forbids one user (the local user too) to chat. */
  public static void userChat(long id, boolean on) {
    synchronized (Server.class) {
      RoomUserInfo u = online(id);
      if (u == null) return;
      u.bEnableChat = (byte) (on ? 1 : 0);
    }
    Server.toMeeting(n -> n.OnUserEnableChat(id, on));
  }

  private static boolean presenting(long userId) {
    synchronized (Server.class) {
      RoomUserInfo u = Server.room == null ? null : Server.room.users.get(userId);
      return u != null && u.bUserState == 0 && u.bDataState == 2 && userId != Server.localId;
    }
  }

  /** The room's window shows data (board or shared screen) or, with mode 3, the video. */
  private static void wndState(int mode, int data) {
    RoomWndState s = new RoomWndState();
    s.bMode = (byte) mode;
    s.bDataActive = (byte) data;
    Server.toMeeting(n -> n.OnWndState(s, new RECORD_VIDEOITEMPOS[0], false));
  }

  /** The presenter (userId, another participant) opens a new whiteboard; returns its id or 0. */
  public static long presenterOpensBoard(long userId) {
    if (!presenting(userId)) return 0;
    long id = ShadowMultiWhiteBroad.newBoard();
    wndState(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_WB);
    return id;
  }

  /** The presenter opens the server's document guid; returns the board id or 0. */
  public static long presenterOpensDocument(long userId, String guid) {
    if (!presenting(userId)) return 0;
    WFILELISTITEM item = new WFILELISTITEM();
    item.guidFile = guid;
    long id = ShadowMultiWhiteBroad.openDocument(item);
    if (id != 0) wndState(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_WB);
    return id;
  }

  /** The presenter turns board wbId to page (1-based; outside 1..total nothing happens). */
  public static void presenterTurnsPage(long userId, long wbId, int page) {
    if (presenting(userId)) ShadowMultiWhiteBroad.setPage(wbId, page);
  }

  /** A participant starts (true) or stops sharing the screen; the room's window follows. */
  public static void shareScreen(long userId, boolean on) {
    byte state = (byte) (on ? 2 : 0);
    synchronized (Server.class) {
      RoomUserInfo u = Server.room == null ? null : Server.room.users.get(userId);
      if (u == null || u.bUserState != 0 || userId == Server.localId) return;
      u.bVNCState = state;
    }
    Server.toMeeting(n -> n.OnUserVNCState(userId, state));
    boolean boards;
    synchronized (ShadowMultiWhiteBroad.class) { boards = !ShadowMultiWhiteBroad.boards.isEmpty(); }
    if (on) wndState(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_APPSHARE);
    else if (boards) wndState(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_WB);
    else wndState(RoomWndState.WNDMODE_VIDEO, RoomWndState.DATAWND_NONE);
  }
}
