/*
 * Runs the address-and-shipping step of checkout. onCreateView reads the launch arguments, then
 * gets an address in one of two ways: an AddressTask lookup for a guest email, or the signed-in
 * customer's default address. showSelectedAddress renders that address and starts CartCheckout to
 * fetch shipping rates. The whole screen is one RecyclerView whose HeaderAdapter shows a single
 * header view; every address and rate widget lives in that header and is updated through fields
 * rather than by binding. Rates appear inline through ShippingRateAdapter unless the
 * shipping_view_type preference is popup, and the chosen rate is sent with ShippingCharge.
 * markForRefresh makes the next onResume re-query shipping for the current checkout.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout.AddressShippingCheckoutBinding;
import app.core.ErrorReportTask;
import app.core.Preferences;
import app.model.Checkout;
import app.checkout.AddressTask;
import app.checkout.CartCheckout;
import app.checkout.ShippingCharge;
import app.network.ConnectivityChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class AddressShippingCheckoutFragment extends BasePreferenceFragment {


    private LinearLayout addressNotAvailableView;
    AddressShippingCheckoutBinding binding;
    /**
     * Set by markForRefresh and cleared by onResume, so one mark causes exactly one shipping
     * refresh.
     */
    boolean refreshOnResume;
    /**
     * Starts as an empty map in onCreateView, so loadShippingRates can query it even when the
     * arguments carry no hooks entry.
     */
    HashMap<String, String> hooks;
    ArrayList<IntegrationsModel> integrations;
    LinearLayout emptyView;
    private Preferences prefs;
    private HashMap<String, String> orderAttributes;
    private RecyclerView shippingRatesList;
    float paymentAmount;
    ProgressBar rateProgress;
    boolean selectionPending;
    private ImageView addressEditIcon;
    ShopListener host;
    private View headerView = null;
    SDKUtility sdkUtility;
    RelativeLayout selectedRateLayout;
    ImageView rateEditIcon;
    RelativeLayout shippingRateLayout;
    private TextView selectedAddressText;
    TextView selectedRateText;
    TextView selectedRateValueText;
    private TextView selectedAddressNameText;
    AddressModel address;
    String guestEmail;
    /**
     * Set to true only when the setCheckoutBehaviourWithAddress hook skips rate loading; reset to
     * false whenever rates are reloaded, refreshed or blocked by a lost connection.
     */
    boolean addressLocked;
    AnalyticsTracker shippingManager;
    /**
     * Copied from the arguments and reported in the completion event built by onActivityResult.
     */
    boolean fromBuyNow = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 401 is handled, and the result code is not examined: a completion event is
        // logged whenever the returned intent carries an orderId.
        if (requestCode == 401) {
            if (data != null && data.hasExtra("orderId")) {
                Bundle bundle = new Bundle();

                // The payment model is added to the event bundle only when the result intent
                // includes it, so the event may lack that key.
                if (data.hasExtra(getString(R.string.tag_payment_model))) {
                    PaymentOptionsModel model = data.getExtras().getParcelable(getString(R.string.tag_payment_model));
                    bundle.putParcelable(getString(R.string.tag_payment_model), model);
                }
                bundle.putBoolean(getString(R.string.tag_is_from_buy_now), fromBuyNow);

                bundle.putString("orderId", data.getStringExtra("orderId"));
                host.logEvent("checkout_complete_page", bundle);
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_shipping_checkout, container, false);
        binding.shippingRecyclerView.setLayoutManager(new PALinearLayoutManager(activity));
        binding.shippingRecyclerView.setHasFixedSize(true);

        // The hosting activity must implement ShopListener, or this cast throws
        // ClassCastException.
        host = (ShopListener) activity;
        Bundle bundle = getArguments();
        shippingManager = AnalyticsTracker.getInstance(activity.getApplicationContext());
        hooks = new HashMap<>();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }
            if (bundle.containsKey("hooks")) {
                hooks = (HashMap<String, String>) bundle.getSerializable("hooks");
            }
            if (bundle.containsKey("order_attributes")) {
                orderAttributes = (HashMap<String, String>) bundle.getSerializable("order_attributes");
            }
            if (bundle.containsKey("payment_amount")) {
                // The float default only applies to a key that holds no float; if the key is
                // absent, paymentAmount keeps its field default of 0.
                paymentAmount = bundle.getFloat("payment_amount", 0f);
            }
            if (bundle.containsKey(getString(R.string.integrations))) {
                integrations = (ArrayList<IntegrationsModel>) bundle.getSerializable(getString(R.string.integrations));
            }
            if (bundle.containsKey(getString(R.string.tag_is_from_buy_now))) {
                fromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now));
            }
        }

        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
        prefs = Preferences.getInstance();


        // The parent is passed only for layout parameters; attachToRoot is false because
        // HeaderAdapter later hands this same view to the RecyclerView as its single item.
        headerView = inflater.inflate(R.layout.address_shipping_checkout_header, binding.shippingRecyclerView, false);
        selectedAddressText = headerView.findViewById(R.id.address_shipping_selected_address_textview);
        selectedAddressNameText = headerView.findViewById(R.id.address_shipping_selected_address_textview_name);
        selectedRateText = headerView.findViewById(R.id.address_shipping_selected_rate_textview);
        selectedRateValueText = headerView.findViewById(R.id.address_shipping_selected_rate_value_textview);
        selectedRateLayout = headerView.findViewById(R.id.address_shipping_selected_rate_relativeLayout);
        addressEditIcon = headerView.findViewById(R.id.address_shipping_selected_address_edit_imageView);
        rateProgress = headerView.findViewById(R.id.address_shipping_selected_rate_progressBar);
        shippingRatesList = headerView.findViewById(R.id.shipping_rates_list_recylerView);
        shippingRateLayout = headerView.findViewById(R.id.layout_shipping_rate);
        emptyView = headerView.findViewById(R.id.view_empty);
        // On Android, setting even a null click listener marks the view clickable, so taps on the
        // empty area are consumed rather than reaching views beneath.
        emptyView.setOnClickListener(null);
        rateEditIcon = headerView.findViewById(R.id.address_shipping_selected_rate_edit_imageView);
        addressNotAvailableView = headerView.findViewById(R.id.address_shipping_address_not_available_relativeLayout);


        binding.confirmButton.setOnClickListener(new CheckoutClickListener(this));
        rateEditIcon.setOnClickListener(new ShippingRatesClickListener(this, inflater));

        // A guest email takes precedence. Its address list is fetched asynchronously and delivered
        // to AddressResultCallback. Otherwise the signed-in customer's default address is shown at
        // once. With neither, showSelectedAddress is not called here.
        if (!TextUtils.isEmpty(guestEmail)) {
            AddressModel addressModel = new AddressModel();
            addressModel.setEmail(guestEmail);
            AddressTask task = new AddressTask(-1, null, activity.getApplicationContext(), addressModel, getString(R.string.list), new AddressResultCallback(this));
            task.execute();
        } else if (SDKUtility.getCustomer() != null) {
            address = SDKUtility.getCustomer().defaultAddress;
            showSelectedAddress();
        }


        addressEditIcon.setOnClickListener(new ClickActionListener(this));

        // The adapter is set last, after every header field has been found, because the header it
        // displays is the view those fields point into.
        binding.shippingRecyclerView.setAdapter(new HeaderAdapter());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;

            // Hides the current rate and shows the spinner before the request, so the stale rate
            // is not visible while the new one loads.
            rateProgress.setVisibility(View.VISIBLE);
            selectedRateText.setVisibility(View.GONE);
            selectedRateValueText.setVisibility(View.GONE);

            addressLocked = false;
            refreshOrderDetails();
        }
    }

    /**
     * When online, sends the current checkout's order details to a ShippingCharge list request
     * answered by ShippingCheckCallback. When offline, it unlocks the address and shows the
     * no-internet dialog instead.
     */
    final void refreshOrderDetails() {
        if (ConnectivityChecker.isNetworkAvailable()) {
            Bundle details = sdkUtility.getOrderDetailsFromCheckOut();
            ShippingCharge shippingCharges = new ShippingCharge(-1, null, activity.getApplicationContext(), getString(R.string.list), details, new ShippingCheckCallback(this));
            shippingCharges.dispatch();
        } else {
            addressLocked = false;
            showErrorDialog(getString(R.string.check_internet));
        }
    }

    /**
     * A non-null address is tracked, drawn and used to load rates. A null address hides the rate
     * area, disables confirm and shows the add-address panel.
     */
    final void showSelectedAddress() {

        if (address != null) {


            // Records the selection together with the payment amount taken from the arguments,
            // which is 0 when none was supplied.
            shippingManager.trackAddressSelect(activity.getApplicationContext(), address, paymentAmount);

            showAddressDetails(address);
            loadShippingRates();

            // The inline rate list stays hidden here; showShippingRates makes it visible once
            // rates are available.
            shippingRateLayout.setVisibility(View.GONE);
            addressEditIcon.setVisibility(View.VISIBLE);
            addressNotAvailableView.setVisibility(View.GONE);
            selectedAddressText.setVisibility(View.VISIBLE);
            selectedAddressNameText.setVisibility(View.VISIBLE);
        } else {
            selectedRateLayout.setVisibility(View.GONE);

            setCheckoutEnabled(false);
            selectedAddressText.setVisibility(View.GONE);
            selectedAddressNameText.setVisibility(View.GONE);
            addressEditIcon.setVisibility(View.GONE);
            // The add-address view is looked up and given a listener each time this branch runs,
            // so repeated calls just replace the listener.
            final RelativeLayout addAddressView = headerView.findViewById(R.id.address_shipping_address_not_available_add_address_view);
            addAddressView.setOnClickListener(new ShippingSheetClickListener(this));
            addressNotAvailableView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With the setCheckoutEnabled hook present, no rates are fetched and confirm is enabled
     * straight away. Otherwise CartCheckout is started with the address, customer label,
     * integrations and order attributes, and its result goes to CheckoutSuccessHandler.
     */
    private void loadShippingRates() {

        if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
            addressLocked = true;
            setCheckoutEnabled(true);
            selectedRateLayout.setVisibility(View.GONE);
        } else {
            // The label is the guest email when one exists, otherwise the login string; for
            // example, a guest email is passed through unchanged as the label.
            String customerLabel = getString(R.string.login);
            if (!TextUtils.isEmpty(guestEmail)) {
                customerLabel = guestEmail;
            }
            rateProgress.setVisibility(View.VISIBLE);
            selectedRateText.setVisibility(View.GONE);
            selectedRateValueText.setVisibility(View.GONE);
            // The rate edit icon is hidden until a rate is shown again, so the user cannot open
            // the rate picker mid-request.
            rateEditIcon.setVisibility(View.GONE);
            addressLocked = false;
            CartCheckout checkout = new CartCheckout(-1, null, activity.getApplicationContext(), address, customerLabel, integrations, orderAttributes, new CheckoutSuccessHandler(this));
            checkout.checkout();
        }
    }

    /**
     * The sheet receives the guest email and the current address only when they are present, so it
     * can tell a guest from a signed-in user and mark the current choice.
     */
    public void openAddressPicker() {
        CheckoutAddressSheet sheet = new CheckoutAddressSheet();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(guestEmail)) {
            bundle.putString(getString(R.string.guest_email), guestEmail);
        }
        if (address != null) {
            bundle.putParcelable(getString(R.string.selected_address), address);
        }
        sheet.setArguments(bundle);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    public void markForRefresh() {
        refreshOnResume = true;
    }

    /**
     * A view type that is empty or any value other than popup (ignoring case) renders the inline
     * list. In every case the preselected rate is then sent as the shipping charge, and
     * CheckoutSummaryCallback receives the view type to finish the display.
     */
    void showShippingRates(final Checkout.ShippingRate preSelected) {
        final String shippingViewType = preferences.getString("shipping_view_type", "");

        if (TextUtils.isEmpty(shippingViewType) || !shippingViewType.equalsIgnoreCase("popup")) { //Setting inline layout as default layout

            selectedRateValueText.setVisibility(View.GONE);
            selectedRateText.setVisibility(View.GONE);
            rateEditIcon.setVisibility(View.GONE);

            shippingRatesList.setLayoutManager(new PALinearLayoutManager(activity));
            shippingRatesList.setHasFixedSize(true);

            // Reads the rates from the SDK's current checkout, so availableShippingRates must
            // already be filled by an earlier checkout call.
            List<Checkout.ShippingRate> rates = sdkUtility.getCheckoutNew().availableShippingRates.rates;

            // hideFirstBorder is true here, which selects the list-style row layout and drops the
            // divider above the first row.
            ShippingRateAdapter adapter = new ShippingRateAdapter(rates, preSelected, true);
            shippingRatesList.setAdapter(adapter);

            shippingRatesList.setVisibility(View.VISIBLE);
            shippingRateLayout.setVisibility(View.VISIBLE);
            rateProgress.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        ShippingCharge charge = new ShippingCharge(-1, null, activity.getApplicationContext(), getString(R.string.set_shipping_charge), preSelected, new CheckoutSummaryCallback(this, preSelected, shippingViewType));
        charge.dispatch();
    }

    /**
     * Builds a multi-line summary with these parts: company on its own line, street lines, city
     * and optional state, optional postcode after a dash, country, and optional mobile on a new
     * line. Example: address1 "1 Main St", address2 "Apt 2", city "Springfield", no state, pincode
     * "12345", country "US", no company or mobile gives "1 Main St, Apt 2, Springfield - 12345,
     * US".
     */
    private void showAddressDetails(AddressModel address) {
        String selectedAddress = "";

        if (!TextUtils.isEmpty(address.getCompany())) {
            selectedAddress += address.getCompany();
        }

        // The newline is added only when a company was written, so an address without a company
        // starts directly with the street.
        if (!TextUtils.isEmpty(selectedAddress)) {
            selectedAddress += "\n";
        }

        selectedAddress += address.getAddress1();

        if (!TextUtils.isEmpty(address.getAddress2())) {
            selectedAddress += (", " + address.getAddress2());
        }
        selectedAddress += ", ";

        if (!TextUtils.isEmpty(address.getState())) {
            selectedAddress += address.getCity();
            selectedAddress += (", " + address.getState());
        } else {
            selectedAddress += address.getCity();
        }

        if (!TextUtils.isEmpty(address.getPincode())) {
            selectedAddress += (" - " + address.getPincode());
        }
        selectedAddress += (", " + address.getCountry());

        if (!TextUtils.isEmpty(address.getMobile())) {
            selectedAddress += ("\n" + address.getMobile());
        }

        selectedAddressText.setText(selectedAddress);
        selectedAddressNameText.setText(address.getFirst_name() + " " + address.getLast_name());
    }

    /**
     * Replaces the address and reruns the whole display and rate-loading path in
     * showSelectedAddress.
     */
    public void setAddress(AddressModel address) {
        this.address = address;
        showSelectedAddress();
    }

    void setCheckoutEnabled(boolean enabled) {
        binding.confirmButton.setEnabled(enabled);
    }

    /**
     * Choice order: first, the rate whose handle matches the checkout's current rate, ignoring
     * case. Next, the first title matching the default-shipping tags, tried in tag order. Last,
     * the first rate. The list must be non-empty, or rates.get(0) throws. Example: tags
     * "Express,Standard" with rates titled standard then express returns express, because tag
     * order wins over list order.
     */
    Checkout.ShippingRate findPreselectedRate(List<Checkout.ShippingRate> rates) {
        Checkout sdkCheckout = sdkUtility.getCheckoutNew();
        Checkout.ShippingRate rate = sdkCheckout.shippingRate;

        if (rate != null) {

            for (int i = 0; i < rates.size(); i++) {
                if (rates.get(i).handle.equalsIgnoreCase(rate.handle)) {
                    return rates.get(i);
                }
            }
        }


        String tag_shipping = prefs.getString(activity.getApplicationContext(), activity.getPackageName(), getString(R.string.tag_default_shipping), "");
        if (!TextUtils.isEmpty(tag_shipping)) {
            try {

                // Tags are split on commas without trimming, so " Standard" with a leading space
                // does not match the title Standard.
                String[] tagArray = tag_shipping.split(",");
                for (int t = 0; t < tagArray.length; t++) {
                    String tag = tagArray[t];
                    for (int i = 0; i < rates.size(); i++) {
                        if (rates.get(i).title.equalsIgnoreCase(tag)) {
                            return rates.get(i);
                        }
                    }
                }

            } catch (Exception ex) {

            }
        }


        return rates.get(0);

    }

    /**
     * Lists the available rates and marks the one whose handle equals selectedRate; each row's
     * click goes to an ItemClickListener holding its position and rate.
     */
    class ShippingRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AddressShippingCheckoutFragment fragment = AddressShippingCheckoutFragment.this;

        private List<Checkout.ShippingRate> rates;
        Checkout.ShippingRate selectedRate;
        boolean hideFirstBorder;
        int defaultPosition = 0;

        ShippingRateAdapter(List<Checkout.ShippingRate> rates, Checkout.ShippingRate selectedRate, boolean hideFirstBorder) {
            this.rates = rates;
            this.selectedRate = selectedRate;
            this.hideFirstBorder = hideFirstBorder;
        }

        public class ShippingRateViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            View borderView;
            TextView titleText;
            TextView valueText;
            ImageView selectedIcon;

            public ShippingRateViewHolder(View v) {
                super(v);
                itemLayout = v.findViewById(R.id.shipping_charge_relativeLayout);
                borderView = v.findViewById(R.id.shipping_charge_border_view);
                titleText = v.findViewById(R.id.textview_shipping_charge_title);
                valueText = v.findViewById(R.id.textview_shipping_charge_value);
                selectedIcon = v.findViewById(R.id.selected_paymentmode_imageview);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows rather than throwing.
            if (rates != null && rates.size() > 0) {
                return rates.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

            // Only view type 1 is produced by getItemViewType, so this single case binds every
            // row.
            switch (viewholder.getItemViewType()) {

                case 1:
                    try {
                        final ShippingRateViewHolder holder = (ShippingRateViewHolder) viewholder;
                        final Checkout.ShippingRate obj = rates.get(position);

                        // If selectedRate is null, the NullPointerException is caught below and
                        // the row is left unbound.
                        if (selectedRate.handle.equals(obj.handle)) {
                            holder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                            holder.selectedIcon.setColorFilter(ContextCompat.getColor
                                    (AddressShippingCheckoutFragment.this.activity, R.color.toolbar_background_color));
                        } else {
                            holder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                            holder.selectedIcon.setColorFilter(ContextCompat.getColor
                                    (AddressShippingCheckoutFragment.this.activity, R.color.grid_background_color));
                        }

                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setText(obj.title);//Showing the shipping method name

                        // compareTo ignores scale, so a price of 0.00 also counts as zero and is
                        // shown as free.
                        if (obj.price.compareTo(new BigDecimal(0)) == 0) {//If price is 0, set the text to free
                            // The text colour is set in both branches because rows are recycled
                            // and would otherwise keep the previous row's colour.
                            holder.valueText.setTextColor(ContextCompat.getColor(activity, R.color.green));
                            holder.valueText.setText(getString(R.string.label_free));
                        } else {
                            holder.valueText.setText(cacheManager.formatPrice(String.valueOf(obj.price)));
                            holder.valueText.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }

                        if (hideFirstBorder && position == 0) {
                            holder.borderView.setVisibility(View.GONE);
                        }

                        holder.itemLayout.setOnClickListener(new ItemClickListener(this, position, obj));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            switch (viewType) {
                case 1:
                    // The layout follows hideFirstBorder: the list variant when borders are
                    // trimmed, the plain item layout otherwise.
                    if (hideFirstBorder) {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_shipping_charge_item_list, null);
                    } else {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_shipping_charge_item, null);
                    }
                    return new ShippingRateViewHolder(v);
            }
            // Unreachable with the current getItemViewType, which always returns 1.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int viewtype;
            viewtype = 1;
            return viewtype;
        }


    }

    /**
     * Shows exactly one item, the header view inflated in onCreateView. It binds nothing, because
     * the fragment updates the header's widgets directly through its fields.
     */
    private class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int viewType = 1;
        private View header;

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return viewType;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();

            if (type == viewType) {
                return;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            RecyclerView.ViewHolder vh = null;
            switch (type) {
                // With a count of one, this case runs once per RecyclerView layout pass that needs
                // a holder, and it wraps the same header instance each time.
                case viewType:
                    header = headerView;
                    vh = new HeaderViewHolder(header);
                    break;
            }
            return vh;
        }

        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Shows a non-cancelable alert titled with the update-cart string; ConfirmDialogListener
     * handles OK. If building or showing the dialog throws, the exception is sent to
     * ErrorReportTask instead.
     */
    void showErrorDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.dialog_update_cart_alert));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.Ok), new ConfirmDialogListener(this));
            builder.create().show();
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_KEY", AddressShippingCheckoutFragment.class.getSimpleName()).execute(new String[0]);

        }
    }

}
