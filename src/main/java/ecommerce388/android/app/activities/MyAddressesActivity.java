package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * Lists the buyer's addresses: choose the delivery address and place the order, add, edit or remove one.
 */
public class MyAddressesActivity extends BaseActivity {
    final String TAG = "MyAddPg-";
    String guestEmail;
    String mode;
    boolean guestLoginFlag;
    int selectedIndex = -1;
    ArrayList<IntegrationsModel> integrations;
    ProgressDialog progressDialog;
    AddressAdapter addressAdapter;
    private float paymentAmount;
    private boolean isFromBuyNow;
    private RecyclerView addressList;
    private ProgressBar progressBar;
    private TextView noAddressText;
    private Button confirmButton;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        CrashLogger.log(TAG + "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            guestEmail = intent.getStringExtra(getString(R.string.guest_email));
            guestLoginFlag = intent.getBooleanExtra(getString(R.string.is_guest_login), false);
            mode = intent.getStringExtra("mode");
            paymentAmount = intent.getFloatExtra("payment_amount", 0);
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            if (intent.hasExtra(getString(R.string.integrations))) {
                integrations = (ArrayList<IntegrationsModel>) intent.getSerializableExtra(getString(R.string.integrations));
            }
        }
        messenger = new Messenger(new AddressResponseHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        addressList = (RecyclerView) findViewById(R.id.myaddresses_listview);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.myaddresses_progressbar);
        noAddressText = (TextView) findViewById(R.id.no_address_message);
        confirmButton = (Button) findViewById(R.id.my_addresses_confirm_button);
        Button addNewAddressButton = (Button) findViewById(R.id.btn_addNewAddress);

