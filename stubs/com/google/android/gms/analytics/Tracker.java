// Stand-in for Google Analytics' Tracker: only held as a value by the app.
package com.google.android.gms.analytics;

public class Tracker {
}
