/*
 * Hosts one feature screen, chosen by a container id read from the launching intent's
 * feature_details JSON. onCreate parses the intent into fields. onStart, or onServiceConnected for
 * CONTAINER_IMAGES_LIST, passes that id to createFragment. showFragment then builds the fragment's
 * arguments, swaps it into main_frame_container, sets the title and keeps it as currentFragment.
 * The same containerId decides the options menu setup, which fragment onResume refreshes and
 * whether onStreamingDisabled may show the live-sale button. These steps rely on onCreate having
 * filled the fields before onStart runs.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.checkout2.CartFragment;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;
import ecommerce388.android.app.checkout2.CheckoutAddressSheet;
import ecommerce388.android.app.checkout2.CheckoutCompleteFragment;
import ecommerce388.android.app.checkout2.CustomerImagesFragment;
import ecommerce388.android.app.checkout2.FavoritesFragment;
import ecommerce388.android.app.checkout2.HomeFragment;
import ecommerce388.android.app.checkout2.HomeFragment2;
import ecommerce388.android.app.checkout2.MorePageFragment;
import ecommerce388.android.app.checkout2.MoreSubPageFragment;
import ecommerce388.android.app.checkout2.ProductListFragment;
import ecommerce388.android.app.checkout2.ProfileFragment;
import ecommerce388.android.app.checkout2.ProfileFragment2;
import ecommerce388.android.app.payment.web.WebViewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

import app.callback.KeyValueCallback;
import app.core.ErrorReportTask;
import app.core.Logger;

import privaza.android.baselib.model.CustomerImageModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class MainActivityContainer extends BaseActivity implements View.OnClickListener, ShopListener, KeyValueCallback {

    /**
     * Parsed feature_details extra, read by createFragment and passed to showFragment as the
     * fragment JSON; it stays null if parsing in onCreate fails.
     */
    private JSONObject featureDetails;
    /**
     * containerId selects both the fragment and the menu setup. appFeatureId is overwritten
     * whenever a lookup or the fragment JSON carries app_feature_id.
     */
    private String containerId = "", appFeatureId = "";
    ArrayList<CustomerImageModel> imageModels;
    /**
     * Forwarded to fragments as payment_amount; it is 0 when the intent lacks it.
     */
    float paymentAmount;
    private String orderId;
    private ShopManager appConfig;
    /**
     * isMainContainer is never reassigned in this class and reaches fragments as
     * is_MainActivityContainer; isFromBuyNow comes from the intent.
     */
    private boolean isMainContainer = true, isFromBuyNow = false;
    protected FragmentManager fragmentManager;
    private PaymentOptionsModel paymentModel;
    /**
     * Set only in onServiceConnected, so onStart passes 0 unless that method has already run.
     */
    private int position = 0;
    /**
     * Caller-supplied argument bundle from the TAG extra; showFragment uses it only for the
     * category container.
     */
    private Bundle tagBundle = null;
    /**
     * Last fragment committed by showFragment. onResume refreshes it, and createFragment reuses it
     * for container 1.
     */
    private Fragment currentFragment;

    /**
     * Category options from feature_details, which showFragment forwards only for
     * CONTAINER_CATEGORY.
     */
    private boolean isSubcategory = false;

    private String layoutId = "", path = "";


    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        Intent intent = getIntent();
        // The buy-now flag and the payment model reach fragments only through the arguments built
        // in showFragment's default branch.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }

        Logger.log("is_from_buy_now", MainActivityContainer.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));

        if (intent != null && intent.hasExtra(getString(R.string.tag_payment_model))) {
            paymentModel = intent.getParcelableExtra(getString(R.string.tag_payment_model));
            Logger.log("payment_model", "Mode " + paymentModel.getName());
        } else {
            Logger.log("payment_model", "Mode Not Received");
        }

        appConfig = ShopManager.getInstance();
        // A missing payment_amount yields 0 and a missing orderId yields null.
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
        orderId = getIntent().getStringExtra("orderId");

        FloatingActionButton fab = findViewById(R.id.fab);
        RelativeLayout live_Streaming_button = findViewById(R.id.layout_live_Streaming_button);
        // Both floating buttons start hidden; onStreamingDisabled may later reveal the live-sale
        // one.
        fab.setVisibility(View.GONE);
        live_Streaming_button.setVisibility(View.GONE);
        try {
            if (intent != null) {
                // Null extras or a missing feature_details string throw here. The catch reports
                // the error and containerId stays empty, so onStart creates no fragment.
                final String appDetails = intent.getExtras().getString("feature_details");
                featureDetails = new JSONObject(appDetails);
                // container_id is required: getString throws if it is absent, and the optional
                // keys below are then skipped.
                containerId = featureDetails.getString("container_id");
                if (featureDetails.has("isSubcategory")) {
                    isSubcategory = featureDetails.getBoolean("isSubcategory");
                }

                if (featureDetails.has("path")) {
                    path = featureDetails.getString("path");
                }

                if (featureDetails.has("layout_id")) {
                    layoutId = featureDetails.getString("layout_id");
                }

                if (intent.hasExtra("TAG")) {
                    tagBundle = intent.getBundleExtra("TAG");
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(MainActivityContainer.this, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    MainActivityContainer.class.getSimpleName()).execute();
        }

    }

    /**
     * Maps a container id to a fragment and stores the id in containerId. It returns null for an
     * unknown id or a failed profile lookup, in which case showFragment only logs.
     */
    private Fragment createFragment(String container_id) {
        Logger.log("appdebug", "container_id " + container_id);

        Fragment fragment = null;
        this.containerId = container_id;
        switch (containerId) {
            case "8":
                String layout_id_home = "";
                try {
                    // The layout id comes from the menu feature named by app_feature_id when one
                    // is present, else from the shop-home feature. Any failure is swallowed and
                    // leaves an empty id for the comparison below.
                    if (featureDetails.has("app_feature_id")) {
                        appFeatureId = featureDetails.getString("app_feature_id");
                        layout_id_home = userSession.getMenuFeatureDetails(appFeatureId).getString("layout_id");
                    } else {
                        layout_id_home = (userSession.findFeature(getString(R.string.config_shop_home))).getString("layout_id");
                    }
                } catch (Exception e) {

                }
                // A case-insensitive match on layout_id_home_2 gives HomeFragment; every other id
                // gives HomeFragment2.
                if (layout_id_home.equalsIgnoreCase(getString(R.string.layout_id_home_2)))
                    fragment = new HomeFragment();
                else
                    fragment = new HomeFragment2();
                break;

            case "CONTAINER_CATEGORY":
                String layout_id_category = "";
                try {
                    if (featureDetails.has("app_feature_id")) {
                        appFeatureId = featureDetails.getString("app_feature_id");
                        layout_id_category = userSession.getMenuFeatureDetails(appFeatureId).getString("layout_id");
                    } else {
                        layout_id_category = (userSession.findFeature(getString(R.string.config_shop_categories))).getString("layout_id");
                    }
                } catch (Exception e) {

                }
                // layout_id_category_2 matches ignoring case, but layout_id_category_3 must match
                // exactly. Either gives CategoryPageFragment.
                if (layout_id_category.equalsIgnoreCase(getString(R.string.layout_id_category_2)) || layout_id_category.equals(getString(R.string.layout_id_category_3))) {
                    fragment = new CategoryPageFragment();
                } else {
                    fragment = new CategoryFragment();
                }
                break;

            case "2":
                String layout_id_cart = "";
                try {
                    if (featureDetails.has("app_feature_id")) {
                        appFeatureId = featureDetails.getString("app_feature_id");
                        layout_id_cart = userSession.getMenuFeatureDetails(appFeatureId).getString("layout_id");
                    } else {
                        layout_id_cart = (userSession.findFeature(getString(R.string.config_shop_cart))).getString("layout_id");
                    }
                } catch (Exception e) {

                }

                // Both branches create CartFragment, so the lookup above only affects
                // appFeatureId.
                if (layout_id_cart.equals(getString(R.string.layout_id_cart_2))) {
                    fragment = new CartFragment();
                } else {
                    fragment = new CartFragment();
                }
                break;

            case "6":
                fragment = new FavoritesFragment();
                break;

            case "3":
                fragment = new MorePageFragment();
                break;

            case "5":
                try {
                    if (featureDetails.has("app_feature_id")) {
                        appFeatureId = featureDetails.getString("app_feature_id");
                        // This local featureDetails shadows the field. ShopManager picks the
                        // profile fragment from it, and an exception leaves fragment null.
                        JSONObject featureDetails = userSession.getMenuFeatureDetails(appFeatureId);
                        fragment = appConfig.getFragmentForFeature(getApplicationContext(), featureDetails);
                    } else {
                        JSONObject featureDetails = userSession.findFeature(getString(R.string.config_shop_profile));
                        fragment = appConfig.getFragmentForFeature(getApplicationContext(), featureDetails);
                    }

                } catch (Exception e) {

                }
                break;

            case "1":
                // Reuses the existing CheckoutCompleteFragment instead of creating a new one each
                // time onStart runs.
                if (currentFragment != null && currentFragment instanceof CheckoutCompleteFragment) {
                    fragment = currentFragment;
                } else {
                    fragment = new CheckoutCompleteFragment();
                }
                break;

            case "4":
                // Forces the options menu to rebuild so that onPrepareOptionsMenu applies the cart
                // setup for container 4.
                invalidateOptionsMenu();
                fragment = new WebViewFragment();
                break;

            case "7":
                fragment = new MoreSubPageFragment();
                break;

            case "CONTAINER_IMAGES_GRID":
                fragment = new ProductListFragment();
                break;

            case "CONTAINER_IMAGES_LIST":
                fragment = new CustomerImagesFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Fills the fragment's arguments, replaces the content of main_frame_container with it and
     * sets the title from fragmentJson's feature_name. Any exception, including a null
     * fragmentJson, is reported and leaves currentFragment unchanged.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void showFragment(final Fragment fragment1, final JSONObject fragmentJson, Bundle bundle, int position) {
        try {
            if (fragment1 != null) {

                Bundle bundle_main = new Bundle();
                // A position of 0 means none and is not stored.
                if (position > 0) {
                    bundle_main.putInt("position", position);
                }

                // With a caller bundle and the category container, that bundle is extended and
                // used, and bundle_main with its position is dropped. Otherwise bundle_main
                // replaces any caller bundle.
                if (bundle != null && containerId.equals("CONTAINER_CATEGORY")) {
                    // The layout id is stored under the layout_id_category_3 string as its key,
                    // and only when the id equals that string.
                    if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_3)))
                        bundle.putString(getString(R.string.layout_id_category_3), layoutId);

                    if (isSubcategory)
                        bundle.putBoolean("isSubcategory", isSubcategory);

                    if (!TextUtils.isEmpty(path)) {
                        bundle.putString("path", path);
                    }

                    if (!TextUtils.isEmpty("app_feature_id")) {
                        bundle.putString("app_feature_id", appFeatureId);
                    }

                } else {
                    // Default arguments: base app params, the fragment JSON, payment data,
                    // app_feature_id when present, and the flags read in onCreate.
                    bundle_main.putString("app_details", appConfig.getBaseParams(MainActivityContainer.this).toString());
                    bundle_main.putString("feature_details", fragmentJson.toString());
                    bundle_main.putFloat("payment_amount", paymentAmount);
                    bundle_main.putString("orderId", orderId);

                    if (fragmentJson.has("app_feature_id")) {
                        bundle_main.putString("app_feature_id", fragmentJson.getString("app_feature_id"));
                        appFeatureId = fragmentJson.getString("app_feature_id");
                    }

                    bundle_main.putBoolean("is_MainActivityContainer", isMainContainer);
                    bundle_main.putString("typeOfCart", "secondary");
                    bundle_main.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    bundle_main.putParcelable(getString(R.string.tag_payment_model), paymentModel);
                    bundle = bundle_main;
                }

                fragmentManager = getSupportFragmentManager();
                // Arguments are attached before the transaction adds the fragment.
                fragment1.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_frame_container, fragment1, "");
                fragmentTransaction.commit();
                // A missing feature_name throws here after the commit, so the fragment is shown
                // but currentFragment is not updated.
                String feature_name = fragmentJson.getString("feature_name");
                // The literal text "null" counts as no title; any other name is rendered as HTML.
                if (!TextUtils.isEmpty(feature_name) && !feature_name.toString().equals("null")) {
                    setHtmlTitle(Html.fromHtml(feature_name));
                } else {
                    setTitle("");
                }
                currentFragment = fragment1;
            } else {
                Logger.log("MainMenuTypeThree", "Error in creating fragment");
            }

        } catch (Exception e) {
            new ErrorReportTask(MainActivityContainer.this, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    MainActivityContainer.class.getSimpleName()).execute();
        }

    }

    /**
     * Opens a CheckoutAddressSheet dialog fragment with source_screen set to user_profile_page;
     * the toolbar itself is not touched.
     */
    public void setupToolbar() {
        CheckoutAddressSheet checkoutAddressSheet = new CheckoutAddressSheet();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page");
        checkoutAddressSheet.setArguments(bundle);
        checkoutAddressSheet.show(getSupportFragmentManager(), checkoutAddressSheet.getTag());
    }

    @Override
    public void onValue(String key, Object value) {
        // Any of these four profile keys opens the address sheet; other keys are ignored.
        switch (key) {
            case "user_profile_page_35":
            case "user_profile_page":
            case "user_profile_page_update_address":
            case "user_profile_page_update_address_35":
                setupToolbar();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the fragment still in place when the user returns. A cart sends its cart
        // request again, the profile screens redraw their login state, and favourites call
        // trackScreen.
        try {
            if (currentFragment != null) {
                if (currentFragment instanceof CartFragment) {
                    ((CartFragment) currentFragment).sendCartRequest();
                } else if (currentFragment instanceof CartFragment) {
                    ((CartFragment) currentFragment).sendCartRequest();
                } else if (currentFragment instanceof ProfileFragment2) {
                    ((ProfileFragment2) currentFragment).showLoggedInContent();
                } else if (currentFragment instanceof ProfileFragment) {
                    ((ProfileFragment) currentFragment).refreshState();
                } else if (currentFragment instanceof FavoritesFragment) {
                    ((FavoritesFragment) currentFragment).trackScreen();
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(MainActivityContainer.this, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    MainActivityContainer.class.getSimpleName()).execute();
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so returning to the activity rebuilds and replaces the
        // fragment. CONTAINER_IMAGES_LIST waits for onServiceConnected instead.
        if (!containerId.equalsIgnoreCase("CONTAINER_IMAGES_LIST"))
            showFragment(createFragment(containerId), featureDetails, tagBundle, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Re-reads the intent for the TAG bundle and the position. The container_id read only
            // checks the JSON and throws into the catch when the key is missing.
            Intent intent = getIntent();
            if (intent != null) {
                final String appDetails = intent.getExtras().getString("feature_details");
                new JSONObject(appDetails).getString("container_id");
                imageModels = new ArrayList<>();

                if (intent.hasExtra("TAG")) {
                    tagBundle = intent.getBundleExtra("TAG");
                }

                try {
                    if (intent.hasExtra("position")) {
                        position = intent.getIntExtra("position", 0);
                    }
                } catch (Exception e) {

                }

            }

            // Only the images-list container is shown from here, which mirrors its exclusion in
            // onStart.
            if (containerId.equalsIgnoreCase("CONTAINER_IMAGES_LIST"))
                showFragment(createFragment(containerId), featureDetails, tagBundle, position);
        } catch (Exception e) {
            new ErrorReportTask(MainActivityContainer.this, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    MainActivityContainer.class.getSimpleName()).execute();

        }

    }


    /**
     * A cart fragment reloads its data and gets the slide-in transition; any failure is ignored.
     */
    public void onFragmentShown(Fragment fragment) {
        try {
            if (fragment instanceof CartFragment) {
                ((CartFragment) fragment).sendCartRequest();
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With an empty container id the menu is left as inflated.
        if (!TextUtils.isEmpty(containerId)) {
            switch (containerId) {
                case "2":
                case "5":
                case "6":
                case "7":
                case "8":
                case "CONTAINER_CATEGORY":
                    // hide the grid/list toggle
                    if (menu.findItem(R.id.action_product_grid_list_view) != null) { // a more sub-page (7) clears the menu
                        menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
                    }
                    break;
                case "4":
                    // Shows the cart action and routes clicks on its custom view to
                    // MainActivityCartListener. A missing item or action view is only printed.
                    try {
                        menu.findItem(R.id.action_cart).setVisible(true);
                        menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
                        menu.findItem(R.id.action_cart).getActionView().setOnClickListener(new MainActivityCartListener(this));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case "CONTAINER_IMAGES_GRID":
                    // The grid container hides the whole toolbar, and the list container below
                    // shows it again. Both hide the cart, toggle and search actions.
                    toolbar.setVisibility(View.GONE);
                    menu.findItem(R.id.action_cart).setVisible(false);
                    menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
                    menu.findItem(R.id.action_search).setVisible(false);

                    break;
                case "CONTAINER_IMAGES_LIST":

                    toolbar.setVisibility(View.VISIBLE);
                    menu.findItem(R.id.action_cart).setVisible(false);
                    menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
                    menu.findItem(R.id.action_search).setVisible(false);
                    break;
                default:
                    break;
            }
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public void setSessionValue(String key, String value) {
        // The key is ignored and the value becomes the title, under the same "null" text rule as
        // showFragment.
        if (!TextUtils.isEmpty(value) && !(value.toString().equals("null"))) {
            setHtmlTitle(Html.fromHtml(value));
        } else {
            setTitle("");
        }
    }

    /**
     * This and the next three listener callbacks do nothing in this activity.
     */
    @Override
    public void clear() {

    }

    @Override
    public void logEvent(String key, Bundle bundle) {

    }

    @Override
    public void setUserProperty(String key, String value) {

    }

    @Override
    public void flush() {

    }

    // Shows the live streaming button while a live sale is running or scheduled
    @Override
    protected void onStreamingDisabled() {

        try {

            // Skipped when no container is set, and for container 1, which shows
            // CheckoutCompleteFragment.
            if (!TextUtils.isEmpty(containerId) && !containerId.equalsIgnoreCase("1")) {
                String status;
                boolean isstreaming = false;

                // Live-sale state is a JSON string kept in preferences. If it is absent or not
                // valid JSON, the constructor throws and the catch only prints it, leaving the
                // button as it was.
                JSONObject live_streaming = new JSONObject(preferences.getString("livestreaming" + getString(R.string.integrations), ""));
                status = live_streaming.has("status") ? live_streaming.getString("status") : "";

                // A status of in_progress or scheduled counts as streaming. A missing status
                // becomes empty and falls through to the end-time check.
                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress") || status.equalsIgnoreCase("scheduled")) {
                    isstreaming = true;
                } else if (live_streaming.has("live_sale_end_time")) {
                    // The comparison is in whole seconds since the epoch: with live_sale_end_time
                    // 1000 and a current time of 900, the sale counts as live.
                    long current_time_in_sec = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
                    if (live_streaming.getLong("live_sale_end_time") > current_time_in_sec) {
                        isstreaming = true;
                    }
                }


                RelativeLayout main_button_container = (RelativeLayout) findViewById(R.id.main_button_container);

                if (isstreaming) {
                    // Extra details must parse while streaming; a failure throws before the button
                    // becomes visible.
                    JSONObject extra_details = new JSONObject(preferences.getString("livestreamingextra_details", ""));
                    main_button_container.setVisibility(View.VISIBLE);

                    RelativeLayout layout_live_Streaming_button = (RelativeLayout) findViewById(R.id.layout_live_Streaming_button);
                    layout_live_Streaming_button.setVisibility(View.VISIBLE);
                    layout_live_Streaming_button.bringToFront();
                    layout_live_Streaming_button.setOnClickListener(new MainActivityLiveListener(this));

                    if (extra_details.has("position")) {
                        String position = extra_details.getString("position");
                        // Only bottom-left and bottom-right change the placement; other values
                        // keep the layout's own position. The rules are added to the existing
                        // params.
                        switch (position) {
                            case "bottom-left":
                                main_button_container.setGravity(Gravity.START);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_button_container.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                main_button_container.setLayoutParams(params);
                                break;
                            case "bottom-right":
                                main_button_container.setGravity(Gravity.END);
                                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) main_button_container.getLayoutParams();
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                main_button_container.setLayoutParams(params2);
                                break;
                        }
                    }
                } else {
                    // When not streaming, the whole button container is hidden.
                    main_button_container.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
