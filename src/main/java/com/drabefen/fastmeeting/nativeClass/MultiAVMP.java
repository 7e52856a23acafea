package com.drabefen.fastmeeting.nativeClass;

/**
 * class MultiAVMP
 *
 * media recv/send stream Management(Video could select different encode means,
 * in order to match protocol, need another shell to concrete the video recv/send
 * steam)
 */
public class MultiAVMP {
	/**
	 * Created eagerly, but with no private constructor, so other instances can still be made.
	 */
	static MultiAVMP multiAVMP = new MultiAVMP();
	
	public static MultiAVMP getInstance() { return multiAVMP; }
	
	/**
	 * 
	 * @param peerID userID
	 * @param mediaType define reference multiav_mediatype_video and multiav_mediatype_audio
	 * @param mainViceType multiav_mainstream and multiav_viceastream
	 * @param sessionID can set to 0
	 */
	public native void StartRecvMedia(long peerID, byte mediaType, byte mainViceType, long sessionID);
	/**
	 * mediaType takes JniType.MULTIAV_MEDIATYPE_AUDIO (0x01) or MULTIAV_MEDIATYPE_VIDEO (0x02), as
	 * the doc above states.
	 */
	public native void StopRecvMedia(long peerID, byte AVType, byte nFlag);
	public native void PauseRecvMedia(long peerID, byte AVType, byte nFlag, boolean bResume);
}
