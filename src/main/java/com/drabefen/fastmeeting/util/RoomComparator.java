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
        RoomInfo dOld = (RoomInfo) o1;
        RoomInfo dNew = (RoomInfo) o2;
        // Rooms with more current users sort first. Both arguments must be RoomInfo.
        // Rooms with the same count compare equal, so they keep their order.
        return Long.compare(dNew.dwCurUserCount, dOld.dwCurUserCount);

    }
}
