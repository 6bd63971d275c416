/*
 * Runs CTMediaCloudRequest against a CmsServer started fresh for each test from the default data
 * file. Every request gets an Answer, and await turns the Robolectric main looper until onSuccess
 * or onFailure has set called. The counts asserted below (3 slides, 20 then 3 personal items, 3 of
 * 18 consults) come from that data file, so editing the file means editing these numbers.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.testing.Cms;

import cmsstub.CmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {

    private CmsServer server;
    /**
     * Filled when the test object is built, before startServer runs; each request still reaches
     * the current server because Cms.start calls init on the singleton with that server's url.
     */
    private final CTMediaCloudRequest cms = CTMediaCloudRequest.getInstance();

    /** Keeps what the request delivered, checking that it came on the main thread. */
    private static class Answer extends CmsSubscriber<JSONObject> {
        JSONObject data;
        String failure;
        /**
         * Set by both callbacks, so await ends on success or failure alike; only onSuccess checks
         * which thread it runs on.
         */
        boolean called;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(JSONObject data) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            this.data = data;
            // Set after data is stored, so when the await condition sees true the payload is
            // already in place.
            called = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            called = true;
        }

        Answer await() throws Exception {
            // Gives up after about five seconds and fails with "timed out" if neither callback has
            // run.
            Cms.idleUntil(() -> called);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server on a free port, so consults added in one test never show
        // up in another.
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Answer personalPage(int page) throws Exception {
        Answer answer = new Answer();
        // Same ids and a fixed page size of 20 each time, so pages 1 and 2 split one filtered
        // list.
        cms.requestPOAPersonalPage(null, page, 20, "1", "11", JSONObject.class, answer);
        return answer.await();
    }

    @Test
    public void thePoaRequestsDeliverTheirPages() throws Exception {
        Answer home = new Answer();
        cms.requestPOAHomePage(null, JSONObject.class, home);
        assertEquals(3, home.await().data.getJSONObject("slide").getJSONArray("lists").size());
        assertEquals(3, home.data.getJSONArray("lists").size());

        // With 23 matching records, page 1 is records 0 to 20 with nextpage true, and page 2 is 20
        // to min(40, 23) = 23, so 3 items and nextpage false.
        JSONObject first = personalPage(1).data.getJSONObject("content");
        JSONObject last = personalPage(2).data.getJSONObject("content");
        assertEquals(20, first.getJSONArray("data").size());
        assertTrue(first.getBooleanValue("nextpage"));
        assertEquals(3, last.getJSONArray("data").size());
        assertFalse(last.getBooleanValue("nextpage"));
        // The first item of page 2 is the 21st matching record in data-file order.
        assertEquals("1021", last.getJSONArray("data").getJSONObject(0).getString("contentId"));

        Answer consults = new Answer();
        // Page 2 of size 15 starts at record 15; 3 items and no next page mean the store holds 18
        // consults.
        cms.requestPOAConsultList(2, 15, JSONObject.class, consults);
        assertEquals(3, consults.await().data.getJSONArray("data").size());
        assertFalse(consults.data.getBooleanValue("nextpage"));
        // flash is every consult flagged flash, taken from the whole store and not from the page.
        assertEquals(3, consults.data.getJSONArray("flash").size());
    }

    @Test
    public void whatTheServerCannotAnswerReachesOnFailure() throws Exception {
        Answer unknown = new Answer();
        // An unknown content id makes the server answer state false; its error text reaches
        // onFailure unchanged.
        cms.requestArticle("404404", JSONObject.class, unknown);
        assertEquals("no article 404404", unknown.await().failure);
        assertNull(unknown.data);

        // With the server stopped the connection fails, and the wording comes from the client, so
        // only a non-null message is checked.
        server.stop();
        Answer down = new Answer();
        cms.requestPOAHomePage(null, JSONObject.class, down);
        assertNull(down.await().data);
        assertTrue(down.failure != null);
    }

    @Test
    public void aCancelledRequestCallsNeither() throws Exception {
        Answer answer = new Answer();
        cms.requestPOAHomePage(null, JSONObject.class, answer).cancel();
        // settle runs the looper for about 300 ms with no stop condition, giving a late answer
        // time to arrive if cancel did not hold.
        Cms.settle();
        assertFalse(answer.called);
    }
}
