/*
 * Tests the home fragment, the first in the launcher, which shows slides above a list behind a
 * loading view. Each test starts its own server, either from the default data file or from a
 * temporary file written by dataFile, and the after-method stops whichever server is current.
 * loaded waits until the loading view stops loading. message reads the loading view's text, which
 * tells the no-data state apart from failure.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.bozhou.R;
import com.drabetro.cloud.MainActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.testing.Cms;

import cmsstub.CmsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class POAFragmentTest {

    /**
     * Tests reassign this when they restart the server with other data; it stays null if a test
     * fails before starting one.
     */
    private CmsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static POAFragment home(ActivityController<MainActivity> launcher) {
        return (POAFragment) launcher.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static POAFragment loaded(ActivityController<MainActivity> launcher) throws Exception {
        POAFragment home = home(launcher);
        Cms.idleUntil(() -> !home.loadingView.isLoading());
        return home;
    }

    private static String message(POAFragment home) {
        return ((TextView) home.loadingView.findViewById(R.id.loading_message)).getText().toString();
    }

    /** A data file like the stand-in's with other records. */
    private static String dataFile(String articles) throws Exception {
        // The file holds an empty consults list and the given JSON array as its articles.
        File file = File.createTempFile("cms", ".json");
        Files.write(file.toPath(), ("{\"consults\":[],\"articles\":" + articles + "}")
                .getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void theHomeShowsSlidesAndList() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        POAFragment home = loaded(launch());

        assertEquals(View.GONE, home.loadingView.getVisibility());
        assertEquals(3, home.slideNewsView.getSlideEntity().getLists().size());
        assertEquals(View.VISIBLE, home.slideNewsView.getVisibility());
        // The default data gives 3 slides and 3 list articles.
        assertEquals(3, home.adapter.getDataSize());
        assertEquals("Water repairs in the east district", home.adapter.getItem(1).getTitle());
    }

    @Test
    public void emptyDataShowsNoDataAndAFailureRetriesOnATap() throws Exception {
        // An empty articles array makes the loading view show loading_no_data.
        server = Cms.start(dataFile("[]"));
        POAFragment empty = loaded(launch());
        assertEquals(empty.getString(R.string.loading_no_data), message(empty));
        // With the server stopped, the next launch fails and shows loading_failed.
        server.stop();

        POAFragment home = loaded(launch());
        assertEquals(home.getString(R.string.loading_failed), message(home));
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        // After the server restarts, tapping the loading view retries and fills the list with the
        // 3 default articles.
        home.loadingView.performClick();
        Cms.idleUntil(() -> home.adapter.getDataSize() == 3);
        assertEquals(View.GONE, home.loadingView.getVisibility());
    }

    @Test
    public void aPullDownRefreshAsksAgainAndKeepsItsTime() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        ActivityController<MainActivity> launcher = launch();
        POAFragment home = loaded(launcher);
        server.stop();
        server = Cms.start(dataFile("[{\"contentid\":\"1\",\"title\":\"Fresh news\",\"home\":true}]"));
        // Resets the saved refresh time to 0, so a positive value afterwards proves that the
        // refresh stored a new one.
        XmlUtils.getInstance(home.getActivity()).saveKey(home.cacheKey, 0L);

        // The pull-down refresh fetches from the restarted server, which now holds a single
        // article.
        Cms.pullDown(home.listView);
        Cms.idleUntil(() -> home.adapter.getDataSize() == 1);
        assertEquals("Fresh news", home.adapter.getItem(0).getTitle());

        long saved = XmlUtils.getInstance(home.getActivity()).getKeyLongValue(home.cacheKey, 0);
        assertTrue(saved > 0);
        // The saved time is multiplied by 1000 before formatting, so it is treated as seconds and
        // the formatter receives milliseconds.
        String label = home.getString(R.string.pull_to_refresh_last_update, TimerUtils.formatFreshDateTime(saved * 1000));
        // With the server stopped, the relaunched header can only show the label from the stored
        // time, not from a new fetch.
        launcher.destroy();
        server.stop();
        POAFragment restarted = home(launch());
        assertEquals(label, ((TextView) restarted.listView.findViewById(R.id.pull_to_refresh_last_update)).getText().toString());
    }

    @Test
    public void aTapOnASlideOpensItsArticle() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        ActivityController<MainActivity> launcher = launch();
        POAFragment home = loaded(launcher);
        ViewPager slides = home.slideNewsView.findViewById(R.id.slide_viewpager);
        Cms.idleUntil(() -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();

        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first slide opens the detail screen with content id 1001.
        assertEquals("1001", intent.getStringExtra("contentid"));
        POANewsDetailActivity detail = Robolectric.buildActivity(POANewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.news_title);
        Cms.idleUntil(() -> title.length() > 0);
        assertEquals("Road works on Xianning Road", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.news_content)).getText().toString().contains("service hall"));

        // Content id 404 is unknown to the server, so the detail screen must end showing
        // loading_failed.
        POANewsDetailActivity unknown = Robolectric.buildActivity(POANewsDetailActivity.class,
                new Intent().putExtra("contentid", "404")).setup().get();
        TextView failed = unknown.findViewById(R.id.loading_message);
        Cms.idleUntil(() -> failed.getText().toString().equals(unknown.getString(R.string.loading_failed)));
    }
}
