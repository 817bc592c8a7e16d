package app.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ecommerce.privaza.shopify.common.ImageUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/*
 * Parses product json into ProductModel: the json the app stores itself (gson of ProductModel,
 * used by the cart, wish list and cached lists) and the Shopify product json (Admin API / proxy).
 */
public class ProductModelParser {

    private Context context;

    public ProductModelParser(Context context) {
        this.context = context;
    }

    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    public ArrayList<ProductModel> parseProducts(String json, String sourceScreen) {
        ArrayList<ProductModel> products = new ArrayList<>();
        try {
            JSONArray productArray = new JSONArray(json);
            for (int i = 0; i < productArray.length(); i++) {
                ProductModel productModel = parseProduct(productArray.getJSONObject(i), sourceScreen, false);
                if (productModel != null)
                    products.add(productModel);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductModelParser.class.getSimpleName()).execute();
        }
        return products;
    }

    public ArrayList<ProductModel> parse(String sourceScreen, ArrayList<String> filterTags, String response) {
        ArrayList<ProductModel> products = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            if (!responseObject.isNull("products")) {
                JSONArray productArray = responseObject.getJSONArray("products");
                for (int i = 0; i < productArray.length(); i++) {
                    ProductModel productModel = parseProduct(productArray.getJSONObject(i), sourceScreen, false);
                    if (productModel != null && hasAllTags(productModel.getTags(), filterTags))
                        products.add(productModel);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductModelParser.class.getSimpleName()).execute();
        }
        return products;
    }

    public ProductModel parse(JSONObject productJson, String collectionId) {
        ProductModel productModel = parseProduct(productJson, "", false);
        if (productModel != null)
            productModel.setCategory_id(collectionId);
        return productModel;
    }

