/*
 * Collects a room password and passes it to the screen that asked for it, chosen by the intent
 * action: "pwdInAccout" goes to SelectRoomActivity.instance and "pwdInRoomId" to
 * MeetingLoginActivity.instance. Those screens call back through the static instance, with
 * dealErrorPassword when the password is refused and enterMain on success.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.ToastUtils;

public class MeetingPasswordActivity extends BaseActivity {

	private EditText passwordEditText;
	private String password;
	private String action;
	private Dialog mDialog = null;
	
	public static MeetingPasswordActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.mettingpassword);
		getTopNavigation().setTitle(R.string.login_btn_metting_password);
		passwordEditText = (EditText) findViewById(R.id.login_meeting_passwd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The action is read in onResume, so until the first resume isActionRoomId and
		// isActionAccout return false.
		action = intent.getAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		instance = null;
	}

	@Override
	public void backOperate() {
		if (action.equals("pwdInAccout")) {

		}
	}

	public boolean isLegal() {
		boolean result = false;
		if (passwordEditText.getText().length() == 0) {
			passwordEditText.requestFocus();
			ToastUtils.shortToast(this, R.string.login_pwd_noinput);
		} else {
			result = true;
		}
		return result;

	}
	public void loginMeeting(View view) {
		if (isLegal()) {
			// 进入主页
			showRequestDialog();

			// The loading dialog stays up until the calling screen answers through
			// dealErrorPassword or enterMain.
			password = passwordEditText.getText().toString();

			if (!TextUtils.isEmpty(action)) {
				if (action.equals("pwdInAccout")) {
					SelectRoomActivity.instance.dealInputPwd(password);
				} else if (action.equals("pwdInRoomId")) {
					MeetingLoginActivity.instance.dealInputPwd(password);
				}
			}

		}
	}

	/***
	 * 显示登录加载对话框
	 */

	public void showRequestDialog() {

		if (mDialog == null) {
			mDialog = DialogFactory.creatRequestDialog(this, R.string.loading_login, R.layout.loading);

		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/** 隐藏lodingDialog **/
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Hides the loading dialog and shows a toast; the typed password stays in the field so it can
	 * be corrected.
	 */
	public void dealErrorPassword() {
		dismissDialog();
		ToastUtils.shortToast(MeetingPasswordActivity.this, R.string.login_text_meetingpassword_agin);
	}
	
	public void enterMain(){
		dismissDialog();
		this.finish();
	}
	
	public boolean isActionAccout(){
		return !TextUtils.isEmpty(action) && action.equals("pwdInAccout"); 
	}
	
	public boolean isActionRoomId(){
		return !TextUtils.isEmpty(action) && action.equals("pwdInRoomId"); 
	}
}
