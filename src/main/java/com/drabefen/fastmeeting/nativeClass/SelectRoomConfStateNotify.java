/*
 * Callbacks from room selection: a room list delivered as a RoomInfo array, a list reset, action
 * results and session closure.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;

public interface SelectRoomConfStateNotify 
{           
    void LoadRoomList(RoomInfo[] roomInfos);
    
    void ResetRoomList();

    // 操作结果回调
    void OnActionResult(int handle);  
    
    // 连接断开回调
    void OnSessionClosed();
}
