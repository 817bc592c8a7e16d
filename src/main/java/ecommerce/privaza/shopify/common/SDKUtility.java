/*
 * Process-wide holder for session state that several screens read: the signed-in customer and
 * access token, the GraphQL client, the current checkout, a local discount and a shop. The
 * customer, token and client are static fields, while the checkout, discount and shop live on a
 * lazily created singleton. initializeBuyClient restores the customer and token saved as JSON in
 * SharedPreferences and then builds the client. getOrderDetailsFromCheckOut turns the stored
 * checkout and discount into a Bundle of order rows for display, and also hands those rows to
 * CartManager.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import buy.graph.client.GraphClient;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import com.google.gson.Gson;

import ecommerce388.android.app.R;
import app.model.Checkout;
import app.net.store.client.model.Customer;
import app.model.LocalDiscount;
import app.commerce.client.data.model.Publication;

import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import privaza.android.baselib.model.OrderDetailsItemModel;

public class SDKUtility {
    /**
     * Stays null until initializeBuyClient builds it successfully. If building throws, the
     * exception is swallowed and the field keeps its previous value.
     */
    private static GraphClient graphClient;
    private static Customer customer;
    private static Customer.CustomerName customerAccessToken;
    /**
     * Holds the application context captured by the first getInstance call. It is used for
     * preferences, string resources and the cache directory.
     */
    private static Context myContext;
    public static final int ERROR_TYPE_DEFAULT = -4000;
    private static SDKUtility instance;
    /**
     * Source data for getOrderDetailsFromCheckOut. When it is null, that method returns an empty
     * Bundle.
     */
    private Checkout checkoutNew;
    public static List<Checkout.CheckoutLineItem> CartLineItemList;
    private Publication shop;

    private LocalDiscount localDiscount;


    private SDKUtility() {

    }

    /**
     * Only the first call creates the instance and stores a context. Later calls ignore their
     * context argument, and none of this is synchronized.
     */
    public static SDKUtility getInstance(Context context) {
        if (instance == null) {
            myContext = context.getApplicationContext();
            instance = new SDKUtility();
        }
        return instance;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static Customer.CustomerName getCustomerAccessToken() {
        return customerAccessToken;
    }

    public static void setCustomer(Customer customer) {
        SDKUtility.customer = customer;
    }

    public static void setCustomerAccessToken(Customer.CustomerName customerAccessToken) {
        SDKUtility.customerAccessToken = customerAccessToken;
    }

    public static GraphClient graphClient() {
        return graphClient;
    }

    /**
     * The customer data is only restored when a token string is saved. A saved customer without a
     * saved token is therefore ignored. Values already in memory are never overwritten.
     */
    public void initializeBuyClient() {
        Utility u = Utility.getInstance(myContext);
        String domain = u.getShop_url();
        u.getApp_api_key();
        SharedPreferences prefs;
        Gson gson = new Gson();
        prefs = myContext.getSharedPreferences("user_new_basic_details",
                Context.MODE_PRIVATE);
        // "" is the default, and TextUtils.isEmpty treats it the same as an absent key.
        String jsonToken = prefs.getString("CUSTOMERNEWTOKEN","");
        if(!TextUtils.isEmpty(jsonToken)){
            if(getCustomerAccessToken()==null) {
                String customerAccessToken = jsonToken;
                Customer.CustomerName customerResponse = gson.fromJson(customerAccessToken, Customer.CustomerName.class);
                setCustomerAccessToken(customerResponse);
            }
            if(getCustomer()==null) {
                String jsonCustomer = prefs.getString("CUSTOMERNEWOBJECT","");
                if(!TextUtils.isEmpty(jsonCustomer)){
                    Customer customerResponse = gson.fromJson(jsonCustomer, Customer.class);
                    setCustomer(customerResponse);
                }
            }
        }

        try {
            OkHttpClient httpClient1 = okHttpClient();

            // The domain and SDK key come from Utility. The builder lambdas return Unit.INSTANCE
            // because they implement Kotlin function types.
            graphClient = GraphClient.Companion.build(myContext,
                    domain,
                    u.get_Sdk_api_key(),
                    builder -> {
                        builder.httpClient(httpClient1);
                        // Responses are cached in the app cache directory, capped at 10 × 1024 ×
                        // 1024 = 10,485,760 bytes.
                        builder.httpCache(myContext.getCacheDir(), cache -> {
                            cache.maxSizeBytes(10 * 1024 * 1024L);
                             return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });

        } catch (Exception e) {
        }
    }

    /**
     * A default OkHttp client, passed to GraphClient as its HTTP transport.
     */
    private static OkHttpClient okHttpClient() {
        // default certificate and hostname verification
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return builder.build();
    }

    public Checkout getCheckoutNew() {
        return checkoutNew;
    }

    public void setCheckoutNew(Checkout checkout) {
        this.checkoutNew = checkout;
    }

    public void clearCheckOut() {
        this.checkoutNew = null;
    }


    public LocalDiscount getLocalDiscount() {
        return localDiscount;
    }

    public void setLocalDiscount(LocalDiscount localDiscount) {
        this.localDiscount = localDiscount;
    }

    /**
     * Clears the in-memory customer and token only. The SharedPreferences copies stay, so a later
     * initializeBuyClient would restore them.
     */
    public void clearCustomer(){
        customer = null;
        customerAccessToken = null;
    }

    /**
     * Rows are added in a fixed order: order total, shipping, each gift card, discount coupon,
     * then tax. Rows with isAdd false are deductions. Any exception is reported through
     * ErrorReportTask, and the Bundle filled up to that point is still returned.
     */
    public Bundle getOrderDetailsFromCheckOut(){
        float totalAmount;
        Bundle bundle = new Bundle();
        try {
            Checkout checkout = getCheckoutNew();
            Gson gson = new Gson();
            if (checkout != null) {

                LocalDiscount localDiscount = getLocalDiscount();
                ArrayList<OrderDetailsItemModel> orderDetailsItemModels = new ArrayList<>();
                if(checkout.shippingAddress!=null) {
                    String json = gson.toJson(checkout.shippingAddress);
                    bundle.putString(myContext.getString(R.string.address_model), json);

                }

                // totalPrice only decides whether the total row exists. Its amount is parsed from
                // subtotalPrice via String.valueOf, so a null subtotal becomes "null" and throws
                // into the catch.
                if(checkout.totalPrice!=null) {
                    //add Total And Total Discount Amount.
                    OrderDetailsItemModel orderItem = new OrderDetailsItemModel();
                    orderItem.setName(myContext.getString(R.string.order_total));
                    totalAmount = Float.parseFloat(String.valueOf(checkout.subtotalPrice));

                    // Example: subtotal 90.0 with an enabled, applicable coupon of "10" gives a
                    // row amount of 100.0. The same coupon is listed as a separate deduction row
                    // further down.
                    if(localDiscount!=null && !TextUtils.isEmpty(localDiscount.code) && localDiscount.enabled) {
                        float couponDiscountAmount = Float.parseFloat(localDiscount.amount);
                        boolean isApplicable = localDiscount.isApplicable();
                        // if the discount is applicable, add the discount amount back to the total
                        if (isApplicable)
                            totalAmount = totalAmount + couponDiscountAmount;
                    }
                    orderItem.setAmount(totalAmount);
                    orderItem.setIsAdd(true);
                    orderDetailsItemModels.add(orderItem);
                }

                // The amount is parsed from the string form of the rate's price.
                if (checkout.shippingRate != null) {
                    Checkout.ShippingRate paymentDetails = checkout.shippingRate;
                    if (paymentDetails != null) {
                        float shipping_price = 0;
                        if(paymentDetails != null){
                            shipping_price =  Float.parseFloat(String.valueOf(paymentDetails.price));
                        }
                        // A price of 0 still produces a shipping row; only negative prices are
                        // skipped.
                        if (shipping_price > -1) {
                            OrderDetailsItemModel orderItem = new OrderDetailsItemModel();
                            orderItem.setId(myContext.getString(R.string.tag_shipping_rate));
                            orderItem.setName(myContext.getString(R.string.title_shipping_charge));
                            orderItem.setAmount(shipping_price);
                            orderItem.setIsAdd(true);
                            orderDetailsItemModels.add(orderItem);
                        }
                    }
                }

                // Each non-null card becomes its own deduction row. Null entries are skipped.
                if (checkout.giftCards != null ) {
                    List<Checkout.GiftCard> giftCards = new ArrayList<>();
                    giftCards = checkout.giftCards;
                    if(giftCards.size() > 0){
                        for(int i=0; i < giftCards.size(); i++){
                            Checkout.GiftCard giftCard = giftCards.get(i);
                            if(giftCard != null){
                                String json = gson.toJson(giftCard);
                                OrderDetailsItemModel orderItem = new OrderDetailsItemModel();
                                orderItem.setId(myContext.getString(R.string.tag_gift_card));
                                // The row's name holds the card serialized as JSON rather than a
                                // display label, and the id tag marks the row as a gift card.
                                orderItem.setName(json);
                                orderItem.setIsAdd(false);
                                orderItem.setAmount(giftCard.balance.floatValue());
                                orderDetailsItemModels.add(orderItem);
                            }
                        }
                    }
                }


                // These are the same four conditions used in the total row. So whenever the coupon
                // is added into the total, it is also listed here as a deduction of the same
                // parsed amount.
                if(localDiscount!=null && !TextUtils.isEmpty(localDiscount.code) && localDiscount.enabled && localDiscount.isApplicable()){
                    String json = gson.toJson(localDiscount);
                    OrderDetailsItemModel orderItem = new OrderDetailsItemModel();
                    orderItem.setId(myContext.getString(R.string.tag_discount_coupon));
                    orderItem.setName(json);
                    orderItem.setIsAdd(false);
                    orderItem.setAmount(Float.parseFloat(localDiscount.amount));
                    orderDetailsItemModels.add(orderItem);
                }

                //Add Tax item.
                if(checkout.taxAmount != null && Float.parseFloat(String.valueOf(checkout.taxAmount)) > 0 && !checkout.taxIncluded) {
                    // The tax row is added only when taxAmount parses to a value above zero and
                    // tax is not already included in the prices.
                    OrderDetailsItemModel orderItem = new OrderDetailsItemModel();
                    orderItem.setName(myContext.getString(R.string.tax_title));
                    orderItem.setAmount(Float.parseFloat(String.valueOf(checkout.taxAmount)));
                    orderItem.setIsAdd(true);
                    orderDetailsItemModels.add(orderItem);
                }
                //add values in our cartmanager
                CartManager.getInstance(myContext).setOrderDetails(orderDetailsItemModels);
                // The same list object was just given to CartManager and is also placed in the
                // Bundle.
                bundle.putParcelableArrayList(myContext.getString(R.string.cart_order_details), orderDetailsItemModels);

                if(checkout.lineItems != null){
                    List<Checkout.CheckoutLineItem> checkoutLineItems = checkout.lineItems;
                    // The cast requires the runtime list to be Serializable. If it is not, the
                    // ClassCastException is caught below.
                    bundle.putSerializable(myContext.getString(R.string.line_item_model),
                            (Serializable) checkoutLineItems);
                    // Sums the quantities of all line items. For example, quantities 2 and 3 give
                    // "5", which is stored as a string.
                    int total_quantity = 0;
                    for(int i=0; i<checkoutLineItems.size(); i++){
                        Checkout.CheckoutLineItem item = checkoutLineItems.get(i);
                        total_quantity = total_quantity + item.quantity;
                    }
                    bundle.putString(myContext.getString(R.string.total_quantity),
                            String.valueOf(total_quantity));
                }

                // paymentDue is stored under the total_price key only when it is non-empty.
                if(!TextUtils.isEmpty(checkout.paymentDue)){
                    bundle.putString(myContext.getString(R.string.total_price), checkout.paymentDue);
                }


            }

        } catch (Exception e) {
            // The report is built with the client app id from AppConfig and the class name as its
            // source.
            ErrorReportTask errorReportTask = new ErrorReportTask(myContext,  e,
                    AppConfig.clientBasicInfo.getApp_id(), "",
                    SDKUtility.class.getSimpleName());
            errorReportTask.execute();

        }

        return bundle;
    }

    public Publication getShop() {
        return shop;
    }

    public void setShop(Publication shop) {
        this.shop = shop;
    }
}
