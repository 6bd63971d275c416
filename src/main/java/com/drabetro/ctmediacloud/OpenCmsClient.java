/*
 * Wraps the Subscription that send returns; the constructor is package-private, so only code in
 * this package creates one.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

/** A request under way; once cancelled, neither of its subscriber's callbacks runs. */
public class OpenCmsClient {

    private final Subscription subscription;

    OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancel() {
        subscription.unsubscribe();
    }
}
