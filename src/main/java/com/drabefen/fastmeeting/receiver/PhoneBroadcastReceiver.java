/*
 * Starts PhoneService on every broadcast it receives, whatever the intent's action, so call-state
 * monitoring begins from a broadcast and not from an activity.
 */
package com.drabefen.fastmeeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabefen.fastmeeting.util.LogUtil;

public class PhoneBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.v("MainActivity", "---BootBroadcastReceiver");
	
		Intent serviceIntent = new Intent(context, PhoneService.class);
		context.startService(serviceIntent);
	
		
	}
}
