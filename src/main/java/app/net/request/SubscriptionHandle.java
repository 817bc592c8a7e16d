package app.net.request;

import c.f.a.v;

import app.net.store.client.callback.RequestHandle;

/*
 * Request handle that holds a started query call.
 */
public final class SubscriptionHandle implements RequestHandle {

    /**
     * Held only so the handle keeps the started query; nothing here reads it.
     */
    private final v subscription;

    public SubscriptionHandle(final v subscription) {
        this.subscription = subscription;
    }
}
