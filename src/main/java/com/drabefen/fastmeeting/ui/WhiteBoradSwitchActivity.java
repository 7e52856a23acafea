/*
 * Window for choosing a whiteboard. onCreate inflates the layout and publishes the instance, which
 * onDestroy clears. Each onResume rebuilds an HSVAdapter from the meeting's whiteboard list,
 * applies a grey background and screen-relative margins, and refills the container. Both the back
 * key and login_back return SELECT_WHITE_ITEM_CANCLE and finish.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.wb.HSVAdapter;
import com.drabefen.fastmeeting.wb.HSVLayout;

/**
 * 白板切换选择窗口Activity类
 */
public class WhiteBoradSwitchActivity extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists.
	 */
	public static WhiteBoradSwitchActivity instance = null;

	/** 一个可以存放多个视图容器控件的容器 */
	private HSVLayout containerLayout;

	private HSVAdapter hsvAdapter = null;
	/**
	 * The inflated root is kept so initView can look up its children.
	 */
	private View whiteBoard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		whiteBoard = getLayoutInflater().inflate(R.layout.wb_switch, null);
		setContentView(whiteBoard);
		instance = this;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public void initView() {
		// Dereferences MainMeetingActivity.instance and its whiteBroadView directly, so both must
		// exist when this activity resumes.
		hsvAdapter = new HSVAdapter(this, MainMeetingActivity.instance.whiteBroadView.listMap);

		whiteBoard.setBackgroundColor(Color.rgb(170, 170, 170));
		containerLayout = (HSVLayout) whiteBoard.findViewById(R.id.container);
		containerLayout.setBackgroundColor(Color.rgb(170, 170, 170));

		View wbsv = whiteBoard.findViewById(R.id.wbsv);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// For a 1400x800 screen, WIDTH/14 and HEIGHT/8 both give 100, so every side gets a
		// 100-pixel margin.
		int wLen = ScreenInfo.WIDTH / 14;
		int hLen = ScreenInfo.HEIGHT / 8;
		layoutParams.setMargins(wLen, hLen, wLen, hLen);
		wbsv.setLayoutParams(layoutParams);

		// Clears the children left from an earlier onResume before the new adapter fills the
		// container.
		containerLayout.removeAllViews();
		containerLayout.setAdapter(hsvAdapter, true);
		containerLayout.invalidate();
	}

	public void login_back(View view) {
		setResult(Constant.SELECT_WHITE_ITEM_CANCLE);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so the list reflects the current whiteboards.
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cancel result is set before finishing, so the caller receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Constant.SELECT_WHITE_ITEM_CANCLE);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 隐藏删除button，重绘视图
	 */
	public void hideDeleteButton() {
		// hsvAdapter is null until the first onResume, so calling this earlier throws a
		// NullPointerException.
		hsvAdapter.hideDeleteButton();
	}
}
