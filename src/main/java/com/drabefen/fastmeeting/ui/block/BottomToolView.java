package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.WhiteBoradSwitchActivity;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToolIndex;
import com.drabefen.fastmeeting.view.ColorPopWindow;
import com.drabefen.fastmeeting.view.IColorCall;
import com.drabefen.fastmeeting.wb.CWBPage;
import com.drabefen.fastmeeting.wb.CWBView;

public class BottomToolView {
	private final String TAG = "BottomToolView";
	private Activity activity;
	private View wbBarlayout;
	private View editBar;
	private View eraserBar;
	private View colorBar;
	private View wbattrBar;

	private ImageView mEdit; // 白板画笔
	private ImageView mEraser; // 白板橡皮擦
	private ImageView mColor; // 白板颜色
	private ImageView mPage; // 切换白板

	private TextView pageTextView;
	private TextView indexTextView;

	private boolean isShowColor;

	private ColorPopWindow colorPopWindow;
	public IColorCall iColorCall;

	public BottomToolView(Activity activity) {
		this.activity = activity;
		wbBarlayout = (View) activity.findViewById(R.id.toolbox);
		editBar = (View) wbBarlayout.findViewById(R.id.edit_frame);
		eraserBar = (View) wbBarlayout.findViewById(R.id.eraser_frame);
		colorBar = (View) wbBarlayout.findViewById(R.id.color_frame);
		pageTextView = (TextView) wbBarlayout.findViewById(R.id.page_name);
		indexTextView = (TextView) wbBarlayout.findViewById(R.id.page_index);
		wbattrBar = (View) wbBarlayout.findViewById(R.id.wbattr_frame);
		mColor = (ImageView) wbBarlayout.findViewById(R.id.color);
		mColor.setBackgroundColor(activity.getResources().getColor(
				R.color.solid_black));
		mEdit = (ImageView) wbBarlayout.findViewById(R.id.edit);
		mPage = (ImageView) wbBarlayout.findViewById(R.id.page);
		mEraser = (ImageView) wbBarlayout.findViewById(R.id.eraser);

		iColorCall = new IColorCall() {

			@Override
			public void colorValue(int value) {
				dealColor(value);
			}
		};
		init(iColorCall);
	}

