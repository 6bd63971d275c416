/*
 * Wraps an account's page around its article list; content stays null until it is set, so check it
 * before reading its data.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/** An official account's page. */
public class PlatformMainEntity implements Serializable {

    private PlatformItemListEntity content;

    public PlatformItemListEntity getContent() {
        return content;
    }

    public void setContent(PlatformItemListEntity content) {
        this.content = content;
    }
}
