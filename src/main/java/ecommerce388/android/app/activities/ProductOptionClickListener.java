/*
 * Click handler for an option value button on a live streaming product card. It records the chosen
 * value in the product's selected option list, then asks the adapter to rebuild the option views,
 * find the selected variant, and refresh the image and the price.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import privaza.android.baselib.model.ProductModel;

class ProductOptionClickListener implements View.OnClickListener {
    final LiveStreamingActivity.ProductAdapter adapter;
    final int productIndex;
    final ProductModel productModel;
    final ImageView ivImage;
    final TextView titleView;
    final LinearLayout optionsLayout;
    final TextView priceView;
    final TextView discountView;

    ProductOptionClickListener(LiveStreamingActivity.ProductAdapter productadapter, int i, ProductModel productmodel, ImageView imageview, TextView textview, LinearLayout linearlayout, TextView textview1, TextView textview2) {
        adapter = productadapter;
        productIndex = i;
        productModel = productmodel;
        ivImage = imageview;
        titleView = textview;
        optionsLayout = linearlayout;
        priceView = textview1;
        discountView = textview2;
    }

    public void onClick(View view) {
        int i;
        // Reset the selection of this option and of every option after it
        for(i = productIndex; i < productModel.selected_option_list.length; i++) {
            productModel.selected_option_list[i] = "";
        }

        // The clicked view's tag must be a String holding the option value, or this cast throws.
        productModel.selected_option_list[productIndex] = (String)view.getTag();
        adapter.bindOptionViews(productModel, ivImage, titleView, optionsLayout, false, priceView, discountView);
        adapter.findSelectedVariantIndex(productModel);
        adapter.updateVariantImage(productModel, ivImage);
        adapter.bindVariantPrice(productModel, titleView, priceView, discountView);
    }
}
