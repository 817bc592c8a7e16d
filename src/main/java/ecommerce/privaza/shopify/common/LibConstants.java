/*
 * Shared string keys, endpoint fragments and integer codes, grouped into nested classes so callers
 * can write names like LibConstants.URL.PAGE_URL. URL holds two kinds of fragment: absolute paths
 * under /admin/api/, and query strings starting with "?func=" that a caller appends to some other
 * base address. REQUEST_TYPE and RESPONSE_TYPE hold int codes that tell a request or its reply
 * apart. Where the two classes share a name stem, they also share the number.
 */
package ecommerce.privaza.shopify.common;

public class LibConstants {

    /**
     * Plain string keys. Any value stored under one of these keys must be read back with the same
     * constant.
     */
    public static  final  String ADAPTER_POSITIOM ="adapter_position";
    public static  final  String PRODUCT_POSITION = "product_position";
    public static  final  String RESPONSE = "RESPONSE";
    public static  final  String PAGE_RESPONSE = "PAGE_RESPONSE";
    public static  final  String POLICIES_RESPONSE = "POLICIES_RESPONSE";

    /**
     * Endpoint fragments with no host, so the caller supplies the scheme and domain.
     */
    public static class URL {
        public static final String SMART_COLLECTION_URL = "/admin/api/2020-04/smart_collections.json";
        public static final String CUSTOM_COLLECTION_URL = "/admin/api/2020-04/custom_collections.json";
        /**
         * Ends in "collection_id=", so a collection id is appended directly. For example, id 42
         * gives "...products.json?collection_id=42".
         */
        public static final String PRODUCT_URL = "/admin/api/2020-04/products.json?collection_id=";
        public static final String PRODUCT_ALL_URL = "/admin/api/2020-04/products.json";
        public static final String PAGE_URL = "/admin/api/2020-04/pages.json";
        /**
         * The literal "<product_id>" is a placeholder. A caller must replace it with a real
         * product id before the path can be requested.
         */
        public static final String PRODUCT_IMAGES_BY_ID = "/admin/api/2020-04/products/<product_id>/images.json";
        public static final String ORDER_URL = "/admin/api/2020-04/orders.json";
        public static final String LOGIN_URL = "/account/";
        public static final String GRAPH_QL = "/admin/api/2020-04/graphql.json";
        public static final String SHOP_JSON_URL = "/admin/api/2020-04/shop.json";
        public static final String CHECKOUT_ADMIN_URL = "/admin/api/2020-04/checkouts/";
        /**
         * These "?func=" values are query strings rather than paths, so they must be appended to a
         * base address that already has a path.
         */
        public static final String HOME_PAGE_BANNERS_URL = "?func=getHomePageResources";
        public static final String ALL_CATEGORY_URL = "?func=getNavigationLinks";
        public static final String ALL_CATEGORY_PREVIEW_URL = "?func=getNavigationLinks&app=preview";
        public static final String CATEGORY_SUBCATEGORY_PRODUCTS_URL = "?func=getProductsListing&categories_url=";
        public static final String FEATURED_PRODUCT_URL = "?func=getPaginatedProductsByCollection&collection=featured_mobile_products";
        /**
         * Ends in "auth=", so the caller appends the auth value straight after it.
         */
        public static final String PAGES_URL = "?func=getPages&auth=";
        public static final String SEARCH_CUSTOMER_DETAILS_URL = "/admin/api/2020-04/customers/search.json";
        public static final String COUNTRY_LIST_URL = "/admin/api/2020-04/countries.json";
        public static final String CUSTOMER_ACCOUNT_SETTINGS_URL = "?func=getCustomerAccountSetting";
        public static final String POLICIES_URL = "/admin/api/2020-04/policies.json";


    }
    /**
     * Key names. The lower-case entries have values identical to their own names.
     */
    public static class MESSAGES {
        public static final  String  PRODUCT = "PRODUCT";
        public static final  String  STATUS = "STATUS";
        public static final  String  INDEX = "INDEX";
        public static final  String  IMG_URL = "IMG_URL";
        public static final  String  VARIANT_INDEX = "VARIANT_INDEX";
        public static final String shop_name = "shop_name";
        public static final String shop_url = "shop_url";
        public static final String app_token = "app_token";
        public static final String sdk_api_key = "sdk_api_key";
        public static final String sdk_app_id = "sdk_app_id";
        public static final String mobile_api_key = "mobile_api_key";
        public static final String mobile_channel_id = "mobile_channel_id";
        public static final String app_api_key = "app_api_key";
        public static final String proxy_url = "proxy_url";


    }
    /**
     * Request codes. Codes 7, 13, 14 and 17 are absent, and every listed value is distinct. Any
     * new code must avoid all the numbers already in use, or two request kinds would become
     * indistinguishable.
     */
    public static class REQUEST_TYPE {
        public static final int SMART_COLLECTION_REQUEST = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_REQUEST = 2;
        public static final int PRODUCT_REQUEST=3;
        public static final  int ORDER_REQUEST=4;
        public static final int CUSTOM_COLLECTION_REQUEST= 6;
        public static final int LOGIN_REQUEST = 8;
        public static final int SHOP_JSON_REQUEST =  9;
        public static final int PAGE_REQUEST=10;
        public static final int ALL_PRODUCT_REQUEST=11;
        public static final int POLICIES_REQUEST=12;

        /**
         * Codes from here on, and the two at 15 and 16 below, have no partner in RESPONSE_TYPE.
         */
        public static final int CART_OUTOFSTOCK_REQUEST=18;
        public static final int HOME_PAGE_BANNERS_REQUEST=19;
        public static final int PAGES_REQUEST=20;
        public static final int FEATURED_PRODUCTS =21;
        public static final int CUSTOMER_ACCOUNT_SETTINGS =22;
        public static final int ALL_CATEGORY_PREVIEW_REQUEST=23;
        public static final int GET_COUNTRY_LIST_REQUEST=24;
        public static final int CONTACT_US_REQUEST=25;
        public static final int CHECKOUT_ADMIN_REQUEST = 26;


        /**
         * These two are declared out of numeric order. A code's value matters, not where it is
         * declared.
         */
        public static final int ALL_CATEGORY_REQUEST =15;
        public static final int CATEGORY_SUBCATEGORY_PRODUCTS_REQUEST =16;
    }
    /**
     * Response codes. Codes 1–4, 6 and 8–12 carry the same numbers as the request codes with
     * matching names.
     */
    public static class RESPONSE_TYPE {
        public static final int SMART_COLLECTION_RESPONSE = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_RESPONSE = 2;
        public static final int PRODUCT_RESPONSE=3;
        public static final  int ORDER_RESPONSE=4;
        /**
         * Code 5 has no matching REQUEST_TYPE entry.
         */
        public static final int TRANSACTION_RESPONSE = 5;
        public static final int CUSTOM_COLLECTION_RESPONSE= 6;
        public static final int LOGIN_RESPONSE = 8;
        public static final int SHOP_JSON_RESPONSE =  9;
        public static final int PAGE_RESPONSE=10;
        public static final int ALL_PRODUCT_RESPONSE=11;

        public static final int POLICIES_RESPONSE=12;

    }
}
