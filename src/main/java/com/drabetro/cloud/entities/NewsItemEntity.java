/*
 * Pairs a list of articles with an int index into that list; nothing here checks that the index
 * falls inside the list, and the list is null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/** Articles and the position of the one opened among them. */
public class NewsItemEntity implements Serializable {

    private int position;
    private List<NewItem> lists;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
