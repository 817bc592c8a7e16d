/*
 * Local SQLite store for the shop's wish list, cart, saved addresses and a small key/value table,
 * all reached through one writable handle opened in the constructor and held for every later call.
 * Cart rows are matched by product id, variant id and the custom-attributes JSON string, with an
 * empty string when an item has none. Quantities and variant indexes are stored as text and parsed
 * back to int on read. Product details are kept as raw JSON, and ProductModelParser turns them
 * back into ProductModel objects on each read. The schema is version 4, and any upgrade drops all
 * four tables and recreates them empty.
 */
package shop.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.LocaleHelper;
import app.core.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

public class ShopDatabase extends SQLiteOpenHelper {
    /**
     * Wish-list table and column names. onCreate spells these names out as literals, so renaming a
     * field here does not change the schema.
     */
    private final String wishListTable = "WishList";
    private final String idColumn = "Id";
    private final String productIdColumn = "productId";
    private final String productJsonColumn = "productJson";

    /**
     * Cart table and column names. The AUTOINCREMENT "Id" value is handed to callers as the line
     * item unique id, both after insert in addToCart and on read in getCartItems.
     */
    private final String cartTable = "Cart";
    private final String cartIdColumn = "Id";
    private final String cartProductIdColumn = "productId";
    private final String cartJsonColumn = "cart_json";
    private final String quantityColumn = "quantity";
    private final String variantIndexColumn = "variant_index";
    private final String availableForSaleColumn = "is_avail_for_sale";
    private final String variantIdColumn = "variant_id";
    private final String customAttributesColumn = "custom_attributes";

    /**
     * Names for the key/value settings table. saveKeyValue and getKeyValue write these names as
     * literals instead of reading these fields.
     */
    private final String keyValueTable = "key_value";
    private final String keyValueIdColumn = "id";
    private final String keyColumn = "key";
    private final String valueColumn = "value";
    /**
     * Used to read string resources and to build the product parser, the CartManager and error
     * reports. It is assigned after the database is opened, which works because onCreate and
     * onUpgrade never touch it.
     */
    private Context context;
    /**
     * The one writable handle that every method shares. No method here closes it.
     */
    private SQLiteDatabase database;

    public ShopDatabase(Context context) {
        // Opening the writable database right away runs onCreate or onUpgrade before any other
        // method can query. Raising the version number above 4 sends existing installs through
        // onUpgrade, which wipes all stored data.
        super(context, "Shopify.db", null, 4);
        this.database = getWritableDatabase();
        this.context = context;
        // When multi-language support is on and a locale has been chosen, the resource
        // configuration is updated so that strings read later through context, such as no_quantity
        // and added_to_your_bag, come back in that locale.
        if (AppConfig.DebugConfig.multiLanguageEnabled) {
            if (LocaleHelper.locale != null) {
                Resources rs = context.getResources();
                Configuration config = rs.getConfiguration();
                config.locale = LocaleHelper.locale;
                rs.updateConfiguration(config, rs.getDisplayMetrics());
            }
        }
    }

