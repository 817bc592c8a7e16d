/*
 * Hosts the store's main screen: a swipeable tab pager built from the menu features held by the
 * user session, plus an optional side drawer whose category rows come from a saved arrangement
 * JSON. Tabs can be chosen from launch and new intents that carry feature JSON, from deep links,
 * from drawer clicks and from fragment callbacks, and the static menuHistory list records visited
 * tabs so Back returns through them. Replies to numbered service messages arrive on a Handler that
 * updates the login labels or re-applies the selected tab. onCreate builds the views and the
 * drawer, but the tabs are created only in onServiceConnected. onResume refreshes the cart badge
 * and the visible fragment and sends a screen-view analytics event for the default tab.
 */
package ecommerce388.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.LiveStreamingActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.adapters.MenuPagerAdapter;
import ecommerce388.android.app.analytics.IntListener;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.checkout2.CartFragment;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;
import ecommerce388.android.app.checkout2.FavoritesFragment;
import ecommerce388.android.app.checkout2.HomeFragment;
import ecommerce388.android.app.checkout2.HomeFragment2;
import ecommerce388.android.app.checkout2.MorePageFragment;
import ecommerce388.android.app.checkout2.ProductListFragment;
import ecommerce388.android.app.checkout2.ProfileFragment;
import ecommerce388.android.app.checkout2.ProfileFragment2;
import ecommerce388.android.app.checkout2.TabsTopMoreFragment;
import ecommerce388.android.app.view.CustomViewPager;
import ecommerce388.android.app.view.SlidingTabLayout;

import app.callback.KeyValueCallback;
import app.callback.LogoutListener;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.ThemeModel;

/**
 * Acts as the callback target for four interfaces: IntListener tab and loading events,
 * ShopListener cart and feature switches, LogoutListener, and KeyValueCallback profile events.
 * Every callback works on the same pager adapter, the same menuItems array and the same
 * menuHistory list.
 */
public class MainMenuTypeThree extends BaseActivity implements IntListener, ShopListener, LogoutListener, KeyValueCallback {
    /**
     * Holds the first tabCount menu feature objects in the order they are given to
     * MenuPagerAdapter. An index into this array is therefore a pager position, which
     * findFeatureTabIndex and setupTabs rely on.
     */
    JSONArray menuItems;
    TextView nameText;
    RecyclerView drawerRecycler;
    RelativeLayout drawerContainer;
    MenuPagerAdapter pagerAdapter;
    androidx.fragment.app.Fragment currentFragment;
    /**
     * Reply target passed with each outgoing service message, so that responses reach
     * MenuMessageHandler.
     */
    private Messenger messenger2;
    boolean isMenuLoaded = false, isRefreshing = false;
    private ShopManager shopHelper;
    private RelativeLayout mainLayout;
    private TextView loginButton, tabDivider;
    /**
     * Read from ShopManager in onCreate and later passed to ErrorReportTask by onResume and
     * openFeatureFromIntent.
     */
    private String appId = "";
    private String appToken = "";
    /**
     * Starts at 5, but setupTabs replaces it with the number of menu features. selectTab ignores
     * any index at or above it.
     */
    private int tabCount = 5;
    /**
     * Built non-cancelable in onCreate. handleUserUpdate dismisses it whatever the reply status
     * is.
     */
    ProgressDialog progressDialog = null;
    private CustomViewPager viewPager;
    /**
     * Default SharedPreferences file named after the package. The drawer arrangement, live
     * streaming settings and the native-profile flag are all read from it.
     */
    protected SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private SlidingTabLayout tabLayout;
    private LinearLayout loginLayout;
    CartManager session;
    /**
     * Index of the tab this activity treats as selected. setupTabs reads menuItems at this index,
     * so it has to be below the feature count once tabs exist.
     */
    public int currentTab = 0;
    /**
     * Pager position whose fragment onResume inspects to choose an analytics feature name.
     */
    int defaultTab = 0;
    protected SharedPreferences.Editor prefsEditor;
    /**
     * Static stack of visited tab positions with the most recent at index 0. onCreate resets it to
     * [0], onSelected moves a position to the front, and onBackPressed pops it.
     */
    private static ArrayList<Integer> menuHistory;
    /**
     * Registered in onCreate for the "user_update_broadcast" action.
     */
    private MenuUserUpdateReceiver receiver;
    /**
     * Set when refreshCurrentFragment finds a HomeFragment2. onDestroy then writes "next_launch"
     * under the "is_first_launch" preference key.
     */
    private boolean firstLaunchPending = false;
    /**
     * Static flag raised once an intent's menu_position has been applied to the pager.
     */
    public static boolean menuPositionSet = false;
    private JSONArray menuArray;
    /**
     * Static flag set to true in onCreate and onNewIntent, and cleared after a Back press is
     * handled without the drawer open.
     */
    public static boolean navigatingToTab = false;
    /**
     * Static record of the feature_id from the last intent feature that was applied as a tab
     * rather than opened in a separate container.
     */
    public static String lastFeatureId = "";
    private String pendingTarget = "";

