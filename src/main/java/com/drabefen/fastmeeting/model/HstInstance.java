/*
 * Holds process-wide meeting UI state in one eagerly created instance: the current MeetingModel,
 * two flags, and the screen DisplayMetrics used to size popup windows. Until callers set the model
 * and metrics, the online count update is skipped and each popup width returns its fixed fallback.
 */
package com.drabefen.fastmeeting.model;

import android.util.DisplayMetrics;

public class HstInstance {
    private static HstInstance instance = new HstInstance();
    private MeetingModel meetingModel;
    private boolean isSwitchData = false;
    /**
     * Public as well as behind its getter and setter, so it can be read or written directly.
     */
    public boolean isStartLink;
    private DisplayMetrics displayMetrics;

    /**
     * The instance is created when the class loads, so this never returns null.
     */
    public synchronized static HstInstance getInstace() {
        return instance;
    }

    public MeetingModel getMeetingModel() {
        return meetingModel;
    }

    public void setMeetingModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    /**
     * Drops the count silently when no MeetingModel is set.
     */
    public void updateOnlieNum(int num) {
        if (null != meetingModel) {
            meetingModel.setMeetOnlineNum(num);
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void setDisplayMetrics(DisplayMetrics mDisplayMetrics) {
        this.displayMetrics = mDisplayMetrics;
    }

    /**
     * Uses a third of the screen width once the metrics report at least 100 pixels, and 400
     * otherwise; for example, 1080 pixels gives 360.
     */
    public int getPopMenuWidth() {
        int popWidth = 400;

        if (null != displayMetrics && displayMetrics.widthPixels >= 100) {
            popWidth = displayMetrics.widthPixels / 3;
        }
        return popWidth;
    }

    /**
     * Same rule as getPopMenuWidth, with a 300 fallback.
     */
    public int getPopSwitchWidth() {
        int popWidth = 300;

        if (null != displayMetrics && displayMetrics.widthPixels >= 100) {
            popWidth = displayMetrics.widthPixels / 3;
        }
        return popWidth;
    }

    /**
     * Multiplies before dividing, so integer division rounds only once: 1080 gives 4320 / 7 = 617.
     * Without usable metrics the width is 600.
     */
    public int getPopAttendWidth() {
        int popWidth = 600;

        if (null != displayMetrics && displayMetrics.widthPixels >= 100) {
            popWidth = displayMetrics.widthPixels * 4 / 7;
        }
        return popWidth;
    }

    /**
     * Same third-of-width rule, with a 300 fallback.
     */
    public int getPopShareWidth() {
        int popWidth = 300;

        if (null != displayMetrics && displayMetrics.widthPixels >= 100) {
            popWidth = displayMetrics.widthPixels / 3;
        }
        return popWidth;
    }

    /**
     * 是否进行了视频，桌面共享协议切换
     */
    public boolean isSwitchData() {
        return isSwitchData;
    }

    public void setSwitchData(boolean isSwitchData) {
        this.isSwitchData = isSwitchData;
    }

    public boolean isStartLink() {
        return isStartLink;
    }

    public void setStartLink(boolean startLink) {
        this.isStartLink = startLink;
    }

}
