/*
 * Runs account-and-password login for the meeting service. Entered or supplied credentials go into
 * the shared LoginParam and NetworkParam caches in ConfDataContainer, and then LoginConfState is
 * driven through its callbacks: CheakUpdate leads to OnNotNeedUpdate or OnNeedUpdate, LoginServer
 * follows, and the final answer arrives in OnActionResult. onCreate can start a login by itself
 * for three intent actions: a link carrying a server list, a preset account with a room id, and
 * credentials handed over in an extras bundle. Session failures go to dealFair, which retries the
 * next address in the link list. A successful login opens SelectRoomActivity with any room id and
 * finishes this screen.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.LoginConfState;
import com.drabefen.fastmeeting.nativeClass.LoginConfStateNotify;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ProtocolError;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.view.SwitchButton;

/**
 * 登录
 */
public class AccountLoginActivity extends BaseActivity implements LoginConfStateNotify {

	public AccountLoginActivity() {

	}

	private final String TAG = "AccountLogin";
	/**
	 * Passwords shorter than this are rejected by isLegal, so a three-character password gets the
	 * password_len toast.
	 */
	private final static int PWD_MIN_LEN = 4;
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the live login screen only while
	 * it exists.
	 */
	public static AccountLoginActivity instance = null;
	public Button loginButton;
	public ConfigEntity configEntity;
	protected EditText accountEditText;
	protected EditText passwordEditTextView;
	private SwitchButton cbPasswdRem;
	private LoginParam loginParam;
	private NetworkParam networkParam;
	private LoginConfState loginState;
	private long excRoomID;
	/**
	 * Read only when the progress dialog is first built, so changing it later does not change the
	 * message of an existing dialog.
	 */
	public boolean enteringRoom = false;
	private Dialog mDialog = null;
	/**
	 * Room id from a link intent, forwarded to SelectRoomActivity on success.
	 */
	private int roomId = 0;
	private boolean isLinkModel = false;

