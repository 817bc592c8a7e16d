/*
 * Turns JSON layout configuration into the model objects the app's screens render: home-screen
 * sections with their banners and cached products, drawer and category menus, and category display
 * settings. getArrangementList walks the home arrangement array and hands banner sections to
 * getBannerList and shelf sections to the recursive getShelfList, reading product lists from
 * ShopDatabase by key. getDrawerArrangementList runs on the RxJava io scheduler and combines
 * getCategoryThemeConfig with getCategoryElementsList. getCategoryElementsList in turn calls
 * getCategoryType, which recurses back into it for group categories. Most parsing methods swallow
 * JSON errors and return what they had built up to that point, so a malformed entry can cut a list
 * short without any error reaching the caller.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.text.TextUtils;

import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.parser.ProductModelParser;

import app.core.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ThemeModel;

/**
 * Holds no state besides the lazily created shared instance; every method builds fresh models from
 * its arguments.
 */
public class DynamicLayoutUtility {

    private static DynamicLayoutUtility instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private DynamicLayoutUtility() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DynamicLayoutUtility getInstance() {
        if (instance == null) {
            instance = new DynamicLayoutUtility();
        }
        return instance;
    }

    /**
     * Defers func until subscription, so each subscriber triggers a fresh call, receives its
     * single result and then completion. An exception thrown by func escapes subscribe, and
     * RxJava's create operator delivers it to the subscriber as onError; a null result is also
     * signalled as an error by RxJava 2.
     */
    private <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                emitter.onNext(func.call());
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds the ordered home-screen sections from the arrangement array, skipping entries whose
     * show flag is false. Each section's type picks how its content is filled: banner types
     * through getBannerList, product types from the ShopDatabase cache, dynamic_shelf through
     * getShelfList, and any other type with only the common fields. Any exception ends parsing,
     * and the sections built so far are returned.
     */
    public ArrayList<LayoutModel> getArrangementList(Context context, JSONArray arrangementArray) {
        ArrayList<LayoutModel> list = new ArrayList<>();
        try {

            // Product sections below read their cached JSON through this database, keyed by the
            // section id, or by type plus id for limespot.
            ShopDatabase shopDatabase = new ShopDatabase(context);

            Utility utility = Utility.getInstance(context);
            ProductModelParser parser = new ProductModelParser(context);

            // Offset added to every section position; it becomes 1 when a search-bar placeholder
            // takes position 0.
            int pos = 0;

            // Menu type "7" gets a placeholder search-bar section pinned at position 0, ahead of
            // all configured sections.
            if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
                LayoutModel searchModel = new LayoutModel();
                searchModel.setType("HOME_DUMMY_SEARCH_BAR");
                searchModel.setPosition(0);
                list.add(searchModel);
                pos = 1;
            }


            for (int i = 0; i < arrangementArray.length(); i++) {
                JSONObject obj = arrangementArray.getJSONObject(i);

                // A missing show flag counts as shown for home sections, the opposite of the
                // default for banners and menu rows.
                boolean show = true;
                if (!obj.isNull("show")) {
                    show = obj.getBoolean("show");
                }

                if (show) {
                    LayoutModel layout = new LayoutModel();

                    // Position comes from the raw array index, so hidden entries leave gaps: with
                    // entries 0, 1 and 2, entry 1 hidden and the search bar added, the sections
                    // get positions 0 (search bar), 1 and 3.
                    layout.setPosition(i + pos);

                    int limit = 0;
                    if (!obj.isNull("limit")) {
                        limit = obj.getInt("limit");
                    }

                    layout.setLimit(limit);
                    // The configured limit is kept here unchanged; the cases below may lower the
                    // working limit to fit the content actually found.
                    layout.setOriginalLimit(limit);

                    String type = "";
                    if (!obj.isNull("type")) {
                        type = obj.getString("type");
                    }
                    layout.setType(type);

                    String id = "";
                    if (!obj.isNull("id")) {
                        id = obj.getString("id");
                    }
                    layout.setId(id);

                    String layoutId = "";
                    if (!obj.isNull("layout_id")) {
                        layoutId = obj.getString("layout_id");
                    }
                    layout.setLayout_id(layoutId);

                    String name = "";
                    if (!obj.isNull("name")) {
                        name = obj.getString("name");
                    }
                    layout.setName(name);

                    String url = "";
                    if (!obj.isNull("url")) {
                        url = obj.getString("url");
                    }
                    layout.setUrl(url);

                    // Within this method cache_disabled only changes limespot sections, which then
                    // skip the cache lookup.
                    boolean cache_disabled = false;
                    if (!obj.isNull("cache_disabled")) {
                        cache_disabled = obj.getBoolean("cache_disabled");
                    }
                    layout.setCache_disabled(cache_disabled);


                    // A type not listed, including the empty string used when type is absent,
                    // falls to default and is added with the common fields only.
                    switch (type) {
                        case "banner":
                            // Limit is clamped to the banners that survived filtering: limit 10
                            // with 4 visible, unexpired banners becomes 4, while limit 0 stays 0.
                            layout.setList(getBannerList(context, utility, parser, obj));

                            if (layout.getList() == null) {
                                layout.setLimit(0);
                            } else {
                                int ListSize = layout.getList().size();
                                if (layout.getLimit() > ListSize) {
                                    layout.setLimit(ListSize);
                                }
                            }


                            // slide_time is kept as the raw string and is read only for banner
                            // sections.
                            if (!obj.isNull("slide_time")) {
                                String timer = obj.getString("slide_time");
                                layout.setTimer(timer);
                            }


                            list.add(layout);
                            break;
                        // promo has no body of its own and falls through, so it is handled exactly
                        // like animated_promo.
                        case "promo":

                        case "animated_promo":
                            layout.setList(getBannerList(context, utility, parser, obj));

                            if (layout.getList() == null) {
                                layout.setLimit(0);
                            } else {
                                int ListSize = layout.getList().size();
                                if (layout.getLimit() > ListSize) {
                                    layout.setLimit(ListSize);
                                }
                            }

                            list.add(layout);
                            break;
                        case "announcement_promo":
                            // Only the value "fit" is recorded, as the JSON text
                            // {"layout_alignment_type":"fit"}; any other alignment leaves
                            // extra_details unset.
                            if (!obj.isNull("alignment_type")) {
                                String alignmentType = obj.getString("alignment_type");
                                if (!TextUtils.isEmpty(alignmentType) && alignmentType.equals("fit")) {
                                    JSONObject extraDetails = new JSONObject();
                                    extraDetails.put("layout_alignment_type", alignmentType);
                                    layout.setExtra_details(extraDetails.toString());
                                }
                            }

                            layout.setList(getBannerList(context, utility, parser, obj));

                            if (layout.getList() == null) {
                                layout.setLimit(0);
                            } else {
                                int ListSize = layout.getList().size();
                                if (layout.getLimit() > ListSize) {
                                    layout.setLimit(ListSize);
                                }
                            }

                            list.add(layout);
                            break;
                        case "staggered":
                            ArrayList<LayoutModel> staggeredList = new ArrayList<>();
                            // data is required here: getJSONArray throws when it is absent, and
                            // the outer catch then drops this section and every section after it.
                            JSONArray staggeredArray = obj.getJSONArray("data");
                            for (int j = 0; j < staggeredArray.length(); j++) {
                                JSONObject staggeredObj = staggeredArray.getJSONObject(j);
                                LayoutModel staggeredLayout = new LayoutModel();

                                // an item without its own limit keeps the last limit read
                                if (!staggeredObj.isNull("limit")) {
                                    limit = staggeredObj.getInt("limit");
                                }
                                // The first item without a limit therefore takes the parent
                                // section's limit.
                                staggeredLayout.setLimit(limit);

                                staggeredLayout.setList(getBannerList(context, utility, parser, staggeredObj));

                                if (staggeredLayout.getList() == null) {
                                    staggeredLayout.setLimit(0);
                                } else {
                                    int ListSize = staggeredLayout.getList().size();
                                    if (staggeredLayout.getLimit() > ListSize) {
                                        staggeredLayout.setLimit(ListSize);
                                    }
                                }

                                staggeredList.add(staggeredLayout);
                            }
                            // Each child carries its own banner list and clamped limit; the parent
                            // section gets no banner list of its own.
                            layout.setLayoutModels(staggeredList);

                            list.add(layout);
                            break;
                        case "productcollection":
                            // The section id doubles as the category id; tags are set to an empty
                            // string, and the sort order is set only when sort_type is present.
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(id);
                            categoryModel.setTags("");

                            if (!obj.isNull("sort_type")) {
                                String sortOrder = obj.getString("sort_type");
                                categoryModel.setSortOrder(sortOrder);
                            }

                            layout.setCategoryModel(categoryModel);

                            // Products come only from the cached value stored under the section
                            // id; the source_screen_home string is passed through to the parser.
                            ArrayList<ProductModel> productsList = parser.parseProducts(shopDatabase.getKeyValue(id), context.getString(R.string.source_screen_home));
                            layout.setProductModel(productsList);

                            if (productsList != null) {
                                int ListSize = productsList.size();
                                // Unlike banner sections, the limit is lowered only when some
                                // products were cached: limit 8 with 3 cached gives 3, but with 0
                                // cached the limit stays 8.
                                if (layout.getLimit() > ListSize && ListSize > 0) {
                                    layout.setLimit(productsList.size());
                                }
                            }

                            list.add(layout);
                            break;
                        case "products":

                            ArrayList<ProductModel> productsList1 = parser.parseProducts(shopDatabase.getKeyValue(id), context.getString(R.string.source_screen_home));
                            if (productsList1 != null) {
                                // The cached products are reordered by utility.sortProductsByIds
                                // using the section id; when the parser returns null, no product
                                // list is set at all.
                                ArrayList<ProductModel> sortedProductsList = utility.sortProductsByIds(id, productsList1);
                                layout.setProductModel(sortedProductsList);
                                int ListSize = sortedProductsList.size();
                                if (layout.getLimit() > ListSize && ListSize > 0) {
                                    layout.setLimit(sortedProductsList.size());
                                }
                            }
                            list.add(layout);
                            break;
                        case "limespot":

                            // end_point, when present, is stored in extra_details and also serves
                            // as the id when the section has none.
                            String endPonit = "";
                            if (!obj.isNull("end_point")) {
                                endPonit = obj.getString("end_point");
                                layout.setExtra_details(endPonit);
                            }

                            CategoryModel subCategoryModel = new CategoryModel();
                            subCategoryModel.setCategory_id(id);
                            subCategoryModel.setTags("");

                            if (!obj.isNull("sort_type")) {
                                String sortOrder = obj.getString("sort_type");
                                subCategoryModel.setSortOrder(sortOrder);
                            }

                            layout.setCategoryModel(subCategoryModel);


                            // The category model above already holds the original id, so this
                            // replacement affects only the cache key built below.
                            if (TextUtils.isEmpty(id)) {
                                id = layout.getExtra_details();
                            }

                            if (!cache_disabled) {
                                // Cache key is the type joined to the id, so "limespot" and "abc"
                                // give "limespotabc"; with cache_disabled true the section is
                                // added without any products.
                                ArrayList<ProductModel> DataProductModelsList = parser.parseProducts(shopDatabase.getKeyValue(layout.getType() + id), context.getString(R.string.source_screen_home));

                                layout.setProductModel(DataProductModelsList);

                                if (DataProductModelsList != null) {
                                    int ListSize = DataProductModelsList.size();
                                    if (layout.getLimit() > ListSize && ListSize > 0) {
                                        layout.setLimit(DataProductModelsList.size());
                                    }
                                }
                            }

                            list.add(layout);
                            break;
                        case "dynamic_shelf":
                            // getShelfList fills the passed layout and returns it, or returns null
                            // when a leaf shelf is hidden or has no image, in which case the
                            // section is dropped.
                            layout = getShelfList(context, utility, parser, obj, layout);

                            if (layout == null) {
                                break;
                            }
                            list.add(layout);
                            break;
                        case "webview":
                            // Request method defaults to POST and is stored in extra_details; the
                            // case then falls through to default, which adds the section.
                            String requestMethod = "POST";
                            if (!obj.isNull("request_method")) {
                                requestMethod = obj.getString("request_method");
                            }
                            layout.setExtra_details(requestMethod);

                            if (layout == null) {
                                break;
                            }
                        default:
                            list.add(layout);
                            break;
                    }
                }

            }

        } catch (Exception e) {
        }
        // The returned list is never null; after an exception it holds the sections parsed before
        // the failing entry.
        return list;
    }


    /**
     * Turns the data array of one section into visible banners. Unlike home sections, a banner
     * with no show flag is hidden, and a banner with no image_url is dropped. Banners whose end
     * time has passed are skipped, and banners whose link type matches the category or
     * sub_categories strings also get a CategoryModel built from their id, title and url.
     */
    public ArrayList<BannerModel> getBannerList(Context context, Utility utility, ProductModelParser parser, JSONObject obj) {

        ArrayList<BannerModel> bannerList = new ArrayList<>();
        try {
            // Missing data makes getJSONArray throw, so the method returns an empty list rather
            // than null.
            JSONArray bannerArray = obj.getJSONArray("data");

            // Counts kept banners only, so banner positions run 0, 1, 2 without gaps even when
            // items are hidden, expired or lack an image.
            int pos = 0;

            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject innerObj = bannerArray.getJSONObject(i);
                BannerModel banner = new BannerModel();

                boolean show = false;
                if (!innerObj.isNull("show")) {
                    show = innerObj.getBoolean("show");
                }

                if (show) {

                    String banner_name = "";
                    if (!innerObj.isNull("title")) {
                        banner_name = innerObj.getString("title");
                    }
                    banner.setBanner_name(banner_name);


                    String banner_id = "";
                    // banner_id wins over id when both are present.
                    if (!innerObj.isNull("banner_id")) {
                        banner_id = innerObj.getString("banner_id");
                    } else if (!innerObj.isNull("id")) {
                        banner_id = innerObj.getString("id");
                    }
                    banner.setBanner_id(banner_id);


                    String banner_url = "";
                    if (!innerObj.isNull("image_url")) {
                        banner_url = innerObj.getString("image_url");
                    }
                    // Everything after this point, including adding the banner to the list, only
                    // happens for banners with a non-empty image_url.
                    if (!TextUtils.isEmpty(banner_url)) {
                        banner.setBanner_url(banner_url);


                        String url = "";
                        if (!innerObj.isNull("url")) {
                            url = innerObj.getString("url");
                        }

                        String web_url = "";
                        if (!innerObj.isNull("web_url")) {
                            web_url = innerObj.getString("web_url");
                        }
                        banner.setWeb_url(web_url);


                        String sortOrder = "";
                        if (!innerObj.isNull("sort_order")) {
                            sortOrder = innerObj.getString("sort_order");
                        }


                        String type_of_banner = "";
                        if (!innerObj.isNull("link_type")) {
                            type_of_banner = innerObj.getString("link_type");
                        }
                        banner.setType_of_banner(type_of_banner);


                        String view_type = "";
                        if (!innerObj.isNull("view_type")) {
                            view_type = innerObj.getString("view_type");
                        }
                        banner.setView_type(view_type);


                        if (!innerObj.isNull("image_type")) {
                            String image_type = innerObj.getString("image_type");
                            banner.setImage_type(image_type);
                        }

                        String handle = "";
                        if (!innerObj.isNull("handle")) {
                            handle = innerObj.getString("handle");
                        }

                        String tags = "";
                        if (!innerObj.isNull("tags")) {
                            tags = innerObj.getString("tags");
                        }


                        // start_time is only stored; nothing here holds back a banner whose start
                        // lies in the future.
                        if (!innerObj.isNull("start_time")) {
                            String start_time = innerObj.getString("start_time");
                            banner.setStart_time(start_time);
                        }

                        if (!innerObj.isNull("end_time")) {
                            String end_time = innerObj.getString("end_time");
                            banner.setEnd_time(end_time);

                            // end_time is read as epoch milliseconds. Formatting it in GMT and
                            // parsing it back at one-second precision drops the milliseconds, so
                            // 1000500 becomes 1000000, and the banner is skipped once the current
                            // time passes that instant.
                            if (!TextUtils.isEmpty(end_time)) {

                                // A non-numeric end_time throws here and is caught, so that banner
                                // is kept rather than dropped.
                                try {

                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    TimeZone gmtZone = TimeZone.getTimeZone("GMT");
                                    Calendar cal = Calendar.getInstance(gmtZone);

                                    Date d1 = null;
                                    sdf.setTimeZone(gmtZone);
                                    String timestampinput = sdf.format(Long.parseLong(end_time));
                                    d1 = sdf.parse(timestampinput);

                                    Date date = cal.getTime();

                                    // expired banners are skipped
                                    if (date.after(d1)) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }


                        banner.setPosition(pos);
                        pos = pos + 1;


                        // Link type is compared case-insensitively against the category and
                        // sub_categories string resources.
                        if (type_of_banner.equalsIgnoreCase(context.getString(R.string.category)) || type_of_banner.equalsIgnoreCase(context.getString(R.string.sub_categories))) {

                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(banner_id);
                            categoryModel.setCategory_name(banner_name);
                            categoryModel.setIsAvailable(true);
                            // Category position uses the raw index i, unlike the banner's gap-free
                            // position.
                            categoryModel.setPosition(i);
                            categoryModel.setSortOrder(sortOrder);


                            if (banner_url.startsWith("http://") || banner_url.startsWith("https://")) {
                                banner.setBanner_url(banner_url);
                            } else {
                                String finalUrl = utility.getShop_url() + banner_url;
                                banner.setBanner_url(finalUrl);
                            }

                            // parser.parseUrl is handed the banner's url field together with the
                            // category model built above.
                            parser.parseUrl(categoryModel, url);

                            banner.setCategoryModel(categoryModel);

                        }

                        // show is always true here, since hidden banners never reach this line.
                        banner.setIsAvailable(show);


                        bannerList.add(banner);

                    }

                }


            }
        } catch (Exception e) {
        }
        // After an exception, the banners added before the failing item are returned.
        return bannerList;

    }

    /**
     * Builds menu rows from a category template array, keeping only rows whose show flag is true;
     * a missing flag counts as hidden. promo rows get banners with a clamped limit, category and
     * app_feature rows get a CategoryModel from getCategoryType with parentId as their parent, and
     * other types keep just type, limit and layout_id. Through getCategoryType this recurses for
     * group categories, producing a nested menu tree.
     */
    public ArrayList<LayoutModel> getCategoryElementsList(Context context, JSONArray template_arrangement, String parentId) {
        ArrayList<LayoutModel> shelfList = new ArrayList<>();
        try {
            Utility utility = Utility.getInstance(context);
            ProductModelParser parser = new ProductModelParser(context);

            for (int i = 0; i < template_arrangement.length(); i++) {
                LayoutModel model = new LayoutModel();
                JSONObject obj = template_arrangement.getJSONObject(i);

                // type is set on the model only when present, so a row without it has no type set
                // while the switch sees an empty string.
                String type = "";
                if (!obj.isNull("type")) {
                    type = obj.getString("type");
                    model.setType(type);
                }

                int limit = 0;
                if (!obj.isNull("limit")) {
                    limit = obj.getInt("limit");
                }
                model.setLimit(limit);

                String layout_id = "";
                if (!obj.isNull("layout_id")) {
                    layout_id = obj.getString("layout_id");
                }
                model.setLayout_id(layout_id);

                boolean show = false;
                if (!obj.isNull("show")) {
                    show = obj.getBoolean("show");
                }

                if (show) {

                    switch (type) {
                        case "promo":

                            model.setList(getBannerList(context, utility, parser, obj));

                            if (model.getList() == null) {
                                model.setLimit(0);
                            } else {
                                int ListSize = model.getList().size();
                                if (model.getLimit() > ListSize) {
                                    model.setLimit(ListSize);
                                }
                            }
                            break;
                        case "category":
                            // The row index i becomes the category's position, counted over all
                            // rows, including hidden ones.
                            model.setCategoryModel(getCategoryType(context, i, obj, parentId));
                            break;
                        case "app_feature":
                            model.setCategoryModel(getCategoryType(context, i, obj, parentId));
                            break;

                    }

                    shelfList.add(model);
                }
            }
        } catch (Exception e) {
        }

        // After an exception, the rows built so far are returned.
        return shelfList;
    }

    /**
     * Builds a category display config in which each field comes from obj if present, else from
     * categoryConfigModel, else stays at the model's default. Only show_sub_title and show_title
     * have explicit defaults, true when neither source supplies them. Returns null when obj is
     * null or any read fails, for example a non-boolean show_title.
     */
    public CategoryConfigModel getCategoryThemeConfig(JSONObject obj, CategoryConfigModel categoryConfigModel) {
        if (obj != null) {

            try {

                // A new model is always built, so the fallback config is read but never modified.
                CategoryConfigModel configModel = new CategoryConfigModel();

                ThemeModel theme = new ThemeModel();

                // Color and layout values go into a separate ThemeModel, which is attached to the
                // config at the end.
                if (!obj.isNull("bg_color")) {
                    theme.setBg_color(obj.getString("bg_color"));
                } else if (categoryConfigModel != null) {
                    theme.setBg_color(categoryConfigModel.getTheme_model().getBg_color());
                }

                if (!obj.isNull("title_color")) {
                    theme.setText_color(obj.getString("title_color"));
                } else if (categoryConfigModel != null) {
                    theme.setText_color(categoryConfigModel.getTheme_model().getText_color());
                }

                if (!obj.isNull("subtitle_color")) {
                    theme.setSecondary_text_color(obj.getString("subtitle_color"));
                } else if (categoryConfigModel != null) {
                    theme.setSecondary_text_color(categoryConfigModel.getTheme_model().getSecondary_text_color());
                }

                if (!obj.isNull("nav_icon_color")) {
                    theme.setIcon_color(obj.getString("nav_icon_color"));
                } else if (categoryConfigModel != null) {
                    theme.setIcon_color(categoryConfigModel.getTheme_model().getIcon_color());
                }

                if (!obj.isNull("layout")) {
                    theme.setLayout_type(obj.getString("layout"));
                } else if (categoryConfigModel != null) {
                    theme.setLayout_type(categoryConfigModel.getTheme_model().getLayout_type());
                }

                if (!obj.isNull("show_thumbnail_on_root")) {
                    configModel.setShow_thumbnail_on_root(obj.getBoolean("show_thumbnail_on_root"));
                } else if (categoryConfigModel != null) {
                    configModel.setShow_thumbnail_on_root(categoryConfigModel.isShow_thumbnail_on_root());
                }

                if (!obj.isNull("show_thumbnail_on_children")) {
                    configModel.setShow_thumbnail_on_children(obj.getBoolean("show_thumbnail_on_children"));
                } else if (categoryConfigModel != null) {
                    configModel.setShow_thumbnail_on_children(categoryConfigModel.isShow_thumbnail_on_children());
                }

                if (!obj.isNull("thumbnail_type")) {
                    configModel.setThumbnail_type(obj.getString("thumbnail_type"));
                } else if (categoryConfigModel != null) {
                    configModel.setThumbnail_type(categoryConfigModel.getThumbnail_type());
                }

                if (!obj.isNull("thumbnail_view_type")) {
                    configModel.setThumbnail_view_type(obj.getString("thumbnail_view_type"));
                } else if (categoryConfigModel != null) {
                    configModel.setThumbnail_view_type(categoryConfigModel.getThumbnail_view_type());
                }

                if (!obj.isNull("title_max_line_count")) {
                    configModel.setTitle_max_line_count(obj.getInt("title_max_line_count"));
                } else if (categoryConfigModel != null) {
                    configModel.setTitle_max_line_count(categoryConfigModel.getTitle_max_line_count());
                }

                if (!obj.isNull("show_sub_title")) {
                    configModel.setShow_sub_title(obj.getBoolean("show_sub_title"));
                } else if (categoryConfigModel != null) {
                    configModel.setShow_sub_title(categoryConfigModel.isShow_sub_title());
                } else {
                    configModel.setShow_sub_title(true);
                }

                if (!obj.isNull("show_title")) {
                    configModel.setShow_title(obj.getBoolean("show_title"));
                } else if (categoryConfigModel != null) {
                    configModel.setShow_title(categoryConfigModel.isShow_title());
                } else {
                    configModel.setShow_title(true);
                }

                configModel.setTheme_model(theme);

                return configModel;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Reads one category row into a CategoryModel. Position is set before the try block, so it
     * survives a parse failure; such a failure leaves the later fields unset, and the model is
     * still returned.
     */
    public CategoryModel getCategoryType(Context context, int pos, JSONObject obj, String parentId) {
        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setPosition(pos);
        try {
            String categoryType = "";

            if (!obj.isNull("link_type")) {
                categoryType = obj.getString("link_type");

                // url and page links are both normalized to the webview string resource, so later
                // checks compare against that one value.
                if (categoryType.equals("url") || categoryType.equals("page")) {
                    categoryType = context.getString(R.string.webview);
                }
            }
            categoryModel.setCategoryType(categoryType);

            String slug = "";

            if (!obj.isNull("id")) {
                slug = obj.getString("id");
            }

            // For webview categories the id is also copied into tags.
            if (categoryModel.getCategoryType().equals(context.getString(R.string.webview))) {
                categoryModel.setTags(slug);
            }

            categoryModel.setCategory_id(slug);

            String category_name = "";
            if (!obj.isNull("title")) {
                category_name = obj.getString("title");
            }
            categoryModel.setCategory_name(category_name);

            if (!obj.isNull("subtitle")) {
                String sub_title = obj.getString("subtitle");
                categoryModel.setSub_title(sub_title);
            }

            if (!obj.isNull("configuration")) {
                String config_string = obj.getString("configuration");
                categoryModel.setConfigurationJsonObject(config_string);
            }

            // Tags are lowercased and split on commas without trimming: "Sale, New" yields "sale"
            // and " new".
            if (!obj.isNull("tags")) {
                String tags = obj.getString("tags");
                if (!TextUtils.isEmpty(tags)) {
                    tags = tags.toLowerCase();
                    String[] tagsArray = tags.split(",");

                    ProductModelParser parser = new ProductModelParser(context);
                    categoryModel.setTagsForCategory(parser.parseTags(tagsArray));
                }
            }

            if (!obj.isNull("thumbnail_url")) {
                String thumbnailUrl = obj.getString("thumbnail_url");
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSrc(thumbnailUrl);
                categoryModel.setImageInfo(imageInfo);
            }

            String sort_type = "";
            if (!obj.isNull("sort_type")) {
                sort_type = obj.getString("sort_type");
            }
            categoryModel.setSortOrder(sort_type);

            // Group categories carry their items as a nested layout list built by
            // getCategoryElementsList, with this category's id as the parent, and keep the
            // parentId given by the caller; every other type gets parent id "-1".
            if (categoryModel.getCategoryType().equals("group")) {

                JSONArray arrangement = new JSONArray();

                // has is true for an explicit null too; getJSONArray then throws, and the catch
                // leaves the model without sub-layouts or parent id.
                if (obj.has("items")) {
                    arrangement = obj.getJSONArray("items");
                }

                if (arrangement.length() > 0) {
                    ArrayList<LayoutModel> layoutModels = getCategoryElementsList(context, arrangement, categoryModel.getCategory_id());
                    categoryModel.setSubCategorieLayoutModels(layoutModels);
                }
                categoryModel.setParent_id(parentId);
            } else {
                categoryModel.setParent_id("-1");
            }


        } catch (Exception e) {
        }
        return categoryModel;
    }

    /**
     * Returns a cold Observable that parses the drawer template on the io scheduler when
     * subscribed and emits one ConfigModel: object1 holds the menu rows, object2 the drawer theme
     * and object3 the category config.
     */
    public Observable<ConfigModel> getDrawerArrangementList(Context context, JSONObject template_arrangement) {
        return makeObservable(() -> {
            ConfigModel configModel = new ConfigModel();
            ArrayList<LayoutModel> shelfList = new ArrayList<>();

            ThemeModel themeModel = new ThemeModel();

            if (template_arrangement.has("text_color")) {
                String text_color = template_arrangement.getString("text_color");
                themeModel.setText_color(text_color);
            }

            if (template_arrangement.has("bg_color")) {
                String text_color = template_arrangement.getString("bg_color");
                themeModel.setBg_color(text_color);
            }

            // A non-numeric submenu_levels throws out of the callable, so the Observable emits an
            // error instead of a ConfigModel.
            if (template_arrangement.has("submenu_levels")) {
                int submenu_levels = template_arrangement.getInt("submenu_levels");
                themeModel.setSubmenu_levels(submenu_levels);
            }

            if (template_arrangement.has("icon_color")) {
                String text_color = template_arrangement.getString("icon_color");
                themeModel.setIcon_color(text_color);
            }

            if (template_arrangement.has("configuration")) {
                JSONObject categoryConfigurationObject = template_arrangement.getJSONObject("configuration");
                // Passing null as the fallback means unset fields keep their defaults and
                // show_title and show_sub_title default to true; object3 stays unset when
                // configuration is absent.
                CategoryConfigModel categoryConfigModel = getCategoryThemeConfig(categoryConfigurationObject, null);
                configModel.object3 = categoryConfigModel;
            }

            // Only the arrangement parsing is guarded: when arrangement is missing, the model is
            // still emitted without rows. Top-level rows get parent id "0".
            try {
                JSONArray arrangement = template_arrangement.getJSONArray("arrangement");
                shelfList = getCategoryElementsList(context, arrangement, "0");
            } catch (Exception e) {
                String s = e.getMessage();
            }

            // object1 is left unset when no row is shown, so an empty menu appears as a missing
            // object1 rather than an empty list.
            if (shelfList.size() > 0) {
                configModel.object1 = shelfList;
            }
            configModel.object2 = themeModel;

            return configModel;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fills layout for a dynamic shelf and returns it. When obj has a non-empty data array, each
     * child becomes a sub-layout: a child with its own non-empty data becomes a banner list
     * through getBannerList, and any other child is handled by a recursive call. When obj has no
     * data, it is itself a single-banner leaf, or null when hidden or lacking image_url. Children
     * A with two banners, B with show true and an image, and C with show false give sub-layouts
     * for A and B only.
     */
    public LayoutModel getShelfList(Context context, Utility utility, ProductModelParser parser, JSONObject obj, LayoutModel layout) {

        try {
            // Number of children; if it stays 0, the single-banner leaf branch below runs.
            int shelflist = 0;

            if (!obj.isNull("data") && obj.getJSONArray("data").length() > 0) {
                ArrayList<LayoutModel> shelfList = new ArrayList<>();


                JSONArray dataArray = obj.getJSONArray("data");

                shelflist = dataArray.length();
                for (int i = 0; i < shelflist; i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);


                    LayoutModel dynamicShelfBanner = new LayoutModel();

                    int bannerSize = 0;
                    if (!dataObj.isNull("data") && dataObj.getJSONArray("data").length() > 0) {
                        bannerSize = dataObj.getJSONArray("data").length();
                    }

                    int limit = 0;
                    if (!dataObj.isNull("limit")) {
                        limit = dataObj.getInt("limit");
                    }
                    // Child limits are stored as configured and are not clamped to the banner
                    // count.
                    dynamicShelfBanner.setLimit(limit);

                    if (bannerSize > 0) {

                        dynamicShelfBanner.setList(getBannerList(context, utility, parser, dataObj));

                        if (dynamicShelfBanner.getList() == null) {
                            dynamicShelfBanner.setLimit(0);
                        }

                    } else {
                        // A child without banners is parsed as a shelf of its own, so nesting can
                        // go to any depth; a null result drops just that child.
                        dynamicShelfBanner = getShelfList(context, utility, parser, dataObj, dynamicShelfBanner);
                    }

                    if (dynamicShelfBanner != null) {
                        shelfList.add(dynamicShelfBanner);
                    }
                }

                layout.setLayoutModels(shelfList);
            }

            if (shelflist == 0) {
                // Here a missing show flag means hidden, so a top-level dynamic_shelf with no data
                // and no show key is dropped, even though getArrangementList treats the same
                // missing key as shown.
                boolean show = false;

                if (!obj.isNull("show")) {
                    show = obj.getBoolean("show");
                }


                if (show) {
                    BannerModel banner = new BannerModel();

                    String banner_id = "";
                    if (!obj.isNull("id")) {
                        banner_id = obj.getString("id");
                    }
                    banner.setBanner_id(banner_id);


                    String banner_name = "";
                    if (!obj.isNull("title")) {
                        banner_name = obj.getString("title");
                    }
                    banner.setBanner_name(banner_name);


                    String banner_url = "";
                    if (!obj.isNull("image_url")) {
                        banner_url = obj.getString("image_url");
                    }

                    // A leaf without image_url returns null, dropping the shelf; leaf banners get
                    // no end-time check.
                    if (!TextUtils.isEmpty(banner_url)) {
                        banner.setBanner_url(banner_url);

                        String url = "";
                        if (!obj.isNull("url")) {
                            url = obj.getString("url");
                        }

                        String web_url = "";
                        if (!obj.isNull("web_url")) {
                            web_url = obj.getString("web_url");
                        }
                        banner.setWeb_url(web_url);

                        String sortOrder = "";
                        if (!obj.isNull("sort_order")) {
                            sortOrder = obj.getString("sort_order");
                        }

                        String type_of_banner = "";
                        if (!obj.isNull("link_type")) {
                            type_of_banner = obj.getString("link_type");
                        }
                        banner.setType_of_banner(type_of_banner);
                        banner.setPosition(0);

                        if (type_of_banner.equalsIgnoreCase(context.getString(R.string.category)) || type_of_banner.equalsIgnoreCase(context.getString(R.string.sub_categories))) {
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(banner_id);
                            categoryModel.setCategory_name(banner_name);
                            categoryModel.setIsAvailable(true);
                            categoryModel.setPosition(0);

                            categoryModel.setSortOrder(sortOrder);
                            // Same URL rule as in getBannerList: relative paths get
                            // utility.getShop_url() in front.
                            if (banner_url.startsWith("http://") || banner_url.startsWith("https://")) {
                                banner.setBanner_url(banner_url);
                            } else {
                                String finalUrl = utility.getShop_url() + banner_url;
                                banner.setBanner_url(finalUrl);
                            }

                            parser.parseUrl(categoryModel, url);

                            banner.setCategoryModel(categoryModel);
                        }

                        banner.setIsAvailable(show);


                        ArrayList<BannerModel> bannerArray = new ArrayList<>();
                        bannerArray.add(banner);

                        // The leaf's single banner goes into the layout's own list, always at
                        // position 0.
                        layout.setList(bannerArray);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }

        } catch (Exception e) {
        }

        // After an exception, the layout is returned with whatever was set before the failure.
        return layout;
    }

}
