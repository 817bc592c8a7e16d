/*
 * RecyclerView adapter that shows a list of ProductModel items as grid cards with title, image,
 * stock state and prices. onCreateViewHolder sizes the image from the shared image configuration
 * and the item_grid_original_height dimension. onBindViewHolder fills each card from its product
 * and starts the Picasso load through loadProductImage, whose ProductImageCallback hides the
 * progress bar. Every card uses a single view type, 1. The list is kept by reference, so later
 * changes show only after the caller notifies the adapter.
 */
package ecommerce388.android.app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.Logger;

import app.drawables.ImageResizer;

import java.util.ArrayList;

import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always 0. It is added to the item count and used as the variant index, so the first variant
     * is the one priced.
     */
    private final int defaultType = 0;
    Context context;
    /**
     * Stays null when AppConfig has no image configuration; onCreateViewHolder then keeps the
     * square "original" sizing.
     */
    private ImageConfigModel imageConfig;
    private AppHelper imageLoader;
    /**
     * Pixel value of item_grid_original_height. It serves as the card width, the image width and
     * the base image height.
     */
    private int originalHeight;
    private ArrayList<ProductModel> products;

    String sourceTag;

    String sourceName;

    /**
     * Holds one card's views. position is updated on every bind, and the holder itself is stored
     * as the card's tag.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        TextView titleView;
        int position;
        ImageView productImage;
        TextView outOfStockLabel, discountedPrice, mrpPrice, discountPercent;
        Button cartButton;
        ProgressBar imageProgress;
        LinearLayout actionLayout;
        LinearLayout gridItemLayout;
        ImageView shareIcon, wishIcon;

        public ProductViewHolder(View view, int width, int height, String type) {
            super(view);
            this.cardView = view;
            this.titleView = (TextView) view.findViewById(R.id.txt_product_title);
            this.productImage = (ImageView) view.findViewById(R.id.imageview_product);
            this.wishIcon = (ImageView) view.findViewById(R.id.imageview_wish_icon);
            // A width of -1 keeps the layout's own image size. onCreateViewHolder always passes
            // originalHeight, so the size is always set here.
            if (width != -1) {
                this.productImage.getLayoutParams().width = width;
                this.productImage.getLayoutParams().height = height;
            }
            // -1 is the ARGB int for opaque white, so "original" images sit on a white background.
            if (type.equals("original")) {
                this.productImage.setBackgroundColor(-1);
            }
            this.imageProgress = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
            this.outOfStockLabel = (TextView) view.findViewById(R.id.out_of_stock);
            this.actionLayout = (LinearLayout) view.findViewById(R.id.product_action_linearLayout);
            this.gridItemLayout = (LinearLayout) view.findViewById(R.id.product_grid_item_LinearLayout);
            this.shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);
            this.discountedPrice = (TextView) view.findViewById(R.id.txt_price_discounted);
            this.mrpPrice = (TextView) view.findViewById(R.id.txt_price_mrp);
            this.discountPercent = view.findViewById(R.id.txt_discount_percent);
        }
    }

    public ProductGridAdapter(Context context, ArrayList<ProductModel> productModels, String tag, String name) {
        this.context = context;
        this.products = productModels;
        // Application-wide AppHelper. Here it is used through formatPrice, formatDiscount and
        // setTranslatedTitle; Picasso, not this object, loads the images.
        this.imageLoader = AppHelper.getInstance(this.context.getApplicationContext());
        this.originalHeight = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        this.sourceTag = tag;
        this.sourceName = name;
        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            this.imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, so onBindViewHolder never reads from it.
        if (this.products == null || this.products.size() <= 0) {
            return defaultType + 0;
        }
        return defaultType + this.products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 1, the only type that onCreateViewHolder builds and
        // onBindViewHolder fills.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            ProductModel model = this.products.get(position);
            Logger.log("Product list size..", String.valueOf(this.products.size()));
            // Card width is fixed to originalHeight; -2 is WRAP_CONTENT, so the height follows the
            // content.
            productViewHolder.gridItemLayout.setLayoutParams(new FrameLayout.LayoutParams(this.originalHeight, -2));
            if (productViewHolder.cartButton != null) {
                productViewHolder.cartButton.setVisibility(View.GONE);
            }
            // Holders are recycled, so each branch here and below sets both states. Otherwise a
            // card could keep a previous product's alpha, label or prices.
            if (model.isOutOfStock()) {
                productViewHolder.productImage.setAlpha(0.5f);
                productViewHolder.outOfStockLabel.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.productImage.setAlpha(1.0f);
                productViewHolder.outOfStockLabel.setVisibility(View.INVISIBLE);
            }
            // Titles may contain HTML, which Html.fromHtml renders as styled text. An empty or
            // null title clears the text.
            if (TextUtils.isEmpty(model.getTitle())) {
                productViewHolder.titleView.setText("");
            } else {
                productViewHolder.titleView.setText(Html.fromHtml(model.getTitle()));
            }
            productViewHolder.wishIcon.bringToFront();

            ImageInfo imageInfo = model.getImageInfo();
            imageLoader.setTranslatedTitle(model, productViewHolder.titleView);
            loadProductImage(productViewHolder.productImage, productViewHolder.imageProgress, imageInfo);
            // Strike through the original price
            productViewHolder.mrpPrice.setPaintFlags(productViewHolder.mrpPrice.getPaintFlags() | 16);

            try {
                // Example: price 80, original_price 100 and total_discount 20 show the formatted
                // 80, msg_percentage_off filled with the formatted 20, and 100 struck through. A
                // discount of 0 or less hides both the original price and the percent.
                if (model.getVariantList() != null && model.getVariantList().size() > 0) {
                    Variant variant = model.getVariantList().get(defaultType);
                    productViewHolder.discountedPrice.setText(imageLoader.formatPrice(String.valueOf(variant.getPrice())));
                    float dscPercent = variant.getTotal_discount();
                    String discountPercentStr;

                    if (dscPercent > 0) {
                        discountPercentStr = imageLoader.formatDiscount(String.valueOf(dscPercent));
                        productViewHolder.discountPercent.setVisibility(View.VISIBLE);
                        productViewHolder.discountPercent.setText(String.format(context.getString(R.string.msg_percentage_off), discountPercentStr));

                        float orgPrice = variant.getOriginal_price();
                        // A positive discount with no positive original price shows the percent
                        // but no struck-through price.
                        if (orgPrice > 0) {
                            productViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                            productViewHolder.mrpPrice.setText(imageLoader.formatPrice(String.valueOf(orgPrice)));
                        }else{
                            productViewHolder.mrpPrice.setVisibility(View.GONE);
                        }
                    } else {
                        productViewHolder.mrpPrice.setVisibility(View.GONE);
                        productViewHolder.discountPercent.setVisibility(View.INVISIBLE);
                    }
                } else {
                    productViewHolder.discountedPrice.setText("");
                    productViewHolder.mrpPrice.setVisibility(View.GONE);
                    productViewHolder.discountPercent.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }

            // A new listener is made on each bind so it holds the product shown now, not the one
            // the recycled card showed before.
            productViewHolder.cardView.setOnClickListener(new ProductClickListener(this, model));
            productViewHolder.position = position;
            // The holder and its current position are stored on the view, so code that holds only
            // the clicked view can get both back.
            productViewHolder.cardView.setTag(productViewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return null;
        }
        String imgType = "original";
        int imgWidth = this.originalHeight;
        int imgHeight = this.originalHeight;
        // Every branch inflates without a parent, so the root's layout params come from the
        // setLayoutParams call in onBindViewHolder.
        View mView;
        if (this.imageConfig != null) {
            // Image height depends on the configured image shape
            switch (this.imageConfig.getImage_view_type()) {
                case "square":
                    imgType = this.imageConfig.getImage_view_type();
                    imgHeight = this.originalHeight - ((int) (2.5d * ((double) this.context.getResources().getDimension(R.dimen.item_margin))));
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_card_item, null);
                    break;
                case "vertical":
                    imgType = this.imageConfig.getImage_view_type();
                    imgHeight = ((int) (((double) this.originalHeight) * 1.5d)) - ((int) (2.5d * ((double) this.context.getResources().getDimension(R.dimen.item_margin))));
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_card_item, null);
                    break;
                default:
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_card_item, null);
                    break;
            }
        } else {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_card_item, null);
        }
        return new ProductViewHolder(mView, imgWidth, imgHeight, imgType);
    }

    /**
     * With image info, the view is first set to resource id 0, which leaves no drawable, so a
     * recycled card does not show the previous product's image. The image is then resized and
     * center-cropped to an originalHeight square and passed through ImageResizer, and the spinner
     * stays until ProductImageCallback hides it. Without image info, the placeholder shows and the
     * spinner is hidden at once.
     */
    private void loadProductImage(ImageView imageView, ProgressBar imageProgress, ImageInfo imageInfo) {
        int i = defaultType;
        if (imageInfo != null) {
            imageView.setImageResource(i);
            i = this.originalHeight;
            RequestCreator load = Picasso.with(this.context).load(imageInfo.getSrc());
            load.resize(i, i);
            load.transform(new ImageResizer(this.context, i, i));
            load.centerCrop();
            load.into(imageView, new ProductImageCallback(this, imageProgress, imageView));
            return;
        }
        imageView.setImageResource(R.drawable.icon_product_no_image);
        imageProgress.setVisibility(View.GONE);
    }
}
