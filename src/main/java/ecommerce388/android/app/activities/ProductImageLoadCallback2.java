package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.drawables.ImageResizer;
import c.g.a.C;
import c.g.a.J;
import c.g.a.l_2;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoadCallback2 implements l_2 {

	final ImageInfo imageInfo;
	final ProgressBar progressBar;
	final int imageWidth;
	final int imageHeight;
	final C requestCreator;
	final ImageView imageView;
	final SearchProductNewActivity activity;

	ProductImageLoadCallback2(SearchProductNewActivity activity,
	                          ProgressBar progressBar, C requestCreator, ImageInfo imageInfo, int imageWidth, int imageHeight, ImageView imageView) {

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

		J requestCreator = this.requestCreator.a(imageInfo.getSrc());
		requestCreator.a(new ImageResizer(activity, imageWidth, imageHeight));
		requestCreator.a(imageView, new ProductImageCallback3(this));
	}

	@Override
	public void onSuccess() {

		progressBar.setVisibility(View.GONE);
	}
}
