/*
 * Shows a list of CategoryModel entries as RecyclerView rows, each with an HTML-rendered name and
 * a shadow divider on every row except the first. Each bind gives the row's holder a
 * CategoryClickHandler built from the adapter, the category, its parent id and the ShopManager
 * singleton. The holder forwards taps to that handler with the tapped position. Two analytics
 * helpers, trackScreen and trackCategoryClick, build a JSON event and a property map and pass both
 * to AppHelper.trackAnalytics. Exceptions in binding and tracking go to ErrorReportTask.
 */
package ecommerce388.android.app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    ArrayList<CategoryModel> categories;
    Context context;


    public CategoryAdapter2(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so the RecyclerView can attach it itself and
        // the XML layout params still apply.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_group_recycle, viewGroup, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        try {
            CategoryModel category = categories.get(i);
            String categoryName = category.getCategory_name();
            final String parentId = category.getParent_id();

            String mainCategoryId = categories.get(0).getParent_id();
            // Fetched on each bind and handed to the click handler together with the category.
            final ShopManager shopManager = ShopManager.getInstance();

            // The first row has no divider above it; every other row shows one. Both branches are
            // needed because holders are recycled.
            if (i == 0){
                categoryViewHolder.shadowView.setVisibility(View.GONE);
            }else{
                categoryViewHolder.shadowView.setVisibility(View.VISIBLE);
            }

            // Category names may carry HTML markup or entities, so they are rendered rather than
            // shown raw.
            categoryViewHolder.titleView.setText(Html.fromHtml(categoryName));
            // Replaces any handler left from an earlier bind of this recycled holder.
            categoryViewHolder.setListener(new CategoryClickHandler(this, category, parentId, shopManager));

        } catch (Exception e) {


            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryAdapter2.class.getSimpleName()).execute();


        }
    }

    /**
     * Records a screen view. The JSON event names the given screen as its feature with the screens
     * action, and the property map carries only the platform macro.
     */
    final void trackScreen(String screenName) {
        try {
            AppHelper analytics = AppHelper.getInstance(context.getApplicationContext());
            JSONObject objMain = new JSONObject();
            objMain.put(context.getString(R.string.tag_analytics_feature_name), screenName);
            objMain.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));
            HashMap<String, Object> objMacro = new HashMap<String, Object>();
            objMacro.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(objMacro, objMain);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryAdapter2.class.getSimpleName()).execute();


        }
    }


    /**
     * Sends a click event that always carries the category's id and name. When mainCategory is
     * non-null, it also carries the id and name of that category's first subcategory, and the
     * action becomes subcategory click instead of category click.
     */
    final void trackCategoryClick(CategoryModel category, CategoryModel mainCategory) {

        try {

            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put(context.getString(R.string.tag_analytics_macro_category_id), category.getCategory_id());
            properties.put(context.getString(R.string.tag_analytics_macro_category_name), category.getCategory_name());
            if (mainCategory != null) {
                // mainCategory must have at least one subcategory. If it has none, get(0) throws
                // and the catch reports the error instead, so no event is tracked.
                CategoryModel subCategory = mainCategory.getSubCategories().get(0);
                properties.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                properties.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }


            JSONObject jObj = new JSONObject();
            jObj.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));


            if (mainCategory != null)
                jObj.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_subcategory_click));
            else
                jObj.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_category_click));

            appHelper.trackAnalytics(properties, jObj);
            FacebookSdk.isInitialized();
        } catch (Exception e) {


            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CategoryAdapter2.class.getSimpleName()).execute();
        }
    }


    /**
     * Callback that CategoryViewHolder invokes on tap. The holder's own onClick always passes
     * false for isFromTouch.
     */
    public interface ItemClickListener {
        /**
         * On item click.
         *
         * @param view the view
         * @param position the position
         * @param isFromTouch the is from touch
         */
        public void onItemClick(View view, int position, boolean isFromTouch);
    }

    /**
     * Caches the title and shadow views of list_group_recycle and registers itself as the row's
     * click listener once, in the constructor.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {


        private TextView titleView;
        private TextView shadowView;
        private ItemClickListener listener;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtListHeader);
            shadowView = (TextView) itemView.findViewById(R.id.textview_shadow);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            // Taps before setListener has been called, or after it was given null, are ignored.
            if (listener != null)
                listener.onItemClick(view, getPosition(), false);
        }

        /**
         * Sets the listener.
         *
         * @param itemClickListener the new listener
         */
        public void setListener(ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
        }



    }
}
