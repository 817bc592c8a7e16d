/*
 * Starts checkout from the address and shipping fragment. When online and addressLocked is set, it
 * takes the checkout hook's JSON and merges in customer details built from the fragment's address
 * and guest email. It then adds the screen, the event and the cart, wraps all of this in a feature
 * description and launches the container activity with request code 401. Without that hook it only
 * logs a summary-page event; offline it shows a toast.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.ShopManager;
import app.core.CartManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.model.ShoppingCartItem;

class CheckoutClickListener implements android.view.View.OnClickListener {
    final AddressShippingCheckoutFragment fragment;

    CheckoutClickListener(AddressShippingCheckoutFragment addressshippingcheckoutfragment) {
        fragment = addressshippingcheckoutfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.networkUtils.isConnected()) {
            // When addressLocked is false the tap does nothing. ShippingRateSelectListener clears
            // it when a different rate is chosen.
            if (fragment.addressLocked) {
                if (fragment.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                    try {
                        // The hook value is a JSON string that forms the base of elements_json.
                        // Customer-detail keys overwrite hook keys of the same name. A parse
                        // failure here skips the launch silently.
                        JSONObject elements = new JSONObject((String) fragment.hooks.get("setCheckoutBehaviourWithAddress"));
                        ShopManager shopManager = ShopManager.getInstance();
                        JSONObject jsonobject = shopManager.buildCustomerDetailsWithEmail(fragment.activity.getApplicationContext(), fragment.address, fragment.guestEmail);
                        Iterator<String> iterator = jsonobject.keys();
                        while (iterator.hasNext()) {
                            // A key that fails to copy is skipped so the remaining keys still
                            // merge.
                            try {
                                String s = iterator.next();
                                elements.put(s, jsonobject.get(s));
                            } catch (Exception exception) {
                            }
                        }

                        CartManager cartManager = CartManager.getInstance(fragment.activity.getApplicationContext());
                        ArrayList<ShoppingCartItem> items = new ArrayList<>();
                        // Buy-now sends a one-item list holding only that item; otherwise the list
                        // is replaced by the cart manager's items.
                        if (fragment.fromBuyNow)
                            items.add(cartManager.getBuyNowItem());
                        else
                            items = cartManager.getCartItems();
                        // If one put fails, the later puts are skipped, but the container is still
                        // launched.
                        try {
                            elements.put("screen", "checkout");
                            elements.put("event", "onload");
                            elements.put("cart", shopManager.buildCartJson(fragment.activity.getApplicationContext(), items, fragment.integrations));
                        } catch (Exception exception) {
                        }
                        ShopManager paramsManager = new ShopManager();
                        JSONObject featureDetails = new JSONObject();
                        featureDetails.put("feature_name", fragment.getString(R.string.title_checkout));
                        featureDetails.put("container_id", "4");
                        featureDetails.put("app_details", paramsManager.getBaseParams(fragment.activity));
                        new JSONObject();
                        featureDetails.put("elements_json", elements);
                        // The container receives everything as one string extra, so elements is
                        // serialized inside feature_details.
                        Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", featureDetails.toString());
                        // It is started from the fragment, so the result for code 401 comes back
                        // to the fragment's onActivityResult.
                        fragment.startActivityForResult(intent, 401);
                    } catch (Exception exception) {
                    }
                } else {
                    fragment.host.logEvent("checkout_summary_page", new Bundle());
                }
            }
        } else {
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
