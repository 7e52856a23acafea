package com.drabefen.fastmeeting.nativeAdaptor;

/**
 * Every field is a String and stays null until set.
 */
public class tagOEMInfo
{
	public String sCopyRightURL;
	public String sMsgBoxTitle;
	public String sProductName;
	public String sCopyRight;
	public String sManualFile;
	public String sHotLine;
	public String sServiceLink;
	public String sTutorialLink;
	public String sVersion;
	public String sFAQLink;
	public String sMainTitle;
	public String sErrReportExe;
	public String sErrSrvAddr;
	public String sErrSrvPath;
	public String sErrUserName;
	public String sErrUserPwd;
	public String sAboutInfo;
}
