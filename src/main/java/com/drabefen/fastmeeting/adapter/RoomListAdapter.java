/*
 * Shows each room's name and its current/maximum user count, for example "5/20" when
 * dwCurUserCount is 5 and dwMaxUserCount is 20. When the list holds exactly one room, the first
 * bind of a row calls SelectRoomActivity.instance.enterRoom for that room.
 */
package com.drabefen.fastmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.ui.SelectRoomActivity;

import java.util.List;

public class RoomListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<RoomInfo> roomInfoList;
	/**
	 * Set once the single-room auto-entry has run. Nothing here clears it, so each adapter
	 * instance enters at most once.
	 */
	private boolean isEntered;
	
	class ViewHoder {
		private TextView countTextView;
		private TextView nameTextView;
	}
	
	/**
	 * Keeps the caller's list itself; getCount reads its size on every call.
	 */
	public RoomListAdapter(Context context, List<RoomInfo> roomInfoList){
		this.roomInfoList = roomInfoList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return roomInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.room_item, null);
			viewHoder = new ViewHoder();
			viewHoder.nameTextView = (TextView)convertView.findViewById(R.id.roomItem_name);
			viewHoder.countTextView = (TextView)convertView.findViewById(R.id.roomItem_user);
			convertView.setTag(viewHoder);
		}
		else {
			viewHoder = (ViewHoder)convertView.getTag();
		}
		RoomInfo roomInfo = roomInfoList.get(position);
		viewHoder.nameTextView.setText(roomInfo.strRoomName);
		viewHoder.countTextView.setText(roomInfo.dwCurUserCount + "/" + roomInfo.dwMaxUserCount);
		//只有一个房间的时候，直接进入房间（只进入一次，重绘时不再进入）
		if(roomInfoList.size() == 1 && !isEntered){
			isEntered = true;
			SelectRoomActivity.instance.enterRoom(roomInfo);
		}
		return convertView;
	}
}
