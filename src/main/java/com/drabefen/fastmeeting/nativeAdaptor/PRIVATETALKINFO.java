/*
 * Record of three user ids and an int private-talk state.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class PRIVATETALKINFO 
{
	public long dwStateUserID;
	public long dwDstUserID;
	public long dwOptUserID;
	public int  bPrivateTalkState;
}
