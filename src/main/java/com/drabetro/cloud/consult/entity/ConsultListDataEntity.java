/*
 * Holds one answer of the consult list: the flash items for the slide view, one page of question
 * rows, and the flag that tells whether a further page can be requested.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** The consult list: its flash slides, one page of questions, and whether another follows. */
public class ConsultListDataEntity implements Serializable {

    private List<ConsultNewsItem> flash;
    private List<ConsultNewsItem> data;
    /**
     * False when this page is the last one, and also false if it was never set.
     */
    private boolean nextpage;

    public List<ConsultNewsItem> getFlash() {
        return flash;
    }

    public void setFlash(List<ConsultNewsItem> flash) {
        this.flash = flash;
    }

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public void setData(List<ConsultNewsItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
