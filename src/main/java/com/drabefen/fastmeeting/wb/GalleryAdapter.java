package com.drabefen.fastmeeting.wb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeeting.function.ScreenInfo;

/**
 * Supplies the page view of one board. One page only: the native side draws the current page, and
 * page turns go through SetCurrPage.
 */
public class GalleryAdapter {
	private Context context;
	private String wbID;
	private boolean isHSV;

	public GalleryAdapter(Context context, String wbID, boolean isHSV) {
		this.context = context;
		this.wbID = wbID;
		this.isHSV = isHSV;
	}

	public int getCount() {
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Thumbnail or full-screen size, as in CWBView.getItem.
		int w = isHSV ? ScreenInfo.WIDTH * 4 / 14 : ScreenInfo.WIDTH;
		int h = isHSV ? ScreenInfo.HEIGHT * 3 / 8 : ScreenInfo.HEIGHT;
		return new CWBPage(context, w, h, isHSV, Long.parseLong(wbID));
	}
}
