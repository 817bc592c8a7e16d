/*
 * Downloads the shop's menu list as JSON, turns its "main-menu" entry into CategoryModel objects
 * and stores them in CartManager. fetchMenu builds the request and wraps it in an Observable.
 * processResponse takes the response text and hands it to handleResponse, which uses the main-menu
 * entry's mobile_categories_enabled flag to pick a parser. parseMobileCategories builds a nested
 * tree through the recursive buildCategoryTree, while parseMainMenu builds two levels only. Both
 * parsers clear the list CartManager returns and save a new one only when they built at least one
 * model, and processResponse reports success by whether that list ends up non-empty.
 */
package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*  class for loading the shop menu and turning it into category models
* */
public class CategoryLoader {

    /**
     * Set from the last "main-menu" entry handleResponse sees and kept between calls, so a
     * response without that entry reuses the previous value (false on a new loader) for both the
     * parser choice and the broadcast type.
     */
    boolean mobileCategoriesEnabled = false;
    private Context context = null;
    /**
     * Collects the top-level models from parseMobileCategories; it is replaced with a new list on
     * each call, and cartManager receives it only when its own list is empty.
     */
    private ArrayList<privaza.android.baselib.model.CategoryModel> categories;
    private ProductModelParser productModelParser;
    private Utility utility;
    private CartManager cartManager;

    /**
     * Gets the shared Utility and CartManager for this context and creates a ProductModelParser,
     * so every helper below can use them without checking for null.
     */
    public CategoryLoader(Context context) {
        this.context = context;
        utility = Utility.getInstance(this.context);
        productModelParser = new ProductModelParser(this.context);
        cartManager = CartManager.getInstance(this.context);
    }

    /**
     * Builds the menu request and returns it as an Observable of Bundle; Observable.create only
     * runs its source on subscription, so this call itself sends nothing.
     */
    public Observable<Bundle> fetchMenu() {
        // Lifts StrictMode thread restrictions for whatever thread calls this method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String url = "";
        // Preview builds add "app=preview" before the version parameter; both forms append the
        // string resource version_liquid to the URL that utility.getURL returns.
        if (AppConfig.clientBasicInfo.is_preview_app())
            url = utility.getURL(15) + "&app=preview&" + context.getString(R.string.version_liquid);
        else
            url = utility.getURL(15) + "&" + context.getString(R.string.version_liquid);
        Logger.log("Customer URL", url);
        // A new client is made per call and passed, with the request, to the BundleFetcher
        // together with this loader.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        return Observable.create(new BundleFetcher(this, client, request));
    }

