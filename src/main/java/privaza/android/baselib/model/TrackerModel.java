package privaza.android.baselib.model;

import com.google.android.gms.analytics.k_2;

public class TrackerModel {
    private String tracking_id;
    private String type;
    private k_2 tracker;

    public k_2 getTracker() {
        return tracker;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public void setTracker( k_2 tracker ) {
        this.tracker = tracker;
    }

    public void setTracking_id( String tracking_id ) {
        this.tracking_id = tracking_id;
    }
}
