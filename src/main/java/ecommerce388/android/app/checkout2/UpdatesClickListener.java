package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import org.json.JSONArray;

/**
 * Applies content updates to the more page when the updates notice is tapped. For each pending
 * flag in CartManager, it rebuilds the info pages from the JSON response stored under its key,
 * then clears that flag. Finally it hides the updates notice.
 */
class UpdatesClickListener implements View.OnClickListener {

    final MorePageFragment fragment;

    UpdatesClickListener(MorePageFragment morePageFragment) {
        this.fragment = morePageFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log("MorPg-new_updates_available_click-setOnClickListener");
            if (CartManager.pendingInfoPages != null) {
                // An empty or invalid stored response makes the JSONArray constructor throw; the
                // flag then stays set, later steps are skipped and the notice stays visible.
                this.fragment.initInfoPages(new JSONArray(this.fragment.getString2("PAGE_RESPONSE", "")), this.fragment.getResources().getString(R.string.caller_info));
                CartManager.pendingInfoPages = null;
            }
            if (CartManager.pendingPolicies != null) {
                // Policies are rebuilt with a different caller string than info pages, through the
                // same initInfoPages method.
                this.fragment.initInfoPages(new JSONArray(this.fragment.getString2("POLICIES_RESPONSE", "")), this.fragment.getResources().getString(R.string.caller_more));
                CartManager.pendingPolicies = null;
            }
            this.fragment.updatesAvailableText.setVisibility(View.GONE);
        } catch (Exception e) {
            // The report uses the configured app id with an empty key, unlike the other listeners
            // in this package.
            new ErrorReportTask(this.fragment.getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", UpdatesClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
