/*
 * Tells listeners whether a login succeeded and, through loginType, which action started it; both
 * fields are public and are set once here.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/** Posted on EventBus when a login ends. */
public class LoginAccountEntity {

    public boolean isSuccess;
    public LoginType loginType;

    public LoginAccountEntity(boolean isSuccess, LoginType loginType) {
        this.isSuccess = isSuccess;
        this.loginType = loginType;
    }
}
