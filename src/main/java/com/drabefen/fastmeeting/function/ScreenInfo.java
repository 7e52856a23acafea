/*
 * Holds global screen and video layout state in static fields shared across the app, with
 * setWndScreen choosing the split-screen count.
 */
package com.drabefen.fastmeeting.function;

public class ScreenInfo {
	public static int HEIGHT;
	public static int WIDTH;

	public static int vHeight;
	public static int vWidth;

	public static int row = 2; // 当前画面是X行
	public static int col = 2;// 当前画面是Y列

	public static int DisplayMode = 4;// 当前视频布局模式

	/** 会议中用户可以设置的最大分屏数 **/
	public static final int MAXMODE = 9;

	/** 视讯可以设置的最大分屏数*/
	public static final int TRAININGMAXMODE = 2;
	//高清平板分屏信息
	public static final int SCREEN_SPECIAL = 6;
	
	public static final int[] screens={1,4,6,9};
	
	/**
	 * 根据选择的分屏数设置当前分屏参数，不支持的分屏数使用4
	 */
	public static void setWndScreen(int screen){
		// Only counts listed in screens are accepted: 6 is kept, while 2 falls through and becomes
		// 4.
		for (int i = 0; i < screens.length; i++) {
			if(screen==screens[i]){
				DisplayMode=screen;
				return;
			}
		}
		DisplayMode=4;
	}
}
