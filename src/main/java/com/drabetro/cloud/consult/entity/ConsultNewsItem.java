/*
 * Adds an icon string to the fields inherited from NewItem, so a question also carries a title, a
 * content id and a thumb.
 */
package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/** A citizen's question. */
public class ConsultNewsItem extends NewItem {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
