/*
 * Java handle for a native login object: initAction registers the callback and stores the returned
 * native id, which finalize passes to Destory.
 */
package com.drabefen.fastmeeting.nativeClass;

/*
 * 用户登录功能接口
 */
public class LoginConfState {
	private int jniObjID;

	//初始化数据并设置管理对象
	public void initAction(LoginConfStateNotify manager) {
		jniObjID = SetUICallBack(manager);
	}

	@Override
	public void finalize() {
		// Zero means initAction never ran.
		if(jniObjID != 0) {
			Destory(jniObjID);
		}
		
	}

	public native int SetUICallBack(LoginConfStateNotify manager);
	public native void Destory(int nObjID);
	
	public native void LoginServer();
	//启动选择会议室
	public native void StartSelectRoom();
	public native void CancelLogin();
	//检查更新
	public native void CheakUpdate();
	
}