    /**
     * Returns a Bundle whose REQUEST_STATUS is true only when cartManager holds at least one
     * category after parsing, or null when an exception reaches the catch below.
     */
    public Bundle processResponse(String response) {
        try {
            // Both flags are set before parsing; categoriesAvailable is set back to false below
            // when parsing leaves no categories, so it ends up matching REQUEST_STATUS.
            CartManager.menuFetched = true;
            CartManager.categoriesAvailable = true;
            handleResponse(response);
            Bundle result = new Bundle();
            // An empty result covers several cases: no main-menu entry, an empty links array, or a
            // parser that built nothing. Each of them also turns mobile categories off in
            // cartManager.
            if (cartManager.getCategories().size() == 0) {
                result.putBoolean("REQUEST_STATUS", false);
                cartManager.setMobileCategoriesEnabled(false);
                CartManager.categoriesAvailable = false;
            } else {
                result.putBoolean("REQUEST_STATUS", true);
            }
            return result;
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryLoader.class.getSimpleName());
            return null;
        }
    }


    /**
     * Parses the top-level JSON array, finds the main-menu entry, runs one parser on its links and
     * then broadcasts "category_broadcast" with the menu style and the n-level flag from
     * cartManager.
     */
    private void handleResponse(String response) {
        JSONArray link_array1 = null, menu_array1 = null;
        try {
            menu_array1 = new JSONArray(response);
            if (menu_array1.length() > 0) {
                JSONObject jsonObj;
                // The loop does not break, so when several entries have the handle "main-menu" the
                // last one decides the flag and the links. getBoolean throws when
                // mobile_categories_enabled is missing, and the catch below then skips both
                // parsing and the broadcast.
                for (int i = 0; i < menu_array1.length(); i++) {
                    jsonObj = menu_array1.getJSONObject(i);
                    if (jsonObj.getString("handle").equalsIgnoreCase("main-menu")) {
                        mobileCategoriesEnabled = jsonObj.getBoolean("mobile_categories_enabled");
                        cartManager.setMobileCategoriesEnabled(mobileCategoriesEnabled);
                        link_array1 = jsonObj.getJSONArray("links");
                    }
                }
                // Neither parser runs when no main-menu entry was found or its links array is
                // empty, which leaves cartManager's category list as it was.
                if (link_array1 != null && link_array1.length() > 0) {
                    if (mobileCategoriesEnabled) {
                        parseMobileCategories(menu_array1, link_array1);
                    } else {
                        parseMainMenu(menu_array1, link_array1);
                    }
                }
            }
            // The broadcast is sent even when nothing was parsed; the type extra holds the
            // resource string for the menu style the flag selected.
            Intent in = new Intent("category_broadcast");
            if (mobileCategoriesEnabled) {
                in.putExtra("type", context.getString(R.string.category_mobile_categories));
            } else {
                in.putExtra("type", context.getString(R.string.category_main_menu));
            }
            in.putExtra(context.getString(R.string.tag_is_nlevel_category), cartManager.isNLevelCategory());
            context.sendBroadcast(in);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryLoader.class.getSimpleName());
        }
    }

    /**
     * Builds one subtree per main-menu link by looking up the menu that has the same handle as the
     * link and walking it recursively. The flattened results are saved to cartManager.
     */
    private void parseMobileCategories(JSONArray menu_array, JSONArray link_array) {
        int i;
        try {
            ArrayList<privaza.android.baselib.model.CategoryModel> categories1 = cartManager.getCategories();
            // The list from cartManager is cleared before anything is built, so a failed parse
            // leaves it empty and processResponse reports REQUEST_STATUS false.
            categories1.clear();
            // Declared outside the loop, so a link without a "handle" reuses the handle of the
            // link before it, or null for the first link.
            String handle = null;
            privaza.android.baselib.model.CategoryModel model;
            JSONObject menuObj;
            categories = new ArrayList<>();
            for (i = 0; i < link_array.length(); i++) {
                menuObj = link_array.getJSONObject(i);
                model = new privaza.android.baselib.model.CategoryModel();
                // a link without a type fails the whole menu
                menuObj.getString("type");
                if (menuObj.has("handle"))
                    handle = menuObj.getString("handle");

                // Each top-level link starts with an empty path of visited handles;
                // buildCategoryTree extends a copy of this path at each level.
                ArrayList<String> handles = new ArrayList<>();
                model.setHandle(handle);
                ArrayList<privaza.android.baselib.model.CategoryModel> categoryModelArrayList = buildCategoryTree(menu_array, model, menuObj, handles);
                categories.addAll(categoryModelArrayList);
            }
            // Saving happens only when the list read from cartManager is still empty. If nothing
            // was built, mobile categories are turned off instead, and processResponse then
            // reports failure.
            if (categories1.size() == 0) {
                if (categories.size() > 0) {
                    cartManager.setCategories(categories);
                    cartManager.saveCategories(categories);
                    cartManager.setRefreshCategories(false);
                } else {
                    cartManager.setMobileCategoriesEnabled(false);
                }
            }
        } catch (JSONException e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryLoader.class.getSimpleName()).execute();
        }
    }

    /*
    *  finds the menu whose handle matches the model and fills in its sub categories;
    *  handles already on the path are skipped so nested menus cannot loop
    * */
    private ArrayList<privaza.android.baselib.model.CategoryModel> buildCategoryTree(JSONArray menu_array, privaza.android.baselib.model.CategoryModel model, JSONObject menuObj, ArrayList<String> handles) {
        // Holds what this call returns: the model itself when it gained sub categories or a leaf
        // type, or nothing. An empty list tells the caller to treat the model as a leaf.
        ArrayList<privaza.android.baselib.model.CategoryModel> categoryModelArrayList = new ArrayList<>();
        try {
            boolean isCategoryAdded = false;

            for (int i = 0; i < menu_array.length(); i++) {
                JSONObject linkObj = menu_array.getJSONObject(i);
                String handle = linkObj.getString("handle");
                // The path check does not depend on i, so a handle already on the path makes every
                // pass continue and an empty list is returned. For example, if menu A links to B
                // and B links to A, the path is [A] when B is built, and the inner A comes back
                // empty and becomes a leaf under B.
                if (handles.contains(model.getHandle())) {
                    continue;
                }
                // Only the first menu with this handle that also has "links" is used, because of
                // the break at the end of this block. A matching menu without links makes the loop
                // keep scanning later menus.
                if (handle.equalsIgnoreCase(model.getHandle())) {
                    String str_id = "", str_title = "", str_url = "";

                    String str_sort_order = "";

                    // A copy of the path plus this handle is passed to the children, so sibling
                    // branches do not see each other's handles; only ancestors block a repeat.
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int j = 0; j < handles.size(); j++) {
                        arrayList.add(handles.get(j));
                    }
                    arrayList.add(model.getHandle());

                    // menuObj is non-null only on the top-level call, where the model takes id,
                    // title, url and sort order from the main-menu link. On recursive calls they
                    // come from the matched menu entry and overwrite the values the caller set
                    // from the sub link.
                    if (menuObj != null) {
                        if (menuObj.has("id"))
                            str_id = menuObj.getString("id");
                        // A null title is skipped here, so the name stays empty instead of holding
                        // JSON null.
                        if (!menuObj.isNull("title"))
                            str_title = menuObj.getString("title");
                        if (menuObj.has("url"))
                            str_url = menuObj.getString("url");
                        if (menuObj.has("sort_order"))
                            str_sort_order = menuObj.getString("sort_order");
                    } else {
                        if (linkObj.has("id"))
                            str_id = linkObj.getString("id");
                        if (!linkObj.isNull("title"))
                            str_title = linkObj.getString("title");
                        if (linkObj.has("url"))
                            str_url = linkObj.getString("url");
                        if (linkObj.has("sort_order"))
                            str_sort_order = linkObj.getString("sort_order");
                    }

                    model.setParent_id(str_id);
                    model.setCategory_id(str_id);
                    model.setCategory_name(str_title);
                    model.setTags(str_url);
                    productModelParser.parseUrl(model, str_url);
                    model.setSortOrder(str_sort_order);
                    // A matched menu without links leaves the model's fields set but adds nothing,
                    // and isCategoryAdded stays false, so the fallback below can still build a
                    // leaf from menuObj.
                    if (!linkObj.has("links")) {
                        continue;
                    }
                    JSONArray subLinks = linkObj.getJSONArray("links");
                    ArrayList<privaza.android.baselib.model.CategoryModel> subCategories = new ArrayList<>();

                    if (subLinks.length() > 0) {
                        for (int k = 0; k < subLinks.length(); k++) {
                            JSONObject subLinkObj = subLinks.getJSONObject(k);
                            // handle, type, url, id and title are all required on a sub link;
                            // getString throws when one is missing, the catch below reports it,
                            // and the list collected so far is returned.
                            String subLinkHandle = subLinkObj.getString("handle");
                            String subLinkType = subLinkObj.getString("type");
                            String subLinkUrl = subLinkObj.getString("url");

                            privaza.android.baselib.model.CategoryModel subModel = new privaza.android.baselib.model.CategoryModel();

                            subModel.setParent_id(subLinkObj.getString("id"));
                            subModel.setCategory_id(subLinkObj.getString("id"));
                            subModel.setCategory_name(subLinkObj.getString("title"));
                            subModel.setTags(subLinkObj.getString("url"));
                            subModel.setHandle(subLinkHandle);
                            if (subLinkObj.has("sort_order")) {
                                subModel.setSortOrder(subLinkObj.getString("sort_order"));
                            }
                            // Recurses with the extended path and no menuObj, so the child's
                            // fields come from the menu entry that has the child's handle.
                            ArrayList<privaza.android.baselib.model.CategoryModel> nextCategories = buildCategoryTree(menu_array, subModel, null, arrayList);
                            // No children came back, either because no menu has this handle, that
                            // menu has no links, or the handle is already on the path. The sub
                            // link becomes a leaf with parent id "-1", and its type decides the
                            // category type. Sub links of any other type are dropped.
                            if (nextCategories.size() < 1) {
                                subModel.setParent_id("-1");
                                subModel.setCategory_id(subLinkObj.getString("id"));

                                if (subLinkType.equalsIgnoreCase("collection_link")) {
                                    subModel.setCategoryType(context.getString(R.string.category));
                                    productModelParser.parseUrl(subModel, subLinkUrl);
                                    // New leaves are appended to the model's existing sub category
                                    // list when it has entries; otherwise the local subCategories
                                    // list is attached. Both paths keep the sub links' order.
                                    if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                                        ArrayList<privaza.android.baselib.model.CategoryModel> categories = model.getSubCategories();
                                        categories.add(subModel);
                                        model.setSubCategories(categories);
                                    } else {
                                        subCategories.add(subModel);
                                        model.setSubCategories(subCategories);
                                    }
                                } else if (subLinkType.equalsIgnoreCase("page_link") || subLinkType.equalsIgnoreCase("http_link")) {
                                    subModel.setCategoryType(context.getString(R.string.webview));
                                    if (subLinkUrl.startsWith("http://") || subLinkUrl.startsWith("https://")) {
                                        subModel.setTags(subLinkUrl);
                                    } else {
                                        subModel.setTags("http://" + utility.getShop_url() + subLinkUrl);
                                    }
                                    productModelParser.parseUrl(subModel, subLinkUrl);
                                    if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                                        ArrayList<privaza.android.baselib.model.CategoryModel> categories = model.getSubCategories();
                                        categories.add(subModel);
                                        model.setSubCategories(categories);
                                    } else {
                                        subCategories.add(subModel);
                                        model.setSubCategories(subCategories);
                                    }
                                } else if (subLinkType.equalsIgnoreCase("product_link")) {
                                    subModel.setParent_id("-1");
                                    // parseUrl runs twice on the same URL; the model keeps
                                    // whatever the second call sets.
                                    productModelParser.parseUrl(subModel, subLinkUrl);
                                    subModel.setCategoryType(context.getString(R.string.product));
                                    productModelParser.parseUrl(subModel, subLinkUrl);
                                    subModel.setSubCategories(nextCategories);
                                    if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                                        ArrayList<privaza.android.baselib.model.CategoryModel> categories = model.getSubCategories();
                                        categories.add(subModel);
                                        model.setSubCategories(categories);
                                    } else {
                                        subCategories.add(subModel);
                                        model.setSubCategories(subCategories);
                                    }
                                }
                            } else {
                                // A sub link that has children of its own is merged in through the
                                // list the recursion returned, which holds that sub model, so it
                                // nests under this model with its own sub categories.
                                if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                                    ArrayList<privaza.android.baselib.model.CategoryModel> categories = model.getSubCategories();
                                    categories.addAll(nextCategories);
                                    model.setSubCategories(categories);
                                } else {
                                    model.setSubCategories(nextCategories);
                                }
                            }
                        }
                        // A model with children is returned. Without children, it is returned only
                        // when its category type text equals one of the four link type names, yet
                        // isCategoryAdded is set in both cases, so the fallback below is skipped.
                        if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                            categoryModelArrayList.add(model);
                            isCategoryAdded = true;
                        } else if (!TextUtils.isEmpty(model.getCategoryType())) {
                            String categoryType = model.getCategoryType();
                            if (categoryType.equalsIgnoreCase("collection_link")
                                    || categoryType.equalsIgnoreCase("page_link")
                                    || categoryType.equalsIgnoreCase("http_link")
                                    || categoryType.equalsIgnoreCase("product_link")) {
                                categoryModelArrayList.add(model);
                            }
                            isCategoryAdded = true;
                        }
                    }
                    break;
                }
            }
            // Reached on the top-level call when no menu matched the handle, the matched menu had
            // no links, or the model ended with neither children nor a type. The main-menu link
            // itself then becomes a leaf with parent id "-1".
            if (!isCategoryAdded && menuObj != null) {
                String str_id = "", str_title = "", str_url = "",
                        str_type = "";

                String str_sort_order = "";
                if (menuObj.has("id"))
                    str_id = menuObj.getString("id");
                if (menuObj.has("title"))
                    str_title = menuObj.getString("title");
                if (menuObj.has("url"))
                    str_url = menuObj.getString("url");
                // A missing type leaves str_type empty, so none of the branches below match and an
                // empty list is returned.
                if (menuObj.has("type"))
                    str_type = menuObj.getString("type");
                if (menuObj.has("sort_order"))
                    str_sort_order = menuObj.getString("sort_order");

                model.setParent_id("-1");
                model.setCategory_id(str_id);
                model.setCategory_name(str_title);
                // Each recognised type sets a display type, tags, sort order and parsed URL and
                // then adds the model. http_link and page_link also turn relative URLs into
                // absolute ones with the shop URL.
                if (str_type.equalsIgnoreCase("collection_link")) {
                    model.setCategoryType(context.getString(R.string.category));
                    model.setTags(str_url);
                    model.setSortOrder(str_sort_order);
                    productModelParser.parseUrl(model, str_url);
                    categoryModelArrayList.add(model);
                } else if (str_type.equalsIgnoreCase("product_link")) {
                    model.setCategoryType(context.getString(R.string.product));
                    model.setTags(str_url);
                    model.setSortOrder(str_sort_order);
                    productModelParser.parseUrl(model, str_url);
                    categoryModelArrayList.add(model);
                } else if (str_type.equalsIgnoreCase("http_link")) {
                    model.setCategoryType(context.getString(R.string.webview));
                    if (str_url.startsWith("http://") || str_url.startsWith("https://")) {
                        model.setTags(str_url);
                    } else {
                        model.setTags("http://" + utility.getShop_url() + str_url);
                    }
                    model.setSortOrder(str_sort_order);
                    productModelParser.parseUrl(model, str_url);
                    categoryModelArrayList.add(model);
                } else if (str_type.equalsIgnoreCase("page_link")) {
                    model.setCategoryType(context.getString(R.string.webview));
                    if (str_url.startsWith("http://") || str_url.startsWith("https://")) {
                        model.setTags(str_url);
                    } else {
                        model.setTags("http://" + utility.getShop_url() + str_url);
                    }
                    model.setSortOrder(str_sort_order);
                    productModelParser.parseUrl(model, str_url);
                    categoryModelArrayList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryLoader.class.getSimpleName()).execute();
        }
        return categoryModelArrayList;
    }

    /**
     * Builds a two-level menu. Each main-menu link becomes a parent model with parent id "0", and
     * the links of the menu that has the same handle become its direct children. Deeper menus are
     * not followed.
     */
    private void parseMainMenu(JSONArray menu_array, JSONArray link_array) {
        int i, j, x, y;
        try {
            ArrayList<privaza.android.baselib.model.CategoryModel> categories1 = cartManager.getCategories();
            categories1.clear();
            // Models are collected here and saved only after every link parsed; a JSONException at
            // any point ends the method, so nothing is saved and the cleared list stays empty.
            ArrayList<privaza.android.baselib.model.CategoryModel> _categories = new ArrayList<>();
            String handle = null;
            privaza.android.baselib.model.CategoryModel model;
            JSONObject menuObj, linkObj;
            ArrayList<privaza.android.baselib.model.CategoryModel> list;
            for (i = 0; i < link_array.length(); i++) {
                list = new ArrayList<>();
                menuObj = link_array.getJSONObject(i);
                // "type" is required, and a link without it throws and aborts the whole menu.
                // handle is declared outside the loop, so a link without one reuses the previous
                // link's handle.
                String str_type = menuObj.getString("type"), str_id = "", str_title = "",
                        str_url = "";
                if (menuObj.has("id"))
                    str_id = menuObj.getString("id");
                if (menuObj.has("handle"))
                    handle = menuObj.getString("handle");
                if (menuObj.has("title"))
                    str_title = menuObj.getString("title");
                if (menuObj.has("url"))
                    str_url = menuObj.getString("url");
                if (menuObj.has("type"))
                    str_type = menuObj.getString("type");
                String str_sort_order = "";
                if (menuObj.has("sort_order"))
                    str_sort_order = menuObj.getString("sort_order");
                model = new privaza.android.baselib.model.CategoryModel();
                // The loop does not break, so if several menus share the handle, the last match
                // sets the model's fields and replaces its sub categories. That matched menu must
                // have "links", or getJSONArray throws.
                for (j = 0; j < menu_array.length(); j++) {
                    linkObj = menu_array.getJSONObject(j);
                    if (linkObj.getString("handle").equalsIgnoreCase(handle)) {
                        model.setParent_id("0");
                        model.setCategory_id(str_id);
                        model.setCategory_name(str_title);
                        model.setHandle(handle);
                        model.setTags(str_url);
                        productModelParser.parseUrl(model, str_url);
                        model.setSortOrder(str_sort_order);
                        // Only collection_link, product_link, page_link and http_link get a
                        // category type; any other type leaves it unset on the model.
                        if (str_type.equalsIgnoreCase("collection_link")) {
                            model.setCategoryType(context.getString(R.string.category));
                        } else if (str_type.equalsIgnoreCase("product_link")) {
                            model.setParent_id("0");
                            model.setCategory_id(str_id);
                            model.setCategoryType(context.getString(R.string.product));
                        } else if (str_type.equalsIgnoreCase("page_link") || str_type.equalsIgnoreCase("http_link")) {
                            model.setCategoryType(context.getString(R.string.webview));
                            if (str_url.startsWith("http://") || str_url.startsWith("https://")) {
                                model.setTags(str_url);
                            } else {
                                model.setTags("http://" + utility.getShop_url() + str_url);
                            }
                            model.setCategoryType(context.getString(R.string.webview));
                        }
                        ArrayList<privaza.android.baselib.model.CategoryModel> subCategories = new ArrayList<>();
                        JSONArray subLinks = linkObj.getJSONArray("links");
                        if (subLinks.length() > 0) {
                            JSONObject subLinkObj;
                            for (x = 0; x < subLinks.length(); x++) {
                                subLinkObj = subLinks.getJSONObject(x);
                                // url, type, title and handle are required on each sub link, while
                                // id and sort_order default to empty. Each child's parent id is
                                // the parent link's id.
                                String subLinkUrl = subLinkObj.getString("url");
                                String subLinkType = subLinkObj.getString("type");
                                privaza.android.baselib.model.CategoryModel _model = new privaza.android.baselib.model.CategoryModel();
                                String subLinkName = subLinkObj.getString("title");
                                String subLinkHandle = subLinkObj.getString("handle");
                                String subLinkOrder = subLinkObj.has("sort_order") ? subLinkObj.getString("sort_order") : "";
                                String subLinkId = "";
                                if (subLinkObj.has("id"))
                                    subLinkId = subLinkObj.getString("id");
                                _model.setParent_id(str_id);
                                _model.setCategory_name(subLinkName);
                                _model.setCategory_id(subLinkId);
                                _model.setHandle(subLinkHandle);
                                _model.setTags(subLinkUrl);
                                productModelParser.parseUrl(_model, subLinkUrl);
                                _model.setSortOrder(subLinkOrder);
                                // Children whose type is not one of the four link types are
                                // dropped. Web links get an absolute URL built from the shop URL
                                // when theirs is relative.
                                if (subLinkType.equalsIgnoreCase("collection_link")) {
                                    _model.setCategoryType(context.getString(R.string.category));
                                    subCategories.add(_model);
                                } else if (subLinkType.equalsIgnoreCase("product_link")) {
                                    _model.setCategory_id(subLinkId);
                                    _model.setCategoryType(context.getString(R.string.product));
                                    subCategories.add(_model);
                                } else if (subLinkType.equalsIgnoreCase("page_link") || subLinkType.equalsIgnoreCase("http_link")) {
                                    _model.setCategoryType(context.getString(R.string.webview));
                                    if (subLinkUrl.startsWith("http://") || subLinkUrl.startsWith("https://")) {
                                        _model.setTags(subLinkUrl);
                                    } else {
                                        _model.setTags("http://" + utility.getShop_url() + subLinkUrl);
                                    }
                                    _model.setCategoryType(context.getString(R.string.webview));
                                    subCategories.add(_model);
                                }
                            }
                        }
                        model.setSubCategories(subCategories);
                    }
                }
                // A link is skipped when its handle equals the category id of an entry in the list
                // read from cartManager, which was cleared at the start of this method.
                boolean process = true;
                if (categories1.size() > 0) {
                    for (y = 0; y < categories1.size(); y++) {
                        if (handle.equalsIgnoreCase(categories1.get(y).getCategory_id())) {
                            process = false;
                            break;
                        }
                    }
                }
                if (process) {
                    // A parent id is set here only when a menu matched, and it is "0". Such a
                    // model is kept when it has children or a category type. An empty parent id
                    // takes the else branch, which fills the model from the link itself and keeps
                    // it only with a non-empty type.
                    if (!TextUtils.isEmpty(model.getParent_id())) {
                        if ((model.getSubCategories() != null && model.getSubCategories().size() > 0)) {
                            list.add(model);
                        } else if (model.getCategoryType() != null) {
                            list.add(model);
                        }
                    } else {
                        model.setParent_id("0");
                        model.setCategory_id(str_id);
                        model.setCategory_name(str_title);
                        model.setHandle(handle);
                        model.setTags(str_url);
                        productModelParser.parseUrl(model, str_url);
                        model.setSortOrder(str_sort_order);
                        if (str_type.equalsIgnoreCase("collection_link")) {
                            model.setCategoryType(context.getString(R.string.category));
                        } else if (str_type.equalsIgnoreCase("product_link")) {
                            model.setParent_id("0");
                            model.setCategory_id(str_id);
                            model.setCategoryType(context.getString(R.string.product));
                        } else if (str_type.equalsIgnoreCase("page_link") || str_type.equalsIgnoreCase("http_link")) {
                            model.setCategoryType(context.getString(R.string.webview));
                            if (str_url.startsWith("http://") || str_url.startsWith("https://")) {
                                model.setTags(str_url);
                            } else {
                                model.setTags("http://" + utility.getShop_url() + str_url);
                            }
                        }
                        if (model.getSubCategories() != null && model.getSubCategories().size() > 0) {
                            list.add(model);
                        } else if (!TextUtils.isEmpty(model.getCategoryType())) {
                            list.add(model);
                        }
                    }
                }
                // Each pass adds at most one model, so the saved list follows the main-menu link
                // order, minus skipped or unmatched links.
                if (list.size() > 0) {
                    _categories.addAll(list);
                }
            }
            // If every link was dropped, nothing is saved and cartManager's list stays cleared, so
            // processResponse reports REQUEST_STATUS false and turns mobile categories off.
            if (_categories.size() > 0) {
                cartManager.setCategories(_categories);
                cartManager.saveCategories(_categories);
                cartManager.setRefreshCategories(false);
            }
        } catch (JSONException e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CategoryLoader.class.getSimpleName()).execute();
        }
    }
}
