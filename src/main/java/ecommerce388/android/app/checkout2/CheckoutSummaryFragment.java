/*
 * Shows the checkout summary: the shipping address, a list of line items, and a breakdown of order
 * rows (shipping, discount, gift cards and others) with a running total. All of it is read from
 * the checkout held by SDKUtility. onCreateView wires the views and click listeners, then calls
 * refreshCheckout to fill everything. refreshCheckout is public and clears the rows before
 * rebuilding them, so it can run again after the checkout changes. Coupon and gift-card entry
 * happen in bottom sheets whose buttons are handled by separate listener classes, and removals go
 * through confirmation dialogs. A page config is fetched in the background and delivered to
 * SummaryConfigObserver on the main thread.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout.ContentLayoutBinding;

import app.core.AppConfig;
import app.core.CartManager;
import app.drawables.ImageResizer;

import app.model.Checkout;
import app.model.LocalDiscount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.OrderDetailsItemModel;

/**
 * Uses activity, cacheManager and preferences from BasePreferenceFragment.
 */
public class CheckoutSummaryFragment extends BasePreferenceFragment {

     /**
      * Set in onCreateView by casting the activity, which throws ClassCastException if the
      * activity is not a ShopListener.
      */
     ShopListener hostActivity;
    ContentLayoutBinding binding;
     /**
      * The coupon code as displayed, with the mobile discount tag removed. displayOrderDetails
      * sets it, empty when no discount row was parsed, and showApplyCouponDialog prefills it.
      */
     String couponCode;
    /**
     * Prepended to CrashLogger breadcrumbs with no separator, giving for example
     * Chck-SumshowApplyCouponDialog.
     */
    String logPrefix = "Chck-Sum";
    /**
     * Taken from the current checkout in refreshCheckout; null when the checkout has no shipping
     * address.
     */
    private Checkout.CheckoutAddress address;
     /**
      * Holds the most recently built bottom sheet; each of the two show methods replaces it.
      */
     BottomSheetDialog dialog;
     /**
      * Source of all checkout data and order details; it must be set before refreshCheckout runs.
      */
     SDKUtility sdkUtility;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (ContentLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_summary_checkout, container, false);
        // Line items are shown in a RecyclerView whose size does not depend on its contents.
        binding.recyclerView.setLayoutManager(new PALinearLayoutManager(activity));
        binding.recyclerView.setHasFixedSize(true);
        hostActivity = (ShopListener) activity;
        binding.button.setOnClickListener(new CheckoutPaymentClickListener(this));
        // Assigned before refreshCheckout on the next line, which reads the checkout through it.
        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
        // Fills the address, items and order rows before the view is returned.
        refreshCheckout();
        // The coupon row, the refresh row and the coupon image each get their own listener holding
        // this fragment.
        binding.secondRelativeLayout.setOnClickListener(new CouponCodeClickListener(this));
        binding.thirdRelativeLayout.setOnClickListener(new RefreshClickListener(this));
        binding.secondImageView.setOnClickListener(new SecondImageClickListener(this));
        // Started after the first draw; its result arrives later on the main thread.
        loadSummaryConfig();
        return binding.getRoot();
    }

    /**
     * Builds the address text: an optional company on its own line, then the street parts, the
     * city with an optional province, an optional zip after a dash, the country and an optional
     * phone line. Example: no company, address1 12 High St, address2 Flat 3, city Townsville, no
     * province, zip 1000, country X and no phone give "12 High St, Flat 3, Townsville - 1000, X".
     * The address must be non-null.
     */
    private void bindAddress() {
        String contact = "";

        if (!TextUtils.isEmpty(address.getCompany())) {
            contact += address.getCompany();
        }
        // contact starts empty, so the line break is added only when a company was written.
        if (!TextUtils.isEmpty(contact)) {
            contact += "\n";
        }
        contact += address.getAddress1();

        if (!TextUtils.isEmpty(address.getAddress2())) {
            contact += ", " + address.getAddress2();
        }

        contact += ", ";
        if (!TextUtils.isEmpty(address.getProvince()))
            contact += address.getCity() + ", " + address.getProvince();
        else
            contact += address.getCity();

        if (!TextUtils.isEmpty(address.getZip())) {
            contact += " - " + address.getZip();
        }
        contact += ", ";
        contact += address.getCountry();
        if (!TextUtils.isEmpty(address.getPhone())) {
            contact += "\n" + address.getPhone();
        }

        binding.tenthTextView.setText(contact);
        // The full name goes to a separate view from the address block.
        binding.eleventhTextView.setText(address.getFirstName()+" "+address.getLastName());
    }

    private void loadSummaryConfig() {
        // Requests the checkout_summary_page config with an empty JSON body. The work runs on the
        // io scheduler and the result is observed on the main thread.
        new GetConfigHandler(activity.getApplicationContext(), "checkout_summary_page", new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SummaryConfigObserver(this));
    }


     /**
      * Opens the coupon bottom sheet. The Apply button passes the input, its layout, the progress
      * overlay and the button itself to ApplyCouponClickListener.
      */
     final void showApplyCouponDialog() {
        CrashLogger.log(logPrefix + "showApplyCouponDialog");
        dialog = new BottomSheetDialog(activity);
        // The window animation is set right after creation and before the sheet is shown.
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.setContentView(R.layout.dialog_offers_new);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_progressbar_view);
        TextView txtOfferCode = (TextView) dialog.findViewById(R.id.offers_new_title_textView);
        txtOfferCode.setText(getString(R.string.offer_title_coupon));

        EditText editTxtOffer = (EditText) dialog.findViewById(R.id.editTxt_offer);
        // Prefills the current code and puts the cursor at its end, so editing continues after the
        // existing text.
        if (!TextUtils.isEmpty(couponCode)) {
            editTxtOffer.setText(couponCode);
            editTxtOffer.setSelection(editTxtOffer.getText().length());
        }

        TextInputLayout offerTextInputLayout = (TextInputLayout) dialog.findViewById(R.id.offer_TextInputLayout);
        offerTextInputLayout.setHint(getString(R.string.offer_hint_coupon));
        TextView btnOffer = (TextView) dialog.findViewById(R.id.btn_offer);
        btnOffer.setText(getString(R.string.shopping_cart_coupon_code_apply_coupon));
        btnOffer.setAllCaps(true);
        btnOffer.setOnClickListener(new ApplyCouponClickListener(this, editTxtOffer, offerTextInputLayout, relativeLayout, btnOffer));
        dialog.show();
    }

     /**
      * Uses the same sheet layout as the coupon dialog, but with gift-card texts, no prefill and a
      * button that is not forced to all caps; GiftCouponClickListener handles the submit.
      */
     final void showGiftCouponDialog() {
        CrashLogger.log(logPrefix + "showGiftCouponDialog");
        dialog = new BottomSheetDialog(activity);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.setContentView(R.layout.dialog_offers_new);

        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_progressbar_view);
        TextView txtOfferCode = (TextView) dialog.findViewById(R.id.offers_new_title_textView);
        txtOfferCode.setText(getString(R.string.msg_offer_title_gift));

        EditText editTxtOffer = (EditText) dialog.findViewById(R.id.editTxt_offer);

        TextInputLayout offerTextInputLayout = (TextInputLayout) dialog.findViewById(R.id.offer_TextInputLayout);
        offerTextInputLayout.setHint(getString(R.string.add_gift_card_code));
        TextView btnOffer = (TextView) dialog.findViewById(R.id.btn_offer);
        btnOffer.setText(getString(R.string.offer_button_gift));
        btnOffer.setOnClickListener(new GiftCouponClickListener(this, editTxtOffer, offerTextInputLayout, relativeLayout, btnOffer));
        dialog.show();
    }

     /**
      * Rebuilds the order-breakdown rows and the gift-card chips from the SDKUtility order
      * details, summing the amounts into the total shown at the end. Rows whose isAdd is false are
      * subtracted and shown with a leading minus.
      */
     final void displayOrderDetails() {
        CrashLogger.log(logPrefix + "displayOrderDetails");
        // Declared outside the loop and never reset inside it. Once a discount row is parsed, the
        // panel update at the end of every later iteration keeps the applied coupon shown, while
        // rows before it hide the panel.
        LocalDiscount coupon = null;
        boolean hasGiftCard = false;
        Bundle bundle_cart = sdkUtility.getOrderDetailsFromCheckOut();
        // The list is read from the bundle under the key given by the cart_order_details string.
        ArrayList<OrderDetailsItemModel> _orderSummaryDetailList = bundle_cart
                .getParcelableArrayList(getResources().getString(
                        R.string.cart_order_details));
        // The shipping lines applied to the checkout; the amount of the first one is subtracted
        // from the shipping row below.
        List<Checkout.LineItem> shippings = sdkUtility.getCheckoutNew().shippingLines;
        float totalItemsAmount = 0;

        // Checked before the views are cleared, so an empty or missing list leaves the previous
        // rows on screen.
        if (_orderSummaryDetailList == null || _orderSummaryDetailList.size() == 0)
            return;

        // Both containers are emptied so repeated calls do not stack duplicate rows and chips.
        binding.linearLayout.removeAllViews();
        binding.flowLayout.removeAllViews();
        Checkout.GiftCard giftCard;
        Gson gson = new Gson();
        // The id of each row picks its label. Gift-card and discount rows carry JSON in getName.
        // Shipping rows and rows with no id show the name as it is. Any other id leaves the label
        // null.
        for (int i = 0; i < _orderSummaryDetailList.size(); i++) {
            boolean hasShipping = false;
            giftCard = null;
            String displayName = null;
            OrderDetailsItemModel orderDetails = _orderSummaryDetailList
                    .get(i);
            View childView = getLayoutInflater().inflate(R.layout.order_details_item, null);
            if (orderDetails.getId() != null) {
                if (orderDetails.getId().equals(
                        getString(R.string.tag_gift_card))) {
                    // The name holds the gift card as JSON; only its last characters are shown,
                    // masked with ****.
                    giftCard = gson.fromJson(orderDetails.getName(), Checkout.GiftCard.class);
                    displayName = getString(R.string.msg_offer_title_gift)
                            + " : ****" + giftCard.lastCharacters;
                } else if (orderDetails.getId().equals(
                        getString(R.string.tag_discount_coupon))) {
                    // The name holds the discount as JSON; the row itself is labelled with the
                    // generic discount string.
                    coupon = gson.fromJson(orderDetails.getName(), LocalDiscount.class);
                    displayName = getString(R.string.discount);
                } else if (orderDetails.getId().equalsIgnoreCase(getString(R.string.tag_shipping_rate))) {
                    displayName = orderDetails.getName();
                }
            } else {
                if (!TextUtils.isEmpty(null)) {
                    displayName = null;
                } else {
                    // A row with no id is labelled with its own name.
                    displayName = orderDetails.getName();
                }
            }
            TextView txtOrderItemName = (TextView) childView
                    .findViewById(R.id.order_details_item_name_textview);
            TextView txtOrderItemValue = (TextView) childView
                    .findViewById(R.id.order_details_item_value_textview);
            float amount = orderDetails.getAmount();
            txtOrderItemName.setText(displayName);
            // A shipping row with a zero amount reads as free, in green, instead of showing a
            // price.
            if (orderDetails.getId() != null && orderDetails.getId().equals(
                    getString(R.string.tag_shipping_rate))
                    && amount == 0) {
                txtOrderItemValue.setText(getString(R.string.label_free));
                txtOrderItemValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                String value = cacheManager.formatPrice(String
                        .valueOf(orderDetails.getAmount()));
                // Deductions get a minus sign and green text.
                if (!orderDetails.isAdd()) {
                    value = "- " + value;
                    txtOrderItemValue.setTextColor(ContextCompat.getColor(activity, R.color.green));
                }
                txtOrderItemValue.setText(value);
            }
            // Calculating the price difference between discounted price-applied shipping_price, if any
            if (shippings != null && shippings.size() > 0 && orderDetails.getId() != null &&
                    orderDetails.getId().equals(getString(R.string.tag_shipping_rate))) {
                // The shipping row shows its amount minus the first applied shipping line, for
                // example 10 minus 4 gives 6, and a result of zero or less is shown as free. Only
                // the difference goes into the total, and hasShipping stops the full amount from
                // being added again below.
                float priceDiference = orderDetails.getAmount() - Float.parseFloat(shippings.get(0).amount);
                txtOrderItemValue.setText(cacheManager.formatPrice(String.valueOf(priceDiference)));
                if (priceDiference <= 0) {
                    txtOrderItemValue.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    txtOrderItemValue.setText(getString(R.string.label_free));
                }
                if (orderDetails.isAdd()) {
                    totalItemsAmount += priceDiference;
                } else {
                    totalItemsAmount -= priceDiference;
                }
                hasShipping = true;
            }
            // Adding up the Amounts
            if (!hasShipping) {
                // Example: rows of +100 for the items and -15 for a discount give a total of 85.
                if (orderDetails.isAdd()) {
                    totalItemsAmount += orderDetails.getAmount();
                } else {
                    totalItemsAmount -= orderDetails.getAmount();
                }
            }
            // Each gift card adds a chip to the flow layout. The remove area of the chip passes
            // this row to OrderItemClickListener.
            if (giftCard != null) {
                hasGiftCard = true;
                binding.flowLayout.setVisibility(View.VISIBLE);
                View giftCardChildView = getLayoutInflater()
                        .inflate(R.layout.payment_options_gift_card_item_flow_layout,
                                null);
                TextView txt_payment_options_gift_name = (TextView) giftCardChildView.findViewById(R.id.payment_options_gift_name);
                ImageView giftColorIcon = (ImageView) giftCardChildView.findViewById(R.id.payment_options_gift_remove_iv);
                giftColorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.green));
                txt_payment_options_gift_name
                        .setText("****" + giftCard.lastCharacters);
                RelativeLayout layout_payment_options_gift_remove = (RelativeLayout) giftCardChildView
                        .findViewById(R.id.payment_options_gift_remove);
                layout_payment_options_gift_remove
                        .setOnClickListener(new OrderItemClickListener(this, orderDetails));

                FlowLayout.LayoutParams margin = new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);
                // Only a right margin is set, which spaces the chips apart horizontally.
                int margins = (int) getResources().getDimension(R.dimen.top_margin_10);
                margin.rightMargin = margins;

                // Assign margin to the gift card view
                giftCardChildView.setLayoutParams(margin);

                binding.flowLayout.addView(giftCardChildView);
            }
            if (coupon != null) {
                binding.thirteenthTextView.setVisibility(View.GONE);
                binding.fifthRelativeLayout.setVisibility(View.VISIBLE);
                binding.secondImageView.setVisibility(View.VISIBLE);
                couponCode = coupon.code;
                // A tag stored in preferences is stripped from the displayed code, every
                // occurrence of it; for example, with the tag M the code SAVEM shows as SAVE.
                String mobileDiscountTag = preferences.getString(
                        getString(R.string.tag_mobile_discount), "");
                if (!TextUtils.isEmpty(mobileDiscountTag)
                        && couponCode.contains(mobileDiscountTag)) {
                    couponCode = couponCode.replace(mobileDiscountTag, "");
                }
                // Renders the code in color, followed by the discount-applied message.
                Spanned name = Html
                        .fromHtml("<font color=\"#0099cc\">"
                                + couponCode + "</font> "
                                + getString(R.string.msg_discount_applied) + "</font>");
                binding.fourthTextView.setText(name);
                String val = cacheManager.formatPrice(coupon.amount);
                // The discount amount is formatted through cacheManager and appended to the
                // applied-coupon message.
                binding.secondTextView.setText(getString(R.string.msg_coupon_code_applied_message) + " "
                        + val);
                // The unstripped code is kept as the tag of the remove image.
                binding.secondImageView.setTag(coupon.code);
            } else {
                // With no discount parsed so far, the code is cleared and the add-coupon text is
                // shown instead of the applied panel.
                couponCode = "";
                binding.thirteenthTextView.setVisibility(View.VISIBLE);
                binding.fifthRelativeLayout.setVisibility(View.GONE);
                binding.secondImageView.setVisibility(View.GONE);
            }
            // The row is added after its gift-card and coupon handling, so the rows appear in the
            // order of the details list.
            binding.linearLayout.addView(childView);
        }

        // After the loop, a trailing add chip is appended when any gift card exists; otherwise the
        // chip area is hidden.
        if (!hasGiftCard) {
            binding.flowLayout.setVisibility(View.GONE);
        } else {
            View giftCardChildView = getLayoutInflater().inflate(
                    R.layout.payment_options_gift_card_add_sing,
                    null);
            giftCardChildView.setOnClickListener(new RefreshClickListener(this));
            FlowLayout.LayoutParams margin = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(
                            R.dimen.top_margin_26));
            margin.rightMargin = 1;
            giftCardChildView.setLayoutParams(margin);
            binding.flowLayout.addView(giftCardChildView);
        }

        // The signed sum over all rows, with shipping counted as its difference from the applied
        // line.
        binding.ninthTextView.setText(cacheManager.formatPrice(String.valueOf(totalItemsAmount)));
    }

     /**
      * Sets a fresh adapter over the checkout line items. The plural count text is used only for
      * more than one item, so zero and one both use the singular string.
      */
     final void displayItems() {
        List<Checkout.CheckoutLineItem> lineItems = sdkUtility.getCheckoutNew().lineItems;
        CartItemAdapter adapter = new CartItemAdapter(lineItems);
        binding.recyclerView.setAdapter(adapter);
        if (lineItems.size() > 1) {
            binding.sixthTextView.setText(String.format(getString(R.string.msg_items_count_normal), lineItems.size()));
        } else {
            binding.sixthTextView.setText(String.format(getString(R.string.msg_item_count_normal), lineItems.size()));
        }
    }

    /**
     * Does nothing when there is no checkout. The address step is skipped when no shipping address
     * exists, and then the items and order rows are redrawn.
     */
    public void refreshCheckout() {
        if (sdkUtility.getCheckoutNew() != null) {
            address = sdkUtility.getCheckoutNew().shippingAddress;
            if (address != null) {
                bindAddress();
            }

            displayItems();
            displayOrderDetails();
        }
    }

     /**
      * The alert cannot be cancelled, so the user must press OK, which is handled by
      * ShippingDialogClickListener.
      */
     final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(message).setPositiveButton(getString(R.string.Ok), new ShippingDialogClickListener(this));
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

     /**
      * Asks before removing a coupon: Yes passes the code to RemoveClickListener, and No goes to
      * ShippingDialogClickListener. Any exception while building or showing the dialog, such as
      * getString on a detached fragment, is swallowed and no dialog appears.
      */
     final void showRemoveCouponWarning(final String couponCode) {
        try {
            CrashLogger.log(logPrefix + "showRemoveCouponWarningPopup");
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_coupon))
                    .setPositiveButton(android.R.string.yes, new RemoveClickListener(this, couponCode))
                    .setNegativeButton(android.R.string.no, new ShippingDialogClickListener(this)).show();
        } catch (Exception e) {
        }
    }

     /**
      * The gift-card counterpart of showRemoveCouponWarning, with RemoveGiftCardClickListener
      * receiving the code.
      */
     final void showRemoveGiftCardWarning(final String code) {
        try {
            CrashLogger.log(logPrefix + "showRemoveGiftCardWarningPopup");
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_gift))
                    .setPositiveButton(android.R.string.yes, new RemoveGiftCardClickListener(this, code))
                    .setNegativeButton(android.R.string.no, new ShippingDialogClickListener(this)).show();
        } catch (Exception e) {
        }
    }

     /**
      * Adapter over the checkout line items. With offset 0, every position has view type 2, so
      * each row is a product row bound from the item at the same index.
      */
     class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
         final CheckoutSummaryFragment fragment = CheckoutSummaryFragment.this;
         private List<Checkout.CheckoutLineItem> items;
         /**
          * The image shape from the app config; when it is null the image keeps its default
          * sizing.
          */
         private ImageConfigModel imageConfig;
        private final int offset = 0;
         Picasso imageLoader;
        private CartManager imageCacheHelper;

        CartItemAdapter(List<Checkout.CheckoutLineItem> items) {
            // Picasso loads the product images; the activity context comes from the enclosing
            // fragment.
            imageLoader = Picasso.with(activity);
            imageCacheHelper = CartManager.getInstance(activity);
            this.items = items;
            if (AppConfig.clientBasicInfo.getImageConfigModel() != null)
                imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
        }

        @Override
        public int getItemViewType(int position) {
            // With offset 0 no position is below it, so type 1 never occurs.
            if (position < offset) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // A null or empty list gives zero rows.
            if (items != null && items.size() > 0) {
                count = count + items.size();
            }
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1 || viewType == 2) {
                // -1 means no fixed size, and the holder then only paints a white image
                // background. square makes the height equal to the width; vertical makes it 1.5
                // times the width, for example 100 px wide gives 150 px tall. Any other shape
                // keeps -1.
                int w = -1;
                int h = -1;
                if (imageConfig != null) {
                    switch (this.imageConfig.getImage_view_type()) {
                        case "square":
                            w = (int) getResources().getDimension(R.dimen.product_listitem_width);
                            h = w;
                            break;

                        case "vertical":
                            w = (int) getResources().getDimension(R.dimen.product_listitem_width);
                            h = (int) (w * 1.5);
                            break;
                    }
                }

                // Inflated without a parent, so the inflater does not apply layout params from the
                // XML root.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shipping_cart_item, null);
                return new CartItemViewHolder(view, w, h);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 1 binds nothing and type 2 fills a product row. Any exception while binding is
            // caught, and the row is left as far as it got.
            switch (holder.getItemViewType()) {
                case 1:
                    break;
                case 2:

                    try {
                        CartItemViewHolder holderNew = (CartItemViewHolder) holder;
                        int prodPos = position - offset;
                        // prodPos equals position because offset is 0.
                        Checkout.CheckoutLineItem item = items.get(prodPos);
                        String id = item.variantId;
                        // Loading image
                        ImageInfo imageInfo = item.image;
                        // A remote image is resized to the list item dimensions, passed through
                        // ImageResizer and center-cropped. ImageLoadCallback3 receives the
                        // progress bar, URL, sizes and holder. Without a source URL, a placeholder
                        // icon on gray is shown and the progress bar is hidden.
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                            try {
                                String url = imageInfo.getSrc();
                                int resizeWidth = (int) getResources().getDimension(R.dimen.product_listitem_width);
                                int resizeHeight = (int) getResources().getDimension(R.dimen.product_listitem_height);
                                RequestCreator imageRequest = imageLoader.load(url);
                                imageRequest.resize(resizeWidth, (int) getResources().getDimension(R.dimen.product_listitem_height));
                                imageRequest.transform(new ImageResizer(activity, resizeWidth, resizeHeight));
                                imageRequest.centerCrop();
                                imageRequest.into(holderNew.productImage, new ImageLoadCallback3(this, holderNew.imageProgress, url, resizeWidth, resizeHeight, holderNew));
                            } catch (Exception e) {

                            }
                        } else {
                            holderNew.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                            holderNew.imageProgress.setVisibility(View.GONE);
                            holderNew.productImage.setImageResource(R.drawable.icon_product_no_image);
                        }
                        if (!TextUtils.isEmpty(item.title)) {
                            holderNew.productName.setText(Html.fromHtml(item.title));
                        } else {
                            holderNew.productName.setText("");
                        }

                        String option1 = item.variantTitle;
                        String variantText = "";

                        // The variant title is shown only when it does not contain the
                        // default-title string; it is rendered as HTML with clickable links.
                        if (!option1.contains(CheckoutSummaryFragment.this.getResources().getString(R.string.default_title_value))) {
                            variantText += option1;
                        }
                        if (!TextUtils.isEmpty(variantText)) {
                            holderNew.variantOption1.setVisibility(View.VISIBLE);
                            holderNew.variantOption1.setText(Html.fromHtml(variantText));
                            holderNew.variantOption1.setMovementMethod(LinkMovementMethod.getInstance()); //if links exists
                        } else {
                            holderNew.variantOption1.setVisibility(View.GONE);
                        }

                        // Display qty
                        String quantity = String.valueOf(item.quantity);
                        // The quantity is inserted into the localized msg_quantity format.
                        holderNew.quantityValue.setText(String.format(CheckoutSummaryFragment.this.getString(R.string.msg_quantity), quantity));
                        float totalItemPrice = item.price.floatValue();
                        // A price of zero or less hides the price view.
                        if (totalItemPrice > 0) {
                            // With an offer, the first offer amount is split across the quantity
                            // and subtracted from the unit price. Example: price 50, offer amount
                            // 20 and quantity 2 give 10 per unit, a shown price of 40 beside a
                            // struck-through 50, and a percentage of (50 - 40) * 100 / 50 = 20.
                            if (item.offers != null && item.offers.size() > 0) {
                                if (!item.price.equals(item.offers.get(0).amount)) {
                                    holderNew.mrpPrice.setVisibility(View.VISIBLE);
                                    holderNew.mrpPrice.setText(cacheManager.formatPrice(String.valueOf(totalItemPrice)));
                                    holderNew.discountedPrice.setVisibility(View.VISIBLE);
                                    float shippingCharges = Float.parseFloat(item.offers.get(0).amount) / item.quantity;
                                    float discountedPriceFinal = totalItemPrice - shippingCharges;
                                    holderNew.discountedPrice
                                            .setText(cacheManager.formatPrice(String.valueOf(discountedPriceFinal)));
                                    float finalDiscount = 0f;
                                    if (shippingCharges != 0.0f) {

                                        // Guarded so a zero offer amount leaves the percentage at
                                        // 0.
                                        finalDiscount = ((totalItemPrice - discountedPriceFinal) * 100) / totalItemPrice;
                                    }
                                    String strDiscount = cacheManager.formatDiscount(String
                                            .valueOf(finalDiscount));
                                    // The percentage text is filled in, but the view stays hidden
                                    // here and again after the price block.
                                    holderNew.discountPercent.setVisibility(View.GONE);
                                    holderNew.discountPercent.setText(String.format(CheckoutSummaryFragment.this.getString(R.string.msg_percentage_off), strDiscount));
                                    holderNew.mrpPrice
                                            .setPaintFlags(holderNew.mrpPrice.getPaintFlags()
                                                    | Paint.STRIKE_THRU_TEXT_FLAG);
                                    // The text of the first message of the offer is shown when one
                                    // exists.
                                    if (item.offers.get(0).messages != null && item.offers.get(0).messages.size() > 0) {
                                        holderNew.offerMessage.setVisibility(View.VISIBLE);
                                        holderNew.offerMessage.setText(item.offers.get(0).messages.get(0).text);
                                    }
                                }
                            } else {
                                // With no offer, only the plain price is shown.
                                holderNew.mrpPrice.setVisibility(View.GONE);
                                holderNew.offerMessage.setVisibility(View.GONE);
                                holderNew.discountedPrice.setVisibility(View.VISIBLE);
                                holderNew.discountedPrice.setText(cacheManager.formatPrice(String.valueOf(totalItemPrice)));
                                holderNew.discountPercent.setVisibility(View.GONE);
                            }
                        } else {
                            holderNew.discountedPrice.setVisibility(View.GONE);
                        }

                        // The remove, edit and shipping-charge controls are hidden on every bound
                        // row.
                        holderNew.removeIcon.setVisibility(View.GONE);
                        holderNew.removeText.setVisibility(View.GONE);
                        holderNew.discountPercent.setVisibility(View.GONE);
                        holderNew.shippingChargesLayout.setVisibility(View.GONE);
                        holderNew.editIcon.setVisibility(View.GONE);
                        holderNew.editText.setVisibility(View.GONE);
                    } catch (Exception e) {
                        String s = e.getMessage();
                    }

            }
        }

        @Override
        public long getItemId(int position) {
            // Each row's position serves as its id.
            return position;
        }

         /**
          * Looks up all row views once. A w of -1 keeps the image's own layout size.
          */
         public class CartItemViewHolder extends RecyclerView.ViewHolder {
             RelativeLayout userImageLayout;
             RelativeLayout shippingChargesLayout;
             ImageView productImage;
             TextView productName;
             TextView variantOption1;
             TextView variantOption2;
             TextView variantOption3;
             TextView quantityValue;
             TextView discountedPrice;
             TextView mrpPrice;
             TextView discountPercent;
             TextView shippingChargesValue;
             TextView availabilityText;
             ProgressBar imageProgress;
             ImageView removeIcon;
             TextView removeText;
             ImageView editIcon;
             TextView editText;
             TextView offerMessage;

            public CartItemViewHolder(View view, int w, int h) {
                super(view);
                userImageLayout = (RelativeLayout) view.findViewById(R.id.layout_user_image);
                shippingChargesLayout = (RelativeLayout) view.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
                productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
                productName = (TextView) view.findViewById(R.id.txtview_product_name);
                imageProgress = (ProgressBar) view.findViewById(R.id.imgView_product_image_pb);
                shippingChargesValue = (TextView) view.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
                variantOption1 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_1);
                variantOption2 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_2);
                variantOption3 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_3);
                quantityValue = (TextView) view.findViewById(R.id.txt_item_qty_value);
                discountedPrice = (TextView) view.findViewById(R.id.txt_price_discounted);
                mrpPrice = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountPercent = (TextView) view.findViewById(R.id.txt_discount_percent);
                removeIcon = (ImageView) view.findViewById(R.id.img_remove_item);
                // The remove and edit icons are tinted with img_remove_color, although binding
                // hides them.
                removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                removeText = (TextView) view.findViewById(R.id.txt_remove_item);
                editIcon = (ImageView) view.findViewById(R.id.img_edit_item);
                editIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                editText = (TextView) view.findViewById(R.id.txt_edit_item);
                availabilityText = (TextView) view.findViewById(R.id.item_availability_textview);
                offerMessage = (TextView) view.findViewById(R.id.txt_offer_message);

                // Applies the fixed size from the image config when one is given; otherwise the
                // image gets a white background.
                if (w != -1) {
                    ViewGroup.LayoutParams params = productImage.getLayoutParams();
                    params.width = w;
                    params.height = h;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

}
