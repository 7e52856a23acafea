/*
 * Popup that picks the main screen layout: the shared data view, or a video grid of 1, 4, 6 or 9
 * cells. Five rows map to indexes 0–4 in the parallel arrays arrayCheck and arrayTextView.
 * setSelect marks one row, records in HstInstance whether data is chosen, and shows or hides
 * screen sharing. Before each display, update gets the index from getCurrentIndex, which also
 * sends a RoomWndState to meetingRoomConfState when the local user's data state is STATE_DONE.
 * Grid rows write ScreenInfo.DisplayMode and rebuild the video screen; the data row switches to
 * the whiteboard or screen-share view. The arrays exist only after initPop, so setSelect needs it
 * to have run.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomWndState;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.Constant;

/**
 * 宫格设置弹窗
 */
public class SwitchScreenPopWindows extends BasePopWindow implements View.OnClickListener {

	private final String TAG = "SwitchScreenPopWindows";

	private View popView;

	private LinearLayout screenAllLinearLayout;

	/**
	 * Index order is 0 data, 1 one cell, 2 four, 3 six, 4 nine; onClick and getCurrentIndex use
	 * the same order.
	 */
	private ImageView[] arrayCheck;
	private TextView[] arrayTextView;
	private ImageView check0ImageView;
	private ImageView check1ImageView;
	private ImageView check4ImageView;
	private ImageView check6ImageView;
	private ImageView check9ImageView;
	private TextView textView0;
	private TextView textView1;
	private TextView textView4;
	private TextView textView6;
	private TextView textView9;
	private boolean isPurAudioProduct;

	public SwitchScreenPopWindows(Activity activity) {
		super(activity);
	}

	@Override
	public PopupWindow initPop() {
		popView = this.getActivity().getLayoutInflater().inflate(R.layout.main_pop_change, null);
		screenAllLinearLayout = (LinearLayout) popView.findViewById(R.id.layout_screen);
		popView.findViewById(R.id.layout_data).setOnClickListener(this);
		popView.findViewById(R.id.layout_square1).setOnClickListener(this);
		popView.findViewById(R.id.layout_square4).setOnClickListener(this);
		popView.findViewById(R.id.layout_square6).setOnClickListener(this);
		popView.findViewById(R.id.layout_square9).setOnClickListener(this);
		arrayCheck = new ImageView[5];
		arrayTextView = new TextView[5];
		check0ImageView = (ImageView) popView.findViewById(R.id.iv_check_0);
		textView0 = (TextView) popView.findViewById(R.id.tv_0);
		check1ImageView = (ImageView) popView.findViewById(R.id.iv_check_1);
		textView1 = (TextView) popView.findViewById(R.id.tv_1);
		check4ImageView = (ImageView) popView.findViewById(R.id.iv_check_4);
		textView4 = (TextView) popView.findViewById(R.id.tv_4);
		check6ImageView = (ImageView) popView.findViewById(R.id.iv_check_6);
		textView6 = (TextView) popView.findViewById(R.id.tv_6);
		check9ImageView = (ImageView) popView.findViewById(R.id.iv_check_9);
		textView9 = (TextView) popView.findViewById(R.id.tv_9);
		arrayCheck[0] = check0ImageView;
		arrayCheck[1] = check1ImageView;
		arrayCheck[2] = check4ImageView;
		arrayCheck[3] = check6ImageView;
		arrayCheck[4] = check9ImageView;
		arrayTextView[0] = textView0;
		arrayTextView[1] = textView1;
		arrayTextView[2] = textView4;
		arrayTextView[3] = textView6;
		arrayTextView[4] = textView9;
		int width = HstInstance.getInstace().getPopSwitchWidth();
		PopupWindow popupWindow = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popupWindow;
	}

	@Override
	public void showPopView(View parentView) {
		// Refreshing before each show resyncs the marks and, for a STATE_DONE user, resends the
		// window state every time the popup opens.
		this.update();
		this.getPopupWindow().showAtLocation(popView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_data:// 共享
			// setSelect runs first, so the data flag is stored and screen sharing shown before
			// dealData switches screens.
			setSelect(0);
			dealData();
			break;
		case R.id.layout_square1:// 1*1：设置成1*1的显示布局
			setSelect(1);
			setCall(1);
			break;
		case R.id.layout_square4:// 1*4:设置成1*4显示布局
			setSelect(2);
			setCall(4);
			break;
		case R.id.layout_square6:// 1*6：设置成1*6显示布局
			setSelect(3);
			setCall(6);
			break;
		case R.id.layout_square9:// 1*9：设置成1*9显示布局
			setSelect(4);
			setCall(9);
			break;
		}
	}

	public void setCall(int displayMode) {
		// The layout is left unchanged when no meeting activity instance exists.
		if (MainMeetingActivity.instance != null) {
			// Only the single-cell layout sets videoTouch.isbig.
			if (displayMode == 1) {
				MainMeetingActivity.instance.videoScreenView.videoTouch.isbig = true;
			} else {
				MainMeetingActivity.instance.videoScreenView.videoTouch.isbig = false;
			}
			// The new mode is stored before switchMainScreen is called.
			ScreenInfo.DisplayMode = displayMode;
			MainMeetingActivity.instance.switchMainScreen(Constant.STATE_MAIN_VIDEO, true); // 重设界面
			MainMeetingActivity.instance.topToolView.dissmissAllPop();
		}
	}

