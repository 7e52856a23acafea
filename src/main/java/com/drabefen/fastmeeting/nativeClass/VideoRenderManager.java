/*
 * Singleton that bridges native video rendering to Android SurfaceViews. A local render is added
 * per channel ID and removed by that channel plus the render ID returned by AddLocalRender. A
 * remote render is added per user and channel, and afterwards only its returned render ID is used
 * to change the window, pause, set the display mode, take a Bitmap snapshot or remove it.
 */
package com.drabefen.fastmeeting.nativeClass;

import android.graphics.Bitmap;
import android.view.SurfaceView;

public class VideoRenderManager 
{       
    private static VideoRenderManager videoRenderManager = new VideoRenderManager();
    
    public static VideoRenderManager getInstance()
    {
    	return videoRenderManager;
    }
    
    // 本地
    public native long AddLocalRender(byte byChannelID, SurfaceView hVideoWnd, VideoRenderNotify updateNotify);

    /**
     * Needs both the channel ID and the dwRenderID that AddLocalRender returned for it.
     */
    public native void RemoveLocalRender(byte byChannelID, long dwRenderID);

    public native void SetLocalRenderDisplayMode(byte byChannelID, long dwRenderID, int mode);
    
    // 远端
    public native long AddRemoteRender(long dwUserID, byte byChannelID, SurfaceView view, VideoRenderNotify videoNotify);
    
    /**
     * Points an existing remote render at a new view and notify callback without removing and
     * re-adding it.
     */
    public native void SetRemoteRenderWnd(long dwRenderID, SurfaceView view, VideoRenderNotify updateNotify);

    public native void RemoveRemoteRender(long dwRenderID);

    public native void PauseRender(long dwRenderID, boolean bPause);

    public native void SetRemoteRenderDisplayMode(long dwRenderID, int mode);

    public native Bitmap GetRemoteRenderPicture(long dwRenderID);    
}
