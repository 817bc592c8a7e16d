package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.CategoryModel;
import standin.server.StandinServer;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    private static ProductActivity openCollection(String id, String name, String sortOrder) {
        CategoryModel collection = new CategoryModel();
        collection.setCategory_id(id);
        collection.setCategory_name(name);
        collection.setSortOrder(sortOrder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("ID", collection.getCategory_id())
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.title), collection.getCategory_name())
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.categorymodel), collection);
        return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
    }

    /** The init's ecomm settings with the product-list sort options. */
    private static void storeSortOptions(Context context) throws Exception {
        JSONArray sorting = new JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "Price: low to high").put("sort_type", "PRICE-ASC"))
                .put(new JSONObject().put("id", "2").put("name", "Price: high to low").put("sort_type", "PRICE-DESC"));
        Utility.getInstance(context).storeEcomm(StandIn.ecomm()
                .put("settings", new JSONObject().put("plp", new JSONObject().put("sorting", sorting))));
    }

    @Test
    public void aCollectionListsItsProducts() throws Exception {
        StoredInit.start();
        ProductActivity screen = openCollection("1002", "Shirts", "best-selling");
        View list = screen.findViewById(R.id.product_recyclerview);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Oxford Shirt")));
        assertTrue(StoredInit.texts(list).contains("Classic Tee"));
    }

    @Test
    public void aSortOptionFromTheSheetReordersTheList() throws Exception {
        storeSortOptions(StoredInit.start());
        ProductActivity screen = openCollection("1002", "Shirts", "best-selling");
        View list = screen.findViewById(R.id.product_recyclerview);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Classic Tee")));
        screen.findViewById(R.id.linear_layout_sort).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.option_listview);
        StoredInit.idleUntil(() -> options.getChildCount() == 2);
        options.getChildAt(0).performClick(); // Price: low to high
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Oxford Shirt")));
        List<String> shown = StoredInit.texts(list);
        assertTrue(shown.indexOf("Classic Tee") < shown.indexOf("Linen Shirt"));
        assertTrue(shown.indexOf("Linen Shirt") < shown.indexOf("Oxford Shirt"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Context context = StoredInit.start();
        StandinServer shop = shopWithTwelveShirts();
        try {
            Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("shop_url", "localhost:" + shop.getHttpsPort()));
            ProductActivity screen = openCollection("1002", "Shirts", "manual");
            RecyclerView list = screen.findViewById(R.id.product_recyclerview);
            assertTrue(StoredInit.idleUntil(() -> screen.products.size() == 10)); // the page the screen asks for
            list.scrollToPosition(9);
            assertTrue(StoredInit.idleUntil(() -> screen.products.size() == 12));
            list.scrollToPosition(12); // the footer under the last product
            assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Sale Tee 9")));
            assertTrue(StoredInit.texts(list).contains(context.getString(R.string.product_list_end)));
        } finally {
            shop.stop();
        }
    }

    /** A stand-in shop whose Shirts collection holds 12 products: the catalog plus nine copies of the Classic Tee. */
    private static StandinServer shopWithTwelveShirts() throws Exception {
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/standin/server/catalog.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = catalog.getAsJsonArray("products");
        for (JsonElement collection : catalog.getAsJsonArray("collections")) {
            if (collection.getAsJsonObject().get("id").getAsInt() == 1002) {
                for (int i = 1; i <= 9; i++) {
                    JsonObject copy = products.get(0).deepCopy().getAsJsonObject();
                    copy.addProperty("id", 2100 + i);
                    copy.addProperty("handle", "sale-tee-" + i);
                    copy.addProperty("title", "Sale Tee " + i);
                    products.add(copy);
                    collection.getAsJsonObject().getAsJsonArray("products").add(2100 + i);
                }
            }
        }
        File file = File.createTempFile("catalog", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        StandinServer shop = new StandinServer(file.getPath());
        shop.startHttps(0);
        return shop;
    }
}
