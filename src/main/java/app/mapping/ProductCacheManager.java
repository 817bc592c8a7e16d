package app.mapping;

import android.content.Context;
import android.text.TextUtils;

import c.f.a.z;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/*
 * Maps the Storefront answers of the product loaders to the app's models (through ShopifyMapper)
 * and builds the product json handed to the web views (read back by ProductModelParser.parseProduct).
 */
public final class ProductCacheManager {

    private static final String TAG = ProductCacheManager.class.getSimpleName();

    private static ProductCacheManager instance;

    private final Context context;

    private String storeId = "";

    private boolean paginated;

    private ProductCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ProductCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProductCacheManager(context);
        }
        return instance;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }

    public ArrayList<ProductModel> cacheProducts(z.qe response) {
        ArrayList<ProductModel> products = new ArrayList<>();
        if (response.d() instanceof z.Md) {
            ProductModel product = ShopifyMapper.toProductModel(context, (z.Md) response.d(), storeId, null, paginated);
            if (product != null)
                products.add(product);
        }
        return products;
    }

    public ArrayList<ProductModel> cacheProductList(z.qe response) {
        ArrayList<ProductModel> products = new ArrayList<>();
        List<z.Node> nodes = response.e();
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i) instanceof z.Md) {
                    ProductModel product = ShopifyMapper.toProductModel(context, (z.Md) nodes.get(i), storeId, null, paginated);
                    if (product != null)
                        products.add(product);
                }
            }
        }
        return products;
    }

    public ArrayList<ProductModel> cacheVariantProducts(z.qe response) {
        ArrayList<ProductModel> products = new ArrayList<>();
        List<z.Node> nodes = response.e();
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i) instanceof z.de) {
                    z.Md productNode = ((z.de) nodes.get(i)).g();
                    if (productNode != null) {
                        ProductModel product = ShopifyMapper.toProductModel(context, productNode, "", null, false);
                        if (product != null)
                            products.add(product);
                    }
                }
            }
        }
        return products;
    }

    public ConfigModel toConfigModel(z.qe response) {
        ConfigModel configModel = new ConfigModel();
        ArrayList<ProductModel> products = new ArrayList<>();
        String cursor = "";
        Boolean hasNextPage = false;
        z.ProductConnection found = response.h();
        if (found != null) {
            List<z.Rd> edges = found.b();
            if (edges != null) {
                for (int i = 0; i < edges.size(); i++) {
                    z.Rd edge = edges.get(i);
                    if (edge != null) {
                        ProductModel product = ShopifyMapper.toProductModel(context, edge.c(), context.getString(R.string.source_screen_search), null, false);
                        if (product != null) {
                            product.setCursor(edge.b());
                            products.add(product);
                        }
                        cursor = edge.b();
                    }
                }
            }
            if (found.c() != null && found.c().b() != null)
                hasNextPage = found.c().b();
        }
        configModel.object1 = products;
        configModel.object2 = hasNextPage;
        configModel.object3 = cursor;
        return configModel;
    }

    public JSONObject buildProductJson(ProductModel productModel) {
        return toJson(productModel);
    }

    public JSONObject getProductJson(ProductModel productModel) {
        return toJson(productModel);
    }

    public JSONObject toJson(ProductModel productModel) {
        JSONObject productJson = new JSONObject();
        try {
            productJson.put("id", productModel.getProduct_id());
            productJson.put("title", productModel.getTitle());
            productJson.put("handle", productModel.getProductHandle());
            productJson.put("description", productModel.getDescription());
            productJson.put("vendor", productModel.getVendor());
            productJson.put("type", productModel.getProduct_type());
            productJson.put("url", productModel.getProductURL());
            productJson.put("created_at", productModel.getCreated_at());
            productJson.put("updated_at", productModel.getUpdated_at());
            productJson.put("published_at", productModel.getPublished_at());
            productJson.put("available", !productModel.isOutOfStock());

            JSONArray tags = new JSONArray();
            if (!TextUtils.isEmpty(productModel.getTags())) {
                String[] tagArray = productModel.getTags().split(",");
                for (String tag : tagArray) {
                    tags.put(tag);
                }
            }
            productJson.put("tags", tags);

            JSONArray images = new JSONArray();
            if (productModel.getImageInfoList() != null) {
                for (int i = 0; i < productModel.getImageInfoList().size(); i++) {
                    images.put(toImageJson(productModel.getImageInfoList().get(i)));
                }
            }
            productJson.put("images", images);
            if (productModel.getImageInfo() != null)
                productJson.put("featured_image", productModel.getImageInfo().getSrc());

            JSONArray options = new JSONArray();
            if (productModel.getOptionList() != null) {
                for (int i = 0; i < productModel.getOptionList().size(); i++) {
                    ProductOptions option = productModel.getOptionList().get(i);
                    JSONObject optionJson = new JSONObject();
                    optionJson.put("id", option.getOptions_id());
                    optionJson.put("name", option.getName());
                    optionJson.put("position", i + 1);
                    optionJson.put("values", new JSONArray(option.getValues() != null ? option.getValues() : new ArrayList<String>()));
                    options.put(optionJson);
                }
            }
            productJson.put("options", options);

            JSONArray variants = new JSONArray();
            if (productModel.getVariantList() != null) {
                for (int i = 0; i < productModel.getVariantList().size(); i++) {
                    Variant variant = productModel.getVariantList().get(i);
                    if (variant == null)
                        continue;
                    JSONObject variantJson = new JSONObject();
                    variantJson.put("id", variant.getVariants_Id());
                    variantJson.put("title", variant.getTitle());
                    variantJson.put("sku", variant.getSku());
                    variantJson.put("barcode", variant.getBarcode());
                    variantJson.put("price", String.valueOf(variant.getPrice()));
                    variantJson.put("compare_at_price", variant.getOriginal_price() != 0.0f ? String.valueOf(variant.getOriginal_price()) : JSONObject.NULL);
                    variantJson.put("available", !variant.isQuantityCheck());
                    variantJson.put("weight", variant.getWeight());
                    variantJson.put("weight_unit", variant.getWeight_unit());
                    if (variant.getOptionList() != null) {
                        for (int j = 0; j < variant.getOptionList().size() && j < 3; j++) {
                            variantJson.put("option" + (j + 1), variant.getOptionList().get(j).getName());
                        }
                    }
                    if (variant.getImageInfoArrayList() != null && variant.getImageInfoArrayList().size() > 0) {
                        ImageInfo variantImage = variant.getImageInfoArrayList().get(0);
                        variantJson.put("image_id", variantImage.getImageId());
                        variantJson.put("featured_image", toImageJson(variantImage));
                    }
                    variants.put(variantJson);
                }
            }
            productJson.put("variants", variants);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
        return productJson;
    }

    private JSONObject toImageJson(ImageInfo imageInfo) throws Exception {
        JSONObject imageJson = new JSONObject();
        imageJson.put("id", imageInfo.getImageId());
        imageJson.put("src", imageInfo.getSrc());
        imageJson.put("width", imageInfo.getWidth());
        imageJson.put("height", imageInfo.getHeight());
        return imageJson;
    }
}
