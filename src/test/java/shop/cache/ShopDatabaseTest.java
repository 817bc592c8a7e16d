package shop.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.parser.ProductModelParser;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.WishListItem;

@RunWith(RobolectricTestRunner.class)
public class ShopDatabaseTest {

    private static final String PRODUCT = "{\"id\":\"7001\",\"title\":\"Linen shirt\",\"handle\":\"linen-shirt\","
            + "\"options\":[{\"id\":\"1\",\"name\":\"Size\"}],"
            + "\"variants\":[{\"id\":\"8001\",\"title\":\"M\",\"price\":\"25.00\",\"option1\":\"M\",\"available\":true}],"
            + "\"images\":[]}";

    private ProductModel product(Context context) throws Exception {
        return new ProductModelParser(context).parseProduct(new JSONObject(PRODUCT), "", false);
    }

    @Test
    public void savedItemsAreListedAfterReopenAndRemovedOnesAreGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProductModel product = product(context);

        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(product);
        item.setVariant_id("8001");
        ShopDatabase database = new ShopDatabase(context);
        database.addToCart(item, 2);
        ShoppingCartItem typed = new ShoppingCartItem(); // a line whose product has a type is stored as it is
        typed.setProduct(product(context));
        typed.getProduct().setProduct_type("bundle");
        typed.setVariant_id("8002");
        database.addToCart(typed, 1);
        database.upsertWishListItem(product.getProduct_id(), product.getJsonObject());
        database.close();

        ShopDatabase reopened = new ShopDatabase(context);
        ArrayList<ShoppingCartItem> cart = reopened.getCartItems();
        assertEquals(2, cart.size());
        assertEquals("Linen shirt", cart.get(0).getProduct().getTitle());
        assertEquals(2, cart.get(0).getQuantity());
        assertEquals("8001", cart.get(0).getVariant_id());
        ArrayList<WishListItem> wishList = reopened.getWishListItems();
        assertEquals(1, wishList.size());
        assertEquals("7001", wishList.get(0).getProduct().getProduct_id());

        reopened.removeFromCart(cart.get(0));
        reopened.removeFromCart(cart.get(1));
        reopened.removeWishListItem("7001");
        assertTrue(reopened.getCartItems().isEmpty());
        assertTrue(reopened.getWishListItems().isEmpty());
    }

    @Test
    public void aLineStoredByTheAvailabilityCheckIsFoundAgain() throws Exception {
        ShopDatabase database = new ShopDatabase(RuntimeEnvironment.getApplication());
        database.upsertCart("7001", "8001", PRODUCT, true);
        database.upsertCart("7001", "8001", PRODUCT, false);
        Cursor rows = database.getReadableDatabase().rawQuery("select * from Cart where productId=? and variant_id=?", new String[]{"7001", "8001"});
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
