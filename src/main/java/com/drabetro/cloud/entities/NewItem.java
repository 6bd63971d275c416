/*
 * Serves as the common article type: adapters show its title and load its thumb, the detail screen
 * shows its title and content, and ConsultNewsItem and PlatformItem extend it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** An article of the CMS; its content id opens it, and content is its text. */
public class NewItem implements Serializable {

    /**
     * Kept as text, the same form in which requestArticle and NewsReadHelper.markAsRead take a
     * content id.
     */
    private String contentid;
    private String title;
    /**
     * The image address that the adapters and the slide view pass to ImageLoader.displayImage.
     */
    private String thumb;
    private int siteid;
    private int rootMenuId;
    private String content;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
