package ecommerce388.android.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.checkout2.TabsTopMoreFragment;

import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuPagerAdapter extends FragmentPagerAdapter {

    private static final int MAX_TABS = 5;

    private Context context;
    private JSONArray menuItems;
    private ShopManager shopManager;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public MenuPagerAdapter(FragmentManager fragmentManager, Context context, JSONArray menuItems) {
        super(fragmentManager);
        this.context = context;
        this.menuItems = menuItems;
        this.shopManager = ShopManager.getInstance();
    }

    private boolean hasOverflow() {
        return menuItems.length() > MAX_TABS;
    }

    @Override
    public int getCount() {
        return hasOverflow() ? MAX_TABS : menuItems.length();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            JSONObject feature = menuItems.getJSONObject(position);
            if (hasOverflow() && position == MAX_TABS - 1) {
                fragment = new TabsTopMoreFragment();
            } else {
                fragment = shopManager.getFragmentForFeature(context, feature);
            }
            if (fragment == null) {
                fragment = new Fragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("app_details", shopManager.getBaseParams(context).toString());
            bundle.putString("feature_details", feature.toString());
            bundle.putString("app_feature_id", feature.getString("app_feature_id"));
            bundle.putInt("page_position", position);
            if (feature.getString("feature_id").equals(context.getString(R.string.config_shop_cart))) {
                bundle.putString("typeOfCart", "primary");
            }
            fragment.setArguments(bundle);
        } catch (Exception e) {
            new ErrorReportTask(context, e, shopManager.getAppId(), shopManager.getApiKey(), MenuPagerAdapter.class.getSimpleName()).execute();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (hasOverflow() && position == MAX_TABS - 1) {
            return context.getString(R.string.tab_more_title);
        }
        try {
            return menuItems.getJSONObject(position).getString("feature_name");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    private Fragment findFragment(String key, String value) {
        try {
            for (int i = 0; i < menuItems.length(); i++) {
                if (value.equalsIgnoreCase(menuItems.getJSONObject(i).getString(key))) {
                    if (hasOverflow() && i >= MAX_TABS - 1) {
                        return getFragment(MAX_TABS - 1);
                    }
                    return getFragment(i);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, shopManager.getAppId(), shopManager.getApiKey(), MenuPagerAdapter.class.getSimpleName()).execute();
        }
        return null;
    }

    public Fragment getFragmentByFeatureId(String featureId) {
        return findFragment("feature_id", featureId);
    }

    public Fragment getFragmentByAppFeatureId(String appFeatureId) {
        return findFragment("app_feature_id", appFeatureId);
    }

    public void refreshOverflowTab() {
        Fragment fragment = getFragment(MAX_TABS - 1);
        if (hasOverflow() && fragment instanceof TabsTopMoreFragment) {
            ((TabsTopMoreFragment) fragment).refreshAdapter();
        }
    }
}
