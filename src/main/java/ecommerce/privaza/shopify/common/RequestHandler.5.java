package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import app.checkout.CustomerAccountParser;
import app.checkout.CustomerDetailsTask;
import app.checkout.FilterLoader;
import app.checkout.ForgotPasswordRequest;
import app.checkout.GooglePayCheckout;
import app.checkout.ProductListRequest;
import app.analytics.events.IdentifyUserRequest;
import app.analytics.events.TrackEventRequest;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;
import app.network.currency.CurrencyRateTask;
import app.network.config.DeliverySlotsRepository;
import ecommerce388.android.app.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.SortItems;

public class RequestHandler implements Config{

    private static Context mContext;

    private void _handleConfigShippingChargeRequest(Message msg){
        try{
            Message message = Message.obtain(null,msg.what);
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS",true);
            SharedPreferences appPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean show_shipping_charges = appPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges),true);
            boolean is_more_section = appPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP),true);
            jsonObject.put(mContext.getString(R.string.shipping_charge),show_shipping_charges);
            jsonObject.put(mContext.getString(R.string.is_more_section),is_more_section);
            bundle.putString(mContext.getString(R.string.config),jsonObject.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

        }
    }

    private void _handleCurrencyRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if(AppConfig.clientBasicInfo.getSelectedCurrency() != null) {
                String currencyFormat = Html.fromHtml(AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_format()).toString().trim();
                currencyFormat = AppHelper.getInstance(mContext).replaceCurrencyMacro(currencyFormat);
                AppConfig.clientBasicInfo.setCurrency_format(currencyFormat);
            }
            Messenger replyto = msg.replyTo;
            int what = msg.what;
            CurrencyRateTask currencyRateTask = new CurrencyRateTask(mContext, bundle);
            currencyRateTask.fetchCurrency().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bundle>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        Message mm = Message.obtain(null, what);
                        Bundle bnd = new Bundle();
                        bnd.putBoolean("REQUEST_STATUS", false);
                        mm.setData(bnd);
                        replyto.send(mm);
                    } catch (Exception er) {

                    }
                }

                @Override
                public void onNext(Bundle bun) {
                    try {
                        Message mm = Message.obtain(null, what);
                        bun.putBoolean("REQUEST_STATUS", true);
                        if (bun.containsKey("ID")) {
                            CurrencyModel model = bun.getParcelable("ID");
                            String currencyFormat = Html.fromHtml(model.getCurrency_format()).toString().trim();
                            currencyFormat = AppHelper.getInstance(mContext).replaceCurrencyMacro(currencyFormat);
                            AppConfig.clientBasicInfo.setCurrency_format(currencyFormat);
                        }
                        mm.setData(bun);
                        replyto.send(mm);
                    } catch (Exception er) {

                    }

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } catch (Exception er) {

        }
    }

    private void _handleCustomCollectionRequest(final Message msg){
        try{
            final Message m = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", false);
            m.setData(b);
            msg.replyTo.send(m);
        }catch (Exception er){
            new ErrorReportTask(mContext, er, "shopify", "", RequestHandler.class.getSimpleName());
        }
    }

    private void _handleCustomerAccountRequest(final Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            Observable<Bundle> customerObservable = new CustomerAccountParser(msg.what, replyTo, mContext).fetchCustomer();
            customerObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Bundle>() {

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message message = Message.obtain(null, 42);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                message.setData(bundle);
                                replyTo.send(message);
                            } catch (RemoteException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                Message message = Message.obtain(null, 42);
                                if (replyTo != null) {
                                    message.setData(bundle);
                                    replyTo.send(message);
                                }
                            } catch (Exception er) {

                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } catch (Exception er) {
            new ErrorReportTask(mContext, er, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleCustomerDetailsRequest(Message msg){
        Bundle b = msg.getData();
        if(b != null) {
            Utility utility = Utility.getInstance(mContext);
            if(utility.IsUserLoggedIn()) {
                new CustomerDetailsTask(msg.what, msg.replyTo, mContext).start();
            } else {
                try {
                    Message message = Message.obtain(null, 50);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putString(mContext.getResources().getString(R.string.message), "");
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception er) {

                }
            }
        }
    }

    private void _handleFilterRequest(Message messageInput){
        try{
            Bundle b = messageInput.getData();
            final Messenger replyto = messageInput.replyTo;
            final String appDetails = b.getString("app_details");
            JSONObject app_details = new JSONObject(appDetails);
            CategoryModel categoryModel;
            FilterModel selectedFilterModel = null;

            if(b.containsKey(mContext.getString(R.string.categorymodel)))
                categoryModel = b.getParcelable(mContext.getString(R.string.categorymodel));
            else
                categoryModel = null;
            String collectionId = "";
            if(b.containsKey(mContext.getString(R.string.filter))){
                collectionId = b.getString(mContext.getString(R.string.filter));
                if(!TextUtils.isEmpty(collectionId)){
                    selectedFilterModel = b.getParcelable(mContext.getString(R.string.filter_selected));
                }
            }
            FilterLoader filterLoader = new FilterLoader(messageInput.replyTo, mContext, app_details, categoryModel,collectionId,selectedFilterModel);
            filterLoader.fetchFilters().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<FilterModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<FilterModel> filterModels) {
                            try{
                                Message message = Message.obtain(null, 33);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putString("TAG", mContext.getString(R.string.list));
                                bundle.putParcelableArrayList(mContext.getResources().getString(R.string.list), filterModels);
                                message.setData(bundle);
                                replyto.send(message);
                            }catch (Exception er){
                                String ms = er.getMessage();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try{
                                Message message = Message.obtain(null, 33);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                bundle.putString("TAG",mContext.getString(R.string.list));
                                message.setData(bundle);
                                replyto.send(message);
                            }catch (Exception er){

                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception er){

        }

    }

    private void _handleForgetPasswordRequest(Message msg){
                try{
                    Bundle bundle = msg.getData();
                    String mail = bundle.getString(mContext.getString(R.string.email));

                    new ForgotPasswordRequest(msg.what, msg.replyTo, mContext, mail).sendRequest();
                }catch (Exception er){
                    new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
                }



    }

    private void _handleGetCountryList(Message msg){
        try{
            if(msg.getData() != null){
                if(!ConnectivityChecker.getInstance(mContext).isOnline()){
                    try{
                        String tag = mContext.getResources().getString(R.string.tag_no_internet);
                        Message message = Message.obtain(null,msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS",false);
                        bundle.putString("TAG",tag);
                        bundle.putString(mContext.getResources().getString(R.string.message),mContext.getResources().getString(R.string.internet_unavailble));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }catch (Exception er){
                        new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                    }
                }
            }else{
                try{
                    Message message = Message.obtain(null,msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                }catch (Exception er){
                    new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                }
            }
        }catch (Exception er2){
            new ErrorReportTask(mContext,er2,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }

    private void _handleGetSortingListRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            ArrayList<SortItems> sortingTypeList = getSortTypes();
            bundle.putSerializable(mContext.getResources().getString(R.string.avail_soting_type_list), sortingTypeList);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception er) {
            new ErrorReportTask(mContext, er, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleGooglePayRequest(Message msg){
        Bundle b = msg.getData();
        if(b != null)
            new GooglePayCheckout(msg.what, msg.replyTo, mContext, b).requestGooglePay();
    }

    private void _handleGuestLoginRequest(Message msg){
        ArrayList guestLoginForm;
        Bundle b = msg.getData();
        if(b != null){
            String tag = b.getString("TAG");
            if(tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))){
                _handleInitGuestLoginRequest(msg);
            }else if(tag.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))){
                if(!ConnectivityChecker.getInstance(mContext).isOnline()){
                    try{
                        Message message = Message.obtain(null,msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS",false);
                        bundle.putString("TAG",tag);
                        bundle.putString(mContext.getResources().getString(R.string.message),mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }catch (Exception e){
                        new ErrorReportTask(mContext,e,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
                    }
                }else{
                    guestLoginForm = (ArrayList) b.getSerializable(mContext.getResources().getString(R.string.list));
                }
            }
        }
    }

    private void _handleHomeProductRequest(Message msg){

        try{
            Bundle b = msg.getData();
            if(b != null){
                boolean is_featured_product = b.getBoolean(mContext.getString(R.string.tag_featured_products),true);
                SharedPreferences appPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String collection_Id = appPreferences.getString(mContext.getString(R.string.tag_feature_collection_id),"");
                String sortType = appPreferences.getString(mContext.getString(R.string.tag_feature_collection_sort_type),"");
                String next = b.getString("TAG");
                int nextPage = (!TextUtils.isEmpty(next)) ? Integer.parseInt(next) : 0;
                nextPage = nextPage + 1;
                String temnextUrl="";
                if (b.containsKey(mContext.getString(R.string.list)) && nextPage>1) {
                    ArrayList<ProductModel> productModelArrayList = (ArrayList<ProductModel>) b.getSerializable(mContext.getString(R.string.list));
                    if(productModelArrayList!=null && productModelArrayList.size()>0){
                        int s =productModelArrayList.size()-1;
                        ProductModel productModel = productModelArrayList.get(s);
                        temnextUrl = productModel.getCursor();
                    }
                }
                b.putString(mContext.getString(R.string.tag_analytics_macro_source_screen),mContext.getString(R.string.source_screen_home));
                boolean sortbyCreateDateDesc = appPreferences.getBoolean("show_default_variant_only", false);
                new ProductListRequest(msg.what,msg.replyTo,mContext,collection_Id,temnextUrl,String.valueOf(nextPage),b, sortType, sortbyCreateDateDesc).fetchProducts();
            }

        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleInitGuestLoginRequest(Message msg){
        try{
            Message message = Message.obtain(null,37);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG",mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list),mContext.getString(R.string.guest_login_form_json));
            message.setData(bundle);
            msg.replyTo.send(message);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleInitRegisterFormRequest(Message msg){
        try{
            Message m = Message.obtain(null,20);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS",true);
            b.putString("TAG",mContext.getString(R.string.init));
            JSONObject register_json = new JSONObject(mContext.getString(R.string.register_form_json));
            SharedPreferences appPref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String extraForm = appPref.getString(mContext.getString(R.string.tag_register_extra_form),"");
            if(!TextUtils.isEmpty(extraForm)) {
                try {
                    // append the extra register fields that are marked to be shown
                    JSONArray formArray = register_json.getJSONArray("form");
                    JSONArray callBCK = new JSONArray(extraForm);
                    int len = callBCK.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = callBCK.getJSONObject(i);
                        boolean isInCUllemall = obj.getBoolean("show");
                        if (isInCUllemall) {
                            formArray.put(obj);
                        }
                    }
                } catch (Exception er) {
                }
            }
            b.putString(mContext.getString(R.string.list),register_json.toString());
            m.setData(b);
            msg.replyTo.send(m);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleIntegrationsRequest(Message msg){
        try{
            final Bundle b = msg.getData();
            if(b != null){
                final Messenger replyto = msg.replyTo;
                final int what = msg.what;
                final String tag = b.getString("TAG");
                if (tag.equals(mContext.getString(R.string.cart))) {
                    String type = b.getString(mContext.getString(R.string.type));
                    if (type.equals("local_delivery")) {
                        final IntegrationsModel model = (IntegrationsModel) b.getSerializable("local_delivery");
                        DeliverySlotsRepository deliverySlotsRepository = new DeliverySlotsRepository(mContext, model, b);
                        deliverySlotsRepository.fetchDeliverySlots().observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Observer<Bundle>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bundle bundle) {
                                        try {
                                            Message message = Message.obtain(null, what);
                                            message.setData(bundle);
                                            replyto.send(message);
                                        } catch (Exception er) {
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        try {
                                            Message message = Message.obtain(null, what);
                                            b.putBoolean("REQUEST_STATUS", false);
                                            message.setData(b);
                                            replyto.send(message);
                                        } catch (Exception er) {
                                            er.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }else if(tag.equals("LIMESPOT")){
                    _handleLimeSpotRequest(msg);
                }else if(tag.equals("klaviyo")){
                    _handleKlaviyoRequest(msg);
                }
            }
        }catch (Exception er){}
    }

    private void _handleKlaviyoRequest(final Message msg){
        try{
            Bundle b = msg.getData();
            String type = b.getString(mContext.getString(R.string.type));
            switch (type){
                case "ACTIVTY_LOG":
                    Utility utils = Utility.getInstance(mContext);
                    if(AppConfig.KlaviyoConfig.enabled || utils.IsUserLoggedIn()) {
                        TrackEventRequest trackEventRequest = new TrackEventRequest(mContext, b);
                        trackEventRequest.trackEvent().observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Observer<Bundle>() {

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Bundle bundle) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }
                                });
                    }
                    break;

                case "User Login":
                    IdentifyUserRequest identifyUserRequest = new IdentifyUserRequest(mContext,b);

                    identifyUserRequest.identify().observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Bundle bnd) {
                                    if(bnd.containsKey(mContext.getString(R.string.param))){
                                        // re-dispatch the queued activity log once the user is identified
                                        String postActivtyLogQueue = bnd.getString(mContext.getString(R.string.param));

                                        bnd.putString("TAG","klaviyo");
                                        bnd.putString(mContext.getString(R.string.type),"ACTIVTY_LOG");
                                        bnd.putString("ACTIVTY_LOG",postActivtyLogQueue);
                                        msg.setData(bnd);
                                        _handleKlaviyoRequest(msg);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                            });
                    break;
            }
        }catch (Exception er){}
    }

}
