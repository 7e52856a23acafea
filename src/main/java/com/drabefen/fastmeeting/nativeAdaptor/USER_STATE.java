/*
 * Enum mapping offline to 0 and online to 1 via val().
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public enum USER_STATE
{
	USERSTATE_OFFLINE(0),
	USERSTATE_ONLINE(1);
	private int _v;
	
	USER_STATE(int v)
	{
		_v = v;
	}
	
	public int val()
	{
		return _v;
	}
}
