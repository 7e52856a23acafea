/*
 * Orders meeting participants for the user list: the local user first, then anyone in data state
 * STATE_DONE, then everyone else by online state, seat number, level and right (both descending),
 * and finally by nickname ignoring case. RoomUserInfoListManager builds one for each sort with the
 * current local user's ID.
 */
package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

import java.util.Comparator;

/**
 * @ClassName: RoomUserComparator
 * @Function: 会议中用户列表排序规则类
 *
 */
public class RoomUserComparator implements Comparator<RoomUserInfo> {

    /**
     * ID of the local user; a participant with this ID sorts ahead of all others.
     */
    private long localUserID;

    public RoomUserComparator(long dwUserID) {
        this.localUserID = dwUserID;
    }

    @Override
    public int compare(RoomUserInfo o1, RoomUserInfo o2) {

        // Stays 1, putting o1 after o2, when o2 is the local user, or when o2 is in STATE_DONE and
        // o1 is not the local user.
        int result = 1;
        // 本机一直排第一
        if (o2.dwUserID != localUserID) {
            if (o1.dwUserID == localUserID) {
                result = -1;
            } else if (hasMainSpeak(o2)) {
                // 排除在主讲之后
            } else if (hasMainSpeak(o1)) {
                result = -1;
            } else {
                // --------为了按用户状态、序列号,权限进行自动排序，减号公式结构不能改变---------
                // 先按用户状态排序,取值：0在线， 1离线
                // 离线排在序列号排序之后（让在线状态更明显）
                int compState = o1.bUserState - o2.bUserState;

                // 再按序列号排序
                // 10001为未分配序列号的值；
                int compSeatList1 = o1.nSeatList == 0 ? 10001 : o1.nSeatList;
                // An unassigned seat (0) becomes 10001, so seats 3 and 0 give 3 - 10001 = -9998
                // and the seated user comes first.
                int compSeatList2 = o2.nSeatList == 0 ? 10001 : o2.nSeatList;
                int compSeat = compSeatList1 - compSeatList2;

                // 在按用户权限（用户身份）排序
                // 反向排序，所以用后面用户身份值减前面用户身份值
                int compLevel = o2.bUserLevel - o1.bUserLevel;

                // 在按用户类型排序（固定用户或者临时用户）
                int compRight = o2.bUserRight - o1.bUserRight;
                // 再按昵称排序
                result = o1.strNickName.compareToIgnoreCase(o2.strNickName);
                // --------为了按用户状态、序列号,权限进行自动排序，减号公式结构不能改变---------
                if (compState == 0) {
                    // The nickname result computed above is kept only when state, seat, level and
                    // right are all equal; otherwise the first non-zero difference in that order
                    // wins.
                    if (compSeat == 0) {
                        if (compLevel == 0) {
                            if (compRight == 0) {
                                // 按照昵称排序
                            } else {
                                result = compRight;
                            }
                        } else {
                            result = compLevel;
                        }
                    } else {
                        result = compSeat;
                    }
                } else {
                    result = compState;
                }
            }
        }
        return result;
    }

    /*
     * 是否有主讲
     */
    private boolean hasMainSpeak(RoomUserInfo roomUserInfo) {
        return roomUserInfo != null && roomUserInfo.bDataState == RoomUserInfo.STATE_DONE;
    }
}
