/*
 * Shows a vertical list of approved customer-uploaded images, each with uploader name, like count,
 * like button and relative upload time, followed by one footer row. Loaded items and the page
 * cursor live in the shared AppConfig.customerImages and AppConfig.customerImagesPage, so a
 * recreated view can show cached items and scroll to the position from its arguments.
 * loadCustomerImages asks for 15 items per page and hands the reply to
 * CustomerImagesResponseListener; parseCustomerImage builds one model from image JSON and
 * getTimeAgo formats upload times. Like taps go out through sendLikeStatus, and without network an
 * error view with a retry button replaces the list.
 */
package ecommerce388.android.app.checkout2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import shop.android.api.network.requests.ApiRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.drawables.ImageResizer;
import app.network.ConnectivityChecker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import privaza.android.baselib.model.CustomerImageModel;

public class CustomerImagesFragment extends BasePreferenceFragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageGalleryAdapter adapter;
    private Picasso imageLoader;
    FragmentActivity activity3;
    private View footerView;
    ProgressBar progressBar, footerProgressBar;
    private ProgressDialog progressDialog = null;
    TextView footerEndsText;
    RelativeLayout errorView;
    private TextView errorTitle, errorDescription;
    private Button retryButton;
    /**
     * Adapter position to scroll to when images are already cached; taken from the "position"
     * argument, otherwise 0.
     */
    private int position = 0;
    /**
     * Raised just before a page request is sent.
     */
    boolean loading = false;


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        // A reload is posted to the UI thread only for request code 201 whose result carries a
        // login extra equal to 10; a null intent is ignored.
        if (requestCode == 201) {
            if (data != null) {
                int result = data.getIntExtra("login", 0);
                if (result == 10) {
                    activity3.runOnUiThread(new LoginReloadRunnable(this));
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds the list, footer and error views on each view creation, then shows cached images,
     * starts the first page fetch, or shows the offline error.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_images, container, false);

        Bundle bundle = getArguments();
        // Requires an arguments bundle; without a position key the field keeps its current value.
        if (bundle.containsKey("position")) {
            position = bundle.getInt("position");
        }

        recyclerView = rootView.findViewById(R.id.recyclerView_images);
        activity3 = getActivity();
        imageLoader = Picasso.with(activity3);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        progressBar = rootView.findViewById(R.id.product_grid_item_image_progressBar);
        try {
            // The footer is inflated with the list as parent but not attached, because the adapter
            // shows it as its own last row.
            footerView = ((LayoutInflater) activity3.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_page_footer, recyclerView, false);
            footerProgressBar = footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
            footerEndsText=footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.addOnScrollListener(new EndlessScrollListener(this));

        if (adapter == null) {
            adapter = new ImageGalleryAdapter(footerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
        // With images already cached, the list jumps to the stored position and replaces the
        // spinner; position starts at 0, so this runs unless a negative position was passed.
        if (position >= 0) {
            if (AppConfig.customerImages.size() > 0) {
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(position);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        errorView = rootView.findViewById(R.id.error_screen_view);
        errorTitle = rootView.findViewById(R.id.error_screen_title);
        errorDescription = rootView.findViewById(R.id.error_screen_description);
        retryButton = rootView.findViewById(R.id.error_screen_retry_btn);
        // The error description is preset to the no-internet message.
        errorDescription.setText(getString(R.string.internet_unavailble));
        retryButton.setOnClickListener(new RetryClickListener(this));


        // Online with no cached images starts a fetch; online with cached images just shows them;
        // offline hides both list and spinner and shows the error view.
        if (ConnectivityChecker.isNetworkAvailable()) {
            errorView.setVisibility(View.GONE);
            if (AppConfig.customerImages.size() == 0) {
                loadCustomerImages();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Serves every entry of AppConfig.customerImages as view type 1 and one trailing footer row as
     * type 2, reading the shared list at each call rather than a copy.
     */
    class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CustomerImagesFragment fragment = CustomerImagesFragment.this;
        private final int itemType = 1;
        private final View footerView;

        public ImageGalleryAdapter(View footerView) {
            this.footerView = footerView;
        }

        // The position after the last image holds the footer view
        public boolean isFooterPosition(int position) {
            // Example: 4 images put the footer at position 4; a null or empty list leaves the
            // footer alone at 0.
            if (AppConfig.customerImages != null && AppConfig.customerImages.size() > 0) {
                return position == AppConfig.customerImages.size();
            } else {
                return position == 0;
            }
        }

        @Override
        public int getItemCount() {
            if (AppConfig.customerImages != null && AppConfig.customerImages.size() > 0) {
                // One slot more than the image count for the footer, so 15 images give 16 rows.
                return (AppConfig.customerImages.size() + 1);
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer rows are left unbound; their view arrives already built.
            if (holder.getItemViewType() == 1) {
                final CustomerImageModel item = AppConfig.customerImages.get(position);
                if (holder instanceof ImageViewHolder) {
                    ImageViewHolder itemHolder = (ImageViewHolder) holder;
                    // Both sides use the screen width, so each image shows as a square as wide as
                    // the screen.
                    itemHolder.productImage.getLayoutParams().width = cacheManager.getScreenWidth();
                    itemHolder.productImage.getLayoutParams().height = cacheManager.getScreenWidth();

                    if (item.getUserName() != null) {
                        itemHolder.userNameText.setText(item.getUserName());
                    }

                    String likeCountStr;
                    // Only counts above one take the plural string; 0 and 1 both take the singular
                    // one.
                    if (item.getImage_likes_count() > 1) {
                        likeCountStr = item.getImage_likes_count() + " " + getString(R.string.msg_items_count_like_normal);
                    } else {
                        likeCountStr = item.getImage_likes_count() + " " + getString(R.string.msg_item_count_like_normal);
                    }

                    itemHolder.likeCountText.setText(likeCountStr);

                    // A positive my-likes count shows the filled icon, and the view tag records
                    // which of the two states the button currently shows.
                    if(item.getMy_image_likes_count() > 0){
                        itemHolder.likeButton.setImageResource(R.drawable.like_icon_hover);
                        itemHolder.likeButton.setTag("like");
                    }else{
                        itemHolder.likeButton.setImageResource(R.drawable.like_icon);
                        itemHolder.likeButton.setTag("unlike");
                    }

                    String timeStr = getTimeAgo(item.getCreated_at());
                    // A null time from getTimeAgo hides the label instead of showing blank text.
                    if (!TextUtils.isEmpty(timeStr)) {
                        itemHolder.timeText.setText(timeStr);
                    } else {
                        itemHolder.timeText.setVisibility(View.GONE);
                    }

                    loadImage(imageLoader, itemHolder.productImage, itemHolder.imageProgress, item.getImage_url());
                    // A fresh listener on every bind captures this row's holder, item and adapter
                    // position.
                    itemHolder.likeButton.setOnClickListener(new LikeClickListener(this, itemHolder, item, position));
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types other than 1 and 2 return null; getItemViewType yields only those two.
            switch (viewType) {
                case 1:
                    View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item_images, null);
                    return new ImageViewHolder(item);
                case 2:
                    return new FooterViewHolder(footerView);
            }
            return null;
        }

        /**
         * Caches the views of one image row, found once when the row is created.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView likeButton, productImage;
            ProgressBar imageProgress;
            TextView likeCountText, userNameText, timeText;

            public ImageViewHolder(View item) {
                super(item);
                likeButton = item.findViewById(R.id.iv_like);
                productImage = item.findViewById(R.id.imageview_product);
                imageProgress = item.findViewById(R.id.product_grid_item_image_progressBar);
                likeCountText = item.findViewById(R.id.textView_likeCount);
                userNameText = item.findViewById(R.id.textView_name);
                timeText = item.findViewById(R.id.upload_time_ago);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Sends one page request of 15 approved images for AppConfig.customerImagesPage; when that
     * page is 1 it first empties the shared list, zeroes the count and shows the spinner in place
     * of the list. Signed-in users with a customer object add their customer id to the query.
     * Nothing is sent, and loading is not raised, when no API base URL is stored.
     */
    public void loadCustomerImages() {

        if (AppConfig.customerImagesPage == 1) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            AppConfig.customerImages.clear();
            AppConfig.customerImagesPage = 1;
            AppConfig.customerImagesCount = 0;
        }

        String baseUrl = cacheManager.getApiBaseUrl(activity3);
        if (!TextUtils.isEmpty(baseUrl)) {
            String url;
            if (Utility.getInstance(activity3).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                url = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientBasicInfo.getApp_key() + "&status=approved&page=" + AppConfig.customerImagesPage + "&limit=15&logged_in_customer_id=" + SDKUtility.getCustomer().id;
            } else {
                url = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientBasicInfo.getApp_key() + "&status=approved&page=" + AppConfig.customerImagesPage + "&limit=15";
            }
            loading = true;
            // The request runs on a new thread and its reply is observed on the main thread by
            // CustomerImagesResponseListener.
            new ApiRequest(url, null, null, "GET").execute().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread()).subscribe(new CustomerImagesResponseListener(this));
        }
    }

    /**
     * Loads a URL into a square whose side is home_page_item_height in pixels, resized, passed
     * through ImageResizer and center-cropped; ImageLoadCallback gets the view and its progress
     * bar. A null URL shows the no-image drawable and hides the progress bar at once.
     */
    private void loadImage(Picasso imageLoader, final ImageView imageView, final ProgressBar progressBar, String url) {
        if (url != null) {
            int square = (int) getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator imgRequest = imageLoader.load(url);
            imgRequest.resize(square, square);
            imgRequest.transform(new ImageResizer(activity3, square, square));
            imgRequest.centerCrop();
            imgRequest.into(imageView, new ImageLoadCallback(this, imageView, progressBar));
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each key present in one image JSON into a new CustomerImageModel, so absent keys keep
     * the model's defaults. Any JSON error, such as a value of the wrong type, makes it return
     * null instead of a partial model.
     */
    public CustomerImageModel parseCustomerImage(JSONObject itemJson) {

        try {
            CustomerImageModel item = new CustomerImageModel();
            if (itemJson.has("id")) {
                item.setId(itemJson.getInt("id"));
            }
            if (itemJson.has("image_url")) {
                item.setImage_url(itemJson.getString("image_url"));
            }
            if (itemJson.has("app_key")) {
                item.setApp_key(itemJson.getString("app_key"));
            }
            if (itemJson.has("customer_id")) {
                item.setCustomer_id(itemJson.getInt("customer_id"));
            }
            if (itemJson.has("customer_email")) {
                item.setCustomer_email(itemJson.getString("customer_email"));
            }
            if (itemJson.has("status")) {
                item.setStatus(itemJson.getString("status"));
            }
            if (itemJson.has("created_at")) {
                item.setCreated_at(itemJson.getString("created_at"));
            }
            if (itemJson.has("updated_at")) {
                item.setUpdated_at(itemJson.getString("updated_at"));
            }
            if (itemJson.has("deleted_at")) {
                item.setDeleted_at(itemJson.getString("deleted_at"));
            }
            if (itemJson.has("image_likes_count")) {
                item.setImage_likes_count(itemJson.getInt("image_likes_count"));
            }
            if (itemJson.has("my_image_likes_count")) {
                item.setMy_image_likes_count(itemJson.getInt("my_image_likes_count"));
            }
            // isNull is true for a missing key and for JSON null alike, so either skips the
            // uploader block.
            if (!itemJson.isNull("customer_details")) {
                String name = "";
                JSONObject user = itemJson.getJSONObject("customer_details");
                if (user.has("first_name")) {
                    name = user.getString("first_name");
                }
                // Names join first and last with one space; with only one present it stands alone,
                // and with neither the name is an empty string.
                if (user.has("last_name")) {
                    if (!TextUtils.isEmpty(name)) {
                        name = name + " " + user.getString("last_name");
                    } else {
                        name = user.getString("last_name");
                    }
                }
                item.setUserName(name);

                // The whole uploader object is stored besides the derived name.
                item.setCustomer_details(itemJson.getJSONObject("customer_details"));
            }

            return item;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Formats a GMT timestamp of form yyyy-MM-dd HH:mm:ss as the largest nonzero elapsed unit with
     * a localized suffix. Null or empty input, a parse failure, or a gap under one second returns
     * null.
     */
    public String getTimeAgo(String dateTime) {
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                simpleDateFormat.setTimeZone(timeZone);

                Date t1 = simpleDateFormat.parse(dateTime);
                // The zone passed to Calendar does not change the epoch milliseconds, so t2 is
                // plain elapsed time; a future timestamp makes it negative.
                long t2 = (Calendar.getInstance(timeZone)).getTime().getTime() - t1.getTime();

                // Example: 26 hours 5 minutes gives 93,900,000 ms, so diffHours is 26, diffDays 1
                // and diffHours then 2; days win and the result is "1" plus the singular day
                // string.
                long diffHours = t2 / (60 * 60 * 1000);

                long diffDays = diffHours / 24;
                diffHours = diffHours % 24;

                long diffMinutes = (t2 / (60 * 1000)) % 60;
                long diffSeconds = (t2 / 1000) % 60;

                // Units are tried from days down to seconds, and only a value above one picks the
                // plural; negative values from future times take the singular string.
                if (diffDays != 0)
                    if (diffDays > 1) {
                        return diffDays + " " + getString(R.string.elapsedDays_ago);
                    } else {
                        return diffDays + " " + getString(R.string.elapsedDay_ago);
                    }
                else if (diffHours != 0)
                    if (diffHours > 1) {
                        return diffHours + " " + getString(R.string.elapsedHours_ago);
                    } else {
                        return diffHours + " " + getString(R.string.elapsedHour_ago);
                    }
                else if (diffMinutes != 0)
                    if (diffMinutes > 1) {
                        return diffMinutes + " " + getString(R.string.elapsedMinutes_ago);
                    } else {
                        return diffMinutes + " " + getString(R.string.elapsedMinute_ago);
                    }
                else if (diffSeconds != 0)
                    if (diffSeconds > 1) {
                        return diffSeconds + " " + getString(R.string.elapsedSeconds_ago);
                    } else {
                        return diffSeconds + " " + getString(R.string.elapsedSecond_ago);
                    }
            } catch (Exception e) {
                // Parse errors fall through to the null return below.
                e.getMessage();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Posts the customer id, image id and the given status to the like endpoint; the reply goes to
     * LikeResponseListener on the main thread along with the item and status. Any exception,
     * including one from a missing signed-in customer, is swallowed and nothing is sent.
     */
    public void sendLikeStatus(CustomerImageModel item, String status) {
        try {
            String baseUrl = cacheManager.getApiBaseUrl(activity3);
            if (!TextUtils.isEmpty(baseUrl)) {
                String url = baseUrl + "imageGallery/likeImage";
                JSONObject data = new JSONObject();
                data.put("customer_id", SDKUtility.getCustomer().id);
                data.put("image_id", item.getId());
                data.put("status", status);
                new ApiRequest(url, data, getContext(), "POST").execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                        .subscribe(new LikeResponseListener(this, item, status));
            }
        } catch (Exception e) {

        }
    }
}
