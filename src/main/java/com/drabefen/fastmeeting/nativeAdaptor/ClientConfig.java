/*
 * Mutable client configuration record: product and version strings, client and terminal type
 * codes, initial window settings, display and overlay flags, app ids, a default server list, and
 * nested RoomConfig and ClientCapability objects. No field has an initializer, so strings, arrays
 * and the nested objects start null until a caller fills them.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class ClientConfig
{
	public int ClientType;
	public String strProductID;
	public String strProductName;
	public String strClientVersion;
	public int Series;
	public int TerminalType;
	public int nInitWndMode; 			// 初始窗口模式
	public int nInitWndDataActive;
    public int nInitWndVideoRelayID;
    public int nMaxVideoSplitCount;		// 允许的最大分屏
    public boolean bDataFullMode;       // 是否是全屏模式
    public boolean bSupportScreenDevice;
    public String strGroupName;               // 使用分组
    public boolean bShowUserListTree;
    public boolean bOverlayNameOnLocal;  // 本地图像上是否叠加姓名
    public boolean bOverlayNameOnRemote; // 远端回显是否叠加姓名
    public boolean bUseVirtualChannel;
    public long wRoomAppID;              // 会议室服务的AppID
    public long wFrontSrvAppID;
    public String strAdConfigLink;               //广告服务器的地址
    public String lsDefServer[];
    
    public RoomConfig config;
    public ClientCapability ClientCapa;

}
