package com.drabefen.fastmeeting.nativeAdaptor;

public class RoomConfig
{
	/**
	 * Flags are bytes, not booleans; compare them with numbers.
	 */
	public byte bEnableApp;		// App是否允许
	public byte bEnableWEB;		// 是否允许使用WEB
	public byte bEnableDualDisp;	// 是否允许双显示
	public byte bEnableAudio;		// 是否允许音频	
	public byte bEnableVideo;		// 是否允许视频	
	public byte bEnableWB;			// 白板是否允许发送
	public byte bEnableMedia;		// 是否允许媒体
	public byte bEnableFile;		// 是否允许文件传输
	public byte bEnableChat;		// 是否允许聊天
	public byte bEnableMultiVideo;	// 是否允许多视频
	public byte bEnableAVMix;		// 是否允许音视频混音
	public byte bWndMode;
	
	public long dwAudioBrdCount;	// 广播音频总路数
	public long dwVideoBrdCount;	// 广播视频总路数
	public long dwVideoWidth;		// 视频宽度
	public long dwVideoHeight;		// 视频高度
	public long dwVideoFrameRate;	// 视频帧率
	public long dwVideoBitrate;		// 视频码流	
	public long dwMediaBitrate;		// 媒体码流
	public long dwVideoRcvCountChair;		// 主席可以收到的视频路数 
	public long dwVideoRcvCountAttender;	// 与会者可以收到的视频路数
	public byte bEnableVote;               // 是否允许参与投票
	public byte bEnablePhoneInvite;        //是否允许电话呼入


	/**
	 * Here done is 1, while State, RoomUserInfo and AudioChannel use 2 for done; do not mix them.
	 */
	public static final byte STATE_NONE = 0;		// 未初始化	
	public static final byte STATE_DONE = 1;		// 设置完成
}
