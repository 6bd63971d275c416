package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/** An article of an official account's page; isReaded is 1 once opened. */
public class PlatformItem implements Serializable {

    private String contentId;
    private String title;
    private String thumb;
    private int isReaded;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
