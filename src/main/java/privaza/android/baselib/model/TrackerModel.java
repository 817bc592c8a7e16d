/*
 * Pairs a tracking id with a Google Analytics Tracker object so callers can keep both together;
 * this class neither creates nor validates either one.
 */
package privaza.android.baselib.model;

import com.google.android.gms.analytics.Tracker;

public class TrackerModel {
    private String tracking_id;
    private String type;
    private Tracker tracker;

    public Tracker getTracker() {
        return tracker;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public void setTracker( Tracker tracker ) {
        this.tracker = tracker;
    }

    public void setTracking_id( String tracking_id ) {
        this.tracking_id = tracking_id;
    }
}