    /**
     * Builds the screen in a fixed order: layout, views, pager listener, tab styling, drawer, then
     * the broadcast receiver and any deep link. Tabs are not created here; they wait for
     * onServiceConnected.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font is loaded once into the static AppConfig.typeface field, so later creations
        // reuse it instead of reading the asset again.
        if (AppConfig.typeface == null)
            AppConfig.typeface = Typeface.createFromAsset(getAssets(), "default_font.ttf");
        // Menu type "3", compared case-insensitively, selects the type-3 layout; any other or
        // empty value falls back to activity_main. Both layouts must contain every id looked up
        // below, because several of those views are used straight away without a null check.
        if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("3"))
            setContentView(R.layout.main_menu_type_3);
        else
            setContentView(R.layout.activity_main);
        navigatingToTab = true;
        mainLayout = (RelativeLayout) findViewById(R.id.main_relative);
        // The history starts as [0]. With no other tab visited, the first Back press pops 0, finds
        // the list empty and finishes the activity.
        menuHistory = new ArrayList<>();
        menuHistory.add(0, 0);
        shopHelper = ShopManager.getInstance();
        menuItems = new JSONArray();
        session = CartManager.getInstance(this);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        appId = shopHelper.getAppId();
        appToken = shopHelper.getApiKey();
        // The Handler is created on the main thread here, so its handleMessage runs on the main
        // looper and may touch views directly.
        messenger2 = new Messenger(new MenuMessageHandler());
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        viewPager = (CustomViewPager) findViewById(R.id.mainViewpager);
        tabDivider = (TextView) findViewById(R.id.main_menu_3_divider);
        loginButton = (TextView) findViewById(R.id.textView_login);
        nameText = (TextView) findViewById(R.id.textView_name);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The floating action button from the shared layout is hidden on this screen.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // Page changes are passed to MenuPageChangeListener with this activity as its argument.
        viewPager.addOnPageChangeListener(new MenuPageChangeListener(this));
        tabLayout.setDividerColors(getResources().getColor(R.color.transparent));
        // The tab strip takes the header background colour stored in the user session.
        tabLayout.setBackgroundColor(userSession.getHeaderBgColor());
        // Raises the tab strip above sibling views that overlap it in the relative layout.
        tabLayout.bringToFront();
        if (AppConfig.clientBasicInfo.getMenuThemeModel() != null) {
            ThemeModel themeModel = AppConfig.clientBasicInfo.getMenuThemeModel();
            // With hide_tabbar set, the strip and its divider are removed and paging is disabled.
            // Tabs can then change only through setCurrentItem calls such as selectTab, never by
            // swiping.
            if (themeModel.getHide_tabbar()) {
                tabLayout.setVisibility(View.GONE);
                tabDivider.setVisibility(View.GONE);
                viewPager.setPagingEnabled(false);
            }
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.main_menu_drawer_layout);
        drawerContainer = (RelativeLayout) findViewById(R.id.main_menu_drawer_relativeLayout);
        drawerRecycler = (RecyclerView) findViewById(R.id.menu_layout_drawer_ListView);
        loginLayout = (LinearLayout) findViewById(R.id.layout_login);
        // Fills the name and logout labels from the current login state before their click
        // listeners are attached.
        setupToolbar();
        nameText.setOnClickListener(new LoginClickListener(this));
        loginButton.setOnClickListener(new LogoutClickListener(this));
        // The toggle must exist before onPostCreate and onConfigurationChanged, because both call
        // it without a null check.
        setupDrawerToggle();
        if (AppConfig.clientBasicInfo.getMenuThemeModel() != null) {
            try {
                // Any exception while reading the theme's drawer flag is swallowed, so the drawer
                // keeps the state it has in the layout.
                setDrawerVisible(AppConfig.clientBasicInfo.getMenuThemeModel().getDrawer());
            } catch (Exception e) {
            }
        } else {
            // Without a menu theme the drawer is hidden and locked closed.
            setDrawerVisible(false);
        }

        try {
            // The receiver is created and registered before the deep link is handled. An exception
            // thrown inside handleDeepLink is reported within that method, and anything else in
            // this block is swallowed.
            receiver = new MenuUserUpdateReceiver();
            registerReceiver(receiver, new IntentFilter("user_update_broadcast"));
            handleDeepLink(getIntent());
        } catch (Exception e) {
        }
    }

    /**
     * Resets the static loading and cache flags shared with HomeFragment2 and CartManager, so that
     * the next instance of this screen starts its product loading from scratch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.setNewUpdatesAvailable(false);
        session.setLoading(false);
        HomeFragment2.productsLoaded = false;
        HomeFragment2.productsCached = false;
        HomeFragment2.productPageTag = "";
        CartManager.productsLoading = false;
        // Stores "next_launch" under "is_first_launch" only if a HomeFragment2 was the current
        // fragment during an earlier refresh.
        if (firstLaunchPending)
            putPreference("is_first_launch", "next_launch");
    }

    /**
     * Builds the pager from the session's menu features. For example, a feature array of length 4
     * sets tabCount to 4, appends those four objects to menuItems at indexes 0 to 3, and gives
     * that array to a new MenuPagerAdapter.
     */
    private void setupTabs() {
        try {
            menuArray = userSession.getMenuFeatures();
            int temp = menuArray.length();
            if (temp != tabCount) {
                tabCount = temp;
            }
            // menuItems is appended to, not rebuilt, so the adapter sees every object that has
            // been put into it so far.
            for (int i = 0; i < tabCount; i++) {
                JSONObject jsonChildMenu = menuArray.getJSONObject(i);
                menuItems.put(jsonChildMenu);
            }
            pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), this, menuItems);

