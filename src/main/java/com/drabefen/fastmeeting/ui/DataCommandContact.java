/*
 * Plain holder linking a member's ID and user info to an index and a camera.
 */
package com.drabefen.fastmeeting.ui;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

public class DataCommandContact {

	public int index=0;
	public int usrID=0; //成员id
	public RoomUserInfo userinfo;
	
	public int camerID=0;//电脑摄像头id
	public String camerName;//电脑摄像头名称
}
