package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import org.json.JSONObject;

class InfoItemClickListener implements View.OnClickListener {
    final MorePageFragment fragment;
    final JSONObject page;
    final String callerType;
    final TextView titleView;

    InfoItemClickListener(MorePageFragment fragment, JSONObject page, String callerType, TextView titleView) {
        this.fragment = fragment;
        this.page = page;
        this.callerType = callerType;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        try {
            String title = titleView.getText().toString();
            CrashLogger.log("MorPg-" + callerType + "-item-setOnClickListener-" + title);
            fragment.trackPageClick(title);
            if (fragment.getString(R.string.customtabview).equals(view.getTag())) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(fragment.cacheManager.getHeaderBgColor());
                builder.setShowTitle(true);
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.back_arrow));
                builder.enableUrlBarHiding();
                builder.build().launchUrl(fragment.activity, Uri.parse(page.getString("url")));
            } else {
                JSONObject featureDetails = new JSONObject();
                featureDetails.put("feature_name", title);
                featureDetails.put("container_id", "7");
                featureDetails.put("elements_json", page);
                Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
                intent.putExtra("feature_details", featureDetails.toString());
                fragment.startActivity(intent);
            }
            fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
            new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", InfoItemClickListener.class.getSimpleName()).execute();
        }
    }
}