        addressAdapter = new AddressAdapter(new ArrayList<AddressModel>());
        addressList.setAdapter(addressAdapter);
        confirmButton.setOnClickListener(new AddressConfirmClickListener(this));
        addNewAddressButton.setOnClickListener(new AddNewAddressClickListener(this));
        if (!TextUtils.isEmpty(mode)) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHtmlTitle(Html.fromHtml(getString(R.string.my_addresses)));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 307) {
            loadAddresses();
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    private void loadAddresses() {
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.list));
        if (!TextUtils.isEmpty(guestEmail)) {
            bundle.putString(getString(R.string.guest_email), guestEmail);
        }
        sendMessage(22, bundle);
    }

    final int findSelectedIndex() {
        List<AddressModel> addresses = addressAdapter.addresses;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isDefault()) {
                return i;
            }
        }
        return addresses.size() > 0 ? 0 : -1;
    }

    final void removeAddress(AddressModel address) {
        if (TextUtils.isEmpty(guestEmail)) {
            CartManager.getInstance(this).setEditAddress(address);
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.should_remove_address))
                .setPositiveButton(getString(R.string.yes_button), new DeleteAddressDialogListener(this, address))
                .setNegativeButton(getString(R.string.cancel_btn), new MyAddressesDialogListener(this))
                .create().show();
    }

    final void removeAddressInMode(AddressModel address) {
        selectedIndex = -1;
        removeAddress(address);
    }

    private void showAddresses(List<AddressModel> addresses) {
        progressBar.setVisibility(View.GONE);
        if (addresses != null && addresses.size() > 0) {
            addressAdapter.setAddresses(addresses);
            if (selectedIndex == -1 || selectedIndex >= addresses.size()) {
                selectedIndex = findSelectedIndex();
            }
            addressList.setVisibility(View.VISIBLE);
            noAddressText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mode)) {
                confirmButton.setVisibility(View.VISIBLE);
            }
        } else {
            addressAdapter.setAddresses(new ArrayList<AddressModel>());
            selectedIndex = -1;
            addressList.setVisibility(View.GONE);
            noAddressText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void handleAddressResponse(Message msg) {
        try {
            progressDialog.dismiss();
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            String tag = bundle.getString("TAG");
            if (getString(R.string.list).equalsIgnoreCase(tag)) {
                if (!TextUtils.isEmpty(guestEmail)) {
                    showAddresses((ArrayList<AddressModel>) bundle.getSerializable(getString(R.string.list)));
                } else {
                    showAddresses(CartManager.getInstance(this).getAddresses());
                }
            } else if (getString(R.string.delete).equalsIgnoreCase(tag)) {
                if (status) {
                    selectedIndex = -1;
                    loadAddresses();
                } else {
                    String error = bundle.getString(tag);
                    if (!TextUtils.isEmpty(error) && error.contains(getString(R.string.tag_access_denied))) {
                        showAlert(getString(R.string.session_expire), false, new MyAddressesLogoutCallback(this));
                    } else if (!TextUtils.isEmpty(error)) {
                        showToast(error);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", MyAddressesActivity.class.getSimpleName()).execute();
        }
    }

    private void handlePlaceOrderResponse(Message msg) {
        try {
            progressDialog.dismiss();
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                Intent intent = new Intent(this, ShippingChargesActivity.class);
                intent.putExtra("payment_amount", paymentAmount);
                intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                startActivityForResult(intent, 308);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else {
                String message = bundle.getString(getString(R.string.message));
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.unexpected_error);
                }
                ArrayList validateList = bundle.getParcelableArrayList(getString(R.string.validate_list));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.dialog_update_cart_alert));
                builder.setMessage(message);
                if (validateList != null && validateList.size() > 0) {
                    builder.setPositiveButton(getString(R.string.Ok), new MyAddressesDialogListener3(this, validateList));
                } else {
                    builder.setPositiveButton(getString(R.string.Ok), new MyAddressesDialogListener2(this));
                }
                builder.create().show();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", MyAddressesActivity.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class AddressResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    handleAddressResponse(msg);
                    break;
                case 43:
                    handlePlaceOrderResponse(msg);
                    break;
                default:
                    break;
            }
        }
    }

    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
        final MyAddressesActivity activity = MyAddressesActivity.this;
        List<AddressModel> addresses;

        AddressAdapter(List<AddressModel> addresses) {
            this.addresses = addresses;
        }

        void setAddresses(List<AddressModel> list) {
            addresses = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        @Override
        public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_myaddresses_onpagecheckout_item, parent, false);
            return new AddressHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressHolder holder, int position) {
            AddressModel address = addresses.get(position);
            holder.nameView.setText(address.getFirst_name() + " " + address.getLast_name());
            String details = "";
            if (!TextUtils.isEmpty(address.getCompany())) {
                details += address.getCompany() + "\n";
            }
            details += address.getAddress1();
            if (!TextUtils.isEmpty(address.getAddress2())) {
                details += ", " + address.getAddress2();
            }
            details += ", " + address.getCity();
            if (!TextUtils.isEmpty(address.getState())) {
                details += ", " + address.getState();
            }
            if (!TextUtils.isEmpty(address.getPincode())) {
                details += " - " + address.getPincode();
            }
            details += ", " + address.getCountry();
            if (!TextUtils.isEmpty(address.getMobile())) {
                details += "\n" + address.getMobile();
            }
            holder.addressView.setText(details);
            if (position == selectedIndex) {
                holder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                holder.selectedIcon.setColorFilter(ContextCompat.getColor(MyAddressesActivity.this, R.color.toolbar_background_color));
            } else {
                holder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                holder.selectedIcon.setColorFilter(ContextCompat.getColor(MyAddressesActivity.this, R.color.grid_background_color));
            }
            if (!TextUtils.isEmpty(mode)) {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.mainView.setTag(position);
            holder.mainView.setOnClickListener(new AddressSelectClickListener(this, position));
            holder.editView.setOnClickListener(new AddressEditClickListener(this, position));
            holder.removeView.setOnClickListener(new RemoveAddressClickListener(this, position));
        }

        class AddressHolder extends RecyclerView.ViewHolder {
            RelativeLayout mainView;
            RelativeLayout editView;
            RelativeLayout removeView;
            TextView nameView;
            TextView addressView;
            ImageView selectedIcon;

            AddressHolder(View itemView) {
                super(itemView);
                mainView = (RelativeLayout) itemView.findViewById(R.id.myaddresses_item_row_main_relative);
                editView = (RelativeLayout) itemView.findViewById(R.id.myaddresses_item_row_edit_view);
                removeView = (RelativeLayout) itemView.findViewById(R.id.myaddresses_item_row_remove_view);
                nameView = (TextView) itemView.findViewById(R.id.myaddresses_item_row_name);
                addressView = (TextView) itemView.findViewById(R.id.myaddresses_item_row_address);
                selectedIcon = (ImageView) itemView.findViewById(R.id.myaddresses_item_row_address_selected);
            }
        }
    }
}
