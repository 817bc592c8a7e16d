/*
 * A Gson TypeToken subclass that captures the full generic type ArrayList<CategoryModel>, so JSON
 * can be turned into a typed category list.
 */
package ecommerce388.android.app.checkout2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import privaza.android.baselib.model.CategoryModel;

class CategoryListTypeToken extends TypeToken<ArrayList<CategoryModel>>
{
    final CategoryFragment fragment;

    CategoryListTypeToken(CategoryFragment categoryFragment)
    {
        this.fragment = categoryFragment;
    }
}
