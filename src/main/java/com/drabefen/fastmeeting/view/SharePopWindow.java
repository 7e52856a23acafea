/*
 * Popup offering four ways to share content: a new whiteboard page, a document, an album picture
 * or a camera photo. Each path refuses once whiteBroadView.listMap holds five or more pages,
 * showing a toast instead. The whiteboard path acts in place. The other three start an activity
 * through MainMeetingActivity.startActivityForResult with a request code from Constant, so the
 * results come back to that activity. The camera path keeps the photo's target Uri in the public
 * field outputFileUri.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.ui.DocumentActivity;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.util.SDUtils;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.wb.WBFileManager;

import java.io.File;

public class SharePopWindow extends BasePopWindow implements View.OnClickListener {

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Points at temp_photo.jpg in SDUtils.getCacheDir(); each capture reuses this path and
	 * rewrites the field.
	 */
	public Uri outputFileUri;

	private View popView;

	private MainMeetingActivity activity;

	public SharePopWindow(Activity activity) {
		super(activity);
		// The cast means this popup can only be built from a MainMeetingActivity; any other
		// Activity throws ClassCastException.
		this.activity = (MainMeetingActivity) activity;
	}

	@Override
	public PopupWindow initPop() {
		popView = this.getActivity().getLayoutInflater().inflate(R.layout.main_pop_share, null);
		popView.findViewById(R.id.layout_share_white).setOnClickListener(this);
		popView.findViewById(R.id.layout_share_document).setOnClickListener(this);
		popView.findViewById(R.id.layout_share_picturies).setOnClickListener(this);
		popView.findViewById(R.id.layout_share_photos).setOnClickListener(this);
		// Width comes from HstInstance; height wraps the inflated content.
		int width = HstInstance.getInstace().getPopShareWidth();
		PopupWindow popupWindow = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popupWindow;
	}

	@Override
	public void showPopView(View parentView) {
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		// Shown centred on screen with no offset, whatever parentView's position is.
		this.getPopupWindow().showAtLocation(popView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_share_white: // 打开白板
			shareBroad();
			break;
		case R.id.layout_share_document: // 共享文档
			shareDocument();
			break;
		case R.id.layout_share_picturies: // 从相册选择照片
			sharePictures();
			break;
		case R.id.layout_share_photos: // 拍摄图片
			sharePhoto();
			break;
		}
	}

	/**
	 * 相册选择图片共享
	 */
	public void sharePictures() {
		activity.topToolView.dissmissSharePop();
		// Only the album path requires the local user's data state to be STATE_DONE; otherwise it
		// shows the request dialog and stops.
		if (activity.localUserInfo.bDataState != RoomUserInfo.STATE_DONE) {
			activity.showUserDataReqDialog();
			return;
		}
		// Five pages is the limit: a count of 5 or more shows the toast and stops.
		if (activity.whiteBroadView.listMap.size() >= 5) {
			ToastUtils.shortToast(activity, R.string.wb_wbnotmorethanfive);
			return;
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		// KitKat and later use the document picker; older versions fall back to
		// ACTION_GET_CONTENT.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}else {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}
		
		activity.startActivityForResult(intent, Constant.SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 拍照共享
	 */
	public void sharePhoto() {
		if (activity.whiteBroadView.listMap.size() >= 5) {
			ToastUtils.shortToast(activity, R.string.wb_wbnotmorethanfive);
			activity.topToolView.dissmissSharePop();
			return;
		}
		// startTakePhoto can return early without an SD card; the popup is dismissed either way.
		startTakePhoto();
		MainMeetingActivity.instance.topToolView.dissmissSharePop();
	}

	/**
	 * 文档共享
	 */
	public void shareDocument() {
		// The bottom colour popup is closed even when the page limit then stops the share.
		MainMeetingActivity.instance.bottomToolView.dismissColorPop();
		if (MainMeetingActivity.instance.whiteBroadView.listMap.size() >= 5) {
			ToastUtils.shortToast(MainMeetingActivity.instance, R.string.wb_wbnotmorethanfive);
			MainMeetingActivity.instance.topToolView.dissmissSharePop();
			return;
		}
		// Builds the node map from recList only on the first document share, then clears the flag
		// so later shares reuse it.
		if (WBFileManager.getInstance().isFistInitNode) {
			WBFileManager.getInstance().initNodMap(WBFileManager.getInstance().recList);
			WBFileManager.getInstance().isFistInitNode = false;
		}
		MainMeetingActivity.instance.topToolView.dissmissSharePop();
		Intent intent = new Intent(MainMeetingActivity.instance, DocumentActivity.class);
		activity.startActivityForResult(intent, Constant.SELECT_DOCMENT_BY_ITEM);
	}

	/**
	 * 白板共享
	 */
	public void shareBroad() {
		if (MainMeetingActivity.instance.whiteBroadView.listMap.size() >= 5) {
			ToastUtils.shortToast(MainMeetingActivity.instance, R.string.wb_wbnotmorethanfive);
			MainMeetingActivity.instance.topToolView.dissmissSharePop();
			return;
		}
		// Handles the current whiteboard id first, then creates the new page; unlike the other
		// paths, the share popup is not dismissed here.
		MainMeetingActivity.instance.whiteBroadView.dealWhiteBroad(MainMeetingActivity.instance.whiteBroadView.currWbId);
		MainMeetingActivity.instance.whiteBroadView.shareMenuCreateOneWthitePage();
	}

	/**
	 * 启动相机拍照，照片保存到缓存目录
	 */
	private void startTakePhoto() {
		// Without an SD card a toast is shown and no capture starts.
		if (!SDUtils.isExistSD()) {
			ToastUtils.shortToast(activity, R.string.no_sd_card);
			return;
		}
		// Stops the local camera before the capture intent is sent, so the capture app can open
		// it; audio-only products have no local camera preview to stop.
		if (!activity.isAudioProduct) {
			activity.videoScreenView.findLocalScreen().stopCamera();
		}
		// 初始化 文件路径 Uri
		File file = new File(SDUtils.getCacheDir(), PHOTO_FILE_NAME);
		outputFileUri = Uri.fromFile(file);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		activity.startActivityForResult(intent, Constant.SELECT_PIC_BY_TACK_PHOTO);
	}

}
