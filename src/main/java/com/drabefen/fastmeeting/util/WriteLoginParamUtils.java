/*
 * Updates login settings by read-modify-write: meeting details and the normal-exit flag go through
 * ConfConfig's ReadLoginParam and WriteLoginParam, while the server port and address go to
 * ConfDataContainer's cache. Each call reads the current parameters, changes only its own fields
 * and writes the whole object back.
 */
package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;

public class WriteLoginParamUtils {
	private static final String TAG = "WriteLoginParamUtils";

	/**
	 * 保存会议信息
	 * @param localUserInfo
	 * @param roomInfo
	 */
	public static void saveMeetingParam(RoomUserInfo localUserInfo, RoomInfo roomInfo) {
		LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
		// A null room keeps the previously stored room ID and name, and a null user keeps the
		// previous main-speaker flag.
		if (roomInfo != null) {
			loginParam.dwLoginRoomID = roomInfo.dwRoomID;
			loginParam.strLastLoginRoomName = roomInfo.strRoomName;
		}
		if (localUserInfo != null) {
			// 2：主讲
			loginParam.bMainSpeakerWhenException = localUserInfo.bDataState == RoomUserInfo.STATE_DONE ? true : false;
		}
		writeParam(loginParam);
	}

	/**
	 * 标明是否正常退出会议界面
	 * @param isNornal
	 */
	public static void setNornalExit(boolean isNornal) {
		LogUtil.i(TAG, "isNornalExit() isNornal=" + isNornal);

		LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
		loginParam.bExitNormalOnMeetingRoom = isNornal;
		writeParam(loginParam);
	}

	/**
	 * 把服务器端口修改并进行缓存
	 *
	 * @param port
	 */
	public static void setServerPort(long port){
		NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
		// The flag is always set to true together with the port, so callers cannot clear it here.
		networkParam.bSetServerPort = true;
		networkParam.dwServerPort = port;
		ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
	}

	/**
	 * 设置服务器地址
	 *
	 * @param serverAddress
	 */
	public static void setServerAddress(String serverAddress){
		LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
		// Same as UrlUtil.resetServerUrl with the flag fixed to true.
		loginParam.bSetServerAddr = true;
		loginParam.strLastServerAddr = serverAddress;
		ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
	}
	/**
	 * 写入登陆信息
	 * @param loginParam
	 */
	private static void writeParam(LoginParam loginParam) {
		ConfConfig.getInstance().WriteLoginParam(loginParam);
	}
}
