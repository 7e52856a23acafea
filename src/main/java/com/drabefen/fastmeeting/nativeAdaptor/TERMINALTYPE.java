/*
 * Enum of five terminal kinds with int codes 1 to 5 returned by val().
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public enum TERMINALTYPE
{
	DESKTOP_CLIENT(1), 
    HADRDWARE_CLIENT(2), 
    MOBILE_CLIENT(3), 
    TELEPHONE_CLIENT(4), 
    UNKNOWN_CLIENT(5);
    
	private int _v;
	
	TERMINALTYPE(int v)
	{
		_v = v;
	}
	
	public int val()
	{
		return _v;
	}
}
