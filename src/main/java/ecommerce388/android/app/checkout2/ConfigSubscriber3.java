/*
 * Applies the cart's configuration to the cart fragment once it is emitted. Each emitted config
 * first refreshes the cart items, then reads the options object for coupon and gift card flags and
 * restricted action ids, and then fills the bottom, footer and top integration lists, each with
 * its own container. A config field that is null leaves that part of the fragment untouched, while
 * an empty list hides its container. All of this is skipped when the fragment is no longer added,
 * and errors and completion are ignored.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber3 extends DisposableObserver<ConfigModel> {
    final CartFragment fragment;

    ConfigSubscriber3(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // Starts as an empty object so the title check for bottom integrations works even when the
        // config carries no options object.
        JSONObject jsonObject = new JSONObject();
        // getString and the fragment's views need an attached fragment, so a config that arrives
        // after detaching is dropped.
        if (fragment.isAdded()) {
            fragment.refreshCartItems();

            if (configModel.object3 != null) {
                try {
                    // If the options value is not a JSONObject, the cast fails and an empty object
                    // is used, which leaves both flags false.
                    jsonObject = (JSONObject) configModel.object3;
                } catch (Exception e) {
                    jsonObject = new JSONObject();
                }
                boolean showCoupon = false;
                boolean showGiftcard = false;
                try {
                    // A missing key gives false; if the coupon value is not a boolean, the
                    // exception also skips the gift card read, leaving it false.
                    showCoupon = jsonObject.has(fragment.getString(R.string.has_discount_coupon)) ? jsonObject.getBoolean(fragment.getString(R.string.has_discount_coupon)) : false;
                    showGiftcard = jsonObject.has(fragment.getString(R.string.has_gift_card)) ? jsonObject.getBoolean(fragment.getString(R.string.has_gift_card)) : false;
                } catch (Exception e) {
                }
                try {
                    // The discount section appears when either offer is on, and the divider is
                    // hidden whenever one of them is off, so it stays untouched only when both are
                    // shown.
                    if (showCoupon || showGiftcard) {
                        RelativeLayout summary_discount_relativeLayout = (RelativeLayout) fragment.footerView.findViewById(R.id.summary_discount_relativeLayout);
                        TextView offers_divider = (TextView) fragment.footerView.findViewById(R.id.offers_divider);
                        summary_discount_relativeLayout.setVisibility(View.VISIBLE);
                        // Called before the two layouts are shown or hidden below.
                        fragment.updateCouponView();
                        if (showGiftcard){
                            fragment.giftCardLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            fragment.giftCardLayout.setVisibility(View.GONE);
                            offers_divider.setVisibility(View.GONE);
                        }
                        if (showCoupon) {
                            fragment.couponLayout.setVisibility(View.VISIBLE);
                        }else {
                            fragment.couponLayout.setVisibility(View.GONE);
                            offers_divider.setVisibility(View.GONE);
                        }

                    }
                   // The ids are read as a string and parsed again as a JSON array; the fragment's
                   // list is replaced only by a non-empty array, so an empty array keeps any
                   // earlier ids.
                   if(jsonObject.has("restricted_action_ids")) {
                        String restrictedJson = jsonObject.getString("restricted_action_ids");
                        JSONArray jsonArray = new JSONArray(restrictedJson);
                        if(jsonArray.length()>0)
                        {
                            fragment.blockingIntegrationIds = new ArrayList<>();

                            for(int i = 0; i<jsonArray.length(); i++) {
                                fragment.blockingIntegrationIds.add(jsonArray.getString(i));
                            }
                        }
                   }
                } catch (Exception ignore) {
                }
            }
            if (configModel.object2 != null) {
                fragment.integrations = (ArrayList) configModel.object2;
                if (fragment.integrations != null && fragment.integrations.size() > 0) {
                    // The title comes from the options object read above, so it appears only when
                    // both integrations and a title key exist.
                    if(jsonObject.has(fragment.getString(R.string.title))) {
                        try {
                            fragment.integrationDetailsText.setText(jsonObject.getString(fragment.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.integrationDetailsText.setVisibility(View.VISIBLE);
                    }
                    fragment.bottomIntegrationsContainer.setVisibility(View.VISIBLE);
                    fragment.renderBottomIntegrations();
                } else
                    fragment.bottomIntegrationsContainer.setVisibility(View.GONE);
            }
            // Footer integrations use the same rule as the bottom ones: render and show when
            // non-empty, hide when empty.
            if (configModel.object1 != null) {
                fragment.footerIntegrations = (ArrayList) configModel.object1;
                if (fragment.footerIntegrations != null && fragment.footerIntegrations.size() > 0) {
                    fragment.footerIntegrationsContainer.setVisibility(View.VISIBLE);
                    fragment.renderFooterIntegrations();
                } else
                    fragment.footerIntegrationsContainer.setVisibility(View.GONE);
            }
            // Top integrations follow the same show, hide and render rule.
            if (configModel.object4 != null) {
                fragment.topIntegrations = (ArrayList) configModel.object4;
                if (fragment.topIntegrations != null && fragment.topIntegrations.size() > 0) {
                    fragment.topIntegrationsContainer.setVisibility(View.VISIBLE);
                    fragment.renderTopIntegrations();
                } else
                    fragment.topIntegrationsContainer.setVisibility(View.GONE);
            }
        }
    }


}
