/*
 * Plain record pairing a client mode with a download bitrate.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class ClientCapability {
	public int nClientMode;
	public int nDownloadBitrate;
}
