/*
 * Applies a ConfigModel from a reactive stream to the category page fragment. For a top-level page
 * it takes the layout id from object3. If object4 holds a JSON config, it marks the URL as
 * configured and then either loads categories from its url or shows a no-category message. While
 * no URL config has been seen, it fills layout models and category config only when the fragment
 * has none yet, then populates the list. Stream errors are ignored, and exceptions inside onNext
 * are reported.
 */
package ecommerce388.android.app.checkout2;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber extends DisposableObserver<ConfigModel> {

    final CategoryPageFragment fragment;

    ConfigSubscriber(CategoryPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // Skipped once the fragment is detached, since getString and view updates need an
            // attached fragment.
            if (fragment.isAdded()) {

                if (!fragment.isSubcategory) {

                    if (configModel.object3 != null) {
                        this.fragment.layoutId = (String) configModel.object3;
                    }

                    if (configModel.object4 != null) {
                        JSONObject config = (JSONObject) configModel.object4;
                        // Set before the url check, so even a null url turns off the fallback
                        // population below. Nothing here resets it, so later emissions skip that
                        // path too.
                        this.fragment.urlConfigured = true;
                        if (!config.isNull("url")) {
                            String srcUrl = config.getString("url");
                            this.fragment.loadCategoriesByName(srcUrl, this.fragment.layoutId);

                            // The category config is taken on this path only when a url is
                            // present.
                            if (configModel.object1 != null) {
                                this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                            }

                        } else {
                            this.fragment.showErrorMessage(this.fragment.getString(R.string.no_category_store));
                        }
                    }
                }

                if (!this.fragment.urlConfigured) {

                    // A non-empty layoutModels list is kept, so a later emission does not replace
                    // a list already built. Subcategory pages never take layouts or config here.
                    if (!this.fragment.isSubcategory && (this.fragment.layoutModels == null || this.fragment.layoutModels.size() == 0)) {
                        if (configModel.object2 != null) {
                            this.fragment.layoutModels = (ArrayList) configModel.object2;
                        }
                        if (configModel.object1 != null) {
                            this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                        }
                    }

                    // Runs for subcategory pages as well, using whatever layoutId the fragment
                    // already holds.
                    this.fragment.populateRecyclerView(this.fragment.loadFromCache, this.fragment.layoutId);
                }
            }

        } catch (Exception exc) {
            new ErrorReportTask(fragment.activity, exc, "1080", "YOUR_API_KEY", ConfigSubscriber.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onComplete() {

    }
}
