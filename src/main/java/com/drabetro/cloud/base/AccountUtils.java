/*
 * Stores the signed-in member as a fastjson string under one key of the shared preferences and
 * reads it back, with null meaning nobody is signed in.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.AccountEntity;

/** The signed-in member, kept in the preferences. */
public class AccountUtils {

    private static final String ACCOUNT_KEY = "account";

    /** The signed-in member, or null. */
    public static AccountEntity getAccountEntity(Context context) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(ACCOUNT_KEY, null);
        // No stored string means no member, and getMemberId returns null as well.
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    /** Signs the member in. */
    public static void saveAccountEntity(Context context, AccountEntity account) {
        // Saving replaces any earlier member stored under the same key.
        XmlUtils.getInstance(context).saveKey(ACCOUNT_KEY, JSON.toJSONString(account));
    }

    /** The signed-in member's id, or null. */
    public static String getMemberId(Context context) {
        AccountEntity account = getAccountEntity(context);
        return account == null ? null : account.getMemberid();
    }
}
