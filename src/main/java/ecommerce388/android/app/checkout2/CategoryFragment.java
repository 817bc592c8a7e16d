/*
 * Shows the store's categories either as a flat RecyclerView or as an expandable list, chosen by a
 * source-type string, and keeps them in step with the shared CartManager. On resume it first draws
 * whatever is already available: pending updates, the manager's in-memory cache, or JSON saved in
 * preferences. It then asks the host BaseActivity's service for more data, and replies come back
 * through the Messenger to CategoryHandler, keyed by request code (4 categories, 39 custom
 * collections, 40 smart collections, 19 banner). Category results also arrive as a
 * "category_broadcast" intent. The receiver passes these to handleCategoryBroadcast, which
 * compares the new list's JSON with the saved copy and either redraws or shows the "new updates"
 * notice. Paging progress lives in static CartManager fields, and clearCategoryState resets them.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.adapters.CategoryAdapter2;
import ecommerce388.android.app.adapters.CategoryExpandableAdapter;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.ConnectivityChecker;

public class CategoryFragment extends BasePreferenceFragment  {

    private RecyclerView recyclerView;
    private ExpandableListView expandableList ;
    /**
     * The list handed to whichever adapter is active. It is always cleared and refilled in place,
     * never reassigned after onCreateView.
     */
    ArrayList<CategoryModel> categories;
    private CategoryAdapter2 recyclerAdapter = null;
    private CategoryExpandableAdapter expandableAdapter = null;
    private ProgressBar loadingProgress;
    TextView newUpdatesText;
    private View errorView;
    private TextView errorDescription;

    private View headerView;
    ImageView headerImage;
    BannerModel banner ;

    private ProgressBar loadMoreProgress;
    /**
     * CartManager singleton holding the cached categories, the pending-update flag and title, the
     * loading state, and the collection paging flags read by callCategoriesAPI.
     */
    CartManager categoryManager ;
    /**
     * Passed with every service request as the reply address, so responses reach CategoryHandler
     * on the thread that created it in onCreateView.
     */
    private Messenger messenger;

    /**
     * Source-type string of the list on screen. The receiver stores it as the pending title when
     * updates are waiting, and handleCategoryBroadcast refreshes it from preferences.
     */
    private String displayedCategory;
    ShopManager appSession;
    /**
     * Set to null after unregistering in onDestroyView, so onDestroy skips its own unregister
     * call.
     */
    private CategoryReceiver categoryReceiver;
    private Gson gson ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("CtgPg-onCreateView");
        gson = new Gson();
        appSession = ShopManager.getInstance();
        categoryReceiver = new CategoryReceiver();
        // Registered here and unregistered in onDestroyView or onDestroy. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from inside this app.
        activity.registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"), Context.RECEIVER_NOT_EXPORTED);
        categoryManager = CartManager.getInstance(activity);
        messenger = new Messenger(new CategoryHandler());
        View aView = inflater.inflate(R.layout.categories_page_n_level,null);
        categories = new ArrayList<>();
        newUpdatesText = aView.findViewById(R.id.category_new_updates_available);
        newUpdatesText.setOnClickListener(newUpdatesClickListener);
        recyclerView = aView.findViewById(R.id.recyclerview_itemCategories);
        expandableList = aView.findViewById(R.id.explist_itemCategories);
        loadingProgress = aView.findViewById(R.id.category_progressBar);
        errorView = aView.findViewById(R.id.error_CategoriesPage);
        errorDescription = aView.findViewById(R.id.error_screen_description);
        headerView = inflater.inflate(R.layout.categories_page_list_header, null);
        headerImage = headerView.findViewById(R.id.categoriesPage_header_image);
        View footerView =  inflater.inflate(R.layout.load_more_footer,null);
        loadMoreProgress = footerView.findViewById(R.id.load_more_progressBar);
        // Header and footer are attached only to the expandable list. The banner and the load-more
        // spinner therefore appear only in expandable mode, not with the recycler view.
        expandableList.addHeaderView(headerView);
        expandableList.addFooterView(footerView);

        final Button retryBtn = (Button) aView.findViewById(R.id.error_screen_retry_btn);
        retryBtn.setOnClickListener(new RetryClickListener4(this));
        // The header stays hidden until a banner reply (code 19) carries an image.
        hideHeaderImage();
        return aView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            CrashLogger.log("CtgPg-onDestroy");
            if (categoryReceiver != null) {
                activity.unregisterReceiver(categoryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (categoryReceiver != null) {
                activity.unregisterReceiver(categoryReceiver);
                categoryReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached list is drawn before fetching so the screen is not empty while callCategoriesAPI
     * runs. That call does nothing while more pages or new updates are flagged.
     */
    @Override
    public void onResume() {
        super.onResume();
        CrashLogger.log("CtgPg-onResume");
        Logger.log("CtgPg-","onResume");
        displayCachedResponse2();
        callCategoriesAPI();
        if(MainMenuTypeThree.menuPositionSet){
            MainMenuTypeThree.menuPositionSet = false;
        }
    }

    /**
     * After handling a broadcast, if updates are now pending, it copies the list still on screen
     * and its source into the manager. displayCachedResponse2 can then redraw that list on the
     * next resume.
     */
    public class CategoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CrashLogger.log("CtgPg-MyBroadcastReceiver-onReceive");
            String broadCastedType = intent.getStringExtra("type");
            Logger.log("CtgPg-", "Broadcasted " + broadCastedType);
            handleCategoryBroadcast(broadCastedType);
            if (categoryManager.hasNewUpdates()) {
                categoryManager.setPendingTitle(displayedCategory);
                categoryManager.getCategories().clear();
                categoryManager.getCategories().addAll(categories);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Tries four sources in order. First, pending updates: draw the manager's categories with the
     * notice shown. Second, the manager's in-memory cache. Third, JSON saved under
     * "category_json", which also resets paging and seeds the cache. Fourth, nothing: clear the
     * list, and show an error only if the store is marked empty and no pages remain.
     */
    final void displayCachedResponse2() {
        CrashLogger.log("CtgPg-displayCachedResponse");
        Logger.log("CtgPg-","displayCachedResponse()");
        if (categoryManager.hasNewUpdates()) {
            categories.clear();
            categories.addAll(categoryManager.getCategories());
            newUpdatesText.setVisibility(View.VISIBLE);
            displayedCategory = categoryManager.getPendingTitle();
            Logger.log("CtgPg-","Displaying new updates available : " + displayedCategory);
            populateCategories(displayedCategory);
        } else {
            newUpdatesText.setVisibility(View.INVISIBLE);
            // An empty saved source matches no case in populateCategories, so the list is filled
            // but nothing is drawn.
            String presentCategory = getString2(getString(R.string.current_category_displayed_from), "");
            final ArrayList<CategoryModel> cachedCategories = categoryManager.getCachedCategories();
            if (cachedCategories.size() > 0) {
                categories.clear();
                categories.addAll(cachedCategories);
                Logger.log("CtgPg-","Displaying available categories : " + presentCategory);
                populateCategories(presentCategory);
                if (categoryManager.hasMorePages()) {
                    // The footer spinner is shown only when there are rows for it to follow.
                    if(categories.size()>0) {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadMoreProgress.setVisibility(View.GONE);
                }
            } else {
                final String savedCategories = getString2("category_json", "");
                if (!TextUtils.isEmpty(savedCategories)) {
                    final ArrayList<CategoryModel> cachedResponse = gson.fromJson(savedCategories, new CategoryListTypeToken(this).getType());
                    // Resets the static paging flags so fetching starts again from the first
                    // request while the restored list is shown.
                    clearCategoryState();
                    categories.addAll(cachedResponse);
                    // Seeding the cache makes the next resume take the in-memory branch instead of
                    // parsing the JSON again.
                    categoryManager.getCachedCategories().addAll(cachedResponse);
                    Logger.log("CtgPg-","Displaying cached response : " + presentCategory );
                    populateCategories(presentCategory);
                    if (categoryManager.hasMorePages()) {
                        if(categories.size()>0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                } else {
                    categories.clear();
                    if (!categoryManager.hasMorePages() &&  CartManager.noCategoriesInStore) {
                        showErrorMessage(getString(R.string.no_category_store));
                    }
                }
            }
        }

    }


    /**
     * Builds an analytics event from the feature name, the "screens" action and a platform macro,
     * and passes it to cacheManager. Any failure is reported through ErrorReportTask instead of
     * being thrown.
     */
    final void trackScreenView(String featureName) {
        try {
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), featureName);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(macros, data);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Spinners and the error view are always hidden, but the two lists swap visibility only when
     * categories is non-empty. An empty list leaves both lists as they were. A new adapter and new
     * listeners are built on every call.
     */
    private void populateExpandableList() {
        CrashLogger.log("CtgPg-populateExpandableList");
        errorView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if(categories.size()>0) {
            expandableList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        expandableAdapter = new CategoryExpandableAdapter(getActivity(),categories);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnScrollListener(new ScrollForwarder(this));
        expandableList.setOnGroupClickListener(new CategoryGroupClickListener(this));
        expandableList.setOnChildClickListener(new CategoryChildClickListener(this));
    }

    /**
     * Same visibility rules as populateExpandableList. Each call also builds a fresh adapter and
     * layout manager for the recycler view.
     */
    private void populateRecyclerView() {
        CrashLogger.log("CtgPg-populateRecyclerViewList");
        errorView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if(categories.size()>0) {
            recyclerView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }
        recyclerAdapter = new CategoryAdapter2(getActivity(),categories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Reads the banner without a null check. handleBannerResponse calls this only after confirming
     * that the banner and its image info exist.
     */
    private void showBannerImage() {

        ImageInfo info = banner.getImageInfo();

        if (info != null) {
            headerImage.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerImage.setOnClickListener(new BannerClickListener2(this));
            Picasso.with(getActivity()).load(info.getSrc()).into(headerImage, new LoadCallback(this));
        } else {
            hideHeaderImage();
        }
    }

    private void trackCategoryView() {
        try {
            JSONObject data = new JSONObject();
            String categoryName = getString(R.string.tag_analytics_category);
            data.put(getString(R.string.tag_analytics_feature_name), categoryName);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(macros, data);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Resets the shared paging state: request flags, page counters, the collection lists and the
     * store-empty flag. These are static fields, so the reset affects every user of CartManager,
     * not just this fragment.
     */
    private void clearCategoryState() {
        categories.clear();
        CrashLogger.log("CtgPg-clearCategoriesAPIVariables");
        CartManager.categoriesRequested = false;
        CartManager.collectionsRequested = false;
        categoryManager.getCachedCategories().clear();
        CartManager.smartPageNo = 0;
        CartManager.customPageNo = 0;
        CartManager.pagingDone = false;
        categoryManager.getCustomCollections().clear();
        CartManager.noCategoriesInStore = false;
        categoryManager.getSmartCollections().clear();
        categoryManager.setLoading(false);
    }

    /**
     * After each custom-collection page it calls callCategoriesAPI again. This chains page
     * requests until isCustomCollectionsDone, after which smart collections are requested. The
     * isAdded guard drops replies that arrive after detach.
     */
    private void handleCustomCollectionResponse(Message msg) {
        loadMoreProgress.setVisibility(View.GONE);
        categoryManager.setLoading(false);
        Logger.log("CtgPg-","_handleCustomCollectionResponce");
        if(isAdded()) {
            callCategoriesAPI();
        }

    }

    public void trackPageView() {
        trackCategoryView();
    }

    /**
     * On success the banner is read from the reply Bundle under the get_banners string key. A
     * failed request, a missing banner or missing image info all hide the header.
     */
    private void handleBannerResponse(Message msg) {
        try {
            if (isAdded()) {
                final Bundle data = msg.getData();
                boolean success = data.getBoolean("REQUEST_STATUS");
                if (success) {
                    this.banner = (BannerModel) data.getSerializable(getString(R.string.get_banners));
                    if (banner != null && banner.getImageInfo() != null) {
                        showBannerImage();
                    } else {
                        hideHeaderImage();
                    }
                } else {
                    hideHeaderImage();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * The host must be a BaseActivity. When the fragment is detached, the request is dropped
     * without notice.
     */
    public void requestData(int type, Bundle params1) {
        if (getActivity() != null) {
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.sendToService(type, params1, messenger);
        }
    }

    /**
     * A failure while no category data exists sets fallbackEnabled and calls callCategoriesAPI
     * again. Because categoriesRequested is already true, that call moves on to custom collections
     * (code 39) instead of repeating code 4.
     */
    private void handleCategoryResponse(Message msg) {
        try {
            Logger.log("CtgPg-","_handleCategoryResponse");
            categoryManager.setLoading(false);
            if (isAdded()) {
                final Bundle data = msg.getData();
                boolean success = data.getBoolean("REQUEST_STATUS");
                if (!categoryManager.hasCategoryData()) {
                    if (!success) {
                        CartManager.fallbackEnabled = true;
                        callCategoriesAPI();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    private void populateCategories(String presentCategory) {
        try {
            CrashLogger.log("CtgPg-populateCategories");
            Logger.log("CtgPg-","populateCategories " + presentCategory);
            // Mobile categories use the flat list, all other sources the expandable list
            int typeIndex = -1;
            // Example: "category_smart_categories" gives index 3 and the expandable list. An empty
            // or unknown string keeps -1 and matches no case below, so nothing is redrawn.
            switch (presentCategory) {
                case "category_mobile_categories":
                    typeIndex = 0;
                    break;
                case "category_main_menu":
                    typeIndex = 1;
                    break;
                case "category_custom_categories":
                    typeIndex = 2;
                    break;
                case "category_smart_categories":
                    typeIndex = 3;
                    break;
            }
            switch (typeIndex) {
                case 0:
                    populateRecyclerView();
                    break;
                case 1:
                    populateExpandableList();
                    break;
                case 2:
                    populateExpandableList();
                    break;
                case 3:
                    populateExpandableList();
                    break;
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Both the header container and the image are hidden, so the header takes no space in the
     * list.
     */
    final void hideHeaderImage() {
        headerView.setVisibility(View.GONE);
        headerImage.setVisibility(View.GONE);
    }

    /**
     * Decides whether a freshly loaded list is drawn now or held behind the "new updates" notice.
     * It compares the new list's JSON with the copy saved in preferences and checks the source
     * type of the broadcast against the type currently displayed.
     */
    private void handleCategoryBroadcast(String broadCastedType) {
        final ArrayList<CategoryModel> updatedCategories = categoryManager.getCategoryList();
        // Change is detected by exact string equality of the serialized lists. Any difference in
        // order or fields counts as changed.
        String newCategories = gson.toJson(updatedCategories);
        final String oldCategories = getString2("category_json", "");
        displayedCategory = getString2(getString(R.string.current_category_displayed_from), "");

        int typeIndex = -1;
        switch (broadCastedType) {
            case "category_mobile_categories":
                typeIndex = 0;
                break;
            case "category_main_menu":
                typeIndex = 1;
                break;
            case "category_custom_categories":
                typeIndex = 2;
                break;
            case "category_smart_categories":
                typeIndex = 3;
                break;
        }

        switch (typeIndex) {
            // Mobile categories and main menu (case 1) share the same logic. On the first load,
            // save and draw. If the JSON is identical, redraw. If a changed list is non-empty,
            // save it and raise the notice without redrawing. If a changed list is empty, clear
            // the saved data, raise the notice and redraw the current source.
            case 0:
                if (TextUtils.isEmpty(oldCategories)) {
                    if (updatedCategories.size() == 0) {
                        // Nothing saved and nothing received means this source is empty, so the
                        // next request in the chain is started instead.
                        callCategoriesAPI();
                        return;
                    }
                    saveCurrentCategory(broadCastedType);
                    saveString("category_json", newCategories);
                    categories.clear();
                    categories.addAll(updatedCategories);
                    populateCategories(broadCastedType);
                } else if (oldCategories.equals(newCategories)) {
                    categories.clear();
                    categories.addAll(updatedCategories);
                    populateCategories(broadCastedType);
                } else {
                    if (updatedCategories.size() != 0) {
                        saveCurrentCategory(broadCastedType);
                        saveString("category_json", newCategories);
                        newUpdatesText.setVisibility(View.VISIBLE);
                        categoryManager.setNewUpdatesAvailable(true);
                    } else {
                        final String currentCategory = getString2(getString(R.string.current_category_displayed_from), "");
                        saveCurrentCategory("");
                        saveString("category_json", "");
                        newUpdatesText.setVisibility(View.VISIBLE);
                        categoryManager.setNewUpdatesAvailable(true);
                        populateCategories(currentCategory);
                    }
                }
                break;
            case 1:
                if (TextUtils.isEmpty(oldCategories)) {
                    if (updatedCategories.size() == 0) {
                        callCategoriesAPI();
                        return;
                    }
                    saveCurrentCategory(broadCastedType);
                    saveString("category_json", newCategories);
                    categories.clear();
                    categories.addAll(updatedCategories);
                    populateCategories(broadCastedType);
                } else if (oldCategories.equals(newCategories)) {
                    categories.clear();
                    categories.addAll(updatedCategories);
                    populateCategories(broadCastedType);
                } else {
                    if (updatedCategories.size() != 0) {
                        saveCurrentCategory(broadCastedType);
                        saveString("category_json", newCategories);
                        newUpdatesText.setVisibility(View.VISIBLE);
                        categoryManager.setNewUpdatesAvailable(true);
                    } else {
                        final String currentCategory = getString2(getString(R.string.current_category_displayed_from), "");
                        saveCurrentCategory("");
                        saveString("category_json", "");
                        newUpdatesText.setVisibility(View.VISIBLE);
                        categoryManager.setNewUpdatesAvailable(true);
                        populateCategories(currentCategory);
                    }
                }
                break;
            case 2:
            case 3:
                Logger.log("CtgPg-","Page cPageNo : " + CartManager.customPageNo);
                Logger.log("CtgPg-","Page sPageNo : " + CartManager.smartPageNo);
                // If another source is on screen, the new list is only saved and the notice
                // raised. Empty results clear the saved source so it is not restored later.
                if(checkNewUpdates(displayedCategory,broadCastedType)) {
                    if(updatedCategories.size() == 0) {
                        saveCurrentCategory("");
                        saveString("category_json", "");
                    } else {
                        saveCurrentCategory(broadCastedType);
                        saveString("category_json", newCategories);
                    }
                    return;
                }
                // With the JSON check on, a first load is saved and drawn. Identical JSON is
                // simply redrawn. A change only raises the notice, leaving categories untouched
                // until the user accepts.
                if (CartManager.useJsonCheck) {
                    if (TextUtils.isEmpty(oldCategories)) {
                        categories.clear();
                        categories.addAll(updatedCategories);
                        saveCurrentCategory(broadCastedType);
                        saveString("category_json", newCategories);
                    } else if (oldCategories.equals(newCategories)) {
                        Logger.log("CtgPg-","Json is same");
                        categories.clear();
                        categories.addAll(updatedCategories);
                    } else {
                        Logger.log("CtgPg-","Json Changed");
                        newUpdatesText.setVisibility(View.VISIBLE);
                        categoryManager.setNewUpdatesAvailable(true);
                    }
                } else {
                    // The JSON comparison runs only in the fallback case, where custom collections
                    // came back empty. Otherwise the list is replaced with the manager's list and
                    // drawn without being saved.
                    if (categoryManager.getCustomCollections().size() == 0 && CartManager.fallbackEnabled) {
                        if(TextUtils.isEmpty(oldCategories)) {
                            if (updatedCategories.size() > 0) {
                                categories.clear();
                                categories.addAll(updatedCategories);
                                saveCurrentCategory(broadCastedType);
                                saveString("category_json", newCategories);
                            }
                        } else if(oldCategories.equals(newCategories)) {
                            Logger.log("CtgPg-","Json is same");
                            categories.clear();
                            categories.addAll(updatedCategories);
                        } else {
                            if (updatedCategories.size() > 0) {
                                Logger.log("CtgPg-","Json Changed");
                                newUpdatesText.setVisibility(View.VISIBLE);
                                categoryManager.setNewUpdatesAvailable(true);
                                saveCurrentCategory(broadCastedType);
                                saveString("category_json", newCategories);
                                // A changed, non-empty fallback list is saved but not drawn; the
                                // user must tap the notice.
                                return;
                            } else {
                                Logger.log("CtgPg-","Json Changed");
                                newUpdatesText.setVisibility(View.VISIBLE);
                                categoryManager.setNewUpdatesAvailable(true);
                                saveCurrentCategory("");
                                saveString("category_json", "");
                            }
                        }
                    } else {
                        categories.clear();
                        categories.addAll(updatedCategories);
                    }
                }

                // The store-empty error is shown only after the smart collections, the last
                // source, produced nothing and the manager's cache is empty too.
                if (broadCastedType.equals("category_smart_categories")) {
                    if (categories.size() == 0) {
                        if(CartManager.noCategoriesInStore) {
                            if(categoryManager.getCachedCategories().size() == 0) {
                                showErrorMessage(getString(R.string.no_category_store));
                                return;
                            }
                        }
                    }
                }
                populateCategories(broadCastedType);
                break;
            // Unknown types fall through to populateCategories, which matches no case for them.
            default:
                populateCategories(broadCastedType);
                break;
        }
    }


    /**
     * Requests run in a fixed order. The category request (4) is sent once. Custom collections
     * (39) are then sent page by page until they are done, followed by smart collections (40).
     * Nothing is requested while hasMorePages is true or updates are pending.
     */
    final void callCategoriesAPI() {
        CrashLogger.log("CtgPg-callCategoriesAPI");
        int size = categories.size();
        if (!categoryManager.hasMorePages() && !categoryManager.hasNewUpdates()) {
            boolean isLoading = true;
            if (ConnectivityChecker.isConnected()) {
                if (!CartManager.categoriesRequested) {
                    categoryManager.setLoading(true);
                    Logger.log("CtgPg-","Called category request");
                    requestData(4, null);
                    CartManager.categoriesRequested = true;
                } else if (!CartManager.collectionsRequested) {

                    if (!categoryManager.isCustomCollectionsDone()) {
                        // With rows already shown, only the footer spinner appears. With none, the
                        // full-screen spinner below replaces both lists.
                        if (size > 0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                        categoryManager.setLoading(true);
                        Logger.log("CtgPg-","Called custom collection request Page no : " + (CartManager.customPageNo + 1));
                        requestData(39, null);
                    } else if (!categoryManager.isSmartCollectionsDone()) {
                        if (size > 0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                        categoryManager.setLoading(true);
                        Logger.log("CtgPg-","Called smart collection request Page no : " + (CartManager.smartPageNo + 1));
                        requestData(40, null);
                    } else {
                        isLoading = false;
                    }
                } else {
                    // Once collectionsRequested is set, no request is sent and the views are left
                    // alone.
                    isLoading = false;
                }
                if (isLoading) {
                    if (size == 0) {
                        loadingProgress.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        expandableList.setVisibility(View.INVISIBLE);
                    }
                    errorView.setVisibility(View.GONE);
                }
            } else {
                // Offline with nothing shown, the error screen appears. The toast is shown whether
                // or not rows exist.
                if (size == 0) {
                    showErrorMessage(getString(R.string.check_internet));
                }
                showToast(getResources().getString(R.string.check_internet));
            }
        }
    }

    /**
     * Unlike the custom-collection handler, this does not call callCategoriesAPI. Further smart
     * pages wait for loadMoreIfNeeded or the next resume.
     */
    private void handleSmartCollectionResponse(Message msg) {
        loadMoreProgress.setVisibility(View.GONE);
        Logger.log("CtgPg-","_handleSmartCollectionResponce");
        if (isAdded()) {
            categoryManager.setLoading(false);
        }
    }

    /**
     * The two arguments are added to give the last visible index. For example, 10 and 8 give 18,
     * and with 20 categories 18 + 3 = 21 ≥ 20, so a fetch starts. This starts loading three rows
     * before the end.
     */
    final void loadMoreIfNeeded(int mLastFirstVisibleItem,int firstVisibleItem) {
        try {
            if (categoryManager.canLoadMore() && !categoryManager.hasNewUpdates()) {
                int lastVisibleItem = mLastFirstVisibleItem + firstVisibleItem;
                if(categories == null ) return;
                if (lastVisibleItem + 3 >= categories.size()) {
                    callCategoriesAPI();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryFragment.class.getSimpleName()).execute();
        }
    }



    /**
     * Hides both lists and every spinner so that only the error view and its message remain.
     */
    void showErrorMessage(String message) {
        CrashLogger.log("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            loadMoreProgress.setVisibility(View.GONE);
            this.errorDescription.setText(message);
            errorView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * With no subCategory, the event records only the main category and the category-click action.
     * Otherwise it adds the sub-category id and name and uses the sub-category action.
     */
    final void trackCategoryClick(CategoryModel mainCategory, CategoryModel subCategory) {
        try {
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_category_id), mainCategory.getCategory_id());
            macros.put(getString(R.string.tag_analytics_macro_category_name), mainCategory.getCategory_name());
            if (subCategory != null) {
                macros.put(getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                macros.put(getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }

            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));

            if (subCategory != null) {
                data.put(getString(R.string.tag_analytics_action), getString(R.string.action_subcategory_click));
            } else {
                data.put(getString(R.string.tag_analytics_action), getString(R.string.action_category_click));
            }

            cacheManager.trackAnalytics(macros, data);
            FacebookSdk.isInitialized();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Dispatches replies by msg.what, which matches the request code given to requestData. Codes
     * other than 4, 39, 40 and 19 are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class CategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    handleCategoryResponse(msg);
                    break;
                case 39:
                    handleCustomCollectionResponse(msg);
                    break;
                case 40:
                    handleSmartCollectionResponse(msg);
                    break;
                case 19:
                    handleBannerResponse(msg);
                    break;

            }
        }
    }

    /**
     * Stores the source type under the current-category preference key. Saving "" clears it, so a
     * later restore draws nothing.
     */
    private void saveCurrentCategory(String broadCastedType) {
        saveString(getString(R.string.current_category_displayed_from), broadCastedType);
    }

    /**
     * Returns false when nothing is displayed. If the broadcast source differs from the displayed
     * one, it returns true; for the smart-categories source this also requires that custom
     * collections are empty and fallback is enabled. When it returns true, it also shows the
     * notice and flags the manager.
     */
    public boolean checkNewUpdates(String displayedCategory,String broadCastedType) {
        boolean newUpdatesAvailable = false;
        if(!TextUtils.isEmpty(displayedCategory)) {
            if(!displayedCategory.equals(broadCastedType)) {
                if(broadCastedType.equals(getString(R.string.category_smart_categories))) {
                    if(categoryManager.getCustomCollections().size() == 0 && CartManager.fallbackEnabled) {
                        newUpdatesAvailable = true;
                    }
                } else {
                    newUpdatesAvailable = true;
                }
            }
            if(newUpdatesAvailable) {
                newUpdatesText.setVisibility(View.VISIBLE);
                Logger.log("CtgPg-", "New updates availalbe");
                categoryManager.setNewUpdatesAvailable(true);
            }
        }
        return newUpdatesAvailable;
    }

    /**
     * Built in a field initializer, so it exists before onCreateView attaches it to the notice
     * text.
     */
    View.OnClickListener newUpdatesClickListener = new NewUpdatesClickListener2(this);

}
