/*
 * Fills a grid with one thumbnail view per adapter item, each sized from the screen dimensions in
 * ScreenInfo, and appends a screen-share block after them while the main activity reports that
 * screen sharing is active. The first touch on the grid is forwarded once to the share view. The
 * first touch on the share view sends an "UPDATE_SHARE_SCREEN_ACTION" broadcast and closes the
 * whiteboard switch activity if it is open.
 */
package com.drabefen.fastmeeting.wb;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.VncViewMPNotify;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.WhiteBoradSwitchActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.view.ScreenShareView;

public class HSVLayout extends GridLayout {

	private ScreenShareView screenShareView;
	private Context context;
	private boolean isInit = false;
    private boolean isSend = false;

	public HSVLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setAdapter(HSVAdapter adapter, boolean isSwitchActivity) {
		// Each cell is 4/14 of the screen width and 3/8 of its height. For example, a 1400x800
		// screen gives 400x300 cells, and the share block uses the same size.
		int SCREEN_WIDHT = ScreenInfo.WIDTH * 4 / 14;
		int SCREEN_HEIGHT = ScreenInfo.HEIGHT * 3 / 8;
		adapter.setHSV(true);
		// Delete controls show only when the local user's bDataState equals STATE_DONE and the
		// caller says it is the switch activity. MainMeetingActivity.instance must already exist.
		adapter.setIsShowDelete(MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE && isSwitchActivity);
		adapter.setCurpage(0);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each view is built fresh, with no view to reuse and no parent passed.
			View view = adapter.getView(i, null, null);
			view.setFocusable(true);
			addView(view, SCREEN_WIDHT, SCREEN_HEIGHT);
		}
		// The share block is added after the loop, so it always comes last in the grid.
		addShareBlock(SCREEN_WIDHT, SCREEN_HEIGHT);
	}

	public void addShareBlock(int width, int height) {
		LogUtil.i("HSVLayout addShareBlock", width + "*" + height);
		// The null check keeps repeated calls from adding a second share block to the same layout.
		if (MainMeetingActivity.instance.shareScreenManager.isShareScreen && screenShareView == null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
			screenShareView = new ScreenShareView(context, layoutParams);
			// Places the share surface above other media surfaces in the window, so it stays
			// visible over the thumbnails.
			screenShareView.setZOrderMediaOverlay(true);
			this.addView(screenShareView);
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// isInit is never reset, so only the first touch on the grid reaches the share
					// view. Returning true consumes every touch on the grid.
					if (!isInit) {
						screenShareView.onTouchEvent(event);
						isInit = true;
					}
					return true;
				}
			});
			screenShareView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
                    // isSend is never reset, so the broadcast and the finish run at most once per
                    // layout instance.
                    if (!isSend) {
                        Intent intent = new Intent();
                        intent.setAction("UPDATE_SHARE_SCREEN_ACTION");
                        context.sendBroadcast(intent);
                        if (WhiteBoradSwitchActivity.instance != null) {
                            WhiteBoradSwitchActivity.instance.finish();
                        }
                        isSend = true;
                    }
					return true;
				}
			});
		}
	}

	public void startViewInSmall() {
		if (screenShareView != null) {
			VncViewMPNotify vncViewMPNotify = new VncViewMPNotify() {
				@Override
				public void OnVncViewMPNotify(long pView, long lNotifyCode) {
					
				}
			};
		}
	}
	
}
