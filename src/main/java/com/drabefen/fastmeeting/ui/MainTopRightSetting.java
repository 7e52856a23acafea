/*
 * Settings screen for video capture size, offline-user display, sound effects and image flipping,
 * backed by the ConfigEntity from ConfigService. initUi loads current values into the switches and
 * hides the video and sound rows in speech mode or for audio-only products; initData builds the
 * list of capture sizes no larger than the server's. Toggles and the size dialog change only the
 * on-screen controls; saveData, run on the back key or backOperate, copies differences into the
 * config, saves it only if something changed, applies the capture size and sets result code 204.
 * The sound switch is the exception, written to XmlUtil on each tap.
 */
package com.drabefen.fastmeeting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.UpdateMeetingInfo;
import com.drabefen.fastmeeting.util.DeviceUtil;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.util.StringUtil;
import com.drabefen.fastmeeting.util.SystemInitor;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.view.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainTopRightSetting extends BaseActivity {
	private final String TAG = "MainTopRightSetting";
	
	public static MainTopRightSetting instance = null;
	private TextView tvVideo;
	private AlertDialog.Builder builderVideo = null;
	
	private ConfigEntity configEntity;
	private String[] itemsVideo;
	private SwitchButton showOfflineUser;// 显示非在线用户按钮
	private SwitchButton soundSwitchButton;// 开启声效
	private SwitchButton isFlip;
	private int frameValue;// 帧率
	private int bitValue;// 比特率
	private List<String> videosizeStandard = new ArrayList<String>();// 标准的分辨率 
	private List<String> videosizeSuportStandard = new ArrayList<String>();// 本机支持的分辨率
	private RelativeLayout videoLayout;
	private RelativeLayout soundLayout;
	//是否为纯音频版本
	private boolean isPurAudioProduct;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		instance = this;
		initUi();
		initData();
	}

	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * 初始化View控件
	 */
	public void initUi() {
		isFlip = (SwitchButton)findViewById(R.id.sett_metting_flip);
		
		Intent intent = getIntent();
		// The launching intent must carry extras: a null getExtras() throws here, while a missing
		// key reads as false.
		isPurAudioProduct = intent.getExtras().getBoolean("isPurAudioProduct");
		
		// Fields of this object are changed in saveData and persisted with
		// ConfigService.SaveConfig.
		configEntity = ConfigService.getConfigEntityInstance();
		frameValue = configEntity.vedioFrameRate;
		bitValue = configEntity.vedioBitrate;
		getTopNavigation().setTitle(R.string.sys_set_title);
		videoLayout = (RelativeLayout)findViewById(R.id.sett_layout_video);
		soundLayout = (RelativeLayout)findViewById(R.id.sett_layout_metting_sound);
		if (XmlUtil.getSpeechMode(getApplicationContext())) {				// 纯音频模式
			videoLayout.setVisibility(View.GONE);
			soundLayout.setVisibility(View.GONE);
		}
		else if(isPurAudioProduct){
			videoLayout.setVisibility(View.GONE);
			soundLayout.setVisibility(View.GONE);
		}
		else {
			videoLayout.setVisibility(View.VISIBLE);
			soundLayout.setVisibility(View.VISIBLE);
		}
		
		tvVideo = (TextView) findViewById(R.id.sett_video_title);
		
		showOfflineUser = (SwitchButton) findViewById(R.id.sett_metting_user);
		showOfflineUser.setChecked(configEntity.showOfflineUser);
		soundSwitchButton = (SwitchButton)findViewById(R.id.sett_metting_sound);
		soundSwitchButton.setChecked(XmlUtil.getSoundSwitch(getApplicationContext()));
		isFlip.setChecked(configEntity.isFlipUpAndDown);
		LogUtil.v(TAG , ""+configEntity.showOfflineUser);
		
	}

	/**
	 * 初始化对话框相关数据
	 */
	public void initData() {
		// 获取配置中的服务器视频分辨率
		String[] serverSize = configEntity.serverVideoSize.split("\\*");
		// 1280x720 is the fallback whenever serverVideoSize does not split into exactly two parts
		// on "*"; two parts that are not integers throw NumberFormatException.
		int serverSizewidth = 1280;
		int serverSizeheight = 720;
		if (serverSize.length == 2) {
			serverSizewidth = Integer.valueOf(serverSize[0]);
			serverSizeheight = Integer.valueOf(serverSize[1]);
		}
		videosizeStandard = SystemInitor.getInstance().getVideosizeStandard();
		
		// 标准分辨率值低于平台分辨率时，将其添加到本机支持列表中
		for (int i = 0; i < videosizeStandard.size(); i++) {

			String[] size = videosizeStandard.get(i).split("\\*");
			int sizeWidth = Integer.valueOf(size[0]).intValue();
			int sizeHeight = Integer.valueOf(size[1]).intValue();

			// Keeps a standard size only if both sides fit the server size; e.g. with 1280*720,
			// "640*480" is kept and "1920*1080" is dropped. Each standard entry must itself be
			// "width*height".
			if (sizeWidth <= serverSizewidth && sizeHeight <= serverSizeheight) {
				videosizeSuportStandard.add(videosizeStandard.get(i));
			}
		}
		itemsVideo = SystemInitor.toStringArray(videosizeSuportStandard);
		tvVideo.setText(configEntity.vedioSize);
	}

	
