package com.drabefen.fastmeeting.view;

public interface IColorCall {
	/**
	 * value is a color resource id (R.color.*).
	 */
	void colorValue(int value);
}
