/*
 * Callback interface that is handed a single integer index when something is selected.
 */
package ecommerce388.android.app.analytics;

public interface IntListener {
    void onSelected(int index);
}
