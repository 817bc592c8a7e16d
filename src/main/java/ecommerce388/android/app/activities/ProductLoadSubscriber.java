package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ProductGridAdapter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;

/**
 * The shop's recommendations for the product, shown in the integration's row.
 */
class ProductLoadSubscriber extends DisposableObserver<ArrayList<ProductModel>> {
    final ProductDetailsActivity activity;
    final IntegrationsModel integration;

    ProductLoadSubscriber(ProductDetailsActivity activity, IntegrationsModel integration) {
        this.activity = activity;
        this.integration = integration;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            View rowView = (View) integration.getDetailsObject();
            RelativeLayout loadingLayout = rowView.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout);
            loadingLayout.setVisibility(View.GONE);
            if (products != null && products.size() > 0) {
                rowView.findViewById(R.id.horizontal_scroll_products_relativeLayout).setVisibility(View.VISIBLE);
                RecyclerView recyclerView = rowView.findViewById(R.id.horizontal_scroll_products_recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(new ProductGridAdapter(activity.getApplicationContext(), products, integration.getType(), activity.getString(R.string.tag_analytics_pdp)));
            } else {
                rowView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (integration.getDetailsObject() instanceof View) {
            ((View) integration.getDetailsObject()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
    }
}
