/*
 * Runs the meeting screen's top toolbar. It binds eight buttons from the activity layout, sends
 * their clicks to actions, and shows the audio, presenter and camera state as icons. The
 * constructor looks up the views and then builds popup windows registered with a PopListManager,
 * so the whole popup group can be toggled or closed together. A click goes from onClick to
 * topBarClick, which highlights the pressed button and then dispatches. Most actions read shared
 * meeting state through the static MainMeetingActivity.instance, so that instance must be set
 * before any button is used.
 */
package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfState;
import com.drabefen.fastmeeting.ui.ChatActivity;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.PopListManager;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.view.AttendeePopWindow;
import com.drabefen.fastmeeting.view.LocalVideoView;
import com.drabefen.fastmeeting.view.MenuPopWindow;
import com.drabefen.fastmeeting.view.SharePopWindow;
import com.drabefen.fastmeeting.view.SwitchScreenPopWindows;

/**
 * 顶部操作条管理类
 */
public class TopToolView implements View.OnClickListener{

	/**
	 * Root of the toolbar, found in the activity; every button lookup in initView is scoped to
	 * this view.
	 */
	private View topBarlayout;
	private Activity activity;

	private ImageView ivAudioState;
	private ImageView ivVedioState;
	private ImageView ivUserDataState;

	private LinearLayout menuLayout;// 菜单
	private LinearLayout speechLayout;// 发言控制
	private LinearLayout mainLayout;// 指定为主讲人
	private LinearLayout vedioLayout;// 打开视频
	private LinearLayout shareLayout;// 共享桌面;
	private LinearLayout chatLayout;// 聊天界面
	private LinearLayout usesrsLayout;/// 参会人界面
	private LinearLayout switchLayout;// 主会场、分会场、分组会议切换
	/**
	 * Holds the eight buttons in the fixed order initView fills. dealSelelctBg walks every slot,
	 * so all must be filled before the first click.
	 */
	private LinearLayout[] arrLayouts = new LinearLayout[8];

	public SwitchScreenPopWindows switchPopWindow;
	public ConfigEntity configEntity;// 存放配置系列信息

	/**
	 * Speaking animation started by startAnim; stopAnim clears it only after stopping it while it
	 * runs.
	 */
	private AnimationDrawable animation;

	public AttendeePopWindow attendeePopWindow;
	public MenuPopWindow menuPopWindow;
	public SharePopWindow sharePopWindow;

	private ImageView speechImageView;
	private RelativeLayout rlswitchLayout;
	private RelativeLayout rltopVideoLayout;

	private PopListManager popListManager;
	
	private TableLayout mainTableLayout;
	private RelativeLayout speechModeLayout;
	/**
	 * Cached speech-mode flag, read in initView and refreshed by dealSpeechModel; startAnim and
	 * stopAnim act only when it is true.
	 */
	private boolean speechModel;

	private final String TAG = "TopToolView";
	

	/**
	 * The toolbar views must already be in the activity's content view, because initView
	 * dereferences each lookup result at once.
	 */
	public TopToolView(Activity activity) {
		this.activity = activity;
		initView();
		initPop();
	}

