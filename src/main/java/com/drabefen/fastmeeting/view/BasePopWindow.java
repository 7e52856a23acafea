package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the meeting screen's pop windows. The constructor calls initPop(), so subclass fields
 * set there are ready after super(activity).
 */
public abstract class BasePopWindow {
	private Activity activity;
	private PopupWindow popupWindow;

	public BasePopWindow(Activity activity) {
		this.activity = activity;
		popupWindow = initPop();
	}

	public abstract PopupWindow initPop();

	public abstract void showPopView(View view);

	public Activity getActivity() {
		return activity;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public boolean isShow() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismissPop() {
		if (isShow()) {
			popupWindow.dismiss();
		}
	}
}
