/*
 * Runs a multi-step checkout inside one activity, with shipping, summary, payment options and
 * completion pages shown as fragments in a single container under a three-step status bar. Pages
 * move forward by calling logEvent or showPage. showPage builds each fragment's arguments, hides
 * the previous page and pushes the new one on fragmentStack; onBackPressed pops it again and rolls
 * back the status-bar step it had marked. Fragments report back through setSessionValue, onValue
 * and clear, and the activity forwards those calls to sibling fragments found by their page-id
 * tag. onCreate must run first: it reads the intent extras that showPage copies into every page,
 * picks the first page, and fills the header total through setupToolbar, which flush can later
 * replace with the stored checkout's payment due.
 */
package ecommerce388.android.app.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout.CheckoutBaseBinding;
import ecommerce388.android.app.checkout2.AddressShippingCheckoutFragment;
import ecommerce388.android.app.checkout2.CheckoutSummaryFragment;
import ecommerce388.android.app.checkout2.CompleteCheckoutFragment;
import ecommerce388.android.app.checkout2.PaymentOptionsFragment;

import app.callback.KeyValueCallback;
import app.core.CartManager;
import app.core.Logger;

import app.model.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * Acts as the ShopListener and KeyValueCallback for its checkout fragments, so their navigation
 * and data messages all pass through this activity.
 */
public class OnePageCheckoutActivity extends BaseActivity implements ShopListener, KeyValueCallback {


    /**
     * Bound views of the one_page_checkout layout: the container, the three status-bar steps, and
     * the item-count and total texts.
     */
    private CheckoutBaseBinding binding;

    /**
     * Shared cart singleton, set in onCreate before any page or total is built; it supplies either
     * the cart list or the single buy-now item.
     */
    private CartManager cartManager2;
    /**
     * Assigned on every showPage call. onValue, setSessionValue and onBackPressed look fragments
     * up through it, so they rely on showPage having already run once, which onCreate does.
     */
    protected FragmentManager fragmentManager;
    /**
     * Forwarded to each page under the guest_email key only when isGuestLogin is true and this
     * value is not empty.
     */
    private String guestEmail = "";
    private boolean isGuestLogin = false;
    /**
     * Starts from the intent's payment_amount extra and is later overwritten by setupToolbar and
     * flush; each page receives whatever value it holds when showPage runs.
     */
    private float paymentAmount;


    /**
     * Copied into the arguments of the shipping (default) page only, and only when it is non-null
     * and not empty; orderAttributes follows the same rule.
     */
    private HashMap<String, String> hooks;
    private HashMap<String, String> orderAttributes;
    /**
     * Passed only to the first shipping page, in the bundle that onCreate builds.
     */
    private ArrayList<IntegrationsModel> integrations;
    /**
     * Set by setSessionValue when the completion page reports anything other than a payment
     * failure; onStart then keeps the navigation icon and logo hidden.
     */
    private boolean paymentCompleted;
    /**
     * When true, totals count only the buy-now item instead of the whole cart.
     */
    private boolean fromBuyNow;
    /**
     * Set when the intent's type is checkout_type_webview; the activity then opens directly on the
     * completion page with the EXTRA bundle and hides the status bars.
     */
    private boolean webviewCheckout;

    /**
     * Treats the event name as a page id, so a fragment moves the checkout forward by logging the
     * id of the next page.
     */
    @Override
    public void logEvent(String eventName, Bundle params) {
        showPage(eventName, params);
    }

