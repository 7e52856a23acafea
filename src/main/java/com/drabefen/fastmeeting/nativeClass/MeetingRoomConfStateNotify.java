/*
 * Callbacks the native meeting-room layer uses to report events to the UI: user presence; audio,
 * video, data and VNC state; chat and system messages; room switches; session reconnect state;
 * remote media parameters; mixing and OSD; private talk; roll call; video polling; file transfer;
 * and whiteboard file-list changes. An implementation is registered through
 * MeetingRoomConfState.initAction. Native code reaches these methods through JNI lookups by name
 * and signature, so renaming a method or changing a parameter type breaks the callback.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.AudioMixParam;
import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.PRIVATETALKINFO;
import com.drabefen.fastmeeting.nativeAdaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteAudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteCameraParam;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteVideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeAdaptor.VideoMixParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoOSDParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;

/*
 * 会议事件回调接口
 */
public interface MeetingRoomConfStateNotify
{
	//most important
	public void OnUserOnline(RoomUserInfo user);
	public void OnUserEnter(RoomUserInfo user);
	/**
	 * Array overload for several users at once; JNI tells it apart from the single-user version
	 * only by signature.
	 */
	public void OnUserEnter(RoomUserInfo[] user);
	public void OnUserUpdateInfo(RoomUserInfo user);
	/**
	 * Kick and leave both carry only the user id.
	 */
	public void OnUserKicked(long userID);
	public void OnUserLeave(long userID);
	
	//UserAVInfo
	public void OnUserAVInfoState(long userID);
	/**
	 * Each state change carries the new state and an operator byte, mirroring UserAudioState and
	 * UserVideoState in MeetingRoomConfState.
	 */
	public void OnUserAudioState(long userID, byte AudioState,byte operaterID);
	public void OnUserVideoState(long userID, byte VideoState,byte operaterID);
	public void OnUserAudioOutMute(long userID, byte devieType);
	public void OnUserVNCState(long userID, byte VnckState);
	public void OnUserDataState(long userID, byte DateState);
	
	//数据共享
	public void OnUserMediaShare(long userID, byte mediaType, byte operaterID);
	
	/**
	 * Per-user chat permission arrives as a boolean, though UserEnableChat sends it as a byte.
	 */
	public void OnUserEnableChat(long userID, boolean enable);

	//only callBack VNC status to RoomMgr.
	public void OnVNCControlState(long destUserID, long srcUserID, byte bytetype);
	
	//own private add
	public void OnReqChairRightRet(byte byteType, int userIP);
	public void OnUserRight(long userID, byte rightType);
	/**
	 * Chat type arrives as a long, whereas ChatMsg sends only the target user and whiteboard ids
	 * with the text.
	 */
	public void OnChatMsg(long fromUserID, long toUserID,long chatType, String context);
	public void OnSysMsg(int type, String sysMessage);
	
	//房间控制
	public void OnRoomEnablePubChat(boolean enable);
	/**
	 * Room switches arrive as booleans, while MeetingRoomConfState sends them as bytes.
	 */
	public void OnRoomEnableP2PChat(boolean enable);
	public void OnRoomEnableSaveWB(boolean enable);
	public void OnRoomEnableSendFile(boolean enable);
	public void OnRoomEnableChat(boolean enable);
	public void OnRoomReservePresenterVideo(boolean enable);
	
	// for CloseRoom
	public void OnCloseRoom(int closeFlag);
	public void OnMeetingCharNotify(String msg, int plugin);
	
	//会话状态相关
	public void OnSessionClosed(long sessionID);
	public void OnSessionReconnected(long sessionID);
	public void OnSessionReconnecting(long sessionID);
	
	//WndState 状态查询
	//point 数组可由 vector 直接转换而来，存储个数为 RECORD_VIDEOITEM 值
	public void OnWndState(RoomWndState wndState, RECORD_VIDEOITEMPOS[] wndPosition,boolean bIsPresented);
	
	//Media Control Response
	public void OnAudioParamRep(long userID, long operatID, RemoteAudioParam audioParam);
	public void OnVideoParamRep(long userID, long operatID, RemoteVideoParam videoParam);
	/**
	 * Camera parameters come as an array, unlike the single audio and video replies above.
	 */
	public void OnCameraParamRep(long userID, long operatID, RemoteCameraParam[] cameraParam);

	//Media Control Param Change
	public void OnSetAudioParamByRemote(AudioParam audioParam);
	/**
	 * Uses the same AudioParam and VideoParam types that ConfConfig reads and writes and that
	 * ConfDataContainer applies.
	 */
	public void OnSetVideoParamByRemote(VideoParam videoParam);
	
	//Mix AV
	public void OnSetRoomLock(byte lockType);
	/**
	 * Lock, record and mode arrive as bytes, the same width that RoomLock, RoomRecord and RoomMode
	 * send.
	 */
	public void OnSetRoomRecord(byte isRecord);
	public void OnSetRoomMode(byte rommType);
	/**
	 * Audio and video mix parameters arrive together in one call.
	 */
	public void OnAVMixParamRep(AudioMixParam audioParam, VideoMixParam videoParam);
	
	//Mix OSD
	public void OnOSDParamNoitfy(VideoOSDParam vidOSDPram);
	
	//PrivateTalk
	//从房间管理线程通知UI，收到私聊控制事件，
	//本地：talkInfo:m_byOperateID  0-申请， 1应答回复，2停止
	//通知： talkInfo:m_byOperateID  0-成功， 1失败
	public void OnProprcessUserPrivateTalkState(PRIVATETALKINFO talkInfo);
	
	//Audio Mic
	public void OnSilentNotify();
	
	//音视频私聊
	public void OnUserPrivateTalkState(long srcUserIP, long decUserIP, long nCommandID, byte nType, byte nAVMedia);
	//快速点名，通知申请者 0：发言，1 静音
	public void OnStartQuickRollCall(long srcUserIP, String strInfo, long bSetPresenter);
	//请求开启快速点名
	public void OnAckQuickRollCall(long nReply, long nType, String strInfo);
	//通知签到
	public void OnStopQuickRollCall(long srcUserIP, String strInfo);
	//用户主讲供媒体权限改变
	public void OnUserGroupStateMsg(long userID, byte bNewState);
	//用户图形、VNC操作权限状态改变
	public void OnUserWBMarkState(long userID, byte bNewState);

	public void OnKnockUserNotify(long dwCustmID, String name, boolean bIsSoundEnter);
	/*********通用视频轮循**********/
	public void OnVideoPollPreNotify(long nCmd, long nWaitTime, byte byteMode, long byteResult);

	//file
	public void OnSendFileNotify(long fromUserID,
            String filePath, String fileID, long fileSize, long fileIndex,
            long fileVersion, String fileSender);
	/**
	 * Same parameters as MeetingRoomConfState.TransDataReceiveInfo.
	 */
	public void OnTransDataFileStatus(long fromPeerID, long fileIndex, String fileID, byte fileType);

	/*****************************wb call back*****************************************/
	//Add WB
	public void OnAddFile(WFILELISTITEM fileItem);
	/**
	 * Additions carry a full WFILELISTITEM, while the deletions below identify the entry only by
	 * path.
	 */
	public void OnAddDir( WFILELISTITEM dirItem);
	//Del
	public void OnDelFile(String currentPath);
	public void OnDelDir(String currentPath);
	//rename
	public void OnRenameRep(String oldName, String newName,long wbID);
	//MoveRep
	public void OnMoveFileRep(String fromPath, String toPath,long wbID);
}
