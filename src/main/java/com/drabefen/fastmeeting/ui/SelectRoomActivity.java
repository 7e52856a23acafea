/*
 * Room list screen driving two native state objects. SelectRoomConfState fetches rooms and reports
 * them through MySelectRoomConfStateNotify, which sorts them into the list. StartupRoomConfState
 * starts the chosen room and reports back through MyStartupRoomConfStateNotify. onCreate builds
 * both in initCore and then, if the launching intent carries a room action, starts that room at
 * once. A successful start opens MainMeetingActivity and closes this screen. A password request is
 * routed to MeetingPasswordActivity.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.RoomListAdapter;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.SelectRoomConfState;
import com.drabefen.fastmeeting.nativeClass.SelectRoomConfStateNotify;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfState;
import com.drabefen.fastmeeting.nativeClass.StartupRoomConfStateNotify;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ProtocolError;
import com.drabefen.fastmeeting.util.RoomComparator;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择会议室 
 */
public class SelectRoomActivity extends BaseActivity{
	
	/**
	 * Both state objects live from initCore until onDestroy or backOperate finalizes them;
	 * enterRoom may replace the startup one with a new instance.
	 */
	public SelectRoomConfState selectRoomConfState;
	public StartupRoomConfState startupRoomConfState;
	
	private final String TAG = "SelectRoomActivity";
	private ListView listView;
	private RoomInfo currentRoomInfo;
	
	/**
	 * Set in onCreate and cleared in onDestroy so other screens can reach the live instance.
	 */
	public static SelectRoomActivity instance = null;
	/**
	 * Set only for an "accountAction" launch, and passed on to MainMeetingActivity as that action.
	 */
	public boolean isLinkModel;
	private static ArrayList<RoomInfo> lsRoom = null;
	
	private Dialog mDialog = null;
	/**
	 * Shared with the adapter; updateRoomList appends, so repeated room-list callbacks add to what
	 * is already shown.
	 */
	public List<RoomInfo> data = new ArrayList<RoomInfo>();
	public RoomListAdapter adapter;
	/**
	 * Orders data after every update.
	 */
	private Comparator comp = new RoomComparator();
	
	
	/**
	 * The first pick reuses the startup state made in initCore; later picks, and any pick after a
	 * linked or external start used it, build a new one.
	 */
	private boolean isFirstSelect = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		instance =this;
		Log.v(TAG,"enter SelectRoomActivity..");
		
