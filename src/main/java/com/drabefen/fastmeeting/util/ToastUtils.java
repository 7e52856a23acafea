/*
 * Shows short or long toasts while keeping at most one toast from this class alive: each new
 * message cancels the previous one first. Null or empty text is ignored and leaves any current
 * toast showing. The resource-ID overloads resolve the string and then take the same path.
 */
package com.drabefen.fastmeeting.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * @ClassName: ToastUtils
 * @Function: ToastUtils 类：同一时间只保留一个Toast
 *            添加了对长Toast和短Toast
 *            使用 ToastUtils.shortToast(context,test);
 *
 */
public class ToastUtils {
    /**
     * Shared by both durations, so a short toast can cut off a long one and the other way round.
     */
    private static Toast mToast = null;

    public static void shortToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public static void shortToast(Context context, int stringResId) {
        String text = context.getString(stringResId);
        shortToast(context, text);
    }

    public static void longToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    public static void longToast(Context context, int stringResId) {
        String text = context.getString(stringResId);
        longToast(context, text);
    }
}
