/*
 * Hosts one menu feature, described by a JSON object in the launching intent, as a stack of
 * fragments in a single container. onCreate reads the feature and hands it to loadFeature, which
 * asks ShopManager for a fragment and pushes it with openFragment. The shared
 * AppConfig.fragmentStack mirrors what the FragmentManager holds, and onBackPressed pops it one
 * level at a time. Each fragment gets the session's base params and its own feature JSON as string
 * arguments, which the back logic parses again. If nothing was pushed the activity finishes at
 * once, and onDestroy empties the shared stack.
 */
package ecommerce388.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce388.android.app.analytics.ShopManager;

import ecommerce388.android.app.activities.BaseActivity;
import app.callback.LogoutListener;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

public class MainMenuContainerActivity extends BaseActivity implements LogoutListener {
    /**
     * This is assigned only in openFragment, and onBackPressed uses it when two or more fragments
     * are stacked.
     */
    protected FragmentManager fragmentManager;
    /**
     * ErrorReportTask receives these from onBackPressed and loadFeature. They stay empty until
     * onCreate fills the first two from the session.
     */
    private String appCode = "", appKey = "", appFeatureId = "";
    private ShopManager session;

    @SuppressLint("NewApi")
    @TargetApi(11)
    public void openFragment(Fragment fragment, JSONObject jsonObject) {
        try {
            if (fragment != null) {
                // feature_name serves as the fragment tag, the action bar title and the key for
                // replacing an older copy of the same feature.
                String featureName = jsonObject.getString("feature_name");
                AppState.setCurrentFeatureName(featureName);
                Bundle arguments = new Bundle();
                // The arguments carry JSON as strings; onBackPressed and the loop below parse
                // feature_details back to read feature_name and feature_id.
                arguments.putString("app_details", session.getBaseParams(MainMenuContainerActivity.this).toString());
                arguments.putString("feature_details", jsonObject.toString());
                fragmentManager = getSupportFragmentManager();
                fragment.setArguments(arguments);
                FragmentTransaction trans = fragmentManager.beginTransaction();
                if (AppConfig.fragmentStack.size() > 0) {
                    // drop an earlier entry of the same feature from the stack
                    for (int i = 0; i < AppConfig.fragmentStack.size(); i++) {
                        String feature_details = AppConfig.fragmentStack.get(i).getArguments().getString("feature_details");
                        // Names are compared case-insensitively, so "Home" and "home" count as the
                        // same feature.
                        if (featureName.equalsIgnoreCase(new JSONObject(feature_details).getString("feature_name"))) {
                            trans.remove(AppConfig.fragmentStack.remove(i));
                        }
                    }
                    if (!AppConfig.fragmentStack.isEmpty()) {
                        // The fragment that stays on the stack is paused and hidden, not removed,
                        // so it keeps its state for onBackPressed to show again.
                        AppConfig.fragmentStack.lastElement().onPause();
                        trans.hide(AppConfig.fragmentStack.lastElement());
                    }
                }
                // The fragment is added, not replaced, so the container holds every stacked
                // fragment at once and only the top one is visible.
                trans.add(R.id.main_frame_container, fragment, featureName);
                // The push happens before commit, so the stack already shows the new top while the
                // transaction is still pending.
                AppConfig.fragmentStack.push(fragment);
                trans.commit();
                String titleString = jsonObject.getString("feature_name");
                // An empty name sets the title to a single space, which replaces the previous
                // title.
                if (!TextUtils.isEmpty(titleString)) {
                    setActionBarTitle(titleString);
                } else {
                    setActionBarTitle(" ");
                }
            } else {
                Logger.log("MainActivity", "Error in creating fragment");
            }
        } catch (Exception exception) {
            // A failure before commit, such as a missing feature_name, leaves the fragment
            // unshown; it is only logged and handed to ErrorReportTask.
            Logger.log("", exception.getLocalizedMessage());
            new ErrorReportTask(MainMenuContainerActivity.this, exception, "YOUR_APP_CODE", "YOUR_APP_KEY", MainMenuContainerActivity.class.getSimpleName());
        }
    }

