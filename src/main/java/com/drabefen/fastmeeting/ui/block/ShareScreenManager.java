/*
 * Runs the full-screen screen-share display inside the meeting activity. startShareScreen hides
 * the video grid, shows a waiting dialog, creates the ScreenShareView if there is none and starts
 * VncViewMP on it; a VncViewMP notify then dismisses the dialog. stopView restores the video grid,
 * and ondestory stops VncViewMP and drops the view, so the next start builds a new one.
 * isShareScreen records whether VncViewMP is running, and hideScreenShare and showScreenShare read
 * it through the activity's static instance.
 */
package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeClass.VncViewMP;
import com.drabefen.fastmeeting.nativeClass.VncViewMPNotify;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.view.ScreenShareView;

public class ShareScreenManager {

	private RelativeLayout sharScreenFullLayout;


	private Activity activity;

	private ScreenShareView screenShareView;

	private final String TAG = "ShareScreenManager";
	/**
	 * Guards StartVncViewMP and StopVncViewMP so that each runs only once per share.
	 */
	public boolean isShareScreen = false;

	private Dialog requestDialog;

	public ShareScreenManager(Activity activity) {
		this.activity = activity;

		// Looked up in the activity's layout, so the activity's content view must already be set
		// when this manager is built.
		sharScreenFullLayout = (RelativeLayout) activity
				.findViewById(R.id.sharScreenFullLayout);
		sharScreenFullLayout.setBackgroundColor(Color.rgb(170, 170, 170));
	}

	public void setVisable(int visibility) {
		sharScreenFullLayout.setVisibility(visibility);
	}

	public void startShareScreen(long id) {
		MainMeetingActivity.instance.videoScreenView.hiddenVideoInShareStart();
		showRequestDialog();
		if (screenShareView == null) {
			screenShareView = new ScreenShareView(activity);
			// Layers the share surface above other media surfaces in the window.
			screenShareView.setZOrderMediaOverlay(true);
			// Clearing first leaves the new share view as the layout's only child.
			sharScreenFullLayout.removeAllViews();
			sharScreenFullLayout.addView(screenShareView, 0);
		}
		startView(id);
	}

	public void startView(long id) {
		if (screenShareView != null) {
			VncViewMPNotify notify = new VncViewMPNotify() {
				@Override
				public void OnVncViewMPNotify(final long wParam, final long lParam) {
					LogUtil.i(TAG, "OnVncViewMPNotify()");
					dismissDialog();
				}
			};
			// A second startView while sharing does not start another session.
			if (!isShareScreen) {
				VncViewMP.getInstance().StartVncViewMP(id, screenShareView,
						notify);
				isShareScreen = true;
			}
		}
	}

	public void stopView() {
		MainMeetingActivity.instance.videoScreenView.createVideoInShareEnd();
		ondestory();
	}
	
	public void ondestory() {
		dismissDialog();
		if (isShareScreen) {
			VncViewMP.getInstance().StopVncViewMP();
			isShareScreen = false;
		}
		// Dropping the reference makes the next startShareScreen create a fresh view.
		if (screenShareView != null) {
			screenShareView = null;
			sharScreenFullLayout.removeAllViews();
		}
	}

	public void showRequestDialog() {

		// Created on first use and reused for later shares.
		if (requestDialog == null) {
			requestDialog = DialogFactory.creatRequestDialog(activity,
					R.string.request_sharescreen, R.layout.loading);
		}
		requestDialog.show();
	}

	public void dismissDialog() {
		if (requestDialog != null) {
			requestDialog.dismiss();
		}
	}

	public void hideView() {
		screenShareView.setVisibility(View.INVISIBLE);
	}

	public void showView() {
		if (screenShareView != null) {
			screenShareView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isHideView() {
		// Treats both GONE and INVISIBLE as hidden; screenShareView must be non-null here.
		return screenShareView.getVisibility() == View.GONE ? true 
				: screenShareView.getVisibility() == View.INVISIBLE ? true : false;
	}
	
	public void hideScreenShare() {
		// Acts on the manager held by the activity's static instance, not necessarily on this
		// object. It hides the share view only while that manager is sharing and the view is
		// visible, and it hides the bottom toolbar along with it.
		if (MainMeetingActivity.instance!=null&&
				MainMeetingActivity.instance.shareScreenManager != null && MainMeetingActivity.instance.shareScreenManager.isShareScreen) {
			if (MainMeetingActivity.instance.shareScreenManager.isShareScreen
					&& !MainMeetingActivity.instance.shareScreenManager.isHideView()) {
				MainMeetingActivity.instance.shareScreenManager.hideView();

				MainMeetingActivity.instance.bottomToolView
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Only the share view is made visible again; the bottom toolbar that hideScreenShare hid stays
	 * as it is.
	 */
	public void showScreenShare() {
		if (MainMeetingActivity.instance!=null&&
				MainMeetingActivity.instance.shareScreenManager != null && MainMeetingActivity.instance.shareScreenManager.isShareScreen) {
			if (MainMeetingActivity.instance.shareScreenManager.isHideView()
					&& MainMeetingActivity.instance.shareScreenManager.isShareScreen) {
				MainMeetingActivity.instance.shareScreenManager.showView();
			}
		}
	}
}
