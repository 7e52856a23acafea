/*
 * Shows a palette of ten colour swatches in a popup placed just above an anchor view and reports
 * each tap to an IColorCall. initPop, run from the constructor, paints each swatch with its colour
 * resource and registers this object as the click listener. onClick then passes the tapped
 * swatch's colour resource ID, not the resolved colour, to the callback. The isShow flag, kept in
 * step by the dismiss listener, stops showPopView from showing the popup twice.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.util.LogUtil;

public class ColorPopWindow implements View.OnClickListener {
	private final String TAG = "ColorPopWindow";
	public PopupWindow mPopupWindow;
	private View popupView;

	private ImageView mColorWhite;
	private ImageView mColorBlack;
	private ImageView mColorRed;
	private ImageView mColorOrange;
	private ImageView mColorYellow;
	private ImageView mColorBlue;
	private ImageView mColorPink;
	private ImageView mColorLightblue;
	private ImageView mColorPurple;
	private ImageView mColorGreen;

	private IColorCall iColorCall;
	private Activity activity;
	/**
	 * Set by showPopView and cleared whenever the popup is dismissed, by dismissPop, a tap outside
	 * or the back key.
	 */
	private boolean isShow = false;

	public ColorPopWindow(Activity activity, IColorCall iColorCall) {
		this.activity = activity;
		this.iColorCall = iColorCall;
		initPop();
	}

	public void initPop() {
		popupView = activity.getLayoutInflater().inflate(R.layout.view_color_popup, null);
		popupView.setBackgroundResource(R.drawable.wb_popover_color);

		mColorWhite = (ImageView) popupView.findViewById(R.id.color_white);
		mColorBlack = (ImageView) popupView.findViewById(R.id.color_black);
		mColorRed = (ImageView) popupView.findViewById(R.id.color_red);
		mColorOrange = (ImageView) popupView.findViewById(R.id.color_orange);
		mColorYellow = (ImageView) popupView.findViewById(R.id.color_yellow);
		mColorBlue = (ImageView) popupView.findViewById(R.id.color_blue);
		mColorPink = (ImageView) popupView.findViewById(R.id.color_pink);
        mColorLightblue = (ImageView) popupView.findViewById(R.id.color_lightblue);
        mColorPurple = (ImageView) popupView.findViewById(R.id.color_purple);
        mColorGreen = (ImageView) popupView.findViewById(R.id.color_green);
		// Swatch backgrounds use the resolved colours of the same resources onClick reports, so
		// each swatch shows the colour the callback receives.
		mColorWhite.setBackgroundColor(getColorValueById(R.color.solid_white));
		mColorBlack.setBackgroundColor(getColorValueById(R.color.solid_black));
		mColorOrange.setBackgroundColor(getColorValueById(R.color.solid_orange));
		mColorRed.setBackgroundColor(getColorValueById(R.color.solid_red));
		mColorYellow.setBackgroundColor(getColorValueById(R.color.solid_yellow));
		mColorBlue.setBackgroundColor(getColorValueById(R.color.solid_blue));
		mColorPink.setBackgroundColor(getColorValueById(R.color.solid_pink));
		mColorLightblue.setBackgroundColor(getColorValueById(R.color.solid_lightblue));
		mColorPurple.setBackgroundColor(getColorValueById(R.color.solid_purple));
		mColorGreen.setBackgroundColor(getColorValueById(R.color.solid_green));
		mColorWhite.setOnClickListener(this);
		mColorBlack.setOnClickListener(this);
		mColorRed.setOnClickListener(this);
		mColorOrange.setOnClickListener(this);
		mColorBlue.setOnClickListener(this);
		mColorYellow.setOnClickListener(this);
		mColorPink.setOnClickListener(this);
		mColorLightblue.setOnClickListener(this);
		mColorPurple.setOnClickListener(this);
		mColorGreen.setOnClickListener(this);
		mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable lets outside taps and the back key dismiss the popup, and the
		// dismiss listener below then clears isShow.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isShow = false;
			}
		});
	}

	/**
	 * Resolves a colour resource to its packed ARGB int through the activity's resources.
	 */
	public int getColorValueById(int resouceId) {
		return activity.getResources().getColor(resouceId);
	}

	/**
	 * Ignored while the popup is shown.
	 */
	public void showPopView(View v) {
		LogUtil.i(TAG, "showPopView() isShowing=" + isShow);
		if (!isShow) {
			// Size and animation are applied again on every show, read from the color_width and
			// color_height dimensions.
			mPopupWindow.setWidth((int) activity.getResources().getDimension(R.dimen.color_width));
			mPopupWindow.setHeight((int) activity.getResources().getDimension(R.dimen.color_height));
			mPopupWindow.setAnimationStyle(R.style.AnimTop2);
			mPopupWindow.setFocusable(true);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// With NO_GRAVITY the offsets are measured from the top-left. y is the anchor's screen
			// top minus the popup height, which puts the popup's bottom on the anchor's top. An
			// anchor at y 900 with a 300-pixel popup gives y 600, and x stays 0.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - mPopupWindow.getHeight());
			isShow = true;
		}

	}

	@Override
	public void onClick(View v) {
		// Reports the resource ID, so the receiver must resolve it to a colour itself, and taps on
		// any other view fall through the default case. The popup stays open after a pick.
		switch (v.getId()) {
		case R.id.color_white:
			iColorCall.colorValue(R.color.solid_white);
			break;
		case R.id.color_black:
			iColorCall.colorValue(R.color.solid_black);
			break;
		case R.id.color_red:
			iColorCall.colorValue(R.color.solid_red);
			break;
		case R.id.color_orange:
			iColorCall.colorValue(R.color.solid_orange);
			break;
		case R.id.color_yellow:
			iColorCall.colorValue(R.color.solid_yellow);
			break;
		case R.id.color_blue:
			iColorCall.colorValue(R.color.solid_blue);
			break;
		case R.id.color_pink:
			iColorCall.colorValue(R.color.solid_pink);
			break;
		case R.id.color_lightblue:
            iColorCall.colorValue(R.color.solid_lightblue);
            break;
		case R.id.color_purple:
            iColorCall.colorValue(R.color.solid_purple);
            break;
		case R.id.color_green:
            iColorCall.colorValue(R.color.solid_green);
            break;

		default:
			break;
		}

	}

	public void dismissPop() {
		if (isShow) {
			mPopupWindow.dismiss();
			// showPopView sets focusable back on before each show.
			mPopupWindow.setFocusable(false);
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}

}
