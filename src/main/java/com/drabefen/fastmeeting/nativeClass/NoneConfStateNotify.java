/*
 * Callback interface reporting which login mode was picked: by account or by room ID.
 */
package com.drabefen.fastmeeting.nativeClass;

public interface NoneConfStateNotify 
{         
	// 当点击账号时调用此接口
	public void didUseAcountLogin();
		
	// 当点击房间号时调用此接口
	public void didUseRoomIDLogin();
}
