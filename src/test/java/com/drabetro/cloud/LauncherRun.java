/*
 * Prints what each launcher page shows against a local CMS server and asserts nothing. A first
 * activity is built only to read the cms_server_url string, and the server binds to that URL's
 * port so the app's requests reach it. A second activity is then set up, and the main looper is
 * advanced in small steps until the responses land. Each fragment's view tree is then walked, and
 * its visible texts are printed under the page title.
 */
package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.bozhou.R;

import cmsstub.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The start (no test): serves the CMS server stand-in on the port of the setting cms_server_url,
 * runs the launcher under Robolectric against it and prints the texts that each page shows.
 * Run: mvn -q test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        // Built but never set up; it serves only to resolve the string resource.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).get();
        CmsServer server = new CmsServer(HttpUrl.get(launcher.getString(R.string.cms_server_url)).port(),
                CmsServer.DEFAULT_DATA_FILE);
        // Started before setup so that the app's first requests already find the server.
        server.start();
        try {
            launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 300 rounds of 10 ms of real sleep plus 10 ms of looper time, about 3 s in all. This
            // gives background HTTP calls time to finish and lets their callbacks run on
            // Robolectric's paused main looper.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            ViewPager pager = launcher.findViewById(R.id.main_pager);
            List<Fragment> pages = launcher.getSupportFragmentManager().getFragments();
            // Page titles are looked up by each fragment's index in the fragment manager, which is
            // treated as the pager position.
            for (int i = 0; i < pages.size(); i++) {
                System.out.println("== Page " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
                print(pages.get(i).getView());
            }
        } finally {
            // In a finally block so the port is freed even when the run or the printing throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews print nothing. Non-empty ones print indented, and groups are walked
        // depth first.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