	public void dealData() {
		// Whiteboard is the default target; it becomes the share screen only while a screen is
		// being shared.
		int type = Constant.STATE_MAIN_WHITE;
		if (MainMeetingActivity.instance.shareScreenManager.isShareScreen) { // 共享的内容是屏幕
			type = Constant.STATE_MAIN_SHARE;
		}
		MainMeetingActivity.instance.switchMainScreenState(type); // 切换到共享界面
		MainMeetingActivity.instance.topToolView.dissmissAllPop();
	}

	public boolean getIsPurAudioProduct() {
		return isPurAudioProduct;
	}

	public void setPurAudioProduct(boolean isPurAudioProduct) {
		this.isPurAudioProduct = isPurAudioProduct;
		// Hides the whole grid section only when true and the popup view exists; a later false
		// does not show it again.
		if (isPurAudioProduct && screenAllLinearLayout != null) {
			screenAllLinearLayout.setVisibility(View.GONE);
		}
	}

	public void setSelect(int selectIndex) {
		for (int n = 0; n < arrayCheck.length; n++) {
			if (selectIndex == n) {
				arrayCheck[n].setVisibility(View.VISIBLE);
				arrayTextView[n].setTextColor(getActivity().getResources().getColor(R.color.middle_word_select));
			} else {
				arrayCheck[n].setVisibility(View.INVISIBLE);
				arrayTextView[n].setTextColor(getActivity().getResources().getColor(R.color.middle_word));
			}
		}
		// Index 0 means data: the flag is set and screen sharing shown; any other index clears the
		// flag and hides it.
		if (selectIndex == 0) {
			HstInstance.getInstace().setSwitchData(true);
			MainMeetingActivity.instance.shareScreenManager.showScreenShare();
		} else {
			HstInstance.getInstace().setSwitchData(false);
			MainMeetingActivity.instance.shareScreenManager.hideScreenShare();
		}
	}

	// 获得当前设置的展示格式
	public int getCurrentIndex() {

		// Not a plain getter: on either branch it may send a window state to the conference.
		int selectIndex = 0;
		boolean isData = HstInstance.getInstace().isSwitchData();
		if (isData) {
			selectIndex = 0;
			OnWndStateData();
		} else {
			OnWndStateVideo(ScreenInfo.DisplayMode);
			switch (ScreenInfo.DisplayMode) {
			case 1:
				selectIndex = 1;
				break;
			case 4:
				selectIndex = 2;
				break;
			case 6:
				selectIndex = 3;
				break;
			case 9:
				selectIndex = 4;
				break;
			// Any other DisplayMode, e.g. 0 or 16, marks the four-cell row, yet OnWndStateVideo
			// above was still sent the raw value.
			default:
				selectIndex = 2;
				break;
			}
		}
		return selectIndex;
	}

	public void update() {
		setSelect(getCurrentIndex());
	}

	/**
	 * Leaves only the data row; every grid row and divider line is hidden, and no method here
	 * shows them again. popView must exist.
	 */
	public void dealFullSpeech() {
		popView.findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
		popView.findViewById(R.id.layout_square1).setVisibility(View.GONE);
		popView.findViewById(R.id.layout_square4).setVisibility(View.GONE);
		popView.findViewById(R.id.layout_square6).setVisibility(View.GONE);
		popView.findViewById(R.id.layout_square9).setVisibility(View.GONE);
		popView.findViewById(R.id.line_data).setVisibility(View.GONE);
		popView.findViewById(R.id.line_one).setVisibility(View.GONE);
		popView.findViewById(R.id.line_four).setVisibility(View.GONE);
		popView.findViewById(R.id.line_six).setVisibility(View.GONE);
		popView.findViewById(R.id.line_nine).setVisibility(View.GONE);
	}

	public void setSelectTodata() {
		setSelect(0);
	}

	/**
	 * OnWndStateData:设置当前显示为 Data 显示
	 */
	public void OnWndStateData() {
		// Only a user whose data state is STATE_DONE sends this: normal window mode with the
		// whiteboard as the active data window.
		if (isLocalMain()) {
			RoomWndState roomSwitch = new RoomWndState();
			roomSwitch.bMode = RoomWndState.WNDMODE_NORMAL;
			roomSwitch.bDataActive = RoomWndState.DATAWND_WB;
			MainMeetingActivity.instance.meetingRoomConfState.WndState(roomSwitch, null, false);
		}
	}

	/**
	 * OnWndStateVideo:设置当前显示 为 Video 排列模式
	 * 
	 * @param layoutMode
	 *            ：宫格模式
	 */
	public void OnWndStateVideo(int layoutMode) {
		if (isLocalMain()) {
			RoomWndState roomSwitch = new RoomWndState();
			roomSwitch.bMode = RoomWndState.WNDMODE_VIDEO;
			// The cast to byte keeps 1, 4, 6 and 9 unchanged.
			roomSwitch.bVideoRelayID = (byte) layoutMode;
			MainMeetingActivity.instance.meetingRoomConfState.WndState(roomSwitch, null, false);
		}
	}

	/**
	 * isLocalMain:判断是否是主讲人
	 * 
	 * @return
	 */
	public boolean isLocalMain() {
		// A null localUserInfo counts as false rather than throwing.
		return MainMeetingActivity.instance.localUserInfo != null && MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE;
	}

}
