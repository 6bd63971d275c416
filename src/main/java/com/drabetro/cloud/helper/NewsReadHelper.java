/*
 * Keeps a read mark for each content id in XmlUtils storage and switches a title between the read
 * colour and the unread colour.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.bozhou.R;

/** Remembers which articles were opened and shows them as read. */
public class NewsReadHelper {

    /** Remembers contentId as read and greys the title in the item's view. */
    public static void markAsRead(Activity activity, View itemView, String contentId) {
        // The key is READED_KEY_PREFIX followed by the content id, so each article has its own
        // stored flag.
        XmlUtils.getInstance(activity).saveKey(AppUtil.READED_KEY_PREFIX + contentId, true);
        showAsRead((TextView) itemView.findViewById(R.id.item_title), true);
    }

    public static void showAsRead(TextView title, boolean readed) {
        // Both branches set a colour, so passing false turns a recycled row's grey title back to
        // the unread colour.
        title.setTextColor(title.getResources().getColor(readed ? R.color.color_999999 : R.color.color_000000));
    }
}
