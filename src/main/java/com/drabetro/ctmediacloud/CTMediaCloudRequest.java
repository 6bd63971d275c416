/*
 * Holds one shared OkHttp client and base address for all CMS calls. Each public method builds
 * either a GET URL with query parameters or a POST form, under a path segment equal to its module
 * name, and passes it to send; the returned OpenCmsClient lets the caller stop delivery. init must
 * run once before any request, because url dereferences baseUrl.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.parsefunc.ParseEntityFunc;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The app's requests to the CMS server. Each runs on an I/O thread, its answer is parsed by
 * ParseEntityFunc with the request's module, and the subscriber gets it on the main thread.
 */
public class CTMediaCloudRequest {

    /**
     * Created eagerly and shared, so every caller uses the same client, the same scheduler and the
     * baseUrl set by init.
     */
    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * This scheduler posts its work to a main-looper Handler, which is what lets subscribers
     * update views inside their callbacks.
     */
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });
    private HttpUrl baseUrl;

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    /** The server's address, such as http://127.0.0.1:8390/ */
    public void init(String serverUrl) {
        // Parses the address once, so a malformed one makes HttpUrl.get throw here rather than at
        // request time.
        baseUrl = HttpUrl.get(serverUrl);
    }

    public <T> OpenCmsClient requestPOAHomePage(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        HttpUrl url = url("poahome").addQueryParameter("memberid", memberId).build();
        return send("poahome", new Request.Builder().url(url).build(), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAPersonalPage(String memberId, int page, int pageSize, String accountId,
                                                    String categoryId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // page and pagesize are sent as decimal text, so page 2 with size 20 gives
        // page=2&pagesize=20; OkHttp encodes each value.
        HttpUrl url = url("poapersonal").addQueryParameter("memberid", memberId)
                .addQueryParameter("page", String.valueOf(page)).addQueryParameter("pagesize", String.valueOf(pageSize))
                .addQueryParameter("accountid", accountId).addQueryParameter("categoryid", categoryId).build();
        return send("poapersonal", new Request.Builder().url(url).build(), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAConsultList(int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        HttpUrl url = url("poaconsult").addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pagesize", String.valueOf(pageSize)).build();
        return send("poaconsult", new Request.Builder().url(url).build(), cls, subscriber);
    }

    /** The article (or question) of a content id, with its title and text. */
    public <T> OpenCmsClient requestArticle(String contentId, Class<T> cls, CmsSubscriber<T> subscriber) {
        HttpUrl url = url("article").addQueryParameter("contentid", contentId).build();
        return send("article", new Request.Builder().url(url).build(), cls, subscriber);
    }

    public <T> OpenCmsClient requestLogin(String userName, String password, Class<T> cls, CmsSubscriber<T> subscriber) {
        FormBody body = new FormBody.Builder().add("username", userName).add("password", password).build();
        return send("login", new Request.Builder().url(url("login").build()).post(body).build(), cls, subscriber);
    }

    /** Sends a citizen's question for the member. */
    public <T> OpenCmsClient requestAddConsult(String memberId, String title, Class<T> cls, CmsSubscriber<T> subscriber) {
        // A null member id is sent as an empty field rather than handed to FormBody.
        FormBody body = new FormBody.Builder().add("memberid", memberId == null ? "" : memberId).add("title", title).build();
        return send("consultadd", new Request.Builder().url(url("consultadd").build()).post(body).build(), cls, subscriber);
    }

    private HttpUrl.Builder url(String module) {
        // Appends the module as one path segment after the base address's path.
        return baseUrl.newBuilder().addPathSegment(module);
    }

    /**
     * Each caller passes the same string as its path segment, and a new module also needs a field
     * of that name in BaseResultEntity.Data.
     */
    private <T> OpenCmsClient send(String module, final Request request, Class<T> cls, CmsSubscriber<T> subscriber) {
        return new OpenCmsClient(Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                // The call blocks on the I/O thread; an IOException thrown here reaches
                // CmsSubscriber.onError and from there onFailure, with its message.
                return client.newCall(request).execute().body();
            }
        }).map(new ParseEntityFunc<>(module, cls)).subscribeOn(Schedulers.io()).observeOn(mainThread)
                .subscribe(subscriber));
    }
}