    /**
     * Returns the stored product JSON of every wish-list row, in the order SQLite returns them. An
     * empty table gives an empty list.
     */
    private ArrayList<String> getWishListJsons() {
        ArrayList<String> wishListJsons = new ArrayList<>();
        String query = "select * from WishList";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            // On a fresh cursor, moveToNext lands on the first row. It returns false for an empty
            // result, so the do/while body never runs on zero rows.
            if (cursor.moveToNext()) {
                do {
                    wishListJsons.add(cursor.getString(cursor.getColumnIndex(productJsonColumn)));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return wishListJsons;
    }

    /**
     * Matches only on product id and variant id, not on custom attributes. An existing row gets
     * its product id, JSON and availability flag rewritten, while quantity, variant index and
     * attributes stay as they are. A new row is written with just these four values, so the other
     * columns take their column defaults. The outer catch swallows every exception, and the caller
     * gets no result either way.
     */
    public void upsertCart(String productID, String varientId, String productJson, boolean isAvailAbleForSale) {
        try {
            String selectQuery = " SELECT * FROM Cart where productId =? AND variant_id=?";
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(productID), String.valueOf(varientId)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {


                        ContentValues cv = new ContentValues();
                        cv.put("productId", productID);
                        cv.put("cart_json", productJson);
                        cv.put("cart_json", productJson);

                        // Availability is stored as 1 or 0. getCartItems treats any value other
                        // than 1 as unavailable.
                        if (isAvailAbleForSale)
                            cv.put("is_avail_for_sale", 1);
                        else
                            cv.put("is_avail_for_sale", 0);

                        database.update("Cart", cv, "productId = ? AND variant_id = ?",
                                new String[]{String.valueOf(productID), String.valueOf(varientId)});
                    } catch (Exception e) {
                        // A failed update is sent to the error report task with the app id and
                        // this class name, then logged. The method still goes on to close the
                        // cursor.
                        new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        Log.d("debug", "cart Table not updated to insert list");
                    }

                }

            } else {
                ContentValues cv = new ContentValues();
                cv.put(cartProductIdColumn, productID);
                cv.put(cartJsonColumn, productJson);
                cv.put(variantIdColumn, varientId);
                if (isAvailAbleForSale)
                    cv.put("is_avail_for_sale", 1);
                else
                    cv.put("is_avail_for_sale", 0);
                try {
                    database.insert("Cart", null, cv);

                } catch (Exception e) {
                    Log.d("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every wish-list row with this product id. If none match, nothing changes, and any
     * SQL error is swallowed.
     */
    public void removeWishListItem(String productId) {
        String query;
        try {
            query = "delete from WishList where productId=?";
            database.execSQL(query, new Object[]{String.valueOf(productId)});
        } catch (Exception e) {
        }
    }

    /**
     * Keeps one wish-list entry per product as long as all writes come through here. If a row with
     * this product id exists, every such row gets the new JSON. Otherwise one row is inserted.
     * Exceptions outside the inner try blocks are silently dropped.
     */
    public void upsertWishListItem(String productID, String productJson) {
        try {
            String selectQuery = " SELECT * FROM WishList where productId =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(productID)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("productId", productID);
                    cv.put("productJson", productJson);

                    try {

                        database.update("WishList", cv, "productId=?", new String[]{String.valueOf(productID)});

                    } catch (Exception e) {
                        new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        Logger.log("debug", "WishList Table not updated");
                    }

                }
            } else {
                ContentValues cv = new ContentValues();
                cv.put(productIdColumn, productID);
                cv.put(productJsonColumn, productJson);
                try {
                    database.insert("WishList", null, cv);

                } catch (Exception e) {
                    Logger.log("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds every cart row into a ShoppingCartItem with its parsed product, quantity, variant
     * index, variant id, availability, row id as line item id and optional custom attributes. Each
     * row is wrapped in its own try, so a row that fails to parse is only printed and skipped, and
     * the rest still load. An empty table returns an empty list.
     */
    public ArrayList<ShoppingCartItem> getCartItems() {
        ProductModelParser modelParser = new ProductModelParser(context);
        ArrayList<ShoppingCartItem> cartList = new ArrayList<>();
        CartManager cartManager = CartManager.getInstance(context);
        String query = "select * from Cart";
        Cursor cursor = database.rawQuery(query, null);
        Gson gson = new Gson();
        if (cursor != null) {
            if (cursor.moveToNext()) {
                do {
                    try {
                        ShoppingCartItem cartItem = new ShoppingCartItem();

                        // Parses with an empty source label and the false flag. If the parser
                        // returns null, the item is still added, just without a product.
                        ProductModel product = modelParser.parseProduct(
                                new JSONObject(cursor.getString(cursor.getColumnIndex(cartJsonColumn))), "", false);
                        if (product != null) {
                            cartItem.setProduct(product);
                            // The raw JSON is kept on the product so addToCart can store it again
                            // later through getJsonObject.
                            product.setJsonObject(cursor.getString(cursor.getColumnIndex(cartJsonColumn)));
                        }
                        // Quantity is stored as TEXT, so "3" becomes 3. A null or non-numeric
                        // value throws, and the row is skipped by the catch below.
                        cartItem.setQuantity(Integer.parseInt(cursor.getString(cursor.getColumnIndex(quantityColumn))));
                        cartItem.setVariantIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex(variantIndexColumn))));
                        cartItem.setVariant_id(cursor.getString(cursor.getColumnIndex(variantIdColumn)));

                        // Only a stored 1 means available. Any other value, such as 0 or 2, is set
                        // to unavailable.
                        int availableFlag = cursor.getInt(cursor.getColumnIndex(availableForSaleColumn));
                        if (availableFlag != 1) {
                            availableFlag = 0;
                        }
                        if (availableFlag == 0) {
                            cartItem.setAvailableForSale(false);
                        } else {
                            cartItem.setAvailableForSale(true);
                        }
                        // The row id is parsed to int and turned back into a string, so "12" stays
                        // "12". An id outside the int range would throw and drop the row.
                        cartItem.setLine_item_unique_id(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartIdColumn)))));
                        // This separate try means malformed attribute JSON only leaves the item
                        // without custom attributes instead of dropping the whole item.
                        try {
                            String customAttributes = cursor.getString(cursor.getColumnIndex(customAttributesColumn));
                            if (!TextUtils.isEmpty(customAttributes))
                                cartItem.setCustomAttributes(cartManager.parseCustomAttributes(new JSONObject(customAttributes)));
                        } catch (Exception e) {

                        }
                        cartList.add(cartItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return cartList;
    }

    /**
     * Each stored JSON is parsed with the account-screen source label. Every item is inserted at
     * index 0, so the list comes back reversed from the query order: rows A, B, C give C, B, A. A
     * null parse is left out. Any exception, such as malformed JSON, ends the loop, and the method
     * returns the items built so far.
     */
    public ArrayList<WishListItem> getWishListItems() {
        ProductModelParser modelParser = new ProductModelParser(context);
        ArrayList<WishListItem> wishList = new ArrayList<>();
        try {
            ArrayList<String> wishListJsons = getWishListJsons();
            for (String productjson : wishListJsons) {
                WishListItem wishListItem = new WishListItem();
                // Every item is marked available on the store without any check against the stored
                // data.
                wishListItem.setIsAvailable_onStore(true);
                ProductModel product = modelParser.parseProduct(
                        new JSONObject(productjson), context.getString(R.string.source_screen_account), false);

                if (product != null) {
                    wishListItem.setProduct(product);
                    wishList.add(0, wishListItem);
                }
            }
        } catch (Exception e) {
        }
        return wishList;
    }

    /**
     * Creates the four tables with literal names that must match the name fields above. The
     * statements share one try, so if one fails the tables after it are not created, and the
     * failure is only logged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE WishList (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "productId TEXT,productJson TEXT);");

            // quantity and variant_index are TEXT, which is why reads use Integer.parseInt.
            // is_avail_for_sale defaults to 1, so rows inserted without the flag, as addToCart
            // does, read back as available.
            db.execSQL("CREATE TABLE Cart (Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "productId TEXT," +
                    "cart_json TEXT," +
                    "quantity TEXT," +
                    "variant_index TEXT," +
                    "variant_id TEXT," +
                    "custom_attributes TEXT," +
                    "is_avail_for_sale INTEGER DEFAULT 1);");
            // Addresses are scoped by USER_ID, and IS_DEFAULT holds 0 or 1, defaulting to 0.
            db.execSQL("CREATE TABLE Address (Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "USER_ID TEXT," +
                    "FIRST_NAME TEXT," +
                    "LAST_NAME TEXT," +
                    "ADDRESS_1 TEXT," +
                    "ADDRESS_2 TEXT," +
                    "CITY TEXT," +
                    "STATE TEXT," +
                    "ZIPCODE TEXT," +
                    "PHONE TEXT," +
                    "COUNTRY TEXT," +
                    "COMPANY TEXT," +
                    "IS_DEFAULT INTEGER DEFAULT 0);");
            db.execSQL("CREATE TABLE key_value (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "key TEXT," +
                    "value TEXT);");

        } catch (Exception e) {
            Logger.log("debug", "Shopify database tables not created");
        }
    }

    /**
     * Ignores both version numbers. It drops every table and rebuilds the schema, so an upgrade
     * loses all cart, wish-list, address and key/value data. The drops must come first, because
     * onCreate uses plain CREATE TABLE, which would fail on tables that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String query = "DROP TABLE IF EXISTS " + wishListTable;
        db.execSQL(query);
        query = "DROP TABLE IF EXISTS " + cartTable;
        db.execSQL(query);
        query = "DROP TABLE IF EXISTS " + addressTable;
        db.execSQL(query);
        query = "DROP TABLE IF EXISTS " + "key_value";
        db.execSQL(query);
        onCreate(db);
    }

    /**
     * Sets an absolute quantity, not an added one, on the cart row for this item's product,
     * variant and attributes. It first finds the variant in the product's variant list by the
     * item's variant id. It returns no_quantity only when the stock check fails. Every other path
     * returns the address_update_msg string, whether or not the update ran.
     */
    public String updateCartQuantity(ShoppingCartItem item,
                                     int quantity) {
        ProductModel product = item.getProduct();
        CartManager cartManager = CartManager.getInstance(context);
        Variant searchedVerientFilter =
                Utility.getInstance(context).getVariantByVariantId(item.getVariant_id()
                        , product.getVariantList());

        try {
            // The stock check applies only to variants that track quantity. For example, with
            // stock 2, a request of 3 returns no_quantity and leaves both the database and the
            // item unchanged, while a request of 2 goes ahead.
            if (searchedVerientFilter.isQuantityCheck() && searchedVerientFilter.getQuantity() < quantity) {
                return context.getString(R.string.no_quantity);
            }

            // Attributes are serialized the same way as in addToCart and removeFromCart, with an
            // empty string when there are none, so the WHERE equality finds the stored row. A
            // change to this serialization has to be made in all three places.
            String customAttributes = "";
            try {
                if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {
                    customAttributes = cartManager.customAttributesToJson(item.getCustomAttributes()).toString();
                }
            } catch (Exception e) {
                // Just incase of any exception
            }

            // The quantity is an int, so the text joined into the SQL is only digits and a sign.
            // The ids and attributes are bound as parameters.
            String query = "UPDATE Cart SET " +
                    "quantity='" + quantity + "' " +
                    " WHERE productId=? AND variant_id=?" +
                    " AND " +
                    "custom_attributes" +
                    "=?;";
            try {
                database.execSQL(query, new Object[]{String.valueOf(product.getProduct_id()),
                        String.valueOf(searchedVerientFilter.getVariants_Id()), customAttributes});
                // The in-memory item is updated only after execSQL returns without throwing.
                item.setQuantity(quantity);
                return context.getString(R.string.address_update_msg);
            } catch (Exception e) {
                Logger.log("debug", "cart Table not updated");
            }
        } catch (Exception e) {

        }
        return context.getString(R.string.address_update_msg);
    }

    /**
     * Overwrites every address column except USER_ID on the row matching both the user id and the
     * address id. It returns true only when at least one row changed. Other addresses for the same
     * user keep their IS_DEFAULT values.
     */
    public boolean updateAddress(AddressModel addObj) {
        boolean isUpdated = false;
        ContentValues cv = new ContentValues();
        cv.put(FIRST_NAME, addObj.getFirst_name());
        cv.put(LAST_NAME, addObj.getLast_name());
        cv.put(ADDRESS_1, addObj.getAddress1());
        cv.put(ADDRESS_2, addObj.getAddress2());
        cv.put(CITY, addObj.getCity());
        cv.put(STATE, addObj.getState());
        cv.put(ZIPCODE, addObj.getPincode());
        cv.put(PHONE, addObj.getMobile());
        cv.put(COUNTRY, addObj.getCountry());
        cv.put(COMPANY, addObj.getCompany());
        // IS_DEFAULT is stored as an integer here and as the strings "1"/"0" in insertAddress. The
        // column's INTEGER affinity makes SQLite store both as integers, so getAddresses reads
        // them the same way.
        if (addObj.isDefault()) {
            cv.put(IS_DEFAULT, 1);
        } else {
            cv.put(IS_DEFAULT, 0);
        }

        int rowAffected = database.update(addressTable, cv,
                USER_ID
                        + " = ? AND "
                        + Id_ADDRESS
                        + "=?",
                new String[]{String.valueOf(addObj.getUser_id()), String.valueOf(addObj.getId())});

        if (rowAffected > 0) {
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * Deletes every wish-list row. The AUTOINCREMENT counter is not reset, so later ids keep
     * counting up.
     */
    public void clearWishList() {
        String query;
        try {
            query = "delete from WishList";
            database.execSQL(query);
        } catch (Exception e) {
        }
    }

    /**
     * Strips commas from the key, as saveKeyValue does, so "a,b" and "ab" are the same key. If
     * several rows match, the value of the last row read wins. A missing key and any error,
     * including a null key, both return an empty string.
     */
    public String getKeyValue(String key) {
        String keyValue = "";
        try {
            key = key.replace(",", "");
            String selectQuery = "select * from  " + "key_value" + " where  " + "key" + " = ?;";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{key});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    do {
                        keyValue = cursor.getString(cursor.getColumnIndex("value"));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return keyValue;
    }

    /**
     * Adds an item to the cart along one of two paths. For a product with a null type, it merges
     * into an existing row with the same product, variant and attributes by adding the quantities,
     * or else inserts a new row, with a stock check in both cases. For a product with a type, it
     * always inserts a new row using the item's own variant id, with no merge and no stock check.
     * It returns added_to_your_bag on success, no_quantity when stock is short, and an empty
     * string when an exception reaches the outer catch.
     */
    public String addToCart(ShoppingCartItem item, int quantity) {
        String message = "";
        try {
            ProductModel product = item.getProduct();
            int position = item.getVariantIndex();
            CartManager cartManager = CartManager.getInstance(context);

            String customAttributes = "";
            try {
                if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {
                    customAttributes = cartManager.customAttributesToJson(item.getCustomAttributes()).toString();
                }
            } catch (Exception e) {
                // Just incase of any exception
            }

            if (product.getProduct_type() == null) {
                Variant selectedVariant =
                        Utility.getInstance(context).getVariantByVariantId(item.getVariant_id()
                                , product.getVariantList());

                String selectQuery = " SELECT * FROM Cart where productId =?" +
                        " AND variant_id=?" +
                        " AND " + "custom_attributes" + "=?;";

                Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(product.getProduct_id()),
                        String.valueOf(selectedVariant.getVariants_Id()), customAttributes});

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // The stock check runs on the combined total. For example, a stored "2"
                        // plus 3 gives 5. If the variant tracks quantity with stock 4, the method
                        // returns no_quantity and the row stays at 2.
                        int tempQuantity = Integer.parseInt(cursor.getString(cursor.getColumnIndex("quantity")));
                        tempQuantity = tempQuantity + quantity;

                        if (selectedVariant.isQuantityCheck()) {
                            if (selectedVariant.getQuantity() < tempQuantity) {
                                message = context.getString(R.string.no_quantity);
                                return message;
                            }
                        }
                        // productId and variant_id are set to the same values used in WHERE, so
                        // quantity is the only value that actually changes.
                        String query = "UPDATE Cart SET productId=?,quantity='" + String.valueOf(tempQuantity) + "',variant_id=?" +
                                " WHERE productId=? AND variant_id=?" +
                                " AND " +
                                "custom_attributes" + "=?;";

                        try {
                            database.execSQL(query, new Object[]{String.valueOf(product.getProduct_id()),
                                    String.valueOf(selectedVariant.getVariants_Id()),
                                    String.valueOf(product.getProduct_id()),
                                    String.valueOf(selectedVariant.getVariants_Id()), customAttributes});
                            item.setQuantity(tempQuantity);
                        } catch (Exception e) {
                            Logger.log("debug", "cart Table not updated");
                        }
                        message = context.getString(R.string.added_to_your_bag);
                    }

                } else {
                    // With no matching row, the requested quantity alone is checked against stock
                    // before inserting.
                    if (selectedVariant.isQuantityCheck() &&
                            selectedVariant.getQuantity() < quantity) {
                        message = context.getString(R.string.no_quantity);
                        return message;
                    }
                    // The stored JSON comes from the product's saved raw JSON. is_avail_for_sale
                    // is not set here, so the new row defaults to available.
                    ContentValues cv = new ContentValues();
                    cv.put(cartProductIdColumn, product.getProduct_id());
                    cv.put(cartJsonColumn, product.getJsonObject());
                    cv.put(quantityColumn, quantity);
                    cv.put(variantIndexColumn, position);
                    cv.put(variantIdColumn, selectedVariant.getVariants_Id());
                    try {
                        cv.put("custom_attributes", customAttributes);
                        long rowId = database.insert("Cart", null, cv);
                        // SQLiteDatabase.insert returns -1 on failure, so the line item id can end
                        // up as "-1".
                        item.setLine_item_unique_id(String.valueOf(rowId));
                    } catch (Exception e) {
                        Logger.log("error", "not inserted");
                    }
                    cursor.close();
                }
            } else {
                // This path inserts whatever is passed, so adding the same product twice creates
                // two rows with separate line item ids.
                ContentValues cv = new ContentValues();
                cv.put(cartProductIdColumn, product.getProduct_id());
                cv.put(cartJsonColumn, product.getJsonObject());
                cv.put(quantityColumn, quantity);
                cv.put(variantIndexColumn, position);
                cv.put(variantIdColumn, item.getVariant_id());
                cv.put(customAttributesColumn, customAttributes);
                try {
                    long rowId = database.insert("Cart", null, cv);
                    item.setLine_item_unique_id(String.valueOf(rowId));
                } catch (Exception e) {
                    Logger.log("error", "not inserted");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return message;
        }
        return context.getString(R.string.added_to_your_bag);
    }

    /**
     * Upserts one setting under the comma-stripped key. If a row already has the key, every row
     * with that key gets the new value. Otherwise a single row is inserted. All other exceptions
     * are swallowed.
     */
    public void saveKeyValue(String key, String value) {
        try {
            key = key.replace(",", "");
            String selectQuery = " SELECT * FROM " +
                    "key_value" + " where key =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{key});

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("value", value);

                    try {
                        database.update("key_value", cv, "key" + "=?", new String[]{key});
                    } catch (Exception e) {

                        new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        Logger.log("debug", "key_value Table not updated");
                    }
                }

            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                try {
                    database.insert("key_value", null, cv);
                } catch (Exception e) {
                    Logger.log("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every key/value row. It returns false only when the delete throws.
     */
    public boolean clearKeyValues() {
        try {
            String query = "delete from key_value";
            database.execSQL(query);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the cart rows matching the product id, variant id and the attributes JSON,
     * serialized exactly as addToCart stores it. A row matches only if the item's attributes
     * serialize to the same string that was stored. Any exception, including a missing product, is
     * swallowed.
     */
    public void removeFromCart(
            ShoppingCartItem cartItem) {
        String query;
        try {
            ProductModel product = cartItem.getProduct();
            String productID = product.getProduct_id();
            String variantId = cartItem.getVariant_id();
            CartManager cartManager = CartManager.getInstance(context);
            String customAttributes = "";
            try {
                if (cartItem.getCustomAttributes() != null && cartItem.getCustomAttributes().size() > 0) {
                    customAttributes = cartManager.customAttributesToJson(cartItem.getCustomAttributes()).toString();
                }
            } catch (Exception e) {
                // Just incase of any exception
            }

            // to delete product from cart table
            query = "delete from Cart where productId " + " " +
                    "=? AND " +
                    "variant_id=?" + " AND " +
                    "custom_attributes" + "=?;";

            database.execSQL(query, new Object[]{String.valueOf(productID), String.valueOf(variantId), customAttributes});
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every cart row. It returns false only when the delete throws.
     */
    public boolean clearCart() {
        try {
            String query = "delete from Cart";
            database.execSQL(query);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Address column names used by the address methods and onUpgrade. onCreate writes the same
     * names as literals.
     */
    private static final String addressTable = "Address";
    private static final String Id_ADDRESS = "Id";
    private static final String USER_ID = "USER_ID";
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String ADDRESS_1 = "ADDRESS_1";
    private static final String ADDRESS_2 = "ADDRESS_2";
    private static final String CITY = "CITY";
    private static final String STATE = "STATE";
    private static final String ZIPCODE = "ZIPCODE";
    private static final String PHONE = "PHONE";
    private static final String COUNTRY = "COUNTRY";
    private static final String COMPANY = "COMPANY";
    private static final String IS_DEFAULT = "IS_DEFAULT";

    /**
     * A null model returns -1 without touching the database. Otherwise it returns the new row id,
     * or -1 when the insert fails or throws. A thrown failure is also sent to the error report
     * task.
     */
    public long insertAddress(AddressModel addressModel) {
        long rowId = -1;
        if (addressModel != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(USER_ID, addressModel.getUser_id());
                cv.put(FIRST_NAME, addressModel.getFirst_name());
                cv.put(LAST_NAME, addressModel.getLast_name());
                cv.put(ADDRESS_1, addressModel.getAddress1());
                cv.put(ADDRESS_2, addressModel.getAddress2());
                cv.put(CITY, addressModel.getCity());
                cv.put(STATE, addressModel.getState());
                cv.put(ZIPCODE, addressModel.getPincode());
                cv.put(PHONE, addressModel.getMobile());
                cv.put(COUNTRY, addressModel.getCountry());
                cv.put(COMPANY, addressModel.getCompany());
                if (addressModel.isDefault()) {
                    cv.put(IS_DEFAULT, "1");
                } else {
                    cv.put(IS_DEFAULT, "0");
                }
                rowId = database.insert(addressTable, null, cv);

            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ShopDatabase.class.getSimpleName()).execute();
            }
        }
        return rowId;
    }

    /**
     * The email argument is matched against the USER_ID column, so callers pass whatever value was
     * stored as the user id. It returns true when at least one row was deleted.
     */
    public boolean deleteAddress(String addressId, String email) {

        boolean isAddressDeleted = false;
        int rowAffected = database.delete(addressTable,
                USER_ID + " = ? AND "
                        + Id_ADDRESS
                        + "=?", new String[]{String.valueOf(email), String.valueOf(addressId)});
        if (rowAffected > 0) {
            isAddressDeleted = true;
        }
        return isAddressDeleted;
    }

    /**
     * Returns all addresses for the user when addressId is -1, or only the row with that id
     * otherwise. For example, (-1, "u") gives every row for "u", and (7, "u") gives row 7 only if
     * it belongs to "u". addressId is a long, so the text joined into the SQL is only digits and a
     * sign.
     */
    public ArrayList<AddressModel> getAddresses(long addressId, String userId) {
        ArrayList<AddressModel> addressModels = new ArrayList<AddressModel>();
        String selectQuery = "SELECT * FROM " + addressTable + " WHERE " + USER_ID + " = " + "?" + " ";
        if (addressId != -1) {
            selectQuery = selectQuery + " AND " + Id_ADDRESS + "=" + addressId + ";";
        }

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        // moveToFirst returns false on zero rows, so an empty list comes back.
        if (cursor.moveToFirst()) {
            do {
                AddressModel addressModel = new AddressModel();
                addressModel.setId(cursor.getString(cursor.getColumnIndex(Id_ADDRESS)));
                addressModel.setFirst_name(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                addressModel.setLast_name(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                addressModel.setAddress1(cursor.getString(cursor.getColumnIndex(ADDRESS_1)));
                addressModel.setAddress2(cursor.getString(cursor.getColumnIndex(ADDRESS_2)));
                addressModel.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                addressModel.setState(cursor.getString(cursor.getColumnIndex(STATE)));
                addressModel.setPincode(cursor.getString(cursor.getColumnIndex(ZIPCODE)));
                addressModel.setMobile(cursor.getString(cursor.getColumnIndex(PHONE)));
                addressModel.setCountry(cursor.getString(cursor.getColumnIndex(COUNTRY)));
                addressModel.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID)));
                addressModel.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                // The email is filled from the USER_ID column, the same value as the user id
                // above.
                addressModel.setEmail(cursor.getString(cursor.getColumnIndex(USER_ID)));

                // Only a stored 1 marks the default address. Every other value reads as not
                // default.
                if (cursor.getInt(cursor.getColumnIndex(IS_DEFAULT)) == 1) {
                    addressModel.setIsDefault(true);
                } else {
                    addressModel.setIsDefault(false);
                }
                addressModels.add(addressModel);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return addressModels;

    }

}
