/*
 * Base activity for the app's screens; it sets up shared state in onCreate, builds the header in
 * onStart, and registers broadcast receivers in onResume and unregisters them in onPause. The
 * header takes one of two forms, chosen by useCustomHeader. The standard form is an action-bar
 * toolbar with a back arrow and an inflated options menu. The custom form, used for
 * MainMenuTypeThree and MainMenuTypeSeven, has a logo, a title view, a drawer toggle, and cart or
 * search icons laid out by hand. Requests go out through sendToService with this activity's
 * Messenger as replyTo, and ActivityHandler handles the logout reply. Preference helpers, the cart
 * filter and the live-streaming check all read the same package-named SharedPreferences.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callback.SuccessListener;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.LocaleHelper;
import app.network.ConnectivityChecker;
import app.network.get.GetApiHandler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.vision.barcode.BarcodeCaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.LogoModel;
import privaza.android.baselib.model.ShoppingCartItem;

/**
 * Toolbar views are looked up only in onStart, so title setters called before then find null
 * fields and their exceptions are swallowed silently.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Fades a view from full to half opacity; created in onCreate and protected so subclasses can
     * reach it.
     */
    protected AlphaAnimation clickAnimation;
    protected RelativeLayout customToolbarLayout;
    protected RelativeLayout customToolbarMainLayout;
    protected AppHelper userSession;
    /**
     * Holds the AnalyticsTracker singleton, assigned in onCreate.
     */
    protected AnalyticsTracker cartManager;
    /**
     * Set only in the MainMenuTypeSeven custom-header branch of setupToolbar, and stays null on
     * other screens, like cartLayout below.
     */
    protected TextView cartCountTextView;
    protected RelativeLayout cartLayout;
    protected TextView titleView;
    protected ImageView logoView;
    public ConnectivityChecker appConfigManager;
    /**
     * Private preferences file named after the package, opened in onCreate; every preference
     * helper, openSearch and checkLiveStreaming read it, so none of them may run before onCreate.
     */
    public SharedPreferences preferences;
    /**
     * Stays null until setupToolbar runs in onStart.
     */
    protected Toolbar toolbar = null;
    /**
     * True only when this is a MainMenuTypeThree or MainMenuTypeSeven instance; it picks the
     * header style in setupToolbar, onCreateOptionsMenu and setTitle2.
     */
    private boolean useCustomHeader;
    private LogoutReceiver logoutReceiver;
    private FreeTrialReceiver freeTrialReceiver;
    /**
     * Wraps ActivityHandler and is sent as replyTo with every sendMessage call, so replies come
     * back to this activity.
     */
    private Messenger messenger;
    private Messenger replyMessenger = null;
    private ServiceConnection serviceConnection = null;

    /**
     * Applies the locale while the activity is being constructed, which is before
     * attachBaseContext and onCreate run.
     */
    public BaseActivity() {
        LocaleHelper.applyLocale(BaseActivity.this);
    }

    /**
     * Picasso loads into this Target; keeping it in a field keeps a strong reference alive for as
     * long as the activity lives.
     */
    private Target imageLoadListener = new RoundedBitmapCallback(this);

    /**
     * A non-empty url is loaded through Picasso: the square logo type is resized to applogo_size
     * on both sides and center-cropped, and any other type loads at its own size. An empty url
     * instead draws the launcher icon with rounded corners straight into logoView. Any exception
     * is reported through ErrorReportTask, not thrown.
     */
    private void loadLogo(String url, String type) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // A null type throws here, and the catch below reports it.
                if (type.equals(getString(R.string.logo_square))) {
                    RequestCreator request = Picasso.with(BaseActivity.this).load(url);
                    request.resize((int) getResources().getDimension(R.dimen.applogo_size), (int) getResources().getDimension(R.dimen.applogo_size));
                    request.centerCrop();
                    request.into(imageLoadListener);
                } else {
                    Picasso.with(BaseActivity.this).load(url).into(imageLoadListener);
                }
            } else {
                // If the launcher drawable is not a BitmapDrawable, this cast throws and the catch
                // reports it.
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
                // Only the applogo_size square from the top-left is painted, with 20 px corner
                // radii. For example, a 96 px icon with applogo_size 48 px keeps its top-left 48
                // by 48 area, and the rest of the new bitmap stays transparent.
                Bitmap imageRounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(imageRounded);
                Paint mpaint = new Paint();
                mpaint.setAntiAlias(true);
                mpaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.drawRoundRect((new RectF(0, 0, getResources().getDimension(R.dimen.applogo_size), getResources().getDimension(R.dimen.applogo_size))), 20, 20, mpaint);
                logoView.setImageBitmap(imageRounded);
            }
        } catch (Exception e) {
            new ErrorReportTask(BaseActivity.this, e, "1080", "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Re-reads the header colours on every call. The standard header gets a tinted back arrow and
     * zero margins; the custom header arranges its logo, toggle, cart or search icon and title
     * spacing. Both styles end with the same navigation click listener.
     */
    private void setupToolbar() {
        int headerBgColor = userSession.getHeaderBgColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarColor = userSession.getStatusBarColor();
            // A value of -1 leaves the status bar colour as the theme set it.
            if (statusBarColor != -1) {
                Window window = getWindow();
                window.setStatusBarColor(statusBarColor);
            }
        }
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.textview_title);
        logoView = findViewById(R.id.imageView_app_logo);
        customToolbarLayout = findViewById(R.id.linearlayout_custom_toolbar);
        // Collects the title's start margin. It is top_margin_8 when the logo is shown,
        // top_margin_32 when a drawer toggle is shown without a logo, and 0 when neither is shown.
        int topMargin = 0;
        // The standard branch and the last line use toolbar without a null check, so any subclass
        // layout needs R.id.toolbar for onStart to complete.
        if (toolbar != null) {
            toolbar.setTitleTextColor(userSession.getHeaderTextColor());
            toolbar.setBackgroundColor(headerBgColor);
            setSupportActionBar(toolbar);
        }
        if (!useCustomHeader) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back_arrow);
            // MULTIPLY keeps the arrow's shape and alpha and scales its colour channels by the
            // header icon colour.
            drawable.setColorFilter(new PorterDuffColorFilter(userSession.getHeaderIconColor(), PorterDuff.Mode.MULTIPLY));
            toolbar.setNavigationIcon(drawable);
            logoView.setVisibility(View.GONE);
            customToolbarMainLayout = findViewById(R.id.custom_toolbar_main_layout);
            // This cast requires custom_toolbar_main_layout to be a direct child of the Toolbar.
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) customToolbarMainLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        } else {
            // With no logo model, the logo visibility and the toolbar gravity stay as the layout
            // set them.
            if (AppConfig.clientBasicInfo.getHeaderThemeModel().getLogoModel() != null) {
                LogoModel logoModel = AppConfig.clientBasicInfo.getHeaderThemeModel().getLogoModel();
                if (logoModel.isShow()) {
                    String url = AppConfig.clientBasicInfo.getLogo_path();
                    // A non-empty path on the logo model takes precedence over the client's
                    // general logo path.
                    if (!TextUtils.isEmpty(logoModel.getLogo_path())) {
                        url = logoModel.getLogo_path();
                    }
                    logoView.setVisibility(View.VISIBLE);
                    loadLogo(url, logoModel.getType());
                    topMargin = (int) getResources().getDimension(R.dimen.top_margin_8);
                } else {
                    logoView.setVisibility(View.GONE);
                }
                String position = logoModel.getPosition();
                // Only the exact lowercase "center" centres the custom toolbar; any other value
                // keeps the layout's gravity.
                if (position.equals("center")) {
                    customToolbarLayout.setGravity(Gravity.CENTER);
                }
            }
            // onCreateOptionsMenu returns false for custom headers, so MainMenuTypeSeven gets its
            // cart icon and count inside the header layout instead of from a menu.
            if (MainMenuTypeSeven.class.isInstance(this)) {
                cartLayout = (RelativeLayout) findViewById(R.id.cart_custom_menu_relativeLayout);
                ImageView iconImageView = (ImageView) findViewById(R.id.cart_custom_menu_imageView);
                ImageView menuToggle = (ImageView) findViewById(R.id.imageView_navigation_view);
                menuToggle.setVisibility(View.VISIBLE);
                menuToggle.setColorFilter(userSession.getHeaderIconColor());
                menuToggle.setOnClickListener(new ActionClickListener(this));
                iconImageView.setColorFilter(userSession.getHeaderIconColor());
                cartCountTextView = (TextView) findViewById(R.id.cart_custom_menu_textView);
                cartCountTextView.setTextColor(userSession.getHeaderTextColor());
                cartLayout.setPadding(0, 0, 0, 0);
                cartLayout.setVisibility(View.VISIBLE);
                cartLayout.setOnClickListener(new ExpandClickListener(this));
                // A visible logo next to shown title text is pushed right by top_margin_35 to
                // clear the toggle; without a logo, the title itself moves by top_margin_32.
                if (logoView.getVisibility() == View.VISIBLE) {
                    if (AppConfig.clientBasicInfo.getHeaderThemeModel().isShowText()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                        layoutParams.setMargins((int) getResources().getDimension(R.dimen.top_margin_35), 0, 0, 0);
                        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.top_margin_35));
                    }
                } else {
                    topMargin += (int) getResources().getDimension(R.dimen.top_margin_32);
                }
            } else {
                // Other custom-header screens show the drawer toggle only when the menu theme
                // enables the drawer. Any exception in this lookup is swallowed so the search icon
                // below is still set up.
                if (AppConfig.clientBasicInfo.getMenuThemeModel() != null) {
                    try {
                        if (AppConfig.clientBasicInfo.getMenuThemeModel().getDrawer()) {
                            ImageView menuToggle = (ImageView) findViewById(R.id.imageView_navigation_view);
                            menuToggle.setVisibility(View.VISIBLE);
                            menuToggle.setColorFilter(userSession.getHeaderIconColor());
                            menuToggle.setOnClickListener(new ToggleClickListener(this));
                            if (logoView.getVisibility() == View.VISIBLE) {
                                if (AppConfig.clientBasicInfo.getHeaderThemeModel().isShowText()) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.top_margin_35), 0, 0, 0);
                                    layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.top_margin_35));
                                }
                            } else {
                                topMargin += (int) getResources().getDimension(R.dimen.top_margin_32);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                ImageView searchView = (ImageView) findViewById(R.id.imageView_search_view);
                searchView.setVisibility(View.VISIBLE);
                // The barcode icon replaces the search icon when the barcode_scanner preference is
                // on; either way, a tap runs openSearch.
                if (preferences.getBoolean(getString(R.string.barcode_scanner), false)) {
                    searchView.setImageResource(R.drawable.barcode_search);
                }
                searchView.setColorFilter(userSession.getHeaderIconColor());
                searchView.setOnClickListener(new RefreshClickListener(this));
            }
            // Both the absolute and the relative margins are set, so the same spacing holds in
            // left-to-right and right-to-left layouts.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(topMargin, 0, (int) getResources().getDimension(R.dimen.top_margin_26), 0);
            layoutParams.setMarginStart(topMargin);
            layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.top_margin_26));
        }
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
    }

    /**
     * Sends code 23 with no data; ActivityHandler handles the reply under the same code.
     */
    private void requestLogout() {
        sendMessage(23, null);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Preferences, the messenger and the session helper are created before anything that sends
        // messages or reads settings.
        clickAnimation = new AlphaAnimation(1.0f, 0.5f);
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        logoutReceiver = new LogoutReceiver();
        freeTrialReceiver = new FreeTrialReceiver();
        messenger = new Messenger(new ActivityHandler());
        userSession = AppHelper.getInstance(getApplicationContext());
        cartManager = AnalyticsTracker.getInstance(BaseActivity.this);
        // Decided here, before onStart calls setupToolbar and before the options menu is created.
        if (MainMenuTypeThree.class.isInstance(this) || MainMenuTypeSeven.class.isInstance(this)) {
            useCustomHeader = true;
        }
        // On screens other than splash, review and free-trial-expired, an empty app id restarts
        // the app from its launch intent and finishAffinity closes this task's activities.
        // onCreate does not return afterwards, so the remaining setup still runs.
        if (!SplashActivity.class.isInstance(this) && !ReviewMainActivity.class.isInstance(this) && !FreeTrialExpiredActivity.class.isInstance(this)) {
            if (TextUtils.isEmpty(AppConfig.clientBasicInfo.getApp_id())) {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAffinity();
            }
        }
        appConfigManager = ConnectivityChecker.getInstance(getApplicationContext());
        Handler handler = new Handler();
        // The Handler binds to the main looper because onCreate runs there; the runnable fires
        // about 20 ms later.
        handler.postDelayed(new DelayedRefreshRunnable(this), 20);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu, because the custom header draws its own icons.
        if (useCustomHeader) {
            return false;
        }
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        // The cart item uses an action view; its icon and its count text are tinted from the
        // session colours.
        View cartView = cartItem.getActionView();
        ImageView iconImageView = (ImageView) cartView.findViewById(R.id.cart_custom_menu_imageView);
        iconImageView.setColorFilter(userSession.getHeaderIconColor());
        TextView countTextView = (TextView) cartView.findViewById(R.id.cart_custom_menu_textView);
        countTextView.setTextColor(userSession.getHeaderTextColor());
        if (preferences.getBoolean(getString(R.string.barcode_scanner), false)) {
            searchItem.setIcon(R.drawable.barcode_search);
        }
        // Wrapping the icon before setTint lets the tint apply through DrawableCompat on older
        // platform versions too.
        Drawable drawable = DrawableCompat.wrap(searchItem.getIcon());
        DrawableCompat.setTint(drawable, userSession.getHeaderIconColor());
        searchItem.setIcon(drawable);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Search is handled here, but super still runs for every item and its result is returned.
        if (id == R.id.action_search) {
            openSearch();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These pair with the registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(freeTrialReceiver);
        try {
            // Facebook app-event activation is attempted only after the SDK is initialized;
            // failures are reported, not thrown.
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(getApplication());
            }
        } catch (Exception e) {
            new ErrorReportTask(BaseActivity.this, e, "1080", "", this.getClass().getSimpleName()).execute();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the grid/list switch whenever the inflated menu has one.
        MenuItem menuItem = menu.findItem(R.id.action_product_grid_list_view);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(getApplication());
            }
            // Code 53 is sent on every resume. It sits inside the try, so a failure is reported
            // and the receivers below are still registered.
            sendMessage(53, null);
        } catch (Exception e) {
            new ErrorReportTask(BaseActivity.this, e, "1080", "", this.getClass().getSimpleName()).execute();
        }
        registerAppReceiver(logoutReceiver, new IntentFilter("logout_broadcast"));
        registerAppReceiver(freeTrialReceiver, new IntentFilter("custom.intent.action.FreeTrial"));

        // The live-streaming check is skipped on the splash, review, free-trial, live-streaming,
        // checkout and login screens.
        if (!SplashActivity.class.isInstance(this) && !ReviewMainActivity.class.isInstance(this)
                && !FreeTrialExpiredActivity.class.isInstance(this) && !LiveStreamingActivity.class.isInstance(this)
                && !OnePageCheckoutActivity.class.isInstance(this) && !LoginActivity.class.isInstance(this)
                && !LoginRegisterActivity.class.isInstance(this) && !GuestLoginActivity.class.isInstance(this)) {
            checkLiveStreaming();
        }
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of these receivers.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Without the barcode option this opens a search screen: SearchProductNewActivity when the
     * stored layout id equals "search_v1.1" ignoring case, otherwise SearchProductActivity. With
     * the barcode option it opens the camera capture screen when the stored camera flag allows it,
     * and search otherwise.
     */
    private void openSearch() {
        boolean hasBarcode = preferences.getBoolean(getString(R.string.barcode_scanner), false);

        String activity_layout = preferences.getString(getString(R.string.integrations) + getString(R.string.search) + "layout_id", "");

        if (hasBarcode) {
            int permissionCheck = PermissionChecker.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA);

            // Keep the stored camera permission flag in line with the current grant state
            if (preferences.contains(getString(R.string.has_camera_permission))) {
                // The flag is corrected only when the key already exists: a stored false with the
                // permission now granted becomes true, and a stored true with the permission
                // denied becomes false. When the key was never stored, the default true below
                // opens the capture screen.
                if (!preferences.getBoolean(getString(R.string.has_camera_permission), true) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    putPreferenceBoolean(getString(R.string.has_camera_permission), true);
                } else if (preferences.getBoolean(getString(R.string.has_camera_permission), true) && permissionCheck == PackageManager.PERMISSION_DENIED) {
                    putPreferenceBoolean(getString(R.string.has_camera_permission), false);
                }
            }
            if (preferences.getBoolean(getString(R.string.has_camera_permission), true)) {
                Intent intent = new Intent(BaseActivity.this, BarcodeCaptureActivity.class);
                // The capture screen receives AutoFocus=true and UseFlash=false.
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(activity_layout) && activity_layout.equalsIgnoreCase("search_v1.1")) {
                    Intent searchIntent = new Intent(BaseActivity.this, SearchProductNewActivity.class);
                    startActivity(searchIntent);
                } else {
                    Intent searchIntent = new Intent(BaseActivity.this, SearchProductActivity.class);
                    startActivity(searchIntent);
                }
                // The slide transition is applied only when a search screen opens, not for barcode
                // capture.
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }

        } else {
            if (!TextUtils.isEmpty(activity_layout) && activity_layout.equalsIgnoreCase("search_v1.1")) {
                Intent searchIntent = new Intent(BaseActivity.this, SearchProductNewActivity.class);
                startActivity(searchIntent);
            } else {
                Intent searchIntent = new Intent(BaseActivity.this, SearchProductActivity.class);
                startActivity(searchIntent);
            }
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not once. It sets margins and listeners to fixed values, so
        // repeated runs end in the same header.
        setupToolbar();
    }

    /**
     * The standard header puts the title on the toolbar and hides the custom layout. The custom
     * header clears the toolbar title and shows titleView only when the theme shows text and the
     * title is non-empty. Exceptions, such as null views before onStart, are swallowed.
     */
    public void setTitle2(String title) {
        try {
            if (!useCustomHeader) {
                toolbar.setTitle(title);
                customToolbarLayout.setVisibility(View.GONE);
            } else {
                toolbar.setTitle("");
                customToolbarLayout.setVisibility(View.VISIBLE);
                if (AppConfig.clientBasicInfo.getHeaderThemeModel().isShowText()) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setTextColor(userSession.getHeaderTextColor());
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }
    }

    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onLoadingChanged(boolean isLoading) {
    }

    protected void onRefreshChanged(boolean isRefresh) {
    }

    /**
     * Called by checkLiveStreaming when the livestreaming preference is off.
     */
    protected void onStreamingDisabled() {

    }

    /**
     * Passes this activity's messenger as replyTo, so replies reach ActivityHandler.
     */
    public void sendMessage(int i, Bundle bundle) {
        sendToService(i, bundle, messenger);
    }

    /**
     * A missing REQUEST_STATUS reads as false and shows nothing; Message.getData returns an empty
     * Bundle when none was set, so a reply without data is handled the same way.
     */
    private void handleLogoutMessage(Message message) {
        try {
            Bundle data = message.getData();
            boolean statusLogout = data.getBoolean("REQUEST_STATUS");
            if (statusLogout) {
                Toast.makeText(this, "Log Out successful", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            new ErrorReportTask(BaseActivity.this, e, "1080", "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Uses the custom title view whatever useCustomHeader says; exceptions are swallowed like in
     * setTitle2.
     */
    public void setHtmlTitle(Spanned spanned) {
        try {
            setTitle(spanned); // the screen's own title too, not the app's name
            toolbar.setTitle("");
            customToolbarLayout.setVisibility(View.VISIBLE);
            titleView.setText(spanned);
            titleView.setTextColor(userSession.getHeaderTextColor());
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a new Message carrying the code, the bundle (which may be null) and the reply
     * messenger, then hands it to the ShopManager singleton with this activity as context.
     */
    public void sendToService(int i, Bundle bundle, Messenger messenger) {
        Message obtain;
        obtain = new Message();
        obtain.what = i;
        obtain.setData(bundle);
        obtain.replyTo = messenger;
        ShopManager.getInstance().sendMessage(this, obtain);
    }

    /**
     * Returns a new list holding only the items whose product type is null, in their original
     * order.
     */
    public ArrayList<ShoppingCartItem> getCartItems() {
        ArrayList<ShoppingCartItem> cartItems = CartManager.getInstance(getApplicationContext()).getCartItems();
        ArrayList<ShoppingCartItem> cartItems1 = new ArrayList<ShoppingCartItem>();
        // For example, items with types null, "x" and null give a list of the first and the third.
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getProduct().getProduct_type() == null) {
                cartItems1.add(cartItems.get(i));
            }
        }
        return cartItems1;
    }

    public void showToast(String str1) {
        Toast.makeText(this, str1, Toast.LENGTH_SHORT).show();
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    public boolean isEmpty(EditText edittext) {
        return edittext.getText().toString().trim().length() == 0;
    }

    /**
     * A null or empty key is ignored. commit writes to disk synchronously on the calling thread.
     */
    public void putPreference(String Key, String value) {
        if (TextUtils.isEmpty(Key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Key, value);
        editor.commit();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public void putPreferenceBoolean(String Key, boolean value) {
        if (TextUtils.isEmpty(Key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Key, value);
        editor.apply();
    }

    public boolean getPreferenceBoolean(String Key, boolean defaultValue) {
        return preferences.getBoolean(Key, defaultValue);
    }

    /**
     * Runs only while the livestreaming preference is true. It reads only the first entry of the
     * stored "hooks" array and fetches its link on an io thread when the entry's "call" is true;
     * the result is delivered on the main thread to LiveStreamingConfigObserver, which also gets
     * the parsed extras. Missing or malformed details, or a hook without "call" or "link", throw,
     * and the empty catch ends the check silently.
     */
    protected  void checkLiveStreaming(){
        if (preferences.getBoolean("livestreaming", false)) {
            try {
                final JSONObject extras = new JSONObject(preferences.getString("livestreamingextra_details", ""));
                if (!extras.isNull("hooks")) {
                    JSONArray array = extras.getJSONArray("hooks");
                    if (array != null && array.length() > 0) {
                        JSONObject hoojObject = array.getJSONObject(0);
                        if(hoojObject.getBoolean("call")) {
                            new GetApiHandler(getApplicationContext(), hoojObject.getString("link")).fetchResponse().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LiveStreamingConfigObserver(BaseActivity.this, extras));
                        }
                    }
                }
            } catch (Exception e) {}
        } else {
            // With the flag off, the key built from "livestreaming" plus the integrations string
            // is removed synchronously before subclasses are told through onStreamingDisabled.
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("livestreaming" + getString(R.string.integrations));
            editor.commit();
            onStreamingDisabled();
        }
    }

    /**
     * The message is parsed as HTML. The dialog cannot be dismissed by back or outside taps unless
     * cancelable is true, which also adds a cancel button; the OK button wraps listenerLoc.
     */
    protected void showAlert(String msg, boolean cancelable, SuccessListener listenerLoc) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(Html.fromHtml(msg));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.Ok), new DialogConfirmListener(this, listenerLoc));
        if (cancelable){
            alertDialog.setCancelable(true);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissDialogClickListener(this));
        }
        alertDialog.create().show();
    }

    /**
     * On any screen except the free-trial-expired screen itself, this copies the message, error
     * id, error code and preview code extras into a FreeTrialExpiredActivity launch. finish is
     * called first, so this screen closes while the expiry screen starts.
     */
    public class FreeTrialReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !FreeTrialExpiredActivity.class.isInstance(BaseActivity.this)) {
                String message = intent.getStringExtra(getString(R.string.message));
                String messageId = intent.getStringExtra(getString(R.string.id_error_msg));
                String errorCode = intent.getStringExtra(getString(R.string.error_code));
                String previewCode = intent.getStringExtra(getString(R.string.preview_activity_preview_code));
                Intent redirectIntent = new Intent(BaseActivity.this, FreeTrialExpiredActivity.class);
                redirectIntent.putExtra(getString(R.string.message), message);
                redirectIntent.putExtra(getString(R.string.id_error_msg), messageId);
                redirectIntent.putExtra(getString(R.string.error_code), errorCode);
                redirectIntent.putExtra(getString(R.string.preview_activity_preview_code), previewCode);
                finish();
                startActivityForResult(redirectIntent, 101);
                overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so it runs on the main looper. It handles only code
     * 23; any other code falls through to Handler's default handling.
     */
    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 23:
                    handleLogoutMessage(message);
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }

    /**
     * Requests a logout only when the user is logged in and a customer object exists; the toast
     * comes later, from the reply.
     */
    public class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean logStatus = Utility.getInstance(BaseActivity.this.getApplicationContext()).IsUserLoggedIn();
                if (logStatus) {
                    if (SDKUtility.getCustomer() != null) {
                        requestLogout();
                    }
                }
            } catch (Exception ex) {
                new ErrorReportTask(BaseActivity.this, ex, "1080", "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Static, so it holds the activity only through this field. It opens the search or barcode
     * flow from the custom header's search icon.
     */
    static class RefreshClickListener implements View.OnClickListener {

        final BaseActivity fragment;

        RefreshClickListener(BaseActivity fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.openSearch();
        }
    }
}
