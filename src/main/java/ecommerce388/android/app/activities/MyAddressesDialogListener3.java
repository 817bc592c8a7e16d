/*
 * Handles the dialog button that returns to the cart after a failed checkout. It returns a result
 * intent marked as a checkout failure, adds the validation list when one is present, then closes
 * the address screen with a slide-back animation.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import ecommerce388.android.app.R;

import java.util.ArrayList;

            class MyAddressesDialogListener3 implements DialogInterface.OnClickListener {
        final MyAddressesActivity activity;
        /**
         * A raw list of validation entries; it may be null or empty, in which case no validation
         * extras are added.
         */
        final ArrayList validateList;
            MyAddressesDialogListener3(MyAddressesActivity activity, ArrayList validateList) {
                this.activity = activity;
                this.validateList = validateList;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent backToCart = new Intent();
                backToCart.putExtra(this.activity.getString(R.string.tag_checkout_failure), true);
                // Only a non-empty list adds cartValid set to the string "false" along with the
                // list itself.
                if (this.validateList != null && this.validateList.size() > 0) {
                    backToCart.putExtra(this.activity.getString(R.string.cartValid), "false");
                    backToCart.putExtra(this.activity.getString(R.string.validate_list), this.validateList);
                }
                // The result is RESULT_OK even on failure; the caller tells the two apart by the
                // checkout-failure extra.
                this.activity.setResult(Activity.RESULT_OK, backToCart);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

            }

        }
