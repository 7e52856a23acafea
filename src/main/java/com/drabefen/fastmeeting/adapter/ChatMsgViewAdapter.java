package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMsgEntity;

import java.util.List;

/**
 * Chat rows: received messages on the left, the local user's own on the right. Keeps the
 * caller's list, which the caller adds to.
 */
public class ChatMsgViewAdapter extends RootAdapter<ChatMsgEntity> {

	class ViewHoder {
		private TextView time;
		private TextView name;
		private TextView text;
	}

	public ChatMsgViewAdapter(Activity activity, List<ChatMsgEntity> list) {
		super(activity);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(R.layout.chat_msg_item, null);
			hoder = new ViewHoder();
			hoder.time = (TextView) convertView.findViewById(R.id.chat_msg_time);
			hoder.name = (TextView) convertView.findViewById(R.id.chat_msg_name);
			hoder.text = (TextView) convertView.findViewById(R.id.chat_msg_text);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		ChatMsgEntity entity = getItem(position);
		((LinearLayout) convertView).setGravity(entity.getMsgType() ? Gravity.LEFT : Gravity.RIGHT);
		hoder.time.setText(entity.getDate());
		// No name for a message between two other users.
		hoder.name.setVisibility(entity.getName() == null ? View.GONE : View.VISIBLE);
		hoder.name.setText(entity.getName());
		hoder.text.setText(entity.getText());
		return convertView;
	}
}