    public ProductModel parseProduct(JSONObject productJson, String sourceScreen, boolean isPricesInCents) {
        try {
            boolean showOutOfStock = showOutOfStockProducts(sourceScreen);
            Gson gson = new Gson();
            ProductModel productModel;

            if (productJson.has("variantList") || productJson.has("product_id")) {
                productModel = gson.fromJson(productJson.toString(), ProductModel.class);
                if (!showOutOfStock && productModel.isOutOfStock())
                    return null;
                if (TextUtils.isEmpty(productModel.getJsonObject()))
                    productModel.setJsonObject(gson.toJson(productModel));
                return productModel;
            }

            productModel = new ProductModel();
            String productId = productJson.getString("id");
            productModel.setProduct_id(productId);
            productModel.setTitle(productJson.optString("title"));
            if (!productJson.isNull("body_html"))
                productModel.setDescription(productJson.getString("body_html"));
            else if (!productJson.isNull("description"))
                productModel.setDescription(productJson.getString("description"));
            if (!productJson.isNull("vendor"))
                productModel.setVendor(productJson.getString("vendor"));
            if (!productJson.isNull("product_type"))
                productModel.setProduct_type(productJson.getString("product_type"));
            else if (!productJson.isNull("type"))
                productModel.setProduct_type(productJson.getString("type"));
            if (!productJson.isNull("created_at"))
                productModel.setCreated_at(productJson.getString("created_at"));
            if (!productJson.isNull("updated_at"))
                productModel.setUpdated_at(productJson.getString("updated_at"));
            if (!productJson.isNull("published_at"))
                productModel.setPublished_at(productJson.getString("published_at"));

            if (!productJson.isNull("handle")) {
                String handle = productJson.getString("handle");
                productModel.setProductHandle(handle);
                Utility utility = Utility.getInstance(context);
                String domain = utility.getShopDomain();
                if (TextUtils.isEmpty(domain))
                    domain = utility.getShop_url();
                if (!TextUtils.isEmpty(domain))
                    productModel.setProductURL("https://" + domain + "/products/" + handle);
            }

            if (!productJson.isNull("tags")) {
                String[] tags;
                Object tagsValue = productJson.get("tags");
                if (tagsValue instanceof JSONArray) {
                    JSONArray tagsArray = (JSONArray) tagsValue;
                    tags = new String[tagsArray.length()];
                    for (int i = 0; i < tagsArray.length(); i++)
                        tags[i] = tagsArray.getString(i);
                } else {
                    tags = tagsValue.toString().split(",");
                }
                ArrayList<String> tagList = new ArrayList<>();
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag.trim()))
                        tagList.add(tag.trim());
                }
                if (tagList.size() > 0)
                    productModel.setTags(TextUtils.join(",", tagList));
            }

            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            if (!productJson.isNull("images")) {
                JSONArray images = productJson.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    ImageInfo imageInfo = parseImageInfo(images.get(i), i);
                    if (imageInfo != null)
                        imageInfoList.add(imageInfo);
                }
            }
            productModel.setImageInfoList(imageInfoList);
            if (imageInfoList.size() > 0) {
                productModel.setImageInfo(imageInfoList.get(0));
            } else if (!productJson.isNull("image")) {
                productModel.setImageInfo(parseImageInfo(productJson.get("image"), 0));
            }

            ArrayList<ProductOptions> optionList = new ArrayList<>();
            if (!productJson.isNull("options")) {
                JSONArray options = productJson.getJSONArray("options");
                for (int i = 0; i < options.length(); i++) {
                    ProductOptions productOptions = new ProductOptions();
                    Object option = options.get(i);
                    if (option instanceof JSONObject) {
                        JSONObject optionObject = (JSONObject) option;
                        if (!optionObject.isNull("id"))
                            productOptions.setOptions_id(optionObject.getString("id"));
                        productOptions.setName(optionObject.optString("name"));
                        ArrayList<String> values = new ArrayList<>();
                        if (!optionObject.isNull("values")) {
                            JSONArray valueArray = optionObject.getJSONArray("values");
                            for (int j = 0; j < valueArray.length(); j++)
                                values.add(valueArray.getString(j));
                        }
                        productOptions.setValues(values);
                    } else {
                        productOptions.setName(option.toString());
                        productOptions.setValues(new ArrayList<String>());
                    }
                    productOptions.setProduct_id(productId);
                    productOptions.setPosition(i);
                    optionList.add(productOptions);
                }
            }
            productModel.setOptionList(optionList);

            ArrayList<Variant> variantList = new ArrayList<>();
            boolean isOutOfStock = true;
            if (!productJson.isNull("variants")) {
                JSONArray variants = productJson.getJSONArray("variants");
                for (int i = 0; i < variants.length(); i++) {
                    Variant variant = parseVariant(variants.getJSONObject(i), i, productId, imageInfoList, isPricesInCents);
                    if (!variant.isQuantityCheck())
                        isOutOfStock = false;
                    if (showOutOfStock || !variant.isQuantityCheck())
                        variantList.add(variant);
                }
            }

            if (!showOutOfStock && isOutOfStock)
                return null;

            productModel.setVariantList(variantList);
            productModel.setIsOutOfStock(isOutOfStock);

            if (!productJson.isNull("selected_variant_id"))
                productModel.selectedVariantId = productJson.getString("selected_variant_id");

            productModel.setJsonObject(gson.toJson(productModel));
            return productModel;
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductModelParser.class.getSimpleName()).execute();
        }
        return null;
    }

    private Variant parseVariant(JSONObject variantObject, int position, String productId, ArrayList<ImageInfo> imageInfoList, boolean isPricesInCents) throws Exception {
        Variant variant = new Variant();
        variant.setVariants_Id(variantObject.getString("id"));
        variant.setProduct_id(productId);
        variant.setPosition(position);
        variant.setTitle(variantObject.optString("title"));
        if (!variantObject.isNull("sku"))
            variant.setSku(variantObject.getString("sku"));
        if (!variantObject.isNull("barcode"))
            variant.setBarcode(variantObject.getString("barcode"));
        if (!variantObject.isNull("created_at"))
            variant.setCreated_at(variantObject.getString("created_at"));
        if (!variantObject.isNull("updated_at"))
            variant.setUpdated_at(variantObject.getString("updated_at"));
        if (!variantObject.isNull("weight"))
            variant.setWeight((float) variantObject.getDouble("weight"));
        if (!variantObject.isNull("weight_unit"))
            variant.setWeight_unit(variantObject.getString("weight_unit"));
        if (variantObject.has("taxable"))
            variant.setTaxable(variantObject.getBoolean("taxable"));
        if (variantObject.has("requires_shipping"))
            variant.setShippingRequires(variantObject.getBoolean("requires_shipping"));

        float price = 0.0f, originalPrice = 0.0f;
        if (!variantObject.isNull("price") && !TextUtils.isEmpty(variantObject.getString("price")))
            price = Float.parseFloat(variantObject.getString("price"));
        if (!variantObject.isNull("compare_at_price") && !TextUtils.isEmpty(variantObject.getString("compare_at_price")))
            originalPrice = Float.parseFloat(variantObject.getString("compare_at_price"));
        if (isPricesInCents) {
            price = price / 100;
            originalPrice = originalPrice / 100;
        }
        variant.setPrice(price);
        variant.setOriginal_price(originalPrice);
        if (originalPrice != 0.0)
            variant.setTotal_discount(((originalPrice - price) * 100) / originalPrice);
        variant.setQuantity(0);

        boolean available;
        if (variantObject.has("available")) {
            available = variantObject.getBoolean("available");
        } else {
            String inventoryManagement = variantObject.isNull("inventory_management") ? "" : variantObject.getString("inventory_management");
            available = TextUtils.isEmpty(inventoryManagement)
                    || "continue".equalsIgnoreCase(variantObject.optString("inventory_policy"))
                    || variantObject.optInt("inventory_quantity") > 0;
        }
        variant.setQuantityCheck(!available);

        ArrayList<ProductOptions> variantOptions = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            if (!variantObject.isNull("option" + i)) {
                ProductOptions productOptions = new ProductOptions();
                productOptions.setPosition(0);
                productOptions.setName(variantObject.getString("option" + i));
                variantOptions.add(productOptions);
            }
        }
        variant.setOptionList(variantOptions);

        ArrayList<ImageInfo> variantImages = new ArrayList<>();
        if (!variantObject.isNull("image_id")) {
            String imageId = variantObject.getString("image_id");
            for (ImageInfo imageInfo : imageInfoList) {
                if (imageId.equals(imageInfo.getImageId()))
                    variantImages.add(imageInfo);
            }
        } else if (!variantObject.isNull("featured_image")) {
            ImageInfo imageInfo = parseImageInfo(variantObject.get("featured_image"), 0);
            if (imageInfo != null)
                variantImages.add(imageInfo);
        }
        if (variantImages.size() > 0)
            variant.setImageInfoArrayList(variantImages);
        return variant;
    }

    private ImageInfo parseImageInfo(Object image, int position) throws Exception {
        ImageInfo imageInfo = new ImageInfo();
        if (image instanceof JSONObject) {
            JSONObject imageObject = (JSONObject) image;
            if (imageObject.isNull("src"))
                return null;
            if (!imageObject.isNull("id"))
                imageInfo.setImageId(imageObject.getString("id"));
            imageInfo.setSrc(imageObject.getString("src"));
            imageInfo.setOriginalSrc(imageObject.getString("src"));
            imageInfo.setPosition(imageObject.optInt("position", position));
            imageInfo.setWidth(imageObject.optInt("width"));
            imageInfo.setHeight(imageObject.optInt("height"));
        } else {
            String src = image.toString();
            if (TextUtils.isEmpty(src))
                return null;
            if (src.startsWith("//"))
                src = "https:" + src;
            imageInfo.setSrc(src);
            imageInfo.setOriginalSrc(src);
            imageInfo.setPosition(position);
        }
        return imageInfo;
    }

    public ArrayList<BannerModel> parseBanners(String json) {
        ArrayList<BannerModel> banners = null;
        try {
            banners = new Gson().fromJson(json, new TypeToken<ArrayList<BannerModel>>() {
            }.getType());
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductModelParser.class.getSimpleName()).execute();
        }
        if (banners == null)
            banners = new ArrayList<>();
        return banners;
    }

    public void parseUrl(CategoryModel categoryModel, String url) {
        if (TextUtils.isEmpty(url) || !url.contains("/collections/"))
            return;
        String path = url.substring(url.indexOf("/collections/") + "/collections/".length());
        if (path.contains("?"))
            path = path.substring(0, path.indexOf("?"));
        String[] parts = path.split("/");
        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
            String[] tags = parts[1].split("\\+");
            for (int i = 0; i < tags.length; i++)
                tags[i] = Uri.decode(tags[i]);
            categoryModel.setTagsForCategory(parseTags(tags));
        }
    }

    public ArrayList<String> parseTags(String[] tags) {
        ArrayList<String> tagList = new ArrayList<>();
        for (String tag : tags) {
            String value = tag.trim().toLowerCase().replace(" ", "-");
            if (!TextUtils.isEmpty(value))
                tagList.add(value);
        }
        return tagList;
    }

    public String parseImage(Context context, String src) {
        String url = "";

        int height = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        ImageConfigModel imageConfigModel = AppConfig.clientBasicInfo.getImageConfigModel();
        if (imageConfigModel != null) {
            switch (imageConfigModel.getImage_view_type()) {
                case "square":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        height = height / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        url = ImageUtility.getSizedImageUrl(src, height, height, "crop_top", "");
                    } else {
                        url = ImageUtility.getSizedImageUrl(src, height, height, "", "");
                    }
                    break;

                case "vertical":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        height = height / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        url = ImageUtility.getSizedImageUrl(src, height, (int) (height * 1.5), "crop_top", "");
                    } else {
                        url = ImageUtility.getSizedImageUrl(src, height, (int) (height * 1.5), "", "");
                    }
                    break;

                default:
                    url = ImageUtility.getSizedImageUrl(src, height, height, "", "2x");
                    break;
            }
        } else {
            url = ImageUtility.getSizedImageUrl(src, height, height, "", "2x");
        }
        return url;
    }

    private boolean hasAllTags(String tags, ArrayList<String> filterTags) {
        if (filterTags == null || filterTags.size() == 0)
            return true;
        if (TextUtils.isEmpty(tags))
            return false;
        ArrayList<String> productTags = parseTags(tags.split(","));
        for (String filterTag : filterTags) {
            if (!productTags.contains(filterTag.toLowerCase()))
                return false;
        }
        return true;
    }

    private boolean showOutOfStockProducts(String sourceScreen) {
        String key = "";
        if (!TextUtils.isEmpty(sourceScreen)) {
            if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                key = context.getString(R.string.show_out_of_stock_products_home);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                key = context.getString(R.string.show_out_of_stock_products_search);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                key = context.getString(R.string.show_out_of_stock_products_plp);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                key = context.getString(R.string.show_out_of_stock_products_account);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.tag_analytics_pdp))) {
                key = context.getString(R.string.show_out_of_stock_products_pdp);
            }
        }
        if (TextUtils.isEmpty(key))
            return true;
        return Utility.getInstance(context).showOutOfStockProducts(key);
    }
}
