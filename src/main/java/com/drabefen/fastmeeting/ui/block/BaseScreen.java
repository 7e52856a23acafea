package com.drabefen.fastmeeting.ui.block;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

public class BaseScreen {
	public Context context;
	public SurfaceView surfaceView;
	// 功能按钮
	public ImageView functionImageView;
	// 显示发命名信息
	public TextView infoTextView;
	// 是否开启视频
	public boolean openVideo;
	// 加载状态
	public ProgressBar progerssBar;
	public long userId;
	public long rederId;
	public byte mediaId;
	public FrameLayout frameLayout;

	public BaseScreen(Context context) {
		super();
		this.context = context;
	}

	public void initBaseUI(FrameLayout frameLayout, SurfaceView surfaceView,
			ImageView functionImageView, TextView infoTextView,
			ProgressBar progressBar) {
		this.frameLayout = frameLayout;
		this.surfaceView = surfaceView;
		this.functionImageView = functionImageView;
		this.infoTextView = infoTextView;
		this.progerssBar = progressBar;
		initClick();
	}

	/**
	 * 打开视频
	 */
	public void openVideo(long userID, byte bMediaID) {
	}

	/**
	 * 关闭视频
	 */
	public void closeVideo() {
	}

	public void functionSwitch() {
	}

	public void loadVideoFinish() {
		// 加载进度条设置不可见
		progerssBar.setVisibility(View.GONE);
	}

	public void initClick() {
		if (functionImageView != null) {
			functionImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					functionSwitch();
				}
			});
		}
	}

	/**
	 * 设置布局参数
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		surfaceView.setLayoutParams(params);
	}

	/**
	 * 设置信息
	 */
	public void setInfo(RoomUserInfo roomUserInfo) {
		if (roomUserInfo != null) {
			userId = roomUserInfo.dwUserID;
			String userName;
			if (null != roomUserInfo.strNickName) {
				userName = roomUserInfo.strNickName;
			} else {
				userName = "" + roomUserInfo.dwUserID;
			}
			String mediaNumber = mediaId == 0 ? "" : "" + (mediaId + 1);
			infoTextView.setText(userName + "  " + mediaNumber);
		}
	}
}
