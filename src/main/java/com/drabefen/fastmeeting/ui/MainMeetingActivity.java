/*
 * Runs the meeting-room screen. onCreate builds the toolbars, video, share-screen, whiteboard and
 * chat blocks. It then starts MeetingLoginTask, which starts the conference state, loads the room
 * file list and picks the first main screen. As the MeetingRoomConfStateNotify receiver, the
 * activity handles room events: each event refreshes the shared RoomUserInfoListManager list and
 * localUserInfo, then moves the UI between the video, whiteboard, share, speech and audio-only
 * states through switchMainScreen. currentMainState remembers which state is shown, and onResume
 * replays it. Leaving always goes through quitRoomNormal or quitRoomException, which save the exit
 * kind before finish(); onDestroy then tears everything down.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.function.UpdateMeetingInfo;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.model.HstPermisson;
import com.drabefen.fastmeeting.nativeAdaptor.AudioMixParam;
import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.ChatBaseEvent;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMessage;
import com.drabefen.fastmeeting.nativeAdaptor.ClientConfig;
import com.drabefen.fastmeeting.nativeAdaptor.FsChatMessage;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.PRIVATETALKINFO;
import com.drabefen.fastmeeting.nativeAdaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteAudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteCameraParam;
import com.drabefen.fastmeeting.nativeAdaptor.RemoteVideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.RoomConfig;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.nativeAdaptor.VideoMixParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoOSDParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfState;
import com.drabefen.fastmeeting.nativeClass.MeetingRoomConfStateNotify;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.nativeClass.UserManager;
import com.drabefen.fastmeeting.ui.block.BottomToolView;
import com.drabefen.fastmeeting.ui.block.ChatManager;
import com.drabefen.fastmeeting.ui.block.LocalScreen;
import com.drabefen.fastmeeting.ui.block.ShareScreenManager;
import com.drabefen.fastmeeting.ui.block.TopToolView;
import com.drabefen.fastmeeting.ui.block.VideoScreenView;
import com.drabefen.fastmeeting.ui.block.WhiteBroadView;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.MainUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.util.ToolIndex;
import com.drabefen.fastmeeting.util.WriteLoginParamUtils;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.wb.CWBPage;
import com.drabefen.fastmeeting.wb.CWBView;
import com.drabefen.fastmeeting.wb.WBFileManager;

import java.util.ArrayList;

public class MainMeetingActivity extends Activity implements MeetingRoomConfStateNotify{

	/**
	 * Set in initUI and again in onStart, and cleared in onDestroy, so it is non-null only between
	 * creation and destruction.
	 */
	public static MainMeetingActivity instance = null;
	private final String TAG = "MainMeetingActivity";
	
	/**
	 * Assigned in initBlock; the exit and login paths write isNormalExit and other fields here and
	 * persist them with ConfigService.SaveConfig.
	 */
	public ConfigEntity configEntity;
	public MeetingRoomConfState meetingRoomConfState = new MeetingRoomConfState();
	
	public boolean spFlag = false;
	public boolean isShowWB = false;
	/**
	 * Set by the login task when the room config has bEnableVideo == 0; while true, video screens
	 * are never switched to or closed on destroy.
	 */
	public boolean isAudioProduct = false;
	
	/**
	 * Read from UserManager in MeetingLoginTask.onPreExecute and replaced by userInfoChangeLocal
	 * whenever an event carries the local user ID; most handlers read it without a null check, so
	 * events are expected only after onPreExecute.
	 */
	public RoomUserInfo localUserInfo;
	public RoomInfo roomInfo;
	public RoomConfig roomConfig;
	public ShareScreenManager shareScreenManager;
	public VideoScreenView videoScreenView;
	public BottomToolView bottomToolView;
	public TopToolView topToolView;
	public WhiteBroadView whiteBroadView;
	public ChatManager chatManager;
	
	private ImageView ivSpeech;
	private RelativeLayout speechModeLayout;
	/**
	 * Loaded from XmlUtil in initBlock; when true, share-screen and window-state events leave the
	 * main screen alone.
	 */
	public boolean speechModel;
	private AnimationDrawable speechModelAnim;
	
	/**
	 * Optional chat listener set through setChatBaseEvent; the room and user chat-permission
	 * events are forwarded to it only when it is non-null.
	 */
	private ChatBaseEvent chatBaseEvent;
	
	public RelativeLayout mainFullLayout;
	public RoomWndState roomState = new RoomWndState();
	/**
	 * Written by switchMainScreen on every switch, even for an unknown state value; onResume
	 * replays it through showCurrentWndState.
	 */
	public int currentMainState = Constant.STATE_MAIN_VIDEO;
	/**
	 * Holds at most one request dialog; showRequestDialog dismisses the old one before creating a
	 * new one.
	 */
	public Dialog requestDialog = null;
	public boolean isRoomPubChat = false;
	public boolean isRoomP2PChat = false;
	private Dialog mReconnectDialog;
	/**
	 * Tracks the last share-screen state from OnUserVNCState; OnWndState and the login task only
	 * show the share view while it is true.
	 */
	private boolean isVNCshow = false;
	/**
	 * Set by OnAddFile and OnDelFile; the background file-loading loop in MeetingLoginTask stops
	 * adding the initial room files once it turns true.
	 */
	private boolean isUploading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.i(TAG, "onCreate()");
		// The layout must be set before initUI, because initUI looks up views by id; initUI must
		// run before initBlock, because the login task started there uses videoScreenView and
		// topToolView.
		setContentView(R.layout.meeting_main);
		initUI();
		initBlock();
	}
	
	/**
	 * Refreshes the attendee popup owned by the top toolbar: first the current-text line, then the
	 * user data.
	 */
	public void updateUserDataForView() {
		topToolView.attendeePopWindow.updateCurrText();
		topToolView.attendeePopWindow.updateUserData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.i(TAG, "onRestart()");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reassigned here because onDestroy clears it, and a started activity must be reachable
		// again.
		instance = this;
		LogUtil.i(TAG, "onStart()");
	}
	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume()");
		super.onResume();
		
		// Runs before any view work: if the current room has no name, the process exits instead of
		// showing the room.
		checkCrash();
		
		// The whiteboard is registered on every resume and unregistered only in onDestroy.
		whiteBroadView.createAndRegister();
		
		// Rebuilds whatever screen was shown before the pause.
		showCurrentWndState();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		LogUtil.i(TAG, "onPause()");
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy()");
		
		super.onDestroy();
		
		// Puts the server address back in the cached login parameters before the meeting state is
		// torn down.
		onResetUrlByLink();
		
		instance = null;
		// Dismisses any open request dialog and finishes the settings and chat screens if they are
		// open, so nothing outlives this activity.
		dismissRequestDialog();
		whiteBroadView.unRegister();
		if (MainTopRightSetting.instance != null) {
			MainTopRightSetting.instance.finish();
		}
		if (ChatActivity.instance != null) {
			ChatActivity.instance.finish();
		}
		shareScreenManager.ondestory();
		// In audio-only rooms no video screens were opened, so none are closed.
		if (!isAudioProduct) {
			videoScreenView.closeAllVideo();			
		}
		topToolView.stopAnim();
		
		// Clears the shared user list, then exits and finalizes the conference state; the
		// whiteboard is destroyed last.
		RoomUserInfoListManager.getInstance().cleanAllUserInfo();
		meetingRoomConfState.ExitMainMeetingRoom();
		meetingRoomConfState.finalize();
		whiteBroadView.destroyWb();
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Called on every focus change, whether focus is gained or lost.
		topToolView.startAnim();
	}
	
	public void initUI() {
		// Screen size goes into ScreenInfo before any block is constructed.
		initDisplay();
		instance = this;
		isShowWB = true;
		spFlag = true;
		mainFullLayout = (RelativeLayout) findViewById(R.id.mainFullLayout);
		// The full-screen layout starts hidden, and every call to switchMainScreen hides it again.
		mainFullLayout.setVisibility(View.GONE);
		
		topToolView = new TopToolView(MainMeetingActivity.this);
		bottomToolView = new BottomToolView(MainMeetingActivity.this);
		
		videoScreenView = new VideoScreenView(MainMeetingActivity.this);
		
		shareScreenManager = new ShareScreenManager(MainMeetingActivity.this);
		whiteBroadView = new WhiteBroadView(MainMeetingActivity.this);
		
		speechModeLayout = (RelativeLayout) findViewById(R.id.layout_speech);
		ivSpeech = (ImageView) findViewById(R.id.iv_speech_main);
		
		// Lets the top toolbar set up its speech-mode controls once its views exist.
		topToolView.dealSpeechModel();
		
	}
	
	public void initBlock() {
		this.configEntity = ConfigService.getConfigEntityInstance();
		// Hands this activity, which implements MeetingRoomConfStateNotify, to the conference
		// state before the login task starts it.
		meetingRoomConfState.initAction(this);
		chatManager = new ChatManager(MainMeetingActivity.this);
		
		// 是否是语音模式
		speechModel = XmlUtil.getSpeechMode(MainMeetingActivity.this);
		
		// 图片缓存
		String filePath = MainMeetingActivity.this.getFilesDir().getAbsolutePath();
		// The path passed to the task ends in "/"; doInBackground does not read its parameter.
		String mCurrentPhotoPath = filePath + "/";
		new MeetingLoginTask().execute(mCurrentPhotoPath);
	}
	
    public void initDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the default display's metrics in pixels; the same object is also kept in
        // HstInstance.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenInfo.WIDTH = dm.widthPixels;
        ScreenInfo.HEIGHT = dm.heightPixels;
        
        // 存储屏幕参数
        HstInstance.getInstace().setDisplayMetrics(dm);
    }
    

	/**
	 * 屏幕切换，去掉切换功能框
	 * @param wndState
	 */
	public void switchMainScreenState(int wndState) {
		// Hides all popups and the top toolbar first; switchMainScreen is then called with
		// isSelected false, so the video and whiteboard branches show the top bar again, while the
		// share branch leaves it hidden.
		topToolView.dissmissAllPop();
		topToolView.setVisibility(View.GONE);
		
		this.switchMainScreen(wndState, false);
	}
	
	/**
	 * Each branch sets the visibility of every block for its state; the speech and audio-only
	 * branches do not touch HstInstance's switch-data flag.
	 */
	public void switchMainScreen(int wndState, boolean isSelected) {

		System.out.println("屏幕切换到状态：" + wndState);
		mainFullLayout.setVisibility(View.GONE);
		currentMainState = wndState;
		
		if (wndState == Constant.STATE_MAIN_VIDEO) {		// 大视频模式
			
			// The video state clears the switch-data flag; the whiteboard and share states set it.
			HstInstance.getInstace().setSwitchData(false);
			
			videoScreenView.setVisable(View.VISIBLE);
			whiteBroadView.setVisable(View.GONE);
			shareScreenManager.setVisable(View.GONE);
			
			// When isSelected is true, the top bar stays hidden in this state.
			topToolView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
			topToolView.updateSwitch();
			
			bottomToolView.setVisibility(View.GONE);
			
			speechModeLayout.setVisibility(View.GONE);
			// Builds the video grid for ScreenInfo.DisplayMode; with more than one window, for
			// example the default of 4 set after login, exchangeLocalToCurrent also runs, and with
			// 1 it is skipped.
			videoScreenView.createMainScreen(ScreenInfo.DisplayMode);
			
			if (ScreenInfo.DisplayMode > 1) {
				videoScreenView.exchangeLocalToCurrent();
			}
			
		} else if (wndState == Constant.STATE_MAIN_WHITE) {	// 白板模式
			
			HstInstance.getInstace().setSwitchData(true);
			
			videoScreenView.setVisable(View.GONE);
			// The whiteboard is shown by redrawing the current board id instead of through
			// setVisable.
			whiteBroadView.dealWhiteBroad(whiteBroadView.currWbId);
			whiteBroadView.updateWBTools();

			shareScreenManager.setVisable(View.GONE);
			
			topToolView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
			topToolView.updateSwitch();
			
			bottomToolView.setVisibility(View.VISIBLE);
			// Bottom tools are shown with their tools enabled whenever the whiteboard becomes the
			// main screen.
			bottomToolView.showTools(true);
			
			speechModeLayout.setVisibility(View.GONE);
			
		} else if (wndState == Constant.STATE_MAIN_SHARE) {		// 共享屏模式
			HstInstance.getInstace().setSwitchData(true);
			
			videoScreenView.setVisable(View.GONE);
			whiteBroadView.setVisable(View.GONE);
			topToolView.setVisibility(View.GONE);
			topToolView.updateSwitch();
			bottomToolView.setVisibility(View.GONE);
			speechModeLayout.setVisibility(View.GONE);
			shareScreenManager.setVisable(View.VISIBLE);
			
		} else if (wndState == Constant.STATE_MAIN_SPEECH) {	// 语音模式
			
			videoScreenView.setVisable(View.GONE);
			whiteBroadView.setVisable(View.GONE);
			shareScreenManager.setVisable(View.GONE);
			topToolView.setVisibility(View.VISIBLE);
			bottomToolView.setVisibility(View.GONE);
			speechModeLayout.setVisibility(View.VISIBLE);
			// The speech layout becomes visible and the top toolbar refreshes its speech-mode
			// controls.
			topToolView.dealSpeechModel();
			
		} else if (wndState == Constant.STATE_MAIN_AUDIO_PRODUCT) { // 纯语音模式
			// The audio-only state hides the main blocks but leaves the speech layout as it was.
			videoScreenView.setVisable(View.GONE);
			whiteBroadView.setVisable(View.GONE);
			shareScreenManager.setVisable(View.GONE);
			topToolView.setVisibility(View.VISIBLE);
			bottomToolView.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * 设置上面视图的可见性
	 * @param isVisible : 是否可见 
	 */
	public void showTopView(boolean isVisible) {
		int res = View.GONE;
		
		if (isVisible) {
			res = View.VISIBLE;
		} else {
			res = View.GONE;
		}
		topToolView.setVisibility(res);
	}
	
	/**
	 * 切换上下工具栏的显示
	 */
	public void dealTouch() {
		// Flips the top and bottom toolbars together, so both end up in opposite states each time.
		topToolView.siwtchShowState();
		bottomToolView.siwtchShowState();
	}
	
	public void showWhiteBar() {
		topToolView.setVisibility(View.VISIBLE);
		bottomToolView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏上下工具栏
	 */
	public void dissmissWhiteBar() {
		topToolView.setVisibility(View.GONE);
		bottomToolView.setVisibility(View.GONE);
	}
	
	
	public void buildExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_title);
		builder.setMessage(R.string.exit_rmessgage);
		// The positive button carries the cancel label and only closes the dialog; the negative
		// button carries the confirm label and leaves the room.
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes null, so no toast is shown on a voluntary exit.
				quitRoomNormal(null);
			}
		});
		builder.create().show();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking with ACTION_MASK drops the pointer-index bits; only a plain ACTION_UP toggles
		// the toolbars, and the event still goes on to super.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			{
				dealTouch();
			}
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns false when videoScreenView is null; otherwise returns the openVideo flag of the
	 * local screen.
	 */
	public boolean isLocalVideoOpen() {
		boolean isOpen = false;
		
		if (videoScreenView != null) {
			LocalScreen local = videoScreenView.findLocalScreen();
			isOpen = local.openVideo;
		}
		return isOpen;
	}
	
	public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
		this.chatBaseEvent = chatBaseEvent;
	}
	
	
	/*
	 *	MeetingRoomConfStateNotify 方法实现
	 * */ 
	@Override
	public void OnUserOnline(RoomUserInfo tRoomUser) {
		LogUtil.i(TAG, "OnUserOnline()");
		RoomUserInfoListManager.getInstance().addRoomUserInfo(tRoomUser);
		// Online and enter events are handled the same way: cache the user, then react if that
		// user is the presenter.
		dealUserEnterExsitMain(tRoomUser);
	}

	@Override
	public void OnUserEnter(RoomUserInfo tRoomUser) {
		LogUtil.i(TAG, "OnUserEnter()");
		RoomUserInfoListManager.getInstance().addRoomUserInfo(tRoomUser);
		dealUserEnterExsitMain(tRoomUser);
	}
	
	@Override
	public void OnUserEnter(RoomUserInfo[] tRoomUser){
		LogUtil.i(TAG, "OnUserEnter() 数组");
		// The whole array is cached first; the presenter handling and online-count refresh then
		// run once per user.
		RoomUserInfoListManager.getInstance().addRoomUserInfoArray(tRoomUser);
		for (RoomUserInfo userInfo: tRoomUser) {
			dealUserEnterExsitMain(userInfo);
		}
	}

	@Override
	public void OnUserLeave(long dwUserID) {
		LogUtil.i(TAG, "OnUserLeave()");
		RoomUserInfoListManager.getInstance().removeRoomUserInfoByUserID(dwUserID);
		// Removes the user from the cache, closes all of that user's video and refreshes the
		// online count on the info screen.
		videoScreenView.closeUserVideo(dwUserID);
		
		refreshMeetingInfoOnlineUserCount();
		
	}

	@Override
	public void OnUserAVInfoState(long dwStateUserID) {
		// A fresh copy is fetched from UserManager, so the cache and localUserInfo take the latest
		// state rather than the event's own fields.
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		userInfoChangeLocal(userInfo);
	}

	@Override
	public void OnUserAudioState(long dwStateUserID, byte bMediaID, byte bAudioState) {
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		userInfoChangeLocal(userInfo);
		
		// 语音状态
		if (dwStateUserID == localUserInfo.dwUserID) {
			topToolView.setSpeechState(bAudioState);
			topToolView.showSpeakToast(bAudioState);
		}
		
	}

	@Override
	public void OnUserDataState(long dwStateUserID, byte bDataState) { 
		LogUtil.i(TAG, "OnUserDataState()");
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		// localUserInfo is refreshed here, before dealWhiteBoardContent reads
		// localUserInfo.bDataState, so that method sees the new presenter state.
		userInfoChangeLocal(userInfo);
		
		if (userInfo.dwUserID == localUserInfo.dwUserID) {
			
			LogUtil.i(TAG, "OnUserDataState() 主讲状态变化的是本地用户");
			
			// A presenter-state answer arrived, so the waiting dialog from showUserDataReqDialog
			// closes.
			dismissRequestDialog();
			
			// 更新顶部主控状态
			topToolView.setMainState(bDataState);
			
			// 处理白板工具显示
			dealWhiteBoardContent();
			
			// 通知当前窗口状态
			broadcastCurrentWndState(dwStateUserID, bDataState);
		} else {
			// For another user's change, the whiteboard marks its data as coming from the server
			// instead of the local side.
			whiteBroadView.isUserDataFromLocal = false;
			whiteBroadView.isUserDataFromSrv = true;
			if (WhiteBoradSwitchActivity.instance != null) {
				LogUtil.i(TAG, "WhiteBoradSwitchActivity is not null");
				WhiteBoradSwitchActivity.instance.hideDeleteButton();
			}
		}
		
		
		// Runs for local and remote users alike: opens or closes the presenter's main video.
		this.dealMainVideo(userInfo, bDataState);
	}

	
	/**
	 * 处理主讲
	 */
	private void dealWhiteBoardContent() {
		// Shows a toast for the new state; only the presenter (STATE_DONE) case also changes the
		// screen and clears the pencil selection.
		if (localUserInfo.bDataState == RoomUserInfo.STATE_NONE) {
			ToastUtils.shortToast(this, R.string.wb_abandonedtobepresenter);
		} else if (localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
			ToastUtils.shortToast(this, R.string.wb_obtainthemainspeakerright);
			bottomToolView.setPencilSelected(false);
			
			// Example: the screen is in the share state but nobody is sharing (isShareScreen
			// false), so it moves to the whiteboard; while a share is live, it stays put.
			if (currentMainState == Constant.STATE_MAIN_SHARE && !shareScreenManager.isShareScreen) {
				switchMainScreenState(Constant.STATE_MAIN_WHITE);
			} 
			
			// 如果是纯语音模式，会议一开始没有取得主控，然后就取得主控了
			if (isAudioProduct) {
				switchMainScreenState(Constant.STATE_MAIN_WHITE);
			}
			
		} else if (localUserInfo.bDataState == RoomUserInfo.STATE_WAITING) {
			ToastUtils.shortToast(this, R.string.wb_waitformainspeakerright);
		}
		
		// Whatever the state, permissions are re-applied and the flags mark the whiteboard data as
		// coming from the local side.
		whiteBroadView.dealWhitePermission();
		whiteBroadView.isAddFromLocal = true;
		// 下面的是处理本地是主控了
		whiteBroadView.isUserDataFromLocal = true;
		whiteBroadView.isUserDataFromSrv = false;
		
		// wbContentView can be null before the whiteboard is inflated. Each gallery child is
		// assumed to be a RelativeLayout whose first child is a CWBPage; after the loop,
		// wbImageView points at the last page, and every page has its tool reset to none.
		if (whiteBroadView.wbContentView != null) {
			CWBView gallery = (CWBView) whiteBroadView.wbContentView.findViewById(R.id.gallery);
			gallery.setMoveAble(true,gallery);
			for (int i = 0; i < gallery.getChildCount(); i++) { 
				RelativeLayout layout =(RelativeLayout) gallery.getChildAt(i);
				whiteBroadView.wbImageView = (CWBPage) layout.getChildAt(0);
				whiteBroadView.wbImageView.setnToolIndex(ToolIndex.WB_TOOL_NONE);
			}
			
		}
		
	}
	
	@Override
	public void OnUserVideoState(long dwStateUserID, byte bState, byte bID) {
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		
		// Video events about the local user are ignored here, and the state is not copied into
		// localUserInfo.
		if (dwStateUserID != localUserInfo.dwUserID) {
			// State 0 closes the given channel bID. State 2 opens video only when that user is the
			// presenter, because only the presenter's video goes on the main screen. Any other
			// state value is ignored.
			if(bState == 0){
				//关闭某个用户的视频通道视频
				videoScreenView.closeVideo(dwStateUserID,bID);
			} else if(bState == 2){
				//打开某个用户的视频通道视频
				long dwMainID = RoomUserInfoListManager.getInstance().getMainSpeakUserId();
				if (dwMainID == dwStateUserID) {		// 打开主讲人的视频
					videoScreenView.openMainVideoRemote(userInfo);
				}
			}
		} 
	}
	
	/**
	 * 处理共享屏状态
	 */
	
	@Override
	public void OnUserVNCState(long dwStateUserID, byte bVNCState) {
		LogUtil.i(TAG, "OnUserVNCState() dwStateUserID=" + dwStateUserID + 
				"  bVNCState=" + bVNCState);
		// In speech mode all share-screen events are ignored, and isVNCshow is not updated.
		if (!speechModel) {
			
			// A new share hides the popups, switches the screen to share and starts the viewer for
			// that user.
			if (bVNCState == RoomUserInfo.STATE_DONE) {
				// 开启共享屏
				isVNCshow = true;
				
				topToolView.dissmissAllPop();
				switchMainScreenState(Constant.STATE_MAIN_SHARE);
				shareScreenManager.startShareScreen(dwStateUserID);
				
			} else if (bVNCState == RoomUserInfo.STATE_NONE) {
				// 关闭共享屏
				isVNCshow = false;
				
				shareScreenManager.dismissDialog();
				shareScreenManager.stopView();
				if (WhiteBoradSwitchActivity.instance != null) {
					WhiteBoradSwitchActivity.instance.initView();
				}
			}
		
		}
	}

	@Override
	public void OnUserMediaShare(long dwStateUserID, byte bAudioShareID,
			byte bVideoShareID) {
		// Only refreshes the cached user entry; localUserInfo is not updated.
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
	}

	@Override
	public void OnUserAudioOutMute(long dwStateUserID, byte bAudioOutMute) {
	}

	@Override
	public void OnUserPrivateTalkState(long dwOptUserID, long dwStateUserID,
			long dwDstUserID, byte bPrivateTalkState, byte bOldState) {
		
		
	}
	
	@Override
	public void OnProprcessUserPrivateTalkState(PRIVATETALKINFO TalkInfo) {
		
	}

	@Override
	public void OnUserUpdateInfo(RoomUserInfo tRoomUser) {
		RoomUserInfoListManager.getInstance().addRoomUserInfo(tRoomUser);
		userInfoChangeLocal(tRoomUser);
		
		// The video screens also get the new info, for example so their labels can change.
		videoScreenView.updateUserInfo(tRoomUser);
	}

	@Override
	public void OnUserWBMarkState(long dwStateUserID, byte bWBMarkState) {
		// The only handler that guards against localUserInfo being null. It writes the mark state
		// straight onto the local object instead of fetching a fresh copy, then re-applies
		// whiteboard permissions.
		if (localUserInfo == null) {
			return;
		}
		if (localUserInfo.dwUserID == dwStateUserID) {
			localUserInfo.bWBMarkState = bWBMarkState;
			whiteBroadView.dealWhitePermission();
		}
	}

	@Override
	public void OnSetRoomMode(byte bMode) {
		
	}

	@Override
	public void OnSetRoomLock(byte bLock) {
		
	}

	@Override
	public void OnSetRoomRecord(byte bRecord) {
		
	}

	@Override
	public void OnChatMsg(long dwSrcUserID, long dwDstUserID, long dwColor,
			String szText) {
		// Every message is stored in the chat manager; when the chat screen is open, it is also
		// pushed there and the screen's list is refreshed.
		chatManager.addNewMsg(dwSrcUserID, dwDstUserID, dwColor, szText);
		if (ChatActivity.instance != null) {
			ChatMessage chatMessage = new ChatMessage(dwSrcUserID, dwDstUserID, dwColor, szText);
			ChatActivity.instance.chatMsgChanged(new FsChatMessage(chatMessage));
			ChatActivity.instance.updateChatMsgAdapter();
		}
		
	}

	@Override
	public void OnMeetingCharNotify(String strContent, int nRoolTime) {
		
	}

	@Override
	public void OnWndState(RoomWndState pRoomState,RECORD_VIDEOITEMPOS[] videoItemPos, boolean bValidFullMode) {
		// 取得主控后会自动切换状态，不处理
		if (localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
			return;
		}
		
		LogUtil.i(TAG, "OnWndState()");
		LoginParam param = ConfConfig.getInstance().ReadLoginParam();
		
		if (speechModel) {
			// 语音模式下不切换窗口
		} else {
			
			if (param.dwMeetingModel == 1) {
			}
			
			int wMode = pRoomState.bMode;
			int wData = pRoomState.bDataActive;
			// Normal, data and no-video window modes show the data area. bDataActive picks the
			// whiteboard, or the share view if one is running. Example: mode NORMAL with
			// DATAWND_WB while on video switches to the whiteboard; if the whiteboard is already
			// shown, nothing is rebuilt.
			if (wMode == RoomWndState.WNDMODE_NORMAL || 
					wMode == RoomWndState.WNDMODE_DATA || 
					wMode == RoomWndState.WNDMODE_NOVIDE) {
				// 切换回白板模式，数据来源设置为true
				HstInstance.getInstace().setSwitchData(true);
				if (wData == RoomWndState.DATAWND_WB) {
					//显示对应的白板
					if (currentMainState != Constant.STATE_MAIN_WHITE) {
						switchMainScreenState(Constant.STATE_MAIN_WHITE);
					}
				} else if (wData == RoomWndState.DATAWND_APPSHARE) {
					//显示对应的共享屏
					if (isVNCshow) {
						switchMainScreenState(Constant.STATE_MAIN_SHARE);
					}
				}
			} else if (wMode == RoomWndState.WNDMODE_VIDEO && !isAudioProduct) {
				if (!videoScreenView.isVisible()) {
					switchMainScreenState(Constant.STATE_MAIN_VIDEO);
				}
				shareScreenManager.hideScreenShare();
				byte bMainPlayID = pRoomState.bVideoRelayID;
			}
		}
		
	}
	
	
	@Override
	public void OnVNCControlState(long dwSrcUserID, long dwDstUserID,
			byte bState) {
	}

	@Override
	public void OnAudioParamRep(long dwSrcUserID, long dwDstUserID,
			RemoteAudioParam audioParam) {
		LogUtil.i(TAG, "OnAudioParamRep()");
	}

	@Override
	public void OnVideoParamRep(long dwSrcUserID, long dwDstUserID,
			RemoteVideoParam pVideoParam) {
		
		LogUtil.i(TAG, "OnVideoParamRep()");
		
	}

	@Override
	public void OnSetAudioParamByRemote(AudioParam pAudioParam) {
	}

	@Override
	public void OnSetVideoParamByRemote(VideoParam pVideoParam) {
		// Remote video settings are applied through UpdateMeetingInfo with this activity as the
		// context.
		UpdateMeetingInfo.OnSetVedioPrama(pVideoParam, MainMeetingActivity.this);
	}

	@Override
	public void OnCameraParamRep(long dwSrcUserID, long dwDstUserID,
			RemoteCameraParam[] lsCameraParamRep) {
	}

	@Override
	public void OnKnockUserNotify(long dwUserID, String szDisplayName,
			boolean bInLine) {
	}

	@Override
	public void OnSendFileNotify(long dwSrcUserID, String guid, String strName,
			long dwSize, long dwCheckCode, long wSrvAppID, String strSrvAddrLink) {
		
	}

	@Override
	public void OnTransDataFileStatus(long dwSrcUserID, long dwDstUserID,
			String guid, byte bValue) {
	}

	@Override
	public void OnAVMixParamRep(AudioMixParam lsAudioParam, VideoMixParam lsVideoParam) {
		
	}

	@Override
	public void OnSysMsg(int nMsgType, String szMsg) {
		
	}

	@Override
	public void OnStartQuickRollCall(long dwSrcUserID, String guidRollCall,
			long dwDuration) {
		
	}

	@Override
	public void OnStopQuickRollCall(long dwSrcUserID, String guidRollCall) {
		
	}

	@Override
	public void OnAckQuickRollCall(long dwSrcUserID, long dwDstUserID,
			String guidRollCall) {
		
	}

	@Override
	public void OnUserRight(long dwUserID, byte bUserRight) {
		// Rights changes only refresh the cache and, for the local user, localUserInfo.
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		userInfoChangeLocal(userInfo);
	}

	@Override
	public void OnReqChairRightRet(byte bPreRight, int nResult) {
		
	}

	@Override
	public void OnRoomEnableChat(boolean bEanbleChat) {
		// The room-wide chat switch sets both the public and private flags; the two handlers below
		// each change one flag.
		isRoomPubChat = bEanbleChat;
		isRoomP2PChat = bEanbleChat;
		if (chatBaseEvent != null) {
			chatBaseEvent.OnRoomEnableChat(bEanbleChat);
		}
	}

	@Override
	public void OnRoomEnableP2PChat(boolean bEnableP2PChat) {
		isRoomP2PChat = bEnableP2PChat;
		if (chatBaseEvent != null) {
			chatBaseEvent.OnRoomEnableP2PChat(bEnableP2PChat);
		}
	}

	@Override
	public void OnRoomEnablePubChat(boolean bEnablePubChat) {
		isRoomPubChat = bEnablePubChat;
		if (chatBaseEvent != null) {
			chatBaseEvent.OnRoomEnablePubChat(bEnablePubChat);
		}
	}

	@Override
	public void OnRoomEnableSendFile(boolean bEnableSendFile) {
		
	}

	@Override
	public void OnRoomEnableSaveWB(boolean bEnableSaveWB) {
		
	}

	@Override
	public void OnRoomReservePresenterVideo(boolean bReservePresenterVideo) {
		
	}

	@Override
	public void OnUserEnableChat(long dwUserID, boolean bEnableChat) {
		LogUtil.i(TAG, "OnUserEnableChat() dwUserID=" + dwUserID + " bEnableChat=" + bEnableChat);
		// The user's cached entry is refreshed before the listener is told, so the listener reads
		// the new state.
		RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwUserID);
		RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
		userInfoChangeLocal(userInfo);
		
		if (chatBaseEvent != null) {
			chatBaseEvent.OnUserEnableChat(dwUserID, bEnableChat);
		}
	}

	@Override
	public void OnVideoPollPreNotify(long dwSrcUserID, long dwVideoUserID,
			byte bID, long dwRemainTime) {
		
	}

	@Override
	public void OnOSDParamNoitfy(VideoOSDParam param) {
	}

	@Override
	public void OnSilentNotify() {
		LogUtil.i(TAG, "OnSilentNotify()");
		// For each remote user whose video is open, every channel whose state is 0 is closed. The
		// loop index is cast to a byte to fetch the channel, and the channel's own bID is what
		// gets closed.
		ArrayList<RoomUserInfo> roomUserInfoList =  RoomUserInfoListManager.getInstance().getRoomUserInfoList();
		for (int index = 0; index < roomUserInfoList.size(); index ++) {
			RoomUserInfo roomUserInfo = roomUserInfoList.get(index);
			if ((roomUserInfo.dwUserID != localUserInfo.dwUserID) && 
					videoScreenView.isOpenVideo(roomUserInfo.dwUserID)) {
				for (int i = 0; i < roomUserInfo.vclmgr.getChannelCount(); i++) {
					byte channelState = roomUserInfo.vclmgr.getChannelState(i);
					if(channelState == 0){
						VideoChannel videoChannel = roomUserInfo.vclmgr.getChannel((byte) i);
						videoScreenView.closeVideo(roomUserInfo.dwUserID, videoChannel.bID);
					}
				}
			}
		}
		
	}

	@Override
	public void OnUserKicked(long dwKickUserID) {
		LogUtil.i(TAG, "OnUserKicked()  你被UserID=" + dwKickUserID + "的用户踢出了会议室");
		// Being kicked or having the room closed both count as a normal exit, with a toast giving
		// the reason.
		quitRoomNormal(getString(R.string.kick_self));
	}

	@Override
	public void OnCloseRoom(int nReason) {
		quitRoomNormal(getString(R.string.close_room));
	}

	@Override
	public void OnAddFile(WFILELISTITEM pFileItem) {
		// Marks live file activity, which stops the login task's initial file loading; directory
		// events below do not set this flag.
		isUploading = true;
		WBFileManager.getInstance().addFile(pFileItem);
	}

	@Override
	public void OnDelFile(String guidFile) {
		isUploading = true;
		System.out.println("删除文件");
		WBFileManager.getInstance().deleteFile(guidFile);
	}

	@Override
	public void OnAddDir(WFILELISTITEM pFileItem) {
		WBFileManager.getInstance().addFile(pFileItem);
	}

	@Override
	public void OnDelDir(String guiFile) {
		WBFileManager.getInstance().deleteDir(guiFile);
	}

	@Override
	public void OnRenameRep(String guidFile, String wszFileDisaplayName,
			long wResult) {
		LogUtil.i(TAG, "OnRenameRep() guidFile=" + guidFile + " wszFileDisaplayName=" + 
				wszFileDisaplayName + " wResult=" + wResult);
		WBFileManager.getInstance().renameFile(guidFile, wszFileDisaplayName, wResult);
	}

	@Override
	public void OnMoveFileRep(String guidFile, String guidParent, long wResult) {
		WBFileManager.getInstance().moveFile(guidFile, guidParent, wResult);
	}
	
	@Override
	public void OnUserGroupStateMsg(long dwUserID, byte bState) {
		// Changes the cached entry in place and tells the attendee list to redraw; any open video
		// of that user is closed.
		RoomUserInfo roomUserInfo =  RoomUserInfoListManager.getInstance().getRoomUserInfoById(dwUserID);
		roomUserInfo.bGroupState = bState;
		topToolView.attendeePopWindow.adpterNotify();
		if (videoScreenView.isOpenVideo(dwUserID)) {
			videoScreenView.closeUserVideo(dwUserID);
		}
	}
	
	@Override
	public void OnSessionReconnecting(long wSessionID) {
		// Reconnecting shows a blocking dialog; a successful reconnect removes it.
		showReconnectDialog();
	}

	@Override
	public void OnSessionReconnected(long wSessionID) {
		dismissReconnectDialog();
	}
	
	private void showReconnectDialog() {
		// An earlier dialog is dismissed first, so only one is shown; it cannot be cancelled by
		// touching outside or pressing back.
		if (mReconnectDialog != null) {
			mReconnectDialog.dismiss();
			mReconnectDialog = null;
		}
		mReconnectDialog = DialogFactory.creatRequestDialog(this, R.string.net_breaks, R.layout.loading_white);
		mReconnectDialog.setCanceledOnTouchOutside(false);
		mReconnectDialog.setCancelable(false);
		mReconnectDialog.show();
	}
	
	private void dismissReconnectDialog() {
		if (mReconnectDialog != null) {
			mReconnectDialog.dismiss();
			mReconnectDialog = null;
		}
	}
	
	@Override
	public void OnSessionClosed(long wSessionID) {
		// Losing the session is treated as an abnormal exit, so isNormalExit is saved as false.
		quitRoomException();
	}
	
	/**
	 * 弹出请求对话框
	 */
	public void showRequestDialog(int state) {
		if (requestDialog != null) {
			requestDialog.dismiss();
			requestDialog = null;
		}
		
		// DATAWND_OPENWBING shows the open-whiteboard message. The presenter request picks its
		// text from the local state: STATE_NONE, STATE_DONE, or anything else such as waiting.
		if (state == RoomWndState.DATAWND_OPENWBING) {
			requestDialog = DialogFactory.creatRequestDialog(MainMeetingActivity.this, R.string.request_openwbing, R.layout.loading);
		} else if (state == RoomWndState.DATAWND_REQUESTING_MAIN_SATATE) {
			if (localUserInfo.bDataState == RoomUserInfo.STATE_NONE) {
				requestDialog = DialogFactory.creatRequestDialog(MainMeetingActivity.this, R.string.request_userdata, R.layout.loading);
			} else if (localUserInfo.bDataState == RoomUserInfo.STATE_DONE){
				requestDialog = DialogFactory.creatRequestDialog(MainMeetingActivity.this, R.string.request_userdata1, R.layout.loading);
			} else {
				requestDialog = DialogFactory.creatRequestDialog(MainMeetingActivity.this, R.string.request_userdata2, R.layout.loading);
			}

		}
		
		requestDialog.show();
	}
	
	
	/**
	 * 关闭请求对话框
	 */
	public void dismissRequestDialog() {
		if (requestDialog != null) {
			requestDialog.dismiss();
			requestDialog = null;
		}
	}
	
	
	/**
	 * 申请成为主讲的窗口
	 */
	public void showUserDataReqDialog() {
		// 无权申请主讲时提示
		if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
			ToastUtils.shortToast(this, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
		} else if (localUserInfo.bDataState == RoomUserInfo.STATE_WAITING) {
			ToastUtils.shortToast(this, R.string.wb_waitformainspeakerright);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainMeetingActivity.this);
			builder.setTitle(getString(R.string.wb_waitformainspeakerright));
			builder.setMessage(getString(R.string.wb_askformainspeakerMessage));
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The state is re-read on confirm because it may change while the dialog is
					// open. 0 requests 1, 1 requests 2, and the waiting dialog is shown in either
					// case; a user who became presenter meanwhile asks nothing and waits for nothing.
					if (localUserInfo.bDataState == RoomUserInfo.STATE_NONE) {
						// 普通的话就是申请成为主讲
						meetingRoomConfState.UserDataState(localUserInfo.dwUserID, RoomUserInfo.STATE_WAITING);
					} else if (localUserInfo.bDataState == RoomUserInfo.STATE_WAITING) {
						meetingRoomConfState.UserDataState(localUserInfo.dwUserID, RoomUserInfo.STATE_DONE);
					} else {
						return;
					}
					// Shows the waiting dialog; OnUserDataState closes it when the server answers
					// for the local user.
					showRequestDialog(RoomWndState.DATAWND_REQUESTING_MAIN_SATATE);
				}
			});
			builder.create().show();
		}
	}
	
	
	public void dealUserEnterExsitMain(RoomUserInfo userInfo) {
		// 主讲人进入会议后，切换界面	
		if (userInfo != null) {
			// When an arriving user is the presenter, the screen switches to video and opens that
			// user's video. If that user is also sharing, the share switch runs afterwards, so the
			// share view ends up on top. Speech mode blocks both switches; audio-only rooms block
			// only the video switch.
			if (userInfo.bDataState == RoomUserInfo.STATE_DONE) {
				
				if (!speechModel && !isAudioProduct) {
					switchMainScreenState(Constant.STATE_MAIN_VIDEO);
					videoScreenView.openMainVideoRemote(userInfo);
				}
				
				if (userInfo.bVNCState == RoomUserInfo.STATE_DONE && !speechModel) {
					switchMainScreenState(Constant.STATE_MAIN_SHARE);
					shareScreenManager.startShareScreen(userInfo.dwUserID);
				}
				
			}
		}
		
		// The online count is refreshed for every call, even when userInfo is null.
		refreshMeetingInfoOnlineUserCount();
		
	}
	
	public void dealWhitePermissor() {
		
		// 根据标注权限更新底部工具栏
		boolean isPermit = HstPermisson.hasWbMark();
		bottomToolView.changePermitMark(isPermit);
		
	}
	
	public void userInfoChangeLocal(RoomUserInfo userInfo) {
		// The local reference is replaced only when the IDs match, and is then saved together with
		// roomInfo through WriteLoginParamUtils.
		if (userInfo.dwUserID == localUserInfo.dwUserID) {
			localUserInfo = userInfo;
			WriteLoginParamUtils.saveMeetingParam(localUserInfo, roomInfo);
		}
	}
	
	
	public void quitRoomNormal(String link) {
		// Empty or null text shows no toast.
		if (!TextUtils.isEmpty(link)) {
			ToastUtils.shortToast(MainMeetingActivity.this, link);
		}
		
		// Saves the normal-exit flag in two places, ConfigService and WriteLoginParamUtils, and
		// clears the whiteboard file manager; finish() then triggers onDestroy's cleanup.
		configEntity.isNormalExit = true;
		ConfigService.SaveConfig(this);
		
		// 记录正常退出
		WriteLoginParamUtils.setNornalExit(true);
		
		WBFileManager.getInstance().clearObject();
		LogUtil.i(TAG, "quitRoomNormal() 正常退出");
		finish();
	}
	
	public void quitRoomLink() {
		quitRoomNormal(null);
	}
	
	public void quitRoomException() {
		// The abnormal path only saves isNormalExit as false. Unlike quitRoomNormal, it skips
		// WriteLoginParamUtils and the file manager, and excLogin reads the saved flags on the
		// next entry.
		configEntity.isNormalExit = false;
		ConfigService.SaveConfig(this);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		LogUtil.i(TAG, "onActivityResult() requestCode=" + requestCode);
		
		switch (requestCode) {
		case Constant.SELECT_PIC_BY_TACK_PHOTO:
			
			// A photo taken with the camera is imported only on RESULT_OK, and then the whiteboard
			// is shown.
			if (resultCode == RESULT_OK) {
				
				WBFileManager.getInstance().selectPhoto(MainMeetingActivity.this);
				
				this.switchMainScreenState(Constant.STATE_MAIN_WHITE);
			}
			
			break;
		case Constant.SELECT_PIC_BY_PICK_PHOTO:
			
			// A picked image switches to the whiteboard only when selectImage reports success.
			if (data != null) {
				boolean isOK = WBFileManager.getInstance().selectImage(MainMeetingActivity.this, data.getData());
				if (isOK){
					this.switchMainScreenState(Constant.STATE_MAIN_WHITE);
				}
			}
			
			break;
	    case Constant.SELECT_DOCMENT_BY_ITEM: //返回的是选择
	    	// Any result other than cancel means a file was chosen. Its "fileItem" extra is opened
	    	// from the server as a whiteboard source, and the board is redrawn and shown.
	    	if (resultCode != Constant.SELECT_WHITE_ITEM_CANCLE) {
	    		topToolView.switchPopWindow.setSelectTodata();
				WFILELISTITEM fileItem = (WFILELISTITEM) data.getSerializableExtra("fileItem");
				whiteBroadView.updateCurrentSource(Constant.RESOUCE_TYPE_WHITEBROAD);
				MultiWhiteBroad.getInstance().OpenFromSvr(fileItem);
				whiteBroadView.dealWhiteBroad(whiteBroadView.currWbId);
				switchMainScreenState(Constant.STATE_MAIN_WHITE);
			
	    	}
			break;
	    case Constant.SELECT_WB_SMALL://共享屏
	    	// The small-whiteboard picker returning cancel in a video room closes the request
	    	// dialog and re-applies the share state.
	    	if (resultCode == Constant.SELECT_WHITE_ITEM_CANCLE && !isAudioProduct) {
	    		dismissRequestDialog();
	    		dealScreenData();
	    	}
	    	break;
		default:
			break;
		}
		 
	}
	
	public void dealScreenData() {
		
		// Bottom tools are enabled only while at least one whiteboard exists in listMap; the share
		// state is re-applied only if it is the current state.
		bottomToolView.showTools(whiteBroadView.listMap.size() > 0);
		if (currentMainState == Constant.STATE_MAIN_SHARE) {
			switchMainScreenState(Constant.STATE_MAIN_SHARE);
		}
	}
	
	
	public void dealMainVideo(RoomUserInfo userInfo, byte bDataState) {
		// For the local user, local video opens only when userInfo.bDataState is STATE_DONE;
		// losing the presenter role changes nothing here. For remote users, the event's bDataState
		// decides: STATE_DONE opens, STATE_NONE closes, and waiting is ignored.
		if (userInfo.dwUserID == localUserInfo.dwUserID) {
			if (userInfo.bDataState == RoomUserInfo.STATE_DONE) {
				videoScreenView.openMainVideoLocal();
			}
		} else {
			if (bDataState == RoomUserInfo.STATE_DONE) {
				videoScreenView.openMainVideoRemote(userInfo);
			} else if (bDataState == RoomUserInfo.STATE_NONE) {
				videoScreenView.closeUserVideo(userInfo.dwUserID);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// A first back press, with repeat count 0, opens the exit dialog and consumes the key;
		// every other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			LogUtil.i(TAG, "onKeyDown() 返回键被点击");
			buildExitDialog();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	public void onResetUrlByLink () {
		// Clears the start-link flag, then rebuilds the server address in the cached login
		// parameters.
		HstInstance.getInstace().setStartLink(false);
	
		LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
		// 判断恢复默认的IP
		if (configEntity.IsSaveDefaultServer) {
			loginParam.bSetServerAddr = false;
		} else {
			loginParam.bSetServerAddr = true;
			loginParam.strLastServerAddr = configEntity.serverIp;
		}
		
		ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
	}
	
	/**
	 * 登录线程
	 */
	private class MeetingLoginTask extends AsyncTask<String, Integer, String> {
		
		/**
		 * Read on the UI thread before the background step so the loop works on a fixed array.
		 */
		private WFILELISTITEM[] roomFileLists;
		
		@Override
		protected void onPreExecute() {
			
			ClientConfig clientConfig =  ConfConfig.getInstance().ReadClientConfig();
			// This is the first assignment of localUserInfo; every later handler depends on it.
			localUserInfo = UserManager.GetInstance().GetLocalUser();
				
			if (clientConfig != null) {
				roomConfig = clientConfig.config;
				if (roomConfig != null) {
					// The video window count from the room config is passed to the video block
					// before any screen is built.
					videoScreenView.setVideoBrdCount(roomConfig.dwVideoBrdCount);

					// isNormalExit is saved as false on entry and stays false until quitRoomNormal
					// sets it. The video size is stored as width*height; for example, 640 and 480
					// give "640*480".
					configEntity.isNormalExit = false;
					configEntity.serverVideoSize = roomConfig.dwVideoWidth + "*" + roomConfig.dwVideoHeight;
					ConfigService.SaveConfig(MainMeetingActivity.this);
					
					// bEnableVideo 0 marks an audio-only room; the top toolbar switches to its
					// full-speech layout.
					if (roomConfig.bEnableVideo == 0) {	// 为纯语音模式
						isAudioProduct = true;
						topToolView.dealFullSpeech(MainMeetingActivity.this);
					}
				}
			}
			roomFileLists = ConfDataContainer.getInstance().getRoomFileList();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread in order: whiteboard init, start the room, mark init
			// complete, then cache the local user.
			whiteBroadView.init();
			
			meetingRoomConfState.StartMainMeetingRoom();
			meetingRoomConfState.InitComplete();
			RoomUserInfoListManager.getInstance().addRoomUserInfo(localUserInfo);
			
			// Keeps the current room info for saving and for onPostExecute.
			roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
			// 初始化这个列表
			if (roomFileLists != null) {
				for (int index = 0; index < roomFileLists.length; index ++) {
					// Adds files in order and stops at the first index reached after any live file
					// add or delete event, so the remaining initial entries are skipped.
					if (!isUploading) {
						WBFileManager.getInstance().addFile(roomFileLists[index]);
					} else {
						break;
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String s) {
			
			// Back on the UI thread: gives the default whiteboard, id 0, its localized name.
			MultiWhiteBroad.getInstance().SetDefaultWBName(0L, getString(R.string.wb_wbname));

			// 参数设置更新
			UpdateMeetingInfo.loginSetting(configEntity, isAudioProduct, MainMeetingActivity.this);
			
			// 初始化会议状态
			MainUtil.initMeetModel(getApplicationContext(), localUserInfo, roomInfo, RoomUserInfoListManager.getInstance().getRoomUserInfoList().size()  + 1);
			
			// With no room info, the chat flags and saved room fields keep their previous values.
			if (roomInfo != null) {
				// 是否允许会议室聊天
				isRoomPubChat  = roomInfo.bEnablePubChat == 1;
				isRoomP2PChat = roomInfo.bEnableP2PChat == 1;
				
				configEntity.roomName = roomInfo.strRoomName;
				configEntity.nRoomID = roomInfo.dwRoomID;
				configEntity.strRoomNodeID = roomInfo.strRoomNodeID;
				ConfigService.SaveConfig(MainMeetingActivity.this);
			}

			// 设置语音状态提示
			topToolView.setSpeechState(localUserInfo.audioChannel.bState);
			
			// Priority: speech mode, then audio-only, then video; video is skipped if a share
			// event already turned the share view on.
			if (speechModel) {
				switchMainScreenState(Constant.STATE_MAIN_SPEECH);
			} else if (isAudioProduct) {
				switchMainScreenState(Constant.STATE_MAIN_AUDIO_PRODUCT);
			} else {
				if (!isVNCshow) {
					// 默认显示四个窗口的视频
					ScreenInfo.DisplayMode = 4;
					MainMeetingActivity.this.switchMainScreenState(Constant.STATE_MAIN_VIDEO);
					
					// 有摄像头时打开本地视频
					LocalScreen localScreen = videoScreenView.findLocalScreen();
					// Local video is enabled when the device reports at least one camera;
					// isAudioProduct is already false in this branch, so the camera count alone
					// decides. Without a camera, the top toolbar shows video as off.
					if (Camera.getNumberOfCameras() > 0 && !(isAudioProduct && XmlUtil.getSpeechMode(getApplicationContext()))) {
						localScreen.openVideo = true;
						localScreen.setInfo(localUserInfo);
					} else {
						localScreen.openVideo = false;
						topToolView.setVideoState(false);
					}
					
				}
				
			}
			
			
			// Runs after the first screen is chosen, so restoring the presenter role acts on a
			// built UI.
			excLogin();
			
			WriteLoginParamUtils.saveMeetingParam(localUserInfo, roomInfo);
			
			// 记录业务正常进入会议室
			WriteLoginParamUtils.setNornalExit(false);

		}
	}
	
	
	private void excLogin() {
		LoginParam param = ConfConfig.getInstance().ReadLoginParam();
		
		// 重新登录
		LogUtil.i(TAG, "excLogin() bExitNormalOnMeetingRoom=" + param.bExitNormalOnMeetingRoom);
		LogUtil.i(TAG, "excLogin() bMainSpeakerWhenException=" + param.bMainSpeakerWhenException);
		
		// Acts only when the saved login state says the last meeting did not end normally and the
		// local user was presenter at that time; in that case topMainState is called on the top
		// toolbar.
		if (!param.bExitNormalOnMeetingRoom) {
			if (param.bMainSpeakerWhenException) {
				topToolView.topMainState();
			}
		}
	}
	
	private void checkCrash() {
		// Re-reads the current room info on every resume; an empty room name ends the process with
		// status 1.
		roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
		if (TextUtils.isEmpty(roomInfo.strRoomName)) {
			System.exit(1);
		}
	}
	

	
	
	/**
	 * 刷新信息界面的在线人数
	 */
	private void refreshMeetingInfoOnlineUserCount() {
		// Only refreshes when the meeting-info screen is alive.
		if (MeetInfoActivity.instance != null) {
			MeetInfoActivity.instance.refreshOnline();
		}
	}

	
	private void broadcastCurrentWndState(long dwStateUserID, byte bDataState) {
		// 本地成为主讲时，同步当前窗口状态
		if (dwStateUserID == localUserInfo.dwUserID && bDataState == RoomUserInfo.STATE_DONE) {
			if (currentMainState == Constant.STATE_MAIN_VIDEO) {
				topToolView.switchPopWindow.OnWndStateVideo(ScreenInfo.DisplayMode);
			} else if (currentMainState == Constant.STATE_MAIN_WHITE) {
				topToolView.switchPopWindow.OnWndStateData();
			}
		}
	}
	
	private void showCurrentWndState() {
		
		// Replays currentMainState through switchMainScreenState; the video state is replayed only
		// when neither speech mode nor audio-only is set.
		if (currentMainState == Constant.STATE_MAIN_WHITE) {
			switchMainScreenState(Constant.STATE_MAIN_WHITE);
		} else if (currentMainState == Constant.STATE_MAIN_SHARE) {
			switchMainScreenState(Constant.STATE_MAIN_SHARE);
		} else if (currentMainState == Constant.STATE_MAIN_VIDEO) {
			if (!speechModel && !isAudioProduct) {
				switchMainScreenState(Constant.STATE_MAIN_VIDEO);
			}
		} else if (currentMainState == Constant.STATE_MAIN_SPEECH) {
			switchMainScreenState(Constant.STATE_MAIN_SPEECH);
		} else if (currentMainState == Constant.STATE_MAIN_AUDIO_PRODUCT) {
			switchMainScreenState(Constant.STATE_MAIN_AUDIO_PRODUCT);
		}
		
	}
}
