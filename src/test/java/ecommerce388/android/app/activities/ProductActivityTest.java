package ecommerce388.android.app.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ecommerce388.android.app.R;
import privaza.android.baselib.model.CategoryModel;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Test
    public void aCollectionListsItsProducts() throws Exception {
        StoredInit.start();
        CategoryModel shirts = new CategoryModel();
        shirts.setCategory_id("1002");
        shirts.setCategory_name("Shirts");
        shirts.setSortOrder("best-selling");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("ID", shirts.getCategory_id())
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.title), shirts.getCategory_name())
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.categorymodel), shirts);
        ProductActivity screen = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        View list = screen.findViewById(R.id.product_recyclerview);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Oxford Shirt")));
        assertTrue(StoredInit.texts(list).contains("Classic Tee"));
    }
}
