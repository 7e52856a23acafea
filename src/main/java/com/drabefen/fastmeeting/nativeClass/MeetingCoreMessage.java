/*
 * Android Handler that moves native work onto the thread whose looper created it.
 * sendMessageToMainThread packs two ints into a message, and handleMessage passes them back to
 * native recvMessageFromMainThread on that thread.
 */
package com.drabefen.fastmeeting.nativeClass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MeetingCoreMessage extends Handler {	
	private MeetingCoreMessage(){}
	private MeetingCoreMessage(Looper looper) {
	    super(looper);  
	} 
	
	public static int s_JNI_MSG_TO_MAINTHREAD = 0x400;
	private static MeetingCoreMessage s_MsgHandler;
	public static void initMessageHandler() {
		s_MsgHandler = new MeetingCoreMessage(Looper.myLooper());
	}
	public static MeetingCoreMessage getInstance() {
		return s_MsgHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == s_JNI_MSG_TO_MAINTHREAD) {
			recvMessageFromMainThread(msg.arg1, msg.arg2);
		}
	}
	
	/**
	 * Always posts through the static handler, so initMessageHandler must run first; the call may
	 * come from any thread.
	 */
	public void sendMessageToMainThread(int cppMsgHandler, int cppMsg) {
		Message tMsg = new Message();
		tMsg.what = s_JNI_MSG_TO_MAINTHREAD;
		tMsg.arg1 = cppMsgHandler;
		tMsg.arg2 = cppMsg;
		s_MsgHandler.sendMessage(tMsg);
	}
	
	/***************Native IMPL**********/
	public native void init();
	public native void recvMessageFromMainThread(int cppMsgHandler, int cppMsg);
}
