/*
 * Drops a list of previously used server addresses under an anchor view. The addresses come from
 * the saved configuration, where they are stored as one '#'-separated string, and the last stored
 * entry is shown first. The adapter's delete taps are handed to the hosting activity.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.HistoryNetAdpter;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.ui.NetSetActivity;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryPopWindow {
	private ArrayList<String> data = new ArrayList<String>();
	private PopWindoCall popupWindow;
	private HistoryNetAdpter adpter;
	private ConfigEntity configEntity;
	private ListView listView;
	private String[] items;
	private Activity activity;
	private EditText editText;
	private View popView;
	private IPopCall iPopCall;

	public HistoryPopWindow(Activity activity, EditText editText, int width, IPopCall iPopCall) {
		super();
		this.activity = activity;
		this.editText = editText;
		this.iPopCall = iPopCall;
		initPop(width);
	}

	public void initPop(int width) {
		adpter = new HistoryNetAdpter(activity, this);
		popView = activity.getLayoutInflater().inflate(R.layout.history_main, null);
		listView = (ListView) popView.findViewById(R.id.lv_history);
		listView.setAdapter(adpter);
		// This cast throws ClassCastException unless the activity is a NetSetActivity.
		adpter.setDeleteOnClick((NetSetActivity) activity);
		initData();
		popupWindow = new PopWindoCall(popView, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setiPopCall(iPopCall);
	}

	public void showPopView(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// x is forced to 0, so the list starts at the left edge. y is two pixels below the
		// anchor's bottom, so an anchor at y 200 with height 60 gives 262.
		x = 0;
		y += v.getHeight() + 2;
		popupWindow.showAtLocation(v, Gravity.TOP, x, y);
	}

	public void dismissPop() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void clearAll() {
		dismissPop();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow.clearAll();
		}
	}

	public void initData() {
		configEntity = ConfigService.LoadConfig(activity);
		items = configEntity.serverIpHistory.split("#");
		// An empty history is skipped so that splitting it adds no blank entry. Otherwise "a#b#c"
		// becomes the list c, b, a, with the last stored address on top.
		if (!"".equals(configEntity.serverIpHistory)) {
			Collections.addAll(data, items);
			Collections.reverse(data);
		}
		if (data != null && data.size() > 0) {
			adpter.setList(data);
		}
	}

	public EditText getEditText() {
		return editText;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

}
