/*
 * Popup listing one user's video channels as switch buttons. The window, its views and the close
 * handler are created on the first call and reused after that. Each call clears the list and adds
 * one CamerSwitchButton per channel in userinfo.vclmgr, marked open when videoScreenView already
 * shows that user's channel. The window is then shown centred over the main layout.
 */
package com.drabefen.fastmeeting.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.ui.CamerSwitchButton;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

public class VideoChannelPopWindow {
	private PopupWindow mDeviceWindow;
	private View mView;
	private View mainView;
	private CamerSwitchButton btn;
	private LinearLayout mLayout;

	public void initPopupWindow(RoomUserInfo userinfo) {
		if (mDeviceWindow == null) {
			mainView = MainMeetingActivity.instance.findViewById(R.id.main);
			mView = LayoutInflater.from(MainMeetingActivity.instance)
					.inflate(R.layout.video_select, null);
			// Created non-focusable.
			mDeviceWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			mLayout = (LinearLayout) mView
					.findViewById(R.id.lin_video_select);
			TextView textView=(TextView) mView.findViewById(R.id.loading_tips);
			textView.setText(R.string.slect_video);
			mView.findViewById(R.id.close_dialog).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDeviceWindow.dismiss();
						}
					});
		}
		// Clearing first keeps buttons from earlier calls from piling up.
		mLayout.removeAllViews();
		for (int i = 0; i < userinfo.vclmgr.getChannelCount(); i++) {
			int mediaId=userinfo.vclmgr.getChannel((byte) i).bID;
			boolean isOpen=false;
			// An index of -1 means this user's channel is not on screen, so the button starts
			// closed.
			if(MainMeetingActivity.instance.videoScreenView.isUserVideoExistIndex(userinfo.dwUserID, mediaId)!=-1){
				isOpen=true;
			}else{
				isOpen=false;
			}
			btn = new CamerSwitchButton(MainMeetingActivity.instance,
					userinfo, i,isOpen);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CamerSwitchButton) v).onClick(v);
				}
			});
			mLayout.addView(btn);
		}
		mDeviceWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}
}
