/*
 * Result callback for the product page's add-to-cart flow. On acceptance it checks the activity's
 * cart validation again, then uses findVariantIndex: -1 means the item can be added, and any other
 * value is used as an index into productOptions to name the option the user must still pick. When
 * adding, a selected_variant id set under the product object of addToCartBehaviour takes over: a
 * ShoppingCartItem is built from that configured product and sent in a Bundle through sendMessage.
 * Without such an id it falls back to the activity's own addToCart. On rejection it hides the
 * loader and shows a failure popup.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import app.callback.ObjectCallback;
import app.parser.ProductModelParser;

class ProductAddToCartCallback implements ObjectCallback 
{
    /**
     * Outer click handler; every piece of state read here comes from its activity.
     */
    final ProductDetailsActivity.AddToCartClickListener handler;

    ProductAddToCartCallback( ProductDetailsActivity.AddToCartClickListener handler )
    {
        this.handler = handler;
    }

    @Override
    public void onAccepted(Object result) {
        // If anything in this block throws, the catch discards the exception, so the user sees
        // neither an added item nor a prompt.
        try{
            // When validateCart returns false, the method ends with no message of its own.
            if (handler.activity.validateCart()) {
                final int position = handler.activity.findVariantIndex();

                // -1 means no option is missing; for example, a return of 1 skips adding and names
                // productOptions[1] in the toast below.
                if (position == -1) {
                    String productConfig = "product";
                    String variantId = "";
                    // The id is read only when addToCartBehaviour exists, its product entry is
                    // non-null and that entry has a non-null selected_variant; if any level is
                    // missing, variantId stays empty.
                    if (handler.activity.addToCartBehaviour != null) {
                        if (!handler.activity.addToCartBehaviour.isNull(productConfig)) {
                            JSONObject productObj = handler.activity.addToCartBehaviour.getJSONObject(productConfig);
                            String selectedVariant = "selected_variant";
                            if (!productObj.isNull(selectedVariant)) {
                                variantId = productObj.getString(selectedVariant);
                            }
                        }
                    }

                    // With no configured id, the normal path runs: addToCart with the chosen
                    // quantity and both flags false.
                    if (TextUtils.isEmpty(variantId)) {
                        handler.activity.addToCart(handler.activity.quantity, false, false);
                    } else {
                        // The override path builds the item from the product object in the config,
                        // not from activity.product, so the id is looked up in that parsed
                        // product's variant list.
                        JSONObject productObject = handler.activity.addToCartBehaviour.getJSONObject(productConfig);
                      ProductModelParser parser= new ProductModelParser(handler.activity.context);
                        Utility utility= Utility.getInstance(handler.activity.context);

                        ProductModel selectedProduct = parser.parseProduct(productObject,"",false);
                      Variant variant = utility.getVariantByVariantId(variantId, selectedProduct.getVariantList());


                        ShoppingCartItem shoppingcartItems = new ShoppingCartItem();
                        shoppingcartItems.setProduct(selectedProduct);
                        shoppingcartItems.setQuantity(handler.activity.quantity);
                        // The matched variant's position becomes the item's variant index, stored
                        // next to the raw id.
                        shoppingcartItems.setVariantIndex(variant.getPosition());
                        shoppingcartItems.setVariant_id(variantId);
                        // Custom attributes are attached only when at least one exists.
                        if (handler.activity.customAttributes.size() > 0) {
                            shoppingcartItems.setCustomAttributes(handler.activity.customAttributes);
                        }

                        Bundle data = new Bundle();
                        data.putString("TAG", handler.activity.getString(R.string.add));
                        // SOURCE PAGE falls back to the product-details analytics tag when
                        // sourcePage is empty; SOURCE is added only when non-empty.
                        if (TextUtils.isEmpty(handler.activity.sourcePage)) {
                            data.putString("SOURCE PAGE", handler.activity.getString(R.string.tag_analytics_pdp));
                        } else {
                            data.putString("SOURCE PAGE", handler.activity.sourcePage);
                        }

                        if (!TextUtils.isEmpty(handler.activity.source)) {
                            data.putString("SOURCE", handler.activity.source);
                        }

                        // The item is a Parcelable under the cart_item string key, so whatever
                        // handles message 9 must read that same key.
                        data.putParcelable(handler.activity.getString(R.string.cart_item), shoppingcartItems);
                        handler.activity.sendMessage(9, data);
                    }
                } else {
                    // Default label for when position is past the end of productOptions, so the
                    // toast reads the please_select text followed by Product.
                    String value = "Product";
                    if (handler.activity.productOptions.size() > position) {
                        value = ((ProductOptions) handler.activity.productOptions.get(position)).getName();
                    }

                    Toast toast = Toast.makeText(handler.activity.getApplicationContext(), handler.activity.getString(R.string.please_select) + value, Toast.LENGTH_SHORT);
                    // The toast sits at the top centre, shifted down by one default action-bar
                    // height plus 20 pixels.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, handler.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
                    toast.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRejected(Object result) {
        // The default text is cart_valiaton_failed; a String result replaces it, while null or any
        // other type keeps it.
        String str = handler.activity.getString(R.string.cart_valiaton_failed);
        // The loader is hidden before the popup, so the popup is not left under a loading overlay.
        handler.activity.loadingLayout.setVisibility(View.GONE);
        if (result != null && result instanceof String) {
            str = String.valueOf(result);
        }
        handler.activity.showValidationFailedPopup(str);
    }
}
