/*
 * Extends NewItem with its own contentId field, which is separate from the inherited contentid
 * because Java names are case-sensitive, and with an int read flag.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/** An article of an official account's page, by contentId; isReaded is 1 once opened. */
public class PlatformItem extends NewItem {

    private String contentId;
    /**
     * PlatformItemAdapter treats only 1 as read, so the default 0 shows as unread.
     */
    private int isReaded;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
