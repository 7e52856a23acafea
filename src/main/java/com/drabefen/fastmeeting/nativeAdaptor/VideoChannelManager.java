/*
 * Keeps an ordered list of VideoChannel objects keyed by bID. Every lookup, update and removal is
 * a linear scan that acts on the first channel with a matching bID and does nothing, or returns
 * false, null or 0, when none matches. getChannel returns the stored object itself, so changes
 * made through it change the list's entry. Nothing is synchronized, so one instance must not be
 * changed from several threads at once.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

import java.util.ArrayList;

/**
 * 管理视频通道列表
 */
public class VideoChannelManager {
	private int 	m_nCurVirtualDev;
	private ArrayList<VideoChannel> 	m_mapVideoChannel = new ArrayList<VideoChannel>();			//通道列表

	/** 判断bID通道是否接收视频 **/
	public boolean isRecvVideo(byte bID){		
		boolean bRet = false;
		for (VideoChannel ch : m_mapVideoChannel) {
			// Only the first matching channel decides, and only bRecvVideo exactly 1 counts; a
			// value of 2 gives false here but true from isRecvVideo().
			if (ch.bID == bID) {
				if (ch.bRecvVideo == 1) {
					bRet = true;
				}
				break;
			}
		}
		return bRet;
	}

	/** 判断是否有通道正在接收视频 **/
	public boolean isRecvVideo() {
		boolean bRet = false;
		for (VideoChannel ch : m_mapVideoChannel) {
			if (ch.bRecvVideo != 0) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/** 判断是否有stateDone的通道列表 **/
	public boolean hasStateDone() {
		boolean bRet = false;
		for (VideoChannel ch : m_mapVideoChannel) {
			if (ch.bState == State.State_Done.val()) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/** 通道列表是否添加信息 **/
	public void addChannel(VideoChannel info) {
		if (info != null && m_mapVideoChannel != null) {
			// contains relies on equals, which VideoChannel does not override, so only the very
			// same object is skipped; another object with an existing bID is still added.
			if (!m_mapVideoChannel.contains(info)) {
				m_mapVideoChannel.add(info);
			}
		}
	}
	

	public void removeChannel(byte id) {
		for (VideoChannel ch : m_mapVideoChannel) {			
			if (ch.bID == id) {
				// Removing during the for-each is valid only because break follows at once;
				// scanning on would throw ConcurrentModificationException.
				m_mapVideoChannel.remove(ch);
				break;
			}
		}
	}

	public void clear() {
		m_mapVideoChannel.clear();
	}

	public void clearStateDone() {}
	
	/** 通道列表是否修改信息 **/
	public boolean modifyChannel(byte id, VideoChannel channel) {
		boolean bRet = false;
		for (VideoChannel ch : m_mapVideoChannel) {
			if (ch.bID == id) {
				ch.nCapDevIndex = channel.nCapDevIndex;
				ch.nOperation = channel.nOperation;
				ch.bState = channel.bState;
				ch.bHasVideo = channel.bHasVideo;
				ch.bRecvVideo = channel.bRecvVideo;
				ch.strName = channel.strName;
				// bID is copied as well, so afterwards the entry is found under channel.bID.
				ch.bID = channel.bID;
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/** 获取通道信息 **/
	public VideoChannel getChannel(byte id) {
		VideoChannel videoChannel = null;
		for(int i = 0; i < m_mapVideoChannel.size(); i++) {
			VideoChannel ch = m_mapVideoChannel.get(i);
			if (ch.bID == id) {
				videoChannel = ch;
				break;
			}
		}
		return videoChannel;
	}

	/** 获取通道状态 **/
	public byte getChannelState(int id) {
		// A missing id also returns 0, indistinguishable from a channel in state 0.
		byte nRet = 0;
		for (int i = 0; i < m_mapVideoChannel.size(); i++) {
			VideoChannel ch = m_mapVideoChannel.get(i);
			if (ch.bID == id) {
				nRet = ch.bState;
				break;
			}
		}
		return nRet;
	}

	/** 设置通道状态 **/
	public void setChannelState(byte id, byte state) {	
		for (VideoChannel ch : m_mapVideoChannel) {			
			if (ch.bID == id) {
				ch.bState = state;
				break;
			}
		}		
	}
	
	/** 设置通道设备索引 **/
	public void setChannelDevIndex (byte id, int idx) {
		for (VideoChannel ch : m_mapVideoChannel) {
			if (ch.bID == id) {
				ch.nCapDevIndex = idx;
				break;
			}
		}
	}

	public long getChannelCount() {
		return m_mapVideoChannel.size();
	}
}
