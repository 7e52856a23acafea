package com.drabefen.fastmeeting.model;

/**
 * Counts the whiteboard pages created locally.
 */
public class PageSize {
	private int count;

	public void addOnePage() {
		count++;
	}
}
