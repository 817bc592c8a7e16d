package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce388.android.app.R;
import app.product.detail.ProductListLoader;
import shop.cache.ShopDatabase;
import app.parser.ProductModelParser;
import app.renravan.feed.ActivityLogger;
import app.renravan.feed.ProductsByIdLoader;
import app.renravan.feed.RecommendationLoader;
import app.renravan.feed.RecommendationLoader2;
import app.renravan.feed.RecommendationRequest;
import app.renravan.feed.RelatedProductLoader;
import app.renravan.feed.UserAuthenticator;
import app.renravan.feed.UserRegistrar;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import app.network.ConnectivityChecker;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {

    private static Context mContext;

    private void _handleLimeSpotRequest(final Message msg) {

        try {
            final Bundle bundle = msg.getData();
            String requestType = bundle.getString(mContext.getString(R.string.type));
            final Messenger replyTo = msg.replyTo;
            final int what = msg.what;

            switch (requestType) {
                case "AUTHENTICATION":
                    new UserAuthenticator(mContext).requestAuthentication()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case "Users":
                    new UserRegistrar(mContext).registerUser()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "ACTIVTY_LOG":
                    new ActivityLogger(mContext, bundle).sendActivityLog()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "Upsell":
                case "CrossSell":
                case "BoughtTogether":
                case "Related":
                    new ProductsByIdLoader(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        reply.setData(value);
                                        replyTo.send(reply);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "RecentViews":
                    new RelatedProductLoader(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        reply.setData(value);
                                        replyTo.send(reply);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "YouMayLike": {
                    new RecommendationRequest(mContext, bundle, requestType).load()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String sourceScreen = "";
                                        if (value.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))) {
                                            sourceScreen = value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                        }

                                        if (sourceScreen.equals(mContext.getString(R.string.source_screen_home)) || sourceScreen.equals(mContext.getString(R.string.source_screen_plp))) {

                                            String productIdList = value.getString(mContext.getString(R.string.id_list));

                                            if (!TextUtils.isEmpty(productIdList)) {

                                                SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                                boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                                new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                        .loadProducts(productIdList)
                                                        .toObservable()
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                            @Override
                                                            public void onError(Throwable e) {

                                                                try {
                                                                    Message reply = Message.obtain(null, what);

                                                                    ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                    if (value.containsKey("layout_model")) {

                                                                        LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                        ShopDatabase database = new ShopDatabase(mContext);
                                                                        String key = layoutModel.getId();
                                                                        if (TextUtils.isEmpty(key)) {
                                                                            key = String.valueOf(layoutModel.getExtra_details());

                                                                        }

                                                                        // Offline: fall back to the cached products of this layout
                                                                        if (!checker.isOnline()) {
                                                                            ProductModelParser parser = new ProductModelParser(mContext);
                                                                            String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                            if (!TextUtils.isEmpty(jsonData)) {
                                                                                ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                                layoutModel.setProductModel(productModels);
                                                                                if (productModels == null) {
                                                                                    layoutModel.setLimit(0);
                                                                                } else {
                                                                                    int count = productModels.size();
                                                                                    if (layoutModel.getLimit() > count) {
                                                                                        layoutModel.setLimit(count);
                                                                                    }
                                                                                }
                                                                                value.putBoolean("REQUEST_STATUS", true);
                                                                            } else {
                                                                                value.putBoolean("REQUEST_STATUS", false);
                                                                            }

                                                                        } else {
                                                                            database.saveKeyValue((layoutModel.getType() + key), "");
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        if (checker.isOnline()) {
                                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                        } else {
                                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                        }
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }
                                                                    reply.setData(value);
                                                                    replyTo.send(reply);
                                                                } catch (Exception e_) {
                                                                    e_.printStackTrace();
                                                                }

                                                            }

                                                            @Override
                                                            public void onNext(ArrayList<ProductModel> productModels) {

                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    Gson gson = new Gson();
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = String.valueOf(layoutModel.getExtra_details());
                                                                    }
                                                                    // Cache the loaded products for offline use
                                                                    database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                    if (productModels == null || productModels.size() == 0) {
                                                                        layoutModel.setLimit(0);
                                                                    } else {
                                                                        int count = productModels.size();
                                                                        if (layoutModel.getOriginalLimit() > count) {
                                                                            layoutModel.setLimit(count);
                                                                        } else {
                                                                            layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                        }

                                                                    }
                                                                    layoutModel.setProductModel(productModels);
                                                                }

                                                                boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                                value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                                value.putBoolean("products_end", true);
                                                                value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                                try {
                                                                    Message reply = Message.obtain(null, what);
                                                                    reply.setData(value);
                                                                    replyTo.send(reply);
                                                                } catch (Exception e) {
                                                                }

                                                            }

                                                            @Override
                                                            public void onComplete() {

                                                            }
                                                        });

                                            } else {
                                                try {
                                                    Message reply = Message.obtain(null, what);
                                                    ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                    if (value.containsKey("layout_model")) {

                                                        LayoutModel layoutModel = value.getParcelable("layout_model");
                                                        ShopDatabase database = new ShopDatabase(mContext);
                                                        String key = layoutModel.getId();
                                                        if (TextUtils.isEmpty(key)) {
                                                            key = String.valueOf(layoutModel.getExtra_details());

                                                        }

                                                        if (!checker.isOnline()) {
                                                            ProductModelParser parser = new ProductModelParser(mContext);
                                                            String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                            if (!TextUtils.isEmpty(jsonData)) {
                                                                ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                layoutModel.setProductModel(productModels);
                                                                if (productModels == null) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    }
                                                                }
                                                                value.putBoolean("REQUEST_STATUS", true);
                                                            } else {
                                                                value.putBoolean("REQUEST_STATUS", false);
                                                            }

                                                        } else {
                                                            database.saveKeyValue((layoutModel.getType() + key), "");
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        if (checker.isOnline()) {
                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                        } else {
                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                        }
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                    reply.setData(value);
                                                    replyTo.send(reply);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        } else {

                                            Message reply = Message.obtain(null, what);
                                            reply.setData(value);
                                            replyTo.send(reply);

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {

                                        String sourceScreen = "";
                                        if (bundle.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))) {
                                            sourceScreen = bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                        }

                                        if (sourceScreen.equals(mContext.getString(R.string.source_screen_home)) || sourceScreen.equals(mContext.getString(R.string.source_screen_plp))) {
                                            Message reply = Message.obtain(null, what);
                                            ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                            if (bundle.containsKey("layout_model")) {

                                                LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                ShopDatabase database = new ShopDatabase(mContext);
                                                String key = layoutModel.getId();
                                                if (TextUtils.isEmpty(key)) {
                                                    key = String.valueOf(layoutModel.getExtra_details());

                                                }

                                                if (!checker.isOnline()) {
                                                    ProductModelParser parser = new ProductModelParser(mContext);
                                                    String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                    if (!TextUtils.isEmpty(jsonData)) {
                                                        ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                        layoutModel.setProductModel(productModels);
                                                        if (productModels == null) {
                                                            layoutModel.setLimit(0);
                                                        } else {
                                                            int count = productModels.size();
                                                            if (layoutModel.getLimit() > count) {
                                                                layoutModel.setLimit(count);
                                                            }
                                                        }
                                                        bundle.putBoolean("REQUEST_STATUS", true);
                                                    } else {
                                                        bundle.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    database.saveKeyValue((layoutModel.getType() + key), "");
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                if (checker.isOnline()) {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                } else {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                }
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                            reply.setData(bundle);
                                            replyTo.send(reply);

                                        } else {

                                            Message reply = Message.obtain(null, what);
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                            reply.setData(bundle);
                                            replyTo.send(reply);
                                        }

                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                }
                break;
                case "NewArrival":
                    new RecommendationLoader(mContext, bundle, requestType).fetchRecommendations()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String productIdList = value.getString(mContext.getString(R.string.id_list));

                                        if (!TextUtils.isEmpty(productIdList)) {

                                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                            boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                            new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                    .loadProducts(productIdList)
                                                    .toObservable()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                        @Override
                                                        public void onError(Throwable e) {

                                                            try {
                                                                Message reply = Message.obtain(null, what);

                                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = String.valueOf(layoutModel.getExtra_details());

                                                                    }

                                                                    if (!checker.isOnline()) {
                                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                            layoutModel.setProductModel(productModels);
                                                                            if (productModels == null) {
                                                                                layoutModel.setLimit(0);
                                                                            } else {
                                                                                int count = productModels.size();
                                                                                if (layoutModel.getLimit() > count) {
                                                                                    layoutModel.setLimit(count);
                                                                                }
                                                                            }
                                                                            value.putBoolean("REQUEST_STATUS", true);
                                                                        } else {
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }

                                                                } else {
                                                                    if (checker.isOnline()) {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                    } else {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                    }
                                                                    value.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e_) {
                                                                e_.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onNext(ArrayList<ProductModel> productModels) {

                                                            if (value.containsKey("layout_model")) {

                                                                LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                ShopDatabase database = new ShopDatabase(mContext);
                                                                Gson gson = new Gson();
                                                                String key = layoutModel.getId();
                                                                if (TextUtils.isEmpty(key)) {
                                                                    key = String.valueOf(layoutModel.getExtra_details());
                                                                }
                                                                database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                if (productModels == null || productModels.size() == 0) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getOriginalLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    } else {
                                                                        layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                    }

                                                                }
                                                                layoutModel.setProductModel(productModels);
                                                            }

                                                            boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                            value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                            value.putBoolean("products_end", true);
                                                            value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                            try {
                                                                Message reply = Message.obtain(null, what);
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e) {
                                                            }

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });

                                        } else {
                                            try {
                                                Message reply = Message.obtain(null, what);
                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                if (value.containsKey("layout_model")) {

                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                    String key = layoutModel.getId();
                                                    if (TextUtils.isEmpty(key)) {
                                                        key = String.valueOf(layoutModel.getExtra_details());

                                                    }

                                                    if (!checker.isOnline()) {
                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                            layoutModel.setProductModel(productModels);
                                                            if (productModels == null) {
                                                                layoutModel.setLimit(0);
                                                            } else {
                                                                int count = productModels.size();
                                                                if (layoutModel.getLimit() > count) {
                                                                    layoutModel.setLimit(count);
                                                                }
                                                            }
                                                            value.putBoolean("REQUEST_STATUS", true);
                                                        } else {
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    if (checker.isOnline()) {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                    } else {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                    }
                                                    value.putBoolean("REQUEST_STATUS", false);
                                                }

                                                reply.setData(value);
                                                replyTo.send(reply);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {

                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabase database = new ShopDatabase(mContext);
                                            String key = layoutModel.getId();
                                            if (TextUtils.isEmpty(key)) {
                                                key = String.valueOf(layoutModel.getExtra_details());

                                            }

                                            if (!checker.isOnline()) {
                                                ProductModelParser parser = new ProductModelParser(mContext);
                                                String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                if (!TextUtils.isEmpty(jsonData)) {
                                                    ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productModels);
                                                    if (productModels == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int count = productModels.size();
                                                        if (layoutModel.getLimit() > count) {
                                                            layoutModel.setLimit(count);
                                                        }
                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                database.saveKeyValue((layoutModel.getType() + key), "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                        } else {
                                            if (checker.isOnline()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }

                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                    break;
                case "Popular":
                    new RecommendationLoader2(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String productIdList = value.getString(mContext.getString(R.string.id_list));

                                        if (!TextUtils.isEmpty(productIdList)) {

                                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                            boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                            new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                    .loadProducts(productIdList)
                                                    .toObservable()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                        @Override
                                                        public void onError(Throwable e) {

                                                            try {
                                                                Message reply = Message.obtain(null, what);

                                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = layoutModel.getExtra_details();

                                                                    }

                                                                    if (!checker.isOnline()) {
                                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                            layoutModel.setProductModel(productModels);
                                                                            if (productModels == null) {
                                                                                layoutModel.setLimit(0);
                                                                            } else {
                                                                                int count = productModels.size();
                                                                                if (layoutModel.getLimit() > count) {
                                                                                    layoutModel.setLimit(count);
                                                                                }
                                                                            }
                                                                            value.putBoolean("REQUEST_STATUS", true);
                                                                        } else {
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }

                                                                } else {
                                                                    if (checker.isOnline()) {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                    } else {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                    }
                                                                    value.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e_) {
                                                                e_.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onNext(ArrayList<ProductModel> productModels) {

                                                            if (value.containsKey("layout_model")) {

                                                                LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                ShopDatabase database = new ShopDatabase(mContext);
                                                                Gson gson = new Gson();
                                                                String key = layoutModel.getId();
                                                                if (TextUtils.isEmpty(key)) {
                                                                    key = layoutModel.getExtra_details();

                                                                }
                                                                database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                if (productModels == null || productModels.size() == 0) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getOriginalLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    } else {
                                                                        layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                    }

                                                                }
                                                                layoutModel.setProductModel(productModels);
                                                            }

                                                            boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                            value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                            value.putBoolean("products_end", true);
                                                            value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                            try {
                                                                Message reply = Message.obtain(null, what);
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e) {
                                                            }

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });

                                        } else {
                                            try {
                                                Message reply = Message.obtain(null, what);
                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                if (value.containsKey("layout_model")) {

                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                    String key = layoutModel.getId();
                                                    if (TextUtils.isEmpty(key)) {
                                                        key = layoutModel.getExtra_details();

                                                    }

                                                    if (!checker.isOnline()) {
                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                            layoutModel.setProductModel(productModels);
                                                            if (productModels == null) {
                                                                layoutModel.setLimit(0);
                                                            } else {
                                                                int count = productModels.size();
                                                                if (layoutModel.getLimit() > count) {
                                                                    layoutModel.setLimit(count);
                                                                }
                                                            }
                                                            value.putBoolean("REQUEST_STATUS", true);
                                                        } else {
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    if (checker.isOnline()) {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                    } else {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                    }
                                                    value.putBoolean("REQUEST_STATUS", false);
                                                }

                                                reply.setData(value);
                                                replyTo.send(reply);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {

                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabase database = new ShopDatabase(mContext);
                                            String key = layoutModel.getId();
                                            if (TextUtils.isEmpty(key)) {
                                                key = layoutModel.getExtra_details();

                                            }

                                            if (!checker.isOnline()) {
                                                ProductModelParser parser = new ProductModelParser(mContext);
                                                String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                if (!TextUtils.isEmpty(jsonData)) {
                                                    ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productModels);
                                                    if (productModels == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int count = productModels.size();
                                                        if (layoutModel.getLimit() > count) {
                                                            layoutModel.setLimit(count);
                                                        }
                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                database.saveKeyValue((layoutModel.getType() + key), "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                        } else {
                                            if (checker.isOnline()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }

                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

    }
}
