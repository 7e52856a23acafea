/*
 * Mutable record of one room user: ids, names, contact strings, byte state, right and feature
 * flags, private-talk target, seat and terminal values, IP, and media state. The constructor
 * creates a new VideoChannelManager and AudioChannel for each instance, so vclmgr and audioChannel
 * start non-null while the other reference fields start null. The constants below group byte
 * states and int online, right and terminal codes.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RoomUserInfo
{				
	public long dwUserID;
	public String strUserName;
	public String strNickName;
	public String strNodeID;
	public byte bUserState;
	public byte bUserLevel;
	public byte bUserType;
	public byte bSex;
	public long dwBuyServer;
	public String strTel;
	public String strMobile;
	public String strEMail;
	public String strDeptID;
	public byte bUserRight;
	public byte bDataState;
	public byte bEnableChat;
	public byte bVNCState;
	public byte bGroupState;
	public byte bWBMarkState;
	public byte bVideoShareID;
	public byte bAudioShareID;
	public byte bPrivateTalkState;
	public long dwPrivateTalkDstUserID;
    public byte bEnableWaterMark;
	public byte bCallRight;
	public byte bAudioOutMute;  //是否对全体静音
	public int  nSeatList; //开会座位图 
	public int TerminalType;

	public String strUserIP ;
	public VideoChannelManager vclmgr;
    public AudioChannel audioChannel;
	
	public RoomUserInfo(){
		vclmgr = new VideoChannelManager();
		audioChannel = new AudioChannel();		
	}	
	 
	public static final byte STATE_NONE = 0;
	public static final byte STATE_WAITING = 1;
	public static final byte STATE_DONE = 2;
	public static final byte STATE_BOOL_FALSE = 0;	
	public static final byte STATE_BOOL_TRUE = 1;

	/**
	 * Here online is 0 and offline 1, the reverse of USER_STATE, where offline is 0; convert
	 * explicitly when mixing the two.
	 */
	public static final int USER_ONLINE = 0;
	public static final int USER_OFFLINE = 1;

	public static final int USERRIGHT_LISTENER = 1;
	public static final int USERRIGHT_ATTENDER = 2;
	public static final int USERRIGHT_CHAIR = 3;

	public static final int TERMINAL_UNKNOWN = 0;
	public static final int TERMINAL_DESKTOP = 1;
	public static final int ERMINAL_HARD = 2;
	public static final int TERMINAL_MOBILE = 3;
	public static final int TERMINAL_TELEPHONE = 4;
}
