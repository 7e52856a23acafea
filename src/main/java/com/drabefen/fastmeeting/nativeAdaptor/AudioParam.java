/*
 * Mutable audio settings record whose initializers set the defaults: nEncoderID 5; nAGC, nANS,
 * nAEC, nVAD, nFEC, bAudioEngine and both device indexes 0; both volumes 100; both auto-adjust
 * flags true.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class AudioParam
{
	public int 		nEncoderID = 5;
	
	public int 		nAGC = 0;
	public int 		nANS = 0;
	public int 		nAEC = 0;
	public int 		nVAD = 0;
	public int 		nFEC = 0;
	public int 		nCapInput;
	public int 		bAudioEngine = 0;
		
	public int 		nCapDevIndex = 0;
	public int 		nPlayDevIndex = 0;
	public boolean 	bCapVolumeAutoAdjust = true;
	public boolean	bAutoAdjust = true;
	public int 		nCapVolume = 100;
	public int 		nPlayVolume = 100;
	
	public String 	strLastCapDevName;
	public String 	strLastPlayDevName;	
}
