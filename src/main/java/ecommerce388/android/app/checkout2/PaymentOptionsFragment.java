/*
 * Shows active payment options in a list and starts web checkout for a chosen one. onCreateView
 * reads launch arguments, then, only when the SDK has a checkout, parses the options from a JSON
 * array in preferences into paymentOptions and attaches an adapter that reads that field directly.
 * callWebCheckOut opens MainActivityContainer with request code 301. onActivityResult handles that
 * code by showing the wait dialog and starting PaymentResultHandler, whose PaymentCompleteCallback
 * receives the returned intent. forwardAddress hands addresses to whichever CreditCardPaymentSheet
 * is set in listener.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout.PaymentOptionsBinding;
import app.callback.ItemClickListener;
import app.checkout.PaymentResultHandler;
import app.network.ConnectivityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class PaymentOptionsFragment extends BasePreferenceFragment {

    private PaymentOptionsBinding binding;
    /**
     * Stays null until onCreateView loads it; the adapter counts null as an empty list.
     */
    ArrayList<PaymentOptionsModel> paymentOptions;
    private SDKUtility sdkUtility;
    PaymentOptionsModel selectedOption;
    /**
     * Taken from the "payment_amount" argument, and 0 when that key is absent.
     */
    float paymentAmount;
    ShopListener activityCallback;
    AnalyticsTracker paymentManager;
    ProgressDialog progressDialog;
    boolean isFromBuyNow = false; //true if launch from buy now
    /**
     * Receiver for forwardAddress; while null, forwarded addresses are dropped.
     */
    CreditCardPaymentSheet listener;
    String guestEmail;
    /**
     * Prefix for the crash-log breadcrumbs written by callWebCheckOut and onActivityResult.
     */
    String logTag = "Chck-Sum";
    public PaymentOptionsFragment(){
    }


    /**
     * Uses activity and preferences inherited from BasePreferenceFragment; the cast to
     * ShopListener throws ClassCastException if the host activity does not implement it.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_options_checkout, container, false);
        binding.itemRecyclerView.setLayoutManager(new PALinearLayoutManager(activity));
        binding.itemRecyclerView.setHasFixedSize(true);
        activityCallback = ((ShopListener) activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        sdkUtility = SDKUtility.getInstance(this.activity);
        paymentManager = AnalyticsTracker.getInstance(activity.getApplicationContext());
        Bundle arguments = getArguments();
        // Each value is read only when its key is present, so a missing key leaves false, 0 or
        // null.
        if (arguments != null) {
            if (arguments.containsKey(getString(R.string.tag_is_from_buy_now))) {
                isFromBuyNow = arguments.getBoolean(getString(R.string.tag_is_from_buy_now));
            }

            if (arguments.containsKey("payment_amount")) {
                paymentAmount = arguments.getFloat("payment_amount", 0.0f);
            }

            if (arguments.containsKey(getString(R.string.guest_email))) {
                guestEmail = arguments.getString(getString(R.string.guest_email));
            }
        }



        // Without an SDK checkout the list gets no adapter and paymentOptions stays null, so the
        // screen shows no rows.
        if(sdkUtility.getCheckoutNew()!=null) {
           paymentOptions = loadPaymentOptions();
            // paymentOptions must be assigned before this line because the adapter reads the field
            // on every count and bind.
            binding.itemRecyclerView.setAdapter(new PaymentOptionsAdapter(new PaymentOptionClickListener(this)));

        }
        return binding.getRoot();
    }

    /**
     * Any exception ends parsing but keeps what was collected: if the third entry lacks "status",
     * getString throws and the first two valid options are returned.
     */
    private ArrayList<PaymentOptionsModel> loadPaymentOptions()
    {
        ArrayList<PaymentOptionsModel> paymentOptions = new ArrayList<>();
        try {
            // An empty default means a missing preference gives an empty list.
            String tagPaymentOptions = preferences .getString(getString(R.string.tag_payment_options), "");

            if (!TextUtils.isEmpty(tagPaymentOptions)) {
                JSONArray paymentArray = new JSONArray(tagPaymentOptions);

                for (int i = 0; i < paymentArray.length(); i++) {
                    JSONObject paymentMethod = paymentArray.getJSONObject(i);

                    // "id" and "status" are required; a missing one throws and stops the loop at
                    // that entry.
                    String paymentId = paymentMethod.getString("id");
                    String status = paymentMethod.getString("status");
                    String androidPayLabel = "";

                    if (paymentMethod.has("android_pay_key")) {
                        androidPayLabel = paymentMethod.getString("android_pay_key");

                        // Android Pay options are only listed when launched from the preview activity
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                        // If the package has no launch intent, this line throws and the outer
                        // catch returns the options gathered so far.
                        String className = intent.getComponent().getClassName();
                        if (!className.contains("PreviewMainActivity")) {
                            continue;
                        }
                    }
                    if(paymentId.equalsIgnoreCase(getString(R.string.apple_pay)))  //Apple Pay entries are skipped.
                        continue;

                    // Only entries whose status is "active", in any letter case, are kept; the
                    // display name comes from the capitalised "Label" key.
                    if (status.equalsIgnoreCase("active")) {
                        PaymentOptionsModel paymentModel = new PaymentOptionsModel();
                        paymentModel.setName(paymentMethod.getString("Label"));
                        paymentModel.setId(paymentId);
                        // Holds the android_pay_key value, or an empty string for entries without
                        // one.
                        paymentModel.setLabel(androidPayLabel);
                        paymentOptions.add(paymentModel);
                    }
                }
            }
        } catch (Exception e) {
        }
        return paymentOptions;
    }

    /**
     * Builds feature_details naming the checkout feature with container id "1", and passes amount
     * 0, order id "0", the chosen option and the buy-now flag. Request code 301 is the one
     * onActivityResult checks for. Any exception is swallowed and nothing is launched.
     */
    void callWebCheckOut(PaymentOptionsModel paymentOption)
    {
        try {
            CrashLogger.log(logTag + "callWebCheckOut");
            JSONObject obj = new JSONObject();
            obj.put("feature_name",getString(R.string.title_checkout));
            obj.put("container_id","1");
            Intent i = new Intent(activity, MainActivityContainer.class);
            i.putExtra("feature_details",obj.toString());
            i.putExtra("payment_amount",0);
            i.putExtra(getString(R.string.tag_payment_model),paymentOption);
            i.putExtra("orderId","0");
            i.putExtra(getString(R.string.tag_is_from_buy_now),isFromBuyNow);
            startActivityForResult(i,301);
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
        }

    }

    /**
     * Only request 301 is handled, and only while online; offline, no dialog is shown and no
     * handler runs.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CrashLogger.log(logTag + "onActivityResult");
        if (requestCode == 301) {
            if(ConnectivityChecker.isNetworkAvailable()) {
                progressDialog.show();
                // The handler is always given RESULT_OK; the returned intent reaches the handler
                // only through PaymentCompleteCallback.
                new PaymentResultHandler(Activity.RESULT_OK, null, activity.getApplicationContext(),
                        null, false,new PaymentCompleteCallback(PaymentOptionsFragment.this,data)).start();
            }
        }
    }


    public void forwardAddress(AddressModel address)
    {
        if(listener!=null)
        {
            listener.onAddressSelected(address);
        }
    }


    /**
     * Uses a single view type, 1, for every row, and each row shows one option's name.
     */
    class PaymentOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        ItemClickListener callback;
        PaymentOptionsAdapter(ItemClickListener callback)
        {
            this.callback = callback;
        }

        @Override
        public int getItemCount() {

            // Treats a null list the same as an empty one, giving zero rows.
            if(paymentOptions!=null && paymentOptions.size()>0)
                return paymentOptions.size();
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == 1) {
                // A failed cast or an out-of-range index is swallowed, which leaves the row
                // unbound.
                try {
                    ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
                    PaymentOptionsModel model = paymentOptions.get(position);
                    itemViewHolder.titleView.setText(model.getName());
                    // A fresh listener is made on each bind and captures the adapter and the row
                    // position.
                    itemViewHolder.container.setOnClickListener(new ItemClickListener3(this,position));
                } catch (Exception e) {
                }
            }


        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Any view type other than 1 would return null, but getItemViewType only ever returns
            // 1.
            RecyclerView.ViewHolder viewHolder = null;
            View v;
            switch (i) {
                case 1:
                    // Inflating with a null parent drops the layout params set on the XML root.
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_list_item, null);
                    viewHolder = new ItemViewHolder(v);
                    break;

            }

            return viewHolder;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply their positions.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
          return 1;
        }

        /**
         * Holds the title text and the clickable container of a more_list_item row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            RelativeLayout container;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.more_list_item_TextView);
                container = itemView.findViewById(R.id.more_list_item_RelativeLayout);
            }

        }
    }
}
