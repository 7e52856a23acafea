/*
 * Name and address strings for one room service entry.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RoomServiceInfo
{
	public String strSrvName;
	public String strSrvAddr;
}
