/*
 * Unbound service that watches telephone call state and adjusts meeting audio around calls. When a
 * call rings, audio reception from online users stops. When it is answered, the local user's audio
 * state is saved in audioStateBeforeCall, set to none, and reception stops. When the line goes
 * idle, the saved state is restored and reception resumes. Shared state comes from
 * MainMeetingActivity.instance and RoomUserInfoListManager, and changes go out through
 * meetingRoomConfState and ConfDataContainer.
 */
package com.drabefen.fastmeeting.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.ClientConfig;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

import java.util.ArrayList;

public class PhoneService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only ever started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		
		// Android reports the current call state right after listen, so onCallStateChanged can run
		// once at creation with IDLE before any call happens.
		telephonyManager
				.listen(new PhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);

		
		
	}

	
	/** 监听电话状态的监听器 */
	private final class PhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Exceptions from the handlers are caught and printed, so one failed transition does
			// not escape into the telephony callback.
			try{
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// 没有通话
					LogUtil.v("MainActivity","CALL_STATE_IDLE...");
					RoomUserInfo localInfo = MainMeetingActivity.instance.localUserInfo;
					dealIdle(localInfo);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// 接起电话
					 RoomUserInfo info = MainMeetingActivity.instance.localUserInfo;
					LogUtil.v("MainActivity","CALL_STATE_OFFHOOK...");
					dealOffHook(info);
					
					break;
				// Ringing only stops reception; the local audio state is left alone until the call
				// is answered.
				case TelephonyManager.CALL_STATE_RINGING:
					// 有电话来了
					dealRing();
					
					break;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
		}
	}
	
	/**
	 * 如果有电话来了
	 */
	public void dealRing(){
		//停止音频接收
		stopAudio();
	}
	
	/**
	 * 如果接起电话
	 */
	public void dealOffHook(RoomUserInfo info){
		// Saved first, because setUserAudioState below changes the state this value must capture.
		audioStateBeforeCall = info.audioChannel.bState;
		setUserAudioState(info, AudioChannel.AUDIO_STATE_NONE);
		//停止音频接收
		stopAudio();
	}
	

	
	
	
	
	/** 接听前的麦克风状态，电话结束时恢复 */
	private Byte audioStateBeforeCall;

	/**
	 * 如果电话结束
	 */
	public void dealIdle(RoomUserInfo info){
		// Falls back to the current state when nothing was saved, for example on an IDLE with no
		// earlier OFFHOOK. setUserAudioState then returns early because the target already equals
		// the current state.
		setUserAudioState(info, audioStateBeforeCall != null ? audioStateBeforeCall : info.audioChannel.bState);
		// Cleared so that a later IDLE without a new call does not restore a stale state.
		audioStateBeforeCall = null;
		//音频接收
		startAudio();
		
	}
	
	/**
	 * 停止音频接收
	 */
	public void stopAudio() {
		if (MainMeetingActivity.instance != null) {
			// 所有音频通道
			ArrayList<RoomUserInfo> roomList = RoomUserInfoListManager
					.getInstance().getRoomUserInfoList();
			for (int i = 0; i < roomList.size(); i++) {
				RoomUserInfo user = roomList.get(i);
				// Only online users whose audio channel is in AUDIO_STATE_DONE are affected.
				// startAudio uses the same filter, so both methods act on the same users as long
				// as their states do not change between calls.
				if (user.bUserState == RoomUserInfo.USER_ONLINE && user.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE) {
					ConfDataContainer.getInstance().stopRecvUserAudio(
							user.dwUserID);
				
				}
			}
		}
	}

	/**
	 * 开始音频接收
	 */
	public void startAudio() {
		// 接收所有音频
		if (MainMeetingActivity.instance != null) {
			// 所有音频通道
			ArrayList<RoomUserInfo> roomList = RoomUserInfoListManager
					.getInstance().getRoomUserInfoList();
			for (int i = 0; i < roomList.size(); i++) {
				RoomUserInfo user = roomList.get(i);
				if (user.bUserState == RoomUserInfo.USER_ONLINE && user.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE) {
					ConfDataContainer.getInstance().startRecvUserAudio(
							user.dwUserID);
					
				}
			}
		}

	}
	
	/**
	 * 设置音频状态
	 */
	public void setUserAudioState(RoomUserInfo userInfo,byte state) {
		if (MainMeetingActivity.instance != null) {
			// Every early return below leaves the state untouched. A request is only sent when
			// audio is enabled in the client config, the user is online and not a listener, the
			// target differs from the current state, the user has an audio channel, and no private
			// talk is active.
			ClientConfig conf = ConfConfig.getInstance().ReadClientConfig();
			// 如果是旁听用户或者配置文件设置了不开启音频，则返回
			if (conf.config.bEnableAudio == 0 || userInfo.bUserState == RoomUserInfo.USER_OFFLINE||
					userInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
				return;
			}
			
			if(userInfo.audioChannel.bState==state){
        		
        		return;
        	}
			
			// 如果用户没有音频通道，直接退出
			if ( userInfo.audioChannel.bHasAudio == AudioChannel.AUDIO_NONE) {
				return;
			}
			
			// 如果用户处于私聊状态，直接退出
			if (userInfo.bPrivateTalkState != 0) {
				return;
			}
			
			// Only sends the request through the meeting room state object, with a zero second
			// argument; this method does not change userInfo.audioChannel.bState itself.
			MainMeetingActivity.instance.meetingRoomConfState.UserAudioState(userInfo.dwUserID,(byte)0, state);
		}
	}
}
