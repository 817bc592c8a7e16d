/*
 * Applies a language picked from a dialog, by position in the fragment's languages list. Picking
 * the current language does nothing and leaves the dialog open. Any other choice clears cached
 * data, saves the new language, and logs a "Language Changed" event with the old and new names and
 * codes. The app is then restarted with the new code.
 */
package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.Preferences;

import privaza.android.baselib.model.LanguageModel;

/**
 * Handles language selection dialog clicks
 */
class LanguageChangeListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    LanguageChangeListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LanguageModel languageModel = (LanguageModel) this.fragment.languages.get(i);
        // Only country codes are compared, so two entries with the same code count as the same
        // language.
        if (!AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code().equals(languageModel.getCountry_code())) {
            Preferences instance = Preferences.getInstance();
            JSONArray homeArrangement = this.fragment.cacheManager.getMenuFeatures();
            if (homeArrangement != null && homeArrangement.length() > 0) {
                for (int i2 = 0; i2 < homeArrangement.length(); i2++) {
                    try {
                        // The home-arrangement entry of each menu feature, keyed
                        // "home_arrangement" plus its app_feature_id, is blanked. A feature
                        // lacking that id is skipped through the empty catch.
                        instance.putString(this.fragment.activity, "caching", "home_arrangement" + homeArrangement.getJSONObject(i2).getString("app_feature_id"), "");
                    } catch (Exception e) {
                    }
                }
            }
            Utility.getInstance(this.fragment.activity).clearEcomData();
            SharedPreferences.Editor edit = this.fragment.activity.getSharedPreferences("caching", Context.MODE_PRIVATE).edit();
            edit.clear();
            // commit writes synchronously, so the cleared cache is saved before the restart below.
            edit.commit();
            this.fragment.editor.putString(this.fragment.getResources().getString(R.string.review_client_details), "");
            this.fragment.editor.putString("PAGE_RESPONSE", "");
            this.fragment.editor.putString("multi_language", languageModel.toString());
            CartManager.instance = null;
            this.fragment.editor.commit();
            this.fragment.langNameText.setText(languageModel.getName());
            dialogInterface.dismiss();
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("Name", languageModel.getName());
            linkedHashMap.put("Code", languageModel.getCountry_code());
            // The previous values are read before restartApp, from the language still held in
            // AppConfig.clientBasicInfo.
            linkedHashMap.put("Previous Code", AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code());
            linkedHashMap.put("Previous Name", AppConfig.clientBasicInfo.getSelectedLanguage().getName());
            this.fragment.cacheManager.trackEvent("Language Changed", linkedHashMap);
            // The restart comes last, after every preference has been committed and the event
            // tracked.
            this.fragment.restartApp(languageModel.getCountry_code());
        }
    }
}
