/*
 * Binds a list of LayoutModel entries to three kinds of RecyclerView rows: category rows or grid
 * cells, promo banner strips, and plain text headers. getItemViewType maps each model's type and
 * layout ids to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it, styling category rows from the shared CategoryConfigModel and its theme. Promo rows
 * are filled by populateBanners, which inflates one child view per banner and loads its image
 * through Glide or Picasso. handleBannerClick opens a screen chosen by a banner's type and then
 * records the click, and errors in binding or banner handling are sent to ErrorReportTask instead
 * of being thrown.
 */
package ecommerce388.android.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.ShopManager;

import app.core.AppHelper;
import app.core.ErrorReportTask;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ThemeModel;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; its size is the item count and every position indexes it directly, so
     * RecyclerView must be notified whenever it changes.
     */
    private ArrayList<LayoutModel> layoutModels;
    Context context;
    /**
     * Selects between the root and the children thumbnail switches in the config, and between the
     * two sets of thumbnail sizes used for list rows.
     */
    private boolean showOnRoot;
    /**
     * Display settings read on every bind and when creating category views; the constructor reads
     * it without a check, so it must be non-null when the adapter is built.
     */
    CategoryConfigModel categoryConfig;
    /**
     * Screen layout id; when it matches the layout_id_category_3 string, ignoring case, category
     * rows and promo rows with other layout ids render as header rows.
     */
    String layoutId;
    String sourceTag;
    private AnalyticsTracker clickTracker;
    Picasso imageLoader;
    /**
     * Thumbnail shape from the config, kept as "square" when the config value is empty; only
     * "circle" changes behaviour, and only for the placeholder image.
     */
    String thumbnailType;
    private AppHelper screenInfo;
    /**
     * Half the screen width in pixels, used as the grid cell basis and the default promo banner
     * height; for example a 720-pixel-wide screen gives 360.
     */
    private int columnWidth;

    public CategoryAdapter(Context context, ArrayList<LayoutModel> layoutModels, boolean showOnRoot,
                                CategoryConfigModel categoryConfig, String layoutId, String sourceTag){

            this.context = context;
            this.layoutModels = layoutModels;
            this.categoryConfig = categoryConfig;
            this.showOnRoot = showOnRoot;
            this.layoutId = layoutId;
            this.sourceTag = sourceTag;
            clickTracker = AnalyticsTracker.getInstance(context);
            imageLoader = Picasso.with(context);

            // get the thumbnail type
            thumbnailType = "square";
            // TextUtils.isEmpty is true for both null and "", so either keeps the square default.
            if(!TextUtils.isEmpty( categoryConfig.getThumbnail_type())){
                thumbnailType = categoryConfig.getThumbnail_type();
            }
            screenInfo = AppHelper.getInstance(context.getApplicationContext());
            columnWidth = screenInfo.getScreenWidth()/2;
    }

    @Override
    public int getItemCount() {
        return layoutModels.size();
    }

    // view types: 0 = category row, 1 = promo banner, 2 = collection header
    @Override
    public int getItemViewType(int position) {

        // Only "category" and "promo" can map above zero; any other type falls through to 0, a
        // category row. For example a promo with layout id "square" gives 1, while a promo with
        // layout id "3" on a screen whose layoutId matches layout_id_category_3 gives 2.
        LayoutModel model = layoutModels.get(position);
        String type = model.getType();

        switch (type) {
            case "category":
                // With no layoutId set, category items render as category rows; only a
                // case-insensitive match with the layout_id_category_3 string yields the header
                // type 2.
                if (TextUtils.isEmpty(layoutId)) {
                    return 0;
                } else if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(context.getString(R.string.layout_id_category_3))) {
                    return 2;
                } else {
                    return 0;
                }

            case "promo":
                // Promo layout ids "1", "square" and "2" all become banner strips; their
                // differences in orientation and image height are applied later in
                // onBindViewHolder and populateBanners.
                if (model.getLayout_id().equalsIgnoreCase("1")) {
                    return 1;
                } else if (model.getLayout_id().equalsIgnoreCase("square")) {
                    return 1;
                } else if (model.getLayout_id().equalsIgnoreCase("2")) {
                    return 1;
                }

                // Promo rows with any other layout id are treated exactly like category rows.
                if (TextUtils.isEmpty(layoutId)) {
                    return 0;
                } else if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(context.getString(R.string.layout_id_category_3))) {
                    return 2;
                } else {
                    return 0;
                }
        }

        return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The whole bind is wrapped so that any failure, such as a bad list index or a missing
        // model field, is reported through ErrorReportTask and the row keeps whatever was set
        // before the failure.
        try {
            LayoutModel model = layoutModels.get(position);
            final CategoryModel category = model.getCategoryModel();
            // Switches on the holder's own view type, which onCreateViewHolder paired with the
            // holder class, so each cast below matches its case.
            switch (viewHolder.getItemViewType()) {

                case 2:
                    final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                    final String name = category.getCategory_name();
                    final ShopManager appInfo = ShopManager.getInstance();
                    // Html.fromHtml renders markup and entities in the name, so a name such as
                    // "Men &amp; Women" displays as "Men & Women".
                    holder.headerView.setText(Html.fromHtml(name));
                    // A new listener is attached on every bind so that a recycled holder opens the
                    // category now bound to it, not the one it showed before.
                    holder.setClickListener(new CategoryTapListener(this, category, appInfo));
                    break;

                case 1:
                    PromoViewHolder promoHolder = (PromoViewHolder) viewHolder;
                    // A limit of zero hides the whole strip; otherwise populateBanners decides
                    // visibility from the banner list.
                    if (model.getLimit() == 0) {
                        promoHolder.container.setVisibility(View.GONE);
                    } else {
                        // Layout "2" places banners side by side; "1" and "square" stack them.
                        if (model.getLayout_id().equalsIgnoreCase("2"))
                            promoHolder.container.setOrientation(LinearLayout.HORIZONTAL);
                        else
                            promoHolder.container.setOrientation(LinearLayout.VERTICAL);
                        populateBanners(promoHolder.container, model);
                    }

                    break;
                case 0:
                    final String title = category.getCategory_name();
                    String parentId = category.getParent_id();
                    final ShopManager appInfo_1 = ShopManager.getInstance();
                    CategoryViewHolder defaultViewHolder = (CategoryViewHolder) viewHolder;
                    // These stay 0 and false unless the config block below sets them.
                    int thumbnailSize = 0;
                    boolean showThumbnail = false;

                    // set the category sub title
                    if (categoryConfig.isShow_sub_title()) {
                        if (!TextUtils.isEmpty(category.getSub_title())) {
                            defaultViewHolder.subTitleView.setVisibility(View.VISIBLE);
                            defaultViewHolder.subTitleView.setText(category.getSub_title());
                        } else {
                            defaultViewHolder.subTitleView.setVisibility(View.GONE);
                        }
                    } else {
                        defaultViewHolder.subTitleView.setVisibility(View.GONE);
                    }

                    // handle the params based on the layout
                    if (categoryConfig != null) {

                        try {
                            // Any exception here, such as an unparseable colour string or a
                            // missing theme, skips the remaining colour settings but not the rest
                            // of the bind.
                            ThemeModel theme_model = categoryConfig.getTheme_model();

                            // set the theme colours
                            if (!TextUtils.isEmpty(theme_model.getBg_color())) {
                                int bgColour = Color.parseColor(theme_model.getBg_color());
                                defaultViewHolder.rootLayout.setBackgroundColor(bgColour);
                            }

                            if (!TextUtils.isEmpty(theme_model.getText_color())) {
                                int textColour = Color.parseColor(theme_model.getText_color());
                                defaultViewHolder.titleView.setTextColor(textColour);
                            }

                            if (!TextUtils.isEmpty(theme_model.getSecondary_text_color())) {
                                int subTextColour = Color.parseColor(theme_model.getSecondary_text_color());
                                defaultViewHolder.subTitleView.setTextColor(subTextColour);
                            }

                            if (!TextUtils.isEmpty(theme_model.getIcon_color())) {
                                int iconColor = Color.parseColor(theme_model.getIcon_color());
                                defaultViewHolder.titleGroupIcon.setColorFilter(iconColor);
                            }
                        } catch (Exception e) {
                            // do nothing
                        }

                        // change the layout based on the layout type
                        if (categoryConfig.getTheme_model().getLayout_type().equals("grid")) {
                            // In grid layout each thumbnail is a square of the column width minus
                            // the top_margin_15 padding, so it scales with the screen width.
                            int widthPadding = (int) context.getResources().getDimension(R.dimen.top_margin_15);
                            thumbnailSize = columnWidth - widthPadding;
                            // Positions alternate sides: position 0 gives (0+1)%2 = 1, so the else
                            // branch puts the wider top_margin_10 on the left; position 1 gives 0
                            // and puts it on the right.
                            if ((position + 1) % 2 == 0) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins((int)context.getResources().getDimension(R.dimen.top_margin_5),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_5),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_10),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_5));
                                defaultViewHolder.rootLayout.setLayoutParams(params);
                            } else {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins((int)context.getResources().getDimension(R.dimen.top_margin_10),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_5),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_5),
                                        (int)context.getResources().getDimension(R.dimen.top_margin_5));
                                defaultViewHolder.rootLayout.setLayoutParams(params);
                            }

                            // Only counts above 1 fix the title line count; 0 or 1 leaves the
                            // layout's own setting.
                            if(categoryConfig.getTitle_max_line_count() > 1){
                                defaultViewHolder.titleView.setLines(categoryConfig.getTitle_max_line_count());
                            }

                            showThumbnail = true; // grid items always show the thumbnail
                        } else {
                            // check whether to show the thumbnail
                            thumbnailSize = (int) context.getResources().getDimension(R.dimen.top_margin_60);
                            // List rows on the root screen use the top_margin_60 size, or
                            // top_margin_80 for the "no_padding" thumbnail view type.
                            if(!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type())
                                    && categoryConfig.getThumbnail_view_type().equals("no_padding")) {
                                // get no padding thumnail size
                                thumbnailSize = (int) context.getResources().getDimension(R.dimen.top_margin_80);
                            }

                            // Root and child screens have separate thumbnail switches in the
                            // config; the children branch also replaces the size with
                            // top_margin_50, or top_margin_70 for "no_padding".
                            if (showOnRoot) {
                                showThumbnail = categoryConfig.isShow_thumbnail_on_root();
                            } else {
                                showThumbnail = categoryConfig.isShow_thumbnail_on_children();
                                // check for the no padding
                                thumbnailSize = (int) context.getResources().getDimension(R.dimen.top_margin_50);

                                if(!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type())
                                        && categoryConfig.getThumbnail_view_type().equals("no_padding")) {
                                    thumbnailSize = (int) (context.getResources().getDimension(R.dimen.top_margin_70));
                                }
                            }
                        }

                        if (showThumbnail) {
                            // The size is written into the existing layout params before loading,
                            // so the thumbnail holds its square slot while the image is still on
                            // its way.
                            defaultViewHolder.imageView.getLayoutParams().width = thumbnailSize;
                            defaultViewHolder.imageView.getLayoutParams().height = thumbnailSize;

                            ImageInfo imageInfo = category.getImageInfo();

                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                                // Glide decodes the source as a bitmap and delivers it to
                                // BitmapLoadTarget together with this adapter and the holder; a
                                // failed load shows new_no_img.
                                RequestBuilder imageRequest = Glide.with(context).asBitmap();
                                imageRequest.load(imageInfo.getSrc());
                                ((RequestBuilder) imageRequest.error(R.drawable.new_no_img))
                                        .into(new BitmapLoadTarget(this, defaultViewHolder));
                            } else {
                                // check for circular view type
                                if (thumbnailType.equals("circle")) {
                                    // Without an image source, the "circle" type decodes the
                                    // placeholder and wraps it in a RoundedBitmapDrawable set to
                                    // circular; other types show the placeholder as is.
                                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_no_img);
                                    RoundedBitmapDrawable roundedBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    roundedBitmapDrawable.setCircular(true);
                                    defaultViewHolder.imageView.setImageDrawable(roundedBitmapDrawable);
                                } else {
                                    defaultViewHolder.imageView.setImageResource(R.drawable.new_no_img);
                                }
                            }
                        } else {
                            // With thumbnails turned off the image view is removed from layout
                            // with GONE.
                            defaultViewHolder.imageView.setVisibility(View.GONE);
                        }
                    }

                    if (categoryConfig.isShow_title()) {
                            // The title is rendered through Html.fromHtml like header names, so
                            // entities in category names display as characters.
                            defaultViewHolder.titleView.setText(Html.fromHtml(title));
                    } else {
                        defaultViewHolder.titleView.setVisibility(View.GONE);
                    }

                    // Rebound on every bind for the same reason as the header listener.
                    defaultViewHolder.setClickListener(new CategoryClickListener(this, category, appInfo_1));
                    break;
            }
        }catch (Exception e){
            new ErrorReportTask(context, e, "1080", "YOUR_APP_KEY", CategoryAdapter.class.getSimpleName()).execute();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and promo layouts are inflated without a parent, so their root layout attributes
        // are not applied and RecyclerView supplies default params; category views are inflated
        // against the parent with attachToRoot false, as RecyclerView requires.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 2:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_group_recycle, null);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case 1:
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_promobanner, null);
                viewHolder = new PromoViewHolder(bannerView);
                break;
            // Any type other than 1 and 2, including 0, gets a category view; this grid check
            // reads the same theme value as onBindViewHolder, so the inflated layout and the bound
            // sizes agree.
            default:
                // get the layout type
                View default_category_view = null;
                if (categoryConfig.getTheme_model().getLayout_type().equals("grid")) {
                    default_category_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false);
                } else {

                    // The "no_padding" thumbnail view type has its own list layout, matching the
                    // larger thumbnail sizes chosen during binding.
                    if (!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type())
                            && categoryConfig.getThumbnail_view_type().equals("no_padding")) {
                        default_category_view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.category_viewtype_category_no_padding_image, parent, false);
                    } else {
                        default_category_view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.category_viewtype_category, parent, false);
                    }

                }
                viewHolder = new CategoryViewHolder(default_category_view);
                break;
        }

        return viewHolder;

    }



    /*
     * View holder for a category row or grid item
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView subTitleView;
        private ConstraintLayout rootLayout;
        private ImageView titleGroupIcon;
        ImageView imageView;

        /**
         * Set on each bind; while it is null, taps on the row do nothing.
         */
        private ItemClickListener clickListener;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.viewtype_category_title_textview);
            subTitleView = (TextView) view.findViewById(R.id.viewtype_category_sub_title_textview);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.viewtype_category_main_relativeLayout);
            titleGroupIcon = (ImageView) view.findViewById(R.id.viewtype_category_title_group_imageView);
            imageView = (ImageView) view.findViewById(R.id.viewtype_category_imageView);
            // The whole item view is the tap target and routes to this holder's onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current position; isLongClick is always false here because only
            // short clicks are registered.
            if (clickListener != null) {
                clickListener.onItemClick(view, getPosition(), false);
            }
        }

        //Interface to send callbacks...
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

    }

    /**
     * Holds the text view for type 2 header rows; taps go through the same ItemClickListener path
     * as category rows.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView headerView;
        private TextView shadowView;

        private ItemClickListener clickListener;

        public HeaderViewHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.txtListHeader);
            shadowView = view.findViewById(R.id.textview_shadow);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getPosition(), false);
            }
        }

        //Interface to send callbacks...
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

    }

    /**
     * Callback the view holders invoke on tap with the tapped view, its position and a long-click
     * flag.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos, boolean isLongClick);
    }

    /**
     * customised layouts
     */

    public class PromoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the banner child views built by populateBanners; its orientation is set again
         * on every bind.
         */
        LinearLayout container;

        public PromoViewHolder(View view) {
            super(view);

            container = (LinearLayout) view.findViewById(R.id.home_screen_collections_LinearLayout);
        }

    }



    /**
     * Helper methods to format the banners
     */

    private void populateBanners(LinearLayout container, LayoutModel model) {
        ArrayList<BannerModel> bannerList = model.getList();
        // A null or empty banner list hides the strip instead of showing an empty container.
        if (bannerList != null && bannerList.size() > 0) {
            container.setVisibility(View.VISIBLE);

            // Removes children from a previous bind, since a recycled holder would otherwise pile
            // up banners.
            container.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each banner gets an equal share of the strip: a limit of 3 gives a weight of 1/3
            // each; with a limit of 0 the weight stays 0 and the loop below does not run.
            float weight = 0.0f;

            // calculate the screen size for the images
            int phoneWidth = context.getResources().getDisplayMetrics().widthPixels;

            if (model.getLimit() > 0) {
                weight = 1.0f / model.getLimit();
            }

            // The loop runs to the model's limit, not to the list size, so it reads entries 0 to
            // limit-1 and needs the list to hold at least that many; a read past the end throws
            // and is reported by the catch in onBindViewHolder.
            for (int index = 0; index < model.getLimit(); index++) {
                BannerModel banner = bannerList.get(index);

                String url = banner.getBanner_url();

                // Banners with an empty URL are skipped, so the strip can end up with fewer
                // children than the limit while each keeps a weight of 1/limit.
                if (!TextUtils.isEmpty(url)) {
                    View collectionLayout;
                    // Layout "2" uses the circle item layout and also shows the banner name; other
                    // layouts leave the text view as inflated.
                    if (model.getLayout_id().equalsIgnoreCase("2"))
                        collectionLayout = inflater.inflate(R.layout.home_page_new_collection_image_layout_for_circle, null);
                    else
                        collectionLayout = inflater.inflate(R.layout.home_page_new_collection_image_layout, null);

                    TextView textView = (TextView) collectionLayout.findViewById(R.id.home_page_collection_image_layout_textView);
                    if (model.getLayout_id().equalsIgnoreCase("2")) {
                        textView.setText(banner.getBanner_name());
                        textView.setVisibility(View.VISIBLE);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.weight = weight;

                    collectionLayout.setLayoutParams(params);
                    ImageView collectionImageView = (ImageView) collectionLayout.findViewById(R.id.popular_offer_1);
                    // The banner's index within the list is stored as the child view's tag.
                    collectionLayout.setTag(index);
                    int height = 0;
                    // The default height is half the screen minus the margin dimension. Layout "1"
                    // applies it, "square" replaces it with the full width minus two margins (with
                    // a 720-pixel screen and a 16-pixel margin, 720 - 32 = 688), and "2" leaves
                    // the image params unchanged but still uses this height for resizing.
                    height = columnWidth - (int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);

                    if (model.getLayout_id().equalsIgnoreCase("1")) {
                        collectionImageView.getLayoutParams().height = height;
                    } else if (model.getLayout_id().equalsIgnoreCase("square")) {
                        //Calculate size only if square
                        height = phoneWidth - ((int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom)
                                + (int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                        collectionImageView.getLayoutParams().height = height;
                    }

                    // Images typed "gif" go through Glide, which can play animated GIFs, with a
                    // 30000 ms timeout, a placeholder and automatic disk caching; all others go
                    // through Picasso.
                    if (!TextUtils.isEmpty(banner.getImage_type()) &&
                            banner.getImage_type().equals("gif")) {
                        // load as a gif
                        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                                .load(url).timeout(30000)).placeholder(R.drawable.icon_product_no_image))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(collectionImageView);
                    } else {
                        RequestCreator imageReq = imageLoader.load(url);
                        // A width of 0 makes Picasso scale to the target height while keeping the
                        // image's aspect ratio.
                        imageReq.resize(0, height);

                        // The callback receives the URL, screen width, height and image view along
                        // with this adapter.
                        imageReq.into(collectionImageView, new RetryImageCallback(this, url, phoneWidth, height, collectionImageView));
                    }
                    collectionLayout.setOnClickListener(new BannerClickListener(this, banner));
                    container.addView(collectionLayout);
                }

            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the destination for a tapped banner by comparing its type, ignoring case, with string
     * resources, then records the click with the URL and position. A type that matches no branch
     * opens nothing but is still tracked; any exception is reported instead of thrown, and then
     * the click is not tracked.
     */
    final void handleBannerClick(String url, BannerModel collectionBannermodel, int pos) {
        try {
            ShopManager appInfo = ShopManager.getInstance();
            if (collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.webview))) {

                //open a webview
                if (!TextUtils.isEmpty(collectionBannermodel.getWeb_url())
                        && !collectionBannermodel.getWeb_url().equalsIgnoreCase("null")) {
                    // MainActivityContainer receives the feature as a JSON string; a blank banner
                    // name becomes a single space so that feature_name is always present.
                    JSONObject data = new JSONObject();

                    if (!TextUtils.isEmpty(collectionBannermodel.getBanner_name()))
                        data.put("feature_name", collectionBannermodel.getBanner_name());
                    else
                        data.put("feature_name", " ");

                    data.put("container_id", "4");
                    data.put("app_details", appInfo.getBaseParams(context));
                    JSONObject json = new JSONObject();
                    json.put("webview_url", collectionBannermodel.getWeb_url());
                    data.put("elements_json", json);

                    Intent intent = new Intent(context, MainActivityContainer.class);
                    intent.putExtra("feature_details", data.toString());
                    context.startActivity(intent);
                }

            } else if (collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.external_webview))) {
                //open a webview in browser tab
                if (!TextUtils.isEmpty(collectionBannermodel.getWeb_url())
                        && !collectionBannermodel.getWeb_url().equalsIgnoreCase("null")) {
                    Uri uri = Uri.parse(collectionBannermodel.getWeb_url());
                    CustomTabsIntent.Builder customTabsIntent =
                            new CustomTabsIntent.Builder();
                    // The custom tab is styled with the app's header colour, shows the page title,
                    // uses the back arrow as its close icon and hides the URL bar on scroll.
                    customTabsIntent.setToolbarColor(screenInfo.getHeaderBgColor());
                    customTabsIntent.setShowTitle(true);
                    customTabsIntent.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.back_arrow));
                    customTabsIntent.enableUrlBarHiding();
                    customTabsIntent.build().launchUrl(context, uri);
                }
            } else if (collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.product))) {

                //open product page
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // The product is passed under TAG as built by ShopManager.bannerToProduct, with ID
                // fixed at 0.
                intent.putExtra("TAG", appInfo.bannerToProduct(collectionBannermodel));
                intent.putExtra("ID", 0);
                context.startActivity(intent);

            } else if (collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.category))) {

                //open a product list screen
                Intent intent = new Intent(context, ProductActivity.class);

                // The product list receives the banner id, the banner name as the title and the
                // banner's CategoryModel.
                intent.putExtra("ID", collectionBannermodel.getBanner_id());
                intent.putExtra(context.getString(R.string.title), collectionBannermodel.getBanner_name());
                intent.putExtra(context.getString(R.string.categorymodel), collectionBannermodel.getCategoryModel());
                context.startActivity(intent);
            } else if (collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.sub_categories)) || collectionBannermodel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.all_products))) {
                //open a product list screen
                Intent intent = new Intent(context, ProductActivity.class);

                // Sub-category and all-products banners open the same product list with the same
                // extras as the category branch.
                intent.putExtra("ID", collectionBannermodel.getBanner_id());
                intent.putExtra(context.getString(R.string.title), collectionBannermodel.getBanner_name());
                intent.putExtra(context.getString(R.string.categorymodel), collectionBannermodel.getCategoryModel());
                context.startActivity(intent);
            }
            // Runs after whichever branch matched, including when none did.
            clickTracker.trackBannerClick(context, url, collectionBannermodel, pos);
        } catch (Exception e) {
            new ErrorReportTask(context, e, "1080", "YOUR_APP_KEY", CategoryAdapter.class.getSimpleName()).execute();
        }
    }
}
