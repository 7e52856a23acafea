package com.drabefen.fastmeeting.view;

public interface IPopCall {
	void dissmissDeal();

	void clearAll();
}
