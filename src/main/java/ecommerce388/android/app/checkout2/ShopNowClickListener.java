/*
 * Handles the shop-now button on the delivery screen, choosing the action from the fragment's
 * cartType. The "secondary" type always finishes the activity. The "drawer" type, and any other
 * value, finish it only when the fragment is the main container; otherwise they write a value
 * under the config_shop_home session key through the host activity.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

class ShopNowClickListener implements android.view.View.OnClickListener {
  final LocalDeliveryFragment target;

  ShopNowClickListener(LocalDeliveryFragment localDeliveryFragment) {
    this.target = localDeliveryFragment;
  }

  @Override
  public void onClick(View view) {
    try {
      CrashLogger.log("CarPg-shopNowButton-setOnClickListener");
      // A null cartType throws at hashCode, and the catch reports it.
      String cartType = this.target.cartType;
      byte option=-1;
      // The hash only narrows the case and equals confirms it, so any other string, including one
      // with a colliding hash, leaves option at -1 and takes the default branch.
      switch(cartType.hashCode()) {
        case -1323763471:
          if(cartType.equals("drawer")) {
            option=1;
          }
          break;
        case -817598092:
          if(cartType.equals("secondary")) {
            option = 0;
          }
      }

      switch(option) {
        case 0:
          this.target.activity.finish();
          break;
        case 1:
          if(this.target.isMainContainer) {
            this.target.activity.finish();
          } else {
            // The drawer type stores its own cartType as the session value, while the default
            // branch stores "change_tab_to_home".
            this.target.hostActivity.setSessionValue(this.target.activity.getString(R.string.config_shop_home), this.target.cartType);
          }
          break;
        default:
          if(!this.target.isMainContainer) {
            this.target.hostActivity.setSessionValue(this.target.activity.getString(R.string.config_shop_home), "change_tab_to_home");
          } else {
            this.target.activity.finish();
          }
          break;
      }
    } catch (Exception e) {
      (new ErrorReportTask(this.target.activity, e, "1080", "YOUR_API_KEY", this.target.getContext().getClass().getSimpleName())).execute(new String[0]);
    }

  }
}
