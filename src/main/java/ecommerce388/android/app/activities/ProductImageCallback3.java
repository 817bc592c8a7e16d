/*
 * Callback for the second image load attempt. It hides the progress bar either way, and on failure
 * it shows the no-image placeholder in the image view.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import com.squareup.picasso.Callback;
import ecommerce388.android.app.R;

class ProductImageCallback3 implements Callback {
	final ProductImageLoadCallback2 parent;
	ProductImageCallback3(ProductImageLoadCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public void onError() {
		parent.progressBar.setVisibility(View.GONE);
		parent.imageView.setImageResource(R.drawable.icon_product_no_image);
	}

	@Override
	public void onSuccess() {
		parent.progressBar.setVisibility(View.GONE);
	}
}
