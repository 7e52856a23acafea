/*
 * Keeps the sorted list of meeting participants shown on the meeting screen, plus a separate list
 * of users known to be offline. Add and remove calls replace entries by user ID, re-sort with
 * RoomUserComparator and queue an UPDATE_VIEW message, which the handler turns into a call to
 * MainMeetingActivity.instance.updateUserDataForView(). Whether a departing offline user stays
 * visible depends on isShowOfflineUser, and addOfflineUserToList and removeAllOfflineRoomUserInfo
 * move the stored offline users into and out of the visible list. Sorting reads the local user
 * from MainMeetingActivity.instance, so that activity must exist whenever the list changes.
 */
package com.drabefen.fastmeeting.util;

import android.os.Handler;
import android.os.Message;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.UserManager;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @ClassName: RoomUserInfoListManager
 */

public class RoomUserInfoListManager {
    /**
     * Created eagerly; getInstance returns this shared object, though the public constructor can
     * still make others.
     */
    private static RoomUserInfoListManager roomUserInfoListManager = new RoomUserInfoListManager();
    private final String TAG = RoomUserInfoListManager.class.getSimpleName();
    private final int UPDATE_VIEW = 0;
    private RoomUserComparator comparator;
    /**
     * Visible participants, kept sorted; getRoomUserInfoList hands out this live list rather than
     * a copy.
     */
    private ArrayList<RoomUserInfo> roomUserInfoList = new ArrayList<>();
    /**
     * Users seen offline, at most one entry per user ID; the first object stored for an ID is the
     * one kept.
     */
    private ArrayList<RoomUserInfo> offlineUsers = new ArrayList<>();

    //本地用户信息
    private RoomUserInfo localRoomUserInfo;
    private boolean isShowOfflineUser = false;

    /**
     * Built with the no-argument constructor, so it runs messages and posted runnables on the
     * looper of the thread that creates this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIEW:
                    if (MainMeetingActivity.instance != null) {
                        MainMeetingActivity.instance.updateUserDataForView();
                    }
                    break;
            }
        }
    };

    public static RoomUserInfoListManager getInstance() {
        return roomUserInfoListManager;
    }

    public RoomUserInfoListManager() {
    }

    public ArrayList<RoomUserInfo> getRoomUserInfoList() {
        return roomUserInfoList;
    }

    /**
     * 添加用户到列表
     *
     * @param userInfo
     */
    public void addRoomUserInfo(RoomUserInfo userInfo) {
        addRoomUserInfoToList(userInfo);
    }

    /**
     * 添加多个用户
     *
     * @param userInfos
     */
    public void addRoomUserInfoArray(RoomUserInfo[] userInfos) {
        for (int i = 0; i < userInfos.length; i++) {
            addRoomUserInfoToList(userInfos[i]);
        }
    }

    /**
     * 用户离开会议
     *
     * @param dwUserID 用户ID
     */
    public void removeRoomUserInfoByUserID(long dwUserID) {
        removeRoomUserInfo(dwUserID);
        // Runs after the removal: if UserManager reports the user as offline, the user either goes
        // back into the visible list (when offline users are shown) or is only recorded in
        // offlineUsers.
        updateOfflineUserList(dwUserID);
    }

    public void removeRoomUserInfo(RoomUserInfo userInfo) {
        removeRoomUserInfo(userInfo.dwUserID);
        updateOfflineUserList(userInfo.dwUserID);
    }

    public RoomUserInfo getLocalRoomUserInfo() {
        // Loaded lazily from UserManager; sortUserList later overwrites this cache with the
        // activity's localUserInfo.
        if (localRoomUserInfo == null) {
            localRoomUserInfo = UserManager.GetInstance().GetLocalUser();
        }
        return localRoomUserInfo;
    }

    /**
     * 根据ID得到用户信息
     *
     * @param dwUserID 用户ID
     * @return 用户信息
     */
    public RoomUserInfo getRoomUserInfoById(long dwUserID) {
        // Searches the visible list only, so a user held just in offlineUsers gives null.
        RoomUserInfo roomUserInfo = null;
        for (int i = 0; i < roomUserInfoList.size(); i++) {
            RoomUserInfo userInfo = roomUserInfoList.get(i);
            if (userInfo.dwUserID == dwUserID) {
                roomUserInfo = userInfo;
                break;
            }
        }
        return roomUserInfo;
    }

