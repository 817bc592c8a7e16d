/*
 * Shows the user's wish-list items in a RecyclerView beside an optional My Account panel, and lets
 * each item be removed, shared or moved to the cart. The fragment reaches the background service
 * only through requestAction, which hands a numeric code and a Bundle to the host BaseActivity
 * along with this fragment's Messenger. Replies come back to MessageHandler and are routed by the
 * same codes: 15 for my-account, 10 for the wish list and 9 for add-to-cart. Shared fields such as
 * wishList, pendingAddPosition, selectedPosition and cartUpdating carry state from a click to its
 * later reply. For products with several variants, VariantsChooserDialog lets the user pick option
 * values and resolves them to a variant index.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import app.drawables.ImageResizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.ListDecoration;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

/**
 * Uses members inherited from BasePreferenceFragment (activity, preferences, cacheManager,
 * networkUtils, showToast). onCreateView must run before any listener or handler here, since it
 * creates the views, the Messenger and the managers they use.
 */
public class FavoritesFragment extends BasePreferenceFragment {

    /**
     * Prefix put on every CrashLogger breadcrumb from this screen, e.g. "FavPg-onResume".
     */
    String logPrefix = "FavPg-";

    /**
     * Reply channel sent with each requestAction. It wraps a MessageHandler created in
     * onCreateView, so replies are handled on the thread that created it.
     */
    private Messenger messenger;

    int pagePosition = -1;

    TextView favoriteTab = null;

    TextView myAccountTab = null;

    RecyclerView favoritesList = null;

    private LinearLayoutManager layoutManager = null;

    /**
     * Whether out-of-stock variants may be shown or picked. It starts true, is replaced by the
     * flag in each successful wish-list reply, and is read by row binding and by the variant
     * dialog.
     */
    private boolean showOutOfStock = true;

    private LinearLayout myAccountContainer = null;

    private RelativeLayout myAccountLayout;

    private ScrollView scrollView;

    private RelativeLayout buttonsLayout;

    /**
     * Static, so every instance shares it, and each new FavoritesFragment replaces it with an
     * empty list.
     */
    public static ArrayList<ProductModel> products;

    /**
     * Current wish list, taken from CartManager in refreshWishListView. The adapter, the click
     * listeners and the result handlers all index into this same list by row position.
     */
    private ArrayList<WishListItem> wishList = null;

    private RemoveItemClickListener removeListener = null;

    private AddToCartClickListener addToCartListener = null;

    private CartManager wishListManager = null;

    private WishListAdapter adapter = null;

    /**
     * Last my-account visibility reported by the service; it stays true until a reply says
     * otherwise.
     */
    private boolean showMyAccount = true;

    private ShopListener host;

    /**
     * Loaded from preferences by loadAddToCartSetting; false hides the add-to-cart button on
     * in-stock rows.
     */
    private boolean showAddToCart;

    private AnalyticsTracker analyticsHelper;

    /**
     * Overlay shown while a wish-list sync runs. It is hidden again on resume, after each list
     * refresh and after each wish-list reply.
     */
    private RelativeLayout transparentView;

    private View rootView = null;

    RelativeLayout emptyFavoritesLayout;

    WebView myAccountWebView;

    ProgressBar myAccountProgress;

    LayoutInflater inflater = null;

    /**
     * Tab text colour from before the Favorite tab was highlighted; refreshView restores the My
     * Account tab to it.
     */
    int defaultTextColor = 0;

    /**
     * Row whose add-to-cart is in flight, or -1 when there is none. While it is set, onResume
     * skips reloading the list, and a successful add-to-cart reply moves that row out of the wish
     * list.
     */
    int pendingAddPosition = -1;

    ProgressDialog progressDialog = null;

    /**
     * When true, an empty list shows neither the list nor the empty-state layout;
     * onTabSelected("Favorite") clears it.
     */
    boolean suppressEmptyView = false;

    /**
     * True from the start of a wish-list sync until its reply arrives; add-to-cart clicks made
     * meanwhile are cancelled with a toast.
     */
    private boolean cartUpdating = false;

    /**
     * When this is set as a sync reply arrives, the add-to-cart button is clicked again in code
     * after the list is refreshed.
     */
    private boolean addToCartPending = false;

    private TextView divider;
    /**
     * When not -1, the next add-to-cart click uses this row instead of the tapped one and then
     * resets this field to -1.
     */
    private int savedAddPosition = -1;

    public FavoritesFragment() {
        products = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.log(logPrefix + "onCreateView");

        // Non-cancelable, so the user waits for the add-to-cart reply, which dismisses the dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // Created before the requestAction at the end of this method, because every request
        // carries this Messenger for its reply.
        messenger = new Messenger(new MessageHandler());

        // The arguments must contain "page_position"; if getArguments() returns null, this line
        // throws.
        int position = getArguments().getInt("page_position");

        pagePosition = position;

        this.inflater = inflater;

        // The host activity must implement ShopListener, or this cast throws ClassCastException.
        host = (ShopListener) activity;

        // Inflated without a parent; the returned root is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.profile_page, null);

        wishListManager = CartManager.getInstance(activity);

        analyticsHelper = AnalyticsTracker.getInstance(activity);

        removeListener = new RemoveItemClickListener();

        addToCartListener = new AddToCartClickListener();

        scrollView = (ScrollView) rootView.findViewById(R.id.profile_page_scrollview);

        transparentView = (RelativeLayout) rootView
                .findViewById(R.id.product_details_transparent_view);

        favoritesList = (RecyclerView) rootView
                .findViewById(R.id.recyclelist_layout_favorite);

        favoritesList.setNestedScrollingEnabled(false);

        favoritesList.addItemDecoration(new ListDecoration(activity));
        layoutManager = new LinearLayoutManager(getActivity());
        favoritesList.setLayoutManager(layoutManager);
        favoritesList.setHasFixedSize(true);
        // On first creation adapter is still null, so the list starts without one;
        // refreshWishListView creates and attaches it once items exist.
        favoritesList.setAdapter(adapter);

        myAccountContainer = (LinearLayout) rootView
                .findViewById(R.id.layout_my_account);

        myAccountLayout = (RelativeLayout) rootView.findViewById(R.id.profile_page_my_account_RelativeLayout);
        buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_buttons);
        divider = (TextView) rootView.findViewById(R.id.txtView_divider);

        favoritesList.setVisibility(RelativeLayout.VISIBLE);
        emptyFavoritesLayout = (RelativeLayout) rootView.findViewById(R.id.profile_page_fav_empty_RelativeLayout);

        favoriteTab = (TextView) rootView
                .findViewById(R.id.txtView_Favorite);

        // Read before the tab is recoloured so the original colour can be restored later.
        defaultTextColor = favoriteTab.getTextColors().getDefaultColor();
        favoriteTab.setTextColor(getResources().getColor(
                R.color.title_background_color));

        favoriteTab
                .setOnClickListener(new FavoriteClickListener(this));

        myAccountTab = (TextView) rootView
                .findViewById(R.id.txtView_My_Account);

