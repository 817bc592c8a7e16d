package app.checkout;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

import org.json.JSONObject;

import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * The images of each variant of a product (variant id -> images): the variant's own images,
 * else all the product's images.
 */
public class ProductDescriptionLoader implements Callable<HashMap<String, ArrayList<ImageInfo>>> {

    private final Context context;
    private final ProductModel product;
    private final JSONObject extraData;

    public ProductDescriptionLoader(Context context, ProductModel product, JSONObject extraData) {
        this.context = context;
        this.product = product;
        this.extraData = extraData;
    }

    public Observable<HashMap<String, ArrayList<ImageInfo>>> execute() {
        return Observable.fromCallable(this);
    }

    @Override
    public HashMap<String, ArrayList<ImageInfo>> call() {
        HashMap<String, ArrayList<ImageInfo>> imagesByVariant = new HashMap<>();
        ArrayList<Variant> variants = product.getVariantList();
        if (variants != null) {
            for (Variant variant : variants) {
                ArrayList<ImageInfo> images = variant.getImageInfoArrayList();
                if (images == null || images.size() == 0) {
                    images = product.getImageInfoList();
                }
                if (images != null) {
                    imagesByVariant.put(variant.getVariants_Id(), images);
                }
            }
        }
        return imagesByVariant;
    }
}
