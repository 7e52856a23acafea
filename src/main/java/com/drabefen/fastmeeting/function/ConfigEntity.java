/*
 * Holds the app's settings in public, mutable fields: the server address and its history, the
 * login name and password, room identifiers, video codec, size, frame rate and bitrate, and flags
 * such as the last exit state and vertical flip. ConfigService keeps one shared instance, fills it
 * from storage and writes it back.
 */
package com.drabefen.fastmeeting.function;

public class ConfigEntity {

	public boolean isStartByParam = false;
	// 服务地址
	public String serverIp = "";
	public String serverPort = "";
	public String serverIpHistory = "";
	public boolean serverLoginMode = false;

	// 交互信息缓存
	public String name = "";
	public String password = "";
	public long nRoomID;
	public String strRoomNodeID = "";
	public boolean IsSaveNameAndPw;
	public boolean IsSaveDefaultServer;
	public String nickname = "";
	public String roomName = "";
	public boolean showOfflineUser = false;
	// 视频编码等信息
	public int nCodec = 0;
	/**
	 * 视频分辨率
	 * */
	public String vedioSize = "";
	public int vedioFrameRate;

	/**
	 * 视频比特率
	 * */
	public int vedioBitrate;

	/** 是否以会议室id登录 */
	public boolean isLoginByRoomID;
	/**
	 * 服务器视频分辨率列表
	 */
	public String serverVideoSize = "";
	/** 视频模式 */
	public int vedioModel;
	
	//设置服务器端口标记
	public boolean isSetServerPort;

	/**
	 * 标记上次退出方式<br>
	 * true:正常退出<br>
	 * false:异常退出;
	 */
	public boolean isNormalExit;

	//上下翻转标记
	public boolean isFlipUpAndDown;
	//会议号
	public String meetingid;
	@Override
	public String toString() {
		// Reports only some of the fields; name, password, server address and the room fields do
		// not appear in the output.
		return "serverLoginMode,="+serverLoginMode+",showOfflineUser="+showOfflineUser
				+",vedioSize"+vedioSize+",vedioFrameRate"+vedioFrameRate+",vedioBitrate"+vedioBitrate
				+",isNormalExit"+isNormalExit+",isLoginByRoomID"+isLoginByRoomID;
	}
}
