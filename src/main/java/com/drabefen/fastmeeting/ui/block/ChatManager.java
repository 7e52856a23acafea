package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.MessageNotify;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMessage;
import com.drabefen.fastmeeting.nativeAdaptor.FsChatMessage;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.ui.ChatActivity;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatManager {

	public boolean isRoomPubChat;
	public boolean isRoomP2PChat;
	
	private int msgCount = 0;
	private String roomId;
	private Context context;
	private BadgeView msgBadge;
	private MessageNotify msgNotify;
	private static Map<String, ArrayList<FsChatMessage>> chatMsgMap = new HashMap<String, ArrayList<FsChatMessage>>();
	private ArrayList<FsChatMessage> chatMsgList;

	private boolean isReaded;

	public ChatManager(Activity activity) {
		context = activity.getApplicationContext();
		msgNotify = new MessageNotify(context, "notify.ogg");
		LinearLayout msgView = (LinearLayout) activity
				.findViewById(R.id.top_im_message);
		msgBadge = new BadgeView(context, msgView);
		msgBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		roomId = String.valueOf(ConfDataContainer.getInstance()
				.getCurrentRoomInfo().dwRoomID);
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public void addNewMsg(long dwSrcUserID, long dwDstUserID, long dwColor,
			String szText) {
		isReaded = false;
		FsChatMessage msg = new FsChatMessage(new ChatMessage(dwSrcUserID,
				dwDstUserID, dwColor, szText));
	
		chatMsgList = getCurRoomChatMsg();
		chatMsgList.add(msg);
		
		if (!isReaded && ChatActivity.instance == null) {
			msgCount++;
			msgBadge.increment(1);
			if (!XmlUtil.getSpeechMode(context)) {
				msgBadge.show();
			}
		}

		chatMsgMap.put(roomId, chatMsgList);
		notifyMsgAudio();
	}

	public void readMsg() {
		isReaded = true;
		if (msgCount > 0) {
			msgBadge.decrement(msgCount);
			msgBadge.hide();
			msgCount = 0;
		}
	}

	public void notifyMsgAudio() {
		if (XmlUtil.getSoundSwitch(context)) {
			msgNotify.playBackgroundMusic();
		}
	}

	public void addChatList(FsChatMessage chatMessage) {
		getCurRoomChatMsg().add(chatMessage);
	}

	public ArrayList<FsChatMessage> getCurRoomChatMsg() {
		ArrayList<FsChatMessage> chatMessages = chatMsgMap.get(roomId);
		if (chatMessages == null) {
			chatMessages = new ArrayList<FsChatMessage>();
			chatMsgMap.put(roomId, chatMessages);
		}
		return chatMessages;
	}
}
