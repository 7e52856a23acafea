/*
 * Links a user id and media id to a byte position.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RECORD_VIDEOITEMPOS
{
	public long	dwUserID;
	public byte bMediaID;
	public byte bPos;
}
