package com.drabefen.fastmeeting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count bubble over a target view. The target is put into a FrameLayout that takes its place
 * (index and LayoutParams) in the parent, with the badge on top. Starts hidden at 0.
 */
public class BadgeView extends TextView {
	/** Top right corner of the target, the only position used. */
	public static final int POSITION_TOP_RIGHT = 6;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * pad);
		setBackgroundDrawable(bg);
		setText("0");
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, lp);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this);
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	/**
	 * Any position puts the badge at the top right corner.
	 */
	public void setBadgePosition(int position) {
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public int increment(int offset) {
		int count = Integer.parseInt(getText().toString()) + offset;
		setText(String.valueOf(count));
		return count;
	}

	public int decrement(int offset) {
		return increment(-offset);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