    @Override
    public void onBackPressed() {
        // With fewer than two fragments there is nothing underneath to reveal, so the default back
        // behaviour of the activity runs.
        if (AppConfig.fragmentStack.size() < 2) {
            super.onBackPressed();
        } else {
            try {
                Bundle arguments = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                JSONObject jsonObject = new JSONObject(arguments.getString("feature_details"));
                // A gallery feature on top also takes the default back path instead of popping to
                // the fragment beneath it.
                if (jsonObject.getString("feature_id").equals(getResources().getString(R.string.config_gallery))) {
                    super.onBackPressed();
                } else {
                    FragmentTransaction trans = fragmentManager.beginTransaction();
                    // Order matters: pause the top, pop and remove it, then resume and show the
                    // new top, all in one transaction. Example: the stack [A, B, C] becomes [A, B]
                    // with B visible.
                    AppConfig.fragmentStack.lastElement().onPause();
                    trans.remove(AppConfig.fragmentStack.pop());
                    AppConfig.fragmentStack.lastElement().onResume();
                    trans.show(AppConfig.fragmentStack.lastElement());
                    trans.commit();
                    // The title and appFeatureId are then taken from the arguments of the fragment
                    // that is now on top.
                    Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                    jsonObject = new JSONObject(args.getString("feature_details"));
                    String featureName = jsonObject.getString("feature_name");
                    appFeatureId = jsonObject.getString("app_feature_id");
                    setActionBarTitle(featureName);
                }
            } catch (Exception e) {
                new ErrorReportTask(MainMenuContainerActivity.this, e, appCode, appKey, MainMenuContainerActivity.class.getSimpleName());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_container);
        initToolbar();
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        toolbar.setNavigationOnClickListener(new MainMenuBackClickListener(this));
        try {
            // appCode and appKey come from the session before any feature loads, so errors in
            // loadFeature are reported with them.
            session = ShopManager.getInstance();
            Intent intent = getIntent();
            appCode = session.getAppId();
            appKey = session.getApiKey();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // getExtras returns null when the intent carries no extras. The resulting
                // exception lands in the catch, and openDefaultScreen is then skipped.
                String featureJson = bundle.getString("feature_details");
                JSONObject jsonFeature = new JSONObject(featureJson);
                loadFeature(jsonFeature);
            }
            // This runs after loadFeature, so it finishes the activity only when no fragment was
            // pushed.
            openDefaultScreen();
        } catch (Exception e) {
            new ErrorReportTask(MainMenuContainerActivity.this, e, "YOUR_APP_CODE", "YOUR_APP_KEY", MainMenuContainerActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack is static and shared; clearing it here stops this activity's fragments from
        // carrying over to a later instance.
        AppConfig.fragmentStack.clear();
    }

    @Override
    public void onLogout() {
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void openDefaultScreen() {
        // An empty stack means loadFeature found no fragment or failed, so there is nothing to
        // show.
        if (AppConfig.fragmentStack.isEmpty()) {
            finish();
        }
    }

    public void setActionBarTitle(String titleStr) {
        getSupportActionBar().setTitle(titleStr);
    }

    public void loadFeature(JSONObject feature) {
        try {
            String featureId = feature.getString("feature_id");
            appFeatureId = feature.getString("app_feature_id");
            // Gallery features open their first gallery element as a feature of its own; any other
            // feature is opened as given.
            if (featureId.equals(getResources().getString(R.string.config_gallery))) {
                JSONObject json_communication = feature.getJSONObject("communication_details_json");
                JSONObject elements_json = feature.getJSONObject("elements_json");
                JSONArray gallery_element_array = elements_json.getJSONArray("gallery");
                if (gallery_element_array.length() > 0) {
                    // A bound of 1 means only index 0 is used, which the length check above
                    // guarantees exists.
                    for (int index = 0; index < 1; index++) {
                        JSONObject json = gallery_element_array.getJSONObject(index);
                        // The element inherits the parent's ids, layout_id and communication
                        // details, so ShopManager and openFragment receive a complete feature
                        // object.
                        json.put("feature_id", featureId);
                        json.put("app_feature_id", appFeatureId);
                        json.put("layout_id", feature.getString("layout_id"));
                        json.put("communication_details_json", json_communication);
                        if (elements_json.has("call_widget")) {
                            JSONObject json_call_widget = elements_json.getJSONObject("call_widget");
                            json.put("call_widget", json_call_widget);
                        }
                        // The element's own name becomes its feature_name, and so also its
                        // fragment tag and action bar title.
                        json.put("feature_name", json.getString("name"));
                        Fragment fragment = session.getFragmentForFeature(this, json);
                        if (fragment != null) {
                            openFragment(fragment, json);
                        }
                    }
                }
            } else {
                Fragment fragment = session.getFragmentForFeature(this, feature);
                if (fragment != null) {
                    openFragment(fragment, feature);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(MainMenuContainerActivity.this, e, appCode, appKey, MainMenuContainerActivity.class.getSimpleName());
        }
    }
}
