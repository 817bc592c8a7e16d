/*
 * Lets the user narrow a product list by picking values across several filters: the left list
 * shows each FilterModel with its selected count, and the right list shows the values of one
 * filter as checkboxes or radio marks. Filters arrive either as a parcelable list in the starting
 * Intent, which is cloned into originalFilters, or, when that list is empty or absent, by sending
 * message type 33 to the bound service once it connects and reading the reply in ResponseHandler.
 * Each value tap updates the shared models together: the value's required flag, the filter's
 * selected-values list and its selected count, then updateMappings disables values of that filter
 * that the other filters' selections do not map to. applyFilters returns the edited list under the
 * R.string.list extra; backing out with no changes, or applying with nothing selected before or
 * after, returns an Intent with no extras instead.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;

/**
 * preferences, userSession, toolbar, showToast, setHtmlTitle and sendToService used below are
 * inherited from BaseActivity, and onServiceConnected overrides its hook.
 */
public class FilterActivity2 extends BaseActivity {
    private ListView categoryListView;
    ListView valuesListView;
    private TextView clearAllView;
    private TextView applyView;
    private TextView emptyView;
    SearchView valuesSearchView;
    private RelativeLayout bottomLayout;
    private LinearLayout topView;
    /**
     * Cover shown while filters are requested from the service and hidden when the reply is
     * handled; its click listener is set in onCreate.
     */
    private RelativeLayout transparentView;
    private RelativeLayout valuesTransparentView;
    /**
     * Reply address sent with every service request so answers reach ResponseHandler, which was
     * created on the UI thread in onCreate.
     */
    private Messenger responseMessenger;
    /**
     * Working list that selections edit in place and that applyFilters returns; its FilterModel
     * objects are the ones both adapters render.
     */
    ArrayList<FilterModel> filters;
    private ShopManager shopManager;
    /**
     * Built by updateViews only when filters is non-empty, so it stays null while no filters are
     * loaded.
     */
    FilterActivity2.CategoryAdapter categoryAdapter;
    private View valuesDivider;
    /**
     * Index of the filter whose values are open; CategoryAdapter highlights that row and
     * handleFilterResponse reopens it when it is still in range.
     */
    int selectedPosition = 0;
    /**
     * A new instance is built for the first filter in onCreate and for filters[selectedPosition]
     * after a service reply.
     */
    FilterActivity2.ValuesAdapter valuesAdapter;
    View.OnClickListener clearAllListener = new ClearAllClickListener(this);

    View.OnClickListener applyListener = new ApplyClickListener(this);
    /**
     * Optional category from the Intent, forwarded unchanged in the service request when present.
     */
    private CategoryModel category;
    /**
     * Clones taken in handleIntent before any edit; hasChanges compares against them index by
     * index and hasSelection counts their selections as prior choices.
     */
    private ArrayList<FilterModel> originalFilters;
    /**
     * Filter ids that take no part in value mapping; updateMappings skips them both as targets and
     * as sources.
     */
    private ArrayList<String> excludedIds;


