/*
 * Plain mutable record for one audio channel: device index, channel id, operation, source id,
 * name, and the bState and bHasAudio bytes, with byte constants matching those two fields.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class AudioChannel {
	public int nCapDevIndex = 0;
	public byte bID = 0;	

	public int nOperation;
	public byte bState = 0;
	public byte bHasAudio = 0;
	public long dwSourceID;
	public String strName;
	
	public static final byte AUDIO_NONE = 0;
	public static final byte AUDIO_HAS = 1;
	
	public static final byte AUDIO_STATE_NONE = 0;
	public static final byte AUDIO_STATE_WAITING = 1;
	public static final byte AUDIO_STATE_DONE = 2;
}
