/*
 * Application subclass that prepares native meeting state before any activity runs. onCreate
 * initialises the native core from the bundled config.xml and the app files directory. It then
 * overrides the cached login and network parameters with the saved user config, installs the crash
 * handler and loads conference settings from an XML resource. It also holds one shared
 * WindowManager.LayoutParams and ends the process when memory trimming reaches the background
 * level.
 */
package com.drabefen.fastmeeting.receiver;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.WindowManager;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.CrashHandler;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.MeetingCore;
import com.drabefen.fastmeeting.util.AssetsUtil;
import com.drabefen.fastmeeting.util.SystemInitor;
import com.drabefen.fastmeeting.util.ToastUtils;

public class HstApplication extends Application {
	/**
	 * One instance per application, returned by getMywmParams, so every caller shares and mutates
	 * the same layout parameters.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		initJni();
		initCrashHandle();
		initConfData();
	}

	public void initJni() {

		ConfigEntity configEntity = ConfigService.LoadConfig(this);
		
		String appfilePath = getFilesDir().getAbsolutePath();
		// A slash is appended to the files directory path so the native side receives a directory
		// path that ends in a separator.
		MeetingCore.getInstance().init(
				AssetsUtil.getAssertFile(this, "config.xml"),
				appfilePath + "/");

		LoginParam login = ConfConfig.getInstance().ReadLoginParam();
		NetworkParam netParam = ConfConfig.getInstance()
				.ReadNetworkParam();

		// When the default server is kept, bSetServerAddr is false and the address and port stay
		// as read from ConfConfig. Otherwise the saved IP replaces strLastServerAddr, and the port
		// override is only considered in this branch.
		if (configEntity.IsSaveDefaultServer) {
			login.bSetServerAddr = false;

		} else {
			login.bSetServerAddr = true;
			login.strLastServerAddr = configEntity.serverIp;


			if (configEntity.isSetServerPort) {
				netParam.bSetServerPort = true;
				// Converts the saved port to the long that dwServerPort holds.
				netParam.dwServerPort = Long.valueOf(configEntity.serverPort);
			} else {
				netParam.bSetServerPort = false;
			}
		}

		// The adjusted objects go into the ConfDataContainer cache and are not written back
		// through ConfConfig here.
		ConfDataContainer.getInstance().setLoginInfoToCache(login);
		ConfDataContainer.getInstance().setLoginNetworkParamToCache(netParam);
	}

	public void initCrashHandle() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	public void initConfData() {
		XmlResourceParser xrp = getResources().getXml(R.xml.conf);
		SystemInitor sysIni = SystemInitor.getInstance();
		sysIni.initor(xrp);
	}

	@Override
	public void onTrimMemory(int level) {

		super.onTrimMemory(level);

		// Only TRIM_MEMORY_BACKGROUND ends the process. Other levels, such as
		// TRIM_MEMORY_UI_HIDDEN or the more severe MODERATE and COMPLETE, just get the default
		// handling above.
		if (level == TRIM_MEMORY_BACKGROUND) {
			ToastUtils.shortToast(this, "内存不足，程序退出");

			// The process is killed right after the toast is queued, and System.exit(1) follows as
			// a second way to end it.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);

		}

	}

	

}
