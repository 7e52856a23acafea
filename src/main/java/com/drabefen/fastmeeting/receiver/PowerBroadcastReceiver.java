/*
 * On any broadcast it receives, it logs the action and calls StringUtil.logDelete. It then
 * finishes the meeting activity and kills the chat activity when they exist, and finally kills its
 * own process.
 */
package com.drabefen.fastmeeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabefen.fastmeeting.ui.ChatActivity;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.StringUtil;

public class PowerBroadcastReceiver extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.v("MainActivity","enter onReceive..ACTION_SCREEN_="+action);
		StringUtil.logDelete();
		if(MainMeetingActivity.instance!=null){
			MainMeetingActivity.instance.finish();
		}
		if(ChatActivity.instance!=null){
			ChatActivity.instance.kill();
		}
		// The process is killed straight after finish and kill are called, so lifecycle callbacks
		// that finish queues may not get to run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
