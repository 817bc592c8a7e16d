/*
 * Entry screen of a preview app. The user types an app code or picks the sample app. The code is
 * sent with base parameters from ShopManager to a bound service, and the JSON reply configures the
 * shared client info and opens a main menu activity. Requests go out through sendMessage with
 * messenger7 as the reply channel, and ReviewMessageHandler routes each reply by its what code. A
 * successful reply and the entered code are kept in the package SharedPreferences, so a later
 * start skips the splash animation and onServiceConnected replays the cached reply and requests
 * again with the stored code. Density-dependent animation chains drive the first-launch splash and
 * the exit of the code form.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.services.RegisterDeviceTask;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.renravan.feed.UserAuthenticator;
import app.network.ConnectivityChecker;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stored preview code read in onCreate decides between two paths: the animated first-launch
 * form, or the splash and loading path that onServiceConnected continues once the service is
 * bound. The animation, dialog and editor listeners are separate classes, each constructed with
 * this activity.
 */
public class ReviewMainActivity extends BaseActivity {

    /***************  ImageViews  ***********************/
    ImageView circleImage, homeImage, cloudOneImage, cloudTwoImage, cloudThreeImage, mobileImage;
    /***************  TextViews  ***********************/
    TextView companyNameText, previewAppText, makeStoreText, goMobileText, greatNewsText, loadingText;
    private TextView emptyHdpiText;
    private TextView emptyText;
    private TextView emptyMobileText;
    private TextView emptyMobileIvText;
    private TextView emptyCircleText;
    /**************** Button **************************/
    Button reviewButton, demoAppButton;
    EditText codeEditText;
    /************** Layouts ***************************/
    LinearLayout bottomLayout;
    private LinearLayout subBottomLayout, companyNameLayout, bodyLayout, emptyLayout;
    private RelativeLayout backgroundLayout, topBackgroundLayout;
    /************* Animations *****************************************/
    ScaleAnimation scaleOutAnimation, scaleInAnimation, unusedScaleAnimation;
    Animation bounceAnimation, fadeInAnimation, cloudTwoAnimation, cloudOneAnimation, cloudThreeAnimation;
    /*************** apis related *******************************/

    private String pushToken;
    /**
     * Created lazily by whichever of submitCode, loadAppWithCode or onServiceConnected runs first,
     * then reused. It is cancelled by processAppResponse and by the failure path of
     * handleResponseMessage.
     */
    private ProgressDialog progressDialog;
    /****################### Message Handler History ############### ****/
    private Messenger messenger7;
    /********* SplashViews **************************/
    SplashViews splashViews;
    /**
     * Pixel base from which the three cloud translation animations compute their start and end
     * offsets.
     */
    float screenWidth;
    /**
     * Defaults to "1". It is replaced by theme_json.show_logo_on_splash in processAppResponse, and
     * onServiceConnected loads the logo only while it equals "1".
     */
    String showLogoOnSplash = "1";
    private ShopManager appDetailsProvider;
    private ProgressBar progressBar;
    ImageView reviewImageView;
    /**
     * Both preference pairs open the same private file named after the package, so a write through
     * either editor lands in one store. prefsEditor.clear() therefore also wipes the preview code
     * that onCreate checks.
     */
    private SharedPreferences prefs, packagePrefs;
    private SharedPreferences.Editor prefsEditor, packagePrefsEditor;

    private String unusedFlag = "1";

    @Override
    public void onBackPressed() {
        Intent unusedIntent = new Intent(Intent.ACTION_MAIN);
        unusedIntent.addCategory(Intent.CATEGORY_HOME);
        unusedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(unusedIntent);
    }

    private boolean unusedPrivateFlag = false;
    boolean unusedFlagPublic = false;
    private Map<String, String> pendingParams = new HashMap<String, String>();
    /**
     * Set only by submitCode. processAppResponse saves it as the preview code after a successful
     * reply, and the free-trial broadcasts carry it.
     */
    String enteredCode = "";
    /**
     * True when onCreate finds no stored preview code, meaning no code has been accepted yet.
     */
    boolean isFirstLaunch = false;
    /**
     * Set in onServiceConnected when the stored preview code equals "plobalsampleapp".
     */
    boolean isSampleApp = false;