/**
 * 设置视频大小
 * */
	public void click_video(View view) {
		LogUtil.v(TAG, "点击了>视频采集大小");
		// 对话框，显示采集视频大小的可用值
		builderVideo = new AlertDialog.Builder(this);
		String[] arry = new String[itemsVideo.length];
		builderVideo.setTitle(R.string.sys_set_caiji);
		String currentSize = tvVideo.getText().toString();
		int selectIndex = 0;// 选择的索引
		
		// 特殊设备，摄像头ID为1时去掉1080分辨率
		int itemsLength = itemsVideo.length;
		// On a special device using camera 1, entries containing "1080" are removed and itemsVideo
		// is replaced by the shorter copy, so the removal lasts for later dialogs and for isExsit.
		// This branch reads MainMeetingActivity.instance, which must then be non-null.
		if (DeviceUtil.isSpecialDevice() 
				&& MainMeetingActivity.instance.videoScreenView.findLocalScreen().localVideoView.iCurrentCameraId == 1) {
			itemsLength = 0;
			for (int j = 0; j < itemsVideo.length; j++) { // 组建一个新数组
				if (!itemsVideo[j].contains("1080")) {
					arry[itemsLength++] = itemsVideo[j];
				}
			}
		}
		if (itemsLength != itemsVideo.length) {
			itemsVideo = Arrays.copyOf(arry, itemsLength);
		}
		
		// selectIndex counts the items before the first match with the displayed size; e.g. items
		// {"1280*720","640*480"} with "640*480" shown give 1, and with no match it ends equal to
		// the item count.
		for (String item : itemsVideo) {
			if (!item.equals(currentSize)) { // 判断当前选择的值，用于初始化选择
				selectIndex++;
				continue;
			}
			break;
		}	
		builderVideo.setSingleChoiceItems(itemsVideo, selectIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The choice only updates the label; it reaches the config and the camera
						// when saveData runs.
						tvVideo.setText(itemsVideo[which]);
						dialog.dismiss();
					}
				});
		builderVideo.setNegativeButton(R.string.cancel, null);
		builderVideo.show();
	}
	
/**
 * 调节媒体合成参数
 * */
	public void click_media(View view) {
		LogUtil.v(TAG, "点击了>调节媒体合成参数");
		Intent intent = new Intent();
		intent.setClass(this, SettingMediaSynthetic.class);
		this.startActivity(intent);
	}


/**
 * 切换是否显示非在线用户
 * @param view
 */
	public void click_offLine(View view) {
		// Only the switch flips here; saveOfflineUserConfig applies it to the user list on save.
		if (showOfflineUser.isChecked()) {
			showOfflineUser.setChecked(false);
		} else {
			showOfflineUser.setChecked(true);
			LogUtil.i(TAG,"click_offLine() -> removeAllOfflineRoomUserInfo()");
		}
	}

/**
 * 进入关于页面
 * */
	public void click_about(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		this.startActivity(intent);
	}
	
