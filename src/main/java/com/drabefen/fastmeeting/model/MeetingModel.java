package com.drabefen.fastmeeting.model;

public class MeetingModel {
	private String meetName;
	private long meetId;
	private String userName;
	private String userRole;
	private int meetOnlineNum;

	public MeetingModel(String meetName, long meetId, String userName, String userRole, int meetOnlineNum) {
		this.meetName = meetName;
		this.meetId = meetId;
		this.userName = userName;
		this.userRole = userRole;
		this.meetOnlineNum = meetOnlineNum;
	}

	public String getMeetName() {
		return meetName;
	}

	public long getMeetId() {
		return meetId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setMeetOnlineNum(int meetOnlineNum) {
		this.meetOnlineNum = meetOnlineNum;
	}
}
