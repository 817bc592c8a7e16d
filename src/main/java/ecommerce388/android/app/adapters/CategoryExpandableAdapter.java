package ecommerce388.android.app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.CategoryModel;

/**
 * Categories as groups, their sub categories as the children of each group.
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<CategoryModel> categories;

    public CategoryExpandableAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<CategoryModel> subCategories = categories.get(groupPosition).getSubCategories();
        return subCategories != null ? subCategories.size() : 0;
    }

    @Override
    public CategoryModel getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public CategoryModel getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_expandable, parent, false);
        }
        TextView title = convertView.findViewById(R.id.txtListHeader);
        ImageView indicator = convertView.findViewById(R.id.imgview_group_indicator);
        CategoryModel category = getGroup(groupPosition);
        title.setText(Html.fromHtml(category.getCategory_name()));
        if (getChildrenCount(groupPosition) > 0) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setRotation(isExpanded ? 90 : 0);
        } else {
            indicator.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subcategory, parent, false);
        }
        TextView title = convertView.findViewById(R.id.txtListItem);
        ImageView icon = convertView.findViewById(R.id.imgview_subcategory);
        CategoryModel subCategory = getChild(groupPosition, childPosition);
        title.setText(Html.fromHtml(subCategory.getCategory_name()));
        ArrayList<CategoryModel> children = subCategory.getSubCategories();
        icon.setVisibility(children != null && children.size() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
