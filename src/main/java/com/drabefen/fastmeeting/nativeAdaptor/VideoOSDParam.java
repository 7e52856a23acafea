/*
 * Holds two OsdSetting entries, one for UserName and one for DateTime.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class VideoOSDParam
{
	public OsdSetting UserName;
	public OsdSetting DateTime;
}
