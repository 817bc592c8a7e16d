/*
 * Fills one horizontal product strip in the checkout-complete integrations list from a Bundle of
 * products. The strip's view is the model's details object. On each emission, the progress area is
 * hidden, the list area is shown, and a horizontal RecyclerView gets a ProductGridAdapter over the
 * list stored under the R.string.list key. On error, that view is removed from the view holder's
 * integrations container, so a failed load leaves no empty strip behind.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ProductGridAdapter;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Observer to load horizontal scrolling product list
 */
class HorizontalProductsSubscriber implements Observer<Bundle> {
    final IntegrationsModel model;
    final CheckoutCompleteFragment.CheckoutAdapter.IntegrationsViewHolder container;
    final CheckoutCompleteFragment.CheckoutAdapter holder;

    HorizontalProductsSubscriber(CheckoutCompleteFragment.CheckoutAdapter adapter, IntegrationsModel integrationsModel, CheckoutCompleteFragment.CheckoutAdapter.IntegrationsViewHolder viewHolder) {
        this.holder = adapter;
        this.model = integrationsModel;
        this.container = viewHolder;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // The details object must be the strip's inflated View. A failure anywhere in this
            // block is swallowed, so the strip stays as far as it got.
            View view = (View) this.model.getDetailsObject();
            ((RelativeLayout) view.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout)).setVisibility(View.GONE);
            ArrayList parcelableArrayList = bundle.getParcelableArrayList(this.holder.owner.getString(R.string.list));
            ((RelativeLayout) view.findViewById(R.id.horizontal_scroll_products_relativeLayout)).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_scroll_products_recyclerView);
            // The 0 is LinearLayoutManager.HORIZONTAL, and false keeps the items in normal order.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.holder.owner.activity, 0, false));
            recyclerView.setHasFixedSize(true);
            // The adapter gets the application context, the model's type and the checkout
            // analytics tag.
            recyclerView.setAdapter(new ProductGridAdapter(this.holder.owner.activity.getApplicationContext(), parcelableArrayList, this.model.getType(), this.holder.owner.getString(R.string.tag_analytics_checkout)));
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable th) {
        try {
            // A failure to remove the view is only printed.
            this.container.integrationsContainer.removeView((View) this.model.getDetailsObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
