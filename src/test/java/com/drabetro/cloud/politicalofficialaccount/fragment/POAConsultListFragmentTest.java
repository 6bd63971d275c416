/*
 * Tests the consultation list, the third launcher fragment, against a CMS server started from the
 * default data file before each test. launch sets up a MainActivity and waits until the list
 * adapter holds data. After each test every launched controller is destroyed, then the server
 * stops. The tests cover paging and the end-of-list footer, opening a question or a slide, the
 * first-consult broadcast being sent once, and signing in before asking a question.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.MainActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.testing.Cms;

import cmsstub.CmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class POAConsultListFragmentTest {

    private CmsServer server;
    /**
     * Collects every controller a test starts, second launches included, so stop can destroy them
     * all.
     */
    private final List<ActivityController<MainActivity>> launchers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
    }

    @After
    public void stop() {
        for (ActivityController<MainActivity> launcher : launchers) {
            launcher.destroy();
        }
        server.stop();
    }

    private POAConsultListFragment launch() throws Exception {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launchers.add(launcher);
        // The consultation list is the fragment at index 2 in the fragment manager.
        POAConsultListFragment fragment = (POAConsultListFragment) launcher.get().getSupportFragmentManager().getFragments().get(2);
        // The later steps need rows and slide data in place, so this waits for the first page.
        Cms.idleUntil(() -> fragment.adapter.getDataSize() > 0);
        return fragment;
    }

    private static Intent nextStarted(POAConsultListFragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void theListShowsFlashSlidesAndPagesOfQuestions() throws Exception {
        POAConsultListFragment fragment = launch();
        // With the default data, the first page holds 15 questions and the flash list holds 3
        // slides.
        assertEquals(15, fragment.adapter.getDataSize());
        assertEquals(3, fragment.slideNewsView.getSlideEntity().getLists().size());
        assertEquals(View.VISIBLE, fragment.slideNewsView.getVisibility());

        // A large scroll reaches the end and triggers the next page, which brings the total from
        // 15 to 18.
        fragment.recyclerView.scrollBy(0, 100000);
        Cms.idleUntil(() -> fragment.adapter.getDataSize() == 18);
        // A second scroll at the end must load nothing more, so the count stays 18 and the footer
        // shows the no-more text.
        fragment.recyclerView.scrollBy(0, 100000);
        Cms.settle();
        assertEquals(18, fragment.adapter.getDataSize());
        assertEquals(fragment.getString(R.string.pull_to_load_no_more),
                ((TextView) fragment.getView().findViewById(R.id.pull_to_load_footer_hint)).getText().toString());
    }

    @Test
    public void aTapOnAQuestionOrASlideOpensIt() throws Exception {
        POAConsultListFragment fragment = launch();
        // The fourth row view is tapped, and it must open the detail screen with content id 5003.
        fragment.recyclerView.getChildAt(3).performClick();
        Intent question = nextStarted(fragment);
        assertEquals(POANewsDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("5003", question.getStringExtra("contentid"));

        ViewPager slides = fragment.slideNewsView.findViewById(R.id.slide_viewpager);
        // Waits until the pager has created more than one slide view.
        Cms.idleUntil(() -> slides.getChildCount() > 1);
        for (int i = 0; i < slides.getChildCount(); i++) {
            TextView title = slides.getChildAt(i).findViewById(R.id.slide_title);
            // The slide is chosen by matching its title to the second flash entry, so the click
            // does not depend on the order of the pager's child views.
            if (title.getText().toString().equals(fragment.listData.getFlash().get(1).getTitle())) {
                slides.getChildAt(i).performClick();
            }
        }
        Intent slide = nextStarted(fragment);
        assertEquals(POANewsDetailActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals("5002", slide.getStringExtra("contentid"));
    }

    @Test
    public void theFirstLoadSendsTheFirstConsultBroadcastOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver count calls.
        int[] received = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("first_poa_consult"));

        POAConsultListFragment fragment = launch();
        Cms.settle();
        // The first launch sends the broadcast once.
        assertEquals(1, received[0]);
        // A further load and a second launch must not send it again, so the count stays at 1.
        fragment.loadData(1);
        launch();
        Cms.settle();
        assertEquals(1, received[0]);
    }

    @Test
    public void askingAQuestionSignsInFirstThenSendsIt() throws Exception {
        POAConsultListFragment fragment = launch();
        assertEquals("Ask", fragment.askQuestionIcon.getText().toString());
        fragment.getView().findViewById(R.id.ask_questions_rl).performClick();
        // While signed out, tapping ask shows the please_login dialog, and its positive button
        // starts LoginActivity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(R.string.please_login), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Cms.settle();

        Intent loginIntent = nextStarted(fragment);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // A login with an empty user name is rejected by the server, and this waits for its error
        // toast.
        Cms.idleUntil(() -> "missing parameter username".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_name)).setText("ann");
        login.findViewById(R.id.login_button).performClick();
        // The login activity finishing marks success, after which the fragment's activity starts
        // the question form.
        Cms.idleUntil(login::isFinishing);

        Intent formIntent = nextStarted(fragment);
        assertEquals(ConsultEditTabActivity.class.getName(), formIntent.getComponent().getClassName());
        ConsultEditTabActivity form = Robolectric.buildActivity(ConsultEditTabActivity.class, formIntent).setup().get();
        form.findViewById(R.id.consult_edit_send).performClick();
        // Sending without a question is rejected with the server's missing-title toast.
        Cms.idleUntil(() -> "missing parameter title".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.consult_edit_question)).setText("Can the library open on Mondays?");
        form.findViewById(R.id.consult_edit_send).performClick();
        Cms.idleUntil(form::isFinishing);

        // A fresh launch loads the list again, and the question just sent must be its first item.
        POAConsultListFragment reloaded = launch();
        assertEquals("Can the library open on Mondays?", reloaded.adapter.getItem(0).getTitle());
        reloaded.getView().findViewById(R.id.ask_questions_rl).performClick();
        assertEquals(ConsultEditTabActivity.class.getName(), nextStarted(reloaded).getComponent().getClassName());
        // The latest dialog is still the earlier one, which shows that once signed in, ask goes
        // straight to the form without asking to log in.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
