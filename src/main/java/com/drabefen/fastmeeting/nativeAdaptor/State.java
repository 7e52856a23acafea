/*
 * Enum of three progress states with int codes 0, 1 and 2 from val().
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public enum State
{
	State_None(0),
	State_Waiting(1),
	State_Done(2);
	
	private int _v;
	
	State(int v)
	{
		_v = v;
	}
	
	public int val()
	{
		return _v;
	}
}
