/*
 * Feeds hand-built JSON bodies straight into ParseEntityFunc and ParseListEntityFunc, with no
 * network. Each is given a module key and a target class, and call returns data.<module> converted
 * to that class when state is true, or throws CmsException carrying the server's error when state
 * is false.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.parsefunc.ParseEntityFunc;
import com.drabetro.ctmediacloud.parsefunc.ParseListEntityFunc;

import org.junit.Test;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ParseFuncTest {

    private static ResponseBody body(String text) {
        // Uses the okhttp3 form that takes the media type first and the text second.
        return ResponseBody.create(MediaType.get("application/json"), text);
    }

    @Test
    public void aTrueStateGivesTheModulesPayload() {
        String text = "{\"state\":true,\"error\":\"\",\"data\":{\"article\":{\"contentid\":\"7\",\"title\":\"Bus line\"}}}";
        JSONObject article = new ParseEntityFunc<>("article", JSONObject.class).call(body(text));
        assertEquals("Bus line", article.getString("title"));
        // Asking for String gives back the whole body text, envelope included, not just the
        // module's payload.
        assertEquals(text, new ParseEntityFunc<>("article", String.class).call(body(text)));
        // A true state with no data gives null rather than an exception.
        assertNull(new ParseEntityFunc<>("article", JSONObject.class).call(body("{\"state\":true}")));

        List<JSONObject> list = new ParseListEntityFunc<>("poahome", JSONObject.class)
                .call(body("{\"state\":true,\"data\":{\"poahome\":[{\"title\":\"a\"},{\"title\":\"b\"}]}}"));
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).getString("title"));
    }

    @Test
    public void aFalseStateThrowsCmsExceptionWithTheServersError() {
        String text = "{\"state\":false,\"error\":\"no article 9\"}";
        // One loop so both functions are checked against the same body; the raw array needs no
        // cast because the loop variable uses a wildcard.
        for (rx.functions.Func1<ResponseBody, ?> func : new rx.functions.Func1[]{
                new ParseEntityFunc<>("article", JSONObject.class), new ParseListEntityFunc<>("article", JSONObject.class)}) {
            try {
                func.call(body(text));
                // fail throws AssertionError, which the CmsException catch does not take, so a
                // call that returns normally still fails the test.
                fail();
            } catch (CmsException e) {
                assertEquals("no article 9", e.getMessage());
            }
        }
    }

    @Test(expected = JSONException.class)
    public void aBodyThatIsNoJsonThrowsJsonException() {
        // The HTML text fails while being parsed as JSON, before state is read, so the error is
        // fastjson's and not CmsException.
        new ParseEntityFunc<>("article", JSONObject.class).call(body("<html>502</html>"));
    }
}
