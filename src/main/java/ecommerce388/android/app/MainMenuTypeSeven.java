/*
 * Hosts the main shop screen: a left drawer menu lists the configured features, and a right drawer
 * holds a cart fragment. Selecting a feature calls openFeature, then openFeatureFragment, which
 * adds the feature's fragment to the content frame and pushes it onto the shared
 * AppConfig.fragmentStack. Back presses pop that stack and restore the previous fragment's title,
 * cart visibility and menu selection. The menu is built in onServiceConnected, not onCreate, so
 * fragmentManager, menuAdapter and featureList stay unset until then. Incoming intents carrying
 * feature JSON, target URLs or deep-link data are routed by onNewIntent and handleIntentLinks to a
 * feature, a product or collection screen, or a custom tab.
 */
package ecommerce388.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.LiveStreamingActivity;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.adapters.CartDrawerAdapter;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.checkout2.CartFragment;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;
import ecommerce388.android.app.checkout2.FavoritesFragment;
import ecommerce388.android.app.checkout2.HomeFragment;
import ecommerce388.android.app.checkout2.HomeFragment2;
import ecommerce388.android.app.checkout2.MorePageFragment;
import ecommerce388.android.app.checkout2.ProfileFragment;
import ecommerce388.android.app.checkout2.ProfileFragment2;

import app.callback.KeyValueCallback;
import app.callback.LogoutListener;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.ThemeModel;
import privaza.android.baselib.model.UserBasicInfo;

public class MainMenuTypeSeven extends BaseActivity implements LogoutListener, View.OnClickListener, ShopListener, KeyValueCallback {
    /**
     * ShopManager singleton that supplies the app id and key, creates the fragment for a feature
     * JSON, and extracts path and query values from URLs.
     */
    private ShopManager shopManager;
    /**
     * Allocated in bindViews and emptied each time loadFeatureMenu builds the menu adapter.
     */
    private ArrayList<View> menuViews;
    /**
     * Built in loadFeatureMenu, so it is null until the service connects; every use below checks
     * for null first.
     */
    CartDrawerAdapter menuAdapter;
    /**
     * Holds the menu-refresh and cart-refresh flags that onResume reads and resets.
     */
    CartManager sessionManager;
    /**
     * Cart shown inside the right drawer, tagged with the cart feature id rather than an
     * app_feature_id, and never pushed onto the fragment stack.
     */
    Fragment cartFragment;
    private TextView headerTitle;
    Utility utility;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    protected FragmentManager fragmentManager;
    private RelativeLayout leftDrawer;
    private RelativeLayout rightDrawer; // Cart drawer
    private RecyclerView menuList;
    /**
     * Menu features as a JSON array; an entry's index is the menu position passed to
     * menuAdapter.setSelectedPosition.
     */
    JSONArray featureList;
    /**
     * app_feature_id of the feature opened last, set in openFeature and after a back pop; compared
     * against to avoid reopening the feature already on screen.
     */
    String currentFeatureId = "";
    private int[] windowLocation = new int[2];
    /**
     * Filled from ShopManager in onCreate; error reports raised before that point send empty
     * strings.
     */
    String appId = "", apiKey = "";
    private int pageStartPosition = 0;
	private int menuPosition = 0; // Selected menu position
	boolean menuPositionSet = false; // Whether the menu position came with the feature JSON

