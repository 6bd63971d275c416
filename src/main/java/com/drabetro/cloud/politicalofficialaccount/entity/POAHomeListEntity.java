/*
 * Holds the POA home answer: the slide part, already wrapped as the SlideNewsEntity that
 * BaseSlideNewsView.bindData takes, and the plain list of NewItem rows; either one is null if
 * never set.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;

import java.io.Serializable;
import java.util.List;

/** The POA home: its slides and its list. */
public class POAHomeListEntity implements Serializable {

    private SlideNewsEntity slide;
    private List<NewItem> lists;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
