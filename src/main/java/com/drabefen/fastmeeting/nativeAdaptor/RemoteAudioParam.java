/*
 * Bundles an AudioParam with two device string arrays, lsCapDevice and lsPlayDevice.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RemoteAudioParam
{
	public AudioParam ClientCapa;
	public String[] lsCapDevice;
	public String[] lsPlayDevice;
}
