/*
 * Mutable system settings: department display, auto-run, P2P notice, language and a silent-upgrade
 * version list.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class SysParam
{
	public boolean bShowDept;
    public boolean bAutoRun; // 开机自动运行
    public boolean bNotifyP2PSoftware; // 是否通知P2P软件
    public long wLanguage; // 语言类型
    public String strUpgradeSilentVersion[];
}
