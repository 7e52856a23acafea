/*
 * Lists chat targets, which are ChatAll entries or RoomUserInfo users, held together in one list
 * of Objects. setInitData stores the list to show in allList and a copy in saveList. fliter
 * collects matches from saveList and passes them to filterUpdate, which makes them the shown list.
 * getView shows a ChatAll row with the attend icon and no role text, and shows a user row with an
 * icon and text for the user's role.
 */
package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.ChatAll;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

import java.util.ArrayList;

public class SelectAdpter extends BaseAdapter{
	private Activity activity;
	/**
	 * The list the rows show. It may be the caller's list, a filtered list, or saveList itself.
	 */
	private ArrayList<Object> allList = new ArrayList<Object>();
	/**
	 * Holds the full unfiltered entries that every filter reads.
	 */
	private ArrayList<Object> saveList = new ArrayList<Object>();
	
	public SelectAdpter(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return allList != null ? allList.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return allList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_user_itemview, null);
			viewHoder = new ViewHoder();
			viewHoder.roleImageView = (ImageView)convertView.findViewById(R.id.chat_iv_role);
			viewHoder.nameTextView = (TextView)convertView.findViewById(R.id.chat_tv_name);
			viewHoder.roleTextView = (TextView)convertView.findViewById(R.id.chat_tv_role);
			convertView.setTag(viewHoder);
		}
		else {
			viewHoder = (ViewHoder)convertView.getTag();
		}
		
		Object object = allList.get(position);
		// ChatAll rows hide the role text and user rows show it again, because rows are recycled
		// between the two kinds.
		if(object instanceof ChatAll){
			viewHoder.roleTextView.setVisibility(View.GONE);
			viewHoder.nameTextView.setText(((ChatAll)object).getName());
			viewHoder.roleImageView.setImageResource(R.drawable.chatlist_user_icon_attend);
		}
		else if(object instanceof RoomUserInfo){
			viewHoder.roleTextView.setVisibility(View.VISIBLE);
			RoomUserInfo roomUserInfo = (RoomUserInfo)object;
			viewHoder.nameTextView.setText(roomUserInfo.strNickName);
			// Role precedence is presenter state first, then chair, attender and listener, the
			// same order RequestAdpter uses.
			if(roomUserInfo.bDataState == RoomUserInfo.STATE_DONE){
				viewHoder.roleTextView.setText(R.string.userl_operation);
				viewHoder.roleImageView.setImageResource(R.drawable.chatlist_user_icon_presenter);
			}
			else if(roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR){
				viewHoder.roleTextView.setText(R.string.metting_roletype3);
				viewHoder.roleImageView.setImageResource(R.drawable.chatlist_user_icon_chairman);
			}
			else if(roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER){
				viewHoder.roleTextView.setText(R.string.metting_roletype2);
				viewHoder.roleImageView.setImageResource(R.drawable.chatlist_user_icon_attend);
			}
			else if(roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER){
				viewHoder.roleTextView.setText(R.string.metting_roletype1);
				viewHoder.roleImageView.setImageResource(R.drawable.chatlist_user_icon_observers);
			}
		}
		return convertView;
	}
	
	class ViewHoder {
		private ImageView roleImageView;
		private TextView nameTextView;
		private TextView roleTextView;
	}
	
	/**
	 * allList refers to the caller's list itself. saveList gets its own copy, replacing the
	 * entries already there.
	 */
	public void setInitData(ArrayList<Object> list){
		allList = list;
		notifyDataSetChanged();
		// Clearing first keeps entries from an earlier setInitData out of the new copy.
		saveList.clear();
		for(Object object : list){
			saveList.add(object);
		}
	}
	
	/**
	 * 过滤完成后更新
	 * @param filteredList
	 */
	public void filterUpdate(ArrayList<Object> filteredList){
		allList = filteredList;
		notifyDataSetChanged();
	}
	
	/**
	 * Filters the whole list in saveList, whatever is shown.
	 * Matching is a case-sensitive substring test on the name.
	 */
	public void fliter(String keyword){
		ArrayList<Object> filterList = new ArrayList<Object>();
		// A non-empty keyword always rebuilds the shown list: "an" keeps "Dan" but not "ANNA".
		if(!TextUtils.isEmpty(keyword)){
			for(Object object : saveList){
				// Entries of any other type are left out of the result.
				if(object instanceof ChatAll){
					if(((ChatAll)object).getName().contains(keyword)){
						filterList.add(object);
					}
				}
				else if(object instanceof RoomUserInfo){
					if(((RoomUserInfo)object).strNickName.contains(keyword)){
						filterList.add(object);
					}
				}
			}
			filterUpdate(filterList);
		}
		else {
			// An empty keyword restores the full list, but only when the count differs. allList
			// then refers to saveList itself.
			if(getCount() != saveList.size()){
				filterUpdate(saveList);
			}
		}
    }
}
