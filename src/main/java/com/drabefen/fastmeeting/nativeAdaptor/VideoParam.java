/*
 * Mutable video settings with int constants for display modes and colour-space formats.
 * Initializers set nCapDevIndex and nVideoInput 0, size 320 by 240, bVSlip false, encoder 3, mode
 * 2, frame rate 15, key-frame interval 30, bitrate 128000 and quality 75; nVideoCsp,
 * nVideoStandand and the last four flags start at 0 or false.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class VideoParam
{
	public static final int VIDEO_DISPLAY_TILED = 1;
	public static final int VIDEO_DISPLAY_RATIOTILED = 2;
	public static final int VIDEO_DISPLAY_RATIO = 3;
	
	// 视频颜色空间格式
	public static final int TIF_CSP_I420 = 1;
	public static final int TIF_CSP_YV12 = 2;
	public static final int TIF_CSP_YUYV = 3;
	public static final int TIF_CSP_UYVY = 4;
	public static final int TIF_CSP_RGB555 = 5;
	public static final int TIF_CSP_RGB565 = 6;
	public static final int TIF_CSP_RGB24 = 7;
	public static final int TIF_CSP_RGB32 = 8;
	public static final int TIF_CSP_NV12 = 9;
	
	public int nVideoCsp;       // 采集格式
    public int nVideoStandand;  // 采集制式
	public int nCapDevIndex = 0;
    public int nVideoInput = 0; // 采集接口
    public int nWidth = 320; 
    public int nHeigth = 240;    
    public boolean bVSlip = false; // 图像是否左右调转
    
    public int nEncoderID = 3;
    public int nEncoderMode = 2;
    public int nFrameRate = 15; 
    public int nKeyFrameInterval = 30; 
    public int nBitrate = 128000;
    public int nVBRQuality = 75;

    public boolean bDenoise; // 去噪处理
    public boolean bAutoAdjust;  // 自动调节视频
    public boolean bShowSysTime;
    public boolean bShowUserName;
}
