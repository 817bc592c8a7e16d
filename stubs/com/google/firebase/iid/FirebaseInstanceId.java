// Stand-in for Firebase Instance ID: the push token is the system property "firebase.instanceid.token" (null when unset).
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return System.getProperty("firebase.instanceid.token");
    }
}
