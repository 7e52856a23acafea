/*
 * Answers permission questions from meeting user state. Whiteboard marking and document sharing
 * come from RoomUserInfo state fields, and video broadcast and camera presence come from a user's
 * video channel manager. Each check is a static method with no cached state. The whiteboard check
 * reads the local user from MainMeetingActivity.instance, and the document check scans
 * RoomUserInfoListManager's shared list.
 */
package com.drabefen.fastmeeting.model;

import android.view.View;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.State;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

import java.util.ArrayList;

public class HstPermisson {
    public static final int VIDEO_ENABLE = 1;
    public static final int VIDEO_UNENABLE = 2;
    public static final int VIDEO_NULL = 3;

    /**
     * 白板权限
     * 
     * @return
     */
    public static boolean hasWbMark() {
        boolean hasWBMark = false;
        // Requires MainMeetingActivity.instance to be set; only the local user's fields count.
        RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;

        // True when either the data state or the whiteboard mark state of the local user equals 2.
        // Without the local user info there is no permission.
        if ( localUserInfo != null && (localUserInfo.bDataState == RoomUserInfo.STATE_DONE || localUserInfo.bWBMarkState == RoomUserInfo.STATE_DONE)) {
            hasWBMark = true;
        }
        return hasWBMark;

    }

    /**
     * 设置当前view的可编辑状态
     * 
     * @param view
     * @param enable
     */
    public static void setEnableState(View view, boolean enable) {
        if (null != view) {
            view.setEnabled(enable);
        }
    }

    /**
     * 共享文档权限
     * 
     * @return
     */
    public static boolean hasUserData() {
        boolean hasUserData = false;

        ArrayList<RoomUserInfo> userList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();

        // True as soon as any user in the room, not just the local one, has bDataState at
        // STATE_DONE; a null or empty list gives false.
        if (userList != null && !userList.isEmpty()) {
            for (RoomUserInfo userInfo : userList) {
                if (userInfo.bDataState == RoomUserInfo.STATE_DONE) {
                    hasUserData = true;
                    break;
                }
            }
        }
        return hasUserData;
    }

    /**
     * 视频广播权限
     * 
     * @param user
     * @return
     */
    public static boolean hasVideoBroadCast(RoomUserInfo user) {
        VideoChannel videoChannel;
        // A user with at least one channel in the done state counts as broadcasting. Null channels
        // are skipped, a user without channels gives false, and user itself must be non-null.
        if (user.vclmgr.getChannelCount() != 0) {
            for (byte vv = 0; vv < user.vclmgr.getChannelCount(); vv++) {
                videoChannel = user.vclmgr.getChannel(vv);

                if (videoChannel != null && videoChannel.bState == State.State_Done.val()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否有视频服务
     * 
     * @param roomUserInfo
     * @return
     */
    public static boolean hasCamera(RoomUserInfo roomUserInfo) {
        // Having any video channel counts as having a camera, whatever that channel's state.
        if (roomUserInfo.vclmgr.getChannelCount() > 0) {
            return true;
        }
        return false;
    }
}
