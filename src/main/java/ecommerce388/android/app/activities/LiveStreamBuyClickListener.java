/*
 * Handles the buy button on a live-stream product card. It checks connectivity, records the tapped
 * product on the activity, and then either starts a one-item buy-now order, asks the user to pick
 * a missing option, or logs a waitlist event. The choice depends on the button's label. Shared
 * state flows through the adapter's activity: its products list, progress dialog and message
 * sending.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class LiveStreamBuyClickListener implements View.OnClickListener {
    final LiveStreamingActivity.ProductAdapter owner;
    final int position;
    final LiveStreamingActivity.ProductAdapter.ProductViewHolder viewHolder;
    final ProductModel product;

    LiveStreamBuyClickListener(LiveStreamingActivity.ProductAdapter owner, int position, LiveStreamingActivity.ProductAdapter.ProductViewHolder viewHolder, ProductModel product) {
        this.owner = owner;
        this.position = position;
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {

        try {

            if (owner.activity.appConfigManager.isConnected()) {

                // The chosen product is stored on the activity before any branching, so it is set
                // even when the waitlist branch or the option prompt runs.
                owner.activity.product = owner.activity.products.get(position);
                // The label is compared case-insensitively with the buy_now string. Any other
                // label, such as a waitlist label, falls through to the event-tracking branch.
                if (viewHolder.buyButton.getText().toString().equalsIgnoreCase(owner.activity.getString(R.string.buy_now))) {

                    ArrayList<Variant> mVariants = product.getVariantList();
                    if (mVariants != null || mVariants.size() == 1) {

                        int index = owner.findSelectedVariantIndex(product);

                        // A result of -1 means no option is left to choose, so the order can go
                        // ahead. Any other value names the option the user still has to pick.
                        if (index == -1) {
                            owner.activity.progressDialog.setMessage(owner.activity.getResources().getString(R.string.please_wait));
                            owner.activity.progressDialog.setCancelable(false);
                            owner.activity.progressDialog.show();
                            // The cart item always has quantity 1, and its variant comes from the
                            // product's selectedVariantId, both as an index and as an id.
                            ShoppingCartItem sci = new ShoppingCartItem();
                            sci.setProduct(product);
                            sci.setQuantity(1);
                            sci.setVariantIndex(owner.activity.findVariantIndex(product, product.selectedVariantId));
                            sci.setVariant_id(product.selectedVariantId);
                            Bundle extras = new Bundle();
                            extras.putString("TAG", owner.activity.getString(R.string.tag_buy_now));
                            extras.putParcelable(owner.activity.getString(R.string.tag_buy_now_model), sci);
                            extras.putBoolean("send_order_details", true);
                            owner.activity.sendMessage(31, extras);

                        } else {
                            String name = "Product";
                            // The index is used only if it falls inside the option list. For
                            // example, index 1 with three options shows that option's name, while
                            // index 5 with two options keeps "Product".
                            if (product.getOptionList().size() > index) {
                                ProductOptions productOptions = product.getOptionList().get(index);
                                name = productOptions.getName();
                            }
                            Toast toast = Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.please_select) + " " + name, Toast.LENGTH_SHORT);
                            // The toast is lifted below the action bar: the material action bar
                            // height in pixels plus 20.
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, owner.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
                            toast.show();
                        }
                    }

                } else {
                    owner.activity.trackEvent("Added To Waitlist");
                }
            } else {
                owner.activity.showToast(owner.activity.getString(R.string.internet_unavailble));
            }

        } catch (Exception e) {
            // Any exception here is sent to the error reporter, tagged with the activity's simple
            // class name, instead of crashing the click.
            new ErrorReportTask(owner.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", owner.activity.getClass().getSimpleName()).execute();
        }

    }
}
