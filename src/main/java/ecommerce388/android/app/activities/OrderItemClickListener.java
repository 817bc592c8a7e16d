package ecommerce388.android.app.activities;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import b.c.a.a_2;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import store.sdk.model.Customer;

class OrderItemClickListener implements View.OnClickListener {

	final TrackOrderActivity.OrdersAdapter holder;
	final Customer.OrderItem viewHolder;

	OrderItemClickListener(TrackOrderActivity.OrdersAdapter holder, Customer.OrderItem viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View view1) {

		CrashLogger.log("OdrPg-listItemHolder-relative_order_track_order-order-id-#" + viewHolder.orderId);
		String link = viewHolder.getTrackingUrl();
		if (!TextUtils.isEmpty(link)) {

			Uri uri = Uri.parse(link);
			a_2.a_3 builder = new a_2.a_3();

			builder.a(holder.activity.appTheme.getThemeColor());
			builder.a(true);
			builder.a(BitmapFactory.decodeResource(holder.activity.getResources(), R.drawable.back_arrow));
			builder.b();

			builder.a().a(holder.activity, uri);
			holder.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
			holder.activity.sendOrderAnalytics(viewHolder);
		}
	}
}
