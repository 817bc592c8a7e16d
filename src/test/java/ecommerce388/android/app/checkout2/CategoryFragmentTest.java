package ecommerce388.android.app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.SubCategoryActivity;
import ecommerce388.android.app.view.SlidingTabLayout;
import privaza.android.baselib.model.CategoryModel;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void theCategoriesTabListsTheShopMenuAndOpensACollectionOrItsSubCategories() throws Exception {
        StoredInit.start();
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        assertTrue(StoredInit.idleUntil(() -> pager.getAdapter() != null));
        ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getTabStripView().getChildAt(1).performClick();
        ViewGroup list = pager.findViewById(R.id.recyclerview_itemCategories);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Clothing")));
        assertEquals(Arrays.asList("Clothing", "Accessories", "Featured", "About us"), StoredInit.texts(list));

        StoredInit.row(list, "Accessories").performClick();
        Intent collection = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("1004", collection.getStringExtra("ID"));

        StoredInit.row(list, "Clothing").performClick();
        Intent children = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), children.getComponent().getClassName());
        assertEquals("6001", ((CategoryModel) children.getParcelableExtra(menu.getString(R.string.categorymodel))).getCategory_id());
        SubCategoryActivity subCategories = Robolectric.buildActivity(SubCategoryActivity.class, children).setup().get();
        ViewGroup subList = subCategories.findViewById(R.id.explist_itemCategories);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(subList).equals(Arrays.asList("Shirts", "Shoes"))));
        StoredInit.row(subList, "Shirts").performClick();
        Intent shirts = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), shirts.getComponent().getClassName());
        assertEquals("1002", shirts.getStringExtra("ID"));
    }

    @Test
    public void whenTheShopMenuFailsTheTabListsTheCollections() throws Exception {
        Context context = StoredInit.start();
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("proxy_url", "/apps/none")); // the menu answers 404
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        assertTrue(StoredInit.idleUntil(() -> pager.getAdapter() != null));
        ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getTabStripView().getChildAt(1).performClick();
        ExpandableListView list = pager.findViewById(R.id.explist_itemCategories);
        StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Featured"));
        assertEquals(Arrays.asList("Featured", "Shirts", "Custom 1"), StoredInit.texts(list).subList(0, 3));
        // scrolled down until the last shows: the 57 custom and 53 smart collections, more than a page of 50 of each, each once
        assertTrue(StoredInit.idleUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return StoredInit.texts(list).contains("Smart 51");
        }));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            listed.add(((CategoryModel) list.getExpandableListAdapter().getGroup(i)).getCategory_name());
        }
        assertEquals(110, listed.size());
        assertEquals(110, new HashSet<>(listed).size());
    }
}
