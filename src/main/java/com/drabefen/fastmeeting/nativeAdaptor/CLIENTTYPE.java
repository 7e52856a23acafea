/*
 * Enum of three client kinds, each returning its int code from val().
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public enum CLIENTTYPE
{
	VIDEOCONF_CLIENT(1), 
    IM_CLIENT(2), 
    G3_CLIENT(3);
    private int _v;
	
	CLIENTTYPE(int v)
	{
		_v = v;
	}
	
	public int val()
	{
		return _v;
	}
}
