/*
 * Shows a bottom sheet listing saved addresses for checkout or profile screens. onCreateView reads
 * the guest email, source screen and preselected address from the arguments, binds views and
 * listeners, and adapts the title and layout to the source screen. It then calls loadAddresses,
 * which asks a CustomerLoginHandler or an AddressTask for the list and routes the reply to a
 * CustomerLoginCallback bound to this sheet. AddressAdapter draws one row per address plus a
 * trailing add-address row, and marks the row whose id matches selectedAddress. Selection, removal
 * and adding go through small listener classes that call back into this sheet and its adapter.
 */
package ecommerce388.android.app.checkout2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ecommerce388.android.app.R;

import app.callback.KeyValueCallback;
import app.core.CartManager;
import app.checkout.CustomerLoginHandler;
import app.checkout.AddressTask;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;

public class CheckoutAddressSheet extends BottomSheetDialogFragment {

    RecyclerView addressList;
    FragmentActivity activity;
    ProgressDialog progressDialog = null;
    CartManager addressStore;
    /**
     * The hosting activity, cast in onCreateView; selectDefaultAddress reports the chosen address
     * to it under the key address_shipping_page_update_address.
     */
    KeyValueCallback hostCallback;
    /**
     * Address currently marked in the list. The adapter compares its id with each row's id to
     * choose the icon; while it is null, binding leaves every row's icon as inflated or recycled.
     */
    AddressModel selectedAddress;
    String selectedAddressId;
    /**
     * Tag of the calling screen. It picks the title, whether the confirm button shows, and which
     * row controls are hidden.
     */
    String sourceScreen;
    ProgressBar progressBar;
    TextView confirmButton;
    AddressAdapter addressAdapter;
    /**
     * selectDefaultAddress takes its first entry from this field, which is distinct from the
     * adapter's own addresses field.
     */
    ArrayList<AddressModel> addresses;
    /**
     * When empty or null, the list is requested through CustomerLoginHandler; when set, it is
     * requested for this email through AddressTask.
     */
    String guestEmail;
    private TextView noAddressMessage;
    private TextView addNewAddressButton;
    private int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_address_list_checkout, viewGroup, false);
        activity = getActivity();
        // The host activity must implement KeyValueCallback, or this cast throws
        // ClassCastException while the view is being created.
        hostCallback = (KeyValueCallback) activity;

        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);

        getDialog().setOnShowListener(new BottomSheetShowListener2(this));

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail =
                        bundle.getString(getString(R.string.guest_email));
            }

            if (bundle.containsKey("source_screen"))
                sourceScreen =
                        bundle.getString("source_screen");
            // If the selected-address key is present, it must carry a non-null address, because
            // its id is read at once.
            if (bundle.containsKey(getString(R.string.selected_address))) {
                selectedAddress = bundle.getParcelable(getString(R.string.selected_address));
                selectedAddressId = selectedAddress.getId();
            }
        }

        // The progress dialog cannot be cancelled by the user, so it stays up until code dismisses
        // it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        addressStore = CartManager.getInstance(activity.getApplicationContext());
        addressList = view.findViewById(R.id.myaddresses_listview);
        this.progressBar = view.findViewById(R.id.myaddresses_progressbar);
        PALinearLayoutManager linearLayoutManager = new PALinearLayoutManager(activity);
        addressList.setLayoutManager(linearLayoutManager);
        // Fixed size tells the RecyclerView that item changes never alter its own size, so it can
        // skip re-measuring itself.
        addressList.setHasFixedSize(true);
        confirmButton = view.findViewById(R.id.my_addresses_confirm_button);
        noAddressMessage = view.findViewById(R.id.no_address_message);
        addNewAddressButton = view.findViewById(R.id.btn_addNewAddress);

        // While disabled, the button does not deliver clicks to ConfirmAddressClickListener.
        confirmButton.setEnabled(false);

        //To change title of address list page

        if (!TextUtils.isEmpty(sourceScreen)) {
            TextView titleTextView = view.findViewById(R.id.myaddresses_title_textView);

            // Unknown tags keep the layout's default title and confirm button. On the profile
            // pages the confirm button is hidden and the list container gets a top margin of
            // top_margin_50.
            switch (sourceScreen) {
                case "checkout_credit_card_page":
                    titleTextView.setText(getString(R.string.choose_billing_addresses));
                    break;

                case "user_profile_page_35":
                case "user_profile_page":
                    titleTextView.setText(getString(R.string.my_addresses));
                    confirmButton.setVisibility(View.GONE);
                    RelativeLayout relativeLayout = view.findViewById(R.id.myaddresses_view);
                    // The cast requires the container's parent to be a FrameLayout. The params are
                    // set back on the view so the new margin is laid out.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.setMargins(0, (int) (getResources().getDimension(R.dimen.top_margin_50)), 0, 0);
                    relativeLayout.setLayoutParams(layoutParams);
                    break;

                default:
                    break;
            }
        }


        // Both listeners hold this sheet so their click handlers can reach its state and methods.
        addNewAddressButton.setOnClickListener(new DialogCloseClickListener(this));
        confirmButton.setOnClickListener(new ConfirmAddressClickListener(this));


        // Loading runs last because it reads guestEmail and activity, which are set above.
        loadAddresses();
        return view;
    }

    private void loadAddresses() {

        // An empty or null guestEmail sends the list action through CustomerLoginHandler. A set
        // one sends an AddressModel holding only that email through AddressTask with the same
        // action. Both routes pass -1, a null argument and a fresh CustomerLoginCallback bound to
        // this sheet.
        if (TextUtils.isEmpty(guestEmail))
            new CustomerLoginHandler(-1, null, activity.getApplicationContext(), getString(R.string.list), new CustomerLoginCallback(this)).login();
        else {
            AddressModel addressModel = new AddressModel();
            addressModel.setEmail(guestEmail);
            new AddressTask(-1, null, activity.getApplicationContext(), addressModel, getString(R.string.list), new CustomerLoginCallback(this)).execute();
        }

    }

    /**
     * Opens the address form as its own dialog in the activity's fragment manager, with
     * source_screen user_profile_page_35 and TAG set to the add string. The tag passed to show is
     * null because the new fragment has no tag yet.
     */
    public void openAddAddress() {
        AddressFormFragment fr = new AddressFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page_35");
        bundle.putString("TAG", getString(R.string.add));
        fr.setArguments(bundle);
        fr.show(activity.getSupportFragmentManager(), fr.getTag());
    }


    /**
     * Switches to the empty view: the list and confirm button are hidden, and the no-address
     * message and add button are shown.
     */
    public void showEmptyState() {
        addressList.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        addNewAddressButton.setVisibility(View.VISIBLE);
        noAddressMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the selection first, then takes the first address if there is one; a null or empty
     * list leaves both fields null. With notifyHost true the host receives the result, which may
     * be null. Example: addresses [A, B] select A and A's id.
     */
    void selectDefaultAddress(boolean notifyHost) {
        selectedAddress = null;
        selectedAddressId = null;
        if (addresses != null && addresses.size() > 0) {
            selectedAddress = addresses.get(0);
            selectedAddressId = selectedAddress.getId();
        }
        if (notifyHost) {
            hostCallback.onValue("address_shipping_page_update_address", selectedAddress);
        }
    }

    /**
     * Nothing is removed until yes is pressed. Yes hands the address to ConfirmDeleteListener, and
     * cancel goes to CancelDialogListener; both are bound to this sheet.
     */
    void confirmRemoveAddress(final AddressModel addressModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.should_remove_address)
                .setPositiveButton(getString(R.string.yes_button), new ConfirmDeleteListener(this, addressModel))
                .setNegativeButton(getResources().getString(R.string.cancel_btn), new CancelDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Keeps its own list reference and reads the sheet's selectedAddress and sourceScreen while
     * binding rows.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CheckoutAddressSheet sheet = CheckoutAddressSheet.this;

        List<AddressModel> addresses;
        private final int itemViewType = 1;

        public AddressAdapter(List<AddressModel> list) {
            addresses = list;
        }

        @Override
        public int getItemCount() {
            // The trailing add-address row is counted only when at least one address exists, and a
            // null or empty list gives zero rows. Example: 3 addresses give 4 rows, where
            // positions 0 to 2 are addresses and position 3 is the add row.
            if (addresses != null && addresses.size() > 0)
                return addresses.size() + 1;
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // the extra last row holds the "add address" button
            if (position == addresses.size()) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The branch follows the holder's own type, which onCreateViewHolder used to build it.
            int type = holder.getItemViewType();
            switch (type) {
                case 1:
                    try {
                        AddressHolder addressHolder = (AddressHolder) holder;
                        // The position indexes addresses directly; the add row never reaches this
                        // branch because its type is 2.
                        AddressModel model = addresses.get(position);
                        addressHolder.nameView.setText(model.getFirst_name() + " " + model.getLast_name());
                        bindAddressDetails(addressHolder, position);

                        if (selectedAddress != null) {
                            // The match is by id, so a selected address with a null id highlights
                            // no row.
                            if (selectedAddress.getId() != null && selectedAddress.getId().equals(model.getId())) {
                                addressHolder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                                addressHolder.selectedIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
                            } else {
                                addressHolder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                                addressHolder.selectedIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
                            }
                        }

                        // On the card-payment page the remove control is hidden; on the profile
                        // pages the selection icon is hidden.
                        if (!TextUtils.isEmpty(sourceScreen)) {

                            switch (sourceScreen) {
                                case "checkout_credit_card_page":
                                    addressHolder.removeView.setVisibility(View.GONE);
                                    break;

                                case "user_profile_page_35":
                                case "user_profile_page":
                                    addressHolder.selectedIcon.setVisibility(View.GONE);
                                    break;

                                default:
                                    break;
                            }
                        }
                        // Each bind creates new listeners that capture this position and model,
                        // replacing those from any earlier bind of a recycled holder.
                        addressHolder.editView.setOnClickListener(new EditAddressClickListener(this, position));

                        addressHolder.removeView.setOnClickListener(new RemoveAddressClickListener(this, position));

                        addressHolder.mainView.setOnClickListener(new AddressSelectListener(this, model));

                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                    break;
                case 2:
                    ((AddAddressHolder) holder).addAddressView.setOnClickListener(new AddAddressClickListener(this));
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    // Inflating with a null parent means the layout params declared on the item
                    // root in XML are not applied.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_myaddresses_onpagecheckout_item, null);
                    holder = new AddressHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_button_address_layout, null);
                    holder = new AddAddressHolder(view);
                    break;
            }
            return holder;
        }


        /**
         * Copies the given list, so later changes to the caller's list do not reach the adapter,
         * then redraws every row. A null list throws NullPointerException in the copy.
         */
        public void setAddresses(List<AddressModel> tempList) {
            addresses = new ArrayList<>(tempList);
            notifyDataSetChanged();
        }

        /**
         * Joins the fields into one text: an optional company on its own line, address1, optional
         * address2, city with optional state, optional pincode after " - ", country, and an
         * optional mobile on a new line. Required fields that are null appear as the text null.
         * Example: address1 12 Park Rd, city Leeds, pincode LS1, country UK and nothing else give
         * "12 Park Rd, Leeds - LS1, UK".
         */
        private void bindAddressDetails(AddressHolder addressHolder, int position) {
            AddressModel address = addresses.get(position);
            String str = "";
            if (!TextUtils.isEmpty(address.getCompany()))
                str += address.getCompany();
            if (!TextUtils.isEmpty(str))
                str += "\n";
            str += address.getAddress1();
            if (!TextUtils.isEmpty(address.getAddress2()))
                str += ", " + address.getAddress2();
            str += ", ";
            if (TextUtils.isEmpty(address.getState())) {
                str += address.getCity();
            } else {
                str += address.getCity() + ", " + address.getState();
            }
            if (!TextUtils.isEmpty(address.getPincode()))
                str += " - " + address.getPincode();
            str += ", " + address.getCountry();
            if (!TextUtils.isEmpty(address.getMobile())) {
                str += "\n" + address.getMobile();
            }

            addressHolder.addressView.setText(str);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one address row, looked up once when the holder is created.
         */
        public class AddressHolder extends RecyclerView.ViewHolder {

            RelativeLayout editView;
            RelativeLayout removeView;
            RelativeLayout mainView;
            LinearLayout detailView;
            TextView nameView;
            TextView mobileView;
            TextView companyView;
            TextView addressView;
            TextView cityView;
            TextView stateView;
            TextView countryView;
            ImageView selectedIcon;

            public AddressHolder(View itemView) {
                super(itemView);
                this.editView = itemView.findViewById(R.id.myaddresses_item_row_edit_view);
                this.removeView = itemView.findViewById(R.id.myaddresses_item_row_remove_view);
                this.mainView = itemView.findViewById(R.id.myaddresses_item_row_main_relative);
                this.detailView = itemView.findViewById(R.id.myaddresses_detail_view);
                this.nameView = itemView.findViewById(R.id.myaddresses_item_row_name);
                this.mobileView = itemView.findViewById(R.id.myaddresses_item_row_mobile);
                this.companyView = itemView.findViewById(R.id.myaddresses_item_row_company);
                this.addressView = itemView.findViewById(R.id.myaddresses_item_row_address);
                this.cityView = itemView.findViewById(R.id.myaddresses_item_row_city);
                this.stateView = itemView.findViewById(R.id.myaddresses_item_row_state);
                this.countryView = itemView.findViewById(R.id.myaddresses_item_row_country);
                this.selectedIcon = itemView.findViewById(R.id.myaddresses_item_row_address_selected);
            }
        }

        /**
         * Holds the one clickable view of the trailing add-address row.
         */
        public class AddAddressHolder extends RecyclerView.ViewHolder {

            RelativeLayout addAddressView;

            public AddAddressHolder(View itemView) {
                super(itemView);
                this.addAddressView = itemView.findViewById(R.id.my_addresses_add_address_view);
            }

        }
    }

}
