package app.net.request;

import c.f.a.u;

import app.net.store.client.callback.RequestHandle;

/*
 * Request handle that holds a started call.
 */
public final class CallHandle implements RequestHandle {

    /**
     * Held only so the handle keeps the started call; nothing here reads it.
     */
    private final u call;

    public CallHandle(final u call) {
        this.call = call;
    }
}
