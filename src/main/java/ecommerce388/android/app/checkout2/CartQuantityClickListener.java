/*
 * Handles the minus control of a product row in HomeFragment2's product list. It reads the shown
 * quantity and lowers it by one. When the network is available it builds a ShoppingCartItem for
 * the product's first variant and passes it in a Bundle to the fragment's sendRequest with request
 * code 9. The item is tagged as an update while the quantity stays above zero and as a delete at
 * zero. The product is found through the view's tag, an Integer index into the static
 * HomeFragment2.products list.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class CartQuantityClickListener implements View.OnClickListener
{
    final TextView quantityView;
    final HomeFragment2.ProductAdapter outer;

    CartQuantityClickListener(HomeFragment2.ProductAdapter productAdapter, TextView textView)
    {
        outer = productAdapter;
        quantityView = textView;
    }

    @Override
    public void onClick(View view)
    {
        CrashLogger.log("HomPg-product_action_LinearLayout-removeCartLayout");
        try
        {
            // A shown quantity of "0" does nothing, so this control never asks for a negative
            // count.
            if(!quantityView.getText().toString().equals("0"))
            {
                // The row index is stored as the clicked view's tag; a missing tag ends the click.
                Integer productPosition = (Integer) view.getTag();

                if(productPosition!=null)
                {
                    //check internet connectivity
                    if(outer.fragment.networkUtils.isNetworkAvailable())
                    {
                        //Quantity of product
                        int quantity = Integer.parseInt(quantityView.getText().toString());
                        // Example: a shown 3 gives 2 and an update request; a shown 1 gives 0 and
                        // a delete request.
                        quantity = quantity - 1;

                        if(HomeFragment2.products!=null && HomeFragment2.products.size()>0)
                        {
                            ProductModel productModel = HomeFragment2.products.get(productPosition);
                            outer.fragment.progressDialog.setMessage(outer.fragment.getResources().getString(R.string.please_wait));
                            // The dialog is shown here and is not closed anywhere in this
                            // listener.
                            outer.fragment.progressDialog.show();

                            //Prepare item for update
                            final ShoppingCartItem shoppingCartItem4 = new ShoppingCartItem();
                            shoppingCartItem4.setProduct(productModel);
                            shoppingCartItem4.setQuantity(quantity);
                            // The item always uses variant index 0 and the id of the first variant
                            // in the product's list.
                            shoppingCartItem4.setVariantIndex(0);
                            shoppingCartItem4.setVariant_id(((Variant) productModel.getVariantList().get(0)).getVariants_Id());

                            final Bundle bundle = new Bundle();

                            //If quantity > 0, send Tag as update, else as delete
                            if(quantity>0)
                            {
                                bundle.putString("TAG", outer.fragment.getString(R.string.tag_update));
                                // The new quantity goes under "ID" only for updates; delete
                                // bundles carry no quantity.
                                bundle.putInt("ID", quantity);
                            }
                            else
                            {
                                bundle.putString("TAG", outer.fragment.getString(R.string.delete));
                            }

                            bundle.putString(outer.fragment.getString(R.string.tag_analytics_feature_name),
                                    outer.fragment.getString(R.string.tag_analytics_home));
                            bundle.putParcelable(outer.fragment.getString(R.string.cart_item), shoppingCartItem4);
                            // The position is sent one-based, so tag 0 goes out as 1.
                            bundle.putInt("product_position",productPosition+1);

                            //Send request to update
                            outer.fragment.sendRequest(9, bundle);
                        }
                    }else
                    {
                        // When offline, the tap only shows a toast and sends nothing.
                        outer.fragment.showToast(outer.fragment.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        }catch (Exception e)
        {
        }
    }
}