    /**
     * Runs only when the user has both a stored name and a user id: it asks to confirm logout.
     * Otherwise it opens LoginActivity and passes the app id and key so the login screen can call
     * the backend.
     */
    final void toggleLogin() {
        try {
            if (!TextUtils.isEmpty(UserBasicInfo.getFbUserName()) && !TextUtils.isEmpty(UserBasicInfo.getPlobalUserId())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to Logout?");
                builder.setPositiveButton("Yes", new LogoutConfirmListener(this));
                builder.setNegativeButton("No", new DialogDismissListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Intent toLogin = new Intent(this, LoginActivity.class);
                toLogin.putExtra("app_id", appId);
                toLogin.putExtra("api_key", apiKey);
                startActivity(toLogin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    /**
     * Rebinds every menu row, for example to switch login and logout labels; does nothing before
     * the menu is built.
     */
    private void refreshMenu() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registered for "user_update_broadcast" in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver userUpdateReceiver = new MenuRefreshReceiver(this);

    /**
     * Registered for "cart_update_broadcast" in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver cartUpdateReceiver = new MenuUpdateReceiver(this);

    /**
     * Only forwards to the superclass, so fragments still get their own results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Checks run in a fixed order. An open drawer is closed first, and the press goes no further.
     * With zero or one stacked fragment the activity handles back normally. With more, the top
     * fragment is popped and the one beneath is shown. Example: stack [Home, Cart] becomes [Home],
     * the cart button reappears and Home's title and menu row come back.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            onLoadingChanged(false);
        else if (drawerLayout.isDrawerOpen(Gravity.END))
            onLoadingChanged(false);
        else if (AppConfig.fragmentStack.size() < 1) {

            super.onBackPressed();
        } else if (AppConfig.fragmentStack.size() == 1) {
            try {
                Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();

                // The single fragment's feature details are parsed before calling super; if
                // parsing fails, the error is reported and super is never reached, so the activity
                // stays open.
                String currentId = (new JSONObject(args.getString("feature_details"))).getString("feature_id");
                super.onBackPressed();

            } catch (Exception e) {

                new ErrorReportTask(this, e, appId, apiKey, "").execute();
            }
        } else {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hide and show do not drive the fragments' lifecycle, so onPause and onResume are
                // called by hand to mark the outgoing and incoming screens.
                AppConfig.fragmentStack.lastElement().onPause();
                // pop removes the fragment from the stack in the same step it is queued for
                // removal, so lastElement on the next line is already the fragment beneath.
                transaction.remove(AppConfig.fragmentStack.pop());
                AppConfig.fragmentStack.lastElement().onResume();
                transaction.show(AppConfig.fragmentStack.lastElement());

                // The new top's arguments are read from the stack object, not from the
                // transaction, so reading them after commit is unaffected by when the commit
                // actually runs.
                transaction.commit();

                /**
                 * get feature details from last fragment value
                 */
                Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                JSONObject feature = new JSONObject(args.getString("feature_details"));
                String featureId = feature.getString("feature_id");
                String featureName = feature.getString("feature_name");
                updateCartVisibility(featureId);
                // Restore the menu selection of the now visible feature
                if(feature.has("menu_position") && menuAdapter != null) {
                    menuAdapter.setSelectedPosition(feature.getInt("menu_position"));
                }
                // Keeps the current id in sync so that tapping this feature in the menu again only
                // closes the drawer instead of reopening it.
                currentFeatureId = feature.getString("app_feature_id");
                setTitle2(featureName);
            } catch (Exception e) {
                new ErrorReportTask(this, e, appId, apiKey, "").execute();
            }
        }
    }


    /**
     * When the cart feature itself is on screen, the cart button is hidden and the right drawer is
     * locked closed, so the cart never appears twice. Every other feature unlocks the drawer and
     * shows the button again.
     */
    private void updateCartVisibility(String currentId) {

        if (currentId.equals(getString(R.string.config_shop_cart))) {
			cartLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);

        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
            cartLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The drawer toggle must see configuration changes to recalculate its icon, for example after
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Binds views and the drawer toggle and registers both local receivers. The menu is loaded
     * later, in onServiceConnected. If an exception is thrown, it is reported and the activity
     * keeps whatever setup had finished before it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the top-to-bottom enter animation over the screen this activity replaces.
        overridePendingTransition(R.anim.top_bottom_in, R.anim.top_bottom_out);
        setContentView(R.layout.main_menu_type_7);
        try {
            shopManager = ShopManager.getInstance();
            appId = shopManager.getAppId();
            apiKey = shopManager.getApiKey();
            sessionManager = CartManager.getInstance(this);
            bindViews();
            setupDrawerToggle();
            LocalBroadcastManager.getInstance(this).registerReceiver(userUpdateReceiver,
                    new IntentFilter("user_update_broadcast"));
            LocalBroadcastManager.getInstance(this).registerReceiver(cartUpdateReceiver,
                    new IntentFilter("cart_update_broadcast"));
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
            e.printStackTrace();
        }
    }

    /**
     * The fragment stack is a shared static that holds this activity's fragments, so it is cleared
     * here to avoid carrying stale fragments into a new instance; the receivers are unregistered
     * to match onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.fragmentStack.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartUpdateReceiver);
    }

    /**
     * An incoming feature_json moves the menu highlight only when it names a feature other than
     * the current one. openFeature still runs either way, and openFeatureFragment drops any
     * stacked copy with the same app_feature_id before adding a fresh one. Link extras are handled
     * afterwards.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                if (intent.hasExtra("feature_json")) {
                    String jsonString = intent.getExtras().getString("feature_json");
                    JSONObject featureJson = new JSONObject(jsonString);
                    if(!currentFeatureId.equals(featureJson.getString("app_feature_id"))) {
                        if (menuAdapter != null && featureJson.has("menu_position")) {
                            menuPosition = featureJson.getInt("menu_position");
                            menuPositionSet = true;
                            menuAdapter.setSelectedPosition(menuPosition);
                        }
                    }
                    openFeature(featureJson);
                }
                handleIntentLinks(intent);
            } catch (Exception e) {
                new ErrorReportTask(this, e, appId, apiKey, "").execute();
            }
        }
    }

    /**
     * Syncs the hamburger icon with the drawer state restored after creation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Refreshes the live-stream button on every resume. When a refresh flag is set, the menu is
     * rebound, both flags are cleared, and each loaded feature fragment, found by its
     * app_feature_id tag, gets its tracking or row-refresh call. Exceptions are swallowed so
     * resume always completes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            onStreamingDisabled();
            // The menu flag is cleared only when it was set; the cart flag is cleared whenever
            // either flag brought execution into this block.
            if (sessionManager.needsMenuRefresh() || sessionManager.needsCartRefresh()) {
                if (sessionManager.needsMenuRefresh()) {
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();

                    }
                    sessionManager.setMenuRefresh(false);
                }
                sessionManager.setCartRefresh(false);

                // Let every loaded feature fragment refresh itself
                if (!TextUtils.isEmpty(currentFeatureId) && fragmentManager != null && featureList != null && featureList.length() > 0) {
                    for (int index = 0; index < featureList.length(); index++) {
                        JSONObject feature = featureList.getJSONObject(index);
                        // Feature fragments are added with their app_feature_id as tag, so this
                        // lookup finds them. The drawer cart, tagged with the cart feature id, is
                        // found only if its tag equals some app_feature_id.
                        Fragment fragment = fragmentManager.findFragmentByTag(feature.getString("app_feature_id"));
                        if (fragment != null) {
                            if (fragment instanceof CartFragment) {
                                ((CartFragment) fragment).trackCartView();
                            } else if (fragment instanceof CartFragment) {
                                ((CartFragment) fragment).trackCartView();
                            } else if (fragment instanceof HomeFragment2) {
                                ((HomeFragment2) fragment).trackScreenView();
                            } else if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).refreshAllRows();
                            } else if (fragment instanceof CategoryFragment) {
                                ((CategoryFragment) fragment).trackPageView();
                            } else if (fragment instanceof CategoryPageFragment) {
                                ((CategoryPageFragment) fragment).trackScreen();
                            } else if (fragment instanceof MorePageFragment) {
                                ((MorePageFragment) fragment).trackMoreScreen();
                            } else if (fragment instanceof FavoritesFragment) {
                                ((FavoritesFragment) fragment).trackScreen();
                            }
                        }
                    }
                }



            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Drops the support library's saved fragment state so fragments are not recreated
        // automatically; after recreation the screen is rebuilt from the menu when the service
        // connects.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start so cart changes made in other activities show when returning.
        updateCartBadge();
    }

    /**
     * Shows the number of cart entries, not the summed quantities; an empty cart shows blank text
     * instead of "0". Example: three distinct items show "3".
     */
    final void updateCartBadge() {
        ArrayList<ShoppingCartItem> cartItems = getCartItems();
        if (cartItems.size() > 0) {
            cartCountTextView.setText(String.valueOf(cartItems.size()));
        } else {
            cartCountTextView.setText("");
        }
    }

    /**
     * Shows the customer's first and last name only when the user is logged in and customer data
     * is loaded; otherwise it shows the guest title.
     */
    final void updateUserHeader() {
        utility = Utility.getInstance(this);

        if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            headerTitle.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
        } else {
            headerTitle.setText(getString(R.string.guest_title));
        }
    }

    /**
     * Load Feature menu as per AppConfig
     */
    private void loadFeatureMenu() {
        // Takes the initial feature from the launch intent's feature_json, or falls back to the
        // first menu entry. That feature is opened before the adapter exists, so the adapter is
        // then built with menuPosition to highlight the matching row. Link extras are handled
        // before the feature opens, and the drawer cart is added last.
        try {
            featureList = userSession.getMenuFeatures();

            Intent intent = getIntent();
            JSONObject featureJson = null;
            if (intent != null) {
                if (intent.hasExtra("feature_json")) {
                    String jsonString = intent.getExtras().getString("feature_json");
                    if (!TextUtils.isEmpty(jsonString))
                        featureJson = new JSONObject(jsonString);
                    if(featureJson != null && featureJson.has("menu_position")) {
                        menuPosition = featureJson.getInt("menu_position");
                        menuPositionSet = true;
                    }
                }
                handleIntentLinks(intent);
            }

			// The fallback writes menu_position 0 into the featureList entry itself. An empty
			// feature list throws here, and the error is reported, leaving no menu.
			if (featureJson == null) {
				featureJson = featureList.getJSONObject(0);
				featureJson.put("menu_position", 0);
			}
			openFeature(featureJson);

            // menuPosition stays 0 unless the launch feature JSON supplied a position, so the
            // highlighted row matches the feature opened above.
            menuAdapter = new CartDrawerAdapter(this, featureList, userSession.getHeaderBgColor(), menuPosition, new MenuItemClickListener(this));
            menuList.setAdapter(menuAdapter);
            menuViews.clear();
            // Show cart fragment in right drawer
            showCartFragment();
		} catch (Exception e) {
            new ErrorReportTask(MainMenuTypeSeven.this, e, appId, apiKey, "").execute();
        }

    }

    /**
     * Setup Up NavigationDrawer listener
     */
    private void setupDrawerToggle() {
        // The toggle ties the toolbar's navigation icon to the drawer and reacts to its open and
        // close events.
        drawerToggle = new MenuDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        //This is necessary to change the icon of the Drawer Toggle upon state change.
        drawerLayout.addDrawerListener(drawerToggle);
    }

	/**
	 * Show cart fragment in right drawer
	 */
	private void showCartFragment() {
		// Does nothing unless a cart feature is configured. The "drawer" cart type separates this
		// copy from the "primary" cart that openFeatureFragment sets when the cart is opened full
		// screen.
		JSONObject cartFeature = userSession.findFeature(getString(R.string.config_shop_cart));
		if (cartFeature != null) {
			cartFragment = shopManager.getFragmentForFeature(this, cartFeature);
			Bundle bundle = new Bundle();
			bundle.putString("app_details", shopManager.getBaseParams(this).toString());
			bundle.putString("feature_details", cartFeature.toString());
			bundle.putInt("page_position", 0);
			bundle.putString("typeOfCart", "drawer");
			cartFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.main_menu_7_right_frame_container, cartFragment, getString(R.string.config_shop_cart));
			transaction.commit();
		}
	}

