/*
 * Shows a store's category list. onCreateView reads display settings from the fragment arguments,
 * builds a request JSON and fetches the category configuration in the background through
 * GetConfigHandler. ConfigSubscriber then handles the result on the main thread.
 * populateRecyclerView picks a linear or two-column grid layout for the RecyclerView, and
 * showErrorMessage swaps the list for an error panel with a retry button. loadCategoriesByName is
 * a second fetch path through ConfigHandler that reports to CategoryObserver. A local broadcast
 * receiver listens for init_update_broadcast from view creation until onDestroy.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce.privaza.shopify.common.GetConfigHandler;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.CategoryAdapter;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.config.ConfigHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.LayoutModel;

public class CategoryPageFragment extends BasePreferenceFragment {
    /**
     * Theme settings taken from the arguments; its layout type decides between list and grid when
     * no matching layoutId is given.
     */
    CategoryConfigModel categoryConfig;
    /**
     * Categories to render: starts empty and is replaced by the argument list when one is passed.
     */
    ArrayList<LayoutModel> layoutModels;
    /**
     * Cleared in onCreateView for sub-category screens and left true otherwise.
     */
    boolean isTopLevel = true;
    CartManager cartManager;
    ProgressBar progressBar;
    ShopListener shopListener;
    String featureId, path, layoutId;
    boolean isSubcategory, isLoading;
    boolean urlConfigured, loadFromCache;
    /**
     * view
     */
    private ProgressBar loadMoreProgressBar;
    View errorView;
    private RecyclerView recyclerView;
    private TextView errorText;
    /**
     * Created with the fragment, so the same instance can be registered in onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new CategoryListReceiver(this);
    /**
     * Rebuilt on every populateRecyclerView call that has categories; null before that.
     */
    CategoryAdapter adapter = null;
    private Messenger messenger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("CtgPg-onCreateView");
        layoutModels = new ArrayList<>();
        shopListener = (ShopListener) activity;
        Bundle args = getArguments();
        // Every argument is optional. Absent keys leave their fields at defaults, so without a
        // list argument layoutModels stays empty and categoryConfig stays null.
        if (args != null && args.containsKey(getString(R.string.list))) {
            layoutModels = args.getParcelableArrayList(getString(R.string.list));
            categoryConfig = args.getParcelable(getString(R.string.config));
        }
        if (args != null && args.containsKey("app_feature_id")) {
            featureId = args.getString("app_feature_id");
        }
        if (args != null && args.containsKey(getString(R.string.layout_id_category_3))) {
            layoutId = args.getString(getString(R.string.layout_id_category_3));
        }
        if (args != null && args.containsKey("isSubcategory")) {
            isSubcategory = args.getBoolean("isSubcategory");
        }
        if (args != null && args.containsKey("path")) {
            path = args.getString("path");
        }
        // Sub-category screens are never top level; without the flag isTopLevel stays true.
        if (isSubcategory) {
            isTopLevel = false;
        }
        cartManager = CartManager.getInstance(activity);
        messenger = new Messenger(new CategoryMessageHandler());
        View rootView = inflater.inflate(R.layout.categories_page_34, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_itemCategories);
        progressBar = rootView.findViewById(R.id.category_progressBar);
        errorView = rootView.findViewById(R.id.error_CategoriesPage);
        errorText = (TextView) rootView.findViewById(R.id.error_screen_description);
        // The footer progress bar comes from its own inflated layout, separate from rootView.
        loadMoreProgressBar = (ProgressBar) inflater.inflate(R.layout.load_more_footer, null).findViewById(R.id.load_more_progressBar);
        Button retryButton = rootView.findViewById(R.id.error_screen_retry_btn);
        retryButton.setOnClickListener(new RetryClickListener6(this));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TAG", getString(R.string.category_tab));
            Bundle arguments = getArguments();
            // Re-reads app_feature_id. Unlike the read above, a missing key here resets featureId
            // to null, and with no arguments at all the request carries no app_feature_id.
            if (arguments != null) {
                if (arguments.containsKey("app_feature_id")) {
                    featureId = arguments.getString("app_feature_id");
                } else {
                    featureId = null;
                }
                jsonObject.put("app_feature_id", featureId);
            }
            // A JSONException from any put skips the remaining puts, so the request may go out
            // with only some of these fields.
            jsonObject.put("send_list", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result arrives later on the main thread through ConfigSubscriber; the receiver below
        // is registered right after the request starts.
        fetchCategories(jsonObject);
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver,
                new IntentFilter("init_update_broadcast"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception while unregistering is printed and swallowed, so teardown carries on.
        try {
            CrashLogger.log("CtgPg-onDestroy");
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashLogger.log("CtgPg-onResume");
        Logger.log("CtgPg-", "onResume");
        // Clears MainMenuTypeThree's static menuPositionSet flag whenever this screen resumes with
        // it set.
        if (MainMenuTypeThree.menuPositionSet) {
            MainMenuTypeThree.menuPositionSet = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * analytics
     */
    private void sendScreenAnalytics() {
        // Sends one screen-view event. The feature name and action go in the event JSON, and the
        // platform goes in a separate property map; both are keyed by analytics string resources.
        try {
            JSONObject eventJSon = new JSONObject();
            String screenName = getString(R.string.tag_analytics_category);
            eventJSon.put(getString(R.string.tag_analytics_feature_name), screenName);
            eventJSon.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> propertiesJSon = new HashMap<String, Object>();
            propertiesJSon.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(propertiesJSon, eventJSon);
        } catch (Exception ex) {
            // Failures are reported with the configured app id and an empty secret instead of
            // being thrown.
            new ErrorReportTask(getActivity(), ex, AppConfig.clientBasicInfo.getApp_id(), "",
                    CategoryPageFragment.class.getSimpleName()).execute();
        }
    }

    public void trackScreen() {
        sendScreenAnalytics();
    }

    /**
     * Hides both progress bars and the list, then shows the error panel with the given text. It
     * does nothing when the fragment is not attached to an activity.
     */
    final void showErrorMessage(String error_msg) {
        CrashLogger.log("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            loadMoreProgressBar.setVisibility(View.GONE);
            errorText.setText(error_msg);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The layoutId parameter shadows the field. Progress and error views are hidden first, so
     * afterwards only the list, or for a null or empty list the error panel, is visible.
     */
    final void populateRecyclerView(boolean setCollectionsFirst, String layoutId) {
        CrashLogger.log("CtgPg-populateRecyclerViewList");
        errorView.setVisibility(View.GONE);
        loadMoreProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (layoutModels != null && layoutModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A layoutId equal to the layout_id_category_3 resource string forces a linear list
            // whatever the theme says. Otherwise categoryConfig and its theme model must be
            // non-null, and a layout_type of "list" in any case also gives a linear list.
            if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_3))) {
                adapter = new CategoryAdapter(getActivity(), layoutModels, setCollectionsFirst, categoryConfig, layoutId, featureId);
                LinearLayoutManager delayedLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(delayedLayoutManager);
                DefaultItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);
                recyclerView.setAdapter(adapter);
            } else if (categoryConfig.getTheme_model().getLayout_type()
                    .equalsIgnoreCase("list")) {
                adapter = new CategoryAdapter(getActivity(), layoutModels, setCollectionsFirst, categoryConfig, layoutId, featureId);
                LinearLayoutManager delayedLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(delayedLayoutManager);
                DefaultItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);
                recyclerView.setAdapter(adapter);
            } else {
                // Any other layout type gives a two-column grid whose span sizes come from
                // CategorySpanSizeLookup. If installing the lookup throws, the grid keeps the
                // default of one span per item.
                adapter = new CategoryAdapter(getActivity(), layoutModels, setCollectionsFirst, categoryConfig, layoutId, featureId);
                GridLayoutManager delayedGridLayoutManager = new GridLayoutManager(activity, 2);
                try {
                    delayedGridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
                } catch (Exception e) {
                    e.getMessage();
                }
                recyclerView.setLayoutManager(delayedGridLayoutManager);
                DefaultItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);
                recyclerView.setAdapter(adapter);
            }

        } else {
            showErrorMessage(getString(R.string.no_category_store));
        }
    }

    final void loadCategoriesByName(String categories, String title) {
        // Checks run in order. No connection shows the offline message, then an empty category
        // string shows the empty-store message, and only after both is the request made.
        if (networkUtils.isConnected()) {
            if (!TextUtils.isEmpty(categories)) {
                // The network work runs on the io scheduler, and CategoryObserver receives the
                // result on the main thread, together with the title passed in.
                new ConfigHandler(activity, categories).fetchConfig()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new CategoryObserver(this, title));
            } else {
                showErrorMessage(getString(R.string.no_category_store));
            }
        } else {
            showErrorMessage(getString(R.string.internet_unavailble));
        }
    }

    final void fetchCategories(JSONObject jsonObject) {
        // Unlike loadCategoriesByName, this path makes no connectivity check first; the request is
        // tagged with the category_tab resource string.
        GetConfigHandler configHandler = new GetConfigHandler(activity, getString(R.string.category_tab), jsonObject);
        configHandler.sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ConfigSubscriber(this));
    }

    @SuppressLint("HandlerLeak")
    private class CategoryMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int command = msg.what;
        }
    }
}
