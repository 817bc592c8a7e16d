/*
 * Opens an order's tracking link in a Custom Tab styled with the session header colour and a
 * back-arrow close icon. A crash breadcrumb with the order number is logged first, and order
 * analytics are sent after the launch.
 */
package ecommerce388.android.app.activities;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import app.net.store.client.model.Customer;

class OrderItemClickListener implements View.OnClickListener {

	final TrackOrderActivity.OrdersAdapter holder;
	final Customer.OrderItem viewHolder;

	OrderItemClickListener(TrackOrderActivity.OrdersAdapter holder, Customer.OrderItem viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View view1) {

		CrashLogger.log("OdrPg-listItemHolder-relative_order_track_order-order-id-#" + viewHolder.orderNumber);
		String link = viewHolder.getTrackingUrl();
		// An order with a null or empty tracking URL gets only the breadcrumb, with no tab opened
		// and no analytics sent.
		if (!TextUtils.isEmpty(link)) {

			Uri uri = Uri.parse(link);
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

			builder.setToolbarColor(holder.activity.userSession.getHeaderBgColor());
			builder.setShowTitle(true);
			builder.setCloseButtonIcon(BitmapFactory.decodeResource(holder.activity.getResources(), R.drawable.back_arrow));
			// The URL bar hides as the page scrolls; the slide transition is applied to the
			// activity after the tab launches.
			builder.enableUrlBarHiding();

			builder.build().launchUrl(holder.activity, uri);
			holder.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
			holder.activity.sendOrderAnalytics(viewHolder);
		}
	}
}