	@SuppressLint({"NewApi", "RestrictedApi"})
	private void bindViews() {
        // Finds the drawer and menu views, sizes the cart drawer, applies the menu theme colors,
        // wires the profile header, hides the floating button, fills the header name and widens
        // the left drawer's drag edge.
        drawerLayout = (DrawerLayout) findViewById(R.id.main_menu_7_drawer_layout);
        leftDrawer = (RelativeLayout) findViewById(R.id.main_menu_7_drawer_relativeLayout);
        rightDrawer = (RelativeLayout) findViewById(R.id.main_menu_7_drawer_right_relativeLayout);
        menuList = (RecyclerView) findViewById(R.id.menu_layout_7_ListView);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuViews = new ArrayList<View>();
        RelativeLayout headerTitleLayout = (RelativeLayout) findViewById(R.id.drawer_7_header_title_LinearLayout);
        headerTitle = (TextView) findViewById(R.id.drawer_7_header_title_textView);
        // The cart drawer takes five sixths of the screen width, using integer math; a 1080 px
        // screen gives 900 px.
        rightDrawer.getLayoutParams().width = userSession.getScreenWidth() * 5 / 6;
        // Colors come from theme strings; a malformed value makes Color.parseColor throw, and the
        // empty catch lets the remaining setup go on with default colors.
        if(AppConfig.clientBasicInfo.getMenuThemeModel() != null) {
            try {
                ThemeModel themeModel = AppConfig.clientBasicInfo.getMenuThemeModel();
                if(!TextUtils.isEmpty(themeModel.getBg_color())) {
                    leftDrawer.setBackgroundColor(Color.parseColor(themeModel.getBg_color()));
                }
                if(!TextUtils.isEmpty(themeModel.getText_color())) {
                    int textColor = Color.parseColor(themeModel.getText_color());
                    ImageView headerIcon = (ImageView) findViewById(R.id.drawer_7_header_group_imageView);
                    View divider = (View) findViewById(R.id.drawer_7_header_divider);
                    divider.setBackgroundColor(textColor);
                    // The divider is drawn at 30% opacity and the header icon at 128 of 255 alpha,
                    // so both read as softer shades of the text color.
                    divider.setAlpha(0.3f);
                    headerIcon.setColorFilter(textColor);
                    headerIcon.setImageAlpha(128);
                    headerTitle.setTextColor(textColor);
                }
            }catch (Exception e){

            }
        }

        headerTitleLayout.setOnClickListener(new MenuProfileClickListener(this));

		((FloatingActionButton) findViewById(R.id.fab)).setVisibility(View.GONE);

        updateUserHeader();

        // Widen the edge area from which the left drawer can be dragged open
        try {
            // Reads the private drag helper and its edge size through reflection, because
            // DrawerLayout has no public setter for them. If the field names are absent in the
            // library in use, the exception is reported and the default edge stays.
            Field draggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            draggerField.setAccessible(true);
            ViewDragHelper dragHelper = (ViewDragHelper) draggerField.get(drawerLayout);

            Field edgeSizeField = dragHelper.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(dragHelper);
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // The touch edge becomes four times its default; for example, an edge of 50 px becomes
            // 200 px.
            edgeSizeField.setInt(dragHelper, edgeSize * 4);

        } catch (Exception e) {
            new ErrorReportTask(MainMenuTypeSeven.this, e, appId, apiKey, "").execute();
        }

    }