    /**
     * Shows the page whose id is pageId. The id selects the fragment class and the status-bar step
     * to mark done, and the common extras are added to the bundle. The fragment is then added on
     * top of the previous page, which is hidden rather than removed, and pushed on fragmentStack.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void showPage(String pageId, Bundle bundle) {

        Fragment fragment = null;

        try {

            // Callers may pass null, and a fresh bundle still carries the common extras below.
            if (bundle == null)
                bundle = new Bundle();

            bundle.putInt("page_position", 0);

            bundle.putFloat("payment_amount", paymentAmount);
            if (isGuestLogin && !TextUtils.isEmpty(guestEmail)) {
                bundle.putString(getString(R.string.guest_email), guestEmail);
            }
            bundle.putBoolean(getString(R.string.tag_is_from_buy_now), fromBuyNow);

            /**
             * When add a new Checkout screen, add it in following switch with identifier
             */
            switch (pageId) {

                // Reaching the summary means step one is done: its progress bar animates from 0 to
                // 100 and its checkbox is checked and locked. onBackPressed reverses exactly these
                // changes when the summary page is left.
                case "checkout_summary_page": {
                    fragment = new CheckoutSummaryFragment();
                    ObjectAnimator animator = ObjectAnimator.ofInt(binding.statusbar1Progress, "progress", 0, 100);
                    animator.setDuration(700);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                    binding.statusbar1Text.setVisibility(View.INVISIBLE);
                    binding.statusbar1CompletedLayout.setVisibility(View.VISIBLE);

                    binding.statusbar1CompletedCheckbox.setClickable(false);
                    binding.statusbar1CompletedCheckbox.setChecked(true, true);
                    binding.statusbar1NameText.setTextColor(ContextCompat.getColor(this, R.color.black));

                    break;
                }


                // Reaching payment options marks step two done, in the same way the summary case
                // marks step one.
                case "checkout_payment_option_page": {
                    fragment = new PaymentOptionsFragment();

                    binding.statusbar2Text.setVisibility(View.INVISIBLE);
                    binding.statusbar2CompletedLayout.setVisibility(View.VISIBLE);

                    binding.statusbar2CompletedCheckbox.setClickable(false);
                    binding.statusbar2CompletedCheckbox.setChecked(true, true);
                    binding.statusbar2NameText.setTextColor(ContextCompat.getColor(this, R.color.black));

                    ObjectAnimator animator = ObjectAnimator.ofInt(binding.statusbar2Progress, "progress", 0, 100);
                    animator.setDuration(700);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();

                    break;
                }


                // The status bar is not changed here; step three is updated later, when the
                // completion fragment calls setSessionValue with its result.
                case "checkout_complete_page": {
                    fragment = new CompleteCheckoutFragment();
                    break;
                }


                // Any unrecognised id also lands here and opens the shipping page, so a mistyped
                // page id silently shows shipping.
                case "checkout_shipping_page":
                default: {

                    fragment = new AddressShippingCheckoutFragment();

                    if (hooks != null && hooks.size() > 0) {
                        bundle.putSerializable("hooks", hooks);
                    }

                    if (orderAttributes != null && orderAttributes.size() > 0) {
                        bundle.putSerializable("order_attributes", orderAttributes);

                    }

                    break;

                }

            }

            // The ID argument is what the duplicate check below and onBackPressed read to tell
            // pages apart, so every page must carry it.
            bundle.putString("ID", pageId);
            fragmentManager = getSupportFragmentManager();
            fragment.setArguments(bundle); //for data passing
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Forward slide animation; onBackPressed uses the mirrored pair when going back.
            ft.setCustomAnimations(R.anim.shopify_right_in, R.anim.shopify_left_out);

            // Before adding, any earlier instance of the same page is removed from both the
            // transaction and the stack. Reopening a page therefore replaces it instead of leaving
            // a second hidden copy.
            if (fragmentStack.size() > 0) {

                for (int i = 0; i < fragmentStack.size(); i++) {

                    if (pageId.equalsIgnoreCase(fragmentStack.get(i).getArguments().getString("ID"))) {
                        ft.remove(fragmentStack.get(i));
                        fragmentStack.remove(i);
                    }

                }

                // The page underneath gets onPause called directly and is only hidden, keeping its
                // state; onBackPressed later calls onResume on it and shows it again.
                fragmentStack.lastElement().onPause();

                ft.hide(fragmentStack.lastElement());
            }


            // Add fragment to transaction and commit
            ft.add(R.id.one_page_checkout_container, fragment, pageId);

            // Stack order follows navigation order, and onBackPressed uses the top element as the
            // visible page.
            fragmentStack.push(fragment);

