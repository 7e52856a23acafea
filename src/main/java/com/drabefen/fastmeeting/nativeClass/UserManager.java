/*
 * Process-wide singleton through which native code is asked about room users: total and online
 * counts, lookup by ID or name, the local user and its ID, and updates through ModifyUser, which
 * reports success as a boolean.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

public class UserManager 
{         
    /**
     * Created eagerly when the class loads, so every GetInstance call returns this same object
     * without locking.
     */
    private static UserManager UserMgr = new UserManager();
    
    public static UserManager GetInstance()
    {
    	return UserMgr;
    }
          
    public native long GetUserCount();

    public native long GetOnlineUserCount();

    public native RoomUserInfo GetUser(long dwUserID);

    public native RoomUserInfo GetUserByUserName(String lpszName);

    public native RoomUserInfo GetLocalUser(); 

    public native long GetLocalUserID(); 

    public native boolean ModifyUser(long dwUserID, RoomUserInfo pInfo); 
}
