/*
 * Applies a ConfigModel result to a ProfileFragment2. object2 is read as a JSONObject whose
 * add-to-cart entry sets canAddToCart. object1 replaces the fragment's integrations list. Then
 * showLoggedInContent runs. Nothing happens if the fragment is not added.
 */
package ecommerce388.android.app.checkout2;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigModelObserver extends DisposableObserver<ConfigModel>
{
    final ProfileFragment2 fragment;

    ConfigModelObserver(ProfileFragment2 productDetailFragment)
    {
        this.fragment = productDetailFragment;
    }

    @Override public void onNext(ConfigModel configModel)
    {
        try
        {
            // Fragment.getString needs an attached context and throws IllegalStateException
            // without one, so every later step depends on this check.
            if (fragment.isAdded())
            {
                if (configModel.object2 != null)
                {
                    JSONObject oProductStyle = (JSONObject) configModel.object2;
                    // isNull is true when the key is missing or holds JSON null; in either case
                    // canAddToCart keeps its current value.
                    if (!oProductStyle.isNull(fragment.getString(R.string.product_action_addtocart)))
                        fragment.canAddToCart = oProductStyle.getBoolean(
                                fragment.getString(R.string.product_action_addtocart));
                }
                if (configModel.object1 != null)
                    fragment.integrations = (ArrayList) configModel.object1;
                fragment.showLoggedInContent();
            }
        } catch (Exception ex)
        {

        }
    }

    @Override public void onError(Throwable e)
    {

    }

    @Override public void onComplete()
    {

    }
}
