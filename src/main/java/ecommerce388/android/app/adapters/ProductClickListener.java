package ecommerce388.android.app.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.activities.ProductDetailsActivity;

import privaza.android.baselib.model.ProductModel;

class ProductClickListener implements View.OnClickListener {

    final ProductGridAdapter adapter;
    final ProductModel product;

    ProductClickListener(ProductGridAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        if (!TextUtils.isEmpty(adapter.sourceTag)) {
            intent.putExtra("TYPE", adapter.sourceTag);
        }
        intent.putExtra("SOURCE PAGE", adapter.sourceName);
        intent.putExtra("ID", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
