/*
 * Fills one recommendation section on the checkout result screen once its products arrive. It
 * finds the section's view through the model's details object, which the adapter stored when it
 * inflated the view. On success it hides the spinner and shows a horizontal product list. On error
 * it removes the whole section from the integrations container.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ProductGridAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;

class HorizontalProductsObserver implements Observer<Bundle> {
    final CompleteCheckoutFragment.CompleteCheckoutAdapter adapter;
    final IntegrationsModel model;
    final CompleteCheckoutFragment.CompleteCheckoutAdapter.IntegrationsHolder holder;

    HorizontalProductsObserver(CompleteCheckoutFragment.CompleteCheckoutAdapter adapter, IntegrationsModel model, CompleteCheckoutFragment.CompleteCheckoutAdapter.IntegrationsHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    public void onSubscribe(Disposable d) {
    }

    /**
     * Runs on the main thread because of observeOn in the adapter. Any exception, such as a
     * missing details view, is swallowed, and the section is left as it was.
     */
    public void onNext(Bundle bundle) {
        try {
            RelativeLayout productsHolder;
            View view = (View)this.model.getDetailsObject();
            productsHolder = view.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout);
            productsHolder.setVisibility(View.GONE);
            // The product list is read from the bundle under the key given by the list string
            // resource.
            ArrayList<ProductModel> list = bundle.getParcelableArrayList(this.adapter.fragment.getString(R.string.list));
            productsHolder = view.findViewById(R.id.horizontal_scroll_products_relativeLayout);
            productsHolder.setVisibility(View.VISIBLE);
            RecyclerView horizontalrecyclerView = view.findViewById(R.id.horizontal_scroll_products_recyclerView);
            // A horizontal layout manager makes the section scroll sideways inside the vertical
            // result list.
            horizontalrecyclerView.setLayoutManager(new LinearLayoutManager(this.adapter.fragment.activity,LinearLayoutManager.HORIZONTAL,false));
            horizontalrecyclerView.setHasFixedSize(true);
            // The grid adapter gets the integration type and the checkout source tag, so product
            // taps are credited to this screen.
            ProductGridAdapter adapter = new ProductGridAdapter(this.adapter.fragment.activity.getApplicationContext(),
                    list, this.model.getType(),this.adapter.fragment.getString(R.string.tag_analytics_checkout));
            horizontalrecyclerView.setAdapter(adapter);
        }catch (Exception rxe){

        }
    }

    /**
     * Removing the view keeps a failed section from staying on screen with its spinner showing.
     */
    public void onError(Throwable e) {
        try {
            this.holder.integrationsContainer.removeView((View) this.model.getDetailsObject());
        }catch (Exception er){
            er.printStackTrace();
        }
    }

    public void onComplete() {
    }
}
