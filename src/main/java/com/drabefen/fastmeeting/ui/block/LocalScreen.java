package com.drabefen.fastmeeting.ui.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.view.LocalVideoView;

public class LocalScreen extends BaseScreen {
	private int resIdBg = R.drawable.meeting_bg;
	private int resIdBgDis = R.drawable.meeting_bg_disable;
	// 关闭状态图片
	private ImageView closeImageView;
	// 判断是否有前后摄像
	private boolean cammerMore;

	public LocalVideoView localVideoView;

	public LocalScreen(Context context) {
		super(context);
		init();
	}

	public void init() {
		cammerMore = Camera.getNumberOfCameras() > 1;
		openVideo = true;
		
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundResource(resIdBg);
		
		localVideoView = new LocalVideoView(context);
		
		TextView infoTextView = new TextView(context);
		infoTextView.setTextColor(context.getResources().getColor(R.color.username));
		infoTextView.setGravity(Gravity.LEFT);
		
		
		ImageView functionImageView = new ImageView(context);
		functionImageView.setBackgroundResource(R.drawable.btn_switchvideo_selector);
		functionImageView.setImageResource(R.drawable.switchvideo);
		functionImageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		functionImageView.setLayoutParams(ivParams);
		if (!cammerMore) {
			functionImageView.setVisibility(View.GONE);
		}
		
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams proLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		proLayoutParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(proLayoutParams);
		progressBar.setVisibility(View.GONE);
		
		closeImageView = new ImageView(context);
		closeImageView.setBackgroundResource(R.drawable.meeting_bg_disable);
		closeImageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams cloLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		closeImageView.setLayoutParams(cloLayoutParams);
		closeImageView.setVisibility(View.GONE);
		
		frameLayout.addView(localVideoView, 0, 0);
		frameLayout.addView(closeImageView);
		frameLayout.addView(infoTextView);
		frameLayout.addView(functionImageView);
		frameLayout.addView(progressBar);
		
		initBaseUI(frameLayout, localVideoView, functionImageView, infoTextView, progressBar);
		if (!LocalVideoView.HASCAMERAPERMISIION) {
			closeVideo();
		}
	}


	public void openCloseCarmer() {
		if (openVideo) {
			closeVideo();
		} else {
			openVideo();
		}

	}

	public void refreshUi() {
		if (openVideo) {
			frameLayout.setBackgroundResource(resIdBg);
			surfaceView.setVisibility(View.VISIBLE);
			functionImageView.setVisibility(cammerMore ? View.VISIBLE
					: View.GONE);
			RoomUserInfo locInfo = MainMeetingActivity.instance.localUserInfo;
			String userName = "";
			if (null != locInfo.strNickName) {
				userName = locInfo.strNickName;
			} else {
				userName = "" + locInfo.dwUserID;
			}
			infoTextView.setText(userName);
			progerssBar.setVisibility(View.GONE);
			closeImageView.setVisibility(View.GONE);
		} else {
			frameLayout.setBackgroundResource(resIdBgDis);
			
			surfaceView.setVisibility(View.VISIBLE);
			functionImageView.setVisibility(View.GONE);
			progerssBar.setVisibility(View.GONE);
			closeImageView.setVisibility(View.VISIBLE);
			infoTextView.setVisibility(View.VISIBLE);
		}
	}

	public void openVideo() {
		// 打开视频
		openVideo = true;
		refreshUi();
		setInfo(RoomUserInfoListManager.getInstance().getRoomUserInfoById(
				userId));
	}

	@Override
	public void closeVideo() {
		openVideo = false;
		refreshUi();
	}

	@Override
	public void functionSwitch() {
		localVideoView.SwitchCamera();
	}

	public void setNeedCammerShot() {
		localVideoView.screenShot = true;
	}

	public Bitmap getScreenShot() {
		return localVideoView.getScreenBitmap();
	}

	public void stopCamera() {
		localVideoView.stopCamera();
	}
}
