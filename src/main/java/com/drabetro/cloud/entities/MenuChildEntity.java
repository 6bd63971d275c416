/*
 * Holds a menu's numeric id and is Serializable, so it can be placed in an Intent or Bundle.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A menu (channel) of the app. */
public class MenuChildEntity implements Serializable {

    private int menuid;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }
}
