/*
 * Loads the native libraries. Through init, it then brings up the JNI layer, the message handler,
 * configuration and the data container, in that order.
 */
package com.drabefen.fastmeeting.nativeClass;

import android.os.Environment;

public class MeetingCore {
	public static MeetingCore instance = new MeetingCore();
	static {
		// Runs once at class initialization and loads the libraries in the listed order, with the
		// JNI bridge last.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("framecore32"); 
		System.loadLibrary("net32");
		System.loadLibrary("avnet");
		System.loadLibrary("h264enc");
		System.loadLibrary("h264dec");
		System.loadLibrary("avdevice");
		System.loadLibrary("vp8codecplus");
		System.loadLibrary("vncmp");
		System.loadLibrary("filemanager");
		System.loadLibrary("filemp");
		System.loadLibrary("wmultiwhiteboard");
		System.loadLibrary("meetingcore_jni");
	}

	public static MeetingCore getInstance() {return instance;}
	
	//初始化JNI对象层和通信层
	public void init(String strConfigData, String appDataPath) {
		initJNI();
		// The handler binds to the calling thread's looper, so init must run on a thread that has
		// one.
		MeetingCoreMessage.initMessageHandler();
		MeetingCoreMessage.getInstance().init();
		ConfConfig.getInstance().setConfigData(strConfigData, appDataPath);
		// 从java层获取lib安装路径，将它传递到jni层
		String libPath = appDataPath.replace("files", "lib");
		ConfDataContainer.getInstance().init(libPath, Environment.getExternalStorageDirectory() + "/4UClient");
	}
	
	/****************************************Native Function****************************************/
	public static native void initJNI();
	public static native void releaseJNIObject(Object clearObject);
}
