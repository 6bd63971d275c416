package com.drabetro.cloud.entities;

import java.io.Serializable;

/** The signed-in member. */
public class AccountEntity implements Serializable {

    private String memberid;
    private String username;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
