/*
 * Caches bitmaps in a static map of soft references, either scaled copies keyed by path and size
 * or resource bitmaps keyed by a caller string. Both methods share that map, and a bitmap the
 * garbage collector has cleared is rebuilt and stored again on the next request.
 */
package com.drabefen.fastmeeting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheUtil {
	/**
	 * Soft references let the VM clear bitmaps under memory pressure; the map entries stay, so a
	 * hit must check get() for null.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Returns null if the key is empty or the source is null; otherwise returns the cached copy
	 * for this size or scales the source and caches the result.
	 */
	public static Bitmap saveAndGetScaleLocalImg(Bitmap srcBitmap, String scalePathKey, int nwidth, int nheight) {
		String saveScalePath = getSavaScalePath(scalePathKey,nwidth,nheight);
		Bitmap result = null;
		if (TextUtils.isEmpty(saveScalePath) || srcBitmap==null) {
			return result;
		}
		SoftReference<Bitmap> cached = imageCache.get(saveScalePath);

		if (cached != null && cached.get()!= null) {
			result = cached.get();
		} else {

			result = MeetingUtil.scaleImg(srcBitmap,nwidth,nheight);
			imageCache.put(saveScalePath,new SoftReference<Bitmap>(result));
		}

		return result;
	}

	/**
	 * "a.png" at 100x80 becomes "a.png_100*80", so each size of one source has its own entry.
	 */
	private static String getSavaScalePath(String srcFilePath, int nwidth, int nheight) {
		if (TextUtils.isEmpty(srcFilePath)) return null;
		return srcFilePath+"_"+nwidth+"*"+nheight;
	}

	/**
	 * Keys share one map with the scaled entries, so a key equal to a "path_w*h" key returns that
	 * entry. Returns null when resId is not positive or the key is empty.
	 */
	public static Bitmap saveAndGetLocalImg(Context context,String key,int resId) {
		Bitmap result = null;
		if (resId <=0 || TextUtils.isEmpty(key)) return result;
		SoftReference<Bitmap> cached = imageCache.get(key);

		if (cached != null && cached.get()!= null) {
			result = cached.get();
		} else {

			result = MeetingUtil.getLocalBitMap(context,resId);
			imageCache.put(key,new SoftReference<Bitmap>(result));
		}

		return result;
	}


}
