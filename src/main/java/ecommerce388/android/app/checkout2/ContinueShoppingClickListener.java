package ecommerce388.android.app.checkout2;

import android.view.View;

import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ContinueShoppingClickListener implements View.OnClickListener {
    final CartFragment fragment;

    ContinueShoppingClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log("CarPg-continueShoppingButton-setOnClickListener");
            switch (fragment.cartType) {
                case "secondary":
                    fragment.activity.finish();
                    break;
                case "drawer":
                    if (fragment.inMainContainer) {
                        fragment.activity.finish();
                    } else {
                        fragment.hostActivity.setSessionValue(fragment.activity.getString(R.string.config_shop_home), fragment.cartType);
                    }
                    break;
                default:
                    if (!fragment.inMainContainer) {
                        fragment.hostActivity.setSessionValue(fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    } else {
                        fragment.activity.finish();
                    }
                    break;
            }
        } catch (Exception e) {
            new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
                    ContinueShoppingClickListener.class.getSimpleName()).execute();
        }
    }
}