	public void dealColor(int value) {
		mColor.setSelected(false);

		int color = activity.getResources().getColor(value);
		mColor.setBackgroundColor(color);

		// 将 ARGB 转为 ABGR 排列
		byte colorB = (byte) (color & 0xff);
		byte colorG = (byte) ((color >> 8) & 0xff);
		byte colorR = (byte) ((color >> 16) & 0xff);
		byte colorA = (byte) (color >>> 24);
		int AGBRColor = (colorA) << 24 | (colorB << 24) >>> 8 | (colorG << 8)
				& 0x0000ff00 | (colorR & 0x000000ff);
		CWBView view = (CWBView) MainMeetingActivity.instance.whiteBroadView.wbContentView
				.findViewById(R.id.gallery);
		for (int i = 0; i < view.getChildCount(); i++) {
			RelativeLayout layout = (RelativeLayout) view.getChildAt(i);
			CWBPage page = (CWBPage) layout.getChildAt(0);
			page.setPenColor(AGBRColor);
		}
		MainMeetingActivity.instance.whiteBroadView.color = value;

		colorPopWindow.dismissPop();
		mColor.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.wb_tools_color_arrow));
	}

	public void setUiState(int visibility) {
		wbBarlayout.setVisibility(visibility);
		wbattrBar.setVisibility(visibility);
		editBar.setVisibility(visibility);
		eraserBar.setVisibility(visibility);
		mColor.setVisibility(visibility);
	}

	public void setVisibility(int visible) {
		wbBarlayout.setVisibility(visible);
	}

	public void setVisibilityEditBar(int visibility) {
		editBar.setVisibility(visibility);
	}

	public void setVisibilityEraserBar(int visibility) {
		eraserBar.setVisibility(visibility);
	}

	public void setVisibilityColorBar(int visibility) {
		colorBar.setVisibility(visibility);
	}

	public void setVisibilityWbattrBar(int visibility) {
		wbattrBar.setVisibility(visibility);
	}

	public ImageView getmEdit() {
		return mEdit;
	}

	public void setmEdit(ImageView mEdit) {
		this.mEdit = mEdit;
	}

	public ImageView getmEraser() {
		return mEraser;
	}

	public void setmEraser(ImageView mEraser) {
		this.mEraser = mEraser;
	}

	public ImageView getmColor() {
		return mColor;
	}

	public void setmColor(ImageView mColor) {
		this.mColor = mColor;
	}

	public ImageView getmPage() {
		return mPage;
	}

	public void setmPage(ImageView mPage) {
		this.mPage = mPage;
	}

	public void init(IColorCall iColorCall) {

		initColor();

		initPenSize();
		initPop(iColorCall);
		initEraser();

		initSwitchWB();

	}

	private void initColor() {
		mColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int state = MainMeetingActivity.instance.localUserInfo.bDataState;
				if (state == RoomUserInfo.STATE_DONE
						|| MainMeetingActivity.instance.localUserInfo.bWBMarkState == RoomUserInfo.STATE_DONE) {
					if (MainMeetingActivity.instance.whiteBroadView.currWbId == null
							|| MainMeetingActivity.instance.whiteBroadView.wbContentView == null)
						return;
					if (colorPopWindow.isShow()) {
						LogUtil.i(TAG, "mColor onClick() colorPopWindow has show");
						colorPopWindow.dismissPop();
						mColor.setImageDrawable(activity.getResources()
								.getDrawable(R.drawable.wb_tools_color_arrow));
					} else {
						LogUtil.i(TAG, "mColor onClick() colorPopWindow not show");
						colorPopWindow.showPopView(colorBar);
						mColor.setImageDrawable(activity.getResources()
								.getDrawable(
										R.drawable.wb_tools_color_arrowdown));
					}
				}
			}
		});
	}

	private void initPenSize() {
		mEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int state = MainMeetingActivity.instance.localUserInfo.bDataState;
				if (state == RoomUserInfo.STATE_DONE
						|| MainMeetingActivity.instance.localUserInfo.bWBMarkState == RoomUserInfo.STATE_DONE) {
					if (MainMeetingActivity.instance.whiteBroadView.currWbId == null
							|| MainMeetingActivity.instance.whiteBroadView.wbContentView == null)
						return;
					dismissColorPop();
					mColor.setImageDrawable(MainMeetingActivity.instance
							.getResources().getDrawable(
									R.drawable.color_toolbox_selector));
					CWBView cView = (CWBView) MainMeetingActivity.instance.
							whiteBroadView.wbContentView.findViewById(R.id.gallery);
					System.out.println("mEdit   " + mEdit.isSelected());
					if (!mEdit.isSelected()) {
						mEdit.setSelected(true);
						mEraser.setSelected(false);
						dealColor(MainMeetingActivity.instance.whiteBroadView.color);
						cView.setMoveAble(false, cView);
						for (int i = 0; i < cView.getChildCount(); i++) {
							RelativeLayout layout = (RelativeLayout) cView.getChildAt(i);
							CWBPage page = (CWBPage) layout.getChildAt(0);

							page.setnToolIndex(ToolIndex.WB_TOOL_PENCIL);
						}
					} else {
						mEdit.setSelected(false);
						cView.setMoveAble(true, cView);
						for (int i = 0; i < cView.getChildCount(); i++) {
							RelativeLayout layout = (RelativeLayout) cView.getChildAt(i);
							CWBPage page = (CWBPage) layout.getChildAt(0);
							page.setnToolIndex(ToolIndex.WB_TOOL_NONE);
						}
					}
				}
			}
		});
	}

	private void initEraser() {
		mEraser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int state = MainMeetingActivity.instance.localUserInfo.bDataState;
				if (state == RoomUserInfo.STATE_DONE
						|| MainMeetingActivity.instance.localUserInfo.bWBMarkState == RoomUserInfo.STATE_DONE) {
					if (MainMeetingActivity.instance.whiteBroadView.currWbId == null
							|| MainMeetingActivity.instance.whiteBroadView.wbContentView == null)
						return;
					dismissColorPop();
					mColor.setImageDrawable(MainMeetingActivity.instance
							.getResources().getDrawable(
									R.drawable.color_toolbox_selector));
					CWBView cView = (CWBView) MainMeetingActivity.instance.
							whiteBroadView.wbContentView.findViewById(R.id.gallery);
					System.out.println("mEraser   " + mEraser.isSelected());
					if (!mEraser.isSelected()) {
						mEraser.setSelected(true);
						mEdit.setSelected(false);
						cView.setMoveAble(false, cView);
						for (int i = 0; i < cView.getChildCount(); i++) {
							RelativeLayout layout = (RelativeLayout) cView.getChildAt(i);
							CWBPage page = (CWBPage) layout.getChildAt(0);

							page.setnToolIndex(ToolIndex.WB_TOOL_DELETE);
						}
					} else {
						mEraser.setSelected(false);
						cView.setMoveAble(true, cView);
						for (int i = 0; i < cView.getChildCount(); i++) {
							RelativeLayout layout = (RelativeLayout) cView.getChildAt(i);
							CWBPage page = (CWBPage) layout.getChildAt(0);
							page.setnToolIndex(ToolIndex.WB_TOOL_NONE);
						}
					}
				}
			}
		});
	}

	public void initSwitchWB() {
		mPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainMeetingActivity.instance.localUserInfo.bUserRight != RoomUserInfo.USERRIGHT_LISTENER) {
					Intent wb_intent = new Intent(
							MainMeetingActivity.instance,
							WhiteBoradSwitchActivity.class);
					activity.startActivityForResult(wb_intent, Constant.SELECT_WB_SMALL);
					if (MainMeetingActivity.instance.whiteBroadView.currWbId == null
							|| MainMeetingActivity.instance.whiteBroadView.wbContentView == null)
						return;
					MainMeetingActivity.instance.whiteBroadView.
					updateCurrentSource(Constant.RESOUCE_TYPE_WHITEBROAD);
					MainMeetingActivity.instance.isShowWB = false;
					dismissColorPop();
					MainMeetingActivity.instance.whiteBroadView.
					updataCurrWB(Long.valueOf(MainMeetingActivity.instance.whiteBroadView.currWbId),
							MainMeetingActivity.instance.isShowWB);
				}
			}
		});
	}

	public void initPop(IColorCall iColorCall) {
		colorPopWindow = new ColorPopWindow(activity, iColorCall);
	}

	public void dismissColorPop() {
		if (colorPopWindow == null)
			return;
		colorPopWindow.dismissPop();
		isShowColor = false;
	}

	public void showColorPop(View view) {

		if (colorPopWindow != null) {
			colorPopWindow.showPopView(view);
			isShowColor = true;
		}
	}

	public void siwtchShowState() {
		int visible = View.GONE;
		if (MainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_WHITE) {
			if (wbBarlayout.getVisibility() == View.VISIBLE) {
				visible = View.GONE;
			} else {
				visible = View.VISIBLE;
			}
		}

		setVisibility(visible);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void changePermitMark(boolean bWBMarkState) {

		mEdit.setEnabled(bWBMarkState);
		mEraser.setEnabled(bWBMarkState);
		mColor.setEnabled(bWBMarkState);
	}

	public void showTools(boolean isShow) {
		int visibility = View.GONE;
		if (isShow) {
			visibility = View.VISIBLE;
		}
		editBar.setVisibility(visibility);
		eraserBar.setVisibility(visibility);
		colorBar.setVisibility(visibility);
		pageTextView.setVisibility(visibility);
		indexTextView.setVisibility(visibility);

	}

	public void setPagevisable(boolean show) {
		int visibility = View.GONE;
		if (show) {
			visibility = View.VISIBLE;
		}
		pageTextView.setVisibility(visibility);
	}

	public void setPageText(String name) {
		setPagevisable(true);
		pageTextView.setText(name);
	}

	public void setPencilSelected(boolean select) {
		mEdit.setSelected(select);
	}

	private void turnRGB(int color) {
	}
}
