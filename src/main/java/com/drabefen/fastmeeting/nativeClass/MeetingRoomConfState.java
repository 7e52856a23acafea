/*
 * Java handle for a native meeting-room object, through which the UI sends chat, room switches,
 * user media state and file-transfer requests. initAction registers the MeetingRoomConfStateNotify
 * that receives room events and keeps the returned native id, which finalize passes to Destory.
 * Every request method is native.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;

/*
 * 会议交互功能接口
 */
public class MeetingRoomConfState {
	private int jniObjID;

	//初始化数据并设置管理对象
	public void initAction(MeetingRoomConfStateNotify manager) {
		jniObjID = SetUICallBack(manager);
	}

	@Override
	public void finalize() {
		// A zero id means initAction never ran, so no native object is freed.
		if(jniObjID != 0) {
			Destory(jniObjID);
		}
		
	}

	public native int SetUICallBack(MeetingRoomConfStateNotify manager);
	public native void Destory(int nObjID);
	
	// for chat
	public native void ChatMsg(long toUserID, long toWbId, String msgContent);
	
	// for roomInfo
	public native void InitComplete();
	public native void ReqOfflines();
	public native void ReqChairRight(byte requestType, String userPwd);
	/**
	 * Takes both a user id and an IP-named value, while OnUserKicked reports only the id.
	 */
	public native void KickUser(long toUserID,long userIP);
	
	/**
	 * Room switches take a byte flag, while the matching OnRoomEnable callbacks deliver booleans.
	 */
	public native void RoomEnableSaveWB(byte enable);
	public native void RoomEnableSendFile(byte enable);
	public native void RoomEnableP2PChat(byte enable);
	public native void RoomEnablePubChat(byte enable);
	public native void RoomEnableChat(byte enable);
	public native void RoomRecord(byte enable);
	public native void RoomReservePresenterVideo(byte enable);
	public native void RoomMode(byte mode);
	public native void RoomLock(byte lockType);
	
	public native void ExitMainMeetingRoom();
	
	public native void CloseRoom(int reason, String reserve);
	
	public native void StartMainMeetingRoom();
	//小窗口、语音音量强度查询，缓存功能
	//point 数组可由 vector 直接转换而来，存储个数为 RECORD_VIDEOITEM 值
	public native void WndState(RoomWndState wndState, RECORD_VIDEOITEMPOS[] wndPosition,boolean bIsPresented);
	
	//user
	public native void UserEnableChat(long userID,byte enable);
	public native void UserMediaShare(long userID,byte enable,byte mediaType);
	public native void UserDataState(long usetID,byte opertorID);
	public native void UserVNCState(long userID,byte operatorID);
	public native void UserVideoState(long userID,byte enable,byte operatorID);
	/**
	 * Takes one audio channel but an array of video channels for the user.
	 */
	public native void UserAvInfo(long userID,AudioChannel audioParam,VideoChannel [] videoParam);
	public native void UserAudioState(long userID,byte enable,byte operatorID);
	public native void UserAudioOutMute(long userID,byte enable);
	public native void UserUpdateInfo(RoomUserInfo param);
	
	//file
	public native void SendFileInfo(long[] userIDList,
            String filePath, String fileID,long fileSize, long fileIndex,
            long fileVersion, String fileSender);
	/**
	 * Same parameters as OnTransDataFileStatus. SendFileInfo likewise mirrors OnSendFileNotify,
	 * but it takes a list of recipient ids instead of one sender id.
	 */
	public native void TransDataReceiveInfo(long fromPeerID,long fileIndex ,String fileID ,byte fileType);
	
}
