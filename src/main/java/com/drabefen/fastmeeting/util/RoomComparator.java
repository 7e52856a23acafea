package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;

import java.util.Comparator;

/**
 * @ClassName: RoomComparator
 * @Function: Rooom排序
 *
 */
public class RoomComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RoomInfo room1 = (RoomInfo) o1;
        RoomInfo room2 = (RoomInfo) o2;
        // Rooms with more current users sort first. Both arguments must be RoomInfo.
        // Rooms with the same count compare equal, so they keep their order.
        return Long.compare(room2.dwCurUserCount, room1.dwCurUserCount);

    }
}
