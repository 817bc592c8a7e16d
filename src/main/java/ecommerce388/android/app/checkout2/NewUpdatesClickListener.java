/*
 * Shows the layouts held back by the updates observer. When updates are pending, it resets to the
 * first section, renders pendingLayouts, refreshes, and then clears the pending state. The banner
 * is hidden on every tap, even when nothing is pending.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

// Handle new updates button click to refresh home screen
class NewUpdatesClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NewUpdatesClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(this.fragment.logTag + "new_updates_available_click-setOnClickListener");
        if (this.fragment.newUpdatesAvailable) {
            this.fragment.currentSection = 0;
            this.fragment.populateRecyclerView(this.fragment.pendingLayouts);
            this.fragment.refreshIfAllLoaded(false);
            // Cleared only after rendering, so a later tap cannot reapply the same layouts.
            this.fragment.pendingLayouts = null;
            this.fragment.newUpdatesAvailable = false;
        }
        this.fragment.updatesAvailable.setVisibility(View.GONE);
    }
}
