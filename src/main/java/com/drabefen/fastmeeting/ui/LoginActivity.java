/*
 * Login hub that creates the native non-conference state object, loads the saved configuration and
 * screen size, then sends the user to account login, room-number login or network settings.
 * onCreate fixes the order: the native object comes first because the link handlers in getLinkData
 * call StartLoginServer or StartUpRoom on it, and the config is loaded before the abnormal-exit
 * dialog that shows the shortened room name. Launch intents with "accountAction", "roomAction" or
 * "intent_app_action" are forwarded with their extras to the matching login activity. A single
 * loading dialog covers the resume-login paths and is closed once the next activity starts.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.NoneConfState;
import com.drabefen.fastmeeting.nativeClass.NoneConfStateNotify;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.util.WriteLoginParamUtils;

public class LoginActivity extends Activity implements NoneConfStateNotify {

	private final String TAG = "LoginActivity";

	/**
	 * Static handle to the live activity; set in onCreate and cleared in onDestroy, so any reader
	 * must expect null once the screen is gone.
	 */
	public static LoginActivity instance = null;

	public String strRoomNodeID = "";

	/** JNI 层对象结构 */
	private NoneConfState noneConfState;
	private ConfigEntity configEntity;

	private String roomName;

	private Dialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		LogUtil.i(TAG, "onCreate()");

		instance = this;

		// Must run before getLinkData, whose link handlers call methods on noneConfState.
		initJni();

		initConfigData();
		
		getLinkData();
		
		// 判断是否为第三方应用启动
		loginByApp();

	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause()");
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy()");

		super.onDestroy();
		
		// Closes the loading dialog if it is still showing while the activity goes away.
		dismissRequestDialog();

		// Calls finalize on the native-backed object directly and drops the reference, so a later
		// initJni builds a fresh one.
		if (noneConfState != null) {
			noneConfState.finalize();
			noneConfState = null;
		}

		instance = null;
	}

	/**
	 * 代理登录模块 初始化Jni层
	 */
	public void initJni() {
		// The null guard keeps repeated calls from creating a second object; the activity
		// registers itself as the NoneConfStateNotify receiver.
		if (noneConfState == null) {
			noneConfState = new NoneConfState();
			noneConfState.initAction(this);
		}
	}

	/**
	 * 读取配置文件
	 */
	public void initConfigData() {
		// 获取屏幕参数
		setDisPlayMetrics();

		// 获取配置文件内容
		configEntity = ConfigService.LoadConfig(this);

		// Names longer than 10 characters are cut to their first 7 plus "...", giving 10
		// characters; e.g. a 12-character name becomes 7 characters and an ellipsis, while a name
		// of 8 to 10 characters is shown whole.
		if (configEntity.roomName.length() > 10) {
			roomName = configEntity.roomName.substring(0, 7) + "...";
		} else {
			roomName = configEntity.roomName;
		}

		Log.v(TAG, "客户端登陆模式=" + configEntity.serverLoginMode);

		ScreenInfo.DisplayMode = 4;

		// A false isNormalExit in the saved config means the last session did not end normally, so
		// the user is offered to resume it.
		if (configEntity.isNormalExit == false) {
			// 没有正常退出
			buildLoginDialog();
		}

	}

	/**
	 * 构建对话框
	 */
	private void buildLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.sys_erro_log_text1)
				+ "\""
				+ roomName
				+ "\""
				+ getResources().getString(R.string.sys_erro_log_text2));
		// The button labelled with the cancel string drops the resume offer by recording a normal
		// exit in three places: the config file, WriteLoginParamUtils and the cached LoginParam,
		// so the saved config no longer triggers this prompt.
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// 设置为正常退出
				configEntity.isNormalExit = true;
				ConfigService.SaveConfig(LoginActivity.this);

				WriteLoginParamUtils.setNornalExit(true);

				// 更新与缓存中的值
				LoginParam param = ConfDataContainer.getInstance()
						.getLoginInfoFromCache();
				param.bExitNormalOnMeetingRoom = true;
				ConfDataContainer.getInstance().setLoginInfoToCache(param);
			}
		});
		// The button labelled with the sure string resumes from the cached LoginParam: a session
		// joined without registration goes back through room-number login, any other through
		// account login with the stored name, password and room ID.
		builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The loading dialog is closed by excRoomID or excAccount right after they start
				// the next activity.
				showRequestDialog();
				
				LoginParam param = ConfDataContainer.getInstance()
						.getLoginInfoFromCache();

				if (param.bLoginWithUnRegister) {

					excRoomID();

				} else {

					excAccount(param.strLastUserName, param.strUserPassword,
							param.dwLoginRoomID);
				}
			}
		});
		builder.create().show();
	}

	private void showRequestDialog() {

		// Created once and reused; the isShowing check stops a second show on repeated calls.
		if (mDialog == null) {
			mDialog = DialogFactory.creatRequestDialog(this,
					R.string.loading_login, R.layout.loading);
		}

		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void dismissRequestDialog() {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 判断当前的网络状态是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return true可用，false不可用
	 */
	private boolean isNetworkAvailable(Context context) {
		// Returns true only when the connectivity service exists and reports an active, connected
		// network; every other case counts as offline.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
			if ((netinfo != null) && netinfo.isConnected()) {
				// 网络连接正常
				return true;
			}
		}

		return false;
	}

	/**
	 * 账号登录界面
	 */
	public void loginAccount(View view) {

		LogUtil.i(TAG, "loginAccount()");

		if (isNetworkAvailable(this)) {
			Intent intent = new Intent();
			intent.setClass(this, AccountLoginActivity.class);
			startActivity(intent);
		} else {
			ToastUtils.shortToast(this, R.string.network_is_connet);
		}
	}

	/**
	 * 会议号登陆界面
	 */
	public void loginRoom(View view) {

		LogUtil.i(TAG, "loginRoom()");

		if (isNetworkAvailable(this)) {
			// The native room start-up is requested before MeetingLoginActivity opens, as in
			// loginLinkRoom.
			this.noneConfState.StartUpRoom();
			Intent intent = new Intent();
			intent.setClass(this, MeetingLoginActivity.class);
			startActivity(intent);
		} else {
			ToastUtils.shortToast(this, R.string.network_is_connet);
		}
	}

	/**
	 * 网络设置界面
	 */
	public void loginSetting(View view) {
		Intent intent = new Intent();
		intent.setClass(this, NetSetActivity.class);
		startActivity(intent);
	}

	/**
	 * Both NoneConfStateNotify callbacks are empty, so navigation here comes only from button
	 * handlers and launch intents.
	 */
	@Override
	public void didUseAcountLogin() {

	}

	@Override
	public void didUseRoomIDLogin() {

	}

	/**
	 * 获取屏幕分辨率
	 */
	private void setDisPlayMetrics() {
		DisplayMetrics dMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

		// Pixel sizes are written into the static ScreenInfo fields, replacing any earlier values.
		ScreenInfo.WIDTH = dMetrics.widthPixels;
		ScreenInfo.HEIGHT = dMetrics.heightPixels;

		Log.v(TAG, "DisPlayMetrics-->width=" + ScreenInfo.WIDTH + " height="
				+ ScreenInfo.HEIGHT + " density=" + dMetrics.density + " dpi="
				+ dMetrics.densityDpi);
	}

	/**
	 * 判断第三方是否有intent过来，并且做相关的处理
	 */
	private void getLinkData() {
		Intent intent = getIntent();
		String strLinkAction = intent.getAction();
		// Only "accountAction" and "roomAction" are handled here; an empty or other action falls
		// through so loginByApp can check for "intent_app_action".
		if (!TextUtils.isEmpty(strLinkAction)) {
			if (strLinkAction.equals("accountAction")) {
				loginLinkAccount(intent);
			} else if (strLinkAction.equals("roomAction")) {
				loginLinkRoom(intent);
			}

		}
	}

	/**
	 * 登陆账号策略
	 * 
	 * @param intent
	 */
	private void loginLinkAccount(Intent intent) {

		String strLinkName = intent.getStringExtra("linkUserName");
		String strLinkPwd = intent.getStringExtra("linkUserPwd");
		// A missing room ID extra reads as 0; all extras go to AccountLoginActivity unchanged
		// under the same keys and action.
		int nLinkRoom = intent.getIntExtra("linkRoomId", 0);
		String[] nStringLinks = intent.getStringArrayExtra("linkServer");

		// 判断网络可用性
		if (isNetworkAvailable(this)) {
			// The native login server is started only when the network is up; offline, a toast is
			// shown and nothing is launched.
			noneConfState.StartLoginServer();

			Intent intentLauch = new Intent();
			intentLauch.setClass(this, AccountLoginActivity.class);
			intentLauch.setAction("accountAction");
			intentLauch.putExtra("linkServer", nStringLinks);
			intentLauch.putExtra("linkUserName", strLinkName);
			intentLauch.putExtra("linkUserPwd", strLinkPwd);
			intentLauch.putExtra("linkRoomId", nLinkRoom);
			startActivity(intentLauch);
		} else {
			ToastUtils.shortToast(this, R.string.network_is_connet);
		}
	}

	/**
	 * 处理会议号登陆界面
	 * 
	 * @param intent
	 */
	private void loginLinkRoom(Intent intent) {
		int nLinkRoom = intent.getIntExtra("linkRoomId", 0);
		String[] nStringLinks = intent.getStringArrayExtra("linkServer");
		String strLinkName = intent.getStringExtra("linkUserName");

		if (isNetworkAvailable(this)) {
			noneConfState.StartUpRoom();

			Intent intentLauch = new Intent();
			intentLauch.setClass(this, MeetingLoginActivity.class);
			intentLauch.setAction("roomAction");
			intentLauch.putExtra("linkServer", nStringLinks);
			intentLauch.putExtra("linkUserName", strLinkName);
			intentLauch.putExtra("linkRoomId", nLinkRoom);
			// Unlike the account path, the room password extra is passed through as well.
			intentLauch.putExtra("linkRoomPwd", intent.getStringExtra("linkRoomPwd"));
			startActivity(intentLauch);
		} else {
			ToastUtils.shortToast(this, R.string.network_is_connet);
		}
	}

	/**
	 * 通过账号登录
	 * 
	 * @param userName
	 * @param userPassWord
	 * @param roomID
	 */
	private void excAccount(String userName, String userPassWord, long roomID) {

		Intent intentLauch = new Intent(LoginActivity.this,
				AccountLoginActivity.class);
		intentLauch.setAction("exc_action_accout");
		intentLauch.putExtra("exc_username", userName);
		intentLauch.putExtra("exc_password", userPassWord);
		// roomID is put as a long extra, so the receiver must read it back as a long.
		intentLauch.putExtra("exc_roomid", roomID);
		startActivity(intentLauch);

		dismissRequestDialog();
	}

	/**
	 * 会议号登录
	 */
	private void excRoomID() {
		Intent intentLauch = new Intent(LoginActivity.this,
				MeetingLoginActivity.class);
		intentLauch.setAction("exc_action_roomid");
		startActivity(intentLauch);

		dismissRequestDialog();
	}

	/**
	 * 判断是否是第三方应用启动
	 */
	private void loginByApp() {

		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// The whole extras bundle goes to AccountLoginActivity only when the action
				// matches and the bundle is non-null; otherwise nothing happens.
				if (action.equals("intent_app_action")) {
					Bundle bundle = intent.getExtras();
					if (null != bundle) {
						// 转到账号登录界面进行登录
						Intent intentLauch = new Intent(LoginActivity.this,
								AccountLoginActivity.class);
						intentLauch.setAction("intent_app_action");
						intentLauch.putExtras(bundle);
						startActivity(intentLauch);

						dismissRequestDialog();
					}
				}
			}
		}

	}
}