	/**
	 * isLinkModel and isExcModel say which launch action started the screen. They are compared
	 * with different action strings, so at most one of them is set.
	 */
	private boolean isExcModel = false;
	/**
	 * Keys read from the extras bundle by loginByApp.
	 */
	private final String BUNDLE_USERNAME = "userName";
	private final String BUNDLE_PASSWORD = "userPwd";
	private final String BUNDLE_SERVER_ADDRESS = "svrAddress";
	private final String BUNDLE_SERVER_PORT = "svrPort";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlogin);
		instance = this;
		// initJni must come first because getLinkData, excLogin and loginByApp all use loginParam,
		// networkParam and loginState. initUI must come before them too, since they write into the
		// edit fields.
		initJni();
		initUI();
		// Each of these three checks the intent action against its own literal, so at most one of
		// them starts a login.
		getLinkData();
		excLogin();
		loginByApp();
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		super.onDestroy();
		instance = null;
		dismissDialog();
		// The state object is finalized and the reference cleared, so no callback path reuses it
		// after the screen is gone.
		if (loginState != null) {
			loginState.finalize();
			loginState = null;
		}
	}

	/**
	 * 初始化页面
	 */
	public void initUI() {
		getTopNavigation().setTitle(R.string.login_btn_account);
		ScreenInfo.DisplayMode = 4;
		accountEditText = (EditText) findViewById(R.id.login_user_edit);
		passwordEditTextView = (EditText) findViewById(R.id.login_passwd_edit);
		cbPasswdRem = (SwitchButton) findViewById(R.id.login_passwd_remeber);
		loginButton = (Button) findViewById(R.id.btn_login);
		configEntity = ConfigService.getConfigEntityInstance();
		SelectRoomActivity.instance = null;
		if (configEntity.name != null) {
			accountEditText.setText(configEntity.name);
			accountEditText.setSelection(configEntity.name.length());
		}
		// The saved password and the checked switch are restored only when the saved flag is on.
		// The account name is restored whenever it is non-null.
		if (configEntity.IsSaveNameAndPw) {
			passwordEditTextView.setText(configEntity.password);
			passwordEditTextView.setSelection(configEntity.password.length());
			cbPasswdRem.setChecked(true);
		}
	}

	/**
	 * 初始化会议资源
	 */
	public void initJni() {
		// Later steps edit these objects and write them back with the set…ToCache calls before
		// every login attempt.
		loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
		networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
		System.out.println("服务器地址：" + loginParam.strLoginAddrLink);
		loginState = new LoginConfState();
		// Registers this activity as the LoginConfStateNotify target, so the update and login
		// results come back through the On… methods below.
		loginState.initAction(this);
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first back press, not an auto-repeat, saves the name and optionally the password the
		// same way isLegal does, then closes the screen. The method returns false for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (cbPasswdRem.isChecked()) {
				configEntity.IsSaveNameAndPw = true;
				configEntity.password = passwordEditTextView.getText().toString();
			} else {
				configEntity.IsSaveNameAndPw = false;
			}
			configEntity.name = accountEditText.getEditableText().toString();
			configEntity.showOfflineUser = false;
			Log.v(TAG, "name=" + configEntity.name);
			ConfigService.SaveConfig(this);
			finish();
		}
		return false;
	}

	/**
	 * 登录
	 *
	 * @param view
	 */
	public void loginAccount(View view) {
		if (isLegal()) {
			showRequestDialog(false);
			loginParam.strLastUserName = accountEditText.getText().toString();
			loginParam.strUserPassword = passwordEditTextView.getText().toString();
			loginParam.bSaveUserPassword = cbPasswdRem.isChecked();
			loginParam.nUserLoginType = 1;
			loginParam.bLoginWithUnRegister = false;
			ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
			loginState.CheakUpdate();
			LogUtil.i(TAG, "LoginParam.strLastServerAddr=" + loginParam.strLastServerAddr);
		}

	}

	/**
	 * Only the first address is tried here, and the whole array is kept in lsServerAddr. Splitting
	 * on ':' gives the host and port: "x:host:8000" becomes ["x","host","8000"], so the host is
	 * "host" and the port is 8000. "host:8000" splits into only two parts, so the whole string is
	 * used as the address and no port is set.
	 */
	public void loginLink(String[] url) {

		showRequestDialog(false);
		loginParam.strLastUserName = accountEditText.getText().toString();
		loginParam.strUserPassword = passwordEditTextView.getText().toString();
		loginParam.bSaveUserPassword = cbPasswdRem.isChecked();
		loginParam.nUserLoginType = 1;
		loginParam.bLoginWithUnRegister = false;
		loginParam.bSetServerAddr = true;
		loginParam.lsServerAddr = url;

		String[] link = url[0].split(":");

		if (link.length > 2) {
			loginParam.strLastServerAddr = link[1];
			networkParam.bSetServerPort = true;
			networkParam.dwServerPort = Long.parseLong(link[2]);
		} else {
			loginParam.strLastServerAddr = url[0];
		}
		ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
		ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
		loginState.CheakUpdate();
	}

	// 判断用户名密码的合法性
	public boolean isLegal() {
		if (cbPasswdRem.isChecked()) {
			configEntity.IsSaveNameAndPw = true;
			configEntity.password = passwordEditTextView.getText().toString();
		} else {
			configEntity.IsSaveNameAndPw = false;
		}
		configEntity.name = accountEditText.getEditableText().toString();
		configEntity.showOfflineUser = false;
		Log.v(TAG, "name=" + configEntity.name);
		ConfigService.SaveConfig(this);

		if (accountEditText.getText().length() == 0) {
			accountEditText.requestFocus();
			ToastUtils.shortToast(this, R.string.login_acct_noinput);
		} else if (passwordEditTextView.getText().length() == 0) {
			passwordEditTextView.requestFocus();
			ToastUtils.shortToast(this, R.string.login_pwd_noinput);
		} else if (passwordEditTextView.getText().length() < PWD_MIN_LEN) {
			passwordEditTextView.requestFocus();
			ToastUtils.shortToast(this, R.string.password_len);
		} else {
			return true;
		}

		return false;

	}

	/**
	 * Skipped while HstInstance reports a started link, and also when either field is empty.
	 * Otherwise it stores the same values as isLegal.
	 */
	public void saveAccout() {
		if (!HstInstance.getInstace().isStartLink()) {
			String passwordValue = passwordEditTextView.getText().toString();
			String nameValue = accountEditText.getEditableText().toString();
			if (!TextUtils.isEmpty(passwordValue) && !TextUtils.isEmpty(nameValue)) {
				if (cbPasswdRem.isChecked()) {
					configEntity.IsSaveNameAndPw = true;
					configEntity.password = passwordEditTextView.getText().toString();
				} else {
					configEntity.IsSaveNameAndPw = false;
				}
				configEntity.name = accountEditText.getEditableText().toString();
				configEntity.showOfflineUser = false;
				Log.v(TAG, "name=" + configEntity.name);
				ConfigService.SaveConfig(this);
			}
		}
	}

	/**
	 * 显示登录的进度
	 */
	public void showRequestDialog(boolean isCharCMD) {
		if (mDialog != null) {
			mDialog.show();
		} else {
			if (enteringRoom) {
				mDialog = DialogFactory.creatRequestDialog(this, R.string.loading_enterroom, R.layout.loading);
			} else {
				mDialog = DialogFactory.creatRequestDialog(this, R.string.loading_login, R.layout.loading);
			}
			mDialog.show();
		}

	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Both a closed session and a failed session creation go through the same retry logic.
	 */
	@Override
	public void OnSessionClosed() {
		dealFair();
	}

	@Override
	public void OnSessionCreateFailed() {
		dealFair();
	}

	/**
	 * When no update is needed, the actual server login starts, and its result comes back in
	 * OnActionResult.
	 */
	@Override
	public void OnNotNeedUpdate() {
		loginState.LoginServer();
	}

	/**
	 * An optional update still proceeds to login, but with the progress dialog already dismissed.
	 * A mandatory update only shows a toast and stops the login.
	 */
	@Override
	public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
		dismissDialog();
		if (!bMustUpdate) {
			OnNotNeedUpdate();
		} else {
			ToastUtils.shortToast(this, "需要更新客户端");
		}
	}

	/**
	 * A result of 0 means success. The cached parameters are then saved and SelectRoomActivity is
	 * started, carrying the room id and action of whichever launch mode set its flag. Any other
	 * value is turned into a message by ProtocolError, and the screen stays open.
	 */
	@Override
	public void OnActionResult(int nResult) {
		dismissDialog();
		if (nResult == 0) {
			ConfDataContainer.getInstance().saveLoginParamFromCache();
			Intent intent = new Intent(this, SelectRoomActivity.class);
			if (isLinkModel) {
				intent.setAction("accountAction");
				intent.putExtra("linkRoomId", roomId);
			}
			if (isExcModel) {
				intent.setAction("exc_action_accout");
				intent.putExtra("exc_roomid", excRoomID);
			}
			this.startActivity(intent);
			// Credentials supplied by another app are not written into this app's saved account.
			if (!isAppLoginModel) {
				saveAccout();
			}
			finish();
		} else {
			String errString = ProtocolError.switchResult(this, nResult);
			ToastUtils.shortToast(this, errString);
		}
	}

	/**
	 * 处理连接地址
	 */
	private String[] mStringLinks;
	/**
	 * Counts the retries made after the first address. The next address tried is
	 * mStringLinks[mFailCount + 1].
	 */
	private int mFailCount = 0;

	/**
	 * With three link addresses, the first failure moves to index 1 (count 1) and the second to
	 * index 2 (count 2). On the third failure 2 < 2 is false, so the error toast is shown, and
	 * each address has been tried once. Without a link list, the first failure goes straight to
	 * the toast.
	 */
	public void dealFair() {
		if (mStringLinks != null && mFailCount < mStringLinks.length - 1) {

			String[] link = mStringLinks[mFailCount + 1].split(":");

			if (link.length > 2) {
				loginParam.strLastServerAddr = link[1];
				networkParam.bSetServerPort = true;
				networkParam.dwServerPort = Long.parseLong(link[2]);
			} else {
				loginParam.strLastServerAddr = mStringLinks[mFailCount + 1];
			}
			ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
			ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
			loginState.CheakUpdate();
			mFailCount += 1;
		} else {
			dismissDialog();
			ToastUtils.shortToast(this, R.string.login_conn_error);

		}
	}

	/**
	 * Only the "accountAction" intent is handled here. It fills the fields from the extras and
	 * starts loginLink at once with the supplied server list.
	 */
	private void getLinkData() {

		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {

			if (action.equals("accountAction")) {
				isLinkModel = true;
				String username = intent.getStringExtra("linkUserName");
				String password = intent.getStringExtra("linkUserPwd");
				roomId = intent.getIntExtra("linkRoomId", 0);
				mStringLinks = intent.getStringArrayExtra("linkServer");
				System.out.println(" username=" + username + "roomId=" + roomId);
				accountEditText.setText(username);
				passwordEditTextView.setText(password);
				passwordEditTextView.requestFocus();
				loginLink(mStringLinks);
			}
		}
	}

	/**
	 * 设置账号密码登录
	 */
	private void excLogin() {
		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {

			if (action.equals("exc_action_accout")) {
				isExcModel = true;
				String username = intent.getStringExtra("exc_username");
				String password = intent.getStringExtra("exc_password");
				excRoomID = intent.getLongExtra("exc_roomid", 0l);
				LogUtil.i(TAG, "excLogin() username=" + username + " roomID=" + excRoomID);
				accountEditText.setText(username);
				passwordEditTextView.setText(password);
				loginAccount(null);
			}
		}
	}

	/**
	 * Set only by loginByApp, once a login from supplied credentials has started.
	 */
	private boolean isAppLoginModel = false;

	/**
	 * 接收并解析应用传递过来的参数
	 */
	private void loginByApp() {
		Intent intent = this.getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) && action.equals("intent_app_action")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String username = bundle.getString(BUNDLE_USERNAME, null);
					String password = bundle.getString(BUNDLE_PASSWORD, null);
					String serverAddress = bundle.getString(BUNDLE_SERVER_ADDRESS, null);
					String port = bundle.getString(BUNDLE_SERVER_PORT, null);
					LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
					if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
						param.strLastUserName = username;
						param.strUserPassword = password;
						param.bSaveUserPassword = false;
						param.nUserLoginType = 1;
						param.bLoginWithUnRegister = false;
						if (!TextUtils.isEmpty(serverAddress)) {
							param.bSetServerAddr = true;
							param.strLastServerAddr = serverAddress;
						}
						if (!TextUtils.isEmpty(port)) {
							try {
								Long portLong = Long.valueOf(port);
								NetworkParam networkParam = ConfDataContainer.getInstance()
										.getLoginNetworkParamFromCache();
								networkParam.bSetServerPort = true;
								networkParam.dwServerPort = portLong;
								ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
							} catch (Exception e) {
							}
						}
						ConfDataContainer.getInstance().setLoginInfoToCache(param);
						showRequestDialog(false);
						isAppLoginModel = true;
						loginState.CheakUpdate();
					}
				}
			}
		}
	}

}
