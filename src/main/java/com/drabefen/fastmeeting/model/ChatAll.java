package com.drabefen.fastmeeting.model;

/**
 * The "everyone" entry of the chat recipient list.
 */
public class ChatAll {
	private String name;
	private long userId;

	public ChatAll(String name, long userId) {
		this.name = name;
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public long getUserId() {
		return userId;
	}
}
