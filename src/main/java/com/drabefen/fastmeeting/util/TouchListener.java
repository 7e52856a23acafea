/*
 * Opens a popup at the left of a parent view when the user drags right across the touched view by
 * more than 100 pixels from where the finger went down.
 */
package com.drabefen.fastmeeting.util;

import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * @ClassName: TouchListener
 */

public class TouchListener implements View.OnTouchListener {
    public static final String TAG = "TouchListener";
    private PopupWindow popupWindow;
    private PointF startPoint = new PointF();
    private View parent;

    public TouchListener(PopupWindow popupWindow, View parent) {
        this.popupWindow = popupWindow;
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Coordinates are relative to the touched view, and this start point is the reference
            // for every following move.
            startPoint.set(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - startPoint.x;
            float dy = event.getY() - startPoint.y;
            LogUtil.v(TAG, "ACTION_MOVE-->dx=" + dx + ",dy=" + dy);
            if (dx > 100) {// 向右滑动
                popupWindow.showAtLocation(parent,
                        Gravity.LEFT, 0, 0);
            }
            break;
        }
        // Never consumes the event, so the view's own touch handling still runs.
        return false;
    }
}
