/*
 * Carries the member id as text and is Serializable, so it can travel in an Intent or Bundle.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** The signed-in member. */
public class AccountEntity implements Serializable {

    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
