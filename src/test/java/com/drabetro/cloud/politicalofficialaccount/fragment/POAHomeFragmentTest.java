/*
 * Tests the second launcher fragment, a paged article list, against a server started from the
 * default data file. Page bundles one launched MainActivity with the fragment, its adapter and
 * RecyclerView, and its loading view. It adds helpers to wait for a given item count, scroll to
 * the end, read the footer and read a row's title color. The tests cover paging to the last page,
 * paging after a pull-down, the read state of tapped articles, and retrying after a failure.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.MainActivity;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.testing.Cms;

import cmsstub.CmsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class POAHomeFragmentTest {

    private CmsServer server;

    @After
    public void stopServer() {
        // Every test assigns server before anything else, so it is never null here.
        server.stop();
    }

    private static class Page {
        final MainActivity launcher;
        final POAHomeFragment fragment;
        final PlatformItemAdapter adapter;
        final RecyclerView list;
        final LoadingView loadingView;

        Page(ActivityController<MainActivity> controller) {
            launcher = controller.get();
            fragment = (POAHomeFragment) launcher.getSupportFragmentManager().getFragments().get(1);
            // The adapter and the RecyclerView are private fields read by name, so renaming them
            // in the fragment breaks these tests.
            adapter = ReflectionHelpers.getField(fragment, "adapter");
            list = ReflectionHelpers.getField(fragment, "recyclerView");
            loadingView = fragment.getView().findViewById(R.id.loading_view);
        }

        Page loaded(int items) throws Exception {
            // Waits for an exact count, such as 20 after the first page or 23 after the second.
            Cms.idleUntil(() -> adapter.getDataSize() == items);
            return this;
        }

        void scrollToEnd() throws Exception {
            // Scrolling 100000 pixels reaches the end of any list here, which triggers loading of
            // the next page.
            list.scrollBy(0, 100000);
            Cms.settle();
        }

        String footer() {
            return ((TextView) fragment.getView().findViewById(R.id.pull_to_load_footer_hint)).getText().toString();
        }

        int titleColor(int row) {
            return ((TextView) list.getChildAt(row).findViewById(R.id.item_title)).getCurrentTextColor();
        }
    }

    private static Page launch() {
        return new Page(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @Test
    public void scrollingToTheEndLoadsPageAfterPageUntilTheLast() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        // The first page holds 20 items starting at content id 1001. The second adds 3, for 23 in
        // total, with item 20 at content id 1021.
        Page page = launch().loaded(20);
        assertEquals("1001", page.adapter.getItem(0).getContentId());

        page.scrollToEnd();
        page.loaded(23);
        assertEquals("1021", page.adapter.getItem(20).getContentId());
        assertEquals(page.fragment.getString(R.string.pull_to_load_no_more), page.footer());

        // A third scroll past the last page loads nothing and leaves the loading view hidden.
        page.scrollToEnd();
        assertEquals(23, page.adapter.getDataSize());
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    @Test
    public void afterAPullDownScrollingToTheEndStillLoadsTheNextPage() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        Page page = launch().loaded(20);
        View header = page.fragment.getView().findViewById(R.id.pull_to_refresh_header_content);
        Cms.pullDown(page.fragment.getView().findViewById(R.id.platform_home_recyclerview));
        // The pull-down shows the refresh header, and a later load-more must still work and hide
        // it again.
        assertEquals(View.VISIBLE, header.getVisibility());

        page.scrollToEnd();
        page.loaded(23);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void aTappedArticleOpensAndShowsAsReadAlsoWhenLoadedAgain() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        Page page = launch().loaded(20);
        // Row 1's title color before it is tapped is kept as the unread color.
        int unread = page.titleColor(1);

        page.list.getChildAt(1).performClick();
        Intent intent = shadowOf(page.launcher).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("contentid"));
        POANewsDetailActivity detail = Robolectric.buildActivity(POANewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.news_title);
        Cms.idleUntil(() -> title.getText().toString().equals(page.adapter.getItem(1).getTitle()));

        // A read title turns 999999. The tapped row keeps that color in a new launch, while row 2
        // keeps the unread color, so the read state outlives the activity.
        int read = page.fragment.getResources().getColor(R.color.color_999999);
        assertEquals(read, page.titleColor(1));
        Page again = launch().loaded(20);
        Cms.settle();
        assertEquals(read, again.titleColor(1));
        assertEquals(unread, again.titleColor(2));
    }

    @Test
    public void aFailureShowsFailedAndATapAsksAgainFromTheFirstPage() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        // The server is started and then stopped so that the launch fails to reach it.
        server.stop();
        Page page = launch();
        TextView message = page.loadingView.findViewById(R.id.loading_message);
        Cms.idleUntil(() -> message.getText().toString().equals(page.fragment.getString(R.string.loading_failed)));

        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
        // After the restart, a tap on the loading view loads from the first page again: 20 items,
        // starting at content id 1001.
        page.loadingView.performClick();
        page.loaded(20);
        assertEquals("1001", page.adapter.getItem(0).getContentId());
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }
}