	public void initView() {
		topBarlayout = activity.findViewById(R.id.topBarlayout);
		menuLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_menu);
		speechLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_sp);
		mainLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_mainUser);
		vedioLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_vedio);
		shareLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_shareScreen);
		chatLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_message);
		usesrsLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_users);
		switchLayout = (LinearLayout) topBarlayout.findViewById(R.id.top_im_switch);


		menuLayout.setOnClickListener(this);
		speechLayout.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		vedioLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		usesrsLayout.setOnClickListener(this);
		switchLayout.setOnClickListener(this);

		// 对topbr的选中、取消
		arrLayouts[0] = menuLayout;
		arrLayouts[1] = speechLayout;
		arrLayouts[2] = mainLayout;
		arrLayouts[3] = vedioLayout;
		arrLayouts[4] = shareLayout;
		arrLayouts[5] = chatLayout;
		arrLayouts[6] = usesrsLayout;
		arrLayouts[7] = switchLayout;

		ivAudioState = (ImageView) topBarlayout.findViewById(R.id.top_im_sp_iv);
		ivVedioState = (ImageView) topBarlayout.findViewById(R.id.top_im_vedio_iv);
		ivUserDataState = (ImageView) topBarlayout.findViewById(R.id.top_im_mainUser_iv);
		// Read once here so startAnim works before dealSpeechModel is ever called.
		speechModel = XmlUtil.getSpeechMode(activity);

		mainTableLayout = (TableLayout) activity.findViewById(R.id.gridView_main);
		speechModeLayout = (RelativeLayout) activity.findViewById(R.id.layout_speech);
		speechImageView = (ImageView) activity.findViewById(R.id.iv_speech_main);
		rlswitchLayout = (RelativeLayout) activity.findViewById(R.id.layout_top_switch);
		rltopVideoLayout = (RelativeLayout) activity.findViewById(R.id.layout_top_video);
	}
	
	/**
	 * 初始化pop弹出窗
	 */
	public void initPop(){
		// Registering the popups lets contorlPop and dissmissAll treat them as one group; the
		// share popup is registered but is shown directly by controlSharePopWindow.
		popListManager = new PopListManager();
		menuPopWindow = new MenuPopWindow(activity);
		sharePopWindow = new SharePopWindow(activity);
		switchPopWindow = new SwitchScreenPopWindows(activity);// 分会场和主会场切换
		attendeePopWindow = new AttendeePopWindow(activity);
		
		popListManager.addPop(menuPopWindow);
		popListManager.addPop(attendeePopWindow);
		popListManager.addPop(sharePopWindow);
		popListManager.addPop(switchPopWindow);
	}

	/**
	 * 对顶部条的背景进行处理
	 * 
	 * @param id
	 */
	public void dealSelelctBg(int id) {
		// Only the button whose id matches gets the pressed colour and the rest get the normal
		// colour; an id matching no button resets all eight.
		for (int i = 0; i < arrLayouts.length; i++) {
			if (arrLayouts[i].getId() == id) {
				arrLayouts[i].setBackgroundColor(activity.getResources().getColor(
						R.color.pop_main_top_press));
			} else {
				arrLayouts[i].setBackgroundColor(activity.getResources().getColor(
						R.color.pop_main_top_nomarl));
			}
		}
	}

	/**
	 * 设置发言图标状态(0:未发言、1:申请发言中、2:发言中)
	 * 
	 * @param bState
	 */
	public void setSpeechState(int bState) {
		// A state other than the three audio constants leaves the icon as it was.
		if (bState == AudioChannel.AUDIO_STATE_NONE) {// 未发言
			ivAudioState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.top_bar_audio_close));
		} else if (bState == AudioChannel.AUDIO_STATE_WAITING) {// 申请发言中
			ivAudioState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.top_bar_audio_waite));
		} else if (bState == AudioChannel.AUDIO_STATE_DONE) {// 发言中
			ivAudioState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.top_bar_audio));
		}
	}

	/**
	 * 设置主讲人图标状态(0:申请主讲、1:等待主讲、2:取消主讲)
	 * 
	 * @param bDataState
	 */
	public void setMainState(int bDataState) {
		// As with audio, an unknown state value leaves the presenter icon unchanged.
		if (bDataState == RoomUserInfo.STATE_NONE) {// 申请主讲
			ivUserDataState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.chair_userdata_btn));
		} else if (bDataState == RoomUserInfo.STATE_WAITING) {// 等待主讲
			ivUserDataState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.chair_userdata_waite_btn));
		} else if (bDataState == RoomUserInfo.STATE_DONE) {// 取消主讲
			ivUserDataState.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.chair_userdata_cancle_btn));
		}
	}

	/**
	 * 设置视频图标状态
	 * 
	 * @param open 摄像头是否已打开
	 */
	public void setVideoState(boolean open) {
		// For example, open == true shows top_bar_sp and false shows top_bar_sp_close.
		int idResources = open ? R.drawable.top_bar_sp : R.drawable.top_bar_sp_close;
		ivVedioState.setImageDrawable(activity.getResources().getDrawable(idResources));
	}

	/**
	 * 显示或者隐藏 顶部ToolBar
	 */
	public void setVisibility(int visible) {
		topBarlayout.setVisibility(visible);
		// Hiding the top bar also hides the bottom bar, but showing it does not bring the bottom
		// bar back.
		if (visible == View.GONE) {// 隐藏时，也隐藏另一个了
			MainMeetingActivity.instance.bottomToolView.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换是否为发言模式
	 */
	public void dealSpeechModel() {
		// Re-read from preferences so a changed mode is applied each time this runs.
		speechModel = XmlUtil.getSpeechMode(activity);
		int effect;
		if (speechModel) {
			effect = View.INVISIBLE;
		} else {
			effect = View.VISIBLE;
		}
		// Menu, speech, presenter and attendee buttons stay visible in both modes; the other four
		// use INVISIBLE rather than GONE, so they keep their layout space.
		menuLayout.setVisibility(View.VISIBLE);
		speechLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.VISIBLE);
		usesrsLayout.setVisibility(View.VISIBLE);

		// The switch area is only hidden here and is never made visible again when speech mode is
		// off.
		if (speechModel) {// 如果没有主会场，那屏蔽掉(发言模式主会场不存在)
				rlswitchLayout.setVisibility(View.GONE);
		}

		vedioLayout.setVisibility(effect);
		shareLayout.setVisibility(effect);
		chatLayout.setVisibility(effect);
		switchLayout.setVisibility(effect);

		// The video grid and the speech panel swap, so exactly one of them is visible.
		if (speechModel) {
			mainTableLayout.setVisibility(View.INVISIBLE);
			speechModeLayout.setVisibility(View.VISIBLE);
		} else {
			mainTableLayout.setVisibility(View.VISIBLE);
			speechModeLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 切换topBar的显示状态
	 */
	public void siwtchShowState() {
		// Toggling to GONE goes through setVisibility, so the bottom bar is hidden too.
		setVisibility(topBarlayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * 展开和收起切换
	 */
	public void showSwitchPopWindow() {
		// The switch button is passed as the anchor for the popup.
		popListManager.contorlPop(switchPopWindow, switchLayout);
	}

	public void controlMenuPopWindow() {
		popListManager.contorlPop(menuPopWindow, menuLayout);
	}
	
	public void controlSharePopWindow() {
		// Shows the share popup only if it is not already showing; a second click does not close
		// it.
		if(!sharePopWindow.isShow()){
			sharePopWindow.showPopView(shareLayout);
		}
	}
	
	public void controlAttendPopWindow(){
		popListManager.contorlPop(attendeePopWindow, usesrsLayout);
	}
	
	public void destory(){
		LogUtil.i(TAG, "destory()");
		// Closes every registered popup; the attendee popup's extra windows are left to
		// dissmissAllPop.
		popListManager.dissmissAll();
	}

	public void dissmissSharePop() {
		if (sharePopWindow != null) {
			sharePopWindow.dismissPop();
		}
	}

	public void startAnim() {
		// The background is set before getBackground so the cast gets the animation drawable that
		// was just applied.
		if (speechModel) {
			speechImageView.setBackgroundResource(R.drawable.anmo_speech);
			animation = (AnimationDrawable) speechImageView.getBackground();
			animation.start();
		}
	}

	public void stopAnim() {
		if (speechModel) {
			// If the animation is not running, the reference is kept and the next startAnim
			// replaces it.
			if (animation != null && animation.isRunning()) {
				animation.stop();
				animation = null;
			}
		}
	}

	/***
	 * 发言模式下，顶部的super按键，进行隐藏
	 * 
	 * @param activity
	 */
	public void dealFullSpeech(Activity activity) {
		// Hides the top video area, then lets the switch popup adjust itself if it exists.
		rltopVideoLayout.setVisibility(View.GONE);
		if (switchPopWindow != null) {
			switchPopWindow.dealFullSpeech();
		}
	}

	public void setSwitchToData() {
		if (switchPopWindow != null) {
			switchPopWindow.setSelectTodata();
		}
	}
	
	/**
	 * 关闭所有弹出窗
	 */
	public void dissmissAllPop(){
		LogUtil.i(TAG, "dissmissAllPop()");
		// The attendee popup's secondary windows are closed first, then every registered popup.
		if (attendeePopWindow != null) {
			attendeePopWindow.dissMorePopWindows();
		}
		popListManager.dissmissAll();
	}

	public void topBarClick(View v) {
		int id = v.getId();
		// The highlight is applied before dispatch, so a video click blocked by missing camera
		// permission still highlights the button.
		dealSelelctBg(id);// 设置选中背景色，其它恢复正常背景色

		switch (id) {
		case R.id.top_im_menu:// 菜单
			topMenu();
			break;
		case R.id.top_im_sp:// 发言控制
			topSpeech();
			break;
		case R.id.top_im_mainUser:// 指定为主讲人
			topMainState();
			break;
		case R.id.top_im_vedio:// 打开视频
			// Without the camera permission flag the click only changes the highlight.
			if (LocalVideoView.HASCAMERAPERMISIION) {
				topVedio();
			}
			break;
		case R.id.top_im_shareScreen:// 共享桌面
			topShareScreen();
			break;
		case R.id.top_im_message:// 聊天界面
			topMessage();
			break;
		case R.id.top_im_users:// 参会人界面
			topAttend();
			break;
		case R.id.top_im_switch:// 主会场、分会场、分组切换
			topSwitch();
			break;
		default:
			break;
		}
	}

	/**
	 * 菜单界面
	 */
	public void topMenu() {
		setVisibility(View.GONE);
		controlMenuPopWindow();
	}

	/**
	 * 切换Dialog
	 */
	public void topSwitch() {
		setVisibility(View.GONE);
		showSwitchPopWindow();
	}

	/**
	 * 参会人界面
	 */
	public void topAttend() {
		setVisibility(View.GONE);
		controlAttendPopWindow();
	}

	/**
	 * 开始聊天
	 */
	public void topMessage() {
		// The local camera, if there is one, is stopped before the chat screen opens. Messages are marked read only
		// after the start request has been issued.
		LocalScreen localScreen = MainMeetingActivity.instance.videoScreenView.findLocalScreen();
		if (localScreen != null) {
			localScreen.stopCamera();
		}
		Intent intent = new Intent(activity, ChatActivity.class);
		// A target id of 0L is passed along with the public and private chat flags; the activity
		// is started with request code 211.
		intent.putExtra("msgObjUserID", 0L);
		intent.putExtra("LocalUserID", 
				MainMeetingActivity.instance.localUserInfo.dwUserID);
		intent.putExtra("isRoomPubChat", 
				MainMeetingActivity.instance.isRoomPubChat);
		intent.putExtra("isRoomP2PChat", 
				MainMeetingActivity.instance.isRoomP2PChat);
		activity.startActivityForResult(intent,211);
		MainMeetingActivity.instance.chatManager.readMsg();
	}

	/**
	 * 共享桌面，只有主讲人(数据状态为2)可以共享
	 */
	public void topShareScreen() {
		// Only a user whose data state is STATE_DONE gets the share popup; any other state opens
		// the presenter request dialog.
		if(MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE){
			setVisibility(View.GONE);
			controlSharePopWindow();
		}else{
			MainMeetingActivity.instance.showUserDataReqDialog();
		}
	}

	/**
	 * 申请或取消主讲
	 */
	public void topMainState() {
		RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;
		MeetingRoomConfState meetingRoomConfState = MainMeetingActivity.instance.meetingRoomConfState;
		
		// Listeners only get a toast. Otherwise the request toggles: STATE_NONE sends 1, and any
		// other state, waiting or done, sends 0, followed by request dialog 4.
		if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
			ToastUtils.shortToast(activity,R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
		} else {
			if (localUserInfo.bDataState == RoomUserInfo.STATE_NONE) {
				meetingRoomConfState.UserDataState(localUserInfo.dwUserID, 
						(byte) 1);
			} else {
				meetingRoomConfState.UserDataState(localUserInfo.dwUserID, 
						(byte) 0);
			}
			MainMeetingActivity.instance.showRequestDialog(4);
		}
	}

	/**
	 * 申请发言
	 */
	public void topSpeech() {
		RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;
		MeetingRoomConfState meetingRoomConfState = MainMeetingActivity.instance.meetingRoomConfState;
		
		if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
			ToastUtils.shortToast(activity,R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
		} else {
			// Same toggle for audio: AUDIO_STATE_NONE sends 1, and waiting or done sends 0; the
			// middle argument is always 0.
			if (localUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_NONE) {
				meetingRoomConfState.UserAudioState(localUserInfo.dwUserID, (byte) 0,
						(byte) 1);
			} else {
				meetingRoomConfState.UserAudioState(localUserInfo.dwUserID, (byte) 0,
						(byte) 0);
			}
		}
	}

	/***
	 * 打开摄像头
	 */
	public void topVedio() {
		LocalScreen localScreen = MainMeetingActivity.instance.videoScreenView.findLocalScreen();
		if (localScreen != null) {
			// Toggles the camera first, then reads openVideo so the icon shows the state after the
			// toggle.
			localScreen.openCloseCarmer();
			setVideoState(localScreen.openVideo);
		}
	}

	@Override
	public void onClick(View v) {
		// All eight toolbar buttons register this listener in initView.
		this.topBarClick(v);
	}
	
	public void updateSwitch(){
		if(switchPopWindow!=null){
			// Refreshes the switch popup only if it has been created.
			switchPopWindow.update();
		}
	}

	public void showSpeakToast(byte audioState) {
		String strToast = null;
		switch (audioState) {
		case AudioChannel.AUDIO_STATE_NONE:
			strToast = activity.getString(R.string.speaking_given_up);
			break;
		case AudioChannel.AUDIO_STATE_WAITING:
			strToast = activity.getString(R.string.speaking_applying);
			break;
		case AudioChannel.AUDIO_STATE_DONE:
			strToast = activity.getString(R.string.speaking);
			break;
		default:
			break;
		}

		// An unknown audioState leaves strToast null, so no toast is shown.
		if(!TextUtils.isEmpty(strToast)){
			ToastUtils.shortToast(activity, strToast);
		}
	}

}
