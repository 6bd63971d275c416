package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
    private final CTMediaCloudRequest cms = CTMediaCloudRequest.getInstance();

    /** Keeps what the request delivered, checking that it came on the main thread. */
    private static class Answer extends CmsSubscriber<JSONObject> {
        JSONObject data;
        String failure;
        boolean called;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(JSONObject data) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            this.data = data;
            called = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            called = true;
        }

        Answer await() throws Exception {
            Cms.idleUntil(() -> called);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = Cms.start(CmsServer.DEFAULT_DATA_FILE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Answer personalPage(int page, String categoryId) throws Exception {
        Answer answer = new Answer();
        cms.requestPOAPersonalPage(null, page, 20, "1", categoryId, JSONObject.class, answer);
        return answer.await();
    }

    @Test
    public void thePoaRequestsDeliverTheirPages() throws Exception {
        Answer home = new Answer();
        cms.requestPOAHomePage(null, JSONObject.class, home);
        assertEquals(3, home.await().data.getJSONObject("slide").getJSONArray("lists").size());
        assertEquals(6, home.data.getJSONArray("lists").size());

        JSONObject first = personalPage(1, "11").data.getJSONObject("content");
        JSONObject second = personalPage(2, "11").data.getJSONObject("content");
        JSONObject last = personalPage(3, "11").data.getJSONObject("content");
        assertEquals(20, first.getJSONArray("data").size());
        assertNotEquals(first.getJSONArray("data"), second.getJSONArray("data"));
        assertTrue(second.getBooleanValue("nextpage"));
        assertEquals(5, last.getJSONArray("data").size());
        assertFalse(last.getBooleanValue("nextpage"));
        assertEquals("1041", last.getJSONArray("data").getJSONObject(0).getString("contentId"));

        Answer consults = new Answer();
        cms.requestPOAConsultList(2, 15, JSONObject.class, consults);
        assertEquals(5, consults.await().data.getJSONArray("data").size());
        assertFalse(consults.data.getBooleanValue("nextpage"));
        assertEquals(3, consults.data.getJSONArray("flash").size());
    }

    @Test
    public void whatTheServerCannotAnswerReachesOnFailure() throws Exception {
        Answer unknown = new Answer();
        cms.requestArticle("404404", JSONObject.class, unknown);
        assertEquals("no article 404404", unknown.await().failure);
        assertEquals("missing parameter categoryid", personalPage(1, null).failure);
        assertEquals("no category 21 of account 1", personalPage(1, "21").failure);
        assertNull(personalPage(1, "21").data);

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
        Cms.settle();
        assertFalse(answer.called);
    }
}
