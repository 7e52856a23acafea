/*
 * Mutable record of video encoding values: encoder, size, mode, frame rate, key-frame interval,
 * bitrate and quality.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class VideoMixParam {
	public int nEncoderID;
	public int nWidth;
	public int nHeight;
	public int nEncoderMode;
	public int nFrameRate;
	public int nKeyFrameInterval;
	public int nBitrate;
	public int nVBRQuality;
}
