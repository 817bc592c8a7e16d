package app.core;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ConnectivityChecker;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.WishListItem;

import shop.cache.ShopDatabase;

public class CartManager {

    private static final String TAG = CartManager.class.getSimpleName();

    public static final int NOT_FOUND = -1;
    public static final int NO_ITEM_FOUND = -1;

    public static CartManager instance;

    public static boolean productsEnd = false;
    public static boolean productsLoading = false;
    public static boolean productsUpdated = false;
    public static boolean featuredUpdated = false;
    public static boolean smartBannersUpdated = false;
    public static boolean customBannersUpdated = false;
    public static boolean newUpdatesAvailable = false;
    public static boolean newUpdatesPending = false;
    public static boolean isLoading = false;
    public static boolean isEndOfList = false;

    public static JSONArray callerInfoCache = null;
    public static JSONArray callerMoreCache = null;
    public static JSONArray pendingInfoPages = null;
    public static JSONArray pendingPolicies = null;

    public static int collectionPage = 0;
    public static int smartCollectionPage = 0;
    public static int customPageNo = 0;
    public static int smartPageNo = 0;

    public static boolean menuFetched = false;
    public static boolean categoriesAvailable = false;
    public static boolean categoriesRequested = false;
    public static boolean collectionsRequested = false;
    public static boolean noCategoriesInStore = false;
    public static boolean allCollectionsLoaded = false;
    public static boolean collectionsEmpty = false;
    public static boolean smartCollectionsExhausted = false;
    public static boolean smartCollectionsLoading = false;
    public static boolean smartCategoriesEmpty = false;
    public static boolean fallbackEnabled = false;
    public static boolean useJsonCheck = false;
    public static boolean pagingDone = false;
    public static boolean categoryFetchFailed = false;

    public static boolean isConfigLoaded = false;
    public static boolean isCategoryLoaded = false;
    public static boolean isSessionReady = false;

    private Context context;

    private ArrayList<ShoppingCartItem> cartItems = null;
    private ArrayList<WishListItem> wishListItems = null;
    private ShoppingCartItem buyNowItem = null;

    private List<AddressModel> addresses = new ArrayList<>();
    private AddressModel addressModel = null;
    private ArrayList<OrderDetailsItemModel> orderDetails = new ArrayList<>();

    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private ArrayList<CategoryModel> cachedCategories = new ArrayList<>();
    private ArrayList<CategoryModel> customCollections = new ArrayList<>();
    private ArrayList<CategoryModel> smartCollections = new ArrayList<>();
    private ArrayList<CategoryModel> updatedItems = new ArrayList<>();
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private ArrayList<BannerModel> promos = new ArrayList<>();

    private boolean mobileCategoriesEnabled = false;
    private boolean refreshCategories = false;
    private boolean collectionsFetched = false;
    private boolean smartCollectionsFetched = false;
    private boolean loading = false;
    private boolean newUpdates = false;
    private String pendingTitle = "";

    private boolean menuRefresh = false;
    private boolean cartRefresh = false;
    private boolean wishListChanged = false;
    private boolean cacheEnabled = true;
    private boolean loginStatus = false;

