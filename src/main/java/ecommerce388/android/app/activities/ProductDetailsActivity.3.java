package ecommerce388.android.app.activities;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chahinem.pageindicator.PageIndicator;
import com.codeforvictory.android.superimageview.SuperImageView;
import com.codeforvictory.android.superimageview.crop.CroppedImage;
import ecommerce.privaza.shopify.common.ImageUtility;
import ecommerce388.android.app.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppConfig;
import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.ProductOptions;

public class ProductDetailsActivity extends BaseActivity {
	private boolean hasLoaded;
	Context context = null;
	private ViewPager imagePager;
	PageIndicator pageIndicator;
	private LinearLayout containerLayout;
	ArrayList<ProductOptions> productOptions;
	int selectedOptionIndex = 0;
	private LayoutInflater layoutInflater;
	private int borderTextColor;
	private HashMap<String, JSONArray> optionArrays = new HashMap<>();
	JSONObject optionsConfig, swatchConfig;
	String[] optionNames;
	private HashMap<String, JSONObject> jsonCache = new HashMap<>();
	private JSONObject currentJson = null;
    private long imageSignature;

	final void renderOptions() {
		String optionsTitleText = getString(R.string.select_varient)+ " ";
        ArrayList<ProductOptions> renderOptions = productOptions;
		if(AppConfig.clientBasicInfo.is_dependant_product_options())
            renderOptions = buildProductOptions();
		Boolean shouldRenderOptions = true;
		if(renderOptions != null && renderOptions.size() == 1)
			if(renderOptions.get(0).getValues().contains(getString(R.string.default_title_value)))
				shouldRenderOptions = false;
		if(shouldRenderOptions && renderOptions != null && renderOptions.size() > 0) {
		    containerLayout.removeAllViews();
			containerLayout.setVisibility(View.VISIBLE);
			if (optionsConfig != null) {
				try {
					JSONObject styleJson = optionsConfig.getJSONObject("styles");
					JSONArray optionStylesJson = optionsConfig.getJSONArray("option_styles");
					jsonCache.put("styles", styleJson);
					optionArrays.put("option_styles", optionStylesJson);
					String optionDefaultStyle = optionsConfig.getString("default");
					String shopID = "";
					if (optionsConfig.has("shop_id"))
						shopID = optionsConfig.getString("shop_id");

					for (int index = 0; index < renderOptions.size(); index++) {
						ProductOptions poptions = renderOptions.get(index);
						ArrayList<ProductOptions> option_array = new ArrayList<>();

						if (poptions.getValues().size() > 0) {
							View optionsParentView = layoutInflater.inflate(R.layout.product_options_container, null);
							privaza.android.baselib.customView.FlowLayout flowLayout = optionsParentView.findViewById(R.id.action_product_details_option_1_FlowLayout);

							ArrayList<String> values = poptions.getValues();
							String optionName = poptions.getName();

							option_array.add(renderOptions.get(index));


							String optionStyle = "";
							String imgSource = "";
							// styles are matched against the untranslated option name
							if (optionArrays != null && optionArrays.size() > 0) {
								String key = optionArrays.entrySet().iterator().next().getKey().toString();
								JSONArray jsonArray = optionArrays.get(key);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									String name = object.getString("name");
									if (name.equalsIgnoreCase(optionName)) {
										optionStyle = optionArrays.get(key).getJSONObject(i).getString("style");
										if (object.has("image_source")) {
											imgSource = object.getString("image_source");
										}
										JSONObject _stylesObject = jsonCache.get("styles");
										if (optionStyle.equals("default")) {
											currentJson = _stylesObject.getJSONArray(optionDefaultStyle).getJSONObject(0);
											optionStyle = optionDefaultStyle;
										} else {
											currentJson = _stylesObject.getJSONArray(optionStyle).getJSONObject(0);
										}
									}
								}
							}

							if (AppConfig.DebugConfig.multiLanguageEnabled) {
								if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
									ArrayList<String> translatedValues = poptions.getTranslated_values();
									if (translatedValues != null && translatedValues.size() == values.size())
										values = translatedValues;
									if (!TextUtils.isEmpty(poptions.getTranslated_name())) {
										optionName = poptions.getTranslated_name();
									}
								}
							}

							TextView optionHeaderTextView = optionsParentView.findViewById(R.id.action_product_details_option_1_TextView);
							optionHeaderTextView.setText(String.format("%s%s", optionsTitleText, optionName));

							String selectedValue = optionNames[index];
							switch (optionStyle) {
								case "button":
									for (int idx = 0; idx < values.size(); idx++) {
										View buttonView = layoutInflater.inflate(R.layout.product_options_layout, null);
										final String value = values.get(idx);
										if (value.equals(selectedValue)) {
											styleOptionView(currentJson, "select", buttonView, value);
										} else {
											styleOptionView(currentJson, "unselect", buttonView, value);
										}
										FlowLayout.LayoutParams lparams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
										lparams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
										lparams.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
										buttonView.setLayoutParams(lparams);
										buttonView.setTag(value);
										buttonView.setOnClickListener(new ProductOptionClickListener(this, index));
										flowLayout.addView(buttonView);
									}
									break;
								case "drop_down":
									try {
										View buttonView = layoutInflater.inflate(R.layout.form_item_spinner_view, null);
										TextView selectionView = buttonView.findViewById(R.id.spinnerText);
										RelativeLayout borderView = buttonView.findViewById(R.id.layout_border);
										String size = currentJson.getString("size");
										int borderCornerPadding = getResources().getDimensionPixelSize(R.dimen.top_margin_2);
										int borderPadding = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
										switch (size) {
											case "xs":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_5));
												break;
											case "sm":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_6));
												break;
											case "md":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_7));
												break;
											case "lg":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_8));
												break;
											default:
												selectionView.setTextSize(0);
												break;
										}
										String backgroundColor;
										if (!TextUtils.isEmpty(selectedValue)) {
											selectionView.setText(selectedValue);
											backgroundColor = currentJson.getString("border_color_selected");
										} else {
											backgroundColor = currentJson.getString("border_color_unselected");
											selectionView.setText(optionsTitleText + " " + optionName);
										}
										if (currentJson.has("font_color_unselected")) {
											selectionView.setTextColor(Color.parseColor("#" + currentJson.getString("font_color_unselected")));
										}
										selectionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arow, 0);
										String bg_color = currentJson.getString("background_color_unselected");
										GradientDrawable bd = new GradientDrawable();
										bd.setColor(Color.parseColor("#" + bg_color));
										if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
											bd.setCornerRadius(borderCornerPadding);
										}
										if (currentJson.has("text")) {
											String txtCase = currentJson.getString("text");
											switch (txtCase) {
												case "uppercase":
													selectionView.setAllCaps(true);
													break;
												case "lowercase":
													selectionView.setAllCaps(false);
													break;
												case "capitalize":
													selectionView.setText(capitalizeWords(selectionView.getText().toString()));
											}
										}
										if (currentJson.has("border")) {
											String incImage = this.currentJson.getString("border");
											if (incImage.equals("single")) {
												bd.setStroke(borderPadding, Color.parseColor("#" + backgroundColor));
											} else if (incImage.equals("double")) {
												selectionView.setBackgroundColor(Color.parseColor("#" + backgroundColor));
												borderView.setBackgroundColor(Color.parseColor("#" + backgroundColor));
												borderView.setPadding(borderPadding, borderPadding, (borderPadding * 2), (borderPadding * 2));
												GradientDrawable gradientDrawable = new GradientDrawable();
												gradientDrawable.setColor(Color.parseColor("#" + backgroundColor));
												if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
													gradientDrawable.setCornerRadius(borderCornerPadding);
												}
												borderView.setBackground(gradientDrawable);
											}
										}
										selectionView.setBackground(bd);
	                                    optionName = optionsTitleText+" "+optionName;
	                                    final String finalOptionName = optionName;
										selectionView.setOnClickListener(new ProductListClickListener(this, values, finalOptionName, index));
										flowLayout.addView(buttonView);
									} catch (Exception e) {
										e.getMessage();
									}
									break;
								case "swatch":
									try {
										float scale = 0.0f;
										int widthPercent = getResources().getDimensionPixelSize(R.dimen.top_margin_4);
										int stroke = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
										int customWidth = 0;
										int customHeight = 0;
										for (int i = 0; i < values.size(); i++) {
											View optionsView = layoutInflater.inflate(R.layout.product_options_image_layout, null);
											final String value = values.get(i);
											TextView selectedTextView = optionsView.findViewById(R.id.selected_view);
											SuperImageView imageView = optionsView.findViewById(R.id.circular_image);
											RelativeLayout imgLayout = optionsView.findViewById(R.id.layout_image);
											CardView imgLayoutCorner = optionsView.findViewById(R.id.layout_image_corner);
											ProgressBar progressBar = optionsView.findViewById(R.id.swatch_progressBar);
											RelativeLayout imgLayoutOuter = optionsView.findViewById(R.id.layout_image_outer);
											String color = "";
											if (value.equals(selectedValue))
												color = this.currentJson.getString("border_color_selected");
											else
												color = this.currentJson.getString("border_color_unselected");
											String borderImageIncluded = "";
											if (currentJson.has("shape") && currentJson.has("size")) {
												borderImageIncluded = currentJson.getString("shape");
												String imgWidth = currentJson.getString("size");
												switch (borderImageIncluded) {
													case "landscape":
														switch (imgWidth) {
															case "sm":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_60);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_32);
																break;
															case "md":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_80);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_40);
																break;
															case "lg":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_50) * 2;
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_50);
																break;
														}
														break;
													case "portrait":
														switch (imgWidth) {
															case "sm":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_32);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_50);
																break;
															case "md":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_50);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_70);
																break;
															case "lg":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_70);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_45) * 2;
																break;
														}
														break;
													case "square":
													case "circle":
														switch (imgWidth) {
															case "sm":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_32);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_32);
																break;
															case "md":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_45);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_45);
																break;
															case "lg":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_60);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_60);
																break;
														}
														break;
												}
											}
											if (currentJson.has("scale")) {
												String scalePercent = currentJson.getString("scale");
												switch (scalePercent) {
													case "200%":
														scale = 1.0f;
														break;
													case "300%":
														scale = 2.0f;
														break;
												}
												float x = imageView.getScaleX();
												float y = imageView.getScaleY();
												imageView.setScaleX(x + scale);
												imageView.setScaleY(y + scale);
											}
											GradientDrawable gd = new GradientDrawable();
											GradientDrawable gdInnerShape = new GradientDrawable();
											if (borderImageIncluded.equals("circle")) {
												gd.setShape(GradientDrawable.OVAL);
												gdInnerShape.setShape(GradientDrawable.OVAL);
												GradientDrawable gdWrapper = new GradientDrawable();
												gdWrapper.setShape(GradientDrawable.OVAL);
												imgLayoutCorner.setBackground(gdWrapper);
											} else {
												gd.setShape(GradientDrawable.RECTANGLE);
												gdInnerShape.setShape(GradientDrawable.RECTANGLE);
											}
											if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
												gd.setCornerRadius(widthPercent);
												gdInnerShape.setCornerRadius(widthPercent);
												imgLayoutCorner.setRadius(widthPercent);
											}
											if (this.currentJson.getString("border").equalsIgnoreCase("single")) {
												gd.setStroke(stroke, Color.parseColor("#" + color));
												imgLayout.setPadding(stroke, stroke, stroke, stroke);
											}
											if (this.currentJson.getString("border").equalsIgnoreCase("double")) {
												gdInnerShape.setStroke(stroke, Color.parseColor("#" + color));
												imgLayout.setPadding(stroke, stroke, stroke, stroke);
												gd.setStroke(stroke, Color.parseColor("#" + color));
												imgLayoutOuter.setPadding(stroke * 2, stroke * 2, stroke * 2, stroke * 2);
												imgLayoutOuter.setBackground(gdInnerShape);
											}
											imgLayout.getLayoutParams().height = customHeight;
											imgLayout.getLayoutParams().width = customWidth;
											imgLayout.setBackground(gd);

											String imageUrl = "";
											if (!TextUtils.isEmpty(imgSource) && imgSource.equals("custom_image")) {
												imageUrl = swatchConfig.getString("custom_swatch_image_url")
														.replace("{store_id}", shopID)
														.replace("{option_name_ascii}", toCharCodes(optionName))
														.replace("{variant_name_ascii}", toCharCodes(value));
											} else {
												String multiKey[] = new String[(index + 1)];
												for (int k = 0; k <= index; k++) {
													if (index == 0)
														multiKey[k] = value;
													else if (k != index)
														multiKey[k] = optionNames[k];
													else
														multiKey[k] = value;
												}
												String imgUrl = findVariantImageUrl(multiKey);
												if (!TextUtils.isEmpty(imgUrl)) {
													String imageScale = "";
													if (currentJson.has("scale")){
														String scalePercent = currentJson.getString("scale");
														switch (scalePercent) {
															case "200%":
																imageScale = "2x";
																break;
															case "300%":
																imageScale = "3x";
																break;
														}
													}
													String cropMode = "";
													if (currentJson.has("position")){
														String position = currentJson.getString("position");
														switch (position) {
															case "top":
																cropMode = "crop_top";
																break;
															case "center":
																cropMode = "crop_center";
																break;
															case "bottom":
																cropMode = "crop_bottom";
																break;
															case "left":
																cropMode = "crop_left";
																break;
															case "right":
																cropMode = "crop_right";
																break;
														}
													}
													imageUrl = ImageUtility.getSizedImageUrl(imgUrl, customWidth, customHeight, cropMode, imageScale);
													imageUrl = imageUrl.replaceAll("%40", "@");
												}
											}
											final String finalBorderImageIncluded = borderImageIncluded;
											Glide.with(context)
													.asBitmap()
													.load(imageUrl)
													.placeholder(R.drawable.icon_product_no_image)
	                                                .signature(new ObjectKey(String.valueOf(imageSignature)))
													.into(new ProductImageTarget(this, progressBar, imageView, finalBorderImageIncluded));

											if (!TextUtils.isEmpty(imgSource)) {
												if (imgSource.equals("custom_image")) {
													// crop type values as numbered by CroppedImage
													int align = -1;
													if (currentJson.has("position")) {
														String position = currentJson.getString("position");
														switch (position) {
															case "top":
															case "center":
																align = 6;
																break;
															case "bottom":
																align = 7;
																break;
															case "left":
																align = 1;
																break;
															case "right":
																align = 4;
																break;
														}
													}
													Objects.requireNonNull(imageView.getFeature(CroppedImage.class)).setCropType(align);
													imageView.invalidate();
												}
											}
											if (!TextUtils.isEmpty(value)) {
												selectedTextView.setText(Html.fromHtml(value));
											} else {
												selectedTextView.setText(" ");
											}
											FlowLayout.LayoutParams lparams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
											lparams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_5);
											lparams.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
											optionsView.setLayoutParams(lparams);
											optionsView.setTag(value);
											optionsView.setOnClickListener(new ProductTagClickListener(this, index));
											flowLayout.addView(optionsView);
										}
									} catch (Exception ignored) {
										// a failing swatch stops only the swatches of this option
									}
							}
							containerLayout.addView(optionsParentView);
						}
					}
				} catch (Exception e) {
					e.getMessage();
				}
			} else {
				for (int i = 0; i < renderOptions.size(); i++) {
					final ProductOptions option = renderOptions.get(i);
					if (option.getValues().size() > 0) {
						final View option_view = layoutInflater.inflate(R.layout.product_options_container, null);
						FlowLayout fl = option_view.findViewById(R.id.action_product_details_option_1_FlowLayout);
						ArrayList<String> values = option.getValues();
						String optionName = option.getName();
						if (AppConfig.DebugConfig.multiLanguageEnabled) {
							if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
								ArrayList<String> translatedValues = option.getTranslated_values();
								if (translatedValues != null && translatedValues.size() == values.size()) {
									values = translatedValues;
								}
								if (!TextUtils.isEmpty(option.getTranslated_name())) {
									optionName = option.getTranslated_name();
								}
							}
						}
						TextView selectionView1 = (TextView) option_view.findViewById(R.id.action_product_details_option_1_TextView);
						selectionView1.setText(String.format("%s%s", optionsTitleText, optionName));
						for (int idx = 0; idx < values.size(); idx++) {
							View option_product = layoutInflater.inflate(R.layout.product_options_layout, null);
							TextView selectionView = (TextView) option_product.findViewById(R.id.product_options_textView);
							final String value = values.get(idx);
							String option_value_in_text = optionNames[i];
							if (value.equals(option_value_in_text)) {
								option_product.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
								selectionView.setTextColor(borderTextColor);
							}
							if (!TextUtils.isEmpty(value)) {
								selectionView.setText(Html.fromHtml(value));
							} else {
								selectionView.setText(" ");
							}
							FlowLayout.LayoutParams lparams1 = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lparams1.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
							lparams1.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
							option_product.setLayoutParams(lparams1);
							option_product.setTag(value);
							option_product.setOnClickListener(new ProductTagSelectListener(this, i));
							fl.addView(option_product);
						}
						containerLayout.addView(option_view);
					}
				}
			}
			if (!hasLoaded) {
				findVariantIndex();
			}
			hasLoaded = false;
			updateVariantPrices();
			bindProductInfo();
			onVariantChanged();
		} else {
            if(!shouldRenderOptions) {
				if (!hasLoaded) {
					findVariantIndex();
				}
				hasLoaded = false;
				updateVariantPrices();
				onVariantChanged();
			}
			containerLayout.removeAllViews();
			containerLayout.setVisibility(View.GONE);
		}
	}

}
