/*
 * Pairs a long video channel id with its VideoChannel object.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class MapVideoChannel {
		public long videoChannelID;
		public VideoChannel videoChannelObj;
}
