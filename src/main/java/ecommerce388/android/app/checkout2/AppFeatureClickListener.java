/*
 * Reacts to a tap on a More-page feature by looking up that feature's cached menu configuration
 * and deciding how to open it. The feature's "id" selects a cached config string from the
 * fragment's cache manager. Its "app_feature_id" is then matched, ignoring case, against the
 * "app_feature_ids" list stored under "hide_in_mainmenu_v2" in the app's private shared
 * preferences. A matched feature gets a container id chosen by its "feature_id" and is launched in
 * MainActivityContainer; every other feature goes to the fragment's openFeature. Each path that
 * opens something reports the tap through trackFeatureClick with the source given at construction.
 */
package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles app feature (More page item) click events
 * Features listed as hidden in the main menu open in their own container
 */
class AppFeatureClickListener implements View.OnClickListener {
    final MorePageFragment fragment;
    final JSONObject feature;
    /**
     * Label handed to trackFeatureClick with the feature id, telling where the tap came from.
     */
    final String source;

    AppFeatureClickListener(MorePageFragment fragment, JSONObject jSONObject, String str) {
        this.fragment = fragment;
        this.feature = jSONObject;
        this.source = str;
    }

    @Override
    public void onClick(View view) {
        try {
            // An empty or null result ends the click here, so nothing is opened or tracked.
            String featureConfig = this.fragment.cacheManager.findMenuFeature(this.feature.getString("id"));
            if (!TextUtils.isEmpty(featureConfig)) {
                JSONObject jSONObject = new JSONObject(featureConfig);
                JSONArray mainMenu = this.fragment.cacheManager.getMenuFeatures();
                String string = this.fragment.activity.getSharedPreferences(this.fragment.activity.getPackageName(), Context.MODE_PRIVATE).getString("hide_in_mainmenu_v2", "");
                // When the cached main-menu list is empty, nothing happens, even though the
                // feature config was found.
                if (mainMenu.length() > 0) {
                    JSONObject jSONObject2 = new JSONObject();
                    String string2 = jSONObject.getString("app_feature_id");
                    String string3 = jSONObject.getString("feature_id");
                    // Set only when this feature's app_feature_id appears in the hidden list; an
                    // empty preference string, or one without "app_feature_ids", leaves it false.
                    boolean z = false;
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jSONObject3 = new JSONObject(string);
                        if (jSONObject3.has("app_feature_ids")) {
                            JSONArray jSONArray = jSONObject3.getJSONArray("app_feature_ids");
                            for (int i = 0; i < jSONArray.length(); i++) {
                                // The comparison ignores case, so "Abc" matches "abc", and the
                                // loop stops at the first hit.
                                if (string2.equalsIgnoreCase(jSONArray.getString(i))) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (z) {
                        JSONObject featureObject = this.fragment.cacheManager.getMenuFeatureDetails(string2);
                        if (!TextUtils.isEmpty(string2)) {
                            // Each of the six feature types maps to one container_id value written
                            // into the feature details. A feature_id that matches none of them
                            // keeps whatever container_id the cached details already had.
                            if (this.fragment.getString(R.string.config_shop_more).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "7");
                            } else if (this.fragment.getString(R.string.config_shop_profile).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "5");
                            } else if (this.fragment.getString(R.string.config_shop_cart).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "2");
                            } else if (this.fragment.getString(R.string.config_shop_categories).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "CONTAINER_CATEGORY");
                            } else if (this.fragment.getString(R.string.config_shop_home).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "8");
                            } else if (this.fragment.getString(R.string.config_shop_image_gallery).equalsIgnoreCase(string3)) {
                                featureObject.put("container_id", "CONTAINER_IMAGES_GRID");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("app_details", this.fragment.appConfig.getBaseParams(this.fragment.activity).toString());
                            bundle.putString("feature_details", featureObject.toString());
                            bundle.putString("app_feature_id", string2);
                            Intent intent = new Intent(this.fragment.activity, MainActivityContainer.class);
                            // The container activity receives the whole details object as a JSON
                            // string extra, including any container_id set above.
                            intent.putExtra("feature_details", featureObject.toString());
                            this.fragment.activity.startActivity(intent);
                            this.fragment.trackFeatureClick(string2, this.source);
                        } else {
                            // A hidden feature with an empty app_feature_id falls back to the
                            // normal open path.
                            this.fragment.openFeature(jSONObject, string3, string2);
                            this.fragment.trackFeatureClick(string2, this.source);
                        }
                    } else {
                        this.fragment.openFeature(jSONObject, string3, string2);
                        this.fragment.trackFeatureClick(string2, this.source);
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON or lookup failure is only printed, so the tap silently does nothing.
            e.printStackTrace();
        }
    }
}
