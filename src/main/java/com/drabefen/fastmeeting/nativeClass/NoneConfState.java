/*
 * Java handle for a native state object. initAction registers the notify callback and keeps the
 * native ID that SetUICallBack returns, and finalize passes that ID to Destory.
 */
package com.drabefen.fastmeeting.nativeClass;

public class NoneConfState 
{             
    private int jniObjID;
    
    public void initAction(NoneConfStateNotify stateNotify)
    {      	
    	this.jniObjID = this.SetUICallBack(stateNotify);
    }
    
    public void finalize()
    {              	
    	// Zero is the field's default before initAction runs, so it is treated as meaning no
    	// native object exists.
    	if(this.jniObjID != 0)
    	{
    		this.Destory(this.jniObjID);
    	}
    }

    public native int SetUICallBack(NoneConfStateNotify stateNotify);
    
    public native void Destory(int objID);
    
    public native void StartLoginServer();
    
    public native void StartUpRoom();
}
