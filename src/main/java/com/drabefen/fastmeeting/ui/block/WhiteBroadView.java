/*
 * Connects a native multi-whiteboard engine to the meeting screen. Native callbacks (add, close,
 * select, page counts, load progress) update the shared board list, current board id and page
 * counters, then rebuild the visible board through HSVAdapter. Local selection arrives as
 * broadcasts handled by UpdateWBReceiver, and touches on the board area toggle the activity's tool
 * bars. The constructor must run first and init() must follow before anything that reaches mWb.
 * Most UI state is read from and written to MainMeetingActivity.instance, so that instance must
 * already exist.
 */
package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.model.HstPermisson;
import com.drabefen.fastmeeting.model.PageSize;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroadNotify;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.WhiteBoradSwitchActivity;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.util.ToolIndex;
import com.drabefen.fastmeeting.wb.CWBPage;
import com.drabefen.fastmeeting.wb.CWBView;
import com.drabefen.fastmeeting.wb.HSVAdapter;
import com.drabefen.fastmeeting.wb.HSVLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WhiteBroadView implements MultiWhiteBroadNotify {
	private RelativeLayout wb_layout;
	private MultiWhiteBroad mWb;
	private MainMeetingActivity activity;
	private HSVLayout containerLayout;
	private View whiteBoard;
	public HSVAdapter hsvAdapter = null;
	public View wbContentView;
	public String currWbId = null;
	public int color = R.color.black;
	/**
	 * One map per board, keyed "wbID" (decimal string of the native id) and "sWBName"; list order
	 * is the adapter position, and OnAddWB drops duplicate ids.
	 */
	public ArrayList<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	public CWBPage wbImageView;
	/**
	 * Mirrors of the native page counters, refreshed by SetCurPage/SetTotalPage and by
	 * updataCurrWB querying mWb.
	 */
	public int currPage;
	public int totalPage;
	private int mHeight;
	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private LayoutInflater mLayoutInflater;
	private View imgPopupView;
	public PageSize pageSize = new PageSize();
	/**
	 * OnSelectWB reads this and resets it to false right after pushing the window state once.
	 */
	public boolean isCloseFromLocal = false;
	/**
	 * Set together with isUserDataFromSrv in OnSelectWB, where exactly one of the two becomes
	 * true; once true, OnSelectWB skips rescanning the user list.
	 */
	public boolean isUserDataFromLocal = false;
	public boolean isUserDataFromSrv = false;
	boolean isSelectFormLocal = false;
	/**
	 * addWB sets this so that OnAddWB rebuilds the container; nothing in this class clears it.
	 */
	public boolean isAddFromLocal = false;
	/**
	 * 用于标志当前要显示的数据源,这里一定是数据源,
	 * 而不应该是下载过来的步数
	 */
	public int curSourceType;
	public boolean lastSelectDataScreen_isShareScreen = false;
	public boolean isSelectSharScreen = false;
	/**
	 * True means the next showWBBar call shows the white bar, false means it hides it.
	 */
	public boolean toolShowFlag = true;
	private String TAG = "MultiWhiteBroadNotify";
	public UpdateWBReceiver wbReceiver;
	private boolean isShowToolView = false;
	
	/**
	 * Any received action first marks the whiteboard as shown, before the action string is
	 * checked.
	 */
	public class UpdateWBReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			MainMeetingActivity.instance.isShowWB = true;
			if (intent.getAction().equals("UPDATE_WB_ACTION")) {
				String wbID = intent.getStringExtra("wbID");// WBID
				mLocationX = intent.getIntExtra("locationX", 0);
				mLocationY = intent.getIntExtra("locationY", 0);
				mWidth = intent.getIntExtra("width", 0);
				mHeight = intent.getIntExtra("height", 0);
				// When the local user owns the data stream, the switch is also pushed to the room
				// through updateRemoteWB after the local view changes.
				if (MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
					isSelectFormLocal = true;
					dealWhiteBroad(wbID);
					updateRemoteWB();
				} else {
					dealWhiteBroad(wbID);
				}
			}
			if (intent.getAction().equals("UPDATE_SHARE_SCREEN_ACTION")) {
				MainMeetingActivity.instance.switchMainScreenState(Constant.STATE_MAIN_SHARE);
			}
		}
	};
	
	public void setVisable(int visable) {
		wb_layout.setVisibility(visable);
	}

	/**
	 * The activity must be a MainMeetingActivity, otherwise the cast throws; the inflated
	 * whiteboard layout is added to mainWBLayout as its only child.
	 */
	public WhiteBroadView(Activity activity) {
		this.activity = (MainMeetingActivity) activity;
		wb_layout = (RelativeLayout) activity.findViewById(R.id.mainWBLayout);
		wb_layout.setBackgroundColor(Color.rgb(170, 170, 170));
		whiteBoard = activity.getLayoutInflater().inflate(R.layout.whiteboard,
				null);
		containerLayout = (HSVLayout) whiteBoard.findViewById(R.id.container);
		containerLayout.setBackgroundColor(Color.rgb(170, 170, 170));
		wb_layout.addView(whiteBoard);
		// Returns true so the layout consumes every event; only ACTION_DOWN toggles the tool bars.
		wb_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showToolView();
					break;
				default:
					break;
				}

				return true;
			}
		});

		/** 设置touch监听 **/
		View wbsv = whiteBoard.findViewById(R.id.wbsv);
		wbsv.setClickable(true);
		wbsv.setLongClickable(true);
		// Masking with ACTION_MASK keeps pointer-index bits from hiding ACTION_UP in multi-touch;
		// returning false lets the view's own click and long-click handling still run.
		wbsv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					showWBBar();
					break;
				default:
					break;
				}
				return false;
			}
		});
		mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgPopupView = mLayoutInflater.inflate(R.layout.img, null);
		imgPopupView.setBackgroundResource(R.drawable.wb_popover);
	}

	/**
	 * Must be called before addWB, updataCurrWB or any path that reaches mWb; the base path is the
	 * app's private files directory with a trailing separator.
	 */
	public void init() {
		mWb = MultiWhiteBroad.getInstance();
		String fileBasePath = activity.getFilesDir().getAbsolutePath() + "/";
		mWb.InitWB(this, fileBasePath);
	}

	/**
	 * 显示白板相关button
	 */
	public void showWBBar() {
		if (toolShowFlag) {
			dealWhitePermission();
			// Page controls appear only when at least one board exists and the adapter is not in
			// HSV mode; the size check short-circuits first, so a null adapter is never touched
			// while the list is empty.
			MainMeetingActivity.instance.bottomToolView.setPagevisable(listMap.size() > 0 && !hsvAdapter.isHSV());
			MainMeetingActivity.instance.showWhiteBar();
			MainMeetingActivity.instance.bottomToolView.getmColor().setImageDrawable(activity.getResources().getDrawable(R.drawable.color_toolbox_selector));
			MainMeetingActivity.instance.bottomToolView.dismissColorPop();
			toolShowFlag = false;
		} else {
			MainMeetingActivity.instance.dissmissWhiteBar();
			toolShowFlag = true;
		}
	}

	/**
	 * 处理白板权限
	 */
	public void dealWhitePermission() {
		if (MainMeetingActivity.instance.localUserInfo != null) {
			boolean bWBMarkState = HstPermisson.hasWbMark();
			MainMeetingActivity.instance.bottomToolView
					.changePermitMark(bWBMarkState);
		}
	}

	@Override
	public void OnWBCallBack(long wParam, long lParam) {

	}

	@Override
	public void OnAddWB(long dwWBID, String lpszName, int nDocType) {
		// The map is added to listMap before the adapter is created and the name is put
		// afterwards; because the list holds the same map object, the adapter still sees the name.
		LogUtil.w(TAG, "OnAddWB ID=" + dwWBID);
		MainMeetingActivity.instance.bottomToolView.showTools(true);
		Iterator itr = listMap.iterator();
		while (itr.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) itr.next();
			if (map.get("wbID").equals(String.valueOf(dwWBID))) {// 已经存在DW_ID返回
				return;
			}
		}
		Map<String, Object> viewMap = new HashMap<String, Object>();
		viewMap.put("wbID", String.valueOf(dwWBID));
		listMap.add(viewMap);
		if (hsvAdapter == null) {
			hsvAdapter = new HSVAdapter(activity, listMap);
		}
		viewMap.put("sWBName", lpszName);
		// Only for boards created here: the container is cleared, rebound to the adapter and the
		// whiteboard re-attached so the new board appears.
		if (isAddFromLocal) {
			wb_layout.removeAllViews();
			containerLayout.removeAllViews();
			containerLayout.setAdapter(hsvAdapter, false);
			containerLayout.invalidate();
			wb_layout.addView(whiteBoard);
		}
	}

	@Override
	public void OnCloseWB(long dwWBID) {
		LogUtil.w(TAG, "OnCloseWB");
		// Ignored in speech mode; an entry is removed only when the data stream comes from the
		// server, and the break right after remove keeps the loop from advancing the now-stale
		// iterator.
		if (!MainMeetingActivity.instance.speechModel) {
			if (isUserDataFromSrv) {
				Iterator itr = listMap.iterator();
				while (itr.hasNext()) {
					Map<String, Object> map = (Map<String, Object>) itr.next();
					if (map.get("wbID").equals(String.valueOf(dwWBID))) {
						listMap.remove(map);
						break;
					}
				}
			}
			// With no boards left, the current id, views, page index and name label are all
			// cleared, and an open switch screen is told to rebuild.
			if (listMap.isEmpty()) {
				currWbId = null;
				wb_layout.removeAllViews();
				containerLayout.removeAllViews();
				setIndexText(0, 0);
				MainMeetingActivity.instance.bottomToolView.setPageText("");
			}
			if (WhiteBoradSwitchActivity.instance != null) {
				WhiteBoradSwitchActivity.instance.initView();
			}
		}
	}

	@Override
	public void OnSelectWB(long dwWBID) {
		LogUtil.w(TAG, "OnSelectWB+  ID=" + dwWBID);
		// Speech mode and id 0 are ignored; any other id becomes the current board.
		if (MainMeetingActivity.instance.speechModel)	return;
		if (dwWBID != 0) {
			if (!TextUtils.isEmpty(String.valueOf(dwWBID))) {
				currWbId = String.valueOf(dwWBID);
			}
			boolean isExistUserData = false;
			if (isUserDataFromLocal) {
				isExistUserData = true;
			} else {
				// Finds the first user whose data state is STATE_DONE; whether that user is the
				// local one decides which of the two source flags is set.
				if (MainMeetingActivity.instance.localUserInfo != null) {
					ArrayList<RoomUserInfo> userList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
					Iterator<RoomUserInfo> userIter = userList.iterator();
					while (userIter.hasNext()) {
						RoomUserInfo userInfo = userIter.next();
						if (userInfo.bDataState == RoomUserInfo.STATE_DONE) {
							isExistUserData = true;
							if (userInfo.dwUserID == MainMeetingActivity.instance.localUserInfo.dwUserID) {
								isUserDataFromLocal = true;
								isUserDataFromSrv = false;
							} else {
								isUserDataFromSrv = true;
								isUserDataFromLocal = false;
							}
							break;
						}
					}
				}
			}
			/**
			 * 当不存在用户数据流时,显示的为自己的
			 */
			if (!isExistUserData) {
				updataCurrWB(dwWBID, MainMeetingActivity.instance.isShowWB);
				updateWBTools();
				return;
			}

			// Local stream: a shown whiteboard goes through showWB; otherwise the data is
			// refreshed silently and, if the close came from this side, the room is told once.
			if (isUserDataFromLocal) {
				if (MainMeetingActivity.instance.isShowWB) {
					showWB(dwWBID);
				} else {
					updataCurrWB(dwWBID, MainMeetingActivity.instance.isShowWB);
					if (isCloseFromLocal) {
						updateRemoteWB();
						isCloseFromLocal = false;
					}
				}
			} else if (isUserDataFromSrv) {
				if (MainMeetingActivity.instance.isShowWB) {
					showWB(dwWBID);
				} else {
					updataCurrWB(dwWBID, MainMeetingActivity.instance.isShowWB);
				}
			}
		}
	}

	@Override
	public void SetTotalPage(long dwWBID, int nTotalPage) {
		LogUtil.w(TAG, "dwWBID");
		// The label stays blank while currWbId is null, see setIndexText.
		totalPage = nTotalPage;
		setIndexText(currPage, totalPage);
	}

	@Override
	public void SetCurPage(long dwWBID, int nPage) {
		currPage = nPage;
		setIndexText(currPage, totalPage);
	}

	@Override
	public void UpdateRect(long dwWBID, Rect rcUpdate, boolean bEraseBk) {
		// Only the page last assigned in updateWBTools is redrawn, and the whole page is
		// invalidated regardless of rcUpdate.
		if (wbImageView != null) {
			wbImageView.invalidate();
		}
		System.out.println("wbimageview" + (wbImageView == null));
		System.out.println("wbContentView" + (wbContentView == null));
	}

	@Override
	public void SwitchViewState(long dwWBID) {
		if (wbImageView != null) {
			wbImageView.setZoomed(false);
		}
	}

	@Override
	public void StartLoadNotify(long dwWBID) {
		// The loading dialog appears only while the whiteboard is the current data source.
		if (isWbStateSelect()) {
			activity.showRequestDialog(3);
		}
	}

	@Override
	public void FinishLoadNotify(long dwWBID, String fileName) {
		LogUtil.w(TAG, "FinishLoadNotify");
		MainMeetingActivity.instance.dismissRequestDialog();
		if (!fileName.isEmpty()) {
			// The extension is the text after the last dot, so "plan.emf" yields "emf" and matches
			// case-insensitively; with no dot, lastIndexOf gives -1 and the whole name is
			// compared.
			int startPos = fileName.lastIndexOf(".");
			if (fileName.substring(startPos + 1).equalsIgnoreCase("EMF")
					|| fileName.substring(startPos + 1).equalsIgnoreCase("MHT")) {
				ToastUtils.shortToast(activity,
						R.string.wb_wbdisableopneemf);
			}
		}
	}

	@Override
	public void FileRecvError(long dwWBID, long dwCode) {
		MainMeetingActivity.instance.dismissRequestDialog();
	}
	
	/**
	 * 创建白板
	 */
	public void shareMenuCreateOneWthitePage() {
		// Creating a board requires the local user to hold the data stream; otherwise the share
		// popup closes and a request dialog is shown.
		if (MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
			MainMeetingActivity.instance.bottomToolView.dismissColorPop();
			// At most five boards: with five already listed the request is refused with a toast.
			if (listMap.size() >= 5) {
				ToastUtils.shortToast(activity, R.string.wb_wbnotmorethanfive);
				MainMeetingActivity.instance.topToolView.dissmissSharePop();
			} else {
				addWB();
				ToastUtils.shortToast(activity, R.string.wb_wbcreate);
				addWhiteBoradSize();
				MainMeetingActivity.instance.topToolView.dissmissSharePop();
				MainMeetingActivity.instance.switchMainScreenState(Constant.STATE_MAIN_WHITE);
			}
		} else {
			MainMeetingActivity.instance.topToolView.dissmissSharePop();
			MainMeetingActivity.instance.showUserDataReqDialog();

		}
	}
	
	public void addWhiteBoradSize() {
		pageSize.addOnePage();
	}

	public void addWB() {
		isAddFromLocal = true;
		// The adapter is created here if needed so OnAddWB can rebind the container once the
		// native side reports the new board.
		if (hsvAdapter == null) {
			hsvAdapter = new HSVAdapter(activity,listMap);
		}
		mWb.OpenNew();
	}
	
	
	
	public void createAndRegister(){
		// Registers at most once per receiver instance; unRegister does not null wbReceiver, so
		// calling this again afterwards does not re-register.
		if (wbReceiver == null) {
			wbReceiver = new UpdateWBReceiver();
			activity.registerReceiver(wbReceiver,getIntentFilter());
		}
	}
	
	public IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_WB_ACTION");
		intentFilter.addAction("UPDATE_SHARE_SCREEN_ACTION");
		return intentFilter;
	}
	
	public void unRegister(){
		if (wbReceiver != null) {
			activity.unregisterReceiver(wbReceiver);
		}
	}
	
	public void destroyWb() {
		if (mWb != null) {
			mWb.ReleaseJniObj();
		}
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Compares against each entry's "wbID" string; String.valueOf leaves a non-null argument
	 * unchanged.
	 */
	public boolean isExsitWbId(String dwWBID) {
		Iterator itr = listMap.iterator();
		while (itr.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) itr.next();
			if (map.get("wbID").equals(String.valueOf(dwWBID))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows "(current/total)", for example "(2/5)", or nothing when no board is current.
	 */
	public void setIndexText(int currPage, int totalPage) {
		TextView view = (TextView) activity.findViewById(R.id.page_index);
		if (currWbId == null) {
			view.setText("");
		} else {
			view.setText("(" + currPage + "/" + totalPage + ")");
		}
	}
	
	/**
	 * 更新数据流
	 */
	public void updateRemoteWB() {
		// Does nothing without a current board; display mode 2 selects the data window mode, any
		// other selects normal, and the whiteboard is then marked as the active data window and
		// sent to the room.
		if (currWbId != null) {
			if (ScreenInfo.DisplayMode == 2) {
				MainMeetingActivity.instance.roomState.bMode = RoomWndState.WNDMODE_DATA;
			} else {
				MainMeetingActivity.instance.roomState.bMode = RoomWndState.WNDMODE_NORMAL;
			}
			MainMeetingActivity.instance.roomState.bDataActive = RoomWndState.DATAWND_WB;
			MainMeetingActivity.instance.meetingRoomConfState.WndState(MainMeetingActivity.instance.roomState,null,false);
		}
	}
	
	/**
	 * 显示白板view
	 */
	public void showWB(long nWBID) {
		if (isWbStateSelect()) {
			dealWhiteBroad(String.valueOf(nWBID));
		}
	}

	/**
	 * 处理单击白板事件
	 */
	public void dealWhiteBroad(String wbID) {
		LogUtil.w(TAG, "dealWhiteBoard");
		lastSelectDataScreen_isShareScreen = false;
		if (!TextUtils.isEmpty(wbID)) {
			currWbId = wbID;
		}

		isSelectSharScreen = false;
		MainMeetingActivity.instance.isShowWB = true;
		MainMeetingActivity.instance.spFlag = false;
		hiddenScreenView();
		updateCurrentSource(Constant.RESOUCE_TYPE_WHITEBROAD);
		wb_layout.setVisibility(View.VISIBLE);
		if (isUserDataFromLocal) {
			updateRemoteWB();
		}
		MainMeetingActivity.instance.showWhiteBar();
		dealWhitePermission();
		if (currWbId != null) {
			// currWbId is parsed with Long.valueOf, so it must hold a decimal id.
			updataCurrWB(Long.valueOf(currWbId),MainMeetingActivity.instance.isShowWB);
			updateWBTools();
		}
	}

	public void updateCurrentSource(int current) {
		curSourceType = current;
	}

	/**
	 * 暂停所有视频
	 */
	public void hiddenScreenView() {
		MainMeetingActivity.instance.videoScreenView.pauseAllVideo();
	}

	/**
	 * 设置白板工具
	 */
	public void updateWBTools() {
		if (currWbId != null) {
			if (wbContentView != null) {
				CWBView gallery = (CWBView) wbContentView
						.findViewById(R.id.gallery);
				if (MainMeetingActivity.instance.bottomToolView.getmEdit()
						.isSelected()) {
					//画笔
					gallery.setMoveAble(false, gallery);
					for (int i = 0; i < gallery.getChildCount(); i++) {
						RelativeLayout layout = (RelativeLayout) gallery
								.getChildAt(i);
						wbImageView = (CWBPage) layout.getChildAt(0);
						wbImageView.setnToolIndex(ToolIndex.WB_TOOL_PENCIL);
						// The resolved ARGB colour is repacked into A,B,G,R byte order; for
						// 0xFF112233 the bytes are B=0x33, G=0x22, R=0x11, giving 0xFF332211, and
						// the masks and unsigned shift keep sign-extended bytes from spilling into
						// other positions.
						int RGBColor = activity.getResources().getColor(color);
						byte colorB = (byte) (RGBColor & 0xFF);
						byte colorG = (byte) ((RGBColor >> 8) & 0xFF);
						byte colorR = (byte) ((RGBColor >> 16) & 0xFF);
						byte colorA = (byte) (RGBColor >>> 24);
						int AGBRColor = (colorA << 24) | (colorB << 24) >>> 8
								| (colorG << 8) & 0xFF00 | (colorR & 0xFF);
						wbImageView.setPenColor(AGBRColor);
					}
				} else if (MainMeetingActivity.instance.bottomToolView
						.getmEraser().isSelected()) {
					//橡皮
					gallery.setMoveAble(false, gallery);
					for (int i = 0; i < gallery.getChildCount(); i++) {
						RelativeLayout layout = (RelativeLayout) gallery
								.getChildAt(i);
						wbImageView = (CWBPage) layout.getChildAt(0);
						wbImageView.setnToolIndex(ToolIndex.WB_TOOL_DELETE);
					}
				} else {
					gallery.setMoveAble(true, gallery);
					for (int i = 0; i < gallery.getChildCount(); i++) {
						RelativeLayout layout = (RelativeLayout) gallery
								.getChildAt(i);
						wbImageView = (CWBPage) layout.getChildAt(0);
						wbImageView.setnToolIndex(ToolIndex.WB_TOOL_NONE);
					}
				}
				// With the whiteboard as source, the full-screen layout, colour popup and video
				// area are hidden so the board is on top.
				if (isWbStateSelect()) {
					MainMeetingActivity.instance.mainFullLayout.setVisibility(View.GONE);
					MainMeetingActivity.instance.bottomToolView.dismissColorPop();
					MainMeetingActivity.instance.videoScreenView.setVisable(View.GONE);
				}
			}
		}
	}

	public boolean isWbStateSelect() {
		return curSourceType == Constant.RESOUCE_TYPE_WHITEBROAD;
	}

	/**
	 * 更新白板数据
	 */
	public void updataCurrWB(long nWBID, boolean isShowWb) {
		if (nWBID != 0) {
			currWbId = String.valueOf(nWBID);
		}
		Iterator itr = listMap.iterator();
		int position = 0;
		boolean bFind = false;
		while (itr.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) itr.next();
			if (map.get("wbID").equals(currWbId)) {
				bFind = true;
				break;
			}
			bFind = false;
			position++;
		}
		// An unknown id falls back to the first board, and nWBID is updated so the native page
		// counts below match the board actually shown.
		if (!bFind && !listMap.isEmpty()) {// 查找不到,显示第一个
			position = 0;
			currWbId = (String) listMap.get(0).get("wbID");
			nWBID = Long.valueOf(currWbId);
		}
		if (!listMap.isEmpty()) {
			String sWBName = listMap.get(position).get("sWBName").toString();
			// Names of 14 or more characters keep the first 13 plus "...", so a 20-character name
			// becomes 16 characters.
			if (sWBName.length() >= 14) {
				sWBName = sWBName.substring(0, 13) + "...";
			}
			setNameText(sWBName);
		} else {
			setNameText("");
		}
		totalPage = mWb.GetTotalPage(nWBID);
		currPage = mWb.GetCurrPage(nWBID);
		setIndexText(currPage, totalPage);
		// The popup size becomes a square of half the screen height at a quarter of the height
		// from the top; mLocationX is left as it was.
		mWidth = mHeight = (ScreenInfo.HEIGHT / 2);
		mLocationY = ScreenInfo.HEIGHT / 4;

		// Requires a non-null hsvAdapter; one page view is built for the found position with
		// delete and index hidden and its click listener removed, then replaces everything in
		// wb_layout.
		if (isShowWb) {
			System.out.println("hsvAdapter" + (hsvAdapter == null));
			System.out.println("isShowWb" + isShowWb);
			hsvAdapter.setCurpage(currPage);
			hsvAdapter.setTotalPage(totalPage);
			hsvAdapter.setHSV(false);
			wbContentView = hsvAdapter.getView(position, null, null);
			wbContentView.findViewById(R.id.delete).setVisibility(View.GONE);
			wbContentView.findViewById(R.id.index).setVisibility(View.GONE);
			hsvAdapter
					.removeOnClickListener(wbContentView.findViewById(R.id.gallery));
			wb_layout.removeAllViews();
			wb_layout.addView(wbContentView);
		}
	}
	
	public void setNameText(String name) {
		MainMeetingActivity.instance.bottomToolView.setPageText(name);
	
	}
	
	/**
	 * Starts hidden, so the first touch on the board layout shows both tool bars and the next
	 * hides them.
	 */
	private void showToolView() {
		if (isShowToolView) {
			isShowToolView = false;
			MainMeetingActivity.instance.topToolView.setVisibility(View.GONE);
			MainMeetingActivity.instance.bottomToolView.setVisibility(View.GONE);
			
		} else {
			isShowToolView = true;
			MainMeetingActivity.instance.topToolView.setVisibility(View.VISIBLE);
			MainMeetingActivity.instance.bottomToolView.setVisibility(View.VISIBLE);
		}
	}

	
}
