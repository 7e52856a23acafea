/*
 * ChatMessage copy that adds sendTime, the local clock time as HH:mm:ss, taken when the copy is
 * built.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FsChatMessage extends ChatMessage {
	
	/**
	 * A null msg throws NullPointerException on the first field read.
	 */
	public FsChatMessage(ChatMessage msg) {
		super();
		this.nSrcUserID = msg.nSrcUserID;
		this.nDstUserID = msg.nDstUserID;
		this.nColor = msg.nColor;
		this.nSize = msg.nSize;
		this.strMessage = msg.strMessage;

		SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		sendTime = myFmt.format(new Date());
	}

	public String sendTime;
}
