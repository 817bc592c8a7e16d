/*
 * Callback for the first image load attempt in search results. Success only hides the progress
 * bar. Failure retries the image's src through Picasso, resized to the stored width and height,
 * and ProductImageCallback3 handles that retry's result.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.drawables.ImageResizer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoadCallback2 implements Callback {

	final ImageInfo imageInfo;
	final ProgressBar progressBar;
	final int imageWidth;
	final int imageHeight;
	final Picasso requestCreator;
	final ImageView imageView;
	final SearchProductNewActivity activity;

	ProductImageLoadCallback2(SearchProductNewActivity activity,
	                          ProgressBar progressBar, Picasso requestCreator, ImageInfo imageInfo, int imageWidth, int imageHeight, ImageView imageView) {

		this.activity = activity;
		this.progressBar = progressBar;
		this.requestCreator = requestCreator;
		this.imageInfo = imageInfo;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageView = imageView;
	}

	@Override
	public void onError() {

		// There is only one retry, because ProductImageCallback3 loads nothing further; a second
		// failure ends with the placeholder.
		RequestCreator requestCreator = this.requestCreator.load(imageInfo.getSrc());
		requestCreator.transform(new ImageResizer(activity, imageWidth, imageHeight));
		requestCreator.into(imageView, new ProductImageCallback3(this));
	}

	@Override
	public void onSuccess() {

		progressBar.setVisibility(View.GONE);
	}
}
