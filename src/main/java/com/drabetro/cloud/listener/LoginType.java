/*
 * Has one constant, ADD_POA_CONSULT, which travels in LoginAccountEntity.loginType.
 */
package com.drabetro.cloud.listener;

/** Why the login screen was opened: what to go on with after signing in. */
public enum LoginType {
    ADD_POA_CONSULT
}
