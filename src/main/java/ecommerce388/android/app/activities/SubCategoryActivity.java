/*
 * Screen that lists the subcategories of one CategoryModel in a RecyclerView through
 * CategoryAdapter. The category arrives as a parcelable intent extra, read once the background
 * service connects; prepareSubCategoryList then shows its loaded subcategories, or shows the
 * progress bar while they are still null. A back press takes the last category pushed onto
 * categoryStack and redraws, and it falls back to normal back navigation when the stack is empty.
 * Screen views and category clicks go to userSession analytics, and caught exceptions are sent
 * with ErrorReportTask. Outgoing service messages use a Messenger whose handler drops every reply.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;

public class SubCategoryActivity extends BaseActivity {

    /**
     * Prefix for this screen's CrashLogger lines.
     */
    private final String TAG = "SubCtgPg-";

    RecyclerView recyclerView = null;
    ProgressBar progressBar;
    TextView errorDescription;
    private Button retryButton;
    CategoryModel category;
    View errorView;
    private ImageView headerImage;
    ShopManager sessionManager;

    /**
     * List bound to the adapter; updateEmptyState treats null and empty alike.
     */
    ArrayList<CategoryModel> subCategories;

    private Context appContext = null;
    private Messenger serviceMessenger;

    private CartManager appSettings;
    /**
     * Categories to return to on back, with the most recent one as the last element.
     */
    Stack<CategoryModel> categoryStack;
    private CategoryAdapter adapter = null;

    /**
     * Every message falls to the default case and is dropped.
     */
    @SuppressLint("HandlerLeak")
    private class ServiceMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // This is where you'll receive Service's response
            int msg_type = msg.what;
            switch (msg_type) {
                default:
                    break;
            }
        }
    }


    /**
     * Listener for clicks on items in the Category list
     */
    public interface OnCategoryItemClickListener {
        /**
         * itemPosition is the holder's adapter position, and CategoryViewHolder always passes
         * false for isActionMode.
         */
        public void onItemClick(View itemView, int itemPosition, boolean isActionMode);
    }


    /**
     * This is the adapter class for Category items that will be shown in the screen *
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        Context context;
        final SubCategoryActivity activity = SubCategoryActivity.this;
        /**
         * The list passed in is kept by reference, so changes to it show after the adapter is
         * notified.
         */
        private ArrayList<CategoryModel> categories;
        private String logTag = "CategoryAdapter";

        public CategoryAdapter(Context c, ArrayList<CategoryModel> categories) {
            context = c;
            this.categories = categories;

        }

        @Override
        public int getItemCount() {
            // categories is non-null here because showSubCategories only builds an adapter after
            // getSubCategories returned a non-null list.
            return categories.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            try {
                CategoryModel items = categories.get(position);
                String categoryName = items.getCategory_name();

                // The row icon is hidden for a category whose parent id is "-1" and shown
                // otherwise; a null parent id throws and lands in the catch below.
                if (items.getParent_id().equalsIgnoreCase("-1")) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // The name is rendered as HTML, so entities in it are shown decoded.
                holder.title.setText(Html.fromHtml(categoryName));
                // A fresh listener on each bind makes a recycled holder report the item it now
                // shows.
                holder.setListener(new CategoryItemClickListener(this, items));

            } catch (Exception e) {
                // A failed bind is only reported; the row keeps whatever it showed before.
                new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", SubCategoryActivity.CategoryAdapter.class.getSimpleName()).execute();
            }

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_subcategory, parent, false);

            return new CategoryViewHolder(view);
        }

        /**
         * This is the View holder class for Category items that will be shown in the screen *
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            private TextView title;
            private ImageView icon;
            private OnCategoryItemClickListener listener;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.txtListItem);
                icon = itemView.findViewById(R.id.imgview_subcategory);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // The listener is set in onBindViewHolder, which runs before the row can be
                // clicked.
                listener.onItemClick(v, getPosition(), false);

            }

            public void setListener(OnCategoryItemClickListener listener) {
                this.listener = listener;
            }


    }
    }

    private void initViews() {
        // The back stack starts empty on every onCreate.
        categoryStack = new Stack<>();
        recyclerView = (RecyclerView)findViewById(R.id.explist_itemCategories);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        progressBar = (ProgressBar)findViewById(R.id.category_progressBar);

        // appContext must already be set, which onCreate does before calling initViews.
        appSettings = CartManager.getInstance(appContext);


        headerImage = recyclerView.findViewById(R.id.categoriesPage_header_image);

        sessionManager = ShopManager.getInstance();

        errorView = findViewById(R.id.error_CategoriesPage);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) findViewById(R.id.error_screen_description);
        // The retry button on the error view is handled by SubCategoryRetryClickListener.
        retryButton.setOnClickListener(new SubCategoryRetryClickListener(this));

    }

    private void showSubCategories() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter replaces the old one, so the list matches the current subCategories.
        adapter = new CategoryAdapter(SubCategoryActivity.this, subCategories);
        recyclerView.setAdapter(adapter);
    }



    final void prepareSubCategoryList() {
        CrashLogger.log(TAG + "prepareSubCategoryList");

        // With a null category nothing changes on screen.
        if (category != null) {
            setHtmlTitle(Html.fromHtml(category.getCategory_name()));
            // Null subcategories means they are not loaded yet: the progress bar is shown and the
            // list is left as it was.
            if (category.getSubCategories() == null) {
                progressBar.setVisibility(View.VISIBLE);
                Bundle data = new Bundle();
                data.putParcelable("TAG", category);
            } else {
                progressBar.setVisibility(View.GONE);
                subCategories = category.getSubCategories();

                showSubCategories();

            }


        }

    }


    private void updateEmptyState() {

        // Shows the error view and hides the progress bar when there are no subcategories.
        if (subCategories != null && subCategories.size() > 0) {
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }



    private void trackScreenView() {

        try {

            HashMap<String, Object> properties = new HashMap<>();
            // Reports a sub category screen view with the category feature name and the screens
            // action.
            properties.put(SubCategoryActivity.this.getString(R.string.tag_analytics_macro_screen_name), getString(R.string.tag_analytics_macro_sub_category));

            JSONObject featureDetails = new JSONObject();
            String categoryName = SubCategoryActivity.this.getString(R.string.tag_analytics_category);
            featureDetails.put(this.getString(R.string.tag_analytics_feature_name), categoryName);
            featureDetails.put(this.getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            properties.put(this.getString(R.string.tag_analytics_macro_platform), this.getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(properties,featureDetails);

        } catch (Exception e) {
            // Failures are reported under the configured app id.
            new ErrorReportTask(SubCategoryActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", SubCategoryActivity.class.getSimpleName()).execute();
        }

    }


    @Override
    public void onBackPressed() {

        // Removing the last element by index acts as a pop. updateEmptyState then reads the
        // subCategories field, which prepareSubCategoryList only replaces when the popped category
        // has subcategories loaded.
        if(!categoryStack.isEmpty()){
            category = categoryStack.get(categoryStack.size()-1);
            categoryStack.remove(categoryStack.size()-1);
            prepareSubCategoryList();
            updateEmptyState();
        }else {

            super.onBackPressed();
            // The reverse slide animation matches the one used when screens open.
            overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategories_page);
        CrashLogger.log(TAG+"onCreate");

        // The messenger exists before any view setup, so sendMessage can be used from then on.
        serviceMessenger = new Messenger(new ServiceMessageHandler());
        // Set before initViews, which passes appContext to CartManager.
        appContext = getApplicationContext();
        initViews();

    }



    @Override
    public void onResume() {
        super.onResume();
        CrashLogger.log(TAG+"onResume");

        // menuPositionSet is a one-shot flag; it is cleared before the list is rebuilt, so the
        // next resume skips this.
        if(MainMenuTypeThree.menuPositionSet){
            MainMenuTypeThree.menuPositionSet = false;
            prepareSubCategoryList();
        }
        // A screen view is tracked on every resume, not only the first.
        trackScreenView();
    }

    @Override
    public void sendMessage(int msg_type, Bundle data) {
        // Every outgoing message carries this screen's messenger to sendToService.
        sendToService(msg_type, data, serviceMessenger);
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

        try {
            CrashLogger.log(TAG + "onBackgroundServiceConnected");
            Intent intent = getIntent();
            if (intent != null) {
                // The extra key is the string resource categorymodel; the title is set here and
                // again inside prepareSubCategoryList.
                category = intent.getParcelableExtra(appContext.getString(R.string.categorymodel));

                if (category != null) {
                    setHtmlTitle(Html.fromHtml(category.getCategory_name()));
                }

            }
            // Runs even without an intent or category, in which case it changes nothing.
            prepareSubCategoryList();

        } catch (Exception e) {
            new ErrorReportTask(SubCategoryActivity.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", SubCategoryActivity.class.getSimpleName()).execute();
        }

    }


    
    
    
    void trackCategoryClick(CategoryModel category, CategoryModel subCategory) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            // category must be non-null; a null one throws and is reported by the catch, while
            // subCategory is optional.
            properties.put(getString(R.string.tag_analytics_macro_category_id), category.getCategory_id());
            properties.put(getString(R.string.tag_analytics_macro_category_name), category.getCategory_name());
            
            if (subCategory != null) {
                properties.put(getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                properties.put(getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }

            JSONObject featureDetails = new JSONObject();
            featureDetails.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            featureDetails.put(getString(R.string.tag_analytics_action), getString(R.string.action_subcategory_click));
            userSession.trackAnalytics(properties, featureDetails);

            FacebookSdk.isInitialized();


        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", SubCategoryActivity.class.getSimpleName()).execute();
        }
    }
    
    /**
     * Reports featureName with the screens action and the platform property.
     */
    final void trackFeatureEvent(String featureName) {
        try {
            JSONObject featureDetails = new JSONObject();
            featureDetails.put(getString(R.string.tag_analytics_feature_name), featureName);
            featureDetails.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> properties = new HashMap<>();
            properties.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(properties,featureDetails);


        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", SubCategoryActivity.class.getSimpleName()).execute();
        }
    }
    

}
