/*
 * Mutable chat message record with source and destination user ids, colour, size and text; both
 * constructors set size to 16, and the no-argument one leaves text null.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class  ChatMessage {
	public ChatMessage(){
		nSrcUserID = 0;
		nDstUserID = 0;
		nColor = 0;
		nSize = 16;
	}
	public ChatMessage(long nSrc,long nDst, long color, String str){
		this.nSrcUserID = nSrc;
		this.nDstUserID = nDst;
		this.nColor = color;
		this.nSize = 16;
		this.strMessage = str;
	}
	
	public long nSrcUserID;
	public long nDstUserID;
	public long nColor;
	public int  nSize;
	public String strMessage;
}
