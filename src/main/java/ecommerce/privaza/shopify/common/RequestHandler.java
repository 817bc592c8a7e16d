package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import app.checkout.AddressManager;
import app.checkout.AddressTask;
import app.checkout.BannerLoader;
import app.checkout.CheckoutTask;
import app.checkout.CustomerLoginHandler;
import app.shop.core.net.callback.ApiCallback;
import app.mapping.AppContextHolder;
import app.net.request.ProductByIdFetcher;
import app.net.request.ProductFetcher;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import java.util.ArrayList;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ProductModel;

/****
 * RequestHandler handles incoming requests and replies through the sender's Messenger.
 */
public class RequestHandler implements Config {
    private static RequestHandler requestHandler;
    private static Context mContext;
    private static CartManager appDataHandler;
    private static final String TAG = RequestHandler.class.getSimpleName();

    private RequestHandler() {
    }

    /**
     * Handler for the address related request.
     * It receives the response with a corresponding request type.
     *
     * @param message Contains request type to handle the address related request.
     *                The message content contains either a bundle data with an operation type or a parcelable data address model.
     */
    private void _handleAddressRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            String email = "";
            if (data.containsKey(mContext.getString(R.string.guest_email))) {
                email = data.getString(mContext.getString(R.string.guest_email));
            }

            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.list))) {//list of address
                try {
                    if (TextUtils.isEmpty(email)) {
                        new CustomerLoginHandler(message.what, message.replyTo, mContext, tag, null).login();
                    } else {
                        AddressModel addressModel = new AddressModel();
                        addressModel.setEmail(email);
                        new AddressTask(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    }
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.add))
                    || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.tag_update))
                    || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.delete))) {
                try {
                    if (TextUtils.isEmpty(email)) {
                        AddressModel addressModel = appDataHandler.getAddressModel();
                        new AddressManager(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    } else {
                        AddressModel addressModel = data.getParcelable(mContext.getResources().getString(R.string.address_model));
                        new AddressTask(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    }
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(R.string.config));
                    JSONObject configJson = new JSONObject();
                    configJson.put(mContext.getString(R.string.my_address_edit_avail), true);
                    configJson.put(mContext.getString(R.string.my_address_remove_avail), true);
                    bundle.putString(mContext.getString(R.string.config), configJson.toString());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.countries))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.countries), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.states))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.states), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.cities))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.cities), new ArrayList<String>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            }
        } else {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                message.replyTo.send(msg);
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Handler for the product related requests.
     *
     * @param message Contains request type and related data that is required to process the request.
     */
    private void _handleAllProductRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            try {
                ProductModel productModel = data.getParcelable(mContext.getString(R.string.list));
                final int messenger_id = message.what;
                final Messenger mMessenger = message.replyTo;

                if (!TextUtils.isEmpty(productModel.getProduct_id())) {
                    new ProductByIdFetcher(AppContextHolder.getAppContext(), SDKUtility.graphClient(), mContext).fetchProduct(productModel.getProduct_id(), new ApiCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel node) {
                            try {
                                boolean showOutOfStockProducts= Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), node);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {

                            }

                        }
                    });
                } else {
                    new ProductFetcher(AppContextHolder.getAppContext(), SDKUtility.graphClient(), mContext).fetchProduct(productModel.getProductHandle(), new ApiCallback<ProductModel>() {

                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel node) {
                            try {
                                boolean showOutOfStockProducts= Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), node);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        } else {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msg.setData(b);
                message.replyTo.send(msg);
            } catch (Exception ex) {
                try {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                } catch (Exception reportEx) {
                    new ErrorReportTask(mContext, reportEx, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            }
        }
    }

    /**
     * Handler for the banner image fetching.
     *
     * @param message Contains request type and related data that is required to process the request.
     */
    private void _handleBannerDataRequest(Message message) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), 0);
        boolean show_home_promo = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_promo_images_on_home), true);
        boolean show_home_banner = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_banner_images_on_home), true);
        if (show_home_promo || show_home_banner) {
            new BannerLoader(message.what, message.replyTo, mContext).subscribeBanners();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putBoolean("SHOW", false);

            Message msg = Message.obtain(null, message.what);
            msg.setData(bundle);
            Message msg1 = Message.obtain(null, 3);
            msg1.setData(bundle);
            try {
                message.replyTo.send(msg);
                message.replyTo.send(msg1);
            } catch (RemoteException e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }

        }
    }

    /**
     * Handler to add card details.
     *
     * @param message - message contains data about card.
     */
    private void _handleCardDetailsRequest(Message message) {
        Bundle data = message.getData();
        if (data != null) {
            if (data.getString("TAG").equalsIgnoreCase(mContext.getString(R.string.add))) {
                CheckoutTask checkoutTask = new CheckoutTask(message.what, message.replyTo, mContext, data, null, null);
                checkoutTask.fetchCheckout();
            }
        }
    }

    //reads the out of stock variant ids; nothing is removed from the cart.
    private void _handleCartOutOfStockRequest(Message message) {
        try {
            Bundle bundle = message.getData();
            bundle.getStringArrayList(mContext.getString(R.string.list));

        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

}
