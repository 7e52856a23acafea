/*
 * Callbacks for room startup: state changes as an int that can be compared with STATE_LOCK, a room
 * password request, an update notice with a force flag, the new version and a URL list, session
 * creation failure, user cancellation, action results and session closure.
 */
package com.drabefen.fastmeeting.nativeClass;

public interface StartupRoomConfStateNotify 
{           
	// 状态变化回调
	void OnState(int currentState);
	
	public static final int STATE_LOCK = 4; 	//房间锁定（需要输入密码）
	
	
	// 需要输入房间密码时调用此接口
	void InputRoomPassword(String password);
	
	// 主要是用于检测新版本
    void OnNeedUpdate(boolean bNeedForce, String strNew, String[] listUrls);
    
    // 会话创建失败
    void OnSessionCreateFailed();
    
    // 用户取消
    void OnUserCancel();
    
    // 返回结果
    void OnActionResult(int result);
    
    // 连接断开回调
    void OnSessionClosed();
}
