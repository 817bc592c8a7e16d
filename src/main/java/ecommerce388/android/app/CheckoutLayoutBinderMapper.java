/*
 * Maps six checkout layout resource ids to the data-binding classes that wrap a view inflated from
 * them. A static table turns each layout resource into a local code from 1 to 6. getDataBinder
 * looks that code up, checks that the root view's tag names the same layout, and constructs the
 * matching binding. Ids that are not in the table give null, and collectDependencies names the
 * base-adapters mapper as a further mapper to consult.
 */
package ecommerce388.android.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import ecommerce388.android.app.checkout.AddressShippingCheckoutBindingImpl;
import ecommerce388.android.app.checkout.BarcodeLayoutBindingImpl;
import ecommerce388.android.app.checkout.CheckoutBindingImpl;
import ecommerce388.android.app.checkout.CheckoutCompleteBindingImpl;
import ecommerce388.android.app.checkout.PaymentOptionsBindingImpl;
import ecommerce388.android.app.checkout.SummaryBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class CheckoutLayoutBinderMapper extends DataBinderMapper {
    /**
     * Local codes for the switch in getDataBinder. Each must equal the value stored for its layout
     * in layoutIds below, and none may be 0, because 0 is what a missing key returns.
     */
    private static final int LAYOUT_ACTIVITYBARCODEMAIN = 1;
    private static final int LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT = 2;
    private static final int LAYOUT_FRAGMENTCOMPLETECHECKOUT = 3;
    private static final int LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT = 4;
    private static final int LAYOUT_FRAGMENTSUMMARYCHECKOUT = 5;
    private static final int LAYOUT_ONEPAGECHECKOUT = 6;

    /**
     * Maps a layout resource id to its local code. A SparseIntArray returns 0 for an id that was
     * never put, and getDataBinder reads 0 as "not a checkout layout".
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        // The literal values here follow the LAYOUT_ constants in order. Changing one without the
        // other sends the layout to the wrong case or to none.
        layoutIds.put(R.layout.activity_barcode_main, 1);
        layoutIds.put(R.layout.fragment_address_shipping_checkout, 2);
        layoutIds.put(R.layout.fragment_complete_checkout, 3);
        layoutIds.put(R.layout.fragment_payment_options_checkout, 4);
        layoutIds.put(R.layout.fragment_summary_checkout, 5);
        layoutIds.put(R.layout.one_page_checkout, 6);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // There is one dependency: the base-adapters mapper, for ids that this class does not
        // handle.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.fragment_summary_checkout yields 5 and the summary case runs; any
        // unmapped layout yields 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A null tag is rejected with a RuntimeException before the switch. Each case then
            // accepts only the tag "layout/<name>_0" for its own layout.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBARCODEMAIN: {
                    // Any other tag throws IllegalArgumentException naming the tag received,
                    // rather than returning null.
                    if ("layout/activity_barcode_main_0".equals(tag)) {
                        return new BarcodeLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_barcode_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT: {
                    if ("layout/fragment_address_shipping_checkout_0".equals(tag)) {
                        return new AddressShippingCheckoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_address_shipping_checkout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCOMPLETECHECKOUT: {
                    if ("layout/fragment_complete_checkout_0".equals(tag)) {
                        return new CheckoutCompleteBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_complete_checkout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT: {
                    if ("layout/fragment_payment_options_checkout_0".equals(tag)) {
                        return new PaymentOptionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_options_checkout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSUMMARYCHECKOUT: {
                    if ("layout/fragment_summary_checkout_0".equals(tag)) {
                        return new SummaryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_summary_checkout is invalid. Received: " + tag);
                }
                case LAYOUT_ONEPAGECHECKOUT: {
                    if ("layout/one_page_checkout_0".equals(tag)) {
                        return new CheckoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for one_page_checkout is invalid. Received: " + tag);
                }
            }
        }
        // Only ids absent from layoutIds reach this line; every mapped id either returns a binding
        // or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This is the multi-root variant; a null or empty array gives null at once.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a mapped id it only checks that the first view has a tag, throwing if not. No case
        // here builds a binding from several views, so the result is null either way.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
