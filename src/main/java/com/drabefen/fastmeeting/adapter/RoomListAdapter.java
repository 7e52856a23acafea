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

/**
 * Room list adapter. Each row shows the room name and current/maximum user count, for example
 * "3/50".
 */
public class RoomListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<RoomInfo> roomInfoList;
	private boolean isEntered;
	
	class ViewHoder {
		private TextView countTextView;
		private TextView nameTextView;
	}
	
	public RoomListAdapter(Context paramContext, List<RoomInfo> paramList){
		this.roomInfoList = paramList;
		this.inflater = LayoutInflater.from(paramContext);
	}
	
	@Override
	public int getCount() {
		return roomInfoList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return roomInfoList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHoder viewHoder;
		if(paramView == null){
			paramView = inflater.inflate(R.layout.room_item, null);
			viewHoder = new ViewHoder();
			viewHoder.nameTextView = (TextView)paramView.findViewById(R.id.roomItem_name);
			viewHoder.countTextView = (TextView)paramView.findViewById(R.id.roomItem_user);
			paramView.setTag(viewHoder);
		}
		else {
			viewHoder = (ViewHoder)paramView.getTag();
		}
		RoomInfo roomInfo = (RoomInfo)roomInfoList.get(paramInt);
		viewHoder.nameTextView.setText(roomInfo.strRoomName);
		viewHoder.countTextView.setText(roomInfo.dwCurUserCount + "/" + roomInfo.dwMaxUserCount);
		//只有一个房间的时候，直接进入房间（只进入一次，重绘时不再进入）
		if(roomInfoList.size() == 1 && !isEntered){
			isEntered = true;
			SelectRoomActivity.instance.enterRoom(roomInfo);
		}
		return paramView;
	}
}
