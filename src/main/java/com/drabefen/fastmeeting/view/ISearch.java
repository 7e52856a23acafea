package com.drabefen.fastmeeting.view;

public interface ISearch {
	void doSearch();
}