		setContentView(R.layout.room_list);
		getTopNavigation().setTitle(R.string.login_selectroom);
		data.clear();
		listView = (ListView)findViewById(R.id.room_list);
		adapter = new RoomListAdapter(this, data);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    			// The position indexes data, the same list the adapter displays.
	    			currentRoomInfo = data.get(position);
	    				enterRoom(currentRoomInfo);
	    			LogUtil.i(TAG, "onClick");
	            }

	        });
		 
		 
		// initCore must come first because getLinkData and excLogin use both state objects.
		initCore();
		getLinkData();
		excLogin();
		LogUtil.i(TAG, "onCreate()");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	LogUtil.i(TAG, "onResume()");
	}
	

	 /**
	  * Each state object is created and given its notify handler only if it is still null. The
	  * room listing request is sent on every call.
	  */
	 private void initCore(){
	
		if (selectRoomConfState == null){
			selectRoomConfState = new SelectRoomConfState();
		    selectRoomConfState.initAction(new MySelectRoomConfStateNotify());
		}
		selectRoomConfState.SelectRoom();
	
		if (startupRoomConfState == null) {
			startupRoomConfState = new StartupRoomConfState();
			startupRoomConfState.initAction(new MyStartupRoomConfStateNotify());
		}
	 
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy()");
		instance = null;
		this.dismissRequestDialog();
		if (data != null) {
			data.clear();
		}
		
		// Each state is finalized and nulled after the base teardown and dialog dismissal.
		if (selectRoomConfState != null) {
			selectRoomConfState.finalize();
			selectRoomConfState = null;
		}
		
		if (startupRoomConfState != null) {
			startupRoomConfState.finalize();
			startupRoomConfState = null;
		}
		LogUtil.i(TAG, "onDestroy()");
	}
	

	  /**
     *show dialog of loading.
     */
	public void showRequestDialog() {
        // The loading dialog is created once and reused on later calls.
        if (mDialog == null) {
            mDialog = DialogFactory.creatRequestDialog(this, R.string.loading_enterroom, R.layout.loading);
        }
        mDialog.show();
    }

	public void dismissRequestDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
	
	/**
	 * 按下返回键时关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Clears enteringRoom on the login screen, if it exists, before closing. Returning false
		// leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (lsRoom != null) {
				lsRoom = null;
			}
			if (AccountLoginActivity.instance != null) {
				AccountLoginActivity.instance.enteringRoom = false;
			}
			finish();
		}
		return false;
	}
	
	/**
	 * 回收资源
	 */
	@Override
	public void backOperate() {
		if (lsRoom != null) {
			lsRoom = null;
		}
		
		if (AccountLoginActivity.instance != null) {
			AccountLoginActivity.instance.enteringRoom = false;
		}
		
		// Also closes the external-device boot screen, if open, and finalizes both state objects.
		if (ExternalDEvicebootActivity.inster != null) {
			ExternalDEvicebootActivity.inster.finish();
		}
		
		
		selectRoomConfState.finalize();
		startupRoomConfState.finalize();
	}
	
	private void getLinkData() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)){
			if(action.equals("accountAction")){
				isLinkModel = true;
				selectRoomConfState.SelectedRoom();
				// The room ID defaults to 0 when the extra is missing. The startup object from
				// initCore is used, and isFirstSelect is cleared so any later pick builds a new
				// one.
				int roomId = intent.getIntExtra("linkRoomId", 0);
				LogUtil.i(TAG, "RoomID=" + roomId);
				
				
				showRequestDialog();
				selectRoomConfState.SelectedRoom();
				
				ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
				startupRoomConfState.StartupMeetingRoomWhenUserSelectedRoom();
				isFirstSelect = false;
			}
			
		}
		
	}
	
	private void excLogin() {
		Intent intent = getIntent();
		String excAction = intent.getAction();
		if (!TextUtils.isEmpty(excAction)){
			if(excAction.equals("exc_action_accout")){
				// Same direct start as getLinkData, but the room ID is a long extra and
				// isLinkModel stays false.
				long roomID = intent.getLongExtra("exc_roomid", 0);
				LogUtil.i(TAG, "excLogin() roomID=" + roomID);
				showRequestDialog();
				selectRoomConfState.SelectedRoom();
				ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomID);
				startupRoomConfState.StartupMeetingRoomWhenUserSelectedRoom();
				isFirstSelect = false;
			}
		}
		
	}
	/*
	* 更新会议室列表 
	*/
	public void updateRoomList(List<RoomInfo> roomLists){
		data.addAll(roomLists);
		// Sorting after appending keeps the list ordered across several updates. The list is made
		// visible once it holds at least one room.
		Collections.sort(data, comp);
		if(adapter == null){
			adapter = new RoomListAdapter(this, data);
			listView.setAdapter(adapter);
		}
		if(data.size() > 0)
			listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}	
	
	  
	/**
	 * 当用户点击某会议室时，启动该会议室
	 */
	public void enterRoom(RoomInfo roomInfo) {
		// A null room is ignored. Otherwise the dialog is shown, the room is marked as selected
		// and stored as current before startup.
		if(roomInfo != null){
			showRequestDialog();
			
			selectRoomConfState.SelectedRoom();
			
			ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomInfo.dwRoomID);
			if(isFirstSelect){
				startupRoomConfState.StartupMeetingRoomWhenUserSelectedRoom();
				isFirstSelect = false;
			}else{
				//初始状态的第二次进入会议界面后,再次进入后,一定要进入到startstate状态
				if (startupRoomConfState != null) {
					startupRoomConfState.finalize();
				}
				startupRoomConfState = new StartupRoomConfState();
				startupRoomConfState.initAction(new MyStartupRoomConfStateNotify());
				startupRoomConfState.StartupMeetingRoom();
			}
			
		}
	}
	
	
	public class MySelectRoomConfStateNotify implements SelectRoomConfStateNotify {

		@Override
		public void OnSessionClosed() {
			
		}

		@Override
		public void LoadRoomList(RoomInfo[] sites) {
			
			// A null or empty array leaves the current list untouched.
			if (sites == null || sites.length == 0){
				return;
			}
			ArrayList<RoomInfo> aList = new ArrayList<RoomInfo>(Arrays.asList(sites));
			if( aList == null || aList.isEmpty() )
				return;
			for (int i = 0; i < aList.size(); i++){
				LogUtil.i(TAG,aList.get(i).toString());
			}
			updateRoomList(aList);
		}

		@Override
		public void ResetRoomList() {
	
		}

		@Override
		public void OnActionResult(int result) {
			
			// A zero result is ignored here; any other result closes the dialog and shows the
			// mapped error text.
			if (result != 0) {
				dismissRequestDialog();
				String sErr = ProtocolError.switchResult(SelectRoomActivity.this, result);
				ToastUtils.shortToast(SelectRoomActivity.this, sErr);
			}
		}
	
	}
	
	/**
	 * Shared by session-closed and session-create-failed: closes the dialog and shows a connection
	 * error.
	 */
	public void dealFair(){
		dismissRequestDialog();
		ToastUtils.shortToast(this, R.string.login_conn_error);
	}
	
	
	public void dealInputPwd(String strPwd){
		
		// The password is written into the cached login info before startup is resumed with it.
		LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
		loginParam.strRoomPassword = strPwd;
		ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
		startupRoomConfState.StartupMeetingRoomWhenInputRoomPassWord();
	}
	
	public class MyStartupRoomConfStateNotify implements StartupRoomConfStateNotify {
		@Override
		public void OnUserCancel() {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnUserCancel");
		}

		@Override
		public void OnSessionClosed() {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnSessionClosed");
			dealFair();
		}

		@Override
		public void OnSessionCreateFailed() {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnSessionCreateFailed");
			dealFair();
		}

		@Override
		public void OnState(int nState) {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnState");
			// Only the locked-room state produces a message; other states are just logged.
			if (nState == STATE_LOCK) {
				ToastUtils.shortToast(getApplicationContext(), R.string.connect_lock_room);
			}
		}

		@Override
		public void InputRoomPassword(String strRoomPassword) {    
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: InputRoomPassword");
			dismissRequestDialog();  
			// If the password screen is already open in account mode it is told the password was
			// wrong; otherwise a new one is opened with action "pwdInAccout".
			if(MeetingPasswordActivity.instance != null && MeetingPasswordActivity.instance.isActionAccout()){
				MeetingPasswordActivity.instance.dealErrorPassword();
			}
			else{
				Intent it = new Intent(SelectRoomActivity.this,MeetingPasswordActivity.class);
				it.setAction("pwdInAccout");
				startActivity(it);
			}
		}

		@Override
		public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnNeedUpdate");
			// Every update notice is answered with "update later", so startup continues without
			// upgrading.
			startupRoomConfState.StartupMeetingRoomWhenUpdateLater();
		}

		@Override
		public void OnActionResult(int result) {
			LogUtil.i(TAG, "MyStartupRoomConfStateNotify: OnActionResult");
			dismissRequestDialog();
			
			LogUtil.i(TAG , "SelectRoomActivity OnActionResult() 里 isLinkModel： " + isLinkModel);
			
			// On success the cached user list is cleared, the meeting screen opens and this screen
			// finishes. An open password screen is closed through enterMain.
			if (result == 0) {
				Intent intent = new Intent(SelectRoomActivity.this, MainMeetingActivity.class);
				if(isLinkModel){
					intent.setAction("accountAction");
				}
				
				RoomUserInfoListManager.getInstance().cleanAllUserInfo();
				startActivity(intent);
				SelectRoomActivity.this.finish();
				if(MeetingPasswordActivity.instance != null){  //如果扫码入会成功后，退出房间密码界面，（如果输入密码入会成功，退出密码界面）
					MeetingPasswordActivity.instance.enterMain();
				}
			} else {
				String sErr = ProtocolError.switchResult(SelectRoomActivity.this, result);
				// An overflow error while the picked room still shows free places, for example 3
				// of 10 users, is reported as the room not supporting the mobile app.
				if( result == ProtocolError.WPROTOCOL_RESULT_ROOMOVERFLOW && currentRoomInfo != null &&
						currentRoomInfo.dwCurUserCount < currentRoomInfo.dwMaxUserCount){
					sErr = SelectRoomActivity.this.getResources().getString(R.string.RESULT_ROOMNOSUPPORTMOBILEAPP);
				}
				ToastUtils.shortToast(SelectRoomActivity.this, sErr);
			}
			LogUtil.i(TAG, "startActivity()");
		
		}
	}
}
