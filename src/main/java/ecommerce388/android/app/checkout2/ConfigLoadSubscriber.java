/*
 * Reads the API version from a loaded ConfigModel into ProductListFragment's shopifyApiVersion.
 * Only the path object1, then "assets", then "api_version" is used. A missing key at any level
 * leaves the field unchanged, and errors and completion are ignored.
 */
package ecommerce388.android.app.checkout2;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import privaza.android.baselib.model.ConfigModel;

class ConfigLoadSubscriber extends DisposableObserver<ConfigModel>
{
    final ProductListFragment fragment;

    ConfigLoadSubscriber(ProductListFragment productListFragment)
    {
        fragment = productListFragment;
    }

    @Override
    public void onNext(ConfigModel configModel)
    {
        try
        {
            if(configModel.object1!=null)
            {
                // object1 is cast to JSONObject; any other type throws, and the catch below keeps
                // the field as it was.
                JSONObject configObject = (JSONObject) configModel.object1;

                if(configObject.has("assets"))
                {
                    JSONObject jsonObject = configObject.getJSONObject("assets");
                    if(jsonObject.has("api_version"))
                    {
                        fragment.shopifyApiVersion = jsonObject.getString("api_version");
                    }
                }
            }
        }catch (Exception e)
        {

        }
    }

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onComplete() { }
}
