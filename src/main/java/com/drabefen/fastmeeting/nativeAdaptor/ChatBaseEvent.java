/*
 * Callback interface for chat events: one FsChatMessage callback, and enable flags for public,
 * P2P, per-user and whole-room chat.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public interface ChatBaseEvent {
	public void OnChatMsg(FsChatMessage pChatMsg);
	public void OnRoomEnablePubChat(boolean bEnable);
	public void OnRoomEnableP2PChat(boolean bEnable);
	public void OnUserEnableChat(long dwUserID, boolean bEnable);
	public void OnRoomEnableChat(boolean bEnable);	
}
