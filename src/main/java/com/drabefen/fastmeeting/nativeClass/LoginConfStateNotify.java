/*
 * Callbacks through which native login code reports action results, session failure or closure,
 * and update-check outcomes.
 */
package com.drabefen.fastmeeting.nativeClass;

/*
 * 用户登录回调接口
 */
public interface LoginConfStateNotify {
	public void OnActionResult(int nError);
	public void OnSessionCreateFailed();
	public void OnSessionClosed();
	// OnNeedUpdate, 版本, 版本描述
	public void OnNeedUpdate(boolean bForce, String strNewVersion, String[] strReleaseNotes);
	public void OnNotNeedUpdate();
}
