/*
 * Receives a ConfigModel whose object2 holds a JSON array of categories, turns the array into
 * layout models on the CategoryPageFragment, and asks that fragment to populate its recycler view.
 * Nothing happens unless the fragment is added and is not a subcategory. When the fragment has a
 * path, one category is chosen by index from that path and its items and title are used. Without a
 * path, the whole array is used. A stream error shows the no-category message instead.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;

import privaza.android.baselib.model.ConfigModel;

class CategoryObserver implements Observer<ConfigModel> {

  final CategoryPageFragment fragment;
  final String category;


  CategoryObserver(CategoryPageFragment fragment, String category) {
    this.fragment = fragment;
    this.category = category;
  }

  public void onSubscribe(Disposable disposable) {
  }

  public void onNext(ConfigModel model) {
    if (this.fragment.isAdded() && !this.fragment.isSubcategory) {
      // A model without object2 leaves the fragment's layout untouched.
      if (model.object2 == null) {
        return;
      }

      JSONArray categories = (JSONArray) model.object2;
      DynamicLayoutUtility layoutUtility = DynamicLayoutUtility.getInstance();

      if (!TextUtils.isEmpty(this.fragment.path)) {
        String[] pathParts = this.fragment.path.split("/");

        // Starts at 1 because the first part is whatever comes before the first slash. For
        // example, a path of "/2" splits into "" and "2", so index 2 is used.
        for (int i = 1; i < pathParts.length; ++i) {
          String part = pathParts[i];
          if (part.matches("[0-9]+") && categories != null && categories.length() > 0) {
            try {
              int index = Integer.parseInt(part);
              if (index < categories.length()) {
                JSONArray items = categories.getJSONObject(index).getJSONArray("items");
                // An empty items array keeps the fragment's earlier layoutModels, but the title is
                // still set and the view is still populated.
                if (items.length() > 0) {
                  this.fragment.layoutModels = layoutUtility.getCategoryElementsList(this.fragment.activity, items, "-1");
                }

                this.fragment.activity.setTitle(categories.getJSONObject(index).getString("title"));
                // When category equals layout id category_3 (ignoring case), that layout id is
                // passed on. Any other category, or an empty one, passes an empty string.
                if (!TextUtils.isEmpty(this.category) && this.category.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                  this.fragment.populateRecyclerView(this.fragment.loadFromCache, this.fragment.getString(R.string.layout_id_category_3));
                } else {
                  this.fragment.populateRecyclerView(this.fragment.loadFromCache, "");
                }
              }
              // The first numeric part in range or out of range ends the search. An out-of-range
              // index renders nothing. An exception before this break skips it, so a later numeric
              // part gets a try.
              break;
            } catch (Exception e) {
            }
          }
        }
      } else {
        this.fragment.layoutModels = layoutUtility.getCategoryElementsList(this.fragment.activity, categories, "-1");
        if (!TextUtils.isEmpty(this.category) && this.category.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
          this.fragment.populateRecyclerView(this.fragment.loadFromCache, this.fragment.getString(R.string.layout_id_category_3));
        } else {
          this.fragment.populateRecyclerView(this.fragment.loadFromCache, "");
        }
      }

    }
  }

  public void onError(Throwable error) {
    this.fragment.showErrorMessage(this.fragment.getString(R.string.no_category_store));
  }

  public void onComplete() {
  }
}
