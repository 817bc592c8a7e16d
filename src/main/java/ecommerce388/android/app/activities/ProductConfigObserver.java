/*
 * Applies product page configuration to the details screen, then builds the screen. The
 * integration lists in object2 and object3 are copied when present. object1 is read as a JSON
 * settings object whose flags and sections are written to activity fields. Whether configuration
 * succeeds, stops partway or the stream errors, initBasicInfo then populateData runs, and failures
 * there are reported.
 */
package ecommerce388.android.app.activities;

import android.graphics.Color;
import android.text.TextUtils;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ProductConfigObserver extends DisposableObserver<ConfigModel> {

	final ProductDetailsActivity activity;
	ProductConfigObserver(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(ConfigModel model) {

		if (model.object2 != null) activity.cartIntegrations = (ArrayList) model.object2;

		if (model.object3 != null) activity.bottomIntegrations = (ArrayList) model.object3;

		if (model.object1 != null) {

			try {

				// product page settings
				JSONObject config = (JSONObject) model.object1;

				// These four keys are required: if one is missing, getBoolean throws, every
				// setting after it is skipped, and the screen is still built.
				activity.hasShippingInfo = config.getBoolean(activity.getString(R.string.shipping_charge));
				activity.hasMoreDescription = config.getBoolean(activity.getString(R.string.is_more_section));
				activity.hasCartButton = config.getBoolean(activity.getString(R.string.show_buy_now));
				activity.hasMediaTags = config.getBoolean(activity.getString(R.string.show_video));
				if (config.has("restricted_action_ids")) {
					String restrictedIds = config.getString("restricted_action_ids");
					// restricted_action_ids holds a JSON array encoded as a string; an empty array
					// leaves imageUrls unchanged.
					JSONArray restrictedArray = new JSONArray(restrictedIds);
					if (restrictedArray.length() > 0) {
						activity.imageUrls = new ArrayList<>();
						for (int i = 0; i < restrictedArray.length(); i++) {
							activity.imageUrls.add(restrictedArray.getString(i));
						}
					}
				}
				if (config.has(activity.getString(R.string.tag_description))) {
					JSONObject description = config.getJSONObject(activity.getString(R.string.tag_description));

					if (description.has("show")) {

						activity.isAutoScroll = description.getBoolean("show");
					}
					if (description.has("show_title")) {

						activity.isImageLoaded = description.getBoolean("show_title");
					}
				}
				// The indicator colour comes from preferences, not from this config. A value that
				// Color.parseColor rejects is ignored, and the current colour stays.
				String indicatorColorString = activity.preferences.getString(activity.getString(R.string.pdp_page_indicator_color), "");
				if (!TextUtils.isEmpty(indicatorColorString)) {

					try {

						int indicatorColor = Color.parseColor(indicatorColorString);
						activity.pageIndicator.setSelectedColor(indicatorColor);
					} catch (Exception e) {

						// do nothing
					}
				}

				if (config.has("variant_image_automator")) {

					activity.extraData = config.getJSONObject("variant_image_automator");
				}

				if (config.has("confirmation_popup")) {

					activity.cartJson = config.getJSONObject("confirmation_popup");
				}

				if(config.has("variant_swatch_king_config")){
					activity.optionsConfig=config.getJSONObject("variant_swatch_king_config");
				}

				if(config.has("variant_swatch_king")){
					JSONObject newconfig =config.getJSONObject("variant_swatch_king");
					// variant_swatch_king must contain custom_swatch_config, or getJSONObject
					// throws and configuration ends here.
					activity.swatchConfig=newconfig.getJSONObject("custom_swatch_config");
				}
			} catch (Exception e) {
                e.getMessage();
			}
		}

		// Runs whatever the configuration outcome, so the screen is built with partial or default
		// settings if needed.
		try {

			activity.initBasicInfo();
			activity.populateData();
		} catch (Exception e) {

			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					activity.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(Throwable throwable) {

		// A failed configuration stream still builds the screen from the values the activity
		// already holds.
		try {

			activity.initBasicInfo();
			activity.populateData();
		} catch (Exception e) {

			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					activity.getClass().getSimpleName()).execute();
		}
	}
}
