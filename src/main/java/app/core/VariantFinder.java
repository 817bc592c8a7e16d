package app.core;

import android.text.TextUtils;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Finds a product's variant by its id.
 */
public class VariantFinder {

    private static VariantFinder instance;

    private VariantFinder() {
    }

    public static VariantFinder getInstance() {
        if (instance == null) {
            instance = new VariantFinder();
        }
        return instance;
    }

    //The variant with the given id, or null.
    public Variant findVariant(ProductModel product, String variantId) {
        int index = indexOfVariant(product, variantId);
        return index == -1 ? null : product.getVariantList().get(index);
    }

    //Index of the variant with the given id in the product's variant list, or -1.
    public int indexOfVariant(ProductModel product, String variantId) {
        if (product == null || TextUtils.isEmpty(variantId)) {
            return -1;
        }
        ArrayList<Variant> variants = product.getVariantList();
        if (variants != null) {
            for (int i = 0; i < variants.size(); i++) {
                if (variantId.equals(variants.get(i).getVariants_Id())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
