// Stand-in for the native meeting library (test only): the config store. Defaults come from the
// config.xml text given to setConfigData; every Write* persists the whole store to
// <appDataPath>/meetingcore.xml, which a later setConfigData with the same path reads back.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.ClientConfig;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.SysParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.tagOEMInfo;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(ConfConfig.class)
public class ShadowConfConfig {
  static LoginParam login = new LoginParam();
  static NetworkParam net = new NetworkParam();
  static AudioParam audio = new AudioParam();
  static final Map<Integer, VideoParam> video = new TreeMap<>();
  static SysParam sys = new SysParam();
  static ClientConfig client = new ClientConfig();
  static tagOEMInfo oem = new tagOEMInfo();
  static File file;
  static String lastPath;

  @Resetter
  public static synchronized void reset() {
    login = new LoginParam();
    net = new NetworkParam();
    audio = new AudioParam();
    video.clear();
    sys = new SysParam();
    client = new ClientConfig();
    oem = new tagOEMInfo();
    file = null;
  }

  static synchronized void load(String xml) {
    for (Obj.Node n : Obj.parse(xml).kids) {
      switch (n.name) {
        case "LoginParam": Obj.apply(n, login); break;
        case "NetworkParam": Obj.apply(n, net); break;
        case "AudioParam": Obj.apply(n, audio); break;
        case "SysParam": Obj.apply(n, sys); break;
        case "ClientConfig": Obj.apply(n, client); break;
        case "tagOEMInfo": Obj.apply(n, oem); break;
        case "VideoParam":
          int t = (int) n.num("mediaType", 0);
          VideoParam v = video.get(t);
          video.put(t, Obj.apply(n, v != null ? v : new VideoParam()));
          break;
        default:
      }
    }
  }

  static synchronized void save() {
    if (file == null) return;
    Obj.Node root = new Obj.Node("MeetingConfig");
    root.kids.add(Obj.toNode("LoginParam", login));
    root.kids.add(Obj.toNode("NetworkParam", net));
    root.kids.add(Obj.toNode("AudioParam", audio));
    for (Map.Entry<Integer, VideoParam> e : video.entrySet()) {
      Obj.Node v = Obj.toNode("VideoParam", e.getValue());
      v.attrs.put("mediaType", String.valueOf(e.getKey()));
      root.kids.add(v);
    }
    root.kids.add(Obj.toNode("SysParam", sys));
    root.kids.add(Obj.toNode("ClientConfig", client));
    root.kids.add(Obj.toNode("tagOEMInfo", oem));
    try {
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), root.toXml().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** An app start: the defaults, then what this app data directory saved before. */
  @Implementation
  protected void setConfigData(String strConfigData, String appDataPath) {
    if (!appDataPath.equals(lastPath)) MeetingControl.reset(); // a new test: fresh server
    lastPath = appDataPath;
    ShadowConfDataContainer.reset();
    Server.clientRestart();
    synchronized (ShadowConfConfig.class) {
      reset();
      load(strConfigData == null ? "" : strConfigData);
      file = new File(appDataPath, "meetingcore.xml");
      try {
        if (file.exists()) load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  static synchronized LoginParam login() { return Obj.copy(login); }
  static synchronized NetworkParam net() { return Obj.copy(net); }
  static synchronized ClientConfig client() { return Obj.copy(client); }

  static synchronized void writeLogin(LoginParam p) {
    if (p != null) login = Obj.copy(p);
    save();
  }

  @Implementation protected LoginParam ReadLoginParam() { return login(); }
  @Implementation protected NetworkParam ReadNetworkParam() { return net(); }

  @Implementation
  protected AudioParam ReadAudioParam() {
    synchronized (ShadowConfConfig.class) { return Obj.copy(audio); }
  }

  @Implementation
  protected VideoParam ReadVideoParam(byte type) {
    synchronized (ShadowConfConfig.class) {
      VideoParam v = video.get((int) type);
      return v != null ? Obj.copy(v) : new VideoParam();
    }
  }

  @Implementation
  protected SysParam ReadSysParam() {
    synchronized (ShadowConfConfig.class) { return Obj.copy(sys); }
  }

  /** The client settings; inside a room, config is that room's settings. */
  @Implementation
  protected ClientConfig ReadClientConfig() {
    ClientConfig c = client();
    c.config = Server.roomConfig(c.config);
    return c;
  }

  @Implementation
  protected tagOEMInfo ReadOEMInfoParam() {
    synchronized (ShadowConfConfig.class) { return Obj.copy(oem); }
  }

  @Implementation
  protected boolean IsEqualOEMInfo(tagOEMInfo info) {
    synchronized (ShadowConfConfig.class) {
      return info != null && Obj.toNode("o", info).toXml().equals(Obj.toNode("o", oem).toXml());
    }
  }

  @Implementation protected void SaveConfig() { save(); }
  @Implementation protected void WriteLoginParam(LoginParam p) { writeLogin(p); }

  @Implementation
  protected void WriteNetworkParam(NetworkParam p) {
    synchronized (ShadowConfConfig.class) { if (p != null) net = Obj.copy(p); save(); }
  }

  @Implementation
  protected void WriteAudioParam(AudioParam p) {
    synchronized (ShadowConfConfig.class) { if (p != null) audio = Obj.copy(p); save(); }
  }

  @Implementation
  protected void WriteVideoParam(VideoParam p, byte type) {
    synchronized (ShadowConfConfig.class) { if (p != null) video.put((int) type, Obj.copy(p)); save(); }
  }

  @Implementation
  protected void WriteSysParam(SysParam p) {
    synchronized (ShadowConfConfig.class) { if (p != null) sys = Obj.copy(p); save(); }
  }

  @Implementation
  protected void WriteClientConfig(ClientConfig p) {
    synchronized (ShadowConfConfig.class) { if (p != null) client = Obj.copy(p); save(); }
  }

  @Implementation
  protected void WriteOEMInfoParam(tagOEMInfo p) {
    synchronized (ShadowConfConfig.class) { if (p != null) oem = Obj.copy(p); save(); }
  }
}
