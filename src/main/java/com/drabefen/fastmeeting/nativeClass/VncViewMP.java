/*
 * Singleton with a private constructor that controls one native view session. StartVncViewMP
 * attaches the session to a user's screen in a SurfaceView with a notify callback. The other
 * methods swap the view, set, read, move or zoom the view rectangle, and StopVncViewMP ends the
 * session.
 */
package com.drabefen.fastmeeting.nativeClass;

import android.graphics.Rect;
import android.view.SurfaceView;

public class VncViewMP 
{      
    private static VncViewMP s_VncVieMP = new VncViewMP();
    
    private VncViewMP()
    {
    	
    }
    
    public static VncViewMP getInstance()
    {
    	return s_VncVieMP;
    }
     
    public native int StartVncViewMP(long dwUserID, SurfaceView hWnd, VncViewMPNotify vncViewMPNotify);

    public native void StopVncViewMP();

    public native void SetView(SurfaceView videoView);

    public native void SetViewRect(Rect rect);

    public native Rect GetViewRect();

    public native void MoveViewPos(int nLeft, int nTop, int nWidth, int nHeight);

    public native void ZoomViewSize(int nLeft, int nTop, int nWidth, int nHeight);       
}