            ft.commit();
        } catch (Exception ex) {
            // On any failure the page is not shown and only a log line is written.
            Logger.log("", ex.getLocalizedMessage());
        }
    }


    /**
     * Stack of the pages added to the container; the top element is the page currently visible.
     */
    public Stack<Fragment> fragmentStack = new Stack<>();


    /**
     * Intentionally left empty; this listener call has no effect in checkout.
     */
    @Override
    public void setUserProperty(final String name, final String property) {

    }

    /**
     * Refreshes the header from stored state. The item count is 1 for buy-now, otherwise the cart
     * size. When a stored checkout exists, the total becomes its paymentDue; otherwise the current
     * paymentAmount is kept. For example, paymentDue "49.90" becomes 49.9, which is passed to
     * formatPrice as "49.9".
     */
    @Override
    public void flush() {
        try {
            SDKUtility util = SDKUtility.getInstance(getApplicationContext());
            int totalCount = 0;

            if (util.getCheckoutNew() != null) {
                Checkout checkout = util.getCheckoutNew();
                if (fromBuyNow) {
                    totalCount = 1;
                } else {
                    ArrayList<ShoppingCartItem> cartItems2 = getCartItems();
                    totalCount = cartItems2.size();
                }
                // An unparsable paymentDue throws into the empty catch below, so the header texts
                // stay as they were.
                paymentAmount = Float.parseFloat(checkout.paymentDue);
            } else {
                if (fromBuyNow) {
                    cartManager2.getBuyNowItem();
                    totalCount = 1;
                } else {
                    ArrayList<ShoppingCartItem> cartItems2 = getCartItems();
                    totalCount = cartItems2.size();
                }
            }


            // Chooses the plural string only for counts above one, so a count of 0 or 1 uses the
            // singular item string.
            String itemCountString = totalCount > 1 ? String.format(getString(R.string.msg_items_count_normal), String.valueOf(totalCount))
                    : String.format(getString(R.string.msg_item_count_normal), String.valueOf(totalCount));
            binding.itemCountText.setText(itemCountString);


            String amount = String.valueOf(paymentAmount);
            String formattedTotalAmount = userSession.formatPrice(amount);
            binding.totalText.setText(formattedTotalAmount);
        } catch (Exception e) {
        }
    }

    /**
     * Recomputes paymentAmount from the cart, or from the buy-now item alone, and writes the item
     * count and formatted total into the header.
     */
    public void setupToolbar() {
        try {
            ArrayList<ShoppingCartItem> cartItems = new ArrayList<>();
            if (fromBuyNow) {
                ShoppingCartItem buyNow = cartManager2.getBuyNowItem();
                cartItems.add(buyNow);
            } else {
                cartItems = cartManager2.getCartItemList();
            }


            Utility util = Utility.getInstance(getApplicationContext());


            int totalCount = cartItems.size();
            // Reset first so repeated calls do not add onto an earlier total.
            paymentAmount = 0;


            float unitTotal = 0;
            float displayTotal = 0;
            float discountedTotal = 0;
            float variantPrice = 0;

            for (int i = 0; i < cartItems.size(); i++) {
                ShoppingCartItem cartItem = cartItems.get(i);
                ProductModel product = cartItem.getProduct();
                // Per-item totals start at zero on every pass. An item whose price is not set by
                // either branch below therefore adds nothing.
                unitTotal = 0;
                displayTotal = 0;
                discountedTotal = 0;

                // Items whose product has no type are priced from the variant matched by the cart
                // item's variant id within the product's variant list.
                if (product.getProduct_type() == null) {
                    Variant variantMore = util.getVariantByVariantId(cartItems.get(i).getVariant_id(), cartItems.get(i).getProduct().getVariantList());

                    variantPrice = variantMore.getPrice();
                    unitTotal = cartItems.get(i).getQuantity() * variantPrice;
                    float compareAtPrice = variantMore.getOriginal_price();
                    // The compare-at price is used for the display total only when it is positive
                    // and higher than the current price.
                    if (compareAtPrice > 0 && compareAtPrice > variantPrice) {

                        displayTotal = compareAtPrice * cartItem.getQuantity();
                    } else {
                        displayTotal = variantPrice * cartItem.getQuantity();
                    }
                    LinkedHashMap<String, String> value1 = cartItem.getCustomAttributes();
                    if (value1 != null) {
                        try {
                            // The discount is a per-unit amount stored as a custom attribute. A
                            // parse error is ignored and leaves discountedTotal at 0, so the item
                            // falls back to its undiscounted total.
                            if (value1.containsKey("line_item_discounted_amount")) {
                                String discountAmount = value1.get("line_item_discounted_amount");
                                if (!TextUtils.isEmpty(discountAmount)) {
                                    discountedTotal = Float.parseFloat(discountAmount) * cartItem.getQuantity();
                                }
                            }
                        } catch (Exception e) {
                            //No Discounts for this variant
                        }

                    }
                } else if (product.getHiddenProductPrice() != null) {

                    // Products that have a type are priced from the hidden product price string
                    // times quantity, and that amount serves as both the display total and the
                    // unit total.
                    if (cartItem.getQuantity() > 0) {
                        String hiddenProductPrice = product.getHiddenProductPrice();
                        if (!TextUtils.isEmpty(hiddenProductPrice) && cartItem.getQuantity() > 0) {
                            displayTotal = displayTotal + Float.parseFloat(hiddenProductPrice) * cartItem.getQuantity();
                            unitTotal = displayTotal;
                        }
                    }

                }


                // With a discount, the amount is the display total minus the discount; without one
                // it is the plain unit total. Example: quantity 2, price 8, original price 10,
                // discount "3" gives unitTotal 16, displayTotal 20 and discountedTotal 6, so 14 is
                // added; without the attribute, 16 is added.
                if (discountedTotal > 0) {
                    paymentAmount = paymentAmount + (displayTotal - discountedTotal);
                } else {
                    paymentAmount = paymentAmount + unitTotal;
                }

            }


            String itemCountString = totalCount > 1 ? String.format(getString(R.string.msg_items_count_normal), String.valueOf(totalCount))
                    : String.format(getString(R.string.msg_item_count_normal), String.valueOf(totalCount));
            binding.itemCountText.setText(itemCountString);

            binding.totalText.setText(userSession.formatPrice(String.valueOf(paymentAmount)));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    /**
     * With no pages on the stack, back uses the default handling. With one page left, back is
     * passed to the superclass handling, unless that page is the completion page and it reports no
     * success. With more pages, the top page is removed, its status-bar step is rolled back, and
     * the page below is resumed and shown.
     */
    @Override
    public void onBackPressed() {

        if (fragmentStack.size() < 1) {
            super.onBackPressed();
        } else {

            int lastPosition = fragmentStack.size();
            boolean canPop = true;
            try {
                if (lastPosition == 1) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.shopify_left_in, R.anim.shopify_right_out);

                    String pageId = fragmentStack.get(fragmentStack.size() - 1).getArguments().getString("ID");
                    switch (pageId) {


                        case "checkout_summary_page": {

                            break;
                        }


                        case "checkout_payment_option_page": {

                            break;
                        }

                        case "checkout_complete_page": {
                            // Back is allowed from the completion page only when the fragment's
                            // isSuccess is true, and step three is then cleared. When it is false,
                            // the press is ignored.
                            CompleteCheckoutFragment dialog = (CompleteCheckoutFragment) fragmentManager.findFragmentByTag("checkout_complete_page");
                            canPop = dialog.isSuccess();
                            if (canPop) {
                                binding.statusbar3Text.setVisibility(View.VISIBLE);
                                binding.statusbar3CompletedLayout.setVisibility(View.GONE);

                                binding.statusbar3CompletedCheckbox.setChecked(false, false);
                                binding.statusbar3NameText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));

                            }
                            break;
                        }

                        default:

                            break;

                    }
                    if (canPop)
                        super.onBackPressed();

                } else {


                    // The reverse slide pair mirrors the forward animation set in showPage.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.shopify_left_in,
                            R.anim.shopify_right_out);
                    // fragment name
                    String pageId = fragmentStack.get(fragmentStack.size() - 1).getArguments().getString("ID");
                    switch (pageId) {

                        // Leaving the summary undoes what showPage did for it: step one's bar runs
                        // back from 100 to 0 and its checkbox is unchecked and greyed.
                        case "checkout_summary_page": {

                            ObjectAnimator animator = ObjectAnimator.ofInt(binding.statusbar1Progress, "progress", 100, 0);
                            animator.setDuration(500);
                            animator.setInterpolator(new DecelerateInterpolator());
                            animator.start();

                            binding.statusbar1Text.setVisibility(View.VISIBLE);
                            binding.statusbar1CompletedLayout.setVisibility(View.GONE);


                            binding.statusbar1CompletedCheckbox.setChecked(false, false);
                            binding.statusbar1NameText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));

                            break;
                        }

                        // Leaving payment options resets step two and refreshes the summary
                        // fragment, which becomes the visible page again.
                        case "checkout_payment_option_page": {
                            ObjectAnimator animator = ObjectAnimator.ofInt(binding.statusbar2Progress, "progress", 100, 0);
                            animator.setDuration(500);
                            animator.setInterpolator(new DecelerateInterpolator());
                            animator.start();
                            binding.statusbar2Text.setVisibility(View.VISIBLE);
                            binding.statusbar2CompletedLayout.setVisibility(View.GONE);
                            binding.statusbar2CompletedCheckbox.setChecked(false, false);
                            binding.statusbar2NameText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));
                            CheckoutSummaryFragment dialog2 = (CheckoutSummaryFragment) fragmentManager.findFragmentByTag("checkout_summary_page");
                            dialog2.refreshCheckout();
                            break;
                        }

                        case "checkout_complete_page": {
                            CompleteCheckoutFragment dialog = (CompleteCheckoutFragment) fragmentManager.findFragmentByTag("checkout_complete_page");
                            canPop = dialog.isSuccess();
                            if (canPop) {
                                binding.statusbar3Text.setVisibility(View.VISIBLE);
                                binding.statusbar3CompletedLayout.setVisibility(View.GONE);

                                binding.statusbar3CompletedCheckbox.setChecked(false, false);
                                binding.statusbar3NameText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));

                            }
                            break;
                        }

                        default:

                            break;

                    }

                    // The reverse of showPage: the top page is paused and removed, and the page
                    // underneath is resumed and shown in one committed transaction.
                    if (canPop) {
                        fragmentStack.lastElement().onPause();
                        transaction.remove(fragmentStack.pop());
                        fragmentStack.lastElement().onResume();
                        transaction.show(fragmentStack.lastElement());
                        transaction.commit();
                    }


                }
            } catch (Exception ex) {
            }
        }


    }


    /**
     * Reads the launch extras, picks the first page, and then fills the header total.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.one_page_checkout);
        Intent intent = getIntent();
        // Empty by default. For a webview checkout it is replaced by the intent's EXTRA bundle,
        // which becomes the completion page's arguments.
        Bundle bundle = new Bundle();
        if (intent != null) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            paymentAmount = intent.getFloatExtra("payment_amount", 0);
            final Bundle bundleExtra = intent.getExtras();
            if (bundleExtra != null) {
                isGuestLogin = bundleExtra.getBoolean(getString(R.string.is_guest_login), false);
                guestEmail = bundleExtra.getString(getString(R.string.guest_email), "");
            }
            if (intent != null && intent.hasExtra("hooks")) {
                hooks = (HashMap<String, String>) intent.getSerializableExtra("hooks");
            }

            if (intent != null && intent.hasExtra("order_attributes")) {
                orderAttributes = (HashMap<String, String>) intent.getSerializableExtra("order_attributes");
            }

            if (intent != null && intent.hasExtra(getString(R.string.integrations))) {
                integrations = (ArrayList<IntegrationsModel>) intent.getSerializableExtra(getString(R.string.integrations));
            }
            // The type value is read from the extras bundle, and only checkout_type_webview
            // switches to the webview flow.
            if (intent != null && intent.hasExtra(getString(R.string.type)) && bundleExtra.getString(getString(R.string.type)).equals("checkout_type_webview")) {
                webviewCheckout = true;
                final Bundle bundle1 = intent.getBundleExtra("EXTRA");
                bundle = bundle1;
            }

        }
        // Obtained before showPage and setupToolbar run, since setupToolbar reads the cart through
        // it.
        cartManager2 = CartManager.getInstance(getApplicationContext());
        if (webviewCheckout) {
            binding.statusbarPriceLayout.setVisibility(View.GONE);
            binding.statusbarLayout.setVisibility(View.GONE); // Hide progress bar contents
            binding.checkoutHeaderDivider.setVisibility(View.VISIBLE);
            showPage("checkout_complete_page", bundle);
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable(getString(R.string.integrations), integrations);
            // A normal checkout always starts on the shipping page, and only this first page
            // receives integrations.
            showPage("checkout_shipping_page", bundle2);
        }
        // Runs after the first page is built, so that page received the intent's amount while
        // later pages receive the recomputed cart total.
        setupToolbar();


    }

    /**
     * Hides the grid/list toggle and search actions, but only when both items exist in the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null && menu.findItem(R.id.action_product_grid_list_view) != null && menu.findItem(R.id.action_search) != null) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);

        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        setHtmlTitle(Html.fromHtml(getString(R.string.title_checkout)));

        // Reapplies the hidden navigation state from setSessionValue every time the activity
        // starts.
        if (paymentCompleted) {

            try {
                toolbar.setNavigationIcon(null);
                logoView.setImageResource(R.drawable.back_arrow);
                logoView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        }
    }

    /**
     * Routes fragment messages by id to the fragment registered under the matching page tag.
     * Unknown ids are ignored.
     */
    @Override
    public void onValue(String id, Object value) {

        switch (id) {

            case "address_shipping_page_update_address":
            {
                // The shipping page must already be added, since it is looked up and used without
                // a null check. A null value is passed through to clear the address.
                AddressShippingCheckoutFragment dialog = (AddressShippingCheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page");
                if (value != null) {
                    dialog.setAddress((AddressModel) value);
                } else {
                    dialog.setAddress(null);
                }
                break;

            }

            case "address_shipping_page_display_addresses": {
                AddressShippingCheckoutFragment dialog = (AddressShippingCheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page");
                dialog.openAddressPicker();
                break;

            }
            case "credit_card_page_update_billing_address":
            {
                // The payment page may not exist yet, so the message is dropped when it is
                // missing.
                PaymentOptionsFragment dialog = (PaymentOptionsFragment) fragmentManager.findFragmentByTag("checkout_payment_option_page");
                if (dialog != null) {
                    if (value != null) {
                        dialog.forwardAddress((AddressModel) value);
                    } else {
                        dialog.forwardAddress(null);
                    }
                }
                break;

            }
            default:
                break;

        }
    }

    /**
     * Clearing is treated as a back press, with the same rules for the completion page.
     */
    @Override
    public void clear() {
        onBackPressed();
    }

    /**
     * The checkout_complete_page type updates step three: any value other than the payment-fail
     * string marks it done and hides navigation, while the fail string shows the failure image
     * instead of the checkbox. Other types trigger back navigation, a shipping refresh mark, or a
     * summary refresh.
     */
    @Override
    public void setSessionValue(String type, String value) {

        if (!TextUtils.isEmpty(type) && type.equals("checkout_complete_page")) {
            // The value is compared with equals, so this type expects a non-null value.
            if (!value.equals(getString(R.string.action_payment_fail))) {
                paymentCompleted = true;
                try {
                    toolbar.setNavigationIcon(null);
                    logoView.setImageResource(R.drawable.back_arrow);
                    logoView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
                binding.statusbar3CompletedLayout.setVisibility(View.VISIBLE);
                binding.statusbar3CompletedCheckbox.setVisibility(View.VISIBLE);
                binding.paymentFailedImage.setVisibility(View.GONE);
                binding.statusbar3Text.setVisibility(View.INVISIBLE);
                binding.statusbar3CompletedCheckbox.setClickable(false);
                binding.statusbar3CompletedCheckbox.setChecked(true, true);
                binding.statusbar3NameText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                binding.statusbar3CompletedLayout.setVisibility(View.VISIBLE);
                binding.statusbar3Text.setVisibility(View.INVISIBLE);
                binding.paymentFailedImage.setVisibility(View.VISIBLE);
                binding.statusbar3CompletedCheckbox.setVisibility(View.GONE);
            }


        } else if (!TextUtils.isEmpty(type) && type.equals("checkout_payment_failed")) {

            // A payment failure steps back one page through the normal back rules.
            onBackPressed();

        } else if (!TextUtils.isEmpty(type) && type.equals("address_shipping_page_update_shipping")) {
            ((AddressShippingCheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page")).markForRefresh();

        } else if (!TextUtils.isEmpty(type) && type.equals("checkout_summary_update_deatails")) {

            // The summary page may have been closed, so it is refreshed only when it is still
            // registered.
            CheckoutSummaryFragment fragment = (CheckoutSummaryFragment) fragmentManager.findFragmentByTag("checkout_summary_page");
            if (fragment != null) {
                fragment.refreshCheckout();
            }

        }

    }


}
