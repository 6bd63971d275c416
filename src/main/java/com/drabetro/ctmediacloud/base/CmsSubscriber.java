/*
 * Adapts RxJava's Subscriber to two callbacks: onNext forwards to onSuccess, onError forwards to
 * onFailure, and completion is ignored.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Receives one CMS answer on the main thread: the parsed payload, or the message of what went
 * wrong (the server's error, or a network or parse failure).
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    protected final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Falls back to toString when the throwable has no message, so onFailure never receives
        // null; a bare NullPointerException, for example, yields its class name.
        onFailure(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
