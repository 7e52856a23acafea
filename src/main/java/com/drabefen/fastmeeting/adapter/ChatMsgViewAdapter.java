package com.drabefen.fastmeeting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMsgEntity;

import java.util.List;

/**
 * Chat rows: received messages on the left, the local user's own on the right. Keeps the
 * caller's list, which the caller adds to.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatMsgEntity> list;

	class ViewHoder {
		private TextView time;
		private TextView name;
		private TextView text;
	}

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_msg_item, null);
			hoder = new ViewHoder();
			hoder.time = (TextView) convertView.findViewById(R.id.chat_msg_time);
			hoder.name = (TextView) convertView.findViewById(R.id.chat_msg_name);
			hoder.text = (TextView) convertView.findViewById(R.id.chat_msg_text);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		ChatMsgEntity entity = list.get(position);
		((LinearLayout) convertView).setGravity(entity.getMsgType() ? Gravity.LEFT : Gravity.RIGHT);
		hoder.time.setText(entity.getDate());
		// No name for a message between two other users.
		hoder.name.setVisibility(entity.getName() == null ? View.GONE : View.VISIBLE);
		hoder.name.setText(entity.getName());
		hoder.text.setText(entity.getText());
		return convertView;
	}
}