        // The tabs, account menu and buttons stay visible only when the host activity's simple
        // class name is MainMenuTypeThree or MainMenuTypeSeven, compared ignoring case. Any other
        // host gets the favorites list alone.
        if ((!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")) && (!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeSeven"))) {
            myAccountTab.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            favoriteTab.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            myAccountContainer.setVisibility(View.GONE);
            myAccountLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        }

        myAccountTab
                .setOnClickListener(new MyAccountClickListener(this));

        // Client config decides whether My Account is a web page or native menu rows. Only the
        // chosen form is set up, so myAccountWebView stays null in the native case.
        if (AppConfig.clientBasicInfo.is_myaccount_webview()) {
            initMyAccountWebView();
        } else {
            initMenuListeners();
        }

        // Only a MainActivityContainer host is told the fragment is shown and triggers screen
        // tracking. Errors here are reported rather than ending view creation.
        try {
            if ((((getActivity().getClass().getSimpleName()).equalsIgnoreCase("MainActivityContainer")))) {
                ((MainActivityContainer) getActivity()).onFragmentShown(this);
                trackScreen();
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FavoritesFragment.class.getSimpleName()).execute();

        }
        loadAddToCartSetting();

        // Asks the service for my-account settings; the reply comes back as code 15 to
        // handleMyAccountResult.
        requestAction(15, null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        CrashLogger.log(logPrefix + "onResume");
        // Clears any sync overlay left over from before the fragment was paused.
        transparentView.setVisibility(View.GONE);
        // While an add-to-cart is pending, the list is not reloaded, so row positions stay stable
        // until its reply arrives.
        if (pendingAddPosition == -1) {
            updateWishList();
        }

        // Resets the manager's changed flag; the list is rebuilt whatever its value.
        if (wishListManager.isWishListChanged()) {
            wishListManager.setWishListChanged(false);
        }
    }

    /**
     * Hides whichever My Account form is in use: the web-view layout, or the native container with
     * its scroll view.
     */
    private void hideMyAccountViews() {
        if (AppConfig.clientBasicInfo.is_myaccount_webview()) {
            myAccountLayout.setVisibility(View.GONE);
        } else {
            myAccountContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of hideMyAccountViews: makes the active My Account form visible.
     */
    final void showMyAccountViews() {
        if (AppConfig.clientBasicInfo.is_myaccount_webview()) {
            myAccountLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            myAccountContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadAddToCartSetting() {
        // The key is "account" followed by the add-to-cart label string; if the key is missing,
        // the button is shown.
        String key = "account" + getString(R.string.product_action_addtocart);
        showAddToCart = preferences.getBoolean(key, true);
    }

    /**
     * Wires the native My Account rows (orders, addresses, settings) to listeners that each
     * receive this fragment.
     */
    private void initMenuListeners() {
        RelativeLayout item = (RelativeLayout) rootView
                .findViewById(R.id.layout_my_orders);
        item.setOnClickListener(new FavoritesOrdersClickListener(this));

        item = (RelativeLayout) rootView
                .findViewById(R.id.layout_my_addresses);
        item.setOnClickListener(new MyAddressesClickListener(this));

        item = (RelativeLayout) rootView.findViewById(R.id.layout_my_settings);
        item.setOnClickListener(new OpenSettingsClickListener(this));

    }

    private void initMyAccountWebView() {
        String logTag = "initMyAccountWebView";
        CrashLogger.log(logPrefix + logTag);

        myAccountProgress = (ProgressBar) rootView
                .findViewById(R.id.profile_page_my_account_progressBar);
        myAccountWebView = (WebView) rootView
                .findViewById(R.id.profile_page_my_account_webview);
        // JavaScript is turned on, and native_useragent is appended to the default user agent
        // after a space. Every page loaded in this view then receives the longer agent string.
        myAccountWebView.getSettings().setJavaScriptEnabled(true);

        String userAgent = myAccountWebView.getSettings().getUserAgentString();

        userAgent = userAgent + " "
                + getString(R.string.native_useragent);

        myAccountWebView.getSettings().setUserAgentString(userAgent);

        // Page loading is handled by MyAccountWebViewClient, which is given this fragment.
        MyAccountWebViewClient client = new MyAccountWebViewClient(this);
        myAccountWebView.setWebViewClient(client);
    }

    /**
     * Sends a screen event through cacheManager: the feature name is set to the favorite tag, the
     * action to screens, and the platform macro is added. Any failure is reported through
     * ErrorReportTask instead of being thrown.
     */
    private void sendFavoriteAnalytics() {
        try {
            JSONObject attributes = new JSONObject();
            String featureName = getString(R.string.tag_analytics_favorite);
            attributes.put(
                    getString(R.string.tag_analytics_feature_name),
                    featureName);

            String value = getString(R.string.tag_analytics_screens);
            attributes.put(getString(R.string.tag_analytics_action), value);

            HashMap<String, Object> macroValues = new HashMap<String, Object>();
            macroValues.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            cacheManager.trackAnalytics(macroValues, attributes);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", FavoritesFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Always shows the locally stored list first. Then, only for the shopify platform with a
     * network connection, it sends that list to the service on code 10 with TAG "list" to sync.
     * During the sync the overlay covers the screen and cartUpdating stays set until
     * handleWishListResult runs. An empty platform string skips the sync.
     */
    private void updateWishList() {
        String logTag = "updateWishList";
        CrashLogger.log(logPrefix + logTag);

        refreshWishListView();

        boolean shopifySync = false;

        if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getPlatform())) {
            if ((AppConfig.clientBasicInfo.getPlatform()).equalsIgnoreCase("shopify")) {
                shopifySync = networkUtils.isNetworkAvailable();
            }
        }

        if (shopifySync) {
            transparentView.setVisibility(View.VISIBLE);
            cartUpdating = true;
            Bundle data = new Bundle();
            data.putString("TAG", getString(R.string.list));
            data.putParcelableArrayList(getString(R.string.wish_list), wishList);
            requestAction(10, data);
        }
    }

    /**
     * Re-reads the list from CartManager and switches between the list and the empty view. The
     * adapter is created only on the first non-empty load; later calls just notify it, because it
     * reads wishList directly.
     */
    void refreshWishListView() {
        wishList = wishListManager.getWishList();

        if (wishList != null && wishList.size() > 0) {

            if ((adapter) == null) {

                adapter = new WishListAdapter(getActivity());

                favoritesList.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }

            favoritesList.setVisibility(RelativeLayout.VISIBLE);
            emptyFavoritesLayout.setVisibility(RelativeLayout.GONE);

        } else {
            showEmptyView();
        }
        transparentView.setVisibility(View.GONE);
    }

    /**
     * Shows the favorites side of the tab pair: the list is visible, My Account is hidden,
     * Favorite is highlighted and My Account gets its default colour back. A null or empty list
     * still ends in showEmptyView.
     */
    public void refreshView() {
        favoritesList.setVisibility(View.VISIBLE);
        hideMyAccountViews();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (wishList == null || wishList.size() == 0) {
            showEmptyView();
        }
        favoriteTab.setTextColor(getResources().getColor(
                R.color.title_background_color));

        myAccountTab.setTextColor(defaultTextColor);
    }

    public void trackScreen() {
        sendFavoriteAnalytics();
    }

    /**
     * Always hides the list; the empty-state layout appears only when suppressEmptyView is false.
     */
    void showEmptyView() {
        favoritesList.setVisibility(RelativeLayout.GONE);
        if (!suppressEmptyView) {
            emptyFavoritesLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            emptyFavoritesLayout.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * Only the label "Favorite", ignoring case, has any effect; other labels are ignored.
     */
    public void onTabSelected(String label) {
        if (label.equalsIgnoreCase("Favorite")) {
            suppressEmptyView = false;
            refreshView();

        }
    }

    /**
     * Keeps no list of its own: the count and every binding read the outer wishList. Replacing
     * that field and calling notifyDataSetChanged is therefore enough to show new data.
     */
    public class WishListAdapter extends
            RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {

        final Context context;
        final FavoritesFragment fragment = FavoritesFragment.this;

        private Picasso imageLoader;

        /**
         * Add-to-cart listener for the rows. It is a separate instance from the fragment's
         * addToCartListener field, but both work on the same fragment state.
         */
        private AddToCartClickListener refresh = null;

        private ShareClickListener shareListener = null;

        /**
         * Optional client image settings; when they are absent, the image views keep their layout
         * size.
         */
        private ImageConfigModel imageConfig;

        public WishListAdapter(Context context) {
            this.context = context;
            imageLoader = Picasso.with(context);
            refresh = new AddToCartClickListener();
            Logger.log(logPrefix, "WishListRecyclerDataAdapter created in constructor");
            shareListener = new ShareClickListener();
            if ((AppConfig.clientBasicInfo.getImageConfigModel() != null)) {
                imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            }
        }

        public void refreshItems() {
            notifyDataSetChanged();
        }

        /**
         * Returns wishList.size(), or 0 when the list is null.
         */
        @Override
        public int getItemCount() {
            int returnValue = 0;
            if (wishList != null) {
                if (wishList.size() > 0) {
                    returnValue = wishList.size();
                }
            }
            return returnValue;

        }

        @Override
        public void onBindViewHolder(final WishListViewHolder viewHolder,
                                     final int position) {

            // Position must lie within wishList. The same position is set as the tag on the remove
            // icon and on the add-to-cart button, so their listeners can look the row back up.
            ProductModel product = wishList.get(position).getProduct();
            boolean availableOnStore = wishList.get(position).isAvailable_onStore();

            Resources resources = getResources();
            int color = resources.getColor(R.color.img_remove_color);
            viewHolder.removeIcon.setColorFilter(color);
            loadProductImage(imageLoader, viewHolder.productImage,
                    viewHolder.imageProgress, product.getImageInfo());
            if (!TextUtils.isEmpty(product.getTitle())) {
                viewHolder.productName.setText(Html.fromHtml(product.getTitle()));
            } else {
                viewHolder.productName.setText("");
            }
            cacheManager.setProductTitle(product, viewHolder.productName, null, null);

            // Prices, discount and button state are filled in only when the product has at least
            // one variant.
            if ((product.getVariantList()) != null && ((product.getVariantList().size()) > 0)) {
                Variant variant;
                try {
                    // When out-of-stock products are hidden, show the first variant that can be bought
                    int selectedPosition = 0;
                    // Example: variants [A checked, qty 0; B checked, qty 3] give B at index 1. A
                    // variant without a quantity check is taken at once. If every variant fails,
                    // index 0 remains, and with showOutOfStock true the first variant is always
                    // used.
                    if (!showOutOfStock) {
                        for (int p = 0; p < product.getVariantList().size(); p++) {
                            variant = (Variant) product.getVariantList().get(p);
                            if (variant.isQuantityCheck()) {
                                if (variant.getQuantity() >= 1) {
                                    selectedPosition = p;
                                    break;
                                }
                            } else {
                                selectedPosition = p;
                                break;
                            }
                        }
                    }

                    variant = (Variant) product.getVariantList().get(selectedPosition);
                } catch (Exception e) {
                    variant = (Variant) product.getVariantList().get(0);
                }

                float mrpPrice = variant
                        .getOriginal_price();
                float discountedPrice = variant.getPrice();
                viewHolder.discountedPrice.setText(cacheManager.formatPrice(String.valueOf(discountedPrice)));

                float discountPercentage = variant.getTotal_discount();

                // The MRP line appears only for a positive original price.
                if (mrpPrice > 0) {
                    viewHolder.mrpPrice.setVisibility(View.VISIBLE);
                    String mrpStr = cacheManager.formatPrice(String.valueOf(mrpPrice));
                    viewHolder.mrpPrice
                            .setText(mrpStr);
                } else {
                    viewHolder.mrpPrice.setVisibility(View.GONE);
                }

                if (discountPercentage > 0) {
                    String discountStr = cacheManager.formatDiscount(String.valueOf(discountPercentage));
                    viewHolder.discountPercent.setVisibility(View.VISIBLE);
                    viewHolder.discountPercent
                            .setText(String.format(
                                    getString(R.string.msg_percentage_off),
                                    discountStr));
                } else {
                    // Without a positive discount the MRP line is hidden too, so a struck-through
                    // price only ever appears alongside a percentage.
                    viewHolder.mrpPrice.setVisibility(View.GONE);
                    viewHolder.discountPercent.setVisibility(View.GONE);
                }

                // Button states, checked in order: not available on store gives a disabled "not
                // available" button; out of stock gives a disabled "out of stock" button;
                // otherwise the button is shown and enabled only when showAddToCart is true, and
                // hidden when it is false.
                if (availableOnStore) {
                    if (product.isOutOfStock()) {
                        viewHolder.addToCartButton.setVisibility(View.VISIBLE);
                        viewHolder.addToCartButton
                                .setText(R.string.outOfStock);
                        viewHolder.addToCartButton.setEnabled(false);
                        viewHolder.addToCartButton
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.tab_unselection_color));

                    } else if (showAddToCart) {
                        viewHolder.addToCartButton.setVisibility(View.VISIBLE);
                        viewHolder.addToCartButton
                                .setText(R.string.addToCart);
                        viewHolder.addToCartButton.setEnabled(true);

                        viewHolder.addToCartButton
                                .setTextColor(getResources()
                                        .getColor(
                                                R.color.border_style_text_color));
                    } else {
                        viewHolder.addToCartButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.addToCartButton.setVisibility(View.VISIBLE);
                    viewHolder.addToCartButton
                            .setText(R.string.product_not_available_onstore);
                    viewHolder.addToCartButton.setEnabled(false);
                    viewHolder.addToCartButton
                            .setTextColor(getResources()
                                    .getColor(
                                            R.color.tab_unselection_color));
                }

                // The strike-through flag is ORed into the existing paint flags, so other flags
                // are kept.
                TextView tv = viewHolder.mrpPrice;
                tv.setPaintFlags(tv.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            viewHolder.removeIcon.setTag(position);
            viewHolder.removeIcon.setOnClickListener(removeListener);

            viewHolder.addToCartButton.setTag(position);
            viewHolder.addToCartButton.setOnClickListener(refresh);

            // Tapping the row body goes to ProductItemClickListener, which receives the adapter,
            // the holder and the product.
            viewHolder.favoriteLayout.setOnClickListener(new ProductItemClickListener(this, viewHolder, product));

            viewHolder.position = position;
            // The holder is stored as the row view's tag, with its position field in step, for
            // code that starts from the view.
            viewHolder.itemView.setTag(viewHolder);

        }

        /**
         * Picks the image size from config. "square" uses product_listitem_width for both sides;
         * "vertical" makes the height 1.5 times the width (200 px wide gives 300 px high). Any
         * other type, or no config, leaves -1, which means the layout's own size is kept.
         */
        @Override
        public WishListViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                     int position) {
            View itemView;

            int viewWidth = -1, viewHeight = -1;

            if (imageConfig != null) {
                String type = imageConfig.getImage_view_type();

                switch (type) {

                    case "square":
                        viewWidth = (int) (activity.getResources()
                                .getDimension(R.dimen.product_listitem_width));
                        viewHeight = viewWidth;
                        break;

                    case "vertical":
                        viewWidth = (int) (activity.getResources()
                                .getDimension(R.dimen.product_listitem_width));
                        viewHeight = (int) (viewWidth * 1.5);
                        break;
                }
            }

            itemView = LayoutInflater.from(activity).inflate(
                    R.layout.wishlist_item, null);
            return new WishListViewHolder(itemView, viewWidth, viewHeight);
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView only reuses a
         * holder for the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class WishListViewHolder extends RecyclerView.ViewHolder {

            View itemView;

            ImageView productImage;

            TextView productName;

            TextView mrpPrice;

            TextView discountedPrice;

            TextView discountPercent;

            RelativeLayout actionLayout;

            Button addToCartButton;

            ImageView removeIcon;

            RelativeLayout favoriteLayout;

            ProgressBar imageProgress;

            ImageView shareIcon;

            /**
             * Row index last bound into this holder.
             */
            int position = 0;

            public WishListViewHolder(View view, int viewWidth, int viewHeight) {
                super(view);

                itemView = view;

                favoriteLayout = (RelativeLayout) view
                        .findViewById(R.id.layout_favorite_item);

                imageProgress = (ProgressBar) view
                        .findViewById(R.id.product_grid_item_image_progressBar);
                discountedPrice = (TextView) view
                        .findViewById(R.id.txt_price_discounted);

                mrpPrice = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountPercent = (TextView) view
                        .findViewById(R.id.txt_discount_percent);

                addToCartButton = (Button) view
                        .findViewById(R.id.btn_add_to_cart);
                productImage = (ImageView) view
                        .findViewById(R.id.imgView_product_image);

                productName = (TextView) view
                        .findViewById(R.id.txtView_product_name);

                removeIcon = (ImageView) view
                        .findViewById(R.id.imgView_remove_product);

                shareIcon = (ImageView) view
                        .findViewById(R.id.imageview_share_icon);

                actionLayout = (RelativeLayout) view.findViewById(R.id.actionLayout);

                // -1 means no size came from config; the image then only gets a white background.
                if (viewWidth != -1) {
                    productImage.getLayoutParams().width = viewWidth;
                    productImage.getLayoutParams().height = viewHeight;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }

            }

        }

    }

    /**
     * Builds share text from the product at the tag position. The title, or the selected-language
     * title when translation is on and that title is set, is formatted into product_share_message1
     * with the app name. Two nextline strings follow, then either a deep link (host, product
     * sub-url, product id) or the product URL; with no client config the URL is always used. A
     * text/plain chooser then opens, and the share is tracked under the my-profile tag.
     */
    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                int id = (Integer) v.getTag();
                ProductModel productData = wishList.get(id).getProduct();
                CrashLogger.log(logPrefix + "ShareProductClickListener-onClick-id-" + productData.getProduct_id());
                String message = productData.getTitle();
                if (cacheManager.isTranslationEnabled()) {
                    if (!TextUtils.isEmpty(productData.product_selected_lang_title))
                        message = productData.product_selected_lang_title;
                }
                Spanned spannedTitle;
                if (!TextUtils.isEmpty(message)) {
                    spannedTitle = Html.fromHtml(message);
                } else {
                    spannedTitle = Html.fromHtml(" ");
                }

                String share;

                if (AppConfig.clientBasicInfo != null) {

                    String appName = getString(R.string.app_name);
                    String product_share_message1 = getString(R.string.product_share_message1);
                    product_share_message1 = String.format(product_share_message1, appName, spannedTitle);
                    share = product_share_message1;

                    if (AppConfig.clientBasicInfo.is_deep_linking_enable()) {

                        share += getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.deep_link_host);
                        share += getString(R.string.deep_link_product_suburl) + productData.getProduct_id();

                    } else {

                        share += getString(R.string.nextline) + getString(R.string.nextline) + productData.getProductURL();
                    }
                } else {
                    String appName = getString(R.string.app_name);
                    String product_share_message1 = getString(R.string.product_share_message1);
                    product_share_message1 = String.format(product_share_message1, appName, spannedTitle);
                    share = product_share_message1 + getString(R.string.nextline) + getString(R.string.nextline) + productData.getProductURL();
                }


                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, share);

                startActivity(Intent.createChooser(intent, "Sharing " + spannedTitle + " via " + getString(R.string.app_name)));
                analyticsHelper
                        .trackProductShare(activity, productData, getString(R.string.tag_analytics_my_profile));
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ShareClickListener.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Reads the row position from the view's tag. Null or negative tags are ignored; any other
     * position asks the user to confirm the removal.
     */
    private class RemoveItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Integer position = (Integer) v.getTag();

            CrashLogger.log(logPrefix + "RemoveItemClickListener-onClick-position-" + position);

            if (position != null && position >= 0) {
                confirmRemove(position);
            }
        }

    }

    /**
     * Sends the wish-list item at position to the service with TAG "add" on code 10, so the reply
     * arrives in handleWishListResult. selectedPosition records the row so that reply can call
     * notifyItemRemoved. deleteAddedToCart goes into the bundle as delete_after_addtocart. A false
     * failFast turns on remove-from-cart analytics and shows the removal toast.
     */
    void moveToCart(int position, boolean failFast, boolean deleteAddedToCart) {
        selectedPosition = position;

        WishListItem item = wishList.get(position);

        Bundle data = new Bundle();
        data.putString("TAG", getString(R.string.add));
        data.putBoolean("delete_after_addtocart", deleteAddedToCart);
        data.putParcelable(getString(R.string.wish_list), item.getProduct());

        // Include remove from cart analytics.
        data.putBoolean(
                getString(R.string.send_remove_from_cart_analytics),
                !failFast);

        data.putString(
                getString(R.string.tag_analytics_feature_name),
                getString(R.string.tag_analytics_favorite));

        requestAction(10, data);

        if (!failFast) {
            String msg = getResources().getString(
                    R.string.remove_from_wishlist);
            showToast(msg);

        }
    }

    /**
     * Ignores replies that fail or that arrive after the fragment is detached. With showMyAccount
     * true, the buttons appear and the web view loads the URL carried under "TAG", while the
     * native container and scroll view are hidden. For hosts other than MainMenuTypeThree or
     * MainMenuTypeSeven, every account view is hidden again. A false showMyAccount hides them all.
     */
    private void handleMyAccountResult(Message msg) {
        try {
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (status) {
                    showMyAccount = data.getBoolean(
                            getString(R.string.tag_my_account_show), true);
                    if (showMyAccount) {
                        buttonsLayout.setVisibility(RelativeLayout.VISIBLE);
                        if (AppConfig.clientBasicInfo.is_myaccount_webview()) {
                            String url = data.getString("TAG");
                            myAccountWebView.loadUrl(url);
                        } else {
                            myAccountContainer.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);

                        }

                        if ((!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")) && (!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeSeven"))) {
                            myAccountContainer.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            myAccountLayout.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.GONE);
                        }


                    } else {
                        myAccountLayout.setVisibility(View.GONE);
                        myAccountContainer.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.GONE);
                    }

                }

            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FavoritesFragment.class.getSimpleName()).execute();

        }

    }

    /**
     * Routes service replies by msg.what, using the same codes the fragment passes to
     * requestAction: 15 for my-account, 10 for the wish list, 9 for add-to-cart. Other codes are
     * dropped.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 15:
                    handleMyAccountResult(msg);
                    break;

                case 10:
                    handleWishListResult(msg);
                    break;

                case 9:
                    handleAddToCartResult(msg);
                    break;
            }
        }

    }

    /**
     * Two kinds of reply arrive here. Without a "wishlistUpdated" key, and with the fragment
     * attached, it ends a move out of the list: on success showOutOfStock is refreshed and the row
     * at selectedPosition is animated out. Otherwise, when the key is present or the fragment is
     * detached, it ends a sync: cartUpdating is cleared and a deferred add-to-cart is replayed. In
     * every case, finally re-reads the list and hides the overlay, errors included.
     */
    private void handleWishListResult(Message msg) {
        try {
            Bundle data = msg.getData();
            if (isAdded() && !data.containsKey("wishlistUpdated")) {

                boolean status = data
                        .getBoolean("REQUEST_STATUS");
                if (status) {
                    showOutOfStock = data
                            .getBoolean(
                                    getString(R.string.json_key_show_out_of_stock_products),
                                    true);
                    adapter.notifyItemRemoved(selectedPosition);
                    if (wishList.size() == 0) {
                        showEmptyView();
                    } else {
                        adapter.refreshItems();
                    }
                }

            } else {
                cartUpdating = false;
                boolean status = data
                        .getBoolean("REQUEST_STATUS");

                if (status) {
                    adapter.notifyDataSetChanged();
                    if (wishList.size() == 0) {
                        showEmptyView();
                    } else {
                        adapter.refreshItems();

                    }
                }

                if (addToCartPending) {
                    addToCartPending = false;
                    // The button is looked up across the whole activity, so the first view with
                    // the btn_add_to_cart id gets the click, and its tag decides which row is
                    // added.
                    Button button = (Button) getActivity()
                            .findViewById(R.id.btn_add_to_cart);
                    button.performClick();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName()).execute();
        } finally {
            refreshWishListView();
            transparentView.setVisibility(View.GONE);
        }

    }

    /**
     * Row last passed to moveToCart; handleWishListResult removes that row from the adapter.
     */
    private int selectedPosition;

    /**
     * Does nothing when the fragment has no activity. Otherwise the host must be a BaseActivity,
     * which passes the code, the bundle and the Messenger on to its service.
     */
    public void requestAction(int action, Bundle bundle) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(action, bundle,
                    messenger);
        }
    }

    /**
     * Handles the add-to-cart reply: dismisses the progress dialog, flushes the host, and for TAG
     * "add" refreshes the rows and shows any toast text stored under the "add" key. On success, a
     * pending row is then moved out of the wish list with moveToCart(pending, true, true). That
     * call comes before pendingAddPosition is cleared, because moveToCart reads the row at that
     * index. After a normal run pendingAddPosition ends as -1.
     */
    private void handleAddToCartResult(Message msg) {
        try {

            if (progressDialog != null || progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            host.flush();

            if (bundle.containsKey("TAG")) {
                if (bundle
                        .getString("TAG")
                        .equalsIgnoreCase(
                                (getString(R.string.add)))) {
                    if (status) {
                        adapter.refreshItems();

                        if (wishList.size() == 0) {
                            showEmptyView();
                        }

                        if (pendingAddPosition != -1) {
                            moveToCart(pendingAddPosition, true, true);
                            pendingAddPosition = -1;
                        }
                    }
                    if (bundle.containsKey(getString(R.string.add))) {
                        String msgText = bundle.getString(getString(R.string.add));
                        showToast(msgText);
                    }
                    if (bundle
                            .containsKey("REQUEST_STATUS")) {
                        boolean itemStatus = bundle
                                .getBoolean("REQUEST_STATUS");
                        if (!itemStatus) {
                            pendingAddPosition = -1;
                        }
                    }
                }
            }

            pendingAddPosition = -1;

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FavoritesFragment.class.getSimpleName()).execute();
        }

    }

    /**
     * The positive button passes the row position to RetryDialogListener; the negative button only
     * closes the dialog, through NoOpDialogListener.
     */
    private void confirmRemove(final int position) {
        AlertDialog.Builder confirmRemove = new AlertDialog.Builder(getActivity());
        confirmRemove.setMessage(R.string.should_remove_item_fav)
                .setPositiveButton(getString(R.string.yes_button),
                        new RetryDialogListener(this, position))

                .setNegativeButton(getResources().getString(R.string.cancel_btn),
                        new NoOpDialogListener(this));

        // Create the AlertDialog object and show it
        AlertDialog dialog = confirmRemove.create();

        dialog.show();
    }

    private class AddToCartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // With no network, only a toast is shown, and pendingAddPosition is left as it was.
            if (networkUtils.isNetworkAvailable()) {
                // The tapped row comes from the view's tag and is recorded as pending; a saved
                // position, if any, replaces it once.
                Integer position = (Integer) view.getTag();
                pendingAddPosition = position;
                if (savedAddPosition != -1) {
                    position = savedAddPosition;
                    pendingAddPosition = savedAddPosition;
                    savedAddPosition = -1;
                }
                if (position != null) {
                    // While a wish-list sync is running, the add is cancelled, the pending row
                    // cleared and a toast shown.
                    if (cartUpdating && (cartUpdating || networkUtils.isNetworkAvailable())) {
                        pendingAddPosition = -1;
                        String string = getResources().getString(
                                R.string.internet_unavailble);
                        showToast(string);
                    } else {
                        // A position past the end of the list does nothing and leaves
                        // pendingAddPosition set.
                        if (wishList.size() > position) {
                            WishListItem item = wishList.get(position);

                            ProductModel product = item.getProduct();

                            CrashLogger.log(logPrefix + "AddToCartClickListener-onClick-id-" + product.getProduct_id());

                            // Builds "\nName : Value" lines by pairing each option of the first
                            // variant with the product option at the same index, e.g. "\nSize :
                            // M\nColour : Red". The product option list is read at the variant's
                            // indexes, so it needs at least as many entries as the variant's list.
                            String newProductOption = "";

                            if ((product.getVariantList()) != null && ((product.getVariantList().size()) > 0)) {
                                Variant variant = (Variant) (product.getVariantList())
                                        .get(0);

                                ArrayList<ProductOptions> productOptionsList = product
                                        .getOptionList();

                                ArrayList<ProductOptions> variantOptionsList = variant
                                        .getOptionList();

                                if ((variantOptionsList != null
                                        && productOptionsList != null && !(variantOptionsList
                                        .isEmpty()) && !(productOptionsList
                                        .isEmpty()))) {

                                    for (int p = 0; p < variantOptionsList.size(); p++) {

                                        ProductOptions productOptions = productOptionsList
                                                .get(p);

                                        ProductOptions variantOptions = variantOptionsList
                                                .get(p);

                                        newProductOption += "\n"
                                                + productOptions.getName() + " : "
                                                + variantOptions.getName();

                                    }
                                }

                            }
                            // If that text contains the default title value, the first variant is
                            // added directly with quantity 1 on code 9, behind the progress
                            // dialog, and the reply goes to handleAddToCartResult.
                            if(newProductOption.contains(getResources().getString(R.string.default_title_value))){
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();
                                ShoppingCartItem cartItem = new ShoppingCartItem();
                                cartItem.setProduct(product);
                                cartItem.setQuantity(1);
                                cartItem.setVariantIndex(0);
                                cartItem.setVariant_id(((Variant)product.getVariantList().
                                        get(0)).getVariants_Id());
                                Bundle data = new Bundle();
                                data.putString("TAG", getString(R.string.add));
                                data.putString(getString(R.string.tag_analytics_feature_name),
                                        getString(R.string.tag_analytics_favorite));
                                data.putParcelable(getString(R.string.cart_item), cartItem);
                                requestAction(9,data);

                            }else{
                                // Otherwise the user picks a variant in VariantsChooserDialog when
                                // the product has options. With no options, nothing is added and
                                // the pending row is cleared.
                                if(progressDialog.isShowing()) progressDialog.dismiss();
                                if ((product.getOptionList() != null) && ((product.getOptionList().size()) > 0)) {
                                    new VariantsChooserDialog(FavoritesFragment.this, product, position).show();
                                } else {
                                    pendingAddPosition = -1;
                                }

                            }

                        }
                    }
                }
            } else {
                showToast(getString(R.string.internet_unavailble));
            }
        }
    }


    /**
     * Lets the user pick option values for one wish-list product. onCreate runs initBasicInfo to
     * seed selectedOptions from a starting variant, then hideOutOfStockOptions to trim
     * first-option values when out-of-stock is hidden, then renderOptions to build the tag views.
     * findMatchingVariantIndex maps the current choices to a variant index. The button and tag
     * listeners all receive this dialog.
     */
    class VariantsChooserDialog extends Dialog {

        public VariantsChooserDialog(FavoritesFragment object, ProductModel productData, int position) {
            // Built on the fragment's activity, so the fragment must be attached when the dialog
            // is created.
            super(getActivity());

            this.mFragment = object;

            // Wish-list row this dialog adds to the cart.
            this.itemPosition = position;

            this.product = productData;
        }

        int itemPosition = 0;

        Variant selectedVariant = null;

        /**
         * Index into the product's variant list for the current choice, or -1 when none matches.
         * Starting at 0 is what lets initBasicInfo pick a starting variant.
         */
        int variantIndex = 0;

        Variant currentVariant = null;

        ProductModel product = null;

        int quantity = 1;

        /**
         * One entry per product option, in option order; an empty string means that option is not
         * chosen yet.
         */
        String[] selectedOptions;

        ArrayList<ProductOptions> options;

        private TextView addEditedButton;

        private TextView cancelButton;

        LinearLayout optionsContainer;

        /**
         * Set by initBasicInfo, so the first renderOptions keeps the seeded variant instead of
         * recomputing it inside its branches; renderOptions then clears it.
         */
        private boolean initialized;

        FavoritesFragment mFragment;

        private int selectedColor;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.variants_chooser);

            addEditedButton = (TextView) findViewById(R.id.btn_add_edited_item);
            cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);
            addEditedButton.setOnClickListener(new VariantAddClickListener(this));
            cancelButton
                    .setOnClickListener(new CancelVariantClickListener(this));

            optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
            selectedColor = getResources()
                    .getColor(R.color.border_style_text_color);

            initBasicInfo();

            if (!showOutOfStock) {
                hideOutOfStockOptions();
            }
            renderOptions();

        }

        /**
         * For dependent options, narrows later options to values that exist together with earlier
         * choices. The first option stays complete, and variants are filtered to those whose first
         * option equals selectedOptions[0]. Option j then lists each value once, taken from option
         * j of filtered variants whose option j-1 matches the choice at j-1; there is no such
         * check for j = 1. Example: choices Red and M with variants Red/M, Red/L, Blue/S give
         * sizes M and L. Hidden out-of-stock variants are skipped. When nothing is chosen yet, or
         * on any error, the full options are returned.
         */
        private ArrayList<ProductOptions> buildDependentOptions() {
            try {
                ArrayList<ProductOptions> productOptionsArrayList = new ArrayList<>();

                if (selectedOptions == null || selectedOptions.length <= 0 || TextUtils.isEmpty(selectedOptions[0])) {
                    return options;
                }

                if ((product.getVariantList()) != null && ((product.getVariantList().size()) > 0)) {

                    int optionIndex = 0;

                    String optionName = selectedOptions[optionIndex];
                    productOptionsArrayList.add(options.get(optionIndex));

                    ArrayList<Variant> variantsArray = product.getVariantList();

                    ArrayList<Variant> filteredVariants = new ArrayList<Variant>();
                    for (int i = 0; i < variantsArray.size(); i++) {

                        ArrayList<ProductOptions> productOptionsLst = variantsArray
                                .get(i).getOptionList();
                        if (productOptionsLst.size() > 0) {

                            String defaultOptionName = productOptionsLst.get(
                                    optionIndex).getName();
                            if (cacheManager.isTranslationEnabled()) {
                                if (!TextUtils.isEmpty(productOptionsLst.get(
                                        optionIndex).getTranslated_name())) {
                                    defaultOptionName = productOptionsLst.get(
                                            optionIndex).getTranslated_name();
                                }
                            }
                            if (optionName
                                    .equalsIgnoreCase(defaultOptionName)) {
                                filteredVariants.add(variantsArray.get(i));
                            }
                        }
                    }

                    String prevOption = "";
                    for (int j = 1; j < selectedOptions.length; j++) {

                        // New option copied from the product option's identity fields; only its
                        // value lists are narrowed.
                        ProductOptions productOption = new ProductOptions();
                        ProductOptions defaultOptionValue = options.get(j);
                        ArrayList<String> values = new ArrayList<>();
                        ArrayList<String> translatedOptionValues = new ArrayList<>();

                        productOption.setName(defaultOptionValue.getName());
                        productOption.setProduct_id(defaultOptionValue
                                .getProduct_id());
                        productOption.setPosition(defaultOptionValue
                                .getPosition());
                        productOption.setOptions_id(defaultOptionValue
                                .getOptions_id());
                        productOption.setVariant_id(defaultOptionValue
                                .getVariant_id());
                        productOption.setTranslated_name(defaultOptionValue
                                .getTranslated_name());

                        for (int k = 0; k < filteredVariants.size(); k++) {
                            Variant variant = filteredVariants.get(k);
                            ArrayList<ProductOptions> productOptionsArray = variant
                                    .getOptionList();
                            if (productOptionsArray.size() > j) {
                                String defaultValue = productOptionsArray.get(j)
                                        .getName();

                                String defaultOldValue = productOptionsArray
                                        .get(j - 1).getName();

                                if (cacheManager.isTranslationEnabled()) {
                                    if (!TextUtils.isEmpty(productOptionsArray
                                            .get(j).getTranslated_name())) {
                                        defaultValue = productOptionsArray
                                                .get(j).getTranslated_name();

                                        defaultOldValue = productOptionsArray
                                                .get(j - 1).getTranslated_name();

                                    }
                                }

                                boolean addval = false;

                                if (!(TextUtils.isEmpty(prevOption))) {
                                    if ((prevOption)
                                            .equalsIgnoreCase(defaultOldValue)) {
                                        addval = true;

                                    }
                                } else {
                                    addval = true;
                                }

                                if (addval
                                        && !(values.contains(defaultValue))) {

                                    boolean stockCheckPassed = true;
                                    if (variant.isQuantityCheck()
                                            && !showOutOfStock
                                            && variant.getQuantity() < 1) {
                                        stockCheckPassed = false;
                                    }

                                    if (stockCheckPassed) {
                                        values.add(defaultValue);

                                        if (cacheManager.isTranslationEnabled()) {
                                            if (!TextUtils
                                                    .isEmpty(productOptionsArray
                                                            .get(j)
                                                            .getTranslated_name())) {
                                                translatedOptionValues
                                                        .add(productOptionsArray
                                                                .get(j)
                                                                .getTranslated_name());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        productOption.setValues(values);

                        if (cacheManager.isTranslationEnabled()) {
                            if (translatedOptionValues.size() > 0) {
                                productOption
                                        .setTranslated_values(translatedOptionValues);
                            }
                        }

                        productOptionsArrayList.add(productOption);
                        // Stores the choice at j, so the next option only takes variants that
                        // match it at index j-1.
                        prevOption = selectedOptions[j];
                    }
                }
                return productOptionsArrayList;

            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", VariantsChooserDialog.class.getSimpleName()).execute();
                return options;

            }
        }

        /**
         * With dependent options on, joins the selected values in order and looks for a variant
         * whose option names, joined, equal that text ignoring case. Example: Red + M gives
         * "RedM", which matches a variant with options Red, M. On a match variantIndex is set and
         * -1 returned. Reaching an empty choice at j after a failed prefix search returns j, the
         * first unchosen option. Without dependent options it returns -1 and leaves variantIndex
         * at -1.
         */
        final int findMatchingVariantIndex() {
            variantIndex = -1;

            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                String selectedNewProductOption = "";

                for (int j = 0; j < selectedOptions.length; j++) {
                    if (TextUtils.isEmpty(selectedOptions[j])) {
                        ArrayList<Variant> variantList = product
                                .getVariantList();

                        for (int index = 0; index < variantList.size(); index++) {

                            String product_option = "";
                            ArrayList<ProductOptions> productOptionsArray = (ArrayList<ProductOptions>) variantList
                                    .get(index).getOptionList();

                            for (int pr = 0; pr < productOptionsArray.size(); pr++) {
                                String defaultName = productOptionsArray.get(pr)
                                        .getName();
                                if (cacheManager.isTranslationEnabled()) {
                                    if (!TextUtils
                                            .isEmpty(productOptionsArray.get(pr)
                                                    .getTranslated_name())) {

                                        defaultName = productOptionsArray
                                                .get(pr)
                                                .getTranslated_name();
                                    }
                                }
                                product_option += defaultName;

                            }

                            if (selectedNewProductOption
                                    .equalsIgnoreCase(product_option)) {
                                variantIndex = index;
                                return -1;
                            }
                        }
                        return j;
                    }
                    selectedNewProductOption += selectedOptions[j];
                }
                ArrayList<Variant> variantList = product.getVariantList();

                for (int index = 0; index < variantList.size(); index++) {

                    String product_option = "";
                    ArrayList<ProductOptions> productOptionsArray = (ArrayList<ProductOptions>) variantList
                            .get(index).getOptionList();
                    for (int pr = 0; pr < productOptionsArray.size(); pr++) {

                        String defaultName = productOptionsArray.get(pr)
                                .getName();
                        if (cacheManager.isTranslationEnabled()) {
                            if (!TextUtils
                                    .isEmpty(productOptionsArray.get(pr)
                                            .getTranslated_name())) {

                                defaultName = productOptionsArray
                                        .get(pr)
                                        .getTranslated_name();
                            }
                        }
                        product_option += defaultName;

                    }

                    if (selectedNewProductOption
                            .equalsIgnoreCase(product_option)) {
                        variantIndex = index;
                        return -1;
                    }
                }
                return -1;
            } else {
                return -1;
            }
        }

        /**
         * Keeps only those first-option values that at least one in-stock variant has as its first
         * option; a variant without a quantity check counts as in stock. Example: values S and M
         * where every M variant has quantity 0 leave only S. The product must have an option list
         * whenever it has variants.
         */
        private void hideOutOfStockOptions() {

            String location = "hideOutOfStockProducts";
            CrashLogger.log(logPrefix + location);

            if ((product.getVariantList()) != null && ((product.getVariantList().size()) > 0)) {

                ProductOptions productOptions = product.getOptionList().get(0);
                ArrayList<String> listvalues = productOptions.getValues();
                ArrayList<String> newList = new ArrayList<>();

                for (int i = 0; i < listvalues.size(); i++) {

                    String option = listvalues.get(i);

                    ArrayList<Variant> variantList = product.getVariantList();

                    ArrayList<Variant> filteredVariants = new ArrayList<Variant>();
                    for (int j = 0; j < variantList.size(); j++) {

                        Variant variant = variantList.get(j);

                        ArrayList<ProductOptions> productOptionsLst = variant
                                .getOptionList();
                        if (productOptionsLst.size() > 0) {

                            String initalOption = productOptionsLst.get(0)
                                    .getName();
                            if (option.equalsIgnoreCase(initalOption)) {
                                boolean stockCheckPassed = true;

                                if (variant.isQuantityCheck()
                                        && variant.getQuantity() < 1) {
                                    stockCheckPassed = false;
                                }

                                if (stockCheckPassed) {
                                    filteredVariants.add(variantList.get(j));
                                }

                            }
                        }

                    }
                    if ((filteredVariants).size() > 0) {
                        newList.add(listvalues.get(i));
                    }
                }
                productOptions.setValues(newList);
            }
        }

        /**
         * Sizes selectedOptions to the product's options, filled with "". Then, while variantIndex
         * is a valid index (0 on first use), it picks the first variant, or the first buyable one
         * when out-of-stock is hidden, and copies that variant's values into selectedOptions.
         */
        private void initBasicInfo() {

            String location = "initBasicInfo";
            CrashLogger.log(logPrefix + location);

            options = product.getOptionList();

            if (options != null) {
                selectedOptions = new String[options.size()];
                Arrays.fill(selectedOptions, "");
            }

            initialized = true;

            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                int position = 0;

                if (!showOutOfStock) {
                    for (int j = 0; j < (product.getVariantList()).size(); j++) {
                        Variant variantObject = product.getVariantList()
                                .get(j);

                        if (variantObject.isQuantityCheck()) {
                            if (variantObject.getQuantity() >= 1) {
                                position = j;
                                break;
                            }

                        } else {
                            position = j;
                            break;
                        }
                    }
                }
                variantIndex = position;
                currentVariant = (Variant) product.getVariantList()
                        .get(position);

                applySelectedVariant();
            }

        }

        /**
         * Copies each option value of currentVariant, translated when available, into
         * selectedOptions at the same index; variant options beyond selectedOptions' length are
         * ignored.
         */
        private void applySelectedVariant() {
            try {
                if (currentVariant != null) {
                    ArrayList<ProductOptions> optionsArray = currentVariant
                            .getOptionList();

                    for (int i = 0; i < optionsArray.size(); i++) {
                        String defaultOptionValue = optionsArray.get(i).getName();
                        if (cacheManager.isTranslationEnabled()) {
                            if (!TextUtils.isEmpty(optionsArray.get(i).getTranslated_name())) {
                                defaultOptionValue = optionsArray.get(i).getTranslated_name();
                            }
                        }

                        if (selectedOptions.length > i) {
                            selectedOptions[i] = defaultOptionValue;
                        }
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", VariantsChooserDialog.class.getSimpleName()).execute();
            }
        }

        /**
         * Resolves currentVariant from variantIndex; -1, no variant list or an out-of-range index
         * gives null.
         */
        private void updateSelectedVariant() {
            if (variantIndex != -1 && product.getVariantList() != null) {
                if (product.getVariantList().size() > variantIndex) {
                    currentVariant = (Variant) product.getVariantList()
                            .get(variantIndex);
                } else {
                    currentVariant = null;
                }
            } else {
                currentVariant = null;
            }

            if (currentVariant != null) {
                currentVariant.getOriginal_price();
                currentVariant.getPrice();
            }

        }

        final void renderOptions() {
            String display_label = getString(R.string.select_varient) + " ";

            ArrayList<ProductOptions> optionArray;
            // Dependent options use the narrowed list; otherwise the product's own options are
            // drawn.
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                optionArray = buildDependentOptions();
            } else {
                optionArray = options;
            }

            // A single default option has nothing to choose from
            boolean renderOptions = true;
            // Example: a single option whose values include the default title value is not drawn,
            // but the variant is still resolved below.
            if (optionArray != null) {
                if (optionArray.size() == 1) {
                    ProductOptions checkOptions = optionArray.get(0);
                    ArrayList<String> checkValues = checkOptions.getValues();
                    if (checkValues.contains(getString(R.string.default_title_value))) {
                        renderOptions = false;
                    }
                }
            }

            if (renderOptions && optionArray != null && optionArray.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (int optionCount = 0; optionCount < optionArray.size(); optionCount++) {
                    ProductOptions option = optionArray.get(optionCount);

                    // An option with no values gets no section, yet its index still lines up with
                    // selectedOptions.
                    if (option.getValues().size() > 0) {
                        View availableOptionsView = inflater.inflate(
                                R.layout.product_options_container, null);

                        FlowLayout container = (FlowLayout) availableOptionsView
                                .findViewById(R.id.action_product_details_option_1_FlowLayout);

                        ArrayList<String> values = option.getValues();
                        String optionName = option.getName();
                        if (cacheManager.isTranslationEnabled()) {
                            ArrayList<String> translatedValues = option
                                    .getTranslated_values();
                            // Translated values replace the originals only when both lists have
                            // the same length, so tag positions still match.
                            if (translatedValues != null && translatedValues.size() == values.size()) {
                                values = translatedValues;
                            }

                            if (!TextUtils.isEmpty(option
                                    .getTranslated_name())) {
                                optionName = option.getTranslated_name();
                            }
                        }

                        TextView optionTagText = (TextView) availableOptionsView
                                .findViewById(R.id.action_product_details_option_1_TextView);

                        optionTagText.setText(String.format("%s%s", display_label, optionName));

                        String selectedOptionValue = selectedOptions[optionCount];

                        for (int optionValueIndex = 0; optionValueIndex < values
                                .size(); optionValueIndex++) {
                            View optionValueLayout = inflater.inflate(
                                    R.layout.product_options_layout, null);
                            TextView optionValue = (TextView) optionValueLayout
                                    .findViewById(R.id.product_options_textView);

                            String value = (String) values.get(optionValueIndex);

                            // Highlights the tag equal to this option's current choice; the
                            // comparison is exact, case included.
                            if (value.equals(selectedOptionValue)) {
                                optionValueLayout
                                        .setBackground(getResources()
                                                .getDrawable(
                                                        R.drawable.selected_rectangle_border));
                                optionValue.setTextColor(selectedColor);
                            }

                            if (!TextUtils.isEmpty(value)) {
                                optionValue.setText(Html.fromHtml(value));
                            } else {
                                optionValue.setText(" ");
                            }

                            FlowLayout.LayoutParams layoutParam = new FlowLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            layoutParam.rightMargin = (int) getResources()
                                    .getDimension(R.dimen.top_margin_10);
                            layoutParam.topMargin = (int) getResources()
                                    .getDimension(R.dimen.top_margin_10);

                            optionValueLayout.setLayoutParams(layoutParam);
                            // The tag holds the displayed value and the listener the option index,
                            // so a click can record the choice in selectedOptions.
                            optionValueLayout.setTag(value);
                            optionValueLayout
                                    .setOnClickListener(new OptionTagClickListener(
                                            this, optionCount));

                            container.addView(optionValueLayout);
                        }
                        optionsContainer.addView(availableOptionsView);
                    }
                }

                if (!initialized) {
                    findMatchingVariantIndex();
                }
                initialized = false;
                updateSelectedVariant();

            } else if (!renderOptions) {

                if (!initialized) {
                    findMatchingVariantIndex();
                }
                initialized = false;

                updateSelectedVariant();

            }

            // Runs after either branch and recomputes variantIndex from the current
            // selectedOptions.
            findMatchingVariantIndex();

        }

    }

    /**
     * Loads the image source resized to a square of home_page_item_height per side, passes it
     * through ImageResizer and centre-crops it. ProductImageLoadListener gets the same loader,
     * sizes and views for the result. Without image info, a gray background and the no-image icon
     * are shown and the spinner is hidden.
     */
    private void loadProductImage(Picasso imageLoader, ImageView cellImage,
                                  ProgressBar progressLoader, ImageInfo imgInfo) {
        if (imgInfo != null) {

            int defaultSize = (int) activity.getResources().getDimension(
                    R.dimen.home_page_item_height);

            RequestCreator req = imageLoader.load(imgInfo.getSrc());
            req.resize(defaultSize, defaultSize);
            ImageResizer imageResizer = new ImageResizer(
                    activity, defaultSize, defaultSize);

            req.transform(imageResizer);
            req.centerCrop();

            req.into(cellImage, new ProductImageLoadListener(this,
                    progressLoader, imageLoader, imgInfo, defaultSize,
                    defaultSize, cellImage));

        } else {

            cellImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
            cellImage.setImageResource(R.drawable.icon_product_no_image);
            progressLoader.setVisibility(ProgressBar.GONE);
        }

    }

}
