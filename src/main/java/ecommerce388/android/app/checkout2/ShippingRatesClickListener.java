/*
 * Shows the checkout's available shipping rates in a fully expanded bottom sheet, with the current
 * rate passed to the adapter. The confirm button gets a ShippingRateSelectListener holding this
 * adapter and dialog, so it can read the choice and close the sheet.
 */
package ecommerce388.android.app.checkout2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce388.android.app.R;

import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;

class ShippingRatesClickListener implements android.view.View.OnClickListener {
    final AddressShippingCheckoutFragment fragment;
    final LayoutInflater inflater;

    ShippingRatesClickListener(AddressShippingCheckoutFragment addressshippingcheckoutfragment, LayoutInflater layoutinflater) {
        fragment = addressshippingcheckoutfragment;
        inflater = layoutinflater;
    }

    @Override
    public void onClick(View view) {
        // Inflated against the fragment's binding root without attaching, so layout params are
        // resolved but the dialog becomes the real parent.
        view = inflater.inflate(R.layout.fragment_shipping_rates_checkout, (ViewGroup) fragment.binding.getRoot(), false);
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.shipping_rates_list_recylerView);
        TextView textview = (TextView) view.findViewById(R.id.shipping_rates_list_confirm_button);
        recyclerview.setLayoutManager(new PALinearLayoutManager(fragment.activity));
        recyclerview.setHasFixedSize(true);
        List list = fragment.sdkUtility.getCheckoutNew().availableShippingRates.rates;
        // The inner adapter is created on the fragment instance with the rate list, the current
        // rate and false as its third argument.
        AddressShippingCheckoutFragment.ShippingRateAdapter shippingrateadapter = fragment.new ShippingRateAdapter(list, fragment.sdkUtility.getCheckoutNew().shippingRate, false);
        recyclerview.setAdapter(shippingrateadapter);
        recyclerview.setVisibility(View.VISIBLE);
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.activity);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.setContentView(view);
        // The confirm listener needs this object to reach the fragment, plus the adapter for the
        // choice and the dialog to dismiss.
        textview.setOnClickListener(new ShippingRateSelectListener(this, shippingrateadapter, dialog));
        dialog.show();
        // Runs after show(), and design_bottom_sheet is found through the dialog. State 3 is
        // STATE_EXPANDED, so the whole list is visible without dragging.
        BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
