/*
 * Settings screen for mixed-video parameters, where every chosen value lands in a label or a
 * static field of this class. The two seek bars write the frame value and the bit rate into static
 * fields, clamped to minimums of 1 and 10. The two dialog pickers write the chosen audio codec or
 * video size only into their TextViews. onCreate must run before click_audio or click_video,
 * because it binds the static TextViews and fills itemsVideo.
 */
package com.drabefen.fastmeeting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.StringUtil;
import com.drabefen.fastmeeting.util.SystemInitor;

import java.util.Arrays;

public class SettingMediaSynthetic extends BaseActivity {
	
	private static final String TAG = SettingMediaSynthetic.class.getSimpleName();

	private static final int SHOW = 1;

	/** 保存当前Activity的实例 */
	public static SettingMediaSynthetic instance;
	
	/** 对话框-选择种类 */
	private String[] items = { "6K Codec", "12K Codec", "24K Codec", "32K Codec" };
	/**
	 * Rebuilt on every click_audio call, so no dialog state carries over between clicks.
	 */
	private AlertDialog.Builder builder = null;

	/** 对话框-音频解码器 */
	private static TextView tvAudio;
	/** 对话框-视频大小 */
	private static TextView tvVideo;
	private AlertDialog.Builder builderVideo = null;
	/**
	 * Filled in onCreate from the video size list held by SystemInitor, so it is null until
	 * onCreate has run.
	 */
	private String[] itemsVideo;

	/** 合成视频的帧大小（每秒多少帧） */
	private static int frameValue;
	private TextView tvFrame;
	/** 合成视频的大小（每码率的大小） */
	private static int bitValue;
	/**
	 * Appended to the numeric bit rate in the label, so a progress of 100 is shown as "100kbps".
	 */
	private static final String UNIT_BIT = "kbps";
	private TextView tvBit;
	private static SeekBar seekbarFrame;
	private static SeekBar seekbarBit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.system_media_synthetic);
		getTopNavigation().setTitle(R.string.sys_set_params);
		
		itemsVideo = SystemInitor.toStringArray(SystemInitor.getInstance().getVideosizeStandard());

		//保存当前Activity的实例
		instance = this;
		StringUtil.logDelete();
		
		tvAudio = (TextView) findViewById(R.id.sett_audio_title);
		tvVideo = (TextView) findViewById(R.id.sett_media_vedio_title);
		
		tvFrame = (TextView) findViewById(R.id.sett_media_frame_title);
		// The label starts at 10 whatever the seek bar's own progress is; frameValue changes only
		// once onProgressChanged fires.
		tvFrame.setText(10 + getString(R.string.sys_set_dw));
		
		tvBit = (TextView) findViewById(R.id.sett_media_bit_title);
		tvBit.setText(100 + UNIT_BIT);
		
		// Repeats the logDelete call on a background thread; any exception is logged under TAG and
		// goes no further.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try { 
					StringUtil.logDelete();
				} catch (Exception e) {
					LogUtil.e(TAG, "getAVMixSetting exception" + e);
				}
			}
		}).start();

		seekbarFrame = (SeekBar) this.findViewById(R.id.podplayer_seekBar2);		
		seekbarFrame.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			//当滚动时
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {				
				// Progress 0 or 1 both clamp to 1, so frameValue is never below 1; progress 25
				// shows "25" plus the unit string and stores 25.
				if(progress<=1){
					tvFrame.setText(1+ SettingMediaSynthetic.this.getString(R.string.sys_set_dw));
					frameValue=1;
				}else{
					tvFrame.setText(progress + SettingMediaSynthetic.this.getString(R.string.sys_set_dw));
					frameValue=progress;
				}				
			}
		});
		
		seekbarBit = (SeekBar) this.findViewById(R.id.podplayer_seekBar1);
		seekbarBit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			//当滚动时
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
				// Anything up to 10 clamps to 10; progress 5 shows "10kbps" and stores 10, while
				// progress 250 shows "250kbps" and stores 250.
				if(progress<=10){
					tvBit.setText(10 + UNIT_BIT);
					bitValue=10;
				}else{
					tvBit.setText( progress+ UNIT_BIT);
					bitValue=progress;
				}					
			}
		});

	}
	
	@Override
	public void backOperate() {
		
	}
	
	/**
	 * function描述：改变音频解码器的逻辑
	 * 
	 * @param view该view的事件响应函数
	 */
	public void click_audio(View view) {
		LogUtil.v(TAG, "点击了>音频解码器");
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.sys_set_clodc);
		
		// Looks up the position of the current label among items; a negative result falls back to
		// index 0, so an entry is always preselected.
		int selectIndex = Arrays.binarySearch(items, tvAudio.getText().toString());
		if(selectIndex < 0){
			selectIndex = 0;
		}

		// The choice only rewrites tvAudio's text and closes the dialog; nothing else is stored.
		builder.setSingleChoiceItems(items, selectIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tvAudio.setText(items[which]);	
				dialog.dismiss();
			}
		});
		// A null listener means Cancel just dismisses the dialog and leaves the label unchanged.
		builder.setNegativeButton(R.string.cancel, null);// 取消键
		builder.show();
	}

	/**
	 * function描述：改变视频采集大小的逻辑
	 * 
	 * @param view
	 *            该view的事件响应函数
	 */
	public void click_video(View view) {
		LogUtil.v(TAG, "点击了>视频采集大小");
		builderVideo = new AlertDialog.Builder(this);
		builderVideo.setTitle(R.string.sys_set_caiji);
		
		// Unlike click_audio, the search result is passed to the dialog without clamping to 0.
		int selectIndex = Arrays.binarySearch(itemsVideo, tvVideo.getText().toString());

		builderVideo.setSingleChoiceItems(itemsVideo, selectIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				tvVideo.setText(itemsVideo[which]);	
				dialog.dismiss();
			}
		});
		builderVideo.setNegativeButton(R.string.cancel, null);// 取消键
		builderVideo.show();
	}
	
}
