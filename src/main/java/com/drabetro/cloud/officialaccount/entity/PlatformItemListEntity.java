/*
 * Holds one page of PlatformItem rows; nextpage is true while a further page exists and defaults
 * to false.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/** One page of an account's articles, and whether another follows. */
public class PlatformItemListEntity implements Serializable {

    private List<PlatformItem> data;
    private boolean nextpage;

    public List<PlatformItem> getData() {
        return data;
    }

    public void setData(List<PlatformItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
