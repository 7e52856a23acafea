package com.drabefen.fastmeeting.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class CameraUtil {

	/**
	 * NV21 frame of w x h (BT.601). Never null: without a bitmap the frame is black.
	 */
	public static byte[] getNV21(int w, int h, Bitmap bitmap) {
		int size = w * h;
		byte[] out = new byte[size * 3 / 2];
		if (bitmap == null || size == 0) {
			Arrays.fill(out, 0, size, (byte) 16);
			Arrays.fill(out, size, out.length, (byte) 128);
			return out;
		}
		if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		int[] px = new int[size];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		int uv = size;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = px[j * w + i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				out[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((j & 1) == 0 && (i & 1) == 0 && uv < out.length - 1) {
					out[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					out[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return out;
	}

	/**
	 * Preview frame as a bitmap, mirrored for the front camera; null on failure (e.g. YV12).
	 */
	public static Bitmap getScreenshot(Camera camera, byte[] data, boolean isFront) {
		try {
			Camera.Parameters params = camera.getParameters();
			Camera.Size size = params.getPreviewSize();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			new YuvImage(data, params.getPreviewFormat(), size.width, size.height, null)
					.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, os);
			byte[] jpg = os.toByteArray();
			Bitmap bm = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
			if (isFront && bm != null) {
				Matrix mirror = new Matrix();
				mirror.postScale(-1, 1);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mirror, true);
			}
			return bm;
		} catch (Exception e) {
			return null;
		}
	}
}
