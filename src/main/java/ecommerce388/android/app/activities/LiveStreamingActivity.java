package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;
import app.mapping.AppContextHolder;
import app.net.request.ProductByIdFetcher;
import app.net.store.client.callback.ApiCallback;
import app.network.get.GetApiHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/**
 * Live stream of a shop event: the video, a countdown before it starts and a pager
 * of the event's products that can be bought while watching.
 */
public class LiveStreamingActivity extends BaseActivity {

    String TAG = "LivePg-";
    ViewPager2 productPager;
    ProductAdapter productAdapter;
    ArrayList<ProductModel> products = new ArrayList<>();
    ProductModel product;
    SimpleExoPlayer player;
    MediaSource mediaSource;
    PlayerView playerView;
    View errorScreen;
    View errorScreenView;
    ProgressBar playerProgressBar;
    ProgressBar mainProgressBar;
    TextView messageText;
    TextView titleText;
    TextView liveText;
    TextView streamEndedText;
    View liveIndicator;
    View timerLayout;
    View viewersLayout;
    View streamingLayout;
    ImageView closeButton;
    FloatingActionButton showProductButton;
    TextView countdownDayOne, countdownDayTwo, countdownHourOne, countdownHourTwo;
    TextView countdownMinOne, countdownMinTwo, countdownSecOne, countdownSecTwo;
    ProgressDialog progressDialog;
    CompositeDisposable disposables;
    boolean isStreamLive = false;
    boolean isStreamOver = false;
    boolean arrangementLoaded = false;
    long streamStartTime;
    String eventId = "";
    String eventName = "";
    private CountDownTimer countDownTimer;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        CrashLogger.log(TAG + "onCreate");
        messenger = new Messenger(new MessageHandler());
        disposables = new CompositeDisposable();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        productPager = (ViewPager2) findViewById(R.id.live_streaming_product_pager);
        playerView = (PlayerView) findViewById(R.id.live_streaming_player_view);
        streamingLayout = findViewById(R.id.live_streaming_layout);
        errorScreen = findViewById(R.id.live_streaming_message_layout);
        errorScreenView = findViewById(R.id.error_screen_view);
        playerProgressBar = (ProgressBar) findViewById(R.id.live_streaming_player_progressBar);
        mainProgressBar = (ProgressBar) findViewById(R.id.live_streaming_progressBar);
        messageText = (TextView) findViewById(R.id.live_streaming_message);
        titleText = (TextView) findViewById(R.id.live_streaming_title);
        liveText = (TextView) findViewById(R.id.live_streaming_live_text);
        streamEndedText = (TextView) findViewById(R.id.live_streaming_ended_text);
        liveIndicator = findViewById(R.id.live_streaming_live_indicator);
        timerLayout = findViewById(R.id.live_streaming_timer_layout);
        viewersLayout = findViewById(R.id.live_streaming_viewers_layout);
        closeButton = (ImageView) findViewById(R.id.live_streaming_close);
        showProductButton = (FloatingActionButton) findViewById(R.id.live_streaming_show_products);
        countdownDayOne = (TextView) findViewById(R.id.countdown_day_one);
        countdownDayTwo = (TextView) findViewById(R.id.countdown_day_two);
        countdownHourOne = (TextView) findViewById(R.id.countdown_hour_one);
        countdownHourTwo = (TextView) findViewById(R.id.countdown_hour_two);
        countdownMinOne = (TextView) findViewById(R.id.countdown_min_one);
        countdownMinTwo = (TextView) findViewById(R.id.countdown_min_two);
        countdownSecOne = (TextView) findViewById(R.id.countdown_sec_one);
        countdownSecTwo = (TextView) findViewById(R.id.countdown_sec_two);
        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.top_margin_10);
        int pagePadding = getResources().getDimensionPixelOffset(R.dimen.top_margin_35);
        productPager.setOffscreenPageLimit(3);
        productPager.setPageTransformer(new CarouselPageTransformer(this, pageMargin, pagePadding));
        productPager.registerOnPageChangeCallback(new LiveStreamingPageListener(this));
        showProductButton.setOnClickListener(new LiveStreamingClickListener(this));
        closeButton.setOnClickListener(new LiveStreamingBackListener(this));
        findViewById(R.id.error_screen_retry_btn).setOnClickListener(new LiveStreamingClickListener2(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setHtmlTitle(Html.fromHtml(getString(R.string.live_streaming)));
        checkStreamStatus();
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && isStreamLive) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        if (isStreamLive) {
            trackEvent("Live Streaming Stop");
        }
        if (player != null) {
            player.release();
        }
        disposables.dispose();
        super.onDestroy();
    }

    final void checkStreamStatus() {
        if (!appConfigManager.isConnected()) {
            errorScreenView.setVisibility(View.VISIBLE);
            showMessage(getString(R.string.internet_unavailble));
            return;
        }
        try {
            JSONObject extras = new JSONObject(preferences.getString("livestreamingextra_details", ""));
            JSONArray hooks = extras.getJSONArray("hooks");
            JSONObject hook = hooks.getJSONObject(0);
            mainProgressBar.setVisibility(View.VISIBLE);
            errorScreenView.setVisibility(View.GONE);
            new GetApiHandler(getApplicationContext(), hook.getString("link")).fetchResponse()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LiveStreamingStatusObserver(this));
        } catch (Exception e) {
            mainProgressBar.setVisibility(View.GONE);
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", LiveStreamingActivity.class.getSimpleName()).execute();
        }
    }

    final void fetchProduct(final String productId) {
        disposables.add(Observable.create(new ProductSource(productId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveStreamingProductsSubscriber(this)));
    }

    final void onProductsLoaded() {
        showProductButton.setVisibility(View.GONE);
        if (products.size() > 0) {
            productAdapter.setSelectedProduct(products.get(productPager.getCurrentItem()));
        }
        try {
            JSONArray hooks = new JSONObject(preferences.getString("livestreamingextra_details", "")).getJSONArray("hooks");
            if (hooks.length() > 1 && hooks.getJSONObject(1).getBoolean("call")) {
                new GetApiHandler(getApplicationContext(), hooks.getJSONObject(1).getString("link")).fetchResponse()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new LiveStreamingSubscriber(this));
            }
        } catch (Exception e) {
            CrashLogger.log(TAG + "no inventory hook");
        }
    }

    /**
     * Inventory reply: {"variants":[{"id":..,"inventory_quantity":..}]}
     */
    final void applyVariantInventory(String response) {
        try {
            JSONArray variants = new JSONObject(response).getJSONArray("variants");
            for (int i = 0; i < variants.length(); i++) {
                JSONObject inventory = variants.getJSONObject(i);
                String variantId = inventory.getString("id");
                for (ProductModel item : products) {
                    if (item.getVariantList() == null) continue;
                    for (Variant variant : item.getVariantList()) {
                        if (variantId.equals(variant.getVariants_Id())) {
                            variant.setQuantity(inventory.getInt("inventory_quantity"));
                        }
                    }
                }
            }
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", LiveStreamingActivity.class.getSimpleName()).execute();
        }
    }

    final void setupPlayer(String videoUrl) {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
            player.addListener(new LiveStreamingPlayerListener(this));
            playerView.setPlayer(player);
        }
        mediaSource = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory(getString(R.string.app_name)))
                .createMediaSource(Uri.parse(videoUrl));
        playerProgressBar.setVisibility(View.VISIBLE);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    final void startCountdown(String startTime) {
        stopCountdown();
        long now = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        long remaining = Long.parseLong(startTime) * 1000L - now;
        if (remaining > 0) {
            countDownTimer = new LiveStreamingCountdownTimer(this, remaining, 1000);
            countDownTimer.start();
        }
    }

    final void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    final void showMessage(String message) {
        showToast(message);
    }

    final void trackEvent(String event) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            properties.put("Event ID", eventId);
            properties.put("Event Name", eventName);
            if (streamStartTime > 0) {
                long now = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L;
                properties.put("Duration", now - streamStartTime);
            }
            if (product != null) {
                properties.put("Product ID", product.getProduct_id());
                properties.put("Product Name", product.getTitle());
            }
            userSession.trackEvent(event, properties);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", LiveStreamingActivity.class.getSimpleName()).execute();
        }
    }

    final int findVariantIndex(ProductModel item, String variantId) {
        ArrayList<Variant> variants = item.getVariantList();
        if (variants != null && !TextUtils.isEmpty(variantId)) {
            for (int i = 0; i < variants.size(); i++) {
                if (variantId.equals(variants.get(i).getVariants_Id())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private float selectedPrice() {
        if (product != null && product.getVariantList() != null && product.getVariantList().size() > 0) {
            return product.getVariantList().get(findVariantIndex(product, product.selectedVariantId)).getPrice();
        }
        return 0;
    }

    private void handleCartValidation(Message msg) {
        Bundle bundle = msg.getData();
        if (!bundle.getBoolean("REQUEST_STATUS") || !"true".equalsIgnoreCase(bundle.getString(getString(R.string.cartValid)))) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (bundle.containsKey(getString(R.string.message))) {
                new AlertDialog.Builder(this)
                        .setMessage(bundle.getString(getString(R.string.message)))
                        .setPositiveButton(getString(R.string.Ok), new LiveStreamingDismissListener(this))
                        .show();
            }
            return;
        }
        Bundle request = new Bundle();
        request.putString("ID", getString(R.string.get_view_type));
        request.putBoolean(getString(R.string.tag_is_from_buy_now), true);
        sendMessage(16, request);
    }

    private void handleViewType(Message msg) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Bundle bundle = msg.getData();
        if (!bundle.getBoolean("REQUEST_STATUS") || !getString(R.string.get_view_type).equalsIgnoreCase(bundle.getString("ID"))) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.internet_unavailble))
                    .setPositiveButton(getString(R.string.retry), new LiveStreamingViewTypeListener(this))
                    .setNegativeButton(getString(R.string.cancel_btn), new LiveStreamingCloseListener(this))
                    .show();
            return;
        }
        Intent intent;
        String tag = bundle.getString("TAG", "");
        if (!bundle.getBoolean(getString(R.string.get_view_type))) {
            Bundle request = new Bundle();
            request.putSerializable("TAG", getString(R.string.webview));
            sendMessage(43, request);
            return;
        }
        if (tag.equalsIgnoreCase(getString(R.string.required)) || tag.equalsIgnoreCase(getString(R.string.optional))) {
            if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                intent = new Intent(this, OnePageCheckoutActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login", tag.equalsIgnoreCase(getString(R.string.optional)));
                intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_buy_now));
            }
        } else {
            intent = new Intent(this, GuestLoginActivity.class);
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra("is_guest_login", true);
        }
        intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
        intent.putExtra("payment_amount", selectedPrice());
        startActivity(intent);
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

    private void handleWebCheckout(Message msg) {
        Bundle bundle = msg.getData();
        if (!bundle.getBoolean("REQUEST_STATUS")) {
            showMessage(bundle.getString(getString(R.string.message), getString(R.string.internet_unavailble)));
            return;
        }
        try {
            PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
            paymentOptionsModel.setName("Other");
            paymentOptionsModel.setId("other");
            JSONObject feature = new JSONObject();
            feature.put("feature_name", getString(R.string.title_checkout));
            feature.put("container_id", "1");
            Intent intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", feature.toString());
            intent.putExtra("payment_amount", selectedPrice());
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_payment_model), paymentOptionsModel);
            intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
            startActivity(intent);
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", LiveStreamingActivity.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    handleCartValidation(msg);
                    break;
                case 16:
                    handleViewType(msg);
                    break;
                case 43:
                    handleWebCheckout(msg);
                    break;
            }
        }
    }

    /**
     * Loads one product of the event from the store and emits it as a one-item list.
     */
    private class ProductSource implements ObservableOnSubscribe<ArrayList<ProductModel>> {
        private final String productId;

        ProductSource(String productId) {
            this.productId = productId;
        }

        @Override
        public void subscribe(final ObservableEmitter<ArrayList<ProductModel>> emitter) {
            new ProductByIdFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), getApplicationContext())
                    .fetchProduct(productId, new ApiCallback<ProductModel>() {
                        @Override
                        public void onResponse(ProductModel response) {
                            ArrayList<ProductModel> list = new ArrayList<>();
                            list.add(response);
                            emitter.onNext(list);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Throwable error) {
                            emitter.onError(error != null ? error : new Exception("product " + productId));
                        }
                    });
        }
    }

    /**
     * Touch listener that reports a downward swipe.
     */
    class SwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        SwipeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 != null && e2 != null && e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 100
                            && Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
                        onSwipeDown();
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        public void onSwipeDown() {
        }
    }

    /**
     * Pager adapter of the event's products.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        final LiveStreamingActivity activity = LiveStreamingActivity.this;
        private final Picasso imageLoader;
        private ProductModel selectedProduct;

        ProductAdapter(ArrayList<ProductModel> loaded) {
            imageLoader = Picasso.with(activity);
            if (loaded.size() > 0) {
                selectedProduct = loaded.get(0);
            }
        }

        final void setSelectedProduct(ProductModel selected) {
            selectedProduct = selected;
            activity.product = selected;
        }

        @Override
        public int getItemCount() {
            return activity.products.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_streaming_product_item, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductModel item = activity.products.get(position);
            if (item.selected_option_list == null && item.getOptionList() != null) {
                item.selected_option_list = new String[item.getOptionList().size()];
                for (int i = 0; i < item.selected_option_list.length; i++) {
                    item.selected_option_list[i] = item.getOptionList().get(i).getValues().contains(activity.getString(R.string.default_title_value)) ? activity.getString(R.string.default_title_value) : "";
                }
            }
            holder.titleView.setText(item.getTitle());
            holder.itemView.setAlpha(item == selectedProduct ? 1f : 0.8f);
            bindOptionViews(item, holder.imageView, holder.titleView, holder.optionsLayout, true, holder.priceView, holder.discountView);
            findSelectedVariantIndex(item);
            updateVariantImage(item, holder.imageView);
            bindVariantPrice(item, holder.titleView, holder.priceView, holder.discountView);
            holder.buyButton.setText(!item.isOutOfStock() ? activity.getString(R.string.buy_now) : activity.getString(R.string.live_streaming_notify_me));
            holder.buyButton.setOnClickListener(new LiveStreamBuyClickListener(this, position, holder, item));
            holder.itemView.setOnTouchListener(new LiveStreamSlideDownAction(this, activity));
        }

        /**
         * Index of the first option left unselected, or -1 when all are selected
         * (the matching variant is then the product's selected variant).
         */
        final int findSelectedVariantIndex(ProductModel item) {
            if (item.getOptionList() == null || item.getOptionList().size() == 0 || item.selected_option_list == null) {
                if (item.getVariantList() != null && item.getVariantList().size() > 0) {
                    item.selectedVariantId = item.getVariantList().get(0).getVariants_Id();
                }
                return -1;
            }
            for (int i = 0; i < item.selected_option_list.length; i++) {
                if (TextUtils.isEmpty(item.selected_option_list[i])) {
                    return i;
                }
            }
            for (Variant variant : item.getVariantList()) {
                ArrayList<ProductOptions> options = variant.getOptionList();
                boolean matches = options != null && options.size() >= item.selected_option_list.length;
                for (int i = 0; matches && i < item.selected_option_list.length; i++) {
                    matches = item.selected_option_list[i].equals(options.get(i).getName());
                }
                if (matches) {
                    item.selectedVariantId = variant.getVariants_Id();
                    return -1;
                }
            }
            return 0;
        }

        final void bindOptionViews(ProductModel item, ImageView imageView, TextView titleView, LinearLayout optionsLayout,
                                   boolean firstBind, TextView priceView, TextView discountView) {
            optionsLayout.removeAllViews();
            ArrayList<ProductOptions> options = item.getOptionList();
            if (options == null || item.selected_option_list == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < options.size(); i++) {
                ProductOptions option = options.get(i);
                if (option.getValues() == null || option.getValues().size() == 0
                        || activity.getString(R.string.default_title_value).equalsIgnoreCase(option.getValues().get(0))) {
                    continue;
                }
                View container = inflater.inflate(R.layout.product_options_container, null);
                ((TextView) container.findViewById(R.id.action_product_details_option_1_TextView))
                        .setText(activity.getString(R.string.select_varient) + " " + option.getName());
                FlowLayout valuesLayout = (FlowLayout) container.findViewById(R.id.action_product_details_option_1_FlowLayout);
                for (String value : option.getValues()) {
                    View valueView = inflater.inflate(R.layout.product_options_layout, null);
                    ((TextView) valueView.findViewById(R.id.product_options_textView)).setText(Html.fromHtml(value));
                    if (value.equals(item.selected_option_list[i])) {
                        valueView.setBackground(activity.getResources().getDrawable(R.drawable.selected_rectangle_border));
                    }
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.top_margin_10);
                    params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.top_margin_5);
                    valueView.setLayoutParams(params);
                    valueView.setTag(value);
                    valueView.setOnClickListener(new ProductOptionClickListener(this, i, item, imageView, titleView, optionsLayout, priceView, discountView));
                    valuesLayout.addView(valueView);
                }
                optionsLayout.addView(container);
            }
        }

        final void updateVariantImage(ProductModel item, ImageView imageView) {
            String url = null;
            if (!TextUtils.isEmpty(item.selectedVariantId) && item.getVariantList() != null) {
                Variant variant = item.getVariantList().get(activity.findVariantIndex(item, item.selectedVariantId));
                if (variant.getImageInfoArrayList() != null && variant.getImageInfoArrayList().size() > 0) {
                    url = variant.getImageInfoArrayList().get(0).getSrc();
                }
            }
            if (TextUtils.isEmpty(url)) {
                ImageInfo imageInfo = item.getImageInfo();
                if (imageInfo == null && item.getImageInfoList() != null && item.getImageInfoList().size() > 0) {
                    imageInfo = item.getImageInfoList().get(0);
                }
                if (imageInfo != null) {
                    url = imageInfo.getSrc();
                }
            }
            if (TextUtils.isEmpty(url)) {
                new LiveStreamImageFallbackCallback(this, imageView).onError();
                return;
            }
            imageLoader.load(url).into(imageView, new LiveStreamImageCallback(this, imageView));
        }

        final void bindVariantPrice(ProductModel item, TextView titleView, TextView priceView, TextView discountView) {
            if (item.getVariantList() == null || item.getVariantList().size() == 0) {
                priceView.setText("");
                discountView.setVisibility(View.GONE);
                return;
            }
            Variant variant = item.getVariantList().get(activity.findVariantIndex(item, item.selectedVariantId));
            priceView.setText(activity.userSession.formatPrice(String.valueOf(variant.getPrice())));
            if (variant.getOriginal_price() > variant.getPrice()) {
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(activity.userSession.formatPrice(String.valueOf(variant.getOriginal_price())));
            } else {
                discountView.setVisibility(View.GONE);
            }
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView priceView;
            TextView discountView;
            LinearLayout optionsLayout;
            TextView buyButton;

            ProductViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.live_streaming_product_image);
                titleView = (TextView) itemView.findViewById(R.id.live_streaming_product_title);
                priceView = (TextView) itemView.findViewById(R.id.live_streaming_product_price);
                discountView = (TextView) itemView.findViewById(R.id.live_streaming_product_compare_price);
                optionsLayout = (LinearLayout) itemView.findViewById(R.id.live_streaming_product_options);
                buyButton = (TextView) itemView.findViewById(R.id.live_streaming_buy_button);
            }
        }
    }
}
