// Stand-in for the meeting server (test only), with the client session of the stand-in native
// library. Accounts, rooms, participants and documents come from stubs/server.xml (or the file
// named by the system property fastmeeting.server); the server answers only at the host and port
// that file names. All state changes happen before the callbacks are posted.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.ClientConfig;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomConfig;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomServiceInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import com.drabefen.fastmeeting.nativeClass.LoginConfStateNotify;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfStateNotify;
import com.drabefen.fastmeeting.nativeClass.SelectRoomConfStateNotify;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfStateNotify;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Server {
  private Server() {}

  public static final int USERNOTFOUND = 0x1005, INVALIDSESSION = 0x1004, ACCESSDENIED = 0x1007,
      PASSWORDERROR = 0x2101, ROOMNOTFOUND = 0x2102, ROOMOVERFLOW = 0x2103, ROOMLOCKED = 0x210A,
      USERPWDLOG = 0x2116;
  public static final String ROOT_PARENT = "00000000,0000,0000,00,00,00,00,00,00,00,00";

  static final class Account {
    String name, password, nick;
    long id;
    byte right;
    boolean disabled;
  }

  static final class Room {
    long id;
    String name, node, password;
    boolean locked, guest, audioOnly, wait;
    long size;
    byte chat, pubChat, p2pChat;
    RoomWndState wnd;
    final Map<Long, RoomUserInfo> users = new LinkedHashMap<>();
    long videoWidth, videoHeight; // the room's video size, 0 = the client's default
  }

  static String host;
  static long port;
  static String version, minVersion;
  static String[] notes;
  static final Map<String, Account> accounts = new LinkedHashMap<>();
  static final Map<Long, Room> rooms = new LinkedHashMap<>();
  static final List<WFILELISTITEM> files = new ArrayList<>();
  /** Chat messages the local client sent: {from, to, text}. */
  static final List<Object[]> sentChats = new ArrayList<>();

  // The client's session.
  static String account;
  static Room room; // the room the local user is in, null outside
  static Room lastRoom; // the last room entered (departed users stay visible)
  static volatile long localId;
  static long sessionId, nextGuest;
  static boolean updateLater;

  static synchronized void reset() {
    accounts.clear();
    rooms.clear();
    files.clear();
    sentChats.clear();
    account = null;
    room = lastRoom = null;
    localId = 0;
    sessionId = 0;
    nextGuest = 900001;
    updateLater = false;
    File f = new File(System.getProperty("fastmeeting.server", "stubs/server.xml"));
    Obj.Node root;
    try {
      root = Obj.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalStateException("stand-in server data " + f.getAbsolutePath(), e);
    }
    host = root.get("host", "127.0.0.1");
    port = root.num("port", 1089);
    version = root.get("version", "1.0.0");
    minVersion = root.get("minVersion", version);
    notes = root.get("notes", "").split("\\|");
    for (Obj.Node n : root.all("account")) {
      Account a = new Account();
      a.name = n.get("name", "");
      a.password = n.get("password", "");
      a.nick = n.get("nick", a.name);
      a.id = n.num("id", 0);
      a.right = (byte) n.num("right", 2);
      a.disabled = n.num("disabled", 0) != 0;
      accounts.put(a.name, a);
    }
    for (Obj.Node n : root.all("room")) {
      Room r = new Room();
      r.id = n.num("id", 0);
      r.name = n.get("name", String.valueOf(r.id));
      r.node = n.get("node", "room" + r.id);
      r.password = n.get("password", "");
      r.locked = n.num("lock", 0) != 0;
      r.guest = n.num("guest", 0) != 0;
      r.audioOnly = n.num("audioOnly", 0) != 0;
      r.wait = n.num("wait", 0) != 0;
      r.size = n.num("size", 16);
      r.chat = (byte) n.num("chat", 1);
      r.pubChat = (byte) n.num("pubChat", 1);
      r.p2pChat = (byte) n.num("p2pChat", 1);
      r.videoWidth = n.num("videoWidth", 0);
      r.videoHeight = n.num("videoHeight", 0);
      for (Obj.Node u : n.all("user")) {
        RoomUserInfo x = newUser(u.num("id", 0), u.get("name", ""), u.get("nick", u.get("name", "")),
            (byte) u.num("right", 2), (int) u.num("terminal", 1), (int) u.num("cameras", 1));
        x.bUserState = (byte) (u.num("online", 1) != 0 ? 0 : 1);
        x.bDataState = (byte) u.num("data", 0);
        x.bVNCState = (byte) u.num("vnc", 0);
        x.bEnableChat = (byte) u.num("chat", 1);
        x.audioChannel.bState = (byte) u.num("audio", 0);
        if (x.vclmgr.getChannelCount() > 0) x.vclmgr.setChannelState((byte) 0, (byte) u.num("video", 0));
        r.users.put(x.dwUserID, x);
      }
      rooms.put(r.id, r);
    }
    for (Obj.Node n : root.all("file")) {
      WFILELISTITEM w = new WFILELISTITEM();
      w.guidFile = n.get("guid", "");
      w.guidParent = n.get("parent", ROOT_PARENT);
      w.wFileType = n.num("type", 1);
      w.wszFileDisplayName = n.get("name", w.guidFile);
      w.wszFileName = w.wszFileDisplayName;
      int dot = w.wszFileName.lastIndexOf('.');
      w.wszFileExName = dot < 0 ? "" : w.wszFileName.substring(dot + 1);
      w.wSubFileCount = n.num("pages", 0);
      w.dwFileSize = n.num("size", 0);
      w.szFileServerAddrLink = host + ":" + port;
      w.wszFileUrl = "";
      files.add(w);
    }
  }

  static RoomUserInfo newUser(long id, String name, String nick, byte right, int terminal, int cams) {
    RoomUserInfo u = new RoomUserInfo();
    u.dwUserID = id;
    u.strUserName = name;
    u.strNickName = nick;
    u.strNodeID = "";
    u.strUserIP = "";
    u.bUserRight = right;
    u.bEnableChat = 1;
    u.TerminalType = terminal;
    u.audioChannel.bHasAudio = 1;
    u.audioChannel.strName = "";
    for (int i = 0; i < cams; i++) {
      VideoChannel c = new VideoChannel();
      c.bID = (byte) i;
      c.bHasVideo = 1;
      c.strName = "摄像头" + (i + 1);
      u.vclmgr.addChannel(c);
    }
    return u;
  }

  /** The app process restarted: the old session is gone (the server marks the user offline). */
  static synchronized void clientRestart() {
    if (room != null && room.users.containsKey(localId)) room.users.get(localId).bUserState = 1;
    account = null;
    room = null;
    updateLater = false;
  }

  // ---- reachability: the address the client would dial, from the caches ----

  static synchronized boolean reachable() {
    LoginParam p = ShadowConfDataContainer.login();
    NetworkParam n = ShadowConfDataContainer.net();
    String[] def = ShadowConfConfig.client().lsDefServer;
    String d = def != null && def.length > 0 ? def[0] : "";
    String a = p.bSetServerAddr && p.strLastServerAddr != null && !p.strLastServerAddr.trim().isEmpty()
        ? p.strLastServerAddr : d;
    String[] hp = hostPort(a);
    long defPort = hostPort(d)[1] != null ? Long.parseLong(hostPort(d)[1]) : 1089;
    long dial = n.bSetServerPort ? n.dwServerPort : hp[1] != null ? Long.parseLong(hp[1]) : defPort;
    return hp[0].equalsIgnoreCase(host) && dial == port;
  }

  private static String[] hostPort(String a) {
    a = a.trim();
    int s = a.indexOf("//");
    if (s >= 0) a = a.substring(s + 2);
    int slash = a.indexOf('/');
    if (slash >= 0) a = a.substring(0, slash);
    int c = a.lastIndexOf(':');
    if (c > 0 && a.substring(c + 1).matches("\\d+")) return new String[] {a.substring(0, c), a.substring(c + 1)};
    return new String[] {a, null};
  }

  private static int cmpVersion(String a, String b) {
    String[] x = (a == null ? "" : a).split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
      long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
      if (p != q) return p < q ? -1 : 1;
    }
    return 0;
  }

  // ---- login and room list ----

  static synchronized void checkUpdate(int h) {
    if (!reachable()) { Bus.post(h, (LoginConfStateNotify n) -> n.OnSessionCreateFailed()); return; }
    String v = ShadowConfConfig.client().strClientVersion;
    if (cmpVersion(v, version) >= 0) Bus.post(h, (LoginConfStateNotify n) -> n.OnNotNeedUpdate());
    else {
      boolean force = cmpVersion(v, minVersion) < 0;
      String latest = version;
      String[] ns = notes.clone();
      Bus.post(h, (LoginConfStateNotify n) -> n.OnNeedUpdate(force, latest, ns));
    }
  }

  static synchronized void login(int h) {
    if (!reachable()) { Bus.post(h, (LoginConfStateNotify n) -> n.OnSessionCreateFailed()); return; }
    LoginParam p = ShadowConfDataContainer.login();
    Account a = accounts.get(p.strLastUserName == null ? "" : p.strLastUserName.trim());
    int code = a == null ? USERNOTFOUND : !a.password.equals(p.strUserPassword) ? PASSWORDERROR
        : a.disabled ? ACCESSDENIED : 0;
    if (code == 0) { account = a.name; sessionId++; }
    Bus.post(h, (LoginConfStateNotify n) -> n.OnActionResult(code));
  }

  static synchronized void selectRoom(int h) {
    if (account == null) {
      Bus.post(h, (SelectRoomConfStateNotify n) -> n.OnActionResult(INVALIDSESSION));
      return;
    }
    List<RoomInfo> list = new ArrayList<>();
    for (Room r : rooms.values()) list.add(roomInfo(r));
    RoomInfo[] arr = list.toArray(new RoomInfo[0]);
    Bus.post(h, (SelectRoomConfStateNotify n) -> n.LoadRoomList(arr));
  }

  static RoomInfo roomInfo(Room r) {
    RoomInfo i = new RoomInfo(r.node, r.name, 0, 0, 0);
    i.dwRoomID = r.id;
    i.dwMaxUserCount = r.size;
    i.dwCurUserCount = online(r);
    i.strToken = "";
    i.strRoomSrvNodeID = r.node;
    i.lsService = new RoomServiceInfo[0];
    Account a = account == null ? null : accounts.get(account);
    i.bUserRight = a != null ? a.right : 2;
    i.bEnableChat = r.chat;
    i.bEnablePubChat = r.pubChat;
    i.bEnableP2PChat = r.p2pChat;
    i.bRoomLock = (byte) (r.locked ? 1 : 0);
    i.dwRoomUserID = localId;
    return i;
  }

  static int online(Room r) {
    int c = 0;
    for (RoomUserInfo u : r.users.values()) if (u.bUserState == 0) c++;
    return c;
  }

  // ---- room startup ----

  static synchronized void startup(int h) {
    if (!reachable()) { Bus.post(h, (StartupRoomConfStateNotify n) -> n.OnSessionCreateFailed()); return; }
    String v = ShadowConfConfig.client().strClientVersion;
    if (!updateLater && cmpVersion(v, version) < 0) {
      boolean force = cmpVersion(v, minVersion) < 0;
      String latest = version;
      String[] ns = notes.clone();
      Bus.post(h, (StartupRoomConfStateNotify n) -> n.OnNeedUpdate(force, latest, ns));
      return;
    }
    LoginParam p = ShadowConfDataContainer.login();
    Room r = rooms.get(ShadowConfDataContainer.roomId);
    Account a = p.nUserLoginType == 1 && !p.bLoginWithUnRegister && account != null ? accounts.get(account) : null;
    int code;
    if (r == null) code = ROOMNOTFOUND;
    else if (r == room && r.users.containsKey(localId) && r.users.get(localId).bUserState == 0) code = 0;
    else if (r.locked) {
      Bus.post(h, (StartupRoomConfStateNotify n) -> n.OnState(StartupRoomConfStateNotify.STATE_LOCK));
      code = ROOMLOCKED;
    } else if (online(r) >= r.size) code = ROOMOVERFLOW;
    else if (a == null && !r.guest) code = USERPWDLOG;
    else if (!r.password.isEmpty() && !r.password.equals(p.strRoomPassword)) {
      Bus.post(h, (StartupRoomConfStateNotify n) -> n.InputRoomPassword(""));
      return;
    } else {
      enter(r, a, p.strLastNickName);
      code = 0;
    }
    Bus.post(h, (StartupRoomConfStateNotify n) -> n.OnActionResult(code));
  }

  static synchronized void updateLater(int h) {
    updateLater = true;
    startup(h);
  }

  private static void enter(Room r, Account a, String nick) {
    if (room != null && room != r) exitRoom();
    RoomUserInfo u = a != null ? r.users.get(a.id) : null;
    if (u == null) {
      String name = nick == null || nick.trim().isEmpty() ? "guest" : nick.trim();
      u = a != null ? newUser(a.id, a.name, a.nick, a.right, RoomUserInfo.TERMINAL_MOBILE, 1)
          : newUser(nextGuest++, name, name, (byte) RoomUserInfo.USERRIGHT_ATTENDER, RoomUserInfo.TERMINAL_MOBILE, 1);
      r.users.put(u.dwUserID, u);
    }
    u.bUserState = 0;
    u.bDataState = 0;
    u.audioChannel.bState = 0;
    u.vclmgr.setChannelState((byte) 0, (byte) 0);
    room = lastRoom = r;
    localId = u.dwUserID;
    sessionId++;
  }

  static synchronized void exitRoom() {
    if (room == null) return;
    RoomUserInfo u = room.users.get(localId);
    if (u != null) {
      u.bUserState = 1;
      u.bDataState = 0;
      u.audioChannel.bState = 0;
    }
    room = null;
  }

  // ---- what the client library reads ----

  static synchronized RoomInfo currentRoomInfo() {
    long id = room != null ? room.id : ShadowConfDataContainer.roomId;
    Room r = rooms.get(id);
    if (r != null) return roomInfo(r);
    RoomInfo i = new RoomInfo(String.valueOf(id), String.valueOf(id), 0, 0, 0);
    i.dwRoomID = id;
    i.lsService = new RoomServiceInfo[0];
    return i;
  }

  /** The current room's settings (base = the client's defaults), or base outside a room. */
  static synchronized RoomConfig roomConfig(RoomConfig base) {
    RoomConfig c = base != null ? Obj.copy(base) : new RoomConfig();
    if (room == null) return c;
    c.bEnableVideo = (byte) (room.audioOnly ? 0 : 1);
    c.bEnableAudio = 1;
    c.bEnableChat = room.chat;
    if (room.videoWidth > 0) {
      c.dwVideoWidth = room.videoWidth;
      c.dwVideoHeight = room.videoHeight;
    }
    return c;
  }

  static synchronized WFILELISTITEM[] files() {
    return room == null ? new WFILELISTITEM[0] : Obj.copy(files.toArray(new WFILELISTITEM[0]));
  }

  private static Map<Long, RoomUserInfo> users() {
    return lastRoom == null ? new LinkedHashMap<>() : lastRoom.users;
  }

  /** Never null: an id never seen gives an offline user with empty names. */
  static synchronized RoomUserInfo user(long id) {
    RoomUserInfo u = users().get(id);
    if (u != null) return Obj.copy(u);
    u = newUser(id, "", "", (byte) 2, 0, 0);
    u.bUserState = 1;
    return u;
  }

  static synchronized RoomUserInfo userByName(String name) {
    for (RoomUserInfo u : users().values()) if (u.strUserName.equals(name)) return Obj.copy(u);
    return null;
  }

  static synchronized long count(boolean onlineOnly) {
    long c = 0;
    for (RoomUserInfo u : users().values()) if (!onlineOnly || u.bUserState == 0) c++;
    return c;
  }

  static synchronized boolean modify(long id, RoomUserInfo info) {
    if (info == null || !users().containsKey(id)) return false;
    users().put(id, Obj.copy(info));
    return true;
  }

  // ---- in the room ----

  private static RoomUserInfo[] others(int state) {
    List<RoomUserInfo> l = new ArrayList<>();
    if (room != null)
      for (RoomUserInfo u : room.users.values())
        if (u.dwUserID != localId && u.bUserState == state) l.add(Obj.copy(u));
    return l.toArray(new RoomUserInfo[0]);
  }

  static void toMeeting(Bus.Call<MeetingRoomConfStateNotify> call) {
    Bus.postAll(MeetingRoomConfStateNotify.class, call);
  }

  /**
   * After InitComplete: the others who are online, and the room's chat switches. The server's
   * answer comes back after a round trip, i.e. after what the caller posts on its return.
   */
  static void initComplete() {
    Bus.run(() -> {
      synchronized (Server.class) {
        if (room == null) return;
        RoomUserInfo[] in = others(0);
        if (in.length > 0) toMeeting(n -> n.OnUserEnter(in));
        boolean pub = room.pubChat == 1, p2p = room.p2pChat == 1;
        toMeeting(n -> n.OnRoomEnablePubChat(pub));
        toMeeting(n -> n.OnRoomEnableP2PChat(p2p));
      }
    });
  }

  static synchronized void reqOfflines() {
    RoomUserInfo[] off = others(1);
    if (off.length > 0) toMeeting(n -> n.OnUserEnter(off));
  }

  private static RoomUserInfo present(long id) {
    RoomUserInfo u = room == null ? null : room.users.get(id);
    return u != null && u.bUserState == 0 ? u : null;
  }

  /** UserAudioState(id, 0, state): a request (1) is granted at once (2), or waits for the chair. */
  static synchronized void audio(long id, byte state) {
    RoomUserInfo u = present(id);
    if (u == null) return;
    byte s = state == 1 && !room.wait ? 2 : state;
    u.audioChannel.bState = s;
    toMeeting(n -> n.OnUserAudioState(id, s, s));
  }

  /** UserVideoState(id, channel, state). */
  static synchronized void video(long id, byte ch, byte state) {
    RoomUserInfo u = present(id);
    if (u == null || u.vclmgr.getChannel(ch) == null) return;
    u.vclmgr.setChannelState(ch, state);
    toMeeting(n -> n.OnUserVideoState(id, state, ch));
  }

  /**
   * UserDataState(id, state): a request (1) or a grant (2) makes id the presenter; in a room where
   * requests wait, a request leaves id waiting (1) for the chair.
   */
  static synchronized void data(long id, byte state) {
    RoomUserInfo u = present(id);
    if (u == null) return;
    if (state == 0 || state == 1 && room.wait) {
      u.bDataState = state;
      toMeeting(n -> n.OnUserDataState(id, state));
      return;
    }
    for (RoomUserInfo o : room.users.values())
      if (o.bDataState == 2 && o.dwUserID != id) {
        o.bDataState = 0;
        long oid = o.dwUserID;
        toMeeting(n -> n.OnUserDataState(oid, (byte) 0));
      }
    u.bDataState = 2;
    toMeeting(n -> n.OnUserDataState(id, (byte) 2));
  }

  static synchronized void chat(long from, long to, String text) {
    sentChats.add(new Object[] {from, to, text});
  }

  /** WndState from the presenter: kept as the room's window state. */
  static synchronized void wndState(RoomWndState state) {
    if (room != null && state != null) room.wnd = Obj.copy(state);
  }
}
