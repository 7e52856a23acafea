/*
 * Holds one room window state in byte and long fields, with int constants for window modes and
 * data-window kinds. The no-argument constructor sets mode WNDMODE_NORMAL (1), data window
 * DATAWND_WB (1) and every other field 0; the other constructor copies its six arguments as given.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RoomWndState
{
	public static final int WNDMODE_NORMAL	=	1;
	public static final int WNDMODE_DATA	=	2;
	public static final int WNDMODE_VIDEO	=	3;
	public static final int WNDMODE_NOVIDE	=	8;
	
	public static final int DATAWND_NONE		=	0;
	public static final int DATAWND_WB			=	1;
	public static final int DATAWND_APPSHARE	=	2;
	public static final int DATAWND_OPENWBING   =   3;
	public static final int DATAWND_REQUESTING_MAIN_SATATE = 4;
	
	public byte bMode ;
	public byte bFull ;
	public byte bDataActive;  
	public byte bVideoRelayID;
	public long FullVideoMedia_dwUserID;
	public byte FullVideoMedia_bMediaID;
	
	public RoomWndState()
	{
		// Assigning these int constants to byte fields compiles only because they are compile-time
		// constants that fit a byte; a constant above 127 would not.
		bMode = WNDMODE_NORMAL;
		bFull = 0;
		bDataActive = DATAWND_WB;
		bVideoRelayID = 0;
		FullVideoMedia_dwUserID = 0;
		FullVideoMedia_bMediaID = 0;
	}
	
	public RoomWndState(byte bMode,
						byte bFull,
						byte bDataActive,  
						byte bVideoRelayID,
						long FullVideoMedia_dwUserID,
						byte FullVideoMedia_bMediaID)
	{
		this.bMode = bMode;
		this.bFull = bFull;
		this.bDataActive = bDataActive;
		this.bVideoRelayID = bVideoRelayID;
		this.FullVideoMedia_dwUserID = FullVideoMedia_dwUserID;
		this.FullVideoMedia_bMediaID = FullVideoMedia_bMediaID;
	}
}