    //onCreate Activity method
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_main);
        bindViews();
        // Marks the shared client info as a preview app before any reply is processed.
        AppConfig.clientBasicInfo.setIs_preview_app(true);
        reviewImageView = (ImageView) findViewById(R.id.review_main_imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBarReview);
        backgroundLayout = (RelativeLayout) findViewById(R.id.preview_main_background);
        topBackgroundLayout = (RelativeLayout) findViewById(R.id.review_top_background);
        // The handler is created here on the main thread, so service replies run on the UI thread
        // and may touch views directly.
        messenger7 = new Messenger(new ReviewMessageHandler());
        appDetailsProvider = ShopManager.getInstance();
        packagePrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        packagePrefsEditor = packagePrefs.edit();
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (prefs != null) {
            // An empty stored preview code means no code has succeeded yet, so the splash
            // animation and code form run. Otherwise only the top background is shown and the form
            // is hidden, while onServiceConnected replays the cached reply.
            String review_client_details_json = prefs.getString(getString(R.string.preview_activity_preview_code), "");
            if (TextUtils.isEmpty(review_client_details_json)) {
                isFirstLaunch = true;
                startSplashAnimations();
            } else {
                topBackgroundLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
            }
        }
        // Session registration id first; ensurePushToken replaces it with setupToolbar's result,
        // which also registers the device, when Play Services is available.
        pushToken = userSession.getRegistrationId();
        ensurePushToken();

        // onServiceConnected loads images into the Picasso targets held by this object, so it is
        // created here in onCreate.
        splashViews = new SplashViews();
        // A force-update message stored from an earlier 426 reply brings up the blocking dialog at
        // each start for as long as it stays in preferences.
        if (!TextUtils.isEmpty(prefs.getString(getString(R.string.preview_force_update), ""))) {
            showUpdateDialog(prefs.getString(getString(R.string.preview_force_update), ""));
        }
        reviewButton.setOnClickListener(new SplashButtonClickListener(this));
        // Any failure inside initServices is swallowed, so startup continues.
        initServices();
    }

    //on resume life cycle method
    @Override
    protected void onResume() {
        super.onResume();
        // Lets the Intercom client handle a push message that may have opened this screen.
        Intercom.client().handlePushMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.preview_main_color));
        }
        // The inherited toolbar is hidden while this screen is showing.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Reply to message 24. The message contents are ignored; it only schedules the delayed
     * navigation runnable after 1200 ms.
     */
    private void handleDelayMessage(Message msg) {
        postDelayedNavigation();
    }

    /**
     * Three separate fade-in instances are loaded because an Animation holds one listener, and
     * each step needs its own. Only fade1 is started here, on makeStoreText. fade2 and fade3 are
     * handed to listeners that continue the chain, ending in SplashAnimationListener. Attaching
     * listeners after startAnimation still works because the animation begins only on the next
     * draw.
     */
    final void playTextFadeSequence() {
        final Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shopify_fade_in);
        final Animation fade2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shopify_fade_in);
        makeStoreText.startAnimation(fade1);
        fade1.setAnimationListener(new ShowAnimationListener(this, fade2));
        final Animation fade3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shopify_fade_in);
        fade2.setAnimationListener(new ViewAnimationStartListener(this, fade3));
        fade3.setAnimationListener(new SplashAnimationListener(this));
    }

    /**
     * Matches densityDpi exactly. For example, 420 dpi or 640 dpi (xxxhdpi) falls through to "Not
     * perfect density". bindViews, animateLogoForDensity and startSplashAnimations compare against
     * these exact labels, case-insensitively, so renaming a label changes their layout choices.
     */
    private String getDensityName() {
        int density = getResources().getDisplayMetrics().densityDpi;

        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "XXHDPI";
            default:
                return "Not perfect density";
        }
    }

    /**
     * Only when Play Services reports SUCCESS is the token refreshed and the device registered.
     * Otherwise pushToken keeps the session value set in onCreate.
     */
    private void ensurePushToken() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            pushToken = setupToolbar();
        }
    }

    final void submitCode() {
        // close virtual keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation, so it closes even when the code is empty.
        inputMethodManager.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        // The input is trimmed, so a whitespace-only entry counts as empty and shows the "Please
        // Enter Code" toast.
        if (!TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
            enteredCode = codeEditText.getText().toString().trim();
            // The first-launch marker is written before the connectivity check, so it is stored
            // even when the device is offline.
            putPreference("is_first_launch", "is_first_launch");
            if (ConnectivityChecker.isConnected()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                // The dialog cannot be cancelled; only processAppResponse or the failure path of
                // handleResponseMessage takes it down.
                progressDialog.setMessage("Please wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                Bundle unusedBundle = new Bundle();
                // Message 1 carries the base parameters as a JSON string and the code under "ID".
                // The service's reply comes back with what 1 and goes to handleResponseMessage.
                unusedBundle.putString("app_details", appDetailsProvider.getBaseParams(getApplicationContext()).toString());
                unusedBundle.putString("ID", enteredCode);
                sendMessage(1, unusedBundle);
                onSubmitStarted();
            } else {
                showToast(getString(R.string.check_internet));
            }
        } else {
            Toast.makeText(this, "Please Enter Code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception while getting the service instance is ignored, so the screen still starts.
     */
    private void initServices() {
        try {
            CartManager.getCleverTapInstance(getApplicationContext());
        } catch (Exception ex) {
            // error occurred
        }
    }

    /**
     * If any lookup or cast throws, the rest of the bindings are skipped and the exception goes to
     * ErrorReportTask. Later code would then meet null fields.
     */
    private void bindViews() {
        try {
            circleImage = (ImageView) findViewById(R.id.preview_activity_circle_iv);
            homeImage = (ImageView) findViewById(R.id.preview_activity_home_iv);
            cloudOneImage = (ImageView) findViewById(R.id.preview_activity_cloud_one_iv);
            cloudTwoImage = (ImageView) findViewById(R.id.preview_activity_cloud_two_iv);
            cloudThreeImage = (ImageView) findViewById(R.id.preview_activity_cloud_three_iv);
            mobileImage = (ImageView) findViewById(R.id.preview_activity_mobile_iv);

            companyNameText = (TextView) findViewById(R.id.textview_companyname);
            previewAppText = (TextView) findViewById(R.id.textview_previewapp);
            demoAppButton = (Button) findViewById(R.id.button_demoapp);
            makeStoreText = (TextView) findViewById(R.id.textview_makestore);
            goMobileText = (TextView) findViewById(R.id.textview_gomobile);
            greatNewsText = (TextView) findViewById(R.id.textview_greatnews);
            loadingText = (TextView) findViewById(R.id.textview_loading);
            emptyHdpiText = (TextView) findViewById(R.id.textview_empty_hdpi);

            emptyText = (TextView) findViewById(R.id.textview_empty);
            emptyMobileText = (TextView) findViewById(R.id.textview_empty_mobile);
            emptyMobileIvText = (TextView) findViewById(R.id.textview_empty_mobile_iv);
            reviewButton = (Button) findViewById(R.id.review_main_button);
            codeEditText = (EditText) findViewById(R.id.review_main_editText);

            bottomLayout = (LinearLayout) findViewById(R.id.bottom_linearlayout);
            subBottomLayout = (LinearLayout) findViewById(R.id.subbottom_linearlayout);
            companyNameLayout = (LinearLayout) findViewById(R.id.companyname_linearlayout);
            bodyLayout = (LinearLayout) findViewById(R.id.body_linearlayout);
            emptyLayout = (LinearLayout) findViewById(R.id.empty_linearlayout);

            emptyCircleText = (TextView) findViewById(R.id.textview_empty_circle);

            // On HDPI the spacer text views are hidden and the images get fixed sizes: 260x260 px
            // for the circle and 200x220 px for home, since LayoutParams are in pixels. This runs
            // before the first layout pass, so the new sizes apply without a requestLayout.
            // Non-standard densities show the spacer layout instead.
            String density = getDensityName();
            if (density.equalsIgnoreCase("HDPI")) {
                emptyHdpiText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                circleImage.getLayoutParams().width = 260;
                circleImage.getLayoutParams().height = 260;
                homeImage.getLayoutParams().width = 200;
                homeImage.getLayoutParams().height = 220;
            } else if (density.equalsIgnoreCase("Not perfect density")) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyHdpiText.setVisibility(View.VISIBLE);
            }

            // The keyboard action on the code field and the sample-app button are wired here; the
            // main review button is wired in onCreate.
            codeEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            demoAppButton.setOnClickListener(new SampleAppClickListener(this));
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                    ReviewMainActivity.class.getSimpleName());
        }
    }

    /**
     * Does nothing without a client id. The Intercom user id and email are used together only when
     * both are present; otherwise the client id alone identifies the user.
     */
    final void registerIntercomUser() {
        // Register identified user with an email
        try {
            if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getClient_id())) {
                if (TextUtils.isEmpty(AppConfig.clientBasicInfo.getEmail()) || TextUtils.isEmpty(AppConfig.clientBasicInfo.getIntercom_user_id())) {
                    Intercom.client().registerIdentifiedUser(Registration.create().withUserId(AppConfig.clientBasicInfo.getClient_id()));
                } else {
                    Intercom.client().registerIdentifiedUser(Registration.create().withUserId(AppConfig.clientBasicInfo.getIntercom_user_id()).withEmail(AppConfig.clientBasicInfo.getEmail()));
                }
                Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                // Falls back to the session registration id, and the token is sent to Intercom
                // only when one exists. Failures are reported through ErrorReportTask.
                if (TextUtils.isEmpty(pushToken)) {
                    pushToken = userSession.getRegistrationId();
                }
                if (!TextUtils.isEmpty(pushToken)) {
                    IntercomPushClient iPushClient = new IntercomPushClient();
                    iPushClient.sendTokenToIntercom(getApplication(), pushToken);
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                    ReviewMainActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Slides the code form down and out. Only the first animation is started here, on
     * bottomLayout. The body and end animations are separate instances passed to
     * SlideOutAnimationListener and SwapAnimationListener, and AnimationEndListener finishes the
     * chain.
     */
    private void hideBottomLayout() {
        final Animation slide_down_out_start = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_out);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_out);
        final Animation slide_down_out_body = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_out);
        final Animation slide_down_out_body_end = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_out);
        bottomLayout.startAnimation(slide_down_out_start);
        slide_down_out_start.setAnimationListener(new SlideOutAnimationListener(this, slide_down_out_body));
        slide_down_out_body.setAnimationListener(new SwapAnimationListener(this, slide_down_out_body_end));
        slide_down_out_body_end.setAnimationListener(new AnimationEndListener(this));
    }

    /**
     * Moves along X from screenWidth-50 to screenWidth-100 px. With screenWidth 1080 that is 1030
     * to 980 and back. A repeat count of -1 means infinite; REVERSE makes each 2000 ms pass run
     * back the other way; fillAfter keeps the last frame.
     */
    final TranslateAnimation createShiftRightAnimation() {
        TranslateAnimation cloudTranslateAnim = (TranslateAnimation) new TranslateAnimation(screenWidth - 50, screenWidth - 100, 0.0f, 0.0f);
        cloudTranslateAnim.setDuration(2000);
        cloudTranslateAnim.setFillAfter(true);
        cloudTranslateAnim.setRepeatCount(-1);
        cloudTranslateAnim.setRepeatMode(Animation.REVERSE);
        return cloudTranslateAnim;
    }

    /**
     * Starts off-screen to the left. With screenWidth 1080 it moves from -1100 to -1060 px and
     * back every 2000 ms, without end.
     */
    final TranslateAnimation createShiftLeftAnimation() {
        TranslateAnimation backCloudTranslateAnim = (TranslateAnimation) new TranslateAnimation(-(screenWidth + 20), -(screenWidth - 20), 0.0f, 0.0f);
        backCloudTranslateAnim.setDuration(2000);
        backCloudTranslateAnim.setFillAfter(true);
        backCloudTranslateAnim.setRepeatCount(-1);
        backCloudTranslateAnim.setRepeatMode(Animation.REVERSE);
        return backCloudTranslateAnim;
    }

    /**
     * A smaller left-side sway. With screenWidth 1080 it moves from -1010 to -980 px and back
     * every 2000 ms, without end.
     */
    final TranslateAnimation createSwayAnimation() {
        TranslateAnimation backCloudTranslateAnim2 = (TranslateAnimation) new TranslateAnimation(-(screenWidth - 70), -(screenWidth - 100), 0.0f, 0.0f);
        backCloudTranslateAnim2.setDuration(2000);
        backCloudTranslateAnim2.setFillAfter(true);
        backCloudTranslateAnim2.setRepeatCount(-1);
        backCloudTranslateAnim2.setRepeatMode(Animation.REVERSE);
        return backCloudTranslateAnim2;
    }

    /**
     * Moves the circle and home images down by fixed pixel offsets per density through
     * ViewPropertyAnimator, which uses its default duration. For example, XXHDPI moves them by 170
     * and 280 px. LDPI and MDPI get no movement. After 100 ms, DensityAnimationRunnable receives
     * the same density label.
     */
    final void animateLogoForDensity() {
        Handler handler = new Handler();
        String density = getDensityName();
        int time1 = 100;

        if (density.equalsIgnoreCase("XHDPI")) {
            circleImage.animate().translationY(130);
            homeImage.animate().translationY(200);
            emptyMobileIvText.setVisibility(View.VISIBLE);
        } else if (density.equalsIgnoreCase("Not perfect density")) {
            circleImage.animate().translationY(240);
            homeImage.animate().translationY(400);
            emptyMobileIvText.setVisibility(View.VISIBLE);
        } else if (density.equalsIgnoreCase("HDPI")) {
            emptyHdpiText.setVisibility(View.VISIBLE);
            emptyMobileText.setVisibility(View.VISIBLE);
            circleImage.animate().translationY(50);
            homeImage.animate().translationY(40);
        } else if (density.equalsIgnoreCase("XXHDPI")) {
            circleImage.animate().translationY(170);
            homeImage.animate().translationY(280);
            emptyMobileIvText.setVisibility(View.VISIBLE);
        }

        handler.postDelayed(new DensityAnimationRunnable(this, density), time1);
    }

    /**
     * Builds every animation and listener of the first-launch splash up front, but starts only the
     * circle scale-up at the end. Each later step is started by the listener of the step before
     * it, so changing the order of listener wiring changes the sequence.
     */
    private void startSplashAnimations() {
        String density = getDensityName();
        if (density.equalsIgnoreCase("HDPI") && density.equalsIgnoreCase("XXHDPI")) {
            emptyCircleText.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        circleImage.setVisibility(View.VISIBLE);
        Animation circleScaleAnimation = AnimationUtils.loadAnimation(ReviewMainActivity.this, R.anim.anim_circle_scale_up);
        circleScaleAnimation.setAnimationListener(new CircleScaleUpListener(this));
        // A press effect: the out animation shrinks the view from 1.0 to 0.9 about its centre in
        // 200 ms, and the in animation grows it back. fillAfter keeps each end state.
        scaleOutAnimation = new ScaleAnimation(1.0f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOutAnimation.setDuration(200);
        scaleOutAnimation.setFillAfter(true);
        scaleOutAnimation.setAnimationListener(new ViewAnimationEndListener(this));
        scaleInAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnimation.setDuration(200);
        scaleInAnimation.setFillAfter(true);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shopify_fade_in);
        final Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shopify_fade_in);
        cloudOneAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud_one_left_in);
        cloudOneAnimation.setDuration(300);
        cloudOneAnimation.setFillAfter(true);
        scaleInAnimation.setAnimationListener(new ViewFadeInListener(this));
        cloudTwoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud_two_right_in);
        cloudTwoAnimation.setDuration(300);
        cloudTwoAnimation.setFillAfter(true);
        bounceAnimation.setAnimationListener(new ShowViewAnimationListener(this));
        fadeInAnimation.setAnimationListener(new ChainedAnimationListener(this, fade1));
        Animation slide_up_start_bottomlayout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fade_in);
        Animation slide_up_start_bottomlayout_body = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fade_in);
        Animation slide_up_start_bottomlayout_end = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fade_in);
        // Three separate bottom_fade_in instances go to SlideInAnimationListener so that each part
        // of the bottom form can run its own slide-up.
        fade1.setAnimationListener(new SlideInAnimationListener(this, slide_up_start_bottomlayout_body, slide_up_start_bottomlayout, slide_up_start_bottomlayout_end));         // for init bottom layout slide up animation
        cloudOneAnimation.setAnimationListener(new LiveStreamingSlideInListener(this));
        cloudThreeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud_three_right_in);
        cloudThreeAnimation.setDuration(300);
        cloudThreeAnimation.setFillAfter(true);
        cloudTwoAnimation.setAnimationListener(new LiveStreamingSlideOutListener(this));
        cloudThreeAnimation.setAnimationListener(new SlideInAnimationListener2(this));       // for cloud three slide in animation
        circleImage.startAnimation(circleScaleAnimation);
    }

    /**
     * Runs AppStartupTrialRunnable after 1200 ms on the handler of the calling thread; callers
     * here run on the main thread.
     */
    private void postDelayedNavigation() {
        final int Delay = 1200;
        new Handler().postDelayed(new AppStartupTrialRunnable(this), Delay);
    }

    /**
     * Message 61 is sent to the service without a bundle before navigating. Menu type "7" (any
     * case) opens MainMenuTypeSeven; empty or any other type opens MainMenuTypeThree. Both receive
     * the start feature's JSON, and finish() removes this screen so back from the menu does not
     * return here.
     */
    final void openMainMenu() {
        sendMessage(61, null);
        if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
            Intent intent = new Intent(this, MainMenuTypeSeven.class);
            intent.putExtra("feature_json", userSession.findMenuFeature(AppConfig.clientBasicInfo.getStart_feature()));
            startActivity(intent);
            overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
            finish();
        } else {
            Intent intent = new Intent(this, MainMenuTypeThree.class);
            intent.putExtra("feature_json", userSession.findMenuFeature(AppConfig.clientBasicInfo.getStart_feature()));
            startActivity(intent);
            overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
            finish();
        }
    }

    /**
     * Rereads the session registration id. When it is non-empty, a RegisterDeviceTask with the
     * device's MAC id is started. Returns the id, which may be empty.
     */
    public String setupToolbar() {
        pushToken = userSession.getRegistrationId();
        if (!TextUtils.isEmpty(pushToken)) {
            final RegisterDeviceTask registerDeviceTask = new RegisterDeviceTask(getApplicationContext(), pushToken,
                    userSession.getMacId());
            registerDeviceTask.execute();
        }
        return pushToken;
    }

    /**
     * Sends the same request as submitCode for a code supplied by the caller. Unlike submitCode,
     * the marker is written only when the device is online, and enteredCode is not changed, so a
     * success stores the preview code only if enteredCode already held one.
     */
    void loadAppWithCode(String code) {
        if (ConnectivityChecker.isConnected()) {
            putPreference("is_first_launch", "is_first_launch");
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Bundle id_bundle = new Bundle();
            id_bundle.putString("app_details", appDetailsProvider.getBaseParams(getApplicationContext()).toString());
            id_bundle.putString("ID", code);
            sendMessage(1, id_bundle);
            onSubmitStarted();
        } else {
            showToast(getString(R.string.check_internet));
        }
    }

    /**
     * REQUEST_STATUS defaults to false and RESPONSE to "" when missing. On success the reply is
     * processed, and the form slides out only if a reply is now cached, which processAppResponse
     * does for a 200 reply. On failure RESPONSE is parsed for error and status.
     */
    private void handleResponseMessage(Message msg) {
        Bundle msgBundle = msg.getData();
        boolean isSuccess = msgBundle.getBoolean("REQUEST_STATUS");
        String response = msgBundle.getString("RESPONSE", "");
        if (isSuccess) {
            try {
                processAppResponse(response);
                String review_client_details_json = prefs.getString(getResources().getString(R.string.review_client_details), "");
                if (!TextUtils.isEmpty(review_client_details_json)) {
                    hideBottomLayout();
                }
            } catch (Exception ex) {
                new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                        ReviewMainActivity.class.getSimpleName()).execute();
                showToast(getString(R.string.unexpected_error));
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        } else {
            try {
                JSONObject errorJson = new JSONObject(response);
                int error = errorJson.getInt("error");
                int unsuccess_status = errorJson.getInt("status");
                // Free-trial expiry (status 402, error 1). The whole preference file is cleared,
                // so the next start shows the first-launch form again, and a FreeTrial broadcast
                // carries the server's message, error_msg, an empty error_code and the entered
                // code.
                if (unsuccess_status == 402 && error == 1) {
                    prefsEditor.clear();
                    prefsEditor.commit();
                    AppConfig.clientBasicInfo.setIs_free_trial_expired(true);
                    String message = errorJson.getString("message");
                    String error_msg = errorJson.getString("error_msg");
                    Intent free_trial_intent = new Intent();
                    free_trial_intent.setAction("custom.intent.action.FreeTrial");
                    free_trial_intent.putExtra("message", message);
                    free_trial_intent.putExtra("error_msg", error_msg);
                    free_trial_intent.putExtra("error_code", "");
                    free_trial_intent.putExtra(getString(R.string.preview_activity_preview_code), enteredCode);
                    sendBroadcast(free_trial_intent);
                } else {
                    // The "app not found" toast appears only when nothing is cached, so an app
                    // that loaded before keeps running without a message.
                    String review_client_details_json = prefs.getString(getString(R.string.review_client_details), "");
                    if (TextUtils.isEmpty(review_client_details_json)) {
                        showToast(getString(R.string.msg_app_not_found));
                    }
                }
            } catch (Exception ex) {
                // Unparseable or incomplete error JSON ends here; the dialog is still cancelled
                // below.
                showToast(getString(R.string.base_url_failure));
                new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                        ReviewMainActivity.class.getSimpleName());
            }
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    /**
     * The dialog is not cancelable, so back or an outside tap cannot close it; the user must pick
     * update or close, and each button has its own listener.
     */
    private void showUpdateDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.msg_update))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.msg_update), new UpdateDialogListener(this))
                .setNegativeButton(getString(R.string.btn_close), new FinishDialogListener(this));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void onSubmitStarted() { /* Dummy */ }

    /**
     * Shrinks the view to half size. The pivot is horizontally centred and vertically at 1.1 times
     * the height, just below the bottom edge. For a 100 px tall view the pivot sits at y=110, so
     * the view shrinks down toward that point.
     */
    public ScaleAnimation createScaleDownAnimation(int duration) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.1f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    //sending message method of Service
    @Override
    public void sendMessage(int messageId, Bundle bundle) {
        sendToService(messageId, bundle, messenger7);
    }

    //Handling open main menu method
    private void handleOpenMenuMessage(Message msg) {
        try {
            openMainMenu();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        String review_client_details_json = prefs.getString(getString(R.string.review_client_details), "");
        if (!TextUtils.isEmpty(review_client_details_json)) {
            processAppResponse(prefs.getString(getString(R.string.review_client_details), ""));
            String splash = AppConfig.clientBasicInfo.getSplash_path();
            Picasso.with(this).load(splash).into(splashViews.splashImageTarget);
            if (showLogoOnSplash.equals("1")) {
                Picasso.with(this).load(AppConfig.clientBasicInfo.getLogo_path()).into(splashViews.logoImageTarget);
            }

            codeEditText.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
            demoAppButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            subBottomLayout.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.GONE);
            companyNameLayout.setVisibility(View.GONE);
            topBackgroundLayout.setVisibility(View.VISIBLE);

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            String code = prefs.getString(getString(R.string.preview_activity_preview_code), "");
            if (!TextUtils.isEmpty(code)) {
                if (code.equals("plobalsampleapp")) {
                    isSampleApp = true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("app_details", appDetailsProvider.getBaseParams(this).toString());
                bundle.putString("ID", code);
                sendMessage(1, bundle);
            }
        }
    }

    //Handling status message
    private void handleStatusMessage(Message msg) {
        try {
            Bundle msgBundle = msg.getData();
            boolean isSuccess = msgBundle.getBoolean("REQUEST_STATUS");
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                    ReviewMainActivity.class.getSimpleName()).execute();
        }
    }

    /*api response strategy*/
    private void processAppResponse(String response) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int error = responseJson.getInt("error");
                int success_status = responseJson.getInt("status");
                if (success_status == 200 && error == 0) {
                    AppConfig.clientBasicInfo.setIs_free_trial_expired(false);
                    // commit() writes synchronously, so the cached reply and code are on disk
                    // before the next start reads them.
                    prefsEditor.putString(getString(R.string.review_client_details), response);
                    if (!TextUtils.isEmpty(enteredCode)) {
                        prefsEditor.putString(getString(R.string.preview_activity_preview_code), enteredCode);
                    }
                    prefsEditor.commit();
                    JSONObject clientJson = responseJson.getJSONObject("app");
                    Bundle bundle = new Bundle();
                    // Message 42 goes out when customer_account is empty. Message 23 goes out when
                    // accounts are disabled and a user is logged in.
                    if (TextUtils.isEmpty(AppConfig.clientBasicInfo.getCustomer_account())) {
                        sendMessage(42, bundle);
                    } else if (AppConfig.clientBasicInfo.getCustomer_account().equals(getString(R.string.disabled)) && Utility.getInstance(getApplicationContext()).IsUserLoggedIn()) {
                        sendMessage(23, null);
                    }
                    appDetailsProvider.applyClientSettings(getApplicationContext());
                    JSONObject themeJson = clientJson.getJSONObject("theme_json");
                    if (themeJson.has("show_logo_on_splash")) {
                        showLogoOnSplash = themeJson.getString("show_logo_on_splash");
                    }

                    // A new session is requested when the context id is empty or the current time
                    // has reached the stored expiry. The stored expiry defaults to 0, so a missing
                    // value always counts as expired. The requested flag allows one request while
                    // it stays set. The work runs on a new thread, and results are delivered on
                    // the main thread.
                    if (AppConfig.LimespotConfig.enabled) {
                        final long localTimeCheckFirst = System.currentTimeMillis();
                        final long userCredentialReceivedDateFirst = preferences.getLong("LIMESPOTEXPIRE_DATE", 0);
                        boolean openLimespotSession = false;
                        if (TextUtils.isEmpty(AppConfig.LimespotConfig.contextId) ||
                                localTimeCheckFirst >= userCredentialReceivedDateFirst) {
                            openLimespotSession = true;
                        }
                        if (openLimespotSession && !AppConfig.LimespotConfig.requested) {
                            AppConfig.LimespotConfig.requested = true;
                            final UserAuthenticator authenticator = new UserAuthenticator(getApplicationContext());
                            authenticator.requestAuthentication()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.newThread())
                                    .subscribe(new LiveStreamingBroadcastObserver(this));
                        }
                    }

                    // The platform name comes from dependency_json.ecomm.platform. A missing
                    // "ecomm" object throws and ends in the failure toast.
                    if (clientJson.has("dependency_json")) {
                        JSONObject tempJson = clientJson.getJSONObject("dependency_json").getJSONObject("ecomm");
                        String shop_id = tempJson.getString("platform");
                        AppConfig.clientBasicInfo.setPlatform(shop_id);
                        appDetailsProvider.saveEcommerceData(getApplicationContext(), tempJson);
                    }
                } else {
                    // The force-update message is persisted, so onCreate shows the dialog again on
                    // later starts. A null message skips both the storing and the dialog.
                    if (success_status == 426 && error == 1) {
                        if (!responseJson.isNull("message")) {
                            String message = responseJson.getString("message");
                            prefsEditor.putString(getString(R.string.preview_force_update), message);
                            prefsEditor.commit();
                            showUpdateDialog(message);
                        }
                    } else if (success_status == 402 && error == 1) {
                        prefsEditor.clear();
                        prefsEditor.commit();
                        AppConfig.clientBasicInfo.setIs_free_trial_expired(true);
                        String message = responseJson.getString("message");
                        String error_msg = responseJson.getString("error_msg");
                        Intent free_trial_intent = new Intent();
                        free_trial_intent.setAction("custom.intent.action.FreeTrial");
                        free_trial_intent.putExtra("message", message);
                        free_trial_intent.putExtra("error_msg", error_msg);
                        free_trial_intent.putExtra("error_code", "");
                        free_trial_intent.putExtra(getString(R.string.preview_activity_preview_code), enteredCode);
                        sendBroadcast(free_trial_intent);
                    } else {
                        // error occurred from server end
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        showToast(responseJson.getString("error_msg"));
                    }
                }
            } else {
                // An empty response falls back to the cached reply. Because the cached string is
                // non-empty, the recursive call parses it and never recurses again.
                String review_client_details_json = prefs.getString(getResources().getString(R.string.review_client_details), "");
                if (!TextUtils.isEmpty(review_client_details_json)) {
                    processAppResponse(review_client_details_json);
                } else {
                    showToast(getString(R.string.base_url_failure));
                }
            }
        } catch (Exception ex) {
            showToast(getString(R.string.base_url_failure));
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                    ReviewMainActivity.class.getSimpleName());
        }
    }

    @SuppressLint("HandlerLeak")
    private class ReviewMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleResponseMessage(msg);
                    break;
                case 24:
                    handleDelayMessage(msg);
                    break;
                case 42:
                    handleStatusMessage(msg);
                    break;
                case 60:
                    handleOpenMenuMessage(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Holds the splash and logo bitmaps for the loading state. The two Target objects that
     * onServiceConnected passes to Picasso are built with this holder and the activity.
     */
    class SplashViews {

        Bitmap splashBitmap = null;
        Bitmap logoBitmap = null;
        Target splashImageTarget = new SplashImageTargetCallback(this, ReviewMainActivity.this);
        Target logoImageTarget = new BitmapTargetCallback(this, ReviewMainActivity.this);

        /**
         * Switches the screen to loading mode. The form is hidden and the progress bar is shown.
         * The splash bitmap becomes the top background only if it has already arrived. The dialog
         * is dismissed, and navigation is scheduled after 1200 ms.
         */
        public void showLoadingState() {

            topBackgroundLayout.setVisibility(View.VISIBLE);
            codeEditText.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
            demoAppButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            subBottomLayout.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.GONE);
            companyNameLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (splashBitmap != null) {
                Drawable splashBackgroundDrawable = new BitmapDrawable(splashBitmap);
                topBackgroundLayout.setBackground(splashBackgroundDrawable);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            postDelayedNavigation();
        }
    }
}
