package com.drabetro.cloud.consult.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;

public class ConsultHelper {

    /** Opens the question, with its answer, in the article screen. */
    public static void openConsultDetail(Activity activity, ConsultNewsItem item, View view) {
        Intent intent = new Intent(activity, POANewsDetailActivity.class);
        intent.putExtra("contentid", item.getContentid());
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
