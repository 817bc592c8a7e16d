/*
 * Converts one recommendation JSON item into a ProductModel, or null when the item cannot be read
 * or should be hidden. A lazily created singleton keeps the first caller's context and the helpers
 * built from it in static fields for later calls. toProductModel maps the caller's screen tag to a
 * per-screen out-of-stock setting, builds a single variant from the price and Active fields, drops
 * hidden items, then fills image, title, identifier, URL and tags. buildImageUrl sizes the image
 * from a grid dimension and the global image configuration.
 */
package app.renravan.feed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.ImageUtility;
import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.AppHelper;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class ProductMapper {

    private static ProductMapper instance = null;
    private static Context appContext = null;
    private static AppHelper dataStore;
    private static Utility utility;

    private ProductMapper() {

    }

    /**
     * Only the first call stores the context and creates the helpers; later calls return the same
     * instance and ignore their argument.
     */
    public static ProductMapper getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new ProductMapper();
            dataStore = AppHelper.getInstance(appContext.getApplicationContext());
            utility =  Utility.getInstance(appContext);
        }
        return instance;
    }

    /**
     * Returns null when the item is out of stock and the screen's setting hides such items, or
     * when any required field (Price, Active, Title, Identifier) is missing, since the exception
     * is swallowed.
     */
    public ProductModel toProductModel(JSONObject jsonObject, String tag) {
        try {
            ProductModel model = new ProductModel();

            Gson gson = new Gson();
            // An empty or unmatched tag leaves tagName empty, so showOutOfStock stays true and
            // nothing is filtered.
            String tagName = "";
            if(!TextUtils.isEmpty(tag)){
                if(tag.equalsIgnoreCase(appContext.getString(R.string.source_screen_home))){
                    tagName = appContext.getString(R.string.show_out_of_stock_products_home);
                }else if(tag.equalsIgnoreCase(appContext.getString(R.string.source_screen_search))){
                    tagName = appContext.getString(R.string.show_out_of_stock_products_search);
                }else if(tag.equalsIgnoreCase(appContext.getString(R.string.source_screen_plp))){
                    tagName = appContext.getString(R.string.show_out_of_stock_products_plp);
                }else if(tag.equalsIgnoreCase(appContext.getString(R.string.source_screen_account))){
                    tagName = appContext.getString(R.string.show_out_of_stock_products_account);
                }else if (tag.equalsIgnoreCase(appContext.getString(R.string.tag_analytics_pdp))) {
                    tagName = appContext.getString(R.string.show_out_of_stock_products_pdp);
                }
            }

            boolean showOutOfStock = true;
            if(!TextUtils.isEmpty(tagName)){
                showOutOfStock = Utility.getInstance(appContext).showOutOfStockProducts(tagName);
            }

            ArrayList<Variant> variantArrayList = new ArrayList<>();
            // Runs exactly once: each JSON item yields one variant.
            for (int i = 0; i < 1; i++) {
                Variant modelVariant = new Variant();
                float original_price_dec = 0;
                // isNull is true for both an absent key and a JSON null, leaving the original
                // price at 0, which also skips the discount below.
                if(!jsonObject.isNull("OriginalPrice")){
                    original_price_dec = (float) jsonObject.getDouble("OriginalPrice");
                }
                float price_dec = (float) jsonObject.getDouble("Price");
                modelVariant.setOriginal_price(original_price_dec);
                modelVariant.setPrice(price_dec);
                boolean active = jsonObject.getBoolean("Active");
                // An inactive item is flagged by quantity check, which is what the out-of-stock
                // test below reads.
                if (active) {
                    modelVariant.setQuantityCheck(false);
                } else {
                    modelVariant.setQuantityCheck(true);
                }

                if (original_price_dec != 0) {
                    // Discount is a percentage of the original price, e.g. original 50 and price
                    // 40 give (50 - 40) * 100 / 50 = 20.
                    float dis = (original_price_dec - price_dec) * 100 / original_price_dec;
                    modelVariant.setTotal_discount(dis);
                }
                modelVariant.setQuantity(0);
                variantArrayList.add(modelVariant);
            }


            // True only if every variant is flagged; with the single variant here it equals
            // !Active.
            boolean isAllVariantOutOfStock = true;

            for (int i = 0; i < variantArrayList.size(); i++) {
                if (!variantArrayList.get(i).isQuantityCheck()) {
                    isAllVariantOutOfStock = false;
                    break;
                }
            }

            if (!showOutOfStock && isAllVariantOutOfStock) {
                return null;
            }

            // A missing ImageUrl key gets the "empty" placeholder source instead of a sized URL.
            if (jsonObject.has("ImageUrl")) {
                ImageInfo imageInfo = new ImageInfo();
                String url = jsonObject.getString("ImageUrl");
                imageInfo.setSrc(buildImageUrl(appContext, url));
                model.setImageInfo(imageInfo);
            } else {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSrc("empty");
                model.setImageInfo(imageInfo);
            }
            model.setTitle(jsonObject.getString("Title"));
            model.setProduct_id(jsonObject.getString("Identifier"));

            if (!jsonObject.isNull("DisplayUrl")) {
                String url = utility.getShopDomain();
                if(TextUtils.isEmpty(url)) {
                    url = utility.getShop_url();
                }
                url = "http://" +url+ jsonObject.getString("DisplayUrl");
                model.setProductURL(url);
            }
            if(!jsonObject.isNull("Tags")){
                model.setTags(jsonObject.getString("Tags"));
            }
            model.setVariantList(variantArrayList);
            model.setIsOutOfStock(isAllVariantOutOfStock);
            model.setPublished_at("Published");
            // Serialized after all other setters so the stored JSON reflects the finished model;
            // Gson skips the still-null JSON field by default.
            model.setJsonObject(gson.toJson(model));


            return model;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Base size is the grid item height resource in pixels, truncated to int. Square uses height
     * for both sides, vertical uses 1.5 times height for the second size, and both halve the base
     * when a half width is configured; e.g. 300 halved gives 150 and a vertical 150 by 225. Only
     * "fill" alignment passes "crop_top"; the default case and a missing configuration pass "2x"
     * as the last argument instead.
     */
    private String buildImageUrl(Context context, String src){
        String url = "";

        int height =  (int)context.getResources().getDimension(R.dimen.item_grid_original_height);
        if(AppConfig.clientBasicInfo.getImageConfigModel()!=null) {
            ImageConfigModel imageConfigModel = AppConfig.clientBasicInfo.getImageConfigModel();
            switch (imageConfigModel.getImage_view_type()) {
                case "square":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        height = height/2;
                    }

                    if(imageConfigModel.getImage_alignment_type().equals("fill")) {
                        //Crop the product image from the top
                        url = ImageUtility.getSizedImageUrl(src, height, height, "crop_top", "");
                    }else{
                        url = ImageUtility.getSizedImageUrl(src, height, height, "", "");
                    }
                    break;

                case "vertical":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        height = height/2;
                    }

                    if(imageConfigModel.getImage_alignment_type().equals("fill")) {
                        //Crop the product image from the top
                        url = ImageUtility.getSizedImageUrl(src, height, (int)(height*1.5), "crop_top", "");
                    }else{
                        url = ImageUtility.getSizedImageUrl(src, height, (int)(height*1.5), "", "");
                    }

                    break;
                default:
                    url = ImageUtility.getSizedImageUrl(src, height, height, "", "2x");
                    break;
            }
        }else{
            url = ImageUtility.getSizedImageUrl(src, height, height, "", "2x");
        }


        return  url;
    }




}
