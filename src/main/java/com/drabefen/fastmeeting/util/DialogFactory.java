/*
 * Builds a loading dialog from a layout and a text resource, keeps a keyboard-state listener in a
 * static field, and reports the default display's width. The dialog's layout must contain a
 * TextView with id loading_tips.
 */
package com.drabefen.fastmeeting.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;

public class DialogFactory {
    private final static String TAG = "DialogFactory";

    /**
     * The layout must hold a TextView with id loading_tips; if it does not, findViewById returns
     * null and setText throws NullPointerException. The dialog is returned unshown.
     */
    public static Dialog creatRequestDialog(Context context, int textId,
                                            int layoutId) {
        Dialog requestDialog = new Dialog(context, R.style.MyDialogStyle);
        requestDialog.setContentView(layoutId);
        TextView tv = (TextView) requestDialog.findViewById(R.id.loading_tips);
        tv.setText(textId);
        return requestDialog;
    }

    /**
     * Static, so one listener is shared by every DialogFactory instance and each setter call
     * replaces the previous one.
     */
    private static IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

    public interface IOnKeyboardStateChangedListener {
        public void onKeyboardStateChanged(int state);
    }

    /**
     * An instance method that writes the static field, so the object it is called on makes no
     * difference.
     */
    public void setOnKeyboardStateChangedListener(
            IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        DialogFactory.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

    /**
     * Logs the display size and the ScreenInfo values for comparison, then returns the width in
     * pixels of the default display.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        LogUtil.v(TAG, "display.width=" + display.getWidth());
        LogUtil.v(TAG, "display.height=" + display.getHeight());
        LogUtil.v(TAG, "ScreenInfo.WIDTH=" + ScreenInfo.WIDTH);
        LogUtil.v(TAG, "ScreenInfo.HEIGHT=" + ScreenInfo.HEIGHT);
        return display.getWidth();
    }
}
