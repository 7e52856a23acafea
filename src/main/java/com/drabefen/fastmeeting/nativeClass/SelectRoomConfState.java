/*
 * Java handle for the room selection state. initAction must run first so that the native ID from
 * SetUICallBack is stored. The native methods then select, cancel or confirm a room, and finalize
 * releases the native object through Destory.
 */
package com.drabefen.fastmeeting.nativeClass;

public class SelectRoomConfState 
{        
    private int jniObjID;
    
    public void initAction(SelectRoomConfStateNotify stateNotify)
    {             	
    	this.jniObjID = this.SetUICallBack(stateNotify);
    }
    
    public void finalize()
    {          
    	// Skipped while the ID is still zero, for example when initAction was never called.
    	if(this.jniObjID != 0)
    	{
    		this.Destory(this.jniObjID);
    	}
    }            
        
    public native int SetUICallBack(SelectRoomConfStateNotify stateNotify);
    
    public native void Destory(int objID);
    
    public native void SelectRoom();
    
    public native void CancelSelectRoom();
    
    public native void SelectedRoom();  
}