    /**
     * 移除所有离线用户
     */
    public void removeAllOfflineRoomUserInfo() {
        // Runs on the handler's thread, like every other change to the list. The i-- after remove
        // keeps the element that shifted into slot i from being skipped. offlineUsers is left
        // untouched, so addOfflineUserToList can bring these users back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < roomUserInfoList.size(); i++) {
                    RoomUserInfo userInfo = roomUserInfoList.get(i);
                    if (userInfo.bUserState == RoomUserInfo.USER_OFFLINE) {
                        roomUserInfoList.remove(i);
                        i--;
                    }
                }
                sortUserList();
                updateListView();
            }
        });
    }

    /**
     * 添加离线用户
     */
    public void addOfflineUserToList() {
        // offlineUsers is kept after this, so the same users can be hidden and shown again. A user
        // already in the list is not added twice.
        for (int i = 0; i < offlineUsers.size(); i++) {
            RoomUserInfo offlineUser = offlineUsers.get(i);
            if (getRoomUserInfoById(offlineUser.dwUserID) == null) {
                roomUserInfoList.add(offlineUser);
            }
        }
        sortUserList();
        updateListView();
    }

    public int getOfflineUserSize() {
        return offlineUsers.size();
    }

    /**
     * 清空所有用户
     */
    public void cleanAllUserInfo() {
        // Leaves the cached local user and the isShowOfflineUser flag unchanged.
        roomUserInfoList.clear();
        offlineUsers.clear();
    }

    /**
     * Only records the choice for later departures; offline users already stored are shown or
     * hidden through addOfflineUserToList and removeAllOfflineRoomUserInfo.
     */
    public void setShowOfflineUser(boolean isShow) {
        this.isShowOfflineUser = isShow;
    }

    public boolean isShowOfflineUser() {
        return this.isShowOfflineUser;
    }


    /**
     * 添加用户到列表
     *
     * @param userInfo
     */
    private void addRoomUserInfoToList(RoomUserInfo userInfo) {
        // A user already present is removed first and the new object appended, so each user ID
        // appears at most once and the latest data wins; sorting then moves the entry into place.
        for (int i = 0; i < roomUserInfoList.size(); i++) {
            RoomUserInfo roomUserInfo = roomUserInfoList.get(i);
            if (userInfo.dwUserID == roomUserInfo.dwUserID) {
                roomUserInfoList.remove(i);
                break;
            }
        }
        roomUserInfoList.add(userInfo);
        sortUserList();
        updateListView();

        // 1：离线
        if (userInfo.bUserState == RoomUserInfo.USER_OFFLINE) {
            // Keeps offlineUsers in step with the user's current state: an offline user is added
            // if the ID is absent, and any other state drops the ID.
            addOfflineUserInfo(userInfo);
        } else {
            removeOfflineUserInfo(userInfo);
        }
    }

    /**
     * 根据userID移除用户
     *
     * @param dwUserID ID
     */
    private void removeRoomUserInfo(long dwUserID) {
        // Only the first entry with this ID is removed; when the ID is absent nothing is sorted or
        // queued.
        for (int i = 0; i < roomUserInfoList.size(); i++) {
            RoomUserInfo userInfo = roomUserInfoList.get(i);

            if (userInfo.dwUserID == dwUserID) {
                roomUserInfoList.remove(i);
                updateListView();
                sortUserList();
                break;
            }
        }
    }

    /**
     * 添加离线用户
     *
     * @param offlineUser
     */
    private void addOfflineUserInfo(RoomUserInfo offlineUser) {
        for (int i = 0; i < offlineUsers.size(); i++) {
            RoomUserInfo userInfo = offlineUsers.get(i);
            if (offlineUser.dwUserID == userInfo.dwUserID) {
                return;
            }
        }
        offlineUsers.add(offlineUser);
    }

    /**
     * 移除离线用户
     * @param offlineUser
     */
    private void removeOfflineUserInfo(RoomUserInfo offlineUser) {
        for (int i = 0; i < offlineUsers.size(); i++) {
            RoomUserInfo userInfo = offlineUsers.get(i);
            if (userInfo.dwUserID == offlineUser.dwUserID) {
                offlineUsers.remove(i);
                break;
            }
        }
    }

    /**
     * 更新离线列表
     *
     * @param dwUserID
     */
    private void updateOfflineUserList(long dwUserID) {
        // Expects UserManager to still return the departed user; only an offline state is acted
        // on, and shown offline users go through addRoomUserInfo, so they also land in
        // offlineUsers.
        RoomUserInfo offlineUser = UserManager.GetInstance().GetUser(dwUserID);
        if (offlineUser.bUserState == RoomUserInfo.USER_OFFLINE) {
            if (isShowOfflineUser) {
                addRoomUserInfo(offlineUser);
            } else {
                addOfflineUserInfo(offlineUser);
            }
        }
    }

    private void updateListView() {
        handler.sendEmptyMessage(UPDATE_VIEW);
    }

    /**
     * 按权限排序
     */
    private void sortUserList() {
        // Refreshes the local user from the activity on every sort; when it is null the list keeps
        // its current order.
        localRoomUserInfo = MainMeetingActivity.instance.localUserInfo;
        if (localRoomUserInfo != null) {
            comparator = new RoomUserComparator(localRoomUserInfo.dwUserID);
            Collections.sort(roomUserInfoList, comparator);
        }
    }

    /**
     * 得到主讲用户的ID
     *
     * @return userID
     */
    public long getMainSpeakUserId() {
        // 0 means no participant is in STATE_DONE; otherwise the first such user in sorted order
        // is returned.
        long speakerId = 0;
        for (int i = 0; i < roomUserInfoList.size(); i++) {
            if (roomUserInfoList.get(i).bDataState == RoomUserInfo.STATE_DONE) {
                speakerId = roomUserInfoList.get(i).dwUserID;
                break;
            }
        }
        return speakerId;
    }

    public void release() {
        if (handler != null) {

            try {
                // Drops queued view updates only; the handler stays usable and later changes queue
                // new ones.
                handler.removeMessages(UPDATE_VIEW);
            } catch (Exception e) {
            }
        }
    }
}