            viewPager.setAdapter(pagerAdapter);
            // getString throws if the current tab's object has no feature_id. The catch then
            // reports the error, and the tabLayout.setViewPager call after it is skipped.
            JSONObject defaultMenuOption = menuItems.getJSONObject(currentTab);
            String featureId = defaultMenuOption.getString("feature_id");
            tabLayout.setViewPager(viewPager);
            androidx.fragment.app.Fragment fragment = pagerAdapter.getFragment(currentTab);
            // ViewPager does not report the starting page as a selection when an adapter is set.
            // For tab 0 the fragment is therefore asked here to record its screen view, or, for
            // HomeFragment, to refresh all its rows.
            if (currentTab == 0) {
                if (fragment instanceof CartFragment)
                    ((CartFragment) fragment).trackCartView();
                else if (fragment instanceof CartFragment)
                    ((CartFragment) fragment).trackCartView();
                else if (fragment instanceof HomeFragment2)
                    ((HomeFragment2) fragment).trackScreenView();
                else if (fragment instanceof HomeFragment)
                    ((HomeFragment) fragment).refreshAllRows();
                else if (fragment instanceof CategoryFragment)
                    ((CategoryFragment) fragment).trackPageView();
                else if (fragment instanceof CategoryPageFragment)
                    ((CategoryPageFragment) fragment).trackScreen();
                else if (fragment instanceof MorePageFragment)
                    ((MorePageFragment) fragment).trackMoreScreen();

                else if (fragment instanceof FavoritesFragment) {
                    ((FavoritesFragment) fragment).trackScreen();
                }
            }
        } catch (Exception e) {
            // Errors are reported through ErrorReportTask, tagged with this class's simple name.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Links the drawer to the toolbar hamburger icon. The toggle is added as a drawer listener so
     * that sliding the drawer updates the icon state.
     */
    private void setupDrawerToggle() {
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Asks the fragment in currentFragment to reload its data, choosing the call by its class:
     * cart request, profile content or state, home rows, or product list refresh. A null
     * currentFragment does nothing, and a HomeFragment2 only marks the first-launch preference for
     * onDestroy.
     */
    final void refreshCurrentFragment() {
        try {
            if (currentFragment != null) {
                if (currentFragment instanceof CartFragment)
                    ((CartFragment) currentFragment).sendCartRequest();
                else if (currentFragment instanceof CartFragment) {
                    ((CartFragment) currentFragment).sendCartRequest();
                } else if (currentFragment instanceof ProfileFragment2)
                    ((ProfileFragment2) currentFragment).showLoggedInContent();
                else if (currentFragment instanceof ProfileFragment) {
                    ((ProfileFragment) currentFragment).refreshState();
                } else if (currentFragment instanceof HomeFragment)
                    ((HomeFragment) currentFragment).refreshAllRows();
                else if (currentFragment instanceof ProductListFragment) {
                    ((ProductListFragment) currentFragment).refresh();
                } else if (currentFragment instanceof HomeFragment2) {
                    // handled in onDestroy through the first-launch preference
                    firstLaunchPending = true;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Reads the saved "drawer_arrangement" JSON. An empty stored string makes the JSONObject
     * constructor throw, and the silent catch leaves the drawer as it was. A parsed but empty
     * object hides and locks the drawer. setDrawerVisible(false) does not call back here, so the
     * two methods cannot loop.
     */
    private void loadDrawerArrangement() {
        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
        try {
            String drawerArrangement = prefs.getString("drawer_arrangement", "");
            JSONObject drawerArrangementObj = new JSONObject(drawerArrangement);
            if (drawerArrangementObj.length() > 0) {
                // The login row is shown only when the arrangement asks for it and the client's
                // customer account setting is not the "disabled" string.
                if (drawerArrangementObj.has("show_loginview") && drawerArrangementObj.getBoolean("show_loginview")) {
                    if (!AppConfig.clientBasicInfo.getCustomer_account().equals(getString(R.string.disabled))) {
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The arrangement list is built on an IO thread, and DrawerArrangementSubscriber
                // receives the result on the main thread, where it can safely touch the drawer
                // views.
                dynamicLayoutUtility.getDrawerArrangementList(this, drawerArrangementObj)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DrawerArrangementSubscriber(this));
            } else {
                setDrawerVisible(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A result for request 201 whose "login" extra equals 10 refreshes the name and logout labels.
     * A missing extra reads as 0 and changes nothing, and a null data intent is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (null != data && requestCode == 201) {
                int loginResponse = data.getIntExtra("login", 0);
                if (loginResponse == 10) {
                    setupToolbar();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();

        }
    }

    /**
     * Back first closes an open drawer and does nothing more. Otherwise it pops the newest history
     * entry and shows the one below it. For example, with history [2, 0], one Back press shows tab
     * 0 and the next empties the list and finishes with a fade.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(drawerContainer);
        } else {
            if (menuHistory.size() > 0) {
                menuHistory.remove(0);
            }

            if (menuHistory.size() > 0) {
                int position = menuHistory.get(0);
                viewPager.setCurrentItem(position);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);

            }
            navigatingToTab = false;
        }
    }

    /**
     * Forwards the new configuration to the drawer toggle so its icon matches the changed
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Handles an intent delivered to the running instance. The feature is opened with newIntent
     * true, so menuHistory is left untouched. The pager is then set back to currentTab, even when
     * the intent was null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            navigatingToTab = true;
            openFeatureFromIntent(intent, true);
            handleDeepLink(intent);
        }

        viewPager.setCurrentItem(currentTab);
        Logger.log("selected tab", String.valueOf(currentTab));

    }

    /**
     * Syncs the toggle icon once the activity's state has been restored, so the icon matches
     * whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Consumes the one-shot cart refresh flag by clearing it before redrawing the badge, then
     * refreshes the current fragment. It then sends one screen-view analytics event named after
     * the type of the fragment at defaultTab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (session.needsCartRefresh()) {
            session.setCartRefresh(false);
            flush();
        }

        refreshCurrentFragment();
        try {
            // Before onServiceConnected has built the tabs, pagerAdapter is null and no analytics
            // event is sent.
            if (null != pagerAdapter) {
                androidx.fragment.app.Fragment fragment = pagerAdapter.getFragment(defaultTab);
                // Every branch builds the same payload: the feature name and the "screens" action
                // go in a JSONObject, and the platform macro goes in a map. Only the feature
                // string differs: cart, home for either home fragment, category for either
                // category fragment, more, favorite, and my profile for either profile fragment.
                if (fragment instanceof CartFragment || fragment instanceof CartFragment) {
                    JSONObject jsonobject = new JSONObject();
                    String cart = getString(R.string.tag_analytics_cart);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), cart);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                } else if (fragment instanceof HomeFragment2) {

                    JSONObject jsonobject = new JSONObject();
                    String home = getString(R.string.tag_analytics_home);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), home);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);


                } else if (fragment instanceof HomeFragment) {
                    JSONObject jsonobject = new JSONObject();
                    String home = getString(R.string.tag_analytics_home);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), home);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                } else if ((fragment instanceof CategoryFragment) || (fragment instanceof CategoryPageFragment)) {
                    JSONObject jsonobject = new JSONObject();
                    String categery = getString(R.string.tag_analytics_category);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), categery);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                } else if (fragment instanceof MorePageFragment) {

                    JSONObject jsonobject = new JSONObject();
                    String more = getString(R.string.tag_analytics_more);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), more);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                } else if (fragment instanceof FavoritesFragment) {

                    JSONObject jsonobject = new JSONObject();
                    String favorite = getString(R.string.tag_analytics_favorite);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), favorite);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                } else if (fragment instanceof ProfileFragment2 || fragment instanceof ProfileFragment) {

                    JSONObject jsonobject = new JSONObject();
                    String more = getString(R.string.tag_analytics_my_profile);
                    jsonobject.put(getString(R.string.tag_analytics_feature_name), more);
                    jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

                    HashMap<String, Object> src = new HashMap<>();
                    src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    userSession.trackAnalytics(src, jsonobject);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, "").execute();
        }

    }


    /**
     * Handles reply 23. The progress dialog is dismissed first, even when the request failed. On
     * success the cart badge is redrawn and the labels follow the login flag in the reply, which
     * counts as logged out when the key is absent.
     */
    private void handleUserUpdate(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            progressDialog.dismiss();
            if (status) {
                flush();
                boolean loginStatus = false;
                if (data.containsKey(getString(R.string.is_user_loged_in)))
                    loginStatus = data.getBoolean(getString(R.string.is_user_loged_in));
                if (!loginStatus) {
                    // Preview apps skip the Intercom calls. Other apps end the Intercom user
                    // session and register an unidentified user before the logout broadcast is
                    // sent.
                    if (!AppConfig.clientBasicInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    loginButton.setVisibility(View.GONE);
                    nameText.setText(getString(R.string.title_login));
                    Intent intent = new Intent("logout_broadcast");
                    sendBroadcast(intent);

                } else {
                    // Only the first name is shown here, while setupToolbar shows the first and
                    // last names. If no customer is set, the exception is swallowed and the labels
                    // are left as they were.
                    nameText.setText(SDKUtility.getCustomer().firstName);
                    loginButton.setText(getString(R.string.logout));
                    loginButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps a top menu name to an analytics feature: home, categories, profile, cart, and anything
     * else becomes more. screenName is sent under the screen-name macro. A null topMenuName
     * throws, which is caught and reported.
     */
    final void trackScreenView(String screenName, String topMenuName) {
        try {
            HashMap<String, Object> src = new HashMap<>();
            src.put(getString(R.string.tag_analytics_macro_screen_name), screenName);

            String feature = getString(R.string.tag_analytics_home);
            if (topMenuName.equalsIgnoreCase(getString(R.string.config_shop_home)))
                feature = getString(R.string.tag_analytics_home);
            else if (topMenuName.equalsIgnoreCase(getString(R.string.config_shop_categories)))
                feature = getString(R.string.tag_analytics_category);
            else if (topMenuName.equalsIgnoreCase(getString(R.string.config_shop_profile))) {
                // For the profile menu the feature is my profile only when the native-profile
                // preference is true and the customer account setting is non-empty and not
                // "disabled". In every other case it is reported as favorite.
                boolean profileScreen = prefs.getBoolean(getString(R.string.tag_isNativeMyProfile), false);
                if (profileScreen) {
                    String customerAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(customerAccountSettings)) {
                        if (customerAccountSettings.equalsIgnoreCase(getApplicationContext().getString(R.string.disabled))) {
                            feature = getString(R.string.tag_analytics_favorite);
                        } else {
                            feature = getString(R.string.tag_analytics_my_profile);
                        }
                    } else {
                        feature = getString(R.string.tag_analytics_favorite);
                    }
                } else {
                    feature = getString(R.string.tag_analytics_favorite);
                }
            } else if (topMenuName.equalsIgnoreCase(getString(R.string.config_shop_cart)))
                feature = getString(R.string.tag_analytics_cart);
            else
                feature = getString(R.string.tag_analytics_more);

            JSONObject jsonobject = new JSONObject();

            jsonobject.put(getString(R.string.tag_analytics_feature_name), feature);
            jsonobject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            src.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(src, jsonobject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", MainMenuTypeThree.class.getSimpleName()).execute();

        }
    }

    /**
     * Decides whether the live stream button container is shown, using stored JSON. A status of
     * "in_progress" or "scheduled" shows it. Otherwise a live_sale_end_time later than now shows
     * it. Anything else hides it. If the stored string is empty, parsing throws, the trace is
     * printed and the container is left unchanged.
     */
    @Override
    protected void onStreamingDisabled() {
        try {
            final RelativeLayout relativeLayout = (RelativeLayout)
                    findViewById(R.id.main_button_container);
            String livestreaming = prefs.getString("livestreaming" + getString(R.string.integrations), "");
            JSONObject json = new JSONObject(livestreaming);
            boolean liveStreamingEnabled = false;
            String status = "";
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress")) {
                liveStreamingEnabled = true;
            } else if (status.equalsIgnoreCase("scheduled")) {
                liveStreamingEnabled = true;
            } else if (json.has("live_sale_end_time")) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // Epoch milliseconds do not depend on the calendar's time zone. Dividing by 1000
                // gives epoch seconds, which is the unit live_sale_end_time is compared in. For
                // example, an end of 6000 against a current 5000 shows the button, while 4000
                // hides it.
                long currentTime = calendar.getTimeInMillis() / 1000;
                long endTime = json.getLong("live_sale_end_time");
                if (endTime > currentTime)
                    liveStreamingEnabled = true;
                else
                    liveStreamingEnabled = false;
            } else {
                liveStreamingEnabled = false;
            }
            if (liveStreamingEnabled) {
                // The button's placement comes from a second preference,
                // "livestreamingextra_details", which also has to parse, or the catch is reached
                // after the container was already made visible.
                livestreaming = prefs.getString("livestreamingextra_details", "");
                JSONObject live = new JSONObject(livestreaming);
                relativeLayout.setVisibility(View.VISIBLE);
                RelativeLayout btnLive = (RelativeLayout) findViewById(R.id.layout_live_Streaming_button);
                btnLive.setVisibility(View.VISIBLE);
                btnLive.bringToFront();
                btnLive.setOnClickListener(new MenuTypeThreeLiveStreamClickListener(this));

                // Only "bottom-left" and "bottom-right" change the gravity and alignment rules.
                // Any other position value keeps the layout's own placement. Each call adds rules
                // to the existing layout params and does not remove rules added before.
                if (live.has("position")) {
                    String position = live.getString("position");
                    switch (position) {
                        case "bottom-left":
                            relativeLayout.setGravity(Gravity.START);
                            RelativeLayout.LayoutParams layoutParamsBottomLeft = (RelativeLayout.LayoutParams) relativeLayout
                                    .getLayoutParams();
                            layoutParamsBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParamsBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relativeLayout.setLayoutParams(layoutParamsBottomLeft);
                            break;
                        case "bottom-right":
                            relativeLayout.setGravity(Gravity.END);
                            RelativeLayout.LayoutParams layoutParamsBottomRight = (RelativeLayout.LayoutParams) relativeLayout
                                    .getLayoutParams();
                            layoutParamsBottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParamsBottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relativeLayout.setLayoutParams(layoutParamsBottomRight);
                            break;
                    }
                }
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the drawer header from the login state. A logged-in user with a customer record gets
     * their full name and a visible logout button; otherwise the label reads login and the button
     * is hidden. Any exception is swallowed.
     */
    public void setupToolbar() {
        try {
            Utility mUtility = Utility.getInstance(getApplicationContext());
            if (mUtility.IsUserLoggedIn() && (SDKUtility.getCustomer() != null)) {
                loginButton.setVisibility(View.VISIBLE);
                nameText.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
                loginButton.setText(getString(R.string.logout));
            } else {
                nameText.setText(getString(R.string.title_login));
                loginButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns the pager index of the first menu item whose feature_id equals featureName, ignoring
     * case. Items without feature_id are skipped. It returns -1 when there is no match, before
     * tabs exist because menuItems is empty, and after a reported error such as a null name.
     */
    public int findFeatureTabIndex(String featureName) {
        try {
            for (int i = 0; i < menuItems.length(); i++) {
                JSONObject jsonObject = menuItems.getJSONObject(i);
                if (jsonObject.has("feature_id")) {
                    String menuFeatureName = jsonObject.getString("feature_id");
                    if (featureName.equalsIgnoreCase(menuFeatureName)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
        return -1;
    }

    /**
     * Only the upper bound is checked against tabCount. An index at or above it is ignored and
     * currentTab keeps its value.
     */
    private void selectTab(int i) {
        if (i < tabCount) {
            currentTab = i;
            viewPager.setCurrentItem(currentTab);
        }
    }


    /**
     * Handles reply 14, which onServiceConnected requests when no currency is set. setupTabs has
     * already filled menuArray by then, so the length check does not see null. On success the
     * pager is set back to currentTab and that item's feature_name is printed to standard output.
     */
    private void handleTabResponse(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (status) {
                viewPager.setCurrentItem(currentTab);
                if (menuArray.length() > 0 && menuItems.length() > currentTab) {
                    JSONObject jsonChild = menuItems.getJSONObject(currentTab);
                    System.out.println("menuJsonArray Detail-" + jsonChild.getString("feature_name"));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * true refreshes the labels and opens the drawer. false closes it only if it is open, which
     * openCategory relies on to dismiss the drawer before navigating.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            setupToolbar();
            drawerLayout.openDrawer(drawerContainer);
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(drawerContainer);
            }
        }
    }

    /**
     * Updates the cart tab badge. If a cart feature has a tab, the child view at that index must
     * be a RelativeLayout containing txt_cart_count. Three entries from getCartItems show "3", and
     * none hides the badge. With no cart tab, the overflow tab is refreshed and the strip is
     * rebound to the pager so that its tab views are rebuilt.
     */
    @Override
    public void flush() {
        try {
            LinearLayout tabStripView = tabLayout.getTabStripView();
            int cartIndex = findFeatureTabIndex(getResources().getString(R.string.config_shop_cart));
            if (cartIndex != -1) {
                RelativeLayout view = (RelativeLayout) tabStripView.getChildAt(cartIndex);
                TextView cartBadge = (TextView) view.findViewById(R.id.txt_cart_count);
                ArrayList<ShoppingCartItem> listShoppingCartItems = getCartItems();
                if (listShoppingCartItems.size() > 0) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText(String.valueOf(listShoppingCartItems.size()));
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                if (null != tabLayout)
                    tabLayout.invalidate();
                if (null != pagerAdapter) {
                    pagerAdapter.refreshOverflowTab();
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.setViewPager(viewPager);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Switches to the tab of the fragment registered under the given app feature id, using the
     * "page_position" argument. A fragment with no arguments makes getArguments return null, which
     * is caught and reported. If no tab was selected this way and the type is
     * "change_tab_to_home", tab 0 is shown.
     */
    @Override
    public void setUserProperty(String feature, String type) {
        try {
            if (null != pagerAdapter) {
                boolean isSelected = false;
                androidx.fragment.app.Fragment fragment = pagerAdapter.getFragmentByAppFeatureId(feature);
                if (fragment != null) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle.containsKey("page_position")) {
                        int menuPosition = bundle.getInt("page_position");
                        viewPager.setCurrentItem(menuPosition);
                        isSelected = true;
                    }
                }
                // For the profile feature with "change_tab_to_favourite", a "disabled" or empty
                // customer account setting goes to a newly created FavoritesFragment. Otherwise
                // the fragment found above is cast to ProfileFragment2, and a null or differently
                // typed fragment throws into the catch.
                if (feature.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile)) && type.equalsIgnoreCase("change_tab_to_favourite")) {

                    String customerAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(customerAccountSettings)) {
                        if (customerAccountSettings.equalsIgnoreCase(getApplicationContext().getString(R.string.disabled))) {
                            (new FavoritesFragment()).onTabSelected("Favorite");
                        } else {
                            ((ProfileFragment2) fragment).onReady();
                        }
                    } else {
                        (new FavoritesFragment()).onTabSelected("Favorite");
                    }
                }
                if (!isSelected) {
                    if (type.equalsIgnoreCase("change_tab_to_home")) {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Behaves like setUserProperty, except that the fragment is looked up by plain feature id
     * rather than app feature id.
     */
    @Override
    public void setSessionValue(String feature, String type) {
        try {
            if (null != pagerAdapter) {
                boolean isSelected = false;
                androidx.fragment.app.Fragment fragment = pagerAdapter.getFragmentByFeatureId(feature);
                if (fragment != null) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle.containsKey("page_position")) {
                        int menuPosition = bundle.getInt("page_position");
                        viewPager.setCurrentItem(menuPosition);
                        isSelected = true;
                    }
                }
                if (feature.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile)) && type.equalsIgnoreCase("change_tab_to_favourite")) {

                    String customerAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(customerAccountSettings)) {
                        if (customerAccountSettings.equalsIgnoreCase(getApplicationContext().getString(R.string.disabled))) {
                            (new FavoritesFragment()).onTabSelected("Favorite");
                        } else {
                            ((ProfileFragment2) fragment).onReady();
                        }
                    } else {
                        (new FavoritesFragment()).onTabSelected("Favorite");
                    }
                }
                if (!isSelected) {
                    if (type.equalsIgnoreCase("change_tab_to_home")) {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }

    }

    //Menu Drawer

    class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.DrawerMenuViewHolder> {

        /**
         * Each row binds the CategoryModel carried by one LayoutModel. The list reference is kept
         * as given and read on every bind.
         */
        private ArrayList<LayoutModel> layoutModels;
        /**
         * A type of "sub" gives rows regular weight, a divider and half-transparent text. Any
         * other value gives bold titles.
         */
        String type, parentTag = "";
        CategoryConfigModel categoryConfig;
        Context context;
        ThemeModel theme;
        /**
         * Depth of this list. A row shows the submenu arrow only while the theme's submenu_levels
         * exceeds it.
         */
        int submenuDepth;
        CategoryModel categoryModel;
        /**
         * Used by the feature_link branch to look up menu features and their details.
         */
        AppHelper dataStore;

        public DrawerMenuAdapter(Context mContext, ArrayList<LayoutModel> layoutModel, String menuType, int level, ThemeModel theme, CategoryConfigModel categoryConfig, CategoryModel categoryModel, String parentTag) {

            this.context = mContext;
            this.layoutModels = layoutModel;
            this.categoryModel = categoryModel;
            this.type = menuType;
            this.parentTag = parentTag;
            this.theme = theme;
            this.submenuDepth = level;
            this.categoryConfig = categoryConfig;
            dataStore = AppHelper.getInstance(context);
        }

        /**
         * A null or empty list reports zero rows.
         */
        @Override
        public int getItemCount() {
            if (layoutModels != null && layoutModels.size() > 0) {
                return layoutModels.size();
            } else {
                return 0;
            }
        }

        /**
         * Text colour is applied before the "sub" style, so the alpha of 128 halves the opacity of
         * the themed colour, not of the default. A colour string that Color.parseColor cannot
         * parse throws into the silent catch and leaves the row partly bound.
         */
        @Override
        public void onBindViewHolder(DrawerMenuViewHolder holder, final int position) {
            final LinkedHashMap<String, String> categoryTag = new LinkedHashMap<>();
            try {
                final CategoryModel model = layoutModels.get(position).getCategoryModel();
                holder.titleView.setTextColor(Color.parseColor(theme.getText_color()));
                holder.titleView.setText(model.getCategory_name());
                //Setting style
                switch (this.type) {
                    case "sub":
                        holder.titleView.setTypeface(Typeface.DEFAULT);
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(holder.titleView.getTextColors().withAlpha(128));
                        break;
                    default:
                        holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                }

                // Each row gets its own listener holding a new, empty, insertion-ordered tag map
                // along with the model, position and holder.
                holder.itemView.setOnClickListener(new CategoryClickListener(this, model, categoryTag, position, holder));
                // Example: with submenu_levels 2, a row with subcategories at depth 1 shows a
                // tinted arrow, and the same row at depth 2 does not. This code never sets the
                // arrow back to hidden.
                if (model.getSubCategorieLayoutModels() != null && theme.getSubmenu_levels() > submenuDepth) {
                    //Submenu
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setColorFilter(Color.parseColor(theme.getIcon_color()));

                }
            } catch (Exception e) {
            }

        }


        @Override
        public DrawerMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_list_item, null);
            DrawerMenuViewHolder viewHolder = new DrawerMenuViewHolder(rowView);
            return viewHolder;
        }

        /**
         * Every row uses the same layout, so there is only one view type.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Closes the drawer, then routes by model. A non-empty subcategory list wins whatever the
         * category type. After that, the type string picks category, product, webview, group,
         * app_feature or feature_link; other types open nothing. The slide transition at the end
         * is applied on every path, including when nothing started or an error was reported.
         */
        public void openCategory(Context context, CategoryModel model, CategoryConfigModel categoryConfig) {
            String type = model.getCategoryType();

            onLoadingChanged(false);
            try {
                // The subcategory container gets feature JSON plus a "TAG" bundle holding the
                // child list and a category config. When the model has configuration JSON, that
                // JSON is combined with the incoming config through getCategoryThemeConfig.
                if (null != model.getSubCategorieLayoutModels() && model.getSubCategorieLayoutModels().size() > 0) {
                    JSONObject json = new JSONObject();
                    json.put("feature_name", model.getCategory_name());
                    json.put("isSubcategory", false);
                    json.put("container_id", "CONTAINER_CATEGORY");
                    Intent intent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details", json.toString());
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(context.getString(R.string.list), model.getSubCategorieLayoutModels());
                    if (!TextUtils.isEmpty(model.getConfigurationJsonObject())) {
                        JSONObject elementJson = new JSONObject(model.getConfigurationJsonObject());
                        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
                        categoryConfig = dynamicLayoutUtility.getCategoryThemeConfig(elementJson, categoryConfig);
                        bundle.putParcelable(context.getString(R.string.config), categoryConfig);
                    } else {
                        bundle.putParcelable(context.getString(R.string.config), categoryConfig);
                    }
                    intent.putExtra("TAG", bundle);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase(context.getString(R.string.category))) {
                    // Category rows open the product list with the category id, the title and the
                    // whole model. The "group" branch below does the same.
                    Intent intent = new Intent(context, ProductActivity.class);
                    intent.putExtra("ID", model.getCategory_id());
                    intent.putExtra(context.getString(R.string.title), model.getCategory_name());
                    intent.putExtra(context.getString(R.string.categorymodel), model);
                    context.startActivity(intent);

                } else if (type.equalsIgnoreCase(context.getString(R.string.product))) {
                    try {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        // ShopManager converts the category model into the product passed to the
                        // details screen, and ID is fixed at 0.
                        intent.putExtra("TAG", shopHelper.categoryToProduct(model));
                        intent.putExtra("ID", 0);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_SECRET", getClass().getSimpleName()).execute();
                    }
                } else if (type.equalsIgnoreCase(context.getString(R.string.webview))) {
                    try {
                        // The URL is taken from the model's tags. An empty value opens nothing.
                        // The custom tab uses the header colour and a back-arrow close icon, and
                        // context must be an Activity for launchUrl.
                        String url = model.getTags();
                        if (!TextUtils.isEmpty(url)) {

                            AppHelper mHelper = AppHelper.getInstance(context.getApplicationContext());
                            url = mHelper.appendBrowsingParam(url);
                            Uri uri = Uri.parse(url);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(mHelper.getHeaderBgColor());
                            builder.setShowTitle(true);
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.back_arrow));
                            builder.enableUrlBarHiding();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl((Activity) context, uri);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_SECRET", getClass().getSimpleName()).execute();
                    }
                } else if (type.equalsIgnoreCase("group")) {
                    Intent intent = new Intent(context, ProductActivity.class);
                    intent.putExtra("ID", model.getCategory_id());
                    intent.putExtra(context.getString(R.string.title), model.getCategory_name());
                    intent.putExtra(context.getString(R.string.categorymodel), model);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("app_feature")) {
                    // The category id is a slash path. The first segment names the menu feature,
                    // and the remaining segments walk into its elements_json. Example "f/rows/2":
                    // "rows" is read from the object, then "2" indexes the resulting array. The
                    // walk happens only when that feature is the categories feature; otherwise the
                    // whole elements_json is used.
                    String subFeatureJsonString, element_json_string = "";
                    JSONObject subFeatureJSONObject = null;
                    AppHelper mhelper = AppHelper.getInstance(this.context);
                    String identity = model.getCategory_id();
                    String[] idArray = identity.split("/");
                    subFeatureJsonString = mhelper.findMenuFeature(idArray[0]);
                    if (!TextUtils.isEmpty(subFeatureJsonString)) {
                        JSONObject json2 = new JSONObject(subFeatureJsonString);
                        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
                        try {
                            element_json_string = json2.getJSONObject("elements_json").toString();
                            JSONObject elementJSONObjectString = new JSONObject(element_json_string);
                            String featureId = json2.getString("feature_id");
                            CategoryModel categoryModel4 = model;
                            Object object = elementJSONObjectString;
                            for (int i = 1; i < idArray.length; i++) {

                                if (featureId.equals(this.context.getString(R.string.config_shop_categories))) {
                                    // On the first segment, a JSONObject value has its own theme
                                    // config built from scratch and assigned to categoryConfig.
                                    if (i == 1) {
                                        if (!elementJSONObjectString.isNull(idArray[i])) {
                                            Object object1 = elementJSONObjectString.get(idArray[i]);
                                            if (object1 instanceof JSONObject) {
                                                subFeatureJSONObject = elementJSONObjectString.getJSONObject(idArray[1]);
                                                if (null != subFeatureJSONObject)
                                                    categoryConfig = dynamicLayoutUtility.getCategoryThemeConfig(subFeatureJSONObject, null);
                                            }
                                        }
                                    }
                                    if (object instanceof JSONObject) {
                                        JSONObject jsonObject = (JSONObject) object;
                                        // get throws if the key is absent. The trace is printed
                                        // and nothing is opened. Each object passed through also
                                        // has its "configuration" combined with the config built
                                        // so far.
                                        Object object2 = jsonObject.get(idArray[i]);
                                        object = object2;
                                        if (null != jsonObject) {
                                            if (!jsonObject.isNull("configuration")) {
                                                JSONObject pageConfiguration = jsonObject.getJSONObject("configuration");
                                                categoryConfig = dynamicLayoutUtility.getCategoryThemeConfig(pageConfiguration, categoryConfig);
                                            }
                                        }
                                    } else if (object instanceof JSONArray) {
                                        // A segment that is not all digits cannot index an array,
                                        // so object stays the same array and the walk moves to the
                                        // next segment.
                                        if (idArray[i].matches("[0-9]+")) {
                                            JSONArray subFeatureArray = (JSONArray) object;
                                            object = subFeatureArray.get(Integer.parseInt(idArray[i]));
                                        }
                                    }
                                }
                            }
                            // A final object becomes a single category model. A final array uses
                            // the first element of its element list, and an empty list throws into
                            // the printed catch.
                            if (object instanceof JSONObject) {
                                JSONObject elementJsonObject = (JSONObject) object;
                                categoryModel4 = dynamicLayoutUtility.getCategoryType(this.context.getApplicationContext(), 0, elementJsonObject, "-1");
                            } else if (object instanceof JSONArray) {
                                JSONArray elementJSONArray = (JSONArray) object;
                                ArrayList<LayoutModel> list = dynamicLayoutUtility.getCategoryElementsList(this.context, elementJSONArray, "-1");
                                categoryModel4 = list.get(0).getCategoryModel();
                            }
                            shopHelper.openCategory(this.context, categoryModel4, categoryConfig, "", "", "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (type.equalsIgnoreCase("feature_link")) {
                    try {
                        // Looks up the linked feature. If the hide_in_mainmenu_v2 preference lists
                        // its app_feature_id, the feature is opened in a container activity;
                        // otherwise the tab at its menu_position is selected and titled. An empty
                        // menu features array makes this branch do nothing.
                        String mainFeaturejson = dataStore.findMenuFeature(model.getCategory_id());
                        if (!TextUtils.isEmpty(mainFeaturejson)) {
                            JSONObject mainjSon = new JSONObject(mainFeaturejson);
                            JSONArray extrasArray = dataStore.getMenuFeatures();
                            boolean isHidden = false;
                            String showInMoreValue = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("hide_in_mainmenu_v2", "");
                            if (extrasArray.length() > 0) {
                                String appFeatureId = mainjSon.getString("app_feature_id");
                                String featureIdFromAppFeature = mainjSon.getString("feature_id");
                                if (!TextUtils.isEmpty(showInMoreValue)) {
                                    JSONObject mainObj = new JSONObject(showInMoreValue);
                                    if (mainObj.has("app_feature_ids")) {
                                        JSONArray hiddenIdArray = mainObj.getJSONArray("app_feature_ids");
                                        for (int i = 0; i < hiddenIdArray.length(); i++) {
                                            if (appFeatureId.equalsIgnoreCase(hiddenIdArray.getString(i))) {
                                                isHidden = true;
                                                break;
                                            }

                                        }
                                    }
                                }
                                if (isHidden && !TextUtils.isEmpty(appFeatureId)) {
                                    // The container id is chosen from the feature_id. More,
                                    // profile, cart and home each map to a fixed id; categories
                                    // also sets isSubcategory false, and image gallery uses the
                                    // grid container. Any other feature keeps its JSON unchanged,
                                    // and only feature_details is put on the intent.
                                    JSONObject json = dataStore.getMenuFeatureDetails(appFeatureId);
                                    if (getString(R.string.config_shop_more).equalsIgnoreCase(featureIdFromAppFeature))
                                        json.put("container_id", "7");
                                    else if (getString(R.string.config_shop_profile).equalsIgnoreCase(featureIdFromAppFeature))
                                        json.put("container_id", "5");
                                    else if (getString(R.string.config_shop_cart).equalsIgnoreCase(featureIdFromAppFeature))
                                        json.put("container_id", "2");
                                    else if (getString(R.string.config_shop_categories).equalsIgnoreCase(featureIdFromAppFeature)) {
                                        json.put("isSubcategory", false);
                                        json.put("container_id", "CONTAINER_CATEGORY");
                                    } else if (getString(R.string.config_shop_home).equalsIgnoreCase(featureIdFromAppFeature))
                                        json.put("container_id", "8");
                                    else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureIdFromAppFeature))
                                        json.put("container_id", "CONTAINER_IMAGES_GRID");
                                    Bundle bundle = new Bundle();
                                    String appdetails = shopHelper.getBaseParams(getApplicationContext()).toString();
                                    bundle.putString("app_details", appdetails);
                                    bundle.putString("feature_details", json.toString());
                                    bundle.putString("app_feature_id", appFeatureId);
                                    Intent featureIntent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                                    featureIntent.putExtra("feature_details", json.toString());
                                    context.startActivity(featureIntent);
                                } else {
                                    // A missing menu_position or feature_name throws into the
                                    // silent catch, and no tab changes.
                                    int menuPositon = mainjSon.getInt("menu_position");
                                    String newpageName = mainjSon.getString("feature_name");
                                    setTitle2(newpageName);
                                    selectTab(menuPositon);
                                    onLoadingChanged(false);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            } catch (Exception e) {
                new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_SECRET", MainMenuTypeThree.DrawerMenuAdapter.class.getSimpleName()).execute();
            }
            ((Activity) context).overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }

        /**
         * Looks up a row's views once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class DrawerMenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View rowView, divider;
            ImageView iconView;
            RecyclerView subList;
            RelativeLayout container;

            public DrawerMenuViewHolder(View view) {
                super(view);
                rowView = view;
                iconView = (ImageView) view.findViewById(R.id.drawer_icon_imageview);
                titleView = (TextView) view.findViewById(R.id.drawer_title_textView);
                subList = (RecyclerView) view.findViewById(R.id.menu_layout_drawer_subListView);
                divider = view.findViewById(R.id.drawer_header_divider);
                container = view.findViewById(R.id.drawer_inner_linear_layout);
            }
        }
    }


    /**
     * Hiding also locks the drawer closed, so an edge swipe cannot open it. Showing does not
     * change the lock mode; it loads the arrangement, which may hide the drawer again.
     */
    private void setDrawerVisible(boolean isVisible) {
        if (isVisible) {
            drawerContainer.setVisibility(View.VISIBLE);
            loadDrawerArrangement();
        } else {
            drawerContainer.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }
    }

    /*
    Refreshes the login views when a user update broadcast is received
     */
    public class MenuUserUpdateReceiver extends BroadcastReceiver {

        /**
         * Any "user_update_broadcast" refreshes the name and logout labels from the current login
         * state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            setupToolbar();

        }
    }

    /**
     * Handles reply 8, but only when its "TAG" equals the logged-in key. A logged-in flag shows
     * the full name and the logout text. A logged-out flag only hides the logout button, leaving
     * the name label as it was.
     */
    private void handleUserUpdateBroadcast(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (data.containsKey("TAG") && data.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if (data.getBoolean(getString(R.string.is_user_loged_in))) {
                    loginButton.setText(getString(R.string.logout));
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
                } else {
                    loginButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tabs are built first, because selectTab checks tabCount and the pager needs its adapter
     * before the launch intent's feature can select a tab. The currency request is sent after
     * setupTabs so that its reply finds menuArray filled.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setupTabs();
        Intent intent = getIntent();
        if (TextUtils.isEmpty(AppConfig.clientBasicInfo.getCurrency())) {
            sendMessage(14, null);
        }
        if (null != intent) {
            openFeatureFromIntent(intent, false);
        }
    }

    /**
     * Tells the more tab to rebuild its list after logout. The fragment is cast to
     * TabsTopMoreFragment, and a null adapter or a mismatched type lands in the reported catch.
     */
    @Override
    public void onLogout() {
        try {
            androidx.fragment.app.Fragment fragment = pagerAdapter.getFragmentByFeatureId(getString(R.string.config_shop_more));
            if (null != fragment) {
                ((TabsTopMoreFragment) fragment).refreshAdapter();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Parses "feature_json" and looks for the menu feature with the same app_feature_id. If that
     * feature is listed as hidden in hide_in_mainmenu_v2, it opens in a container and stops.
     * Otherwise menu_position picks the tab and feature_id is kept in lastFeatureId. The container
     * id follows the intent's feature_id, not the matched entry's.
     */
    private void openFeatureFromIntent(Intent intent, boolean newIntent) {
        try {
            if (intent.hasExtra("feature_json")) {
                Bundle extras = intent.getExtras();
                String menuJson = extras.getString("feature_json");
                if (!TextUtils.isEmpty(menuJson)) {
                    JSONObject menuJsonObject = new JSONObject(menuJson);
                    boolean isOpened = false;
                    JSONObject json2 = new JSONObject();
                    String appId = menuJsonObject.getString("app_feature_id");
                    String featureId = menuJsonObject.getString("feature_id");
                    JSONArray extrasArray = userSession.getMenuFeatures();
                    for (int i = 0; i < extrasArray.length(); i++) {
                        json2 = extrasArray.getJSONObject(i);
                        if (!appId.equalsIgnoreCase(json2.optString("app_feature_id")))
                            continue;
                        boolean isHidden = false;
                        String showInMoreValue = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("hide_in_mainmenu_v2", "");
                        if (!TextUtils.isEmpty(showInMoreValue)) {
                            JSONObject mainObj = new JSONObject(showInMoreValue);
                            if (mainObj.has("app_feature_ids")) {
                                JSONArray hiddenIdArray = mainObj.getJSONArray("app_feature_ids");
                                for (int j = 0; j < hiddenIdArray.length(); j++) {
                                    if (appId.equalsIgnoreCase(hiddenIdArray.getString(j))) {
                                        isHidden = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isHidden && !TextUtils.isEmpty(featureId)) {
                            if (getString(R.string.config_shop_more).equalsIgnoreCase(featureId))
                                json2.put("container_id", "7");
                            else if (getString(R.string.config_shop_profile).equalsIgnoreCase(featureId))
                                json2.put("container_id", "5");
                            else if (getString(R.string.config_shop_cart).equalsIgnoreCase(featureId))
                                json2.put("container_id", "2");
                            else if (getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)) {
                                json2.put("isSubcategory", false);
                                json2.put("container_id", "CONTAINER_CATEGORY");
                            } else if (getString(R.string.config_shop_home).equalsIgnoreCase(featureId))
                                json2.put("container_id", "8");
                            Intent featureIntent = new Intent(getApplicationContext(), MainActivityContainer.class);
                            featureIntent.putExtra("feature_details", json2.toString());
                            startActivity(featureIntent);
                            isOpened = true;
                            break;
                        }
                    }

                    if (!isOpened) {
                        if (menuJsonObject.has("menu_position")) {
                            // For a launch intent the history head is replaced. Example: [0] with
                            // menu_position 3 becomes [3], so Back then finishes instead of
                            // returning to tab 0. This requires a non-empty history, since
                            // remove(0) throws on an empty list.
                            if (!newIntent)
                                menuHistory.remove(0);
                            int menuPosition = menuJsonObject.getInt("menu_position");
                            selectTab(menuPosition);
                            if (!newIntent)
                                menuHistory.add(0, menuPosition);
                            menuPositionSet = true;
                            Logger.log("Menu position", String.valueOf(menuPosition));
                            String menuFeatureName = menuJsonObject.getString("feature_id");
                        }
                        if (menuJsonObject.has("feature_id")) {
                            lastFeatureId = menuJsonObject.getString("feature_id");
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, "").execute();
            e.printStackTrace();
        }
    }

    /**
     * Shows a message dialog that cannot be dismissed except by OK, unless cancel is true. In that
     * case it also gets a cancel button and can be dismissed with Back.
     */
    void showAlert(String alert, boolean cancel) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(alert);
            builder.setCancelable(false);
            // The OK and cancel actions are handled by OkClickListener and CancelClickListener,
            // each given this activity.
            builder.setPositiveButton(getString(R.string.Ok), new OkClickListener(this));

            if (cancel) {
                builder.setCancelable(true);
                builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new CancelClickListener(this));
            }
            AlertDialog alertDialog1 = builder.create();
            alertDialog1.show();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void sendMessage(int messageId, Bundle data) {
        // messenger2 is passed as the reply address so the answer is routed to MenuMessageHandler.
        sendToService(messageId, data, messenger2);
    }

    @SuppressLint("HandlerLeak")
    private class MenuMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Replies 8, 14 and 23 go to their handlers, and any other id goes to the default
            // Handler behaviour.
            switch (msg.what) {

                case 8:
                    handleUserUpdateBroadcast(msg);
                    break;
                case 14:
                    handleTabResponse(msg);
                    break;
                case 23:
                    handleUserUpdate(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Moves a tab position to the head of the history, removing any earlier occurrence so each
     * position appears once. Example: [2, 0] with 3 becomes [3, 2, 0], and then with 0 becomes [0,
     * 3, 2].
     */
    @Override
    public void onSelected(int id) {
        for (int i = 0; i < menuHistory.size(); i++) {
            if (id == menuHistory.get(i)) {
                menuHistory.remove(i);
                break;
            }
        }
        menuHistory.add(0, id);
    }

    /**
     * Routes an intent to external or in-app screens. A live streaming redirect flag opens the
     * live screen. A target_url outside the deep link host opens in a custom tab. One inside the
     * host can open a product and a collection. With no target_url, the intent data or a stored
     * referrer URL is parsed instead.
     */
    private void handleDeepLink(Intent intent) {
        try {
            // This local variable shadows the field but reads the same package-named preferences
            // file.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            if (null != intent) {
                String targetUrl = "";
                if (intent.hasExtra("target_url")) {
                    targetUrl = intent.getStringExtra("target_url");
                }

                if (intent.hasExtra("live_streaming_redirect")) {
                    boolean livestreamRedirectBoolean = intent.getBooleanExtra("live_streaming_redirect", false);
                    if (livestreamRedirectBoolean) {
                        startActivity(new Intent(this, LiveStreamingActivity.class));
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }

                if (!TextUtils.isEmpty(targetUrl) && !targetUrl.contains(getString(R.string.deep_link_host))) {
                    Uri uri = Uri.parse(targetUrl);
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(userSession.getHeaderBgColor());
                    builder.setShowTitle(true);
                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.back_arrow));
                    builder.enableUrlBarHiding();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(this, uri);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else {
                    if (!TextUtils.isEmpty(targetUrl)) {
                        final String symbol_tag = "products";
                        // Product and collection ids are extracted separately, so a URL that
                        // yields both starts both screens, the product first.
                        String product_id = shopHelper.extractPathValue(targetUrl, symbol_tag);
                        if(!TextUtils.isEmpty(product_id)){
                            Intent intent_product = new Intent(this, ProductDetailsActivity.class);
                            final ProductModel productModel = new ProductModel();
                            productModel.setProduct_id(product_id);
                            intent_product.putExtra("TAG", productModel);
                            intent_product.putExtra("ID", 0);
                            startActivity(intent_product);
                        }
                        final String collection_tag = "collections";
                        String collectionId = shopHelper.extractPathValue(targetUrl, collection_tag);
                        if(!TextUtils.isEmpty(collectionId)){
                            Intent intent_collection = new Intent(this, ProductActivity.class);
                            final CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(collectionId);
                            intent_collection.putExtra(getString(R.string.categorymodel), categoryModel);
                            String title = shopHelper.extractQueryValue(targetUrl, "title");
                            if (!TextUtils.isEmpty(title))
                                intent_collection.putExtra(getString(R.string.title), title);
                            intent_collection.putExtra("ID", categoryModel.getCategory_id());
                            startActivity(intent_collection);
                        }
                    } else {
                        Uri appLinkData = intent.getData();
                        if (appLinkData == null) {
                            // With no link data in the intent, a previously stored referrer URL is
                            // used. It is cleared below only after a product or collection screen
                            // has been started from it.
                            String previousPageString = prefs.getString(getString(R.string.deeplink_referrer_url), "");
                            Logger.log("Deeplinking", "goToDeepLinkedScreen ->  data == null -> " + "deeplink_referrer_url - " + previousPageString);
                            if (!TextUtils.isEmpty(previousPageString)) {
                                appLinkData = Uri.parse(previousPageString);
                            }
                        }

                        if (appLinkData != null) {
                            Logger.log("Deeplinking", "Deeplinking url = " + appLinkData.toString());
                            List<String> segments = appLinkData.getPathSegments();
                            String lastSegment = appLinkData.getLastPathSegment();
                            String linkPath = appLinkData.getPath();
                            String query = appLinkData.getQuery();
                            String title = appLinkData.getQueryParameter("title");
                            String product_tag = "", group_tag = "";
                            if (null != segments) {
                                for (int i = 0; i < segments.size(); i++) {
                                    // Only a first segment containing "home" is skipped. A segment
                                    // containing "products" or "collections" sets product_tag, and
                                    // any other segment overwrites group_tag. Example:
                                    // /home/collections/summer gives "collections" and "summer",
                                    // so the collection screen opens for "summer".
                                    if (i != 0 || !segments.get(i).contains("home")) {
                                        if (segments.get(i).contains("products") || segments.get(i).contains("collections")) {
                                            product_tag = segments.get(i);
                                            continue;
                                        }
                                        group_tag = segments.get(i);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(product_tag) && !TextUtils.isEmpty(group_tag)) {
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                if (product_tag.contains("products")) {
                                    Intent intent_product = new Intent(this, ProductDetailsActivity.class);
                                    final ProductModel productModel = new ProductModel();
                                    // When the link host occurs within the configured shop domain
                                    // string, the last segment is treated as a handle; otherwise
                                    // it is treated as an id. A link without a host throws here
                                    // and the error is reported.
                                    if (getString(R.string.deep_link_shop_domain).contains(appLinkData.getHost()))
                                        productModel.setProductHandle(group_tag);
                                    else
                                        productModel.setProduct_id(group_tag);
                                    intent_product.putExtra("TAG", productModel);
                                    intent_product.putExtra("ID", 0);
                                    startActivity(intent_product);
                                    // Clearing the stored referrer here keeps later intents
                                    // without link data from opening the same screen again.
                                    prefsEditor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                                } else if (product_tag.contains("collections")) {
                                    Intent intent_collection = new Intent(this, ProductActivity.class);
                                    final CategoryModel categoryModel = new CategoryModel();
                                    if (getString(R.string.deep_link_shop_domain).contains(appLinkData.getHost()))
                                        categoryModel.setHandle(group_tag);
                                    else
                                        categoryModel.setCategory_id(group_tag);
                                    intent_collection.putExtra(getString(R.string.categorymodel), categoryModel);
                                    if (!TextUtils.isEmpty(title))
                                        intent_collection.putExtra(getString(R.string.title), title);
                                    intent_collection.putExtra("ID", group_tag);
                                    startActivity(intent_collection);
                                    prefsEditor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                                }
                            } else if (!TextUtils.isEmpty(product_tag)) {
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Maps profile event names to ids 0 to 3, and any unknown name stays at -1 and does nothing. 0
     * reloads profile data and 3 opens the support sheet on ProfileFragment2, while 1 and 2 open
     * the profile dialog on ProfileFragment. There is no try block here, so a fragment of the
     * other profile class makes the cast throw to the caller.
     */
    @Override
    public void onValue(String eventname, Object value) {
        int eventId = -1;
        switch (eventname) {
            case "user_profile_page_update_address":
                eventId = 3;
                break;
            case "user_profile_page_35":
                eventId = 1;
                break;
            case "user_profile_page":
                eventId = 0;
                break;
            case "user_profile_page_update_address_35":
                eventId = 2;
                break;
        }
        switch (eventId) {
            case 0:
                ProfileFragment2 fragment2 = (ProfileFragment2) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (fragment2 != null) {
                    fragment2.requestProfileData();
                }
                break;
            case 1:
            case 2:
                ProfileFragment fragment = (ProfileFragment) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (fragment != null) {
                    fragment.showProfileDialog();
                }
                break;
            case 3:
                ProfileFragment2 fragment1 = (ProfileFragment2) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (fragment1 != null) {
                    fragment1.showSupportSheet();
                }
                break;
        }
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
    }
}
