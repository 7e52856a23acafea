/*
 * Byte codes naming the audio and video media types for native calls.
 */
package com.drabefen.fastmeeting.nativeClass;

public class JniType {
	public static final byte MULTIAV_MEDIATYPE_AUDIO = 0x01;
	public static final byte MULTIAV_MEDIATYPE_VIDEO = 0x02;
}
