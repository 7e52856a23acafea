/*
 * Logs in automatically with the account, password, server address and port passed as intent
 * extras, reusing the inherited login screen. After 50 ms it fills the account and password fields
 * and clicks the login button. Connection and login error callbacks show a toast and close the
 * screen after TOAST_SHOW_TIME milliseconds.
 */
package com.drabefen.fastmeeting.ui;

import android.os.Bundle;
import android.os.Handler;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.util.ToastUtils;

/** 
 * 类描述： 接收外部传入的账号信息并自动登录
 *  
 */
public class ExternalDEvicebootActivity extends AccountLoginActivity {

	public static ExternalDEvicebootActivity inster;
	public String mUserName;
	public String mUserPwd;
	public String mSvrAddress;
	public String mSvrPort;
	public Bundle mBundle;
	String ipAddr;
	// Toast停留显示时间
	public int TOAST_SHOW_TIME = 2000;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.externa_layout);
		inster = this;	
		// getExtras must be non-null here, because all four values are read from it.
		mBundle = getIntent().getExtras();

		mUserName = mBundle.getString("userName");
		mUserPwd = mBundle.getString("userPwd");
		mSvrAddress = mBundle.getString("svrAddress");
		mSvrPort = mBundle.getString("svrPort");
		Handler mHandler = new Handler();
		// Posting the fill and click delays them until after onCreate returns, so the inherited
		// views are set up first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 用传入的账号直接调用登陆按钮的点击事件
				accountEditText.setText(mUserName);
				passwordEditTextView.setText(mUserPwd);
				loginButton.performClick();
			}
		}, 50);

	}

	public void login() {
		showRequestDialog(false);
	}

	public void OnConnectMessage() {
		ToastUtils.shortToast(this, R.string.login_conn_error);
		finishLater();
	}

	public void finishLater() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, TOAST_SHOW_TIME);
	}
		
	public void OnLoginMessage(int nError) {
		ToastUtils.shortToast(this, nError);
		finishLater();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