/**
 * 是否使用音效设置
 */
	public void click_sound(View view) {
	    boolean state=	    soundSwitchButton.isChecked();
	    soundSwitchButton.setChecked(!state);
		// Unlike the other switches, the sound setting is persisted at once.
		XmlUtil.setSoundSwitch(getApplicationContext(),!state);
	}
	
	public void click_flip(View view){
		boolean checked = isFlip.isChecked();
		isFlip.setChecked(!checked);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check saves and finishes once per press, not again for auto-repeated
		// back events; the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			saveData();
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void backOperate() {
		// Saves without calling finish here.
		saveData();
	}

	public void saveData() {
		// Runs first so its change to showOfflineUser counts when flag decides whether to save.
		boolean flag = saveOfflineUserConfig();//设置非在线用户显示的配置
		if (configEntity.vedioFrameRate != frameValue) {
			flag = true;
			configEntity.vedioFrameRate = frameValue;
		}
		if (configEntity.vedioBitrate != bitValue) {
			flag = true;
			configEntity.vedioBitrate = bitValue;
		}
		if (!configEntity.vedioSize.equalsIgnoreCase(tvVideo.getText()
				.toString())) {
			flag = true;
			configEntity.vedioSize = tvVideo.getText().toString();
		}
		
		// The display mode is forced to 2 on every save, so a different stored value always causes
		// a write.
		int nDispMode = 2;//关闭竖屏模式
		
		if (configEntity.vedioModel != nDispMode) {
			flag = true;
			configEntity.vedioModel = nDispMode;
		}
		
		
		if (configEntity.isFlipUpAndDown != isFlip.isChecked()) {
			flag = true;
			configEntity.isFlipUpAndDown = isFlip.isChecked();
		}
		
		// SaveConfig runs only when some field changed, yet the capture size below is applied on
		// every save.
		if (flag) {
			LogUtil.v(TAG, "save systemSetting --" + configEntity);
			ConfigService.SaveConfig(this);
		}

		// 本地视频采集大小生效
		setVideoSize(tvVideo.getText().toString());

		if (soundSwitchButton.isChecked() != XmlUtil.getSoundSwitch(this)) {
			XmlUtil.setSoundSwitch(this,(soundSwitchButton.isChecked()));
		}
		// Result code 204 is set on every save, whether or not anything changed.
		setResult(204);
	}


	/**
	 * 判断传入的值，是否在有效范围之内
	 * 
	 * @param value
	 * @return
	 */
	public boolean isExsit(String value) {
		// Null or empty returns false; otherwise a linear scan of itemsVideo, which may already
		// lack 1080 entries after click_video.
		if (TextUtils.isEmpty(value)) {
			return false;
		}

		for (int i = 0; i < itemsVideo.length; i++) {
			if (value.equals(itemsVideo[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置视频大小
	 * @param value
	 */
	public void setVideoSize(String value) {

		if (!XmlUtil.getSpeechMode(this)) {
			// value must contain "*" or size[1] is out of bounds; "640*480" gives width 640 and
			// height 480. Speech mode skips this step.
			String[] size = value.split("\\*");

			if (StringUtil.isNumber(size[0]) && StringUtil.isNumber(size[1])) {
				int width = Integer.parseInt(size[0]);
				int height = Integer.parseInt(size[1]);
				UpdateMeetingInfo.setLocalVideoSize(width, height);
			}
		}
	}
	
	/**
	 * 保存非在线用户设置的配置
	 * @return 是否改变非线设置
	 */
	private boolean saveOfflineUserConfig() {
		boolean flag;
		
		// Returns true only when the switch differs from the stored value. Turning it on reuses
		// cached offline users if any, otherwise requests them through
		// MainMeetingActivity.instance, which must then be non-null; turning it off removes all
		// offline entries.
		if (configEntity.showOfflineUser != showOfflineUser.isChecked()) {
			flag = true;
			configEntity.showOfflineUser = showOfflineUser.isChecked();
			if (showOfflineUser.isChecked()) {// 显示非在线用户
				RoomUserInfoListManager.getInstance().setShowOfflineUser(true);
				if (RoomUserInfoListManager.getInstance().getOfflineUserSize() > 0) {// 本地已缓存非在线用户数据
					RoomUserInfoListManager.getInstance().addOfflineUserToList();
				}
				else {// 请求非在线用户数据
					MainMeetingActivity.instance.meetingRoomConfState.ReqOfflines();
				}
			} else {// 不显示非在线用户
				RoomUserInfoListManager.getInstance().setShowOfflineUser(false);
				RoomUserInfoListManager.getInstance().removeAllOfflineRoomUserInfo();
			}
		}
		else {
			flag = false;
		}
		
		return flag;
	}
}