    private CartManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CartManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartManager(context);
        }
        return instance;
    }

    public static CleverTapAPI getCleverTapInstance(Context context) {
        return CleverTapAPI.getDefaultInstance(context);
    }

    public boolean isNetworkAvailable() {
        return ConnectivityChecker.getInstance(context).isOnline();
    }

    //------------------------------------- Cart

    public ArrayList<ShoppingCartItem> getCartItems() {
        if (cartItems == null) {
            try {
                cartItems = new ShopDatabase(context).getCartItems();
            } catch (Exception e) {
                cartItems = new ArrayList<>();
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
            }
        }
        return cartItems;
    }

    public ArrayList<ShoppingCartItem> getCartItemList() {
        return getCartItems();
    }

    public ArrayList<ShoppingCartItem> loadCartItems() {
        return getCartItems();
    }

    public void setCartItems(ArrayList<ShoppingCartItem> items) {
        cartItems = items;
        cartRefresh = true;
    }

    public void replaceCartItems(ArrayList<ShoppingCartItem> items) {
        setCartItems(items);
    }

    public void saveCartItem(ShoppingCartItem item) {
        int index = indexOfCartItem(item);
        if (index != NOT_FOUND) {
            getCartItems().set(index, item);
        } else {
            getCartItems().add(item);
        }
        cartRefresh = true;
    }

    public int indexOfCartItem(ShoppingCartItem item) {
        ArrayList<ShoppingCartItem> items = getCartItems();
        for (int i = 0; i < items.size(); i++) {
            ShoppingCartItem cartItem = items.get(i);
            if (cartItem.getProduct() != null && item.getProduct() != null
                    && cartItem.getProduct().getProduct_id() != null
                    && cartItem.getProduct().getProduct_id().equals(item.getProduct().getProduct_id())
                    && cartItem.getVariant_id() != null
                    && cartItem.getVariant_id().equals(item.getVariant_id())
                    && sameAttributes(cartItem.getCustomAttributes(), item.getCustomAttributes())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    public int getItemIndex(ShoppingCartItem item) {
        return indexOfCartItem(item);
    }

    public int findCartItemIndex(ShoppingCartItem item) {
        return indexOfCartItem(item);
    }

    private boolean sameAttributes(LinkedHashMap<String, String> first, LinkedHashMap<String, String> second) {
        boolean firstEmpty = first == null || first.size() == 0;
        boolean secondEmpty = second == null || second.size() == 0;
        if (firstEmpty || secondEmpty) {
            return firstEmpty && secondEmpty;
        }
        return first.equals(second);
    }

    public void removeCartItem(int index) {
        ArrayList<ShoppingCartItem> items = getCartItems();
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            cartRefresh = true;
        }
    }

    public void removeItem(int index) {
        removeCartItem(index);
    }

    public void clearCart() {
        getCartItems().clear();
        cartRefresh = true;
    }

    public int getCartQuantity(ProductModel product, int variantIndex) {
        int quantity = 0;
        String variantId = null;
        if (product.getVariantList() != null && variantIndex >= 0 && variantIndex < product.getVariantList().size()) {
            variantId = product.getVariantList().get(variantIndex).getVariants_Id();
        }
        ArrayList<ShoppingCartItem> items = getCartItems();
        for (int i = 0; i < items.size(); i++) {
            ShoppingCartItem cartItem = items.get(i);
            if (cartItem.getProduct() != null && cartItem.getProduct().getProduct_id() != null
                    && cartItem.getProduct().getProduct_id().equals(product.getProduct_id())
                    && (variantId == null || variantId.equals(cartItem.getVariant_id()))) {
                quantity = quantity + cartItem.getQuantity();
            }
        }
        return quantity;
    }

    public int findCartQuantity(ProductModel product, int variantIndex) {
        return getCartQuantity(product, variantIndex);
    }

    public ShoppingCartItem getBuyNowItem() {
        return buyNowItem;
    }

    public void setBuyNowItem(ShoppingCartItem item) {
        buyNowItem = item;
    }

    public void saveBuyNowItem(ShoppingCartItem item) {
        setBuyNowItem(item);
    }

    public boolean needsCartRefresh() {
        return cartRefresh;
    }

    public void setCartRefresh(boolean refresh) {
        cartRefresh = refresh;
    }

    public LinkedHashMap<String, String> parseCustomAttributes(JSONObject json) throws JSONException {
        LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            attributes.put(key, json.getString(key));
        }
        return attributes;
    }

    public JSONObject customAttributesToJson(LinkedHashMap<String, String> attributes) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    //------------------------------------- Wish list

    public ArrayList<WishListItem> getWishListItems() {
        if (wishListItems == null) {
            try {
                wishListItems = new ShopDatabase(context).getWishListItems();
            } catch (Exception e) {
                wishListItems = new ArrayList<>();
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
            }
        }
        return wishListItems;
    }

    public ArrayList<WishListItem> getWishList() {
        return getWishListItems();
    }

    public void setWishListItems(ArrayList<WishListItem> items) {
        wishListItems = items;
    }

    public void saveWishList(ArrayList<WishListItem> items) {
        setWishListItems(items);
    }

    public void addWishListItem(WishListItem item) {
        getWishListItems().add(0, item);
        wishListChanged = true;
    }

    public void removeWishListAt(int index) {
        ArrayList<WishListItem> items = getWishListItems();
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            wishListChanged = true;
        }
    }

    public void clearWishList() {
        getWishListItems().clear();
        wishListChanged = true;
    }

    public int findWishListIndex(ProductModel product) {
        ArrayList<WishListItem> items = getWishListItems();
        for (int i = 0; i < items.size(); i++) {
            ProductModel wishListProduct = items.get(i).getProduct();
            if (wishListProduct != null && wishListProduct.getProduct_id() != null
                    && wishListProduct.getProduct_id().equals(product.getProduct_id())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    public int getWishListIndex(ProductModel product) {
        return findWishListIndex(product);
    }

    public int indexOf(ProductModel product) {
        return findWishListIndex(product);
    }

    public boolean isWishListChanged() {
        return wishListChanged;
    }

    public void setWishListChanged(boolean changed) {
        wishListChanged = changed;
    }

    //------------------------------------- Addresses and order

    public void storeAddresses(List<AddressModel> list) {
        addresses = list;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public void removeAddress(String addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() != null && addresses.get(i).getId().equals(addressId)) {
                addresses.remove(i);
                break;
            }
        }
    }

    public void setAddress(AddressModel address) {
        addressModel = address;
    }

    public void setEditAddress(AddressModel address) {
        addressModel = address;
    }

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public void setOrderDetails(ArrayList<OrderDetailsItemModel> details) {
        orderDetails = details;
    }

    public ArrayList<OrderDetailsItemModel> getItems() {
        return orderDetails;
    }

    //------------------------------------- Categories and collections

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public ArrayList<CategoryModel> getCategoryList() {
        return categories;
    }

    public ArrayList<CategoryModel> getAllCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryModel> list) {
        categories = list;
        isCategoryLoaded = true;
    }

    public void saveCategories(ArrayList<CategoryModel> list) {
        cachedCategories.clear();
        cachedCategories.addAll(list);
    }

    public void saveCollections(ArrayList<CategoryModel> list) {
        cachedCategories.addAll(list);
    }

    public void saveSmartCategories(ArrayList<CategoryModel> list) {
        cachedCategories.addAll(list);
    }

    public ArrayList<CategoryModel> getCachedCategories() {
        return cachedCategories;
    }

    public ArrayList<CategoryModel> getDisplayedCategories() {
        return cachedCategories;
    }

    public ArrayList<CategoryModel> getCollections() {
        return customCollections;
    }

    public ArrayList<CategoryModel> getCustomCollections() {
        return customCollections;
    }

    public ArrayList<CategoryModel> getSmartCategories() {
        return smartCollections;
    }

    public ArrayList<CategoryModel> getSmartCollections() {
        return smartCollections;
    }

    public ArrayList<CategoryModel> getUpdatedItems() {
        return updatedItems;
    }

    public void setCategoryLoaded(boolean loaded) {
        isCategoryLoaded = loaded;
    }

    public boolean hasCategoryData() {
        return isCategoryLoaded && categories.size() > 0;
    }

    public void setMobileCategoriesEnabled(boolean enabled) {
        mobileCategoriesEnabled = enabled;
    }

    public boolean isNLevelCategory() {
        return mobileCategoriesEnabled;
    }

    public void setRefreshCategories(boolean refresh) {
        refreshCategories = refresh;
    }

    public void setCollectionsFetched(boolean fetched) {
        collectionsFetched = fetched;
    }

    public void setSmartCollectionsFetched(boolean fetched) {
        smartCollectionsFetched = fetched;
    }

    public boolean isCartLoaded() {
        return collectionsFetched;
    }

    public void setCollectionsEnd(boolean end) {
        if (smartCollectionsFetched) {
            smartCollectionsExhausted = end;
        } else {
            allCollectionsLoaded = end;
        }
    }

    public boolean isCustomCollectionsDone() {
        return allCollectionsLoaded;
    }

    public boolean isSmartCollectionsDone() {
        return smartCollectionsExhausted;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public boolean hasMorePages() {
        return loading;
    }

    public boolean canLoadMore() {
        return !loading && !(allCollectionsLoaded && smartCollectionsExhausted);
    }

    public void setNewUpdatesAvailable(boolean available) {
        newUpdates = available;
    }

    public void setHasNewUpdates(boolean available) {
        newUpdates = available;
    }

    public boolean hasNewUpdates() {
        return newUpdates;
    }

    public void setPendingTitle(String title) {
        pendingTitle = title;
    }

    public String getPendingTitle() {
        return pendingTitle;
    }

    public void setUpdateVersion(String version) {
        pendingTitle = version;
    }

    public void refresh() {
        loading = false;
        newUpdates = false;
        categories.clear();
        cachedCategories.clear();
        customCollections.clear();
        smartCollections.clear();
        collectionsFetched = false;
        smartCollectionsFetched = false;
        allCollectionsLoaded = false;
        smartCollectionsExhausted = false;
        collectionPage = 0;
        smartCollectionPage = 0;
        categoriesRequested = false;
        collectionsRequested = false;
    }

    public boolean needsMenuRefresh() {
        return menuRefresh;
    }

    public void setMenuRefresh(boolean refresh) {
        menuRefresh = refresh;
    }

    public boolean isMenuRefreshNeeded() {
        return menuRefresh;
    }

    public void setMenuRefreshNeeded(boolean refresh) {
        menuRefresh = refresh;
    }

    //------------------------------------- Banners and promos

    public ArrayList<BannerModel> getBanners() {
        return banners;
    }

    public ArrayList<BannerModel> getSmartBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerModel> list) {
        banners = list;
    }

    public void saveBanners(ArrayList<BannerModel> list) {
        banners = list;
    }

    public void saveSmartBanners(ArrayList<BannerModel> list) {
        banners = list;
    }

    public ArrayList<BannerModel> getPromos() {
        return promos;
    }

    public ArrayList<BannerModel> getCustomBanners() {
        return promos;
    }

    public void setPromos(ArrayList<BannerModel> list) {
        promos = list;
    }

    public void savePromos(ArrayList<BannerModel> list) {
        promos = list;
    }

    public void saveCustomBanners(ArrayList<BannerModel> list) {
        promos = list;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    //------------------------------------- Push token

    public void savePushToken(String token, boolean register) {
        CleverTapAPI cleverTap = getCleverTapInstance(context);
        if (cleverTap != null) {
            cleverTap.pushFcmRegistrationId(token, register);
        }
        Logger.log(TAG, "Push token saved");
    }

    public void updateToken(String token, boolean register) {
        savePushToken(token, register);
    }

    //------------------------------------- Logout

    public void clearUserData() {
        addresses.clear();
        addressModel = null;
    }

    public void clearCustomerData() {
        getWishListItems().clear();
        wishListChanged = true;
    }

    public void clearCartData() {
        clearCart();
        buyNowItem = null;
    }

    public void clearCheckoutData() {
        orderDetails.clear();
    }

    public void clearCurrencyData() {
        categories.clear();
        cachedCategories.clear();
        customCollections.clear();
        smartCollections.clear();
        banners.clear();
        promos.clear();
    }

    public void setLoginStatus(boolean loggedIn) {
        loginStatus = loggedIn;
    }
}
