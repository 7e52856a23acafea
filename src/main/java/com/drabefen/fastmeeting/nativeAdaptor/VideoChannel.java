/*
 * Mutable record of one video channel, looked up by its bID in VideoChannelManager.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

/**
 * 视频通道信息
 */
public class VideoChannel {
	public int nCapDevIndex = 0;
	public byte bID = 0;	// 通道id
	public int nOperation;
	public byte bState = 0;
	public byte bHasVideo = 0;
	public byte bRecvVideo = 0;
	public String strName;
}
