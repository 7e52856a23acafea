package com.drabefen.fastmeeting.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that reports every dismissal and a clear-all to its IPopCall.
 */
public class PopWindoCall extends PopupWindow implements PopupWindow.OnDismissListener {
	private IPopCall iPopCall;

	public PopWindoCall(View contentView, int width, int height) {
		super(contentView, width, height);
		setOnDismissListener(this);
	}

	public void setiPopCall(IPopCall iPopCall) {
		this.iPopCall = iPopCall;
	}

	public void clearAll() {
		if (iPopCall != null) {
			iPopCall.clearAll();
		}
	}

	@Override
	public void onDismiss() {
		if (iPopCall != null) {
			iPopCall.dissmissDeal();
		}
	}
}
