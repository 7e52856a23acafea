package com.drabefen.fastmeeting.ui.block;

import android.view.MotionEvent;

public interface IVideoTouchCall {
	public void onSingleTapConfirmed(MotionEvent event);
	public void onDoubleTap(MotionEvent e);
	public void onScrolled(float x1, float y1, float x2, float y2);
	public void onScrolling(float x1, float y1, float x2, float y2);
}
