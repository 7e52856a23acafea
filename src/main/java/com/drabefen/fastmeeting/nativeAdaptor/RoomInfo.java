/*
 * Mutable description of one meeting room: node ids, name, numeric id, user limit and count,
 * token, service list, and byte fields for mode, user right, chat, file, record, lock and
 * watermark settings. The no-argument constructor zeroes only the id and counts; the other takes
 * ints that widen into the long fields.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RoomInfo
{
	public String strRoomNodeID;
	public String strRoomName;
	public long dwRoomID;
	public long dwMaxUserCount;
	public long dwCurUserCount;
	public String strToken;
	public RoomServiceInfo lsService[];
	public byte bUserSrvAVSetting; // 会议室服务器音视频设置
	public byte bRoomMode; // 会议模式
	public byte bReservePresenterVideo;
	public byte bUserRight; // 该用户在房间中的权限
	public byte bEnableChat;
	public byte bEnablePubChat;
	public byte bEnableP2PChat;
	public byte bEnableSaveWB;
	public byte bEnableSendFile;
	public byte bEnableRecord;
	public byte bRoomLock;
    public int  nVerifyMode;
	public String strRoomSrvNodeID;
	public long dwRoomUserID;
	public long tStartTime;
	public long wRoomAppID;
	public byte bWaterMarkState;
    public boolean bIsTopNode;                          // 是否为顶级节点

	public static final byte STATE_NONE = 0;              // 未初始化	
	public static final byte STATE_DONE = 1;              // 设置完成

	public RoomInfo()
	{
		dwRoomID = 0;
		dwMaxUserCount = 0;
		dwCurUserCount = 0;
	}
	
	public RoomInfo(String strNodeID, String strRoomName, int nRoomID, int nMaxCount, int nCurCount) 
	{
		this.strRoomNodeID = strNodeID;
		this.strRoomName = strRoomName;
		this.dwRoomID = nRoomID;
		this.dwMaxUserCount = nMaxCount;
		this.dwCurUserCount = nCurCount;
	}

	@Override
	public String toString() {
		// Prints only node id, name, id and counts, under the labels nRoomID, nMaxUserCount and
		// nCurUserCount; id 7, max 50, current 3 gives nRoomID=7, nMaxUserCount=50,
		// nCurUserCount=3.
		return "RoomInfo [strRoomNodeID=" + strRoomNodeID + ", strRoomName="
				+ strRoomName + ", nRoomID=" + dwRoomID + ", nMaxUserCount="
				+ dwMaxUserCount + ", nCurUserCount=" + dwCurUserCount + "]";
	}
}
