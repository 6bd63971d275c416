package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;

import java.util.List;

/** Opens the app's screens. */
public class ActivityUtils {

    /** Opens the article at position of items. */
    public static void startNewsDetailActivity(Activity activity, int position, List<NewItem> items) {
        Intent intent = new Intent(activity, POANewsDetailActivity.class);
        intent.putExtra("contentid", items.get(position).getContentid());
        activity.startActivity(intent);
    }
}
