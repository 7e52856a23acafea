/*
 * Single callback through which the view session reports events as a type code and a parameter.
 */
package com.drabefen.fastmeeting.nativeClass;

public interface VncViewMPNotify 
{          
	void OnVncViewMPNotify(long nType, long lParam);
}
