package com.drabefen.fastmeeting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MeetingUtil {

	/**
	 * Exactly w x h, or null for no source or an empty size.
	 */
	public static Bitmap scaleImg(Bitmap src, int w, int h) {
		if (src == null || w <= 0 || h <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	public static Bitmap getLocalBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
