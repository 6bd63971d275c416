/*
 * Opens a consult question's detail by handing a fresh, empty Intent and Bundle, the item and a
 * true flag to ActivityUtils.startNewsDetailActivity, which does the launching.
 */
package com.drabetro.cloud.consult.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;

public class ConsultHelper {

    /** Opens the question, with its answer, in the article screen. */
    public static void openConsultDetail(Activity activity, ConsultNewsItem item, View view) {
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), item, true);
    }
}
