/*
 * Starts the article detail and login screens, putting the article's contentid or the login type
 * into the intent and applying the slide transition where asked.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;

import java.util.List;

/** Opens the app's screens. */
public class ActivityUtils {

    /** Opens the article at position of items. */
    public static void startNewsDetailActivity(Activity activity, int position, List<NewItem> items) {
        // position must lie within items, or get throws. This overload never animates.
        startNewsDetailActivity(activity, new Intent(), new Bundle(), items.get(position), false);
    }

    /** Opens item's article with intent and its extras; animate slides it in. */
    public static void startNewsDetailActivity(Activity activity, Intent intent, Bundle extras, NewItem item, boolean animate) {
        intent.setClass(activity, POANewsDetailActivity.class);
        // contentid is added after the extras, so it overrides any contentid the extras carry.
        intent.putExtras(extras);
        intent.putExtra("contentid", item.getContentid());
        activity.startActivity(intent);
        if (animate) {
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    /** Opens the login screen, which goes on with type after signing in. */
    public static void startLoginActivity(Activity activity, LoginType type) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.LOGIN_TYPE, type));
        // This runs right after startActivity, so the slide applies to this screen change; the
        // login screen always slides in.
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
