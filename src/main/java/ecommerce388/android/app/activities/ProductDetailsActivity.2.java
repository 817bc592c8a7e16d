package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.chahinem.pageindicator.PageIndicator;
import app.core.AppConfig;
import app.core.VariantFinder;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import java.util.ArrayList;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {

	Context context = null;

	int selectedOptionIndex = 0;
	int selectedVariantIndex = 0;
	String selectedVariantId = "";

	ProductModel product = null;
	Variant selectedVariant = null;
	private Bitmap bitmap = null;

	boolean hasShippingInfo = false;
	boolean hasMoreDescription = false;
	boolean hasMediaTags = false;

	private Dialog dialog;
	ValueCallback<Uri[]> fileUploadCallback;

	private long pageStartTime = 0;

	boolean isAutoScroll = true;
	boolean isImageLoaded = true;
	private boolean isLoading;
	ArrayList<ProductOptions> productOptions;
	private TextView discountedPriceView, mrpView, discountPercentView, shippingChargesView;
	private RelativeLayout descriptionLayout, shippingLayout;
	private ProgressBar progressBar;

	private ViewPager imagePager;
	private ImagePagerAdapter imagePagerAdapter;
	private VariantFinder variantResolver;

	private ProgressBar pageProgressBar;
	PageIndicator pageIndicator;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean allPermissionsGranted = true;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				allPermissionsGranted = false;
				break;
			}
		}
		if (allPermissionsGranted) {
			Log.v("", "Permission: " + permissions[0] + "was " + grantResults[0]);
			// 2: camera permission request
			if (requestCode == 2) {
				putPreferenceBoolean(getString(R.string.has_camera_permission), true);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 403);
				dialog.dismiss();
			}
			// 4: file browser permission request
			if (requestCode == 4) {

				String[] mimeTypes = new String[]{"image/*", "application/pdf", "application/msword",
						"application/vnd.ms-powerpoint", "application/vnd.ms-excel", "text/plain"};
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
					if (mimeTypes.length > 0) {
						intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					}
				} else {
					String mimeTypesStr = "";
					for (String mimeType : mimeTypes) {
						mimeTypesStr += mimeType + "|";
					}
					intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
				}

				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(intent, "File Browser"), 402);
				dialog.dismiss();
			}

		} else {
			fileUploadCallback.onReceiveValue(null);
			fileUploadCallback = null;
			putPreferenceBoolean(getString(R.string.has_camera_permission), false);
			dialog.dismiss();
			showAlert(getString(R.string.no_file_browser_permission), false, null);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		CrashLogger.log("PDPg-onResume");
		try {
			trackScreenView();
			if (product != null) {
				ArrayList<Variant> variants = product.getVariantList();
				for (int he = 0; he < variants.size(); he++) {
					Variant variant = variants.get(he);
					variant.setAddedToCart(false);
				}
				initViews();
				showDescriptionSection();
			}

			if (AppConfig.LimespotConfig.enabled) {
				pageStartTime = System.currentTimeMillis();
			}

			openPage("onresume");
			openSearch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void populateData() {
		CrashLogger.log("PDPg-populateData");
		bindTitle();
		initViews();
		renderOptions();
		showDescriptionSection();
		bindProductInfo();
	}

	private void updateVariantPrices() {
		if (product.getVariantList() != null && product.getVariantList().size() > 0) {
			selectedVariant = variantResolver.findVariant(product, selectedVariantId);
		} else {
			selectedVariant = null;
		}
		if (selectedVariant != null) {
			float mrpPrice = selectedVariant.getOriginal_price(), sellingPrice = selectedVariant.getPrice();
			discountedPriceView.setText(AnalyticsHelper.formatPrice(String.valueOf(sellingPrice)));
			discountedPriceView.setVisibility(View.VISIBLE);
			float percent = selectedVariant.getTotal_discount();
			if (mrpPrice > 0) {
				mrpView.setText(AnalyticsHelper.formatPrice(String.valueOf(mrpPrice)));
				mrpView.setVisibility(View.VISIBLE);
			} else {
				mrpView.setVisibility(View.GONE);
			}
			if (percent > 0) {
				String percentage = AnalyticsHelper.formatPercent(String.valueOf(percent));
				discountPercentView.setVisibility(View.VISIBLE);
				discountPercentView.setText(String.format(getString(R.string.msg_percentage_off), percentage));
			} else {
				mrpView.setVisibility(View.GONE);
				discountPercentView.setVisibility(View.GONE);
			}

			if (selectedVariant.isShippingRequires()) {
				shippingLayout.setVisibility(View.VISIBLE);
				if (selectedVariant.getShippingCharges() > 0) {
					shippingChargesView.setText(AnalyticsHelper.formatPrice(String.valueOf(selectedVariant.getShippingCharges())));
				} else {
					shippingChargesView.setText(getResources().getString(R.string.shipping_applicable));
				}
			} else {
				shippingLayout.setVisibility(View.GONE);
			}


			if (!hasMoreDescription) {
				View descriptionLeftBorder = findViewById(R.id.line_description);
				View descriptionRightBorder = findViewById(R.id.line_more_description);

				descriptionLeftBorder.setVisibility(View.GONE);
				descriptionRightBorder.setVisibility(View.GONE);
				RelativeLayout moreDescriptionLayout = (RelativeLayout) findViewById(R.id.layout_more_info);
				moreDescriptionLayout.setVisibility(View.GONE);
			}


			if (!hasShippingInfo) {
				shippingLayout.setVisibility(View.GONE);

			}

		} else {
			shippingLayout.setVisibility(View.GONE);
			discountedPriceView.setVisibility(View.GONE);
			mrpView.setVisibility(View.GONE);
			discountPercentView.setVisibility(View.GONE);
		}
	}

	final void showDescriptionSection() {
		if (isAutoScroll) {
			descriptionLayout.setVisibility(View.VISIBLE);

			if (!isImageLoaded) {
				TextView descriptionTextView = findViewById(R.id.txt_description);
				descriptionTextView.setVisibility(View.GONE);
				ImageView descriptionImageView = findViewById(R.id.img_description);
				descriptionImageView.setVisibility(View.GONE);

			}
			Bundle args = new Bundle();
			args.putParcelable("product", product);
			sendMessage(50, args);
		} else {

			View descriptionLeftBorder = findViewById(R.id.line_description);
			descriptionLeftBorder.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		}
	}

	private void setupImageSlider() {

		if (hasMediaTags) {

			if (!TextUtils.isEmpty(product.getTags())) {
				ArrayList<ImageInfo> images = product.getImageInfoList();
				String[] splitTags = product.getTags().split(",");
				for (int index = 0; index < splitTags.length; index++) {
					String tag = splitTags[index];
					// media tags have the form type|position|imageId|url
					if (tag.contains("|")) {
						String[] splitData = tag.split("\\|");
						if (splitData.length == 4) {
							try {
								String type = splitData[0];
								int videoPosition = Integer.parseInt(splitData[1]);
								String variantImageId = splitData[2];
								String url = splitData[3];
								ImageInfo imageInfo = new ImageInfo();
								switch (type) {
									case "video":
										imageInfo.setType("video");
										imageInfo.setVideoUrl(url);
										break;
									case "youtube":
										imageInfo.setType("youtube");
										imageInfo.setVideoUrl(url);
										break;
								}
								imageInfo.setImageId(variantImageId);
								if (images != null && images.size() > videoPosition) {
									images.add(videoPosition, imageInfo);
								} else {
									images.add(imageInfo);
								}
							} catch (Exception ignored) {
							}
						}
					}
				}
			}
		}

		pageProgressBar.setVisibility(View.GONE);
		imagePagerAdapter = new ImagePagerAdapter(this);
		imagePager.setAdapter(imagePagerAdapter);
		pageIndicator.attachTo(imagePager);
		if (hasMediaTags) {
			Handler handler = new Handler();
			handler.postDelayed(new ProductDetailsRefreshTask(this), 1000);
		}
	}

}
