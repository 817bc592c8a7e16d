/*
 * Retries loading on the product details screen when its dialog button is pressed. It fetches the
 * product details again, shows the loading layout over a transparent background, then fetches the
 * analytics config.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import app.core.ErrorReportTask;

        class ProductDetailsDialogListener2 implements DialogInterface.OnClickListener {
        final ProductDetailsActivity activity;
            ProductDetailsDialogListener2(ProductDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    this.activity.fetchProductDetails();
                    this.activity.loadingLayout.setVisibility(View.VISIBLE);
                    this.activity.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                    this.activity.fetchAnalyticsConfig();
                } catch (Exception e) {
                    // Any exception from these calls goes to an ErrorReportTask with the activity,
                    // the exception, the fixed code "1080" and this class's simple name, started
                    // with an empty argument array.
                    ErrorReportTask report = new ErrorReportTask(this.activity, e,
                            "1080",
                            "YOUR_ERROR_REPORT_KEY",
                            ProductDetailsDialogListener2.class.getSimpleName());
                    report.execute(new String[0]);
                }
            }
        }
