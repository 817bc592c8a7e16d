package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.SimpleDrawerAdapter;
import app.core.ErrorReportTask;

import org.json.JSONArray;

import privaza.android.baselib.customView.ListDecoration;

public class TabsTopMoreFragment extends BasePreferenceFragment {

    private View rootView;
    private JSONArray topItems;
    private SimpleDrawerAdapter adapter;

    private RecyclerView tabsList;

    private void bindViews() {
        tabsList = (RecyclerView) rootView.findViewById(R.id.tabs_top_more_layout_list_listview);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 10) {
            FragmentActivity currentActivity = activity;
            if (resultCode == Activity.RESULT_OK && data.hasExtra("error") && data.getStringExtra("error").equals("0")) {
                refreshAdapter();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tabs_top_more_layout, container, false);

        try {
            bindViews();
            topItems = cacheManager.getMenuFeatures();
            int size = topItems.length();
            if (size > 4) {
                size = 4;
            }

            // drop the first (up to four) entries from the list
            for (int j = 0; j < size; j++) {
                topItems.remove(0);
            }

            tabsList.setHasFixedSize(true);
            tabsList.addItemDecoration(new ListDecoration(activity));
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            tabsList.setLayoutManager(llm);
            adapter = new SimpleDrawerAdapter(activity, topItems, this);
            tabsList.setAdapter(adapter);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1080", "", "").execute();
        }
        return rootView;
    }

}
