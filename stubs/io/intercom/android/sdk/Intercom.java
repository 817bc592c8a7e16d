// Stand-in for the Intercom SDK's Intercom: keeps the registered user and the launcher visibility, shows nothing.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static Intercom client;
    private Registration registration;
    private Visibility launcherVisibility;

    private Intercom() {
    }

    public enum Visibility {
        VISIBLE
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void registerUnidentifiedUser() {
        this.registration = null;
    }

    public void logout() {
        this.registration = null;
    }

    public void setLauncherVisibility(Visibility visibility) {
        this.launcherVisibility = visibility;
    }

    public void handlePushMessage() {
    }
}
