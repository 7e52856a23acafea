/*
 * Shows a remote shared screen drawn through VncViewMP and turns touches on it into view commands.
 * While its surface exists the view registers itself with VncViewMP, and the static curVncView
 * records which instance did so. A one-finger press toggles the meeting activity's top and bottom
 * tool bars. Two fingers set apart by more than 10 pixels switch to zoom, which sends spread
 * changes to ZoomViewSize. One-finger drags send moves to MoveViewPos, but only after at least one
 * zoom has been applied.
 */
package com.drabefen.fastmeeting.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeeting.nativeClass.VncViewMP;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;

/**
 * 演示的界面
 */
public class ScreenShareView extends SurfaceView implements SurfaceHolder.Callback {
	private final static String TAG = "ScreenShareView";
	// 顶部和底部工具视图当前是否显示
	private boolean isShowToolView = false;
	/**
	 * 按下的 拖动 绽放的状态
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Instance that last registered with VncViewMP; surfaceDestroyed unregisters only if it still
	 * holds this view, so a newer view's registration survives an older view's teardown.
	 */
	private static ScreenShareView curVncView = null;
	/**
	 * Set true by zoomAcition once a zoom step is sent; nothing here resets it, so dragging stays
	 * enabled for the rest of this view's life.
	 */
	private boolean isZoomed;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spread per axis at the last applied zoom step (or at the second finger's press);
	 * zoomAcition measures changes against these values.
	 */
	private float m_fOldOffsetY;
	private float m_fOldOffsetX;
	private int start_x;
	private int start_y;
	private int stop_x;
	private int stop_y;
	private int center_x;
	private int center_y;
	float oldDist;
	private SurfaceHolder holder;

	public ScreenShareView(Context context) {
		super(context);
		holder = this.getHolder();
		holder.addCallback(this);
	}

	// 画面的窗口大小
	public ScreenShareView(Context context, ViewGroup.LayoutParams layoutParams) {
		super(context);
		this.setLayoutParams(layoutParams);
		// Resets the native view rectangle to an empty one before any surface exists.
		VncViewMP.getInstance().SetViewRect(new Rect(0, 0, 0, 0));
		holder = this.getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		VncViewMP.getInstance().SetView(this);
		curVncView = this;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (curVncView == this) {
			VncViewMP.getInstance().SetView(null);
			curVncView = null;
		}
	}

	long lStartTime = SystemClock.currentThreadTimeMillis();
	private int mStatus = NONE;
	int mode = NONE;
	private PointF mStartPoint = new PointF();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer-index bits, so a second finger's press matches
		// ACTION_POINTER_DOWN whatever its index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 单点
			start_x = (int) event.getX();
			start_y = (int) event.getY();
			mStartPoint.set(start_x, start_y);
			mStatus = DRAG;
			// Every single-finger press toggles the tool bars, including the press that starts a
			// drag.
			showToolView();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			float maxMoveSize = 10;
			// Fingers 10 pixels apart or closer leave the status at DRAG, and dragAction ignores
			// multi-pointer moves, so such a gesture does nothing.
			if (spacing(event) > maxMoveSize) {
				mStatus = ZOOM;
				m_fOldOffsetX = Math.abs(event.getX(1) - event.getX(0));
				m_fOldOffsetY = Math.abs(event.getY(1) - event.getY(0));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 单指滑 应该是滑动位置 双指滑应该是缩放事件
			if (mStatus == ZOOM) {
				// 缩放
				if (event.getPointerCount() != 1)
					zoomAcition(event);
			} else if (mStatus == DRAG) {
				// 拖拽
				dragAction(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			mStatus = NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * 拖拽
	 * 
	 * @param event
	 */
	private void dragAction(MotionEvent event) {
		synchronized (this) {
			if (event.getPointerCount() == 1) {
				stop_x = (int) event.getX();
				stop_y = (int) event.getY();
				if (isZoomed) {
					// 如果有缩放过，才有相对位置的移动
					VncViewMP.getInstance().MoveViewPos(start_x, start_y, stop_x, stop_y);
					start_x = stop_x;
					start_y = stop_y;
				}
			}
		}
	}

	/**
	 * 计算出缩放信息 并将这些信息传给VncViewMP
	 * 
	 * @param event
	 */
	private void zoomAcition(MotionEvent event) {
		float mNewX = Math.abs(event.getX(1) - event.getX(0));
		float mNewY = Math.abs(event.getY(1) - event.getY(0));
		// The cast truncates the sum before the integer division, e.g. 101.7 + 200.6 = 302.3
		// becomes 302, then 151.
		center_x = (int) (event.getX(1) + event.getX(0)) / 2;
		center_y = (int) (event.getY(1) + event.getY(0)) / 2;

		int nOffX = (int) (mNewX - m_fOldOffsetX);
		int nOffY = (int) (mNewY - m_fOldOffsetY);
		// Both axes must change by more than 6 pixels; e.g. old spread (200,100), new (210,103)
		// gives (10,3) and is skipped, and since the baseline is kept, the change accumulates
		// until both axes pass.
		if ((nOffX > 6 || nOffX < -6) && (nOffY > 6 || nOffY < -6)) { // 当缩放差别有6个以上管控才会对vnc视图进行缩放 ,否则有可能在我们缩放初期会出现抖动
			LogUtil.w(TAG, "ZoomViewSize:" + nOffX + " " + nOffY);
			VncViewMP.getInstance().ZoomViewSize(nOffX, nOffY, center_x, center_y);
			m_fOldOffsetX = mNewX;
			m_fOldOffsetY = mNewY;
			isZoomed = true;// 有缩放过
		}

	}

	/**
	 * 获取两个触点之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance; e.g. dx 6, dy 8 gives 10, which is not enough for ZOOM.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 切换顶部和底部工具视图的显示
	 */
	private void showToolView() {
		// showTools gets true when the bars are hidden and false when they are shown.
		if (isShowToolView) {
			isShowToolView = false;
			MainMeetingActivity.instance.topToolView.setVisibility(View.GONE);
			MainMeetingActivity.instance.bottomToolView.setVisibility(View.GONE);
			MainMeetingActivity.instance.bottomToolView.showTools(true);
		} else {
			isShowToolView = true;
			MainMeetingActivity.instance.topToolView.setVisibility(View.VISIBLE);
			MainMeetingActivity.instance.bottomToolView.setVisibility(View.VISIBLE);
			MainMeetingActivity.instance.bottomToolView.showTools(false);
		}
	}

}
