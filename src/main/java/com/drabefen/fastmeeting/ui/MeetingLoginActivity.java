/*
 * Joins a meeting room: it reads room ID and nickname from the form, fills the cached LoginParam
 * and asks StartupRoomConfState to start the room, then reacts to the StartupRoomConfStateNotify
 * callbacks. onCreate runs InitialSDK and initUI before excLogin and getLinkData, because those
 * two may start a room right away using startupRoomConfState, param and the edit fields. A
 * "roomAction" launch carries a list of server links, and each OnSessionCreateFailed moves on to
 * the next link. The static instance lets MeetingPasswordActivity hand a password back through
 * dealInputPwd, and OnActionResult closes that screen on success.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfState;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfStateNotify;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ProtocolError;
import com.drabefen.fastmeeting.util.ToastUtils;

public class MeetingLoginActivity extends BaseActivity implements
		StartupRoomConfStateNotify {
	private String TAG = "MeetingLoginActivity";
	private EditText roomIdEditText;
	private EditText nicknameEditText;
	public Button loginButton;

	private String nickname;
	private long roomId;

	private Dialog mDialog = null;

	private ConfigEntity configEntity;
	private LoginParam param;
	public StartupRoomConfState startupRoomConfState;

	/**
	 * Server links from a "roomAction" intent, tried in order; left null when there is no usable
	 * first link, so a create failure then ends with an error toast.
	 */
	private String[] mStringLinks;
	private NetworkParam networkParam;

	/**
	 * Number of fallback links already tried; the link in use is mStringLinks[mFailCount].
	 */
	private int mFailCount = 0;
	
	/**
	 * Set in onCreate and cleared in onDestroy so MeetingPasswordActivity can reach the live login
	 * screen.
	 */
	public static MeetingLoginActivity instance;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mettinglogin);
		instance = this;
		InitialSDK();
		initUI();
		excLogin();
		getLinkData();
		LogUtil.i(TAG, "onCreate()");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		dismissDialog();
		if (startupRoomConfState != null) {
			startupRoomConfState.finalize();
		}
		LogUtil.i(TAG, "onDestroy()");
	}

	public void initUI() {
		getTopNavigation().setTitle(R.string.login_btn_metting);

		roomIdEditText = (EditText) findViewById(R.id.login_roomid);
		// Caps typed room IDs at 10 characters before getUiValue parses them as a long.
		roomIdEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						10) });
		nicknameEditText = (EditText) findViewById(R.id.login_metting_display);
		loginButton = (Button) findViewById(R.id.btn_login);

		configEntity = ConfigService.getConfigEntityInstance();
		// Prefills the form with the last saved values; setEdit skips empty ones.
		setEdit(roomIdEditText, configEntity.meetingid + "");
		setEdit(nicknameEditText, configEntity.nickname);
	}

	/**
	 * 设置默认输入
	 * 
	 * @param editText
	 * @param content
	 */
	public void setEdit(EditText editText, String content) {
		// Null or empty content leaves the field as it is; otherwise the cursor goes to the end of
		// the new text.
		if (!TextUtils.isEmpty(content)) {
			if (editText != null) {
				editText.setText(content);
				editText.setSelection(content.length());
			}
		}
	}

	public void showRequestDialog() {
		// One dialog is created lazily and reused, and it is shown only when hidden, so repeated
		// calls do not stack dialogs.
		if (mDialog == null) {
			mDialog = DialogFactory.creatRequestDialog(this,
					R.string.loading_login, R.layout.loading);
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
	 * 登录会议室
	 */
	public void loginMeeting(View view) {
		// Click handler; the loading dialog stays up until OnActionResult or a failure callback
		// dismisses it.
		if (isLegal()) {
			showRequestDialog();
			dealStartRoom();
			
		}
	}

	/**
	 * 判断登录数据是否合法
	 * 
	 * @return
	 */
	public boolean isLegal() {

		boolean result = false;

		// Fields are checked in order, room ID first; only the first empty one gets focus and a
		// toast.
		if (roomIdEditText.getText().length() == 0) {
			roomIdEditText.requestFocus();
			ToastUtils.shortToast(this, R.string.login_roomid_noinput);
		} else if (nicknameEditText.getText().length() == 0) {
			nicknameEditText.requestFocus();
			ToastUtils.shortToast(this, R.string.login_nickname_noinput);
		} else {
			result = true;
		}

		return result;

	}

	public void getUiValue() {
		roomId = Long.parseLong(roomIdEditText.getText().toString());
		nickname = nicknameEditText.getText().toString();
	}

	public void saveData() {
		// 链接启动时不保存本次的配置数据
		if (!HstInstance.getInstace().isStartLink) {
			getUiValue();
			// Each save also resets showOfflineUser to false.
			configEntity.showOfflineUser = false;
			configEntity.meetingid = roomId + "";
			configEntity.nickname = nickname;
			ConfigService.SaveConfig(this);
		}
	}

	public void dealStartRoom() {
		// Overwrites the cached login data with an unregistered login to the typed room; the cache
		// is written before StartupMeetingRoom is called.
		getUiValue();
		if(param == null){
			param = ConfDataContainer.getInstance().getLoginInfoFromCache();
		}
		param.nUserLoginType = 0;
		param.bLoginWithUnRegister = true;
		param.dwLoginRoomID = roomId;
		param.strLastNickName = nickname;
		// A fresh start never carries an old password; one typed later arrives through
		// dealInputPwd.
		param.strRoomPassword = null;
		ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);

		ConfDataContainer.getInstance().setLoginInfoToCache(param);

		startupRoomConfState.StartupMeetingRoom();
	}

	/**
	 * Android 自带返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press finishes the screen; repeats from a held key are ignored.
			if (event.getRepeatCount() == 0) {
				finish();
			}
			break;
		}
		return false;
	}

	/*
	 * 初始会sdk通知
	 */
	private void InitialSDK() {
		startupRoomConfState = new StartupRoomConfState();
		startupRoomConfState.initAction(this);

		param = ConfDataContainer.getInstance().getLoginInfoFromCache();
		param.strRoomPassword = null;
	}

	/**
	 * Keeps the fields set by dealStartRoom or getLinkData and only adds the password before the
	 * password-specific restart.
	 */
	public void dealInputPwd(String strPwd) {
		if(param == null){
			param = ConfDataContainer.getInstance().getLoginInfoFromCache();
		}
		
		param.strRoomPassword = strPwd;

		ConfDataContainer.getInstance().setLoginInfoToCache(param);

		startupRoomConfState.StartupMeetingRoomWhenInputRoomPassWord();
	}

	/** 返回处理 */
	@Override
	public void backOperate() {
	}

	@Override
	public void OnUserCancel() {

	}

	@Override
	public void OnSessionClosed() {
		System.out.println("MeetingLoginActivity OnSessionClosed()");
		dismissDialog();
		startupRoomConfState.CancelStartup();

	}

	@Override
	public void OnSessionCreateFailed() {
		System.out.println("MeetingLoginActivity OnSessionCreateFailed()");
		// The failed attempt is cancelled before any other link is tried.
		startupRoomConfState.CancelStartup();

		// With 3 links, failures at counts 0 and 1 switch to links[1] and links[2]; the failure at
		// count 2 equals length-1 and only hides the dialog. With no link list, as in a typed
		// login, the first failure shows a connection error toast.
		if (mStringLinks != null && mStringLinks.length >= 1) {
			if (mFailCount == mStringLinks.length-1) {
				dismissDialog();
			} else if (mFailCount < mStringLinks.length -1) {
				// setServerLink updates param and networkParam for the next link before both are
				// cached again.
				setServerLink(mStringLinks[mFailCount+1]);

				ConfDataContainer.getInstance().setLoginInfoToCache(param);
				ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

				//重连
				startupRoomConfState.StartupMeetingRoom();

				mFailCount++;
			}

		}else {
			dismissDialog();
			ToastUtils.shortToast(this, R.string.login_conn_error);
		}

		

	}

	@Override
	public void OnState(int nState) {
		System.out.println("OnState:" + nState);
	}

	@Override
	public void InputRoomPassword(String strPassword) {
		LogUtil.i(TAG, "InputRoomPassword()");
		dismissDialog();
		// An open password screen for a room ID login means the password was refused, so it is
		// told to show an error instead of a second screen being opened.
		if(MeetingPasswordActivity.instance != null && MeetingPasswordActivity.instance.isActionRoomId()){
			MeetingPasswordActivity.instance.dealErrorPassword();
		}else {
			Intent intent = new Intent(this, MeetingPasswordActivity.class);
			// 传递数据到登陆输入会议室页面
			intent.setAction("pwdInRoomId");
			startActivity(intent);
		}

	}

	@Override
	public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion,
			String[] lsDownloadUrl) {
		System.out.println("MeetingLoginActivity OnNeedUpdate():"
				+ bMustUpdate);
		// An optional update lets startup continue; a mandatory one stops it with a toast.
		if (!bMustUpdate) {
			startupRoomConfState.StartupMeetingRoomWhenUpdateLater();
		} else {
			dismissDialog();
			ToastUtils.shortToast(this, "需要更新客户端");
		}
	}

	@Override
	public void OnActionResult(int nResult) {
		LogUtil.i(TAG, "OnActionResult() nResult=" + nResult);
		
		dismissDialog();
		// Result 0 saves the form values and cached parameters, opens MainMeetingActivity, and
		// closes this screen and any open password screen; other codes become a message through
		// ProtocolError.
		if (nResult == 0) {
			// 保存登录数据
			saveData();
			ConfDataContainer.getInstance().saveLoginParamFromCache();

			Intent intent = new Intent(this, MainMeetingActivity.class);
			startActivity(intent);
			finish();

			//从MeetingPasswordActivity进入时，同时关闭密码页
			if (MeetingPasswordActivity.instance != null) {
				MeetingPasswordActivity.instance.enterMain();
			}

		} else {
			// 根据错误码获取错误信息
			String errString = ProtocolError.switchResult(this, nResult);
			ToastUtils.shortToast(this, errString);
		}

	}

	private void getLinkData() {
		Intent intent = getIntent();
		String action = intent.getAction();
		System.out.println("会议室里边启动：action= " + action);
		// For "roomAction" launches, param is filled from the extras: room ID (default 0),
		// nickname, password and the first server link.
		if (!TextUtils.isEmpty(action) && action.equals("roomAction")) {
			if (param == null) {
				param = ConfDataContainer.getInstance().getLoginInfoFromCache();
			}
			if (networkParam == null) {
				networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
			}
			int linkRoomId = intent.getIntExtra("linkRoomId", 0);
			mStringLinks = intent.getStringArrayExtra("linkServer");
			// A missing list or an empty first entry clears mStringLinks and starts nothing.
			if (mStringLinks == null || mStringLinks.length == 0
					|| TextUtils.isEmpty(mStringLinks[0])) {
				mStringLinks = null;
				return;
			}
			String linkNickName = intent.getStringExtra("linkUserName");
			String linkRoomPwd = intent.getStringExtra("linkRoomPwd");

			param.nUserLoginType = 0;
			param.bLoginWithUnRegister = true;
			param.dwLoginRoomID = linkRoomId;
			param.strLastNickName = linkNickName;
			param.strRoomPassword = linkRoomPwd;
			param.bSetServerAddr = true;
			param.strLastServerAddr = mStringLinks[0];

			roomIdEditText.setText(linkRoomId+"");
			nicknameEditText.setText(linkNickName);
			nicknameEditText.requestFocus();

			setServerLink(mStringLinks[0]);
			showRequestDialog();
			ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(linkRoomId);
			ConfDataContainer.getInstance().setLoginInfoToCache(param);
			ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

			startupRoomConfState.StartupMeetingRoom();
		}
	}

	private void setServerLink(String strLink) {
		if (TextUtils.isEmpty(strLink)) {
			return;
		}
		String[] link = strLink.split(":");

		if (link.length > 2) {
			param.strLastServerAddr = link[1];
			try {
				networkParam.dwServerPort = Long.parseLong(link[2]);
				networkParam.bSetServerPort = true;
			} catch (NumberFormatException e) {
				LogUtil.i(TAG, "setServerLink() invalid port: " + link[2]);
			}
		}else {
			param.strLastServerAddr = strLink;
		}
	}

	private void excLogin() {
		Intent intent = getIntent();
		String excAction = intent.getAction();
		// For "exc_action_roomid" launches, the stored LoginParam from ConfConfig is shown and
		// used for login as it is, without dealStartRoom.
		if (!TextUtils.isEmpty(excAction) && excAction.equals("exc_action_roomid")) {
			LoginParam excParam = ConfConfig.getInstance().ReadLoginParam();
			LogUtil.i(TAG, "excLogin() excParam.dwLoginRoomID="+excParam.dwLoginRoomID+" excParam.strLastNickName="+excParam.strLastNickName);
			roomIdEditText.setText(""+excParam.dwLoginRoomID);
			nicknameEditText.setText(excParam.strLastNickName);
			showRequestDialog();
			ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(excParam.dwLoginRoomID);
			ConfDataContainer.getInstance().setLoginInfoToCache(excParam);
			startupRoomConfState.StartupMeetingRoom();
		}

	}

}
