/*
 * Sends a product request's result to onProductLoaded: true with the model on response, false with
 * null on error. A failure inside the success call is swallowed. A failure inside the error call
 * is reported, tagged with this class name and the app id.
 */
package ecommerce388.android.app.activities;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.net.store.client.callback.ApiCallback;
import privaza.android.baselib.model.ProductModel;

class ProductResponseCallback implements ApiCallback<ProductModel> {

	final ProductDetailsActivity activity;
	ProductResponseCallback(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ProductModel productModel) {

		try {

			activity.onProductLoaded(true, productModel);
		} catch (Exception e) {

			// do nothing
		}
	}

	@Override
	public void onError(Throwable throwable) {

		try {

			activity.onProductLoaded(false, null);
		} catch (Exception e) {

			new ErrorReportTask(activity.context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductResponseCallback.class.getSimpleName()).execute();
		}
	}
}
