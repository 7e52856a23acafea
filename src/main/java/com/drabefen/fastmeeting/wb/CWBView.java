/*
 * Builds a horizontal pager on ScrollLayout that holds the pages of one whiteboard, each CWBPage
 * wrapped in a RelativeLayout. The board id comes from the view's tag, so the tag must be set
 * before setAdapter. Each page's ICallback turns drags into scrolling and swipes into native page
 * changes. These changes are kept in step with the main whiteboard view's index text and currPage.
 * moveable decides whether the callbacks act at all, and setMoveAble also switches the page
 * between drawing and paging.
 */
package com.drabefen.fastmeeting.wb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.StringUtil;

public class CWBView extends ScrollLayout {

	private boolean moveable;
	private long lWBID;
	private int curpage, totalPage;
	private String wbID;

	public CWBView(Context context) {
		this(context, null);
	}

	public CWBView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(GalleryAdapter adapter, boolean isHSV, int curpage, int totalPage) {
		if (isHSV) {
			moveable = false;
		} else {
			moveable = true;
		}
		// getTag() must hold a numeric string; otherwise Long.valueOf throws
		// NumberFormatException.
		wbID = getTag().toString();
		lWBID = Long.valueOf(wbID);
		setWbID(wbID);
		this.curpage = curpage;
		this.totalPage = totalPage;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			if (isHSV) {
				addView(getItem(i, (CWBPage) view, isHSV));
			} else {
				addView(getItem(i, (CWBPage) view, isHSV));
			}
		}
	}
	
	
	private RelativeLayout getItem(int i, final CWBPage view, boolean isHSV) {
		RelativeLayout layout = new RelativeLayout(getContext());
		final int SCREEN_WIDHT; 
		final int SCREEN_HEIGHT; 
		// Thumbnails take 4/14 of the screen width and 3/8 of its height, so 1920x1080 gives
		// 548x405; they get no touch forwarding.
		if(isHSV)
		{
			SCREEN_WIDHT = ScreenInfo.WIDTH * 4 / 14;
			SCREEN_HEIGHT = ScreenInfo.HEIGHT * 3 / 8;
			
		}else
		{
			SCREEN_WIDHT = ScreenInfo.WIDTH;
			SCREEN_HEIGHT = ScreenInfo.HEIGHT;
			layout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches on the full-screen wrapper are passed on to the page.
					view.onTouchEvent(event);
					return true;
				}
			}); 
			

		}
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				SCREEN_WIDHT, SCREEN_HEIGHT));
		view.setCallback(new CWBPage.ICallback() {

			@Override
			public void onRightOut() {
				if (moveable) {
					// Pages are 1-based: on page 3 of 5 a right swipe moves to 4, and on page 5
					// nothing happens. Paging also needs user data marked as local.
					if (curpage < totalPage && MainMeetingActivity.instance.whiteBroadView.isUserDataFromLocal) {
						view.setIsonDraw(false);
						MultiWhiteBroad.getInstance().SetCurrPage(lWBID, curpage+1);
						MainMeetingActivity.instance.whiteBroadView.setIndexText(curpage+1, totalPage);
						MainMeetingActivity.instance.whiteBroadView.currPage = curpage+1;
						curpage++;
					}
				}
			}

			@Override
			public void onLeftOut() {
				if (moveable) {
					if (curpage > 1 && MainMeetingActivity.instance.whiteBroadView.isUserDataFromLocal) {
						view.setIsonDraw(false);
						StringUtil.logDelete();
						MultiWhiteBroad.getInstance().SetCurrPage(lWBID, curpage-1);
						MainMeetingActivity.instance.whiteBroadView.setIndexText(curpage-1, totalPage);
						MainMeetingActivity.instance.whiteBroadView.currPage = curpage-1;
						curpage--;
					}
				}
			}

			@Override
			public void onMove(float dis) {
				if (moveable) {
					view.setIsonDraw(false);
					scrollBy((int) dis, 0);
				}
			}

			@Override
			public void onUp() {
				if (moveable) {
					view.setIsonDraw(false);
					snapToScreen(getCurScreen());
				}
			}

		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SCREEN_WIDHT, SCREEN_HEIGHT);
		layout.addView(view, layoutParams);
		// The native zoom is reset for every page wrapper built.
		MultiWhiteBroad.getInstance().ResetZoom(lWBID);
		return layout;
	}

	public void setMoveAble(boolean moveable, CWBView view) {
		this.moveable = moveable;
		// Expects a first child wrapper that holds a CWBPage. moveable true turns drawing off so
		// drags page; false turns drawing on.
		RelativeLayout layout = (RelativeLayout) view.getChildAt(0);
		CWBPage viewPage = (CWBPage) layout.getChildAt(0);
		if (moveable) {	
			viewPage.setIsonDraw(false);
		}else {
			viewPage.setIsonDraw(true);
		}
	}

}
