package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.VariantFinder;
import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {

    /*views*/
    private ProgressBar progressBar;
    private VariantFinder variantResolver;
    private RelativeLayout indicatorLayout;
    HashMap<String, ArrayList<ImageInfo>> imagesByVariant;
    Context context = null;
    String selectedVariantId = "";
    /*Objects*/
    ProductModel product = null;
    private ImageView placeholderView = null;
    private boolean inWishlist = false;

    class AddToCartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                JSONObject data = new JSONObject();
                String ctaName = "add_to_cart";
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    Variant variantInfo = variantResolver.findVariant(product, selectedVariantId);
                    if (variantInfo != null && variantInfo.isAddedToCart()) {
                        ctaName = "go_to_cart";
                    }
                }
                data.put("type", ctaName);
                dispatchJsEvent("cta_click", data, new ProductAddToCartCallback(AddToCartClickListener.this));
                CrashLogger.log("PDPg-AddToCartClickListener-onClick-variant-id-"+ selectedVariantId);
            } catch (Exception exception) {
                new ErrorReportTask(ProductDetailsActivity.this, exception, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.this.getClass().getSimpleName()).execute();
            }

        }
    }

    private class WishListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!inWishlist) {
                showToast(getResources().getString(R.string.adding_to_wishlist));
            } else {
                showToast(getResources().getString(R.string.remove_from_wishlist));
            }
            CrashLogger.log("PDPg-WishListClickListener-onClick");
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.add));
            bundle.putParcelable(getString(R.string.wish_list), product);
            sendMessage(10, bundle);
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String product_title = product.getTitle();
            if (userSession.isMultiLanguageEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
                product_title = product.product_selected_lang_title;
            }
            Spanned spannedTitle;
            if (!TextUtils.isEmpty(product_title)) {
                spannedTitle = Html.fromHtml(product_title);
            } else {
                spannedTitle = Html.fromHtml(" ");
            }
            String extraText ="";
            ClientBasicInfo clientInfo = AppConfig.clientBasicInfo;
            if(clientInfo != null && clientInfo.is_deep_linking_enable()) {
                extraText  = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), spannedTitle) + getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.deep_link_host) + getString(R.string.deep_link_product_suburl)+ product.getProduct_id();
            }
            else {
                extraText  = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), spannedTitle) + getString(R.string.nextline) + getString(R.string.nextline) + product.getProductURL();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
            startActivity(Intent.createChooser(shareIntent, "Sharing " + spannedTitle + " via " + getString(R.string.app_name)));
            cartManager.trackProductShare(ProductDetailsActivity.this, product, getString(R.string.tag_analytics_pdp));
            CrashLogger.log("PDPg-ShareProductClickListener-onClick-id-"+ product.getProduct_id());
        }
    }

    // Routes service replies to their handlers by message code
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    handleAddToCart(msg);
                    break;
                case 10:
                    onRequestStatusMessage(msg);
                    break;
                case 16:
                    handleCheckoutResult(msg);
                    break;
                case 31:
                    handleCartValidation(msg);
                    break;
                case 43:
                    handleCheckoutResponse(msg);
                    break;
                case 50:
                    loadDescription(msg);
                    break;
                case 59:
                    handleRelatedProducts(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        ArrayList<ImageInfo> images = null;
        Context context;
        LayoutInflater inflater;
        Picasso imageLoader;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = Picasso.with(this.context);
            if (imagesByVariant != null && imagesByVariant.size() > 0) {
                images = imagesByVariant.get(selectedVariantId);
            } else {
                images = product.getImageInfoList();
            }
            if (images == null || images.size() == 0) {
                images = product.getImageInfoList();
            }
            if (images == null || images.size() == 0) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSrc("");
                images = new ArrayList<>();
                images.add(imageInfo);
            }
            if (images.size() == 1) {
                indicatorLayout.setVisibility(View.INVISIBLE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object objectItem) {
            return view == ((View) objectItem);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageInfo imageInfo = images.get(position);
            View itemView;
            if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video") && !TextUtils.isEmpty(imageInfo.getVideoUrl())) {
                itemView = inflater.inflate(R.layout.videoplayer_item, container, false);
                BetterVideoPlayer videoPlayer = itemView.findViewById(R.id.video_player);
                videoPlayer.setSource(Uri.parse(imageInfo.getVideoUrl()));
                videoPlayer.setFullScreenCallback(new VideoFullscreenListener(this, imageInfo, videoPlayer));
            } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube") && !TextUtils.isEmpty(imageInfo.getVideoUrl())) {
                itemView = inflater.inflate(R.layout.youtube_item, container, false);
                YouTubePlayerView youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
                getLifecycle().addObserver(youTubePlayerView);
                c.e.a.a.a.a_2 playbackTracker = new c.e.a.a.a.a_2();
                youTubePlayerView.addYouTubePlayerListener(new MediaPlayerStateListener(this, playbackTracker, position, imageInfo));
                youTubePlayerView.addFullScreenListener(new YoutubeFullscreenListener(this, imageInfo, playbackTracker));
            } else {
                itemView = inflater.inflate(R.layout.pager_item, container, false);
                ImageView imageView = itemView.findViewById(R.id.pager_item_imageView);
                ProgressBar progressBar = itemView.findViewById(R.id.pager_item_progressBar);
                if (imageInfo != null) {
                    if (!TextUtils.isEmpty(imageInfo.getSrc())) {
                        String url = imageInfo.getSrc();
                        imageView.setImageResource(0);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int widthDp = dm.widthPixels;
                        int heightDp = (int) getResources().getDimension(R.dimen.pdp_img_height);
                        // 'radius' is the square root of the product of the
                        // height and width of the imageView.
                        int radius = (int) Math.ceil(Math.sqrt(widthDp * heightDp));
                        RequestCreator req = imageLoader.load(url);
                        req.resize(radius, radius);
                        app.drawables.ImageResizer imageResizer = new app.drawables.ImageResizer(context, widthDp, heightDp);
                        req.transform(imageResizer);
                        req.centerCrop();
                        req.into(imageView, new ProductImageLoadCallback3(this, progressBar, url, widthDp, heightDp, imageView));
                    } else {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.icon_product_no_image);
                    }
                }
                imageView.setTag(position);
                imageView.setOnClickListener(new ProductImageClickListener(this, position));
            }
            itemView.setTag(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class ContentWebViewClient extends WebViewClient {
        String mLoadedHost;

        ContentWebViewClient(final String loadedHost) {
            this.mLoadedHost = loadedHost;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri newUrl = Uri.parse(url);
            if (!TextUtils.equals(newUrl.getHost(), mLoadedHost)) {

            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, error);
        }
    }

}
