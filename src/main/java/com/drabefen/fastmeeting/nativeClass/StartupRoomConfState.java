/*
 * Java handle for the room startup state, with the same lifecycle as the other state classes.
 * initAction registers a StartupRoomConfStateNotify and stores the native ID, the native methods
 * drive, cancel or exit startup, and finalize hands a nonzero ID to Destory.
 */
package com.drabefen.fastmeeting.nativeClass;

public class StartupRoomConfState 
{    
	private int jniObjID;
    
    public void initAction(StartupRoomConfStateNotify stateNotify)
    {       
    	this.jniObjID = this.SetUICallBack(stateNotify);
    }
    
    public void finalize() 
    {		      	
    	// finalize runs on the garbage collector's finalizer thread, so Destory is called there
    	// and not on the thread that created this object.
    	if(this.jniObjID != 0)
    	{
    		this.Destory(this.jniObjID);
    	}
    }        
        
    public native int SetUICallBack(StartupRoomConfStateNotify stateNotify);
    
    public native void Destory(int objID);
    
    public native void StartupMeetingRoom(); 
    
    public native void StartupSuccess(); 
    
    public native void StartupMeetingRoomWhenUserSelectedRoom(); 
    
    public native void StartupMeetingRoomWhenUpdateLater(); 
    
    public native void StartupMeetingRoomWhenInputRoomPassWord(); 
    
    public native void CancelStartup();           
    
    public native void ExitStartupMeetingRoom();
}
