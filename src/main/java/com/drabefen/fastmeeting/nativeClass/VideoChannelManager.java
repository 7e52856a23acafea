/*
 * Wraps a native per-user video channel table. initWithUserID allocates the native object for a
 * user ID and keeps its handle. The native methods add, modify, remove, clear and query channels
 * by byte channel ID, and finalize releases a nonzero handle through Destory.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;

public class VideoChannelManager 
{        
    private int jniObjID;
    
    public void initWithUserID(long dwUserID)
    {        	
        this.jniObjID = this.AllocObject(dwUserID);
    }
    
    /**
     * Protected, unlike the state classes, which matches the visibility Object.finalize declares.
     */
    protected void finalize()
    {        	
    	if(this.jniObjID != 0)
    	{
            this.Destory(this.jniObjID);
    	}
    }
       
    public native int AllocObject(long dwUserID);
    
    public native void Destory(int objID);
    
    public native VideoChannel GetChannel(byte byChannelID);

    public native void AddChannel(VideoChannel lpVideoChannel);

    public native boolean ModifyChannel(byte byChannelID, VideoChannel lpVideoChannel);

    public native void RemoveChannel(byte byChannelID);

    public native long GetChannelCount();

    public native void Clear();

    /**
     * The start flag is passed as a byte, and GetChannelState reads the byte back for the same
     * channel ID.
     */
    public native boolean SetChannelState(byte byChannelID, byte byStart);

    public native byte GetChannelState(byte byChannelID);

    public native boolean HasStateDone();
    
    public native boolean IsHaveRecvVideo();

    public native boolean IsRecvVideo(byte byChannelID);
}