    /**
     * After logout, menu rows are rebound so login-dependent entries update, then both drawers are
     * closed.
     */
    @Override
    public void onLogout() {
        refreshMenu();
        try {
            drawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }

    }


    /**
     * Shows the live-stream button when the stored status is "in_progress" or "scheduled". For any
     * other status, it shows the button only if a stored end time is still in the future. Example:
     * status "ended" with end time 1000 and current time 900 is visible. Missing or invalid JSON
     * throws and is swallowed, leaving the button as it was.
     */
    @Override
    protected void onStreamingDisabled() {
        try {
            JSONObject liveStreamingJson = new JSONObject(preferences.getString("livestreaming" + getString(R.string.integrations), ""));
            String status = "";
            boolean isStreamingVisible = false;
            if (liveStreamingJson.has("status"))
                status = liveStreamingJson.getString("status");

            if (TextUtils.isEmpty(status) || !status.equalsIgnoreCase("in_progress")) {
                if (!status.equalsIgnoreCase("scheduled")) {
                    if (liveStreamingJson.has("live_sale_end_time")) {
                        // Converts the current epoch milliseconds to seconds so they can be
                        // compared with the stored end time.
                        long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
                        long endTime = liveStreamingJson.getLong("live_sale_end_time");
                        if (endTime > currentTime)
                            isStreamingVisible = true;
                        else
                            isStreamingVisible = false;
                    }
                } else
                    isStreamingVisible = true;
            } else
                isStreamingVisible = true;

            RelativeLayout mainButtonContainer = findViewById(R.id.main_button_container);
            if (isStreamingVisible) {
                // Position accepts "bottom-left" or "bottom-right"; any other value leaves the
                // container's current gravity and layout rules.
                JSONObject liveStreamingExtraJson = new JSONObject(preferences.getString("livestreamingextra_details", ""));
                mainButtonContainer.setVisibility(View.VISIBLE);
                RelativeLayout liveStreamButton = (RelativeLayout) findViewById(R.id.layout_live_Streaming_button);
                liveStreamButton.setVisibility(View.VISIBLE);
                liveStreamButton.bringToFront();
                liveStreamButton.setOnClickListener(new MenuLiveStreamClickListener(this));
                if (liveStreamingExtraJson.has("position")) {
                    String position = liveStreamingExtraJson.getString("position");
                    switch (position) {
                        case "bottom-left":
                            mainButtonContainer.setGravity(Gravity.START);
                            RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) mainButtonContainer.getLayoutParams();
                            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            mainButtonContainer.setLayoutParams(paramsLeft);
                            break;

                        case "bottom-right":
                            mainButtonContainer.setGravity(Gravity.END);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainButtonContainer.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            mainButtonContainer.setLayoutParams(params);
                            break;

                    }
                }
            } else
                mainButtonContainer.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
    /**
     * Adds the given {@link Fragment} for the feature and hides the previously shown one
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void openFeatureFragment(Fragment fragment, JSONObject featureJson) {
        // Builds the arguments, removes any stacked fragment with the same app_feature_id, hides
        // the previous top, adds the new fragment tagged with its app_feature_id and pushes it.
        // Example: [Home, Shop] plus Home again gives [Shop, Home], with a fresh Home instance.
        try {
            if (fragment != null) {
                String feature_id = featureJson.getString("feature_id");
                String featureName = featureJson.getString("feature_name");
                String appFeatureId = featureJson.getString("app_feature_id");
                setTitle2(featureName);
                Bundle bundle = new Bundle();
				bundle.putString("app_details", shopManager.getBaseParams(this).toString());
				bundle.putString("feature_details", featureJson.toString());
                bundle.putString("app_feature_id", appFeatureId);
				bundle.putInt("page_position", 0);
                // Marks the cart opened as a full screen feature as "primary", as opposed to the
                // drawer copy.
                if (feature_id.equals(getString(R.string.config_shop_cart))) {
                    bundle.putString("typeOfCart", "primary");
                }

                // This is the only place fragmentManager is assigned; onResume, onValue and
                // onBackPressed depend on it being set here first.
                fragmentManager = getSupportFragmentManager();

                fragment.setArguments(bundle);
                /**
                 * Setup Stack Looping
                 */
				FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (AppConfig.fragmentStack.size() > 0) {
                    for (int i = 0; i < AppConfig.fragmentStack.size(); i++) {
                        JSONObject oldfeatureJson = new JSONObject(AppConfig.fragmentStack.get(i).getArguments().getString("feature_details"));
                        if (appFeatureId.equalsIgnoreCase(oldfeatureJson.getString("app_feature_id"))) {
                            transaction.remove(AppConfig.fragmentStack.get(i));
                            AppConfig.fragmentStack.remove(i);
                        }
                    }
                    if (!AppConfig.fragmentStack.isEmpty()) {
                        // The hidden fragment stays started, so onPause is called by hand to
                        // mirror onBackPressed, which calls onResume when it is shown again.
                        AppConfig.fragmentStack.lastElement().onPause();
                        transaction.hide(AppConfig.fragmentStack.lastElement());
                    }
                }
                transaction.add(R.id.main_menu_7_frame_container, fragment, appFeatureId);
                AppConfig.fragmentStack.push(fragment);
                transaction.commit();

                setTitle2(featureJson.getString("feature_name"));
                updateCartVisibility(feature_id);
                // Closes whichever drawer is open, so picking a menu entry dismisses the menu.
                onLoadingChanged(false);
            } else {
                Logger.log("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            Logger.log("", e.getLocalizedMessage());
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    /**
     * Closes the cart drawer whatever the flag's value.
     */
    @Override
    public void onRefreshChanged(boolean b) {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * True opens the menu drawer. False closes the left drawer if it is open, otherwise the right
     * one; a single call closes at most one drawer.
     */
    @Override
    public void onLoadingChanged(boolean b) {
        if (b)
            drawerLayout.openDrawer(leftDrawer);
        else if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(leftDrawer);
        else if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(rightDrawer);
    }

    @Override
    public void clear() {

    }

    /**
     * Treats key as a feature_id; findFeature must also know it. The first matching menu entry is
     * opened and highlighted, with its index stored as menu_position, unless it is already
     * current, in which case drawers just close. A value of "drawer" also closes drawers, and a
     * null value throws in the switch, which is swallowed.
     */
    @Override
    public void setSessionValue(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && userSession.findFeature(key) != null && featureList != null && featureList.length() > 0) {
                for (int index = 0; index < featureList.length(); index++) {
                    JSONObject currentfeature = featureList.getJSONObject(index);
                    if (key.equals(currentfeature.getString("feature_id"))) {
                        if (!currentFeatureId.equals(currentfeature.getString("app_feature_id"))) {
                            if (menuAdapter != null) {
                                menuAdapter.setSelectedPosition(index);
                            }
                            if (featureList != null && featureList.length() > index) {
                                currentfeature.put("menu_position", index);
                                openFeature(currentfeature);
                            }
                        } else {
                            onLoadingChanged(false);
                        }

                        break;
                    }
                }
            }
            switch (value) {
                case "drawer":
                    onLoadingChanged(false);
                    break;
            }
        } catch (Exception e) {

        }
    }

	/**
	 * currentFeatureId is updated before the fragment is created, so it changes even when the
	 * factory returns no fragment.
	 */
	public void openFeature(JSONObject featureJson) {
        try {

            String featureTitle = featureJson.getString("feature_id");
            currentFeatureId = featureJson.getString("app_feature_id");
            Fragment fragment = shopManager.getFragmentForFeature(this, featureJson);
            if (fragment != null) {
                openFeatureFragment(fragment, featureJson);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    /**
     * Same flow as setSessionValue, but key is matched against app_feature_id and validated
     * through getMenuFeatureDetails.
     */
    @Override
    public void setUserProperty(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && userSession.getMenuFeatureDetails(key) != null && featureList != null && featureList.length() > 0) {
                for (int index = 0; index < featureList.length(); index++) {
                    JSONObject feature = featureList.getJSONObject(index);
                    if (key.equals(feature.getString("app_feature_id"))) {
                        if (!currentFeatureId.equals(feature.getString("app_feature_id"))) {
                            if (menuAdapter != null) {
                                menuAdapter.setSelectedPosition(index);
                            }
                            if (featureList != null && featureList.length() > index) {
                                feature.put("menu_position", index);
                                openFeature(feature);
                            }
                        } else {
                            onLoadingChanged(false);
                        }

                        break;
                    }
                }
            }
            switch (value) {
                case "drawer":
                    onLoadingChanged(false);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void logEvent(String s, Bundle bundle) {

    }

    @Override
    public void flush() {

    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // The menu is built only once the service is connected, because it relies on session data
        // available from then. When no currency is known, message code 14 is sent.
        loadFeatureMenu();
        if(TextUtils.isEmpty(AppConfig.clientBasicInfo.getCurrency()))
            sendMessage(14,null);
    }

	/**
	 * Handles link extras in a fixed priority. A live-streaming redirect opens that screen. A
	 * target_url outside the deep-link host opens in a custom tab and stops. An internal
	 * target_url opens product or collection screens and stops. Otherwise the intent data, or a
	 * stored referrer URL, is parsed as a deep link.
	 */
	private void handleIntentLinks(Intent intent) {
        try {
			SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            if (intent != null) {
				String targetUrl;
				if (intent.hasExtra("target_url")) {
                    targetUrl = intent.getStringExtra("target_url");
                } else {
					targetUrl = "";
                }
                if (intent.hasExtra("live_streaming_redirect")) {
                    boolean isLiveStreamingEnable = intent.getBooleanExtra("live_streaming_redirect", false);
                    if (isLiveStreamingEnable) {
                        Intent intentLiveStream = new Intent(this, LiveStreamingActivity.class);
                        startActivity(intentLiveStream);
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }
                // External links open in a custom tab
                if (!TextUtils.isEmpty(targetUrl) && !targetUrl.contains(getString(R.string.deep_link_host))) {

                    Uri siteUri = Uri.parse(targetUrl);
                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    customTabsIntent.setToolbarColor(userSession.getHeaderBgColor());
                    customTabsIntent.setShowTitle(true);
					customTabsIntent.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.back_arrow));
                    customTabsIntent.enableUrlBarHiding();
                    customTabsIntent.build().launchUrl(this, siteUri);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    return;
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Product and collection values are checked independently, so a URL carrying
                    // both launches both screens, with the collection screen started second.
                    String productId = shopManager.extractPathValue(targetUrl, "products");
                    if (!TextUtils.isEmpty(productId)) {
                        Intent intent_child = new Intent(this, ProductDetailsActivity.class);
                        ProductModel model = new ProductModel();
                        model.setProduct_id(productId);
                        intent_child.putExtra("TAG", model);
                        intent_child.putExtra("ID", 0);
                        startActivity(intent_child);
                    }
                    String categoryId = shopManager.extractPathValue(targetUrl, "collections");
                    if (!TextUtils.isEmpty(categoryId)) {
                        Intent intent_child = new Intent(this, ProductActivity.class);
                        CategoryModel model = new CategoryModel();
                        model.setCategory_id(categoryId);
                        intent_child.putExtra(getString(R.string.categorymodel), model);
                        String title = shopManager.extractQueryValue(targetUrl, "title");
                        if (!TextUtils.isEmpty(title))
                            intent_child.putExtra(getString(R.string.title), title);
                        intent_child.putExtra("ID", model.getCategory_id());
                        startActivity(intent_child);
                    }
                    return;
                }
                Uri data = intent.getData();

                if (data == null) {
					// Falls back to a referrer URL saved earlier; it is cleared after a product or
					// collection screen opens, so the same link is not replayed.
					String referrerUrl = prefs.getString(getString(R.string.deeplink_referrer_url), "");
					Logger.log("Deeplinking", "goToDeepLinkedScreen ->  data == null -> deeplink_referrer_url - " + referrerUrl);
					if (!TextUtils.isEmpty(referrerUrl))
						data = Uri.parse(referrerUrl);
                }

                if (data != null) {
                    Logger.log("Deeplinking", "Deeplinking url = " + data.toString());
                    List<String> segments = data.getPathSegments();

                    String lastSegment = data.getLastPathSegment();
                    String path = data.getPath();
                    String encodedQuery = data.getQuery();
                    String titleKey = data.getQueryParameter("title");
                    if (segments != null) {
                        String firstPathSegment = "";
                        String lastPathSegment = "";

                        // A leading segment containing "home" is skipped. Segments containing
                        // "products" or "collections" set the link type, and any other segment
                        // becomes the id or handle, with the last one winning. Example:
                        // /home/collections/summer gives "collections" and "summer".
                        for (int i = 0; i < segments.size(); i++) {
                            if (i == 0 && segments.get(i).contains("home"))
                                continue;
                            if (segments.get(i).contains("products") || segments.get(i).contains("collections"))
                                firstPathSegment = segments.get(i);
                            else
                                lastPathSegment = segments.get(i);
                        }
                        if (!TextUtils.isEmpty(firstPathSegment) && !TextUtils.isEmpty(lastPathSegment)) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (firstPathSegment.contains("products")) {
                                Intent intent_child = new Intent(this, ProductDetailsActivity.class);
								ProductModel model = new ProductModel();
								// Links on the shop's own domain carry handles, other links carry ids
								if (getString(R.string.deep_link_shop_domain).contains(data.getHost()))
									model.setProductHandle(lastPathSegment);
								else
									model.setProduct_id(lastPathSegment);
                                intent_child.putExtra("TAG", model);
                                intent_child.putExtra("ID", 0);
                                startActivity(intent_child);
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                            } else if (firstPathSegment.contains("collections")) {
                                Intent intent_child = new Intent(this, ProductActivity.class);
                                CategoryModel model = new CategoryModel();
								if (getString(R.string.deep_link_shop_domain).contains(data.getHost()))
									model.setHandle(lastPathSegment);
								else
									model.setCategory_id(lastPathSegment);
                                intent_child.putExtra(getString(R.string.categorymodel), model);
                                if (!TextUtils.isEmpty(titleKey))
                                    intent_child.putExtra(getString(R.string.title), titleKey);
								// The ID extra carries the raw last segment, whether it was used
								// as a handle or as an id.
								intent_child.putExtra("ID", lastPathSegment);
                                startActivity(intent_child);
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();

                            }
                        }else if(TextUtils.isEmpty(firstPathSegment)){

                        }

                    }
                }


            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", MainMenuTypeSeven.class.getSimpleName()).execute();
        }
    }

    /**
     * Listener method with no behavior; clicks on this activity do nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * This is methods is used to call fragment methods
     * @param key -method name
     * @param value -not required
     */
    @Override
    public void onValue(String key, Object value) {
        // Looks up the profile fragment by the profile feature's app_feature_id and calls the
        // requested action. Keys ending in "_35" cast to ProfileFragment, the others to
        // ProfileFragment2. A fragment of the other type, or an unset fragmentManager, throws and
        // is swallowed, so nothing happens.
        try {
            switch (key) {
                case "user_profile_page":
                    JSONObject featureJson = userSession.findFeature(getResources().getString(R.string.config_shop_profile));
                    if(featureJson != null) {
                        String tag = featureJson.getString("app_feature_id");
                        ProfileFragment2 profileObj = (ProfileFragment2) fragmentManager.findFragmentByTag(tag);
                        if (profileObj != null) {
                            profileObj.requestProfileData();
                        }
                    }
                    break;
                case "user_profile_page_update_address":
                    featureJson = userSession.findFeature(getResources().getString(R.string.config_shop_profile));
                    if(featureJson != null) {
                        String tag = featureJson.getString("app_feature_id");
                        ProfileFragment2 profileObj = (ProfileFragment2) fragmentManager.findFragmentByTag(tag);
                        if (profileObj != null) {
                            profileObj.showSupportSheet();
                        }
                    }
                    break;

                case "user_profile_page_35":
                    featureJson = userSession.findFeature(getResources().getString(R.string.config_shop_profile));
                    if(featureJson != null) {
                        String tag = featureJson.getString("app_feature_id");
                        ProfileFragment profileObj = (ProfileFragment) fragmentManager.findFragmentByTag(tag);
                        if (profileObj != null) {
                            profileObj.showProfileDialog();
                        }
                    }
                    break;
                case "user_profile_page_update_address_35":
                    featureJson = userSession.findFeature(getResources().getString(R.string.config_shop_profile));
                    if(featureJson != null) {
                        String tag = featureJson.getString("app_feature_id");
                        ProfileFragment profileObj = (ProfileFragment) fragmentManager.findFragmentByTag(tag);
                        if (profileObj != null) {
                            profileObj.showProfileDialog();
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

}
