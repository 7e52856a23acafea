/*
 * Plain public-field record of a document entry's parent id, own id, title and icon id: the same
 * data MeetingDocNode's constructor takes, in a different argument order.
 */
package com.drabefen.fastmeeting.model;

public class MeetingDocResource {
    public String parentId;
    public String curId;
    public String title;
    public int iconId;

    public MeetingDocResource(String parentId, String curId, String title, int iconId) {
        this.parentId = parentId;
        this.title = title;
        this.iconId = iconId;
        this.curId = curId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getCurId() {
        return curId;
    }
}