    /**
     * Clears every selection in place: counts to zero, each value unrequired and re-enabled, each
     * selected list emptied; originalFilters is not touched, so hasChanges and hasSelection still
     * see the starting state.
     */
    final void resetFilters() {
        try {
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel filterModel = filters.get(i);
                    filterModel.setValues_selected_count(0);
                    if (filterModel.getValues() != null) {
                        for (int j = 0; j < filterModel.getValues().size(); j++) {
                            FilterValueModel filterValueModel = filterModel.getValues().get(j);
                            filterValueModel.setRequired(false);
                            filterValueModel.setIs_enabled(true);
                        }
                        // Emptied only for filters whose values list is non-null; a filter without
                        // values keeps its selected list, though its count was zeroed above.
                        filterModel.getSelectedValues().clear();
                    }
                }
            }
            // Both adapters render the same model objects, so a refresh is enough; if either
            // adapter has not been created yet the call throws and lands in the catch below.
            categoryAdapter.notifyDataSetChanged();
            valuesAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Errors are handed to ErrorReportTask with this class's simple name instead of being
            // thrown, so the screen stays open.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * Reads the excluded filter ids, stored in preferences as a JSON array string, reading each
     * element as a string.
     */
    private void loadExcludedIds() {
        try {
            // Assigned before parsing so the list is non-null even when the stored text is
            // missing; a malformed string leaves it empty because the exception is ignored.
            excludedIds = new ArrayList<>();
            String exclusionString = preferences.getString(getString(R.string.dynamic_filters_exclude), "");
            if (!TextUtils.isEmpty(exclusionString)) {
                JSONArray jsonArray = new JSONArray(exclusionString);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        excludedIds.add(jsonArray.getString(i));
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Called from onBackPressed: unsaved edits go through the discard dialog, otherwise the screen
     * closes with RESULT_OK and an Intent with no extras, sliding out to the right.
     */
    final void handleBack() {
        try {
            if (hasChanges()) {
                showDiscardDialog();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * Reports whether current selections differ from the ones the screen opened with; any
     * exception inside is swallowed and read as no change.
     */
    private boolean hasChanges() {
        try {
            // With a starting snapshot, filters are compared by index, so both lists are expected
            // to hold the same filters in the same order.
            if (originalFilters != null && originalFilters.size() > 0) {
                if (filters != null && filters.size() > 0) {
                    for (int i = 0; i < filters.size(); i++) {
                        FilterModel newFilter = filters.get(i);
                        FilterModel oldFilter = originalFilters.get(i);
                        // A differing count alone is a change, for example 2 selected at start and
                        // 3 now.
                        if (newFilter.getValues_selected_count()
                                != oldFilter.getValues_selected_count()) {
                            return true;
                        }

                        // Equal counts still need a value check: start {Red} and now {Blue} both
                        // count 1, but Blue's getValue() matches nothing among the old selections,
                        // so true is returned.
                        ArrayList<FilterValueModel> newValues = newFilter.getSelectedValues();
                        ArrayList<FilterValueModel> oldValues = oldFilter.getSelectedValues();
                        for (int j = 0; j < newValues.size(); j++) {
                            FilterValueModel newValueModel = newValues.get(j);
                            boolean found = false;
                            for (int k = 0; k < newValues.size(); k++) {
                                FilterValueModel oldValueModel = oldValues.get(k);
                                if (newValueModel.getValue().equals(
                                        oldValueModel.getValue())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                return true;
                            }
                        }
                    }
                } else {
                    // A snapshot exists but the working list is empty, so there is nothing to
                    // compare.
                    return false;
                }
            } else if (filters != null && filters.size() > 0) {
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel newFilterModel = filters.get(i);
                    if (newFilterModel.getValues_selected_count() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Restyles the SearchView's close and magnifier icons, found through framework ids looked up
     * by name, with the gray tint and sizes from dimension resources; it depends on those internal
     * children being present.
     */
    private void tintSearchIcons() {
        int searchPlateId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView clear = valuesSearchView.findViewById(searchPlateId);
        clear.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon));
        // getDimension returns pixels as a float, truncated here to whole pixels.
        clear.getLayoutParams().width = (int) getResources().getDimension(R.dimen.top_margin_35);
        clear.getLayoutParams().height = (int) getResources().getDimension(R.dimen.top_margin_35);
        searchPlateId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        clear = valuesSearchView.findViewById(searchPlateId);
        clear.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon));
        clear.getLayoutParams().width = (int) getResources().getDimension(R.dimen.top_margin_20);
        clear.getLayoutParams().height = (int) getResources().getDimension(R.dimen.top_margin_20);
    }


    /**
     * True when any filter is selected now or was selected at start, so clearing earlier choices
     * still counts: start with 2 selections, clear both, and applyFilters returns the all-zero
     * list instead of cancelling.
     */
    private boolean hasSelection() {
        boolean hasSelection = hasSelectedValues(filters);
        if (hasSelection) {
            return true;
        }
        return hasSelectedValues(originalFilters);
    }

    /**
     * Asks whether to keep or drop unsaved edits; both button labels come from string resources,
     * their actions live in the listener objects, and the dialog can be dismissed without
     * choosing.
     */
    private void showDiscardDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.filter_discard_title));
            builder.setMessage(getString(R.string.filter_discard_message));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.apply_changes),
                    new FilterResetDialogListener(this));
            builder.setNegativeButton(getResources().getString(R.string.discard_changes), new FilterResultConfirmListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Sends one analytics event with the filter feature name and a screens action, both from
     * string resources, through the inherited userSession; onResume calls it, so it fires each
     * time the screen returns to the foreground.
     */
    private void sendAnalytics() {
        try {
            JSONObject details = new JSONObject();
            String featuretitle = getString(R.string.tag_analytics_filter);
            details.put(getString(R.string.tag_analytics_feature_name), featuretitle);
            details.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            userSession.trackAnalytics(null, details);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Binds views and builds the reply messenger, then reads the Intent; handleIntent must run
     * before the values adapter is built, because that adapter reads filters and, through
     * updateSearchVisibility, the divider and search view bound above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter2);
        categoryListView = (ListView) findViewById(R.id.filter2_category_lv);
        valuesListView = (ListView) findViewById(R.id.filter2_category_values_lv);
        clearAllView = (TextView) findViewById(R.id.filter2_clear_all_tv);
        clearAllView.setOnClickListener(clearAllListener);
        applyView = (TextView) findViewById(R.id.filter2_apply_tv);
        emptyView = (TextView) findViewById(R.id.ui_empty_textView);
        valuesSearchView = (SearchView) findViewById(R.id.filter2_category_values_searchView);
        valuesDivider = findViewById(R.id.filter2_category_values_divider);
        valuesTransparentView = findViewById(R.id.filter2_category_values_transparent_view);
        bottomLayout = findViewById(R.id.activity_filter2_listView_layout_bottom);
        topView = findViewById(R.id.activity_filter2_top_view);
        applyView.setOnClickListener(applyListener);
        transparentView = findViewById(R.id.filter2_transparent_view);
        transparentView.setOnClickListener(new FilterActivityClickListener(this));
        responseMessenger = new Messenger(new FilterActivity2.ResponseHandler());
        shopManager = ShopManager.getInstance();
        // May fill filters, originalFilters and category, and create the category adapter through
        // updateViews.
        handleIntent(getIntent());
        try {
            // With no filters yet, no values adapter is set here; handleFilterResponse creates one
            // when the service replies.
            if (filters != null && filters.size() > 0) {
                FilterModel filterModel = filters.get(0);
                valuesAdapter = this.new ValuesAdapter(filterModel);
                valuesListView.setAdapter(valuesAdapter);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
        categoryListView.setOnItemClickListener(new FilterItemClickListener(this));
        valuesListView.setOnItemClickListener(new FilterItemSelectListener(this));
        valuesSearchView.setOnQueryTextListener(new SearchQueryListener(this));
        tintSearchIcons();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_activity2, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, replacing any earlier navigation listener on the inherited toolbar.
        toolbar.setNavigationOnClickListener(new FilterClickListener(this));
    }

    /**
     * Handles the reply to message 33: on success with a TAG equal, ignoring case, to the
     * R.string.list text, the returned parcelable list replaces filters. These filters are not
     * cloned into originalFilters, so hasChanges uses its no-snapshot branch.
     */
    private void handleFilterResponse(Message msg) {
        try {
            CrashLogger.log("FltPg-_handleFilterResponse");
            Bundle data = msg.getData();
            boolean success = data.getBoolean("REQUEST_STATUS");
            if (success) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.list))) {
                    filters = data.getParcelableArrayList(getString(R.string.list));
                    if (filters != null && filters.size() > 0) {
                        FilterModel filterModel = filters.get(0);
                        // Keeps the previously open filter when it still exists; selectedPosition
                        // 3 with only 2 filters falls back to index 0.
                        if (filters.size() > selectedPosition) {
                            filterModel = filters.get(selectedPosition);
                        }
                        valuesAdapter = this.new ValuesAdapter(filterModel);
                        valuesListView.setAdapter(valuesAdapter);
                    }
                }
            }
            // Runs even when the request failed, so an empty or missing list shows the empty view
            // and hides both the top view and the bottom bar.
            updateViews();
            // Both covers are hidden on every reply handled without an exception, success or not,
            // so the screen does not stay blocked.
            transparentView.setVisibility(View.GONE);
            valuesTransparentView.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns the edited filters when something is or was selected; an offline device keeps the
     * screen open with a toast, so the edits are kept.
     */
    final void applyFilters() {
        if (hasSelection()) {
            if (ConnectivityChecker.isConnected()) {
                Intent intent = new Intent();
                // The whole working list, unselected filters included, travels as a parcelable
                // ArrayList under the same key it arrived with.
                intent.putExtra(getString(R.string.list),
                        filters);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(getString(R.string.check_internet));
            }
        } else {
            // No selection before or after editing means there is nothing to apply, so the caller
            // gets RESULT_CANCELED with no extras.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    /**
     * Switches between the empty message and the two-column layout; each non-empty call builds a
     * new CategoryAdapter, so every category row is bound again.
     */
    private void updateViews() {
        if (filters == null || filters.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            categoryAdapter = this.new CategoryAdapter();
            categoryListView.setAdapter(categoryAdapter);
        }
    }

    /**
     * True as soon as one filter has a non-zero selected count; a null or empty list gives false.
     */
    private boolean hasSelectedValues(ArrayList<FilterModel> list) {
        boolean selected = false;
        if (list != null) {
            for (FilterModel filterModel : list) {
                if (filterModel.getValues_selected_count() != 0) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Reads the starting filters only when the Intent has the R.string.list extra; each one is
     * cloned into originalFilters before any edit can happen.
     */
    private void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                if (intent.hasExtra(getString(R.string.list))) {
                    filters = intent.getParcelableArrayListExtra(getString(R.string.list));
                    category = intent.getParcelableExtra(getString(R.string.categorymodel));
                    originalFilters = new ArrayList<>();
                    for (FilterModel filterModel : filters) {
                        originalFilters.add((FilterModel) filterModel.clone());
                    }
                    updateViews();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * Adjusts one filter's selected count and redraws only that category row; a decrement at 0
     * leaves 0. Callers pass filters.indexOf(filterModel), so a filter missing from filters gives
     * -1, get(-1) throws and the error is reported.
     */
    final void updateSelectedCount(int position, boolean increase) {
        try {
            FilterModel filterModel = filters.get(position);
            if (increase) {
                filterModel.setValues_selected_count(filterModel.getValues_selected_count() + 1);
            } else {
                if(filterModel.getValues_selected_count()>0) {
                    filterModel.setValues_selected_count(filterModel.getValues_selected_count() - 1);
                }
            }
            categoryAdapter.refreshItem(position);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }


    /**
     * Filters are requested only when the Intent supplied none, with the shop's base parameters as
     * app_details and the category when known.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        if (filters == null || filters.size() == 0) {
            Bundle data = new Bundle();
            data.putString("app_details", shopManager.getBaseParams(this).toString());
            if (category != null) {
                data.putParcelable(getString(R.string.categorymodel), category);
            }
            sendMessage(33, data);
            // The cover stays until handleFilterResponse hides it.
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
        }
        setHtmlTitle(Html.fromHtml(getString(R.string.title_activity_filter2)));
        // excludedIds first gets a value here, so updateMappings relies on the service having
        // connected before any value is toggled.
        loadExcludedIds();
    }

    @Override
    public void sendMessage(int msgType, Bundle data) {
        sendToService(msgType, data, responseMessenger);
    }

    /**
     * Created in onCreate without an explicit Looper, so it runs on the UI thread and may touch
     * views directly; only message type 33 is handled here.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    handleFilterResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Left column: one row per filter with its name and selected count. getItem and getItemId
     * return placeholders, so code using this adapter looks filters up by position.
     */
    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only created when filters is non-empty.
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final LayoutInflater inflater = getLayoutInflater();
            CategoryViewHolder viewHolder;

            // Rows are recycled through a holder stored in the view tag, so the child views are
            // looked up once per inflated row.
            if (view == null) {
                view = inflater.inflate(R.layout.filter_2_category_item, null);
                viewHolder = this.new CategoryViewHolder();
                viewHolder.countView = (TextView) view.findViewById(R.id.filter2_category_item_count_tv);
                viewHolder.labelView = (TextView) view.findViewById(R.id.filter2_category_item_text_tv);
                view.setTag(viewHolder);

            } else {
                viewHolder = (CategoryViewHolder) view.getTag();
            }


            FilterModel filterModel = filters.get(position);
            int count = filterModel.getValues_selected_count();
            if (count > 0) {
                viewHolder.countView.setText(String.valueOf(count));
                viewHolder.countView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so labels stay aligned.
                viewHolder.countView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(filterModel.getName())) {
                // Names are rendered as HTML, so markup in a filter name is formatted, not shown
                // as text.
                viewHolder.labelView.setText(Html.fromHtml(filterModel.getName()));
            } else {
                viewHolder.labelView.setText("");
            }

            int textColor = getResources().getColor(R.color.gray_icon);

            // The open filter gets a white background and bold label, the others gray; both
            // branches set both properties, so a recycled row never keeps an earlier highlight.
            if (selectedPosition == position) {
                view.setBackgroundColor(Color.WHITE);
                viewHolder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.labelView.setTypeface(Typeface.DEFAULT);
                view.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
            }

            return view;
        }

        /**
         * Rebinds one row in place instead of refreshing the whole list. The child index is
         * relative to the first visible row: position 7 with row 5 at the top is child 2. An
         * off-screen row gives a null child, so getView inflates a detached view that is dropped,
         * and the row shows the count when next bound.
         */
        final void refreshItem(int position) {
            try {
                int start = categoryListView.getFirstVisiblePosition();
                View v = categoryListView.getChildAt(position - start);
                categoryListView.getAdapter().getView(position, v, categoryListView);
            } catch (Exception e) {
                new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", CategoryAdapter.class.getSimpleName()).execute();
            }
        }

        private class CategoryViewHolder {
            TextView labelView;
            TextView countView;
        }
    }

    /**
     * Right column: values of one FilterModel. It keeps its own list of the same value objects, so
     * search and reordering leave filterModel.getValues() in its order while selection flags are
     * shared.
     */
    public class ValuesAdapter extends BaseAdapter {
        final FilterActivity2 activity = FilterActivity2.this;
        /**
         * A filter of type "single" acts like a radio group; any other type allows several values.
         */
        boolean multiSelect = true;
        FilterModel filterModel;
        ArrayList<FilterValueModel> values;
        /**
         * -1 when no radio value is checked; getView sets it from the bound value's getPosition(),
         * and the single-select click handlers compare it with the tapped row.
         */
        int checkedPosition = -1;

        public ValuesAdapter(FilterModel filterModel) {
            this.filterModel = filterModel;
            if (filterModel.getType().equals("single")) {
                multiSelect = false;
            }
            values = new ArrayList<>();
            values.addAll(filterModel.getValues());
            reorderValues();
            updateSearchVisibility();
        }

        // Moves the selected values, sorted, to the top of the list.
        private void reorderValues() {
            // Skipped when the filter has no selections, so values keep their given order.
            // Example: values S, M, L with L and M required become L, M, S; unselected values keep
            // their relative order.
            if (filterModel.getValues_selected_count() > 0) {
                ArrayList<FilterValueModel> selectedValues = new ArrayList<>();
                ArrayList<FilterValueModel> unSelectedValues = new ArrayList<>();
                for (FilterValueModel model : values) {
                    if (model.isRequired()) {
                        selectedValues.add(model);
                    } else {
                        unSelectedValues.add(model);
                    }
                }
                values.clear();
                values.addAll(sortValues(selectedValues));
                values.addAll(unSelectedValues);
            }
        }

        @Override
        public int getCount() {
            return values != null ? values.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final LayoutInflater inflater = getLayoutInflater();
            ValueViewHolder viewHolder;

            if (view == null) {
                view = inflater.inflate(R.layout.filter_2_category_values_item, null);
                viewHolder = this.new ValueViewHolder();
                viewHolder.checkBox = view.findViewById(R.id.filter2_category_values_item_select_cb);
                viewHolder.labelView = (TextView) view.findViewById(R.id.filter2_category_values_item_text_tv);
                viewHolder.swatchView = (TextView) view.findViewById(R.id.filter2_category_swatch_color_text_tv);
                viewHolder.radioView = (ImageView) view.findViewById(R.id.filter2_category_values_item_select_rb);
                viewHolder.swatchLayout=(RelativeLayout)view.findViewById(R.id.filter2_category_swatch_color_text_Relative);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ValueViewHolder) view.getTag();
            }


            try {
                final FilterValueModel filterValueModel = values.get(position);
                String conttt=filterValueModel.getLabel();
                if (!TextUtils.isEmpty(conttt)) {
                    // Labels are rendered as HTML, and an empty label clears the recycled text.
                    viewHolder.labelView.setText(Html.fromHtml(filterValueModel.getLabel()));
                } else {
                    viewHolder.labelView.setText("");
                }
                // display_view holds a color string for Color.parseColor; an unparsable value
                // hides the whole swatch layout, an empty one hides only the swatch view.
                if (!TextUtils.isEmpty(filterValueModel.getDisplay_view())) {
                    try {
                        viewHolder.swatchLayout.setVisibility(View.VISIBLE);
                        viewHolder.swatchView.setBackgroundColor(Color.parseColor(filterValueModel.getDisplay_view()));
                    } catch (Exception e) {
                        viewHolder.swatchLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.swatchView.setVisibility(View.GONE);
                }
                // Multi-select shows the checkbox and hides the radio image; single-select does
                // the reverse and swaps the radio drawable and tint depending on whether the value
                // is checked.
                if (multiSelect) {
                    viewHolder.radioView.setVisibility(View.GONE);
                    viewHolder.checkBox.setChecked(filterValueModel.isRequired());
                    if (filterValueModel.isRequired()) {
                        viewHolder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        viewHolder.labelView.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    viewHolder.radioView.setVisibility(View.VISIBLE);
                    if (filterValueModel.isRequired()) {
                        viewHolder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
                        checkedPosition = filterValueModel.getPosition();
                        viewHolder.radioView.setImageResource(R.drawable.icon_address_selected);
                        viewHolder.radioView.setColorFilter(ContextCompat.getColor(FilterActivity2.this, R.color.solid_style_background_color));
                    } else {
                        viewHolder.labelView.setTypeface(Typeface.DEFAULT);
                        viewHolder.radioView.setImageResource(R.drawable.circle_with_border_drawable);
                        viewHolder.radioView.setColorFilter(ContextCompat.getColor(FilterActivity2.this, R.color.grid_background_color));
                    }
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                // Click listeners are attached only to enabled values, built on each bind so they
                // carry the current position; disabled values are faded to 30% opacity and their
                // checkbox ignores taps.
                if (filterValueModel.isIs_enabled()) {
                    view.setEnabled(true);
                    viewHolder.checkBox.setClickable(true);
                    view.setAlpha(1);
                    if (multiSelect) {
                        viewHolder.checkBox.setOnClickListener(this.new FilterValueCheckListener(position, viewHolder));
                    } else {
                        viewHolder.radioView.setOnClickListener(this.new FilterValueSelectListener(position, filterValueModel));
                    }
                    // The whole row toggles as well, with the same rules as the checkbox or radio.
                    view.setOnClickListener(this.new FilterValueClickListener(position, viewHolder));
                } else {
                    viewHolder.checkBox.setClickable(false);
                    view.setEnabled(false);
                    view.setAlpha((float) 0.3);
                }

            } catch (Exception ex) {
                new ErrorReportTask(FilterActivity2.this, ex, "YOUR_APP_ID"
                        , "YOUR_SECRET_KEY",
                        ValuesAdapter.class.getSimpleName()).execute();
            }
            return view;
        }


        /**
         * The search box and its divider appear only for long lists: 11 values show it, 10 hide
         * it. The constructor decides this once, from the count after copying.
         */
        private void updateSearchVisibility() {
            if (getCount() > 10) {
                valuesDivider.setVisibility(View.VISIBLE);
                valuesSearchView.setVisibility(View.VISIBLE);
            } else {
                valuesDivider.setVisibility(View.GONE);
                valuesSearchView.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the visible list from the full value list, lower-casing each label with the
         * default locale and matching charText as given, so the caller is expected to pass
         * lower-case text; an empty query restores every value. Search visibility is not
         * recomputed, so the box stays while results narrow.
         */
        public void filter(String charText) {
            values.clear();
            if (charText.length() == 0) {
                values.addAll(filterModel.getValues());
            } else {
                for (FilterValueModel model : filterModel.getValues()) {
                    if (model.getLabel().toLowerCase(Locale.getDefault()).contains(charText)) {
                        values.add(model);
                    }
                }
            }
            // Selected matches stay at the top after filtering, as in the constructor.
            reorderValues();
            notifyDataSetChanged();
        }

        /**
         * Row tap. Each toggle keeps the value's required flag, the filter's selected list and the
         * category count in step, then recomputes mappings and redraws.
         */
        private class FilterValueClickListener implements View.OnClickListener {
            private int position;
            private ValueViewHolder viewHolder;

            public FilterValueClickListener(int position, ValueViewHolder viewHolder) {
                this.position = position;
                this.viewHolder = viewHolder;
            }

            @Override
            public void onClick(View v) {
                try {
                    FilterValueModel filterValueModel = values.get(position);
                    if (multiSelect) {
                        // The checkbox state is read first and flipped by hand, because a tap on
                        // the row does not toggle the child checkbox.
                        if (viewHolder.checkBox.isChecked()) {
                            viewHolder.checkBox.setChecked(false);
                            FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                            filterValueModel.setRequired(false);
                            filterModel.getSelectedValues().remove(filterValueModel);

                        } else {
                            viewHolder.checkBox.setChecked(true);
                            FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), true);
                            filterValueModel.setRequired(true);
                            filterModel.getSelectedValues().add(filterValueModel);
                        }
                        // updateMappings may disable values and drop their selection, so it runs
                        // before the redraw.
                        FilterActivity2.this.updateMappings(filterModel);
                        notifyDataSetChanged();
                    } else {
                        // Tapping the checked radio row clears it.
                        if (checkedPosition == position) {
                            checkedPosition = -1;
                            FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                            filterValueModel.setRequired(false);
                            filterModel.getSelectedValues().remove(filterValueModel);
                        } else {

                            // Another value was checked: single mode keeps at most one selected
                            // value, so index 0 is the old one; it is removed and its count and
                            // flag are undone before the new value is set.
                            if (checkedPosition != -1) {
                                FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                                filterModel.getSelectedValues().remove(0);
                                values.get(checkedPosition).setRequired(false);
                            }

                            checkedPosition = position;
                            FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), true);
                            filterModel.getSelectedValues().add(filterValueModel);
                            filterValueModel.setRequired(true);
                        }
                        FilterActivity2.this.updateMappings(filterModel);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", this.getClass().getSimpleName()).execute();
                }
            }
        }

        /**
         * Checkbox tap. The CheckBox has already toggled itself when onClick runs, so isChecked()
         * gives the new state: unchecked means the value was just deselected.
         */
        private class FilterValueCheckListener implements View.OnClickListener {
            private int position;
            private ValueViewHolder viewHolder;

            public FilterValueCheckListener(int position, ValueViewHolder viewHolder) {
                this.position = position;
                this.viewHolder = viewHolder;
            }

            @Override
            public void onClick(View view) {
                try {
                    CheckBox checkBox = (CheckBox) view;
                    FilterValueModel filterValueModel = values.get(position);
                    if (!checkBox.isChecked()) {
                        FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                        filterValueModel.setRequired(false);
                        filterModel.getSelectedValues().remove(filterValueModel);
                    } else {
                        FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), true);
                        filterValueModel.setRequired(true);
                        filterModel.getSelectedValues().add(filterValueModel);
                    }
                    FilterActivity2.this.updateMappings(filterModel);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", this.getClass().getSimpleName()).execute();
                }
            }
        }

        /**
         * Radio image tap, working on the captured value object instead of the position. Selecting
         * clears every earlier selection first, one decrement each, so one prior selection takes
         * the count 1, 0, then 1 again after the new value is added.
         */
        private class FilterValueSelectListener implements View.OnClickListener {
            private int position;
            private FilterValueModel value;

            public FilterValueSelectListener(int position, FilterValueModel value) {
                this.position = position;
                this.value = value;
            }

            @Override
            public void onClick(View view) {
                try {
                    ImageView imageView = (ImageView) view;
                    if (value.isRequired()) {
                        checkedPosition = -1;
                        FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                        value.setRequired(false);
                        filterModel.getSelectedValues().remove(value);
                    } else {
                        for (FilterValueModel selected : filterModel.getSelectedValues()) {
                            selected.setRequired(false);
                            FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), false);
                        }
                        filterModel.getSelectedValues().clear();
                        checkedPosition = position;
                        FilterActivity2.this.updateSelectedCount(filters.indexOf(filterModel), true);
                        value.setRequired(true);
                        filterModel.getSelectedValues().add(value);
                    }
                    FilterActivity2.this.updateMappings(filterModel);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", this.getClass().getSimpleName()).execute();
                }
            }
        }

        /**
         * Sorts the given list in place and returns that same list.
         */
        private ArrayList<FilterValueModel> sortValues(ArrayList<FilterValueModel> input) {
            Collections.sort(input, this.new FilterValueLabelComparator());
            return input;
        }

        /**
         * Plain String.compareTo, so case matters: "Zebra" sorts before "apple" because upper-case
         * letters have lower codes. A null label would throw.
         */
        private class FilterValueLabelComparator implements Comparator<FilterValueModel> {

            @Override
            public int compare(FilterValueModel value1, FilterValueModel value2) {
                String label1 = value1.getLabel();
                String label2 = value2.getLabel();
                return label1.compareTo(label2);
            }
        }

        class ValueViewHolder {
            CheckBox checkBox;
            TextView labelView;
            TextView swatchView;
            ImageView radioView;
            RelativeLayout swatchLayout;
        }
    }

    // Enables only those values of the given filter that are mapped from the selections of the other filters.
    final void updateMappings(FilterModel updatedModel) {
        // A filter on the exclusion list is left untouched.
        if (!excludedIds.contains(updatedModel.getId())) {
            ArrayList<String> mappedIds = null;
            if (filters != null) {
                // Each other filter that has at least one selection and is not excluded
                // contributes a set of allowed value ids for updatedModel.
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel filter = filters.get(i);
                    if (filter.getId().equals(updatedModel.getId()) ||
                            excludedIds.contains(filter.getId()) || filter.getValues_selected_count() <= 0) {
                        continue;
                    }
                    // Union over that filter's selected values; a value with no mapping entry for
                    // updatedModel adds nothing, so a contributing filter whose selections map
                    // nothing empties the result and disables every value.
                    HashSet<String> set = new HashSet<>();
                    for (int j = 0; j < filter.getSelectedValues().size(); j++) {
                        FilterValueModel valueModel = filter.getSelectedValues().get(j);
                        HashMap<String, ArrayList<String>> mapping = valueModel.getMapping();
                        if (!(mapping == null || !mapping.containsKey(updatedModel.getId()))) {
                            set.addAll(mapping.get(updatedModel.getId()));
                        }
                    }
                    // Across filters the sets are intersected. Example: Color with Red selected
                    // maps to {S, M}, Brand with X selected maps to {M, L}, so mappedIds ends as
                    // {M}.
                    if (mappedIds != null) {
                        ArrayList<String> newMapped = new ArrayList<String>();
                        for (String temp : mappedIds) {
                            if (set.contains(temp)) {
                                newMapped.add(temp);
                            }
                        }
                        mappedIds.clear();
                        mappedIds.addAll(newMapped);
                    } else {
                        mappedIds = new ArrayList<String>();
                        mappedIds.addAll(set);
                    }
                }
            }
            // Values whose getValue() is in mappedIds stay enabled; the rest are disabled and
            // unselected. The selected list and count are rebuilt from enabled values still
            // required; the category row shows the new count when it is next bound.
            if (mappedIds != null) {
                ArrayList<FilterValueModel> allValues = updatedModel.getValues();
                ArrayList<FilterValueModel> selectedValues = updatedModel.getSelectedValues();
                if (selectedValues != null) {
                    selectedValues.clear();
                }
                for (int i = 0; i < allValues.size(); i++) {
                    FilterValueModel model = allValues.get(i);
                    boolean enabled = false;
                    for (int j = 0; j < mappedIds.size(); j++) {
                        String id = mappedIds.get(j);
                        if (id.equals(model.getValue())) {
                            enabled = true;
                            break;
                        }
                    }
                    model.setIs_enabled(enabled);
                    if (!enabled) {
                        model.setRequired(false);
                    } else {
                        if (model.isRequired()) {
                            selectedValues.add(model);
                        }
                    }
                }
                updatedModel.setValues_selected_count(selectedValues.size());
            } else {
                // No other filter constrains this one, so all its values are enabled again;
                // required flags and the count are left unchanged.
                ArrayList<FilterValueModel> allValues = updatedModel.getValues();
                for (int i = 0; i < allValues.size(); i++) {
                    FilterValueModel model = allValues.get(i);
                    model.setIs_enabled(true);
                }
            }
        }
    }


}
