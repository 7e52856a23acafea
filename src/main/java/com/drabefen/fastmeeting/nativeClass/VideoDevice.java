/*
 * Singleton that asks native code for the capture device count and passes video frame bytes into
 * it, together with a sample time and a width.
 */
package com.drabefen.fastmeeting.nativeClass;

public class VideoDevice 
{           
    public static VideoDevice videoDevice = new VideoDevice();
    
    public static VideoDevice getInstance()
    {
    	return videoDevice;
    }
          
    public native int GetCapDevicesCount();

    public native void WriteVideoSample(double nSampleTime, byte[] data, int width);
}
