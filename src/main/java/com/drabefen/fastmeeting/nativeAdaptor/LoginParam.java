/*
 * Mutable login settings record: server, user and nickname lists, last-used server, user, nickname
 * and room name, user and room passwords, login type, meeting model, room id and boolean options.
 * No field has an initializer, so arrays and strings start null.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class LoginParam
{
	public String[] lsServerAddr;
	public String[] lsUserName;
	public String[] lsNickName;
	public String 	strLoginAddrLink; // 登录地址链接
    public String 	strLastLoginRoomName;
    public String 	strLastServerAddr;
    public String 	strLastUserName;
    public String 	strLastNickName;
    public String 	strUserPassword;
    public String 	strRoomPassword;
    public String 	strRunSeq; // 运行序列号
    public int 		nUserLoginType;
    public long     dwMeetingModel;
    public long 	dwLoginRoomID;
    public boolean 	bSaveUserPassword; // 是否存储用户密码
    public boolean 	bAutoLogin;
    public boolean 	bSetServerAddr; // 是否设置服务器地址
    public boolean	bMainSpeakerWhenException;
    public boolean	bLoginWithUnRegister;
    public boolean	bRunFromCmdLine;
    public boolean	bExitNormalOnMeetingRoom;
}
