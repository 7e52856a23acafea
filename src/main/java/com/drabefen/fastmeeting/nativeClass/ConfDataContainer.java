/*
 * Singleton facade over native meeting data. init sets the library and save paths; after that,
 * login and network parameters are cached and saved, the current room is selected and queried,
 * per-user audio reception is toggled, and the room file list is read.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomConfig;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;

public class ConfDataContainer {
	private static ConfDataContainer s_Container = new ConfDataContainer();
	
	private ConfDataContainer() {}
	public static ConfDataContainer getInstance() { return s_Container; }
	
	/**
	 * MeetingCore.init calls this with the app's lib directory and a folder on external storage,
	 * and does not check the returned flag.
	 */
	public native boolean init(String strSourcePath, String strSavePath);

	public native void setLoginInfoToCache(LoginParam loginParam);
	public native LoginParam getLoginInfoFromCache();
	public native void saveLoginParamFromCache();
	
	public native void setLoginNetworkParamToCache(NetworkParam param);
	public native NetworkParam getLoginNetworkParamFromCache();
	
	//Get current joined room info
	public native RoomInfo getCurrentRoomInfo();
	public native void setCurrentRoomInfoByRoomID(long roomID);
	public native RoomConfig getRoomConfig();
	
	public native void exitMeetingRoom();

	public native void startRecvUserAudio(long userID);
	public native void stopRecvUserAudio(long userID);
	
	/**
	 * Java binds these as native entry points separate from the lower-case pair above, even though
	 * the signatures are identical.
	 */
	public native void StartRecvUserAudio(long userID);
	public native void StopRecvUserAudio(long userID);
	public native void ApplyAudioParam(AudioParam audioParam);
	public native void ApplyVideoParam(VideoParam videoParam);
	
	public native WFILELISTITEM[] getRoomFileList();
}
