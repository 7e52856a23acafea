/*
 * Position, size and colour values for one OSD item, as VideoOSDParam uses.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class OsdSetting
{
	public int nPos;
	public int nSize;
	public long dwColor;
}
