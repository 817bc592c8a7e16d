/*
 * Fetches one page of products for a keyword from the integration URL and converts the JSON page
 * into a ConfigModel. fetchProducts appends the encoded keyword and the current startIndex, then
 * wraps the request in ProductListOnSubscribe, which passes the body to parseProducts.
 * parseProducts advances the startIndex field by itemsPerPage, so the instance keeps the next page
 * offset. parseProduct turns each item into a ProductModel and drops out-of-stock items when the
 * source screen's setting hides them.
 */
package app.network.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductListRepository {
    private Context context = null;
    /**
     * startIndex is the page offset as a string; it starts as given by the caller and is
     * overwritten with the next offset after each parsed page.
     */
    private String keyword, startIndex;
    private IntegrationsModel integrationsModel;
    /**
     * Chooses which out-of-stock setting parseProduct consults, matched case-insensitively against
     * the source screen string resources.
     */
    private String sourceScreen;

    public ProductListRepository(Context context, IntegrationsModel integrationsModel, String keyword, String startIndex, String sourceScreen) {
        this.context = context;
        this.integrationsModel = integrationsModel;
        this.keyword = keyword;
        this.startIndex = startIndex;
        this.sourceScreen = sourceScreen;
    }

    public Observable<ConfigModel> fetchProducts() {
        String url = integrationsModel.getUrl();
        // A null or empty start index becomes the first page.
        if (TextUtils.isEmpty(startIndex))
            startIndex = "0";
        // Parameters are appended with &, so the integration URL must already contain a query
        // string. For the keyword red shoes and no start index, the suffix is
        // &q=red%20shoes&startIndex=0.
        url = url + "&q=" + Uri.encode(keyword) + "&startIndex=" + startIndex;

        Logger.log("Customer URL", url);

        // set OkHttp client and request
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // create Observable
        return Observable.create(new ProductListOnSubscribe(this, client, request));
    }

    /**
     * Returns a ConfigModel whose object1 is the product list and whose object2 is a details JSON
     * with the keyword, REQUEST_STATUS, products_end and TAG (the next offset). An empty items
     * array yields only the keyword and REQUEST_STATUS false. Null is returned for an empty body,
     * and a missing top-level key or malformed JSON is reported through ErrorReportTask and also
     * yields null.
     */
    public ConfigModel parseProducts(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                ConfigModel configModel = new ConfigModel();
                JSONObject jsonObject = new JSONObject(json);
                JSONObject details = new JSONObject();
                int startIndex = jsonObject.getInt("startIndex");
                int itemsPerPage = jsonObject.getInt("itemsPerPage");
                int totalItems = jsonObject.getInt("totalItems");
                // Next page offset: with startIndex 20 and itemsPerPage 10, the next request
                // starts at 30. The field is updated before items are read, so it advances even if
                // the page later fails or is empty.
                int mStartIndex = startIndex + itemsPerPage;
                this.startIndex = String.valueOf(mStartIndex);

                JSONArray items = jsonObject.getJSONArray("items");
                details.put(context.getString(R.string.keywords), keyword);
                if (items.length() > 0) {
                    ArrayList<ProductModel> productModelArrayList = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject productJsonObject = items.getJSONObject(i);
                        ProductModel productModel = parseProduct(productJsonObject);
                        // Items that fail to parse or are hidden as out of stock come back null
                        // and are skipped, so the list can be shorter than itemsPerPage.
                        if (productModel != null)
                            productModelArrayList.add(productModel);
                    }

                    // true indicates search success
                    details.put("REQUEST_STATUS", true);

                    configModel.object1 = productModelArrayList;
                    // This is the last page when the next offset reaches the total: offset 30 with
                    // 25 total items sets products_end true.
                    if (mStartIndex >= totalItems)
                        details.put("products_end", true);
                    else
                        details.put("products_end", false);
                    details.put("TAG", this.startIndex);
                    configModel.object2 = details;
                    return configModel;
                } else {
                    // false indicates failure
                    details.put("REQUEST_STATUS", false);
                    configModel.object2 = details;
                    return configModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductListRepository.class.getSimpleName()).execute();
        }
        return null;
    }

    /**
     * Builds a ProductModel from one item. It returns null when the item is hidden as out of stock
     * or when any required key (variants, prices, options, variant_id, title, product_id, link,
     * tags) is missing, since every exception is caught here.
     */
    private ProductModel parseProduct(JSONObject productJsonObject) {

        try {
            ProductModel productModel = new ProductModel();
            ProductModelParser productModelParser = new ProductModelParser(context);

            Gson gson = new Gson();
            String show_out_of_stock_products = "";
            boolean is_out_of_stock = true;
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                    show_out_of_stock_products = context.getString(R.string.show_out_of_stock_products_home);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                    show_out_of_stock_products = context.getString(R.string.show_out_of_stock_products_search);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                    show_out_of_stock_products = context.getString(R.string.show_out_of_stock_products_plp);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account)))
                    show_out_of_stock_products = context.getString(R.string.show_out_of_stock_products_account);
            }
            // Out-of-stock items are shown by default when the source screen is empty or matches
            // none of the four known screens.
            boolean showOutOfStockProducts = true;
            if (!TextUtils.isEmpty(show_out_of_stock_products))
                showOutOfStockProducts = ecommerce.privaza.shopify.common.Utility.getInstance(context).showOutOfStockProducts(show_out_of_stock_products);

            JSONArray variants = productJsonObject.getJSONArray("shopify_variants");
            ArrayList<Variant> finalVariantList = new ArrayList<Variant>();
            if (variants != null && variants.length() > 0) {
                for (int variantI = 0; variantI < variants.length(); variantI++) {
                    JSONObject variantObject = variants.getJSONObject(variantI);
                    Variant variant = new Variant();
                    float original = (float) variantObject.getDouble("list_price");
                    float mPrice = (float) variantObject.getDouble("price");
                    JSONObject options = variantObject.getJSONObject("options");
                    // Each option value becomes a ProductOptions with position 0; only the values
                    // are kept, not the option keys.
                    Iterator<String> keys = options.keys();
                    ArrayList<ProductOptions> variant_options = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        ProductOptions productOptions = new ProductOptions();
                        productOptions.setPosition(0);
                        productOptions.setName(options.getString(key));
                        variant_options.add(productOptions);
                    }

                    variant.setVariants_Id(variantObject.getString("variant_id"));
                    variant.setOptionList(variant_options);
                    variant.setPosition(variantI);
                    variant.setOriginal_price(original);
                    variant.setPrice(mPrice);

                    // The stock flag is read from the key avaliable first, then from available. A
                    // value of 1 or -1 keeps the variant in stock (quantity check false), and any
                    // other value marks it out of stock. With neither key the flag is not set
                    // here.
                    if (variantObject.has("avaliable")) {
                        String quantity = variantObject.getString("avaliable");
                        if (quantity.equals("1") || quantity.equals("-1"))
                            variant.setQuantityCheck(false);
                        else
                            variant.setQuantityCheck(true);
                    } else if (variantObject.has("available")) {
                        String quantity = variantObject.getString("available");
                        if (quantity.equals("1") || quantity.equals("-1"))
                            variant.setQuantityCheck(false);
                        else
                            variant.setQuantityCheck(true);
                    }

                    // Discount percentage from list price and sale price: list 50 and price 40
                    // give (50-40)*100/50 = 20. The zero check avoids dividing by a zero list
                    // price.
                    if (original != 0)
                        variant.setTotal_discount((((original - mPrice) * 100) / original));
                    variant.setQuantity(0);
                    finalVariantList.add(variant);
                }
            }

            // One variant that passed the stock check marks the whole product in stock; with no
            // variants it stays out of stock.
            for (int i = 0; i < finalVariantList.size(); i++) {
                if (!finalVariantList.get(i).isQuantityCheck()) {
                    is_out_of_stock = false;
                    break;
                }
            }

            // Hiding happens before images and remaining fields are read, so a hidden item costs
            // no further parsing.
            if (!showOutOfStockProducts && is_out_of_stock)
                return null;

            if (!productJsonObject.isNull("shopify_images")) {
                JSONArray imageLinks = productJsonObject.getJSONArray("shopify_images");
                if (imageLinks != null && imageLinks.length() > 0) {
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    for (int i = 0; i < imageLinks.length(); i++) {
                        ImageInfo ImageInfo = new ImageInfo();
                        ImageInfo.setSrc(imageLinks.getString(i));
                        ImageInfo.setOriginalSrc(imageLinks.getString(i));
                        images.add(ImageInfo);
                    }
                    productModel.setImageInfoList(images);
                }
            }

            if (!productJsonObject.isNull("image_link")) {
                String image = productJsonObject.getString("image_link");
                if (!TextUtils.isEmpty(image)) {
                    ImageInfo ImageInfo = new ImageInfo();
                    ImageInfo.setSrc(productModelParser.parseImage(context, image));
                    productModel.setImageInfo(ImageInfo);
                }
            }

            // Without a usable image_link, the first gallery image becomes the main image, with
            // its src replaced by the parseImage result.
            if (productModel.getImageInfo() == null)
                if (productModel.getImageInfoList() != null && productModel.getImageInfoList().size() > 0) {
                    ImageInfo temp = (ImageInfo) productModel.getImageInfoList().get(0);
                    temp.setSrc(productModelParser.parseImage(context, temp.getSrc()));
                    productModel.setImageInfo(temp);
                }


            productModel.setTitle(productJsonObject.getString("title"));
            productModel.setProduct_id(productJsonObject.getString("product_id"));
            productModel.setProductURL(productJsonObject.getString("link"));
            productModel.setTags(productJsonObject.getString("tags"));
            productModel.setVariantList(finalVariantList);
            productModel.setIsOutOfStock(is_out_of_stock);
            productModel.setPublished_at("Integration");


            // Serialised last, after every field is set, so the stored JSON reflects the complete
            // model.
            String json = gson.toJson(productModel);
            productModel.setJsonObject(json);

            return productModel;
        } catch (Exception e) {
        }
        return null;
    }
}
