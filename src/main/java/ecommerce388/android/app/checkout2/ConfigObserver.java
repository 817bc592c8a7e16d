/*
 * Reacts to each ConfigModel emitted by an RxJava stream and applies it to the checkout delivery
 * fragment. It reloads the cart, then fills two optional integration sections from the model. The
 * list in object2 drives the main integrations block and its title, taken from the JSON in
 * object3. The list in object1 drives the footer block of related items. A null list leaves that
 * section and its fragment field as they were. A non-empty list shows and renders the section, and
 * an empty list hides it.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigObserver extends DisposableObserver<ConfigModel>{
    final LocalDeliveryFragment fragment;

    ConfigObserver(LocalDeliveryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // Emissions that arrive after the fragment is detached are dropped, because getString and
        // the view fields need an attached fragment.
        if (fragment.isAdded()) {
            fragment.loadCartItems();
            // Starts with an empty object so the has() check below is simply false when object3 is
            // null, and the title view is then left hidden.
            JSONObject titleJSONObject = new JSONObject();
            if (configModel.object3 != null){
                titleJSONObject = (JSONObject) configModel.object3;
            }
            if(configModel.object2 != null){
                fragment.integrations = (ArrayList) configModel.object2;
                // The title is shown only when the JSON has the title key. A JSONException there
                // is logged, but the section is still made visible and rendered.
                if (fragment.integrations != null && !(fragment.integrations.isEmpty())) {
                    if (titleJSONObject.has(fragment.getString(R.string.title))) {
                        try {
                            fragment.integrationsTitle.setText(titleJSONObject.getString(fragment.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.integrationsTitle.setVisibility(View.VISIBLE);
                    }
                    fragment.integrationsLayout.setVisibility(View.VISIBLE);
                    fragment.renderIntegrations();
                }else{
                    fragment.integrationsLayout.setVisibility(View.GONE);
                }
            }
            // The footer section uses the same rules as above: null skips it, empty hides it, and
            // a non-empty list renders related products.
            if(configModel.object1 != null){
                fragment.relatedIntegrations = (ArrayList) configModel.object1;
                if (fragment.relatedIntegrations != null && !(fragment.relatedIntegrations.isEmpty())) {
                    fragment.footerIntegrationsLayout.setVisibility(View.VISIBLE);
                    fragment.renderRelatedProducts();
                }else{
                    fragment.footerIntegrationsLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onComplete() {

    }
    @Override
    public void onError(Throwable e) {

    }
}
