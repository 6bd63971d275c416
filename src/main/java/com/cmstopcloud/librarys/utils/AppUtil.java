/*
 * Flags a list of platform items as read when the shared preferences hold a read marker for their
 * content id.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import java.util.List;

public class AppUtil {

    /** With the content id, the preference that marks an article as read. */
    public static final String READED_KEY_PREFIX = "readed_";

    /** Sets isReaded on the items whose articles were marked as read. */
    public static void setPlatformReadedProperty(Context context, List<PlatformItem> items) {
        if (items == null) {
            return;
        }
        XmlUtils preferences = XmlUtils.getInstance(context);
        for (PlatformItem item : items) {
            // For example, content id 42 reads the key readed_42. A missing key counts as unread.
            // The flag is only ever set here, so items already marked keep it.
            if (preferences.getKeyBooleanValue(READED_KEY_PREFIX + item.getContentId(), false)) {
                item.setIsReaded(1);
            }
        }
    }
}
