// Stand-in for Shopify's Storefront API 2020-04 (POST /api/2020-04/graphql.json) and its card vault (POST /vault/sessions).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import standin.server.GraphQL.Fn;
import standin.server.GraphQL.MapObj;
import standin.server.GraphQL.Obj;

import static standin.server.Catalog.amount;
import static standin.server.Catalog.gid;
import static standin.server.Catalog.list;
import static standin.server.Catalog.money;
import static standin.server.Catalog.s;
import static standin.server.GraphQL.input;
import static standin.server.GraphQL.integer;
import static standin.server.GraphQL.str;

final class Storefront {

    /** Set only by a test's own in-process call (StandinServer.setPaymentsSucceed); payments are declined otherwise. */
    static volatile boolean paymentsSucceed;

    private final Catalog c;
    private final String base;

    private Storefront(Catalog c, String base) {
        this.c = c;
        this.base = base;
    }

    /** POST /api/<version>/graphql(.json): body {"query": ..., "variables": ...} or the bare document (application/graphql). */
    static void handle(Http h, Catalog c) throws IOException {
        String token = h.header("X-Shopify-Storefront-Access-Token");
        if (token == null || !token.equals(c.credential("storefront_access_token"))) {
            h.json(401, errors("Invalid Storefront access token (X-Shopify-Storefront-Access-Token)"));
            return;
        }
        String[] request = request(h);
        if (request[0] == null || request[0].trim().isEmpty()) {
            h.json(400, errors("No query string was present"));
            return;
        }
        h.json(200, run(request[0], request[1], new Storefront(c, h.base()).root()));
    }

    /** [document, variables JSON or null] of a GraphQL request. */
    static String[] request(Http h) {
        if (h.method.equals("GET")) {
            return new String[]{h.query.get("query"), h.query.get("variables")};
        }
        JsonObject json = h.json();
        if (json != null && json.has("query")) {
            JsonElement variables = json.get("variables");
            return new String[]{json.get("query").getAsString(),
                    variables == null || variables.isJsonNull() ? null : variables.toString()};
        }
        return new String[]{h.text(), null};
    }

    /** Runs a document: {"data": ...} or {"errors": [...]}. roots = [query root, mutation root]. */
    @SuppressWarnings("unchecked")
    static JsonObject run(String document, String variables, Obj[] roots) {
        try {
            Map<String, Object> vars = new HashMap<>();
            if (variables != null) {
                vars = (Map<String, Object>) toJava(JsonParser.parseString(variables));
            }
            GraphQL.Document parsed = GraphQL.parse(document, vars);
            Obj root = parsed.operation.equals("mutation") ? roots[1] : roots[0];
            JsonObject out = new JsonObject();
            out.add("data", GraphQL.execute(parsed, root));
            return out;
        } catch (GraphQL.Error e) {
            return errors(e.getMessage());
        }
    }

    static JsonObject errors(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject out = new JsonObject();
        out.add("errors", list);
        return out;
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return e.getAsNumber();
        }
        return e.getAsString();
    }

    /** POST /vault/sessions (or /vault): {"credit_card": {number, first_name, last_name, month, year, verification_value}} -> {"id": session}. */
    static void vault(Http h, Catalog c) throws IOException {
        JsonObject body = h.json();
        JsonObject card = body == null ? null : body.has("credit_card") ? body.getAsJsonObject("credit_card") : body;
        String number = card == null ? null : s(card, "number");
        if (number == null || number.replaceAll("\\D", "").length() < 12) {
            JsonObject out = new JsonObject();
            JsonObject errors = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add("is not a valid credit card number");
            errors.add("number", messages);
            out.add("errors", errors);
            h.json(422, out);
            return;
        }
        String digits = number.replaceAll("\\D", "");
        JsonObject kept = new JsonObject();
        kept.addProperty("first_digits", digits.substring(0, 6));
        kept.addProperty("last_digits", digits.substring(digits.length() - 4));
        kept.addProperty("first_name", s(card, "first_name"));
        kept.addProperty("last_name", s(card, "last_name"));
        kept.addProperty("month", s(card, "month"));
        kept.addProperty("year", s(card, "year"));
        kept.addProperty("brand", digits.startsWith("4") ? "VISA" : digits.startsWith("5") ? "MASTERCARD"
                : digits.startsWith("3") ? "AMERICAN_EXPRESS" : "UNKNOWN");
        String id = "west-" + Catalog.token();
        c.vaultSessions.put(id, kept);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        h.json(200, out);
    }

    private Obj[] root() {
        return new Obj[]{queryRoot(), mutationRoot()};
    }

    // ---- query root ----

    private Obj queryRoot() {
        MapObj q = new MapObj("QueryRoot");
        q.fn("shop", a -> shop());
        q.fn("node", a -> node(str(a, "id")));
        q.fn("nodes", a -> {
            List<Object> out = new ArrayList<>();
            for (Object id : GraphQL.list(a, "ids")) {
                out.add(node(id == null ? null : id.toString()));
            }
            return out;
        });
        q.fn("collections", this::collections);
        q.fn("collectionByHandle", a -> collectionOrNull(c.byField("collections", "handle", str(a, "handle"))));
        q.fn("collection", a -> str(a, "id") != null ? node(str(a, "id"))
                : collectionOrNull(c.byField("collections", "handle", str(a, "handle"))));
        q.fn("products", a -> products(search(c.all("products"), str(a, "query")), a, false));
        q.fn("productByHandle", a -> productOrNull(c.byField("products", "handle", str(a, "handle"))));
        q.fn("product", a -> str(a, "id") != null ? node(str(a, "id"))
                : productOrNull(c.byField("products", "handle", str(a, "handle"))));
        q.fn("customer", a -> customerOrNull(c.customerOf(str(a, "customerAccessToken")), str(a, "customerAccessToken")));
        q.fn("productTags", a -> stringConnection(tags(), a));
        q.fn("productTypes", a -> stringConnection(types(), a));
        return q;
    }

    private Obj node(String id) {
        String[] parts = Catalog.parseGid(id);
        if (parts == null) {
            return null;
        }
        long number = parts[1].matches("\\d+") ? Long.parseLong(parts[1]) : -1;
        switch (parts[0]) {
            case "Collection":
                return collectionOrNull(c.byId("collections", number));
            case "Product":
                return productOrNull(c.product(number));
            case "ProductVariant": {
                JsonObject[] pv = c.variant(number);
                return pv == null ? null : variant(pv[0], pv[1]);
            }
            case "Checkout": {
                JsonObject checkout = c.checkouts.get(parts[1]);
                return checkout == null ? null : checkout(checkout);
            }
            case "Payment": {
                JsonObject payment = c.payments.get(number);
                return payment == null ? null : payment(payment);
            }
            case "Order": {
                JsonObject[] order = c.order(number);
                return order == null ? null : order(order[0]);
            }
            default:
                return null;
        }
    }

    private Obj shop() {
        JsonObject shop = c.shop();
        JsonObject settings = shop.getAsJsonObject("payment_settings");
        MapObj payment = new MapObj("PaymentSettings")
                .put("acceptedCardBrands", strings(settings.getAsJsonArray("accepted_card_brands")))
                .put("cardVaultUrl", base + "/vault/sessions")
                .put("countryCode", s(shop, "country_code"))
                .put("currencyCode", c.currency())
                .put("enabledPresentmentCurrencies", Collections.singletonList(c.currency()))
                .put("shopifyPaymentsAccountId", s(settings, "shopify_payments_account_id"))
                .put("supportedDigitalWallets", strings(settings.getAsJsonArray("supported_digital_wallets")));
        MapObj out = new MapObj("Shop")
                .put("name", s(shop, "name"))
                .put("description", s(shop, "description"))
                .put("moneyFormat", s(shop, "money_format"))
                .put("currencyCode", c.currency())
                .put("cardVaultUrl", base + "/vault/sessions")
                .put("paymentSettings", payment)
                .put("primaryDomain", new MapObj("Domain").put("host", base.replaceFirst("^https?://", ""))
                        .put("sslEnabled", base.startsWith("https")).put("url", base))
                .put("shipsToCountries", strings(shop.getAsJsonArray("ships_to_countries")))
                .put("privacyPolicy", policy("privacy-policy"))
                .put("refundPolicy", policy("refund-policy"))
                .put("termsOfService", policy("terms-of-service"))
                .put("shippingPolicy", policy("shipping-policy"));
        out.fn("collections", this::collections);
        out.fn("products", a -> products(search(c.all("products"), str(a, "query")), a, false));
        out.fn("productByHandle", a -> productOrNull(c.byField("products", "handle", str(a, "handle"))));
        out.fn("collectionByHandle", a -> collectionOrNull(c.byField("collections", "handle", str(a, "handle"))));
        return out;
    }

    private Obj policy(String handle) {
        JsonObject policy = c.byField("policies", "handle", handle);
        if (policy == null) {
            return null;
        }
        return new MapObj("ShopPolicy", "Node").put("id", gid("ShopPolicy", policy.get("id").getAsLong()))
                .put("title", s(policy, "title")).put("body", s(policy, "body")).put("handle", handle)
                .put("url", base + "/policies/" + handle);
    }

    // ---- catalog objects ----

    private Obj collections(Map<String, Object> a) {
        List<JsonObject> all = new ArrayList<>(c.all("collections"));
        String query = str(a, "query");
        if (query != null) {
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject collection : all) {
                if (matches(query, s(collection, "title") + " " + s(collection, "handle"))) {
                    matching.add(collection);
                }
            }
            all = matching;
        }
        String key = str(a, "sortKey");
        if ("TITLE".equals(key)) {
            all.sort(Comparator.comparing(o -> s(o, "title").toLowerCase(Locale.ROOT)));
        } else if ("UPDATED_AT".equals(key)) {
            all.sort(Comparator.comparing(o -> s(o, "updated_at")));
        } else if ("ID".equals(key)) {
            all.sort(Comparator.comparing(o -> o.get("id").getAsLong()));
        }
        if (GraphQL.bool(a, "reverse")) {
            Collections.reverse(all);
        }
        return connection("Collection", all, a, this::collection);
    }

    private Obj collectionOrNull(JsonObject collection) {
        return collection == null ? null : collection(collection);
    }

    private Obj collection(JsonObject collection) {
        MapObj o = new MapObj("Collection", "Node", "HasMetafields");
        o.put("id", gid("Collection", collection.get("id").getAsLong()));
        o.put("handle", s(collection, "handle"));
        o.put("title", s(collection, "title"));
        o.put("descriptionHtml", s(collection, "body_html"));
        o.fn("description", a -> plain(s(collection, "body_html"), integer(a, "truncateAt")));
        o.put("updatedAt", s(collection, "updated_at"));
        o.fn("image", a -> collection.has("image") ? image(null, collection.getAsJsonObject("image")) : null);
        o.fn("products", a -> {
            String key = str(a, "sortKey");
            Map<String, Object> args = new HashMap<>(a);
            if (key == null || key.equals("COLLECTION_DEFAULT")) {
                // the collection's own order, as the Admin API names it: manual, best-selling, alpha-asc, price-desc, created, ...
                String order = s(collection, "sort_order");
                key = order.startsWith("alpha") ? "TITLE" : order.startsWith("price") ? "PRICE"
                        : order.startsWith("best") ? "BEST_SELLING" : order.startsWith("created") ? "CREATED" : "MANUAL";
                if (order.endsWith("-desc")) {
                    args.put("reverse", !GraphQL.bool(a, "reverse"));
                }
            }
            args.put("sortKey", key);
            return products(c.productsOf(collection), args, true);
        });
        return o;
    }

    private Obj products(List<JsonObject> products, Map<String, Object> a, boolean inCollection) {
        List<JsonObject> sorted = new ArrayList<>(products);
        String key = str(a, "sortKey");
        if (key != null) {
            switch (key) {
                case "TITLE":
                case "ALPHA_ASC":
                    sorted.sort(Comparator.comparing(p -> s(p, "title").toLowerCase(Locale.ROOT)));
                    break;
                case "ALPHA_DESC":
                    sorted.sort(Comparator.comparing((JsonObject p) -> s(p, "title").toLowerCase(Locale.ROOT)).reversed());
                    break;
                case "PRICE":
                case "PRICE_ASC":
                    sorted.sort(Comparator.comparing(Catalog::minPrice));
                    break;
                case "PRICE_DESC":
                    sorted.sort(Comparator.comparing(Catalog::minPrice).reversed());
                    break;
                case "CREATED":
                case "CREATED_AT":
                    sorted.sort(Comparator.comparing(p -> s(p, "created_at")));
                    break;
                case "CREATED_DESC":
                    sorted.sort(Comparator.comparing((JsonObject p) -> s(p, "created_at")).reversed());
                    break;
                case "UPDATED_AT":
                    sorted.sort(Comparator.comparing(p -> s(p, "updated_at")));
                    break;
                case "BEST_SELLING":
                    sorted.sort(Comparator.comparing((JsonObject p) -> p.get("sales").getAsInt()).reversed());
                    break;
                case "PRODUCT_TYPE":
                    sorted.sort(Comparator.comparing(p -> s(p, "product_type")));
                    break;
                case "VENDOR":
                    sorted.sort(Comparator.comparing(p -> s(p, "vendor")));
                    break;
                case "ID":
                    sorted.sort(Comparator.comparing(p -> p.get("id").getAsLong()));
                    break;
                default:
                    // MANUAL, RELEVANCE: the catalog order
            }
        }
        if (GraphQL.bool(a, "reverse")) {
            Collections.reverse(sorted);
        }
        if (inCollection && str(a, "query") != null) {
            sorted = search(sorted, str(a, "query"));
        }
        return connection("Product", sorted, a, this::product);
    }

    /** Products matching a Storefront search query ("word" (also a variant barcode), "tag:x", "title:x*", "product_type:x", "vendor:x", "available_for_sale:true"). */
    private List<JsonObject> search(List<JsonObject> products, String query) {
        if (query == null || query.trim().isEmpty()) {
            return products;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject product : products) {
            boolean all = true;
            for (String term : query.split("\\s+")) {
                if (term.isEmpty() || term.equals("AND") || term.equals("OR")) {
                    continue;
                }
                String value = term.replace("\"", "").replace("'", "");
                String field = null;
                int colon = value.indexOf(':');
                if (colon > 0) {
                    field = value.substring(0, colon);
                    value = value.substring(colon + 1);
                }
                value = value.replace("*", "");
                String text;
                if (field == null) {
                    text = s(product, "title") + " " + s(product, "product_type") + " " + s(product, "vendor") + " "
                            + String.join(" ", strings(product.getAsJsonArray("tags"))) + " " + s(product, "body_html");
                    for (JsonObject variant : list(product, "variants")) {
                        text += " " + s(variant, "barcode");
                    }
                } else if (field.equals("tag")) {
                    text = String.join(" ", strings(product.getAsJsonArray("tags")));
                } else if (field.equals("available_for_sale")) {
                    text = String.valueOf(Catalog.productAvailable(product));
                } else if (field.equals("product_type")) {
                    text = s(product, "product_type");
                } else {
                    text = s(product, field);
                }
                all &= text != null && matches(value, text);
            }
            if (all) {
                out.add(product);
            }
        }
        return out;
    }

    private static boolean matches(String word, String text) {
        return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private Obj productOrNull(JsonObject product) {
        return product == null ? null : product(product);
    }

    private Obj product(JsonObject p) {
        MapObj o = new MapObj("Product", "Node", "HasMetafields");
        long id = p.get("id").getAsLong();
        o.put("id", gid("Product", id));
        o.put("handle", s(p, "handle"));
        o.put("title", s(p, "title"));
        o.put("vendor", s(p, "vendor"));
        o.put("productType", s(p, "product_type"));
        o.put("tags", strings(p.getAsJsonArray("tags")));
        o.put("createdAt", s(p, "created_at"));
        o.put("updatedAt", s(p, "updated_at"));
        o.put("publishedAt", s(p, "published_at"));
        o.put("descriptionHtml", s(p, "body_html"));
        o.fn("description", a -> plain(s(p, "body_html"), integer(a, "truncateAt")));
        o.put("onlineStoreUrl", base + "/products/" + s(p, "handle"));
        o.put("availableForSale", Catalog.productAvailable(p));
        o.put("totalInventory", totalInventory(p));
        o.fn("collections", a -> connection("Collection", c.collectionsOf(p), a, this::collection));
        o.fn("images", a -> connection("Image", list(p, "images"), a, img -> image(p, img, a)));
        o.fn("options", a -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject option : list(p, "options")) {
                out.add(new MapObj("ProductOption", "Node").put("id", gid("ProductOption", option.get("id").getAsLong()))
                        .put("name", s(option, "name")).put("values", strings(option.getAsJsonArray("values"))));
            }
            Integer first = integer(a, "first");
            return first == null ? out : out.subList(0, Math.min(first, out.size()));
        });
        o.fn("variants", a -> {
            List<JsonObject> variants = list(p, "variants");
            if ("PRICE".equals(str(a, "sortKey"))) {
                variants.sort(Comparator.comparing(v -> money(s(v, "price"))));
            }
            if (GraphQL.bool(a, "reverse")) {
                Collections.reverse(variants);
            }
            return connection("ProductVariant", variants, a, v -> variant(p, v));
        });
        o.fn("variantBySelectedOptions", a -> {
            for (JsonObject v : list(p, "variants")) {
                List<String> values = strings(v.getAsJsonArray("options"));
                boolean all = true;
                for (Object selected : GraphQL.list(a, "selectedOptions")) {
                    Object value = selected instanceof Map ? ((Map<?, ?>) selected).get("value") : null;
                    all &= value != null && values.contains(value.toString());
                }
                if (all) {
                    return variant(p, v);
                }
            }
            return null;
        });
        o.fn("priceRange", a -> range(p, "price"));
        o.fn("compareAtPriceRange", a -> range(p, "compare_at_price"));
        return o;
    }

    private static int totalInventory(JsonObject p) {
        int total = 0;
        for (JsonObject v : list(p, "variants")) {
            total += v.get("inventory").getAsInt();
        }
        return total;
    }

    private Obj range(JsonObject p, String field) {
        BigDecimal min = null;
        BigDecimal max = null;
        for (JsonObject v : list(p, "variants")) {
            BigDecimal price = money(s(v, field) == null ? s(v, "price") : s(v, field));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        return new MapObj("ProductPriceRange").put("minVariantPrice", moneyV2(min)).put("maxVariantPrice", moneyV2(max));
    }

    private Obj variant(JsonObject p, JsonObject v) {
        MapObj o = new MapObj("ProductVariant", "Node", "HasMetafields");
        o.put("id", gid("ProductVariant", v.get("id").getAsLong()));
        o.put("title", s(v, "title"));
        o.put("sku", s(v, "sku"));
        o.put("availableForSale", Catalog.available(v));
        o.put("currentlyNotInStock", !Catalog.available(v));
        o.put("quantityAvailable", v.get("inventory").getAsInt());
        o.put("requiresShipping", true);
        o.put("weight", v.get("weight").getAsDouble());
        o.put("weightUnit", s(v, "weight_unit"));
        o.put("price", s(v, "price"));
        o.put("priceV2", moneyV2(money(s(v, "price"))));
        o.put("compareAtPrice", s(v, "compare_at_price"));
        o.put("compareAtPriceV2", s(v, "compare_at_price") == null ? null : moneyV2(money(s(v, "compare_at_price"))));
        List<Object> selected = new ArrayList<>();
        List<JsonObject> options = list(p, "options");
        List<String> values = strings(v.getAsJsonArray("options"));
        for (int i = 0; i < options.size() && i < values.size(); i++) {
            selected.add(new MapObj("SelectedOption").put("name", s(options.get(i), "name")).put("value", values.get(i)));
        }
        o.put("selectedOptions", selected);
        o.fn("image", a -> {
            JsonObject img = v.has("image_id") ? c.image(p, v.get("image_id").getAsLong()) : null;
            return img == null ? null : image(p, img, a);
        });
        o.fn("product", a -> product(p));
        return o;
    }

    private Obj image(JsonObject product, JsonObject img) {
        return image(product, img, Collections.<String, Object>emptyMap());
    }

    /** An Image; the size arguments given to the images/image field (old API) apply to src. */
    private Obj image(JsonObject product, JsonObject img, Map<String, Object> sizeArgs) {
        String src = base + s(img, "src");
        MapObj o = new MapObj("Image");
        o.put("id", img.has("id") ? gid("ProductImage", img.get("id").getAsLong()) : null);
        o.put("altText", s(img, "alt"));
        o.put("originalSrc", src);
        o.put("src", transformed(src, sizeArgs));
        o.put("width", img.has("width") ? img.get("width").getAsInt() : null);
        o.put("height", img.has("height") ? img.get("height").getAsInt() : null);
        o.fn("transformedSrc", a -> transformed(src, a));
        return o;
    }

    /** Shopify CDN-style sized URL: name_{w}x{h}_crop_{c}@{s}x.ext. */
    static String transformed(String src, Map<String, Object> a) {
        Integer w = integer(a, "maxWidth");
        Integer h = integer(a, "maxHeight");
        String crop = str(a, "crop");
        Integer scale = integer(a, "scale");
        if (w == null && h == null && crop == null && (scale == null || scale == 1)) {
            return src;
        }
        String suffix = "_" + (w == null ? "" : w) + "x" + (h == null ? "" : h)
                + (crop == null ? "" : "_crop_" + crop.toLowerCase(Locale.ROOT))
                + (scale == null || scale == 1 ? "" : "@" + scale + "x");
        int dot = src.lastIndexOf('.');
        return dot > src.lastIndexOf('/') ? src.substring(0, dot) + suffix + src.substring(dot) : src + suffix;
    }

    private Obj moneyV2(BigDecimal amount) {
        return new MapObj("MoneyV2", "PricingValue").put("amount", amount(amount)).put("currencyCode", c.currency());
    }

    private static String plain(String html, Integer truncateAt) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
        return truncateAt != null && text.length() > truncateAt ? text.substring(0, truncateAt) + "..." : text;
    }

    private List<String> tags() {
        List<String> out = new ArrayList<>();
        for (JsonObject p : c.all("products")) {
            for (String tag : strings(p.getAsJsonArray("tags"))) {
                if (!out.contains(tag)) {
                    out.add(tag);
                }
            }
        }
        return out;
    }

    private List<String> types() {
        List<String> out = new ArrayList<>();
        for (JsonObject p : c.all("products")) {
            if (!out.contains(s(p, "product_type"))) {
                out.add(s(p, "product_type"));
            }
        }
        return out;
    }

    private Obj stringConnection(List<String> values, Map<String, Object> a) {
        return connection("String", values, a, null);
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** A Relay connection over the items: first/after/last/before paging with cursors; node == null gives the items as they are. */
    private <T> Obj connection(String type, List<T> items, Map<String, Object> a, Function<T, Obj> node) {
        int from = 0;
        int to = items.size();
        if (str(a, "after") != null) {
            from = Math.min(to, cursorIndex(str(a, "after")) + 1);
        }
        if (str(a, "before") != null) {
            to = Math.max(from, Math.min(to, cursorIndex(str(a, "before"))));
        }
        Integer first = integer(a, "first");
        Integer last = integer(a, "last");
        if ((first != null && (first < 0 || first > 250)) || (last != null && (last < 0 || last > 250))) {
            throw new GraphQL.Error("first and last must be between 0 and 250");
        }
        int end = first == null ? to : Math.min(to, from + first);
        int start = last == null ? from : Math.max(from, end - last);
        List<Object> edges = new ArrayList<>();
        List<Object> nodes = new ArrayList<>();
        for (int i = start; i < end; i++) {
            Object value = node == null ? items.get(i) : node.apply(items.get(i));
            nodes.add(value);
            edges.add(new MapObj(type + "Edge").put("cursor", cursor(i)).put("node", value));
        }
        MapObj pageInfo = new MapObj("PageInfo").put("hasNextPage", end < items.size()).put("hasPreviousPage", start > 0);
        return new MapObj(type + "Connection").put("edges", edges).put("nodes", nodes).put("pageInfo", pageInfo);
    }

    private static String cursor(int index) {
        return Base64.getEncoder().encodeToString(("cursor:" + index).getBytes(StandardCharsets.UTF_8));
    }

    private static int cursorIndex(String cursor) {
        try {
            String text = new String(Base64.getMimeDecoder().decode(cursor), StandardCharsets.UTF_8);
            return Integer.parseInt(text.substring(text.indexOf(':') + 1));
        } catch (RuntimeException e) {
            throw new GraphQL.Error("Invalid cursor: " + cursor);
        }
    }

    // ---- customers ----

    private Obj customerOrNull(JsonObject customer, String token) {
        return customer == null ? null : customer(customer, token);
    }

    private Obj customer(JsonObject cu, String token) {
        MapObj o = new MapObj("Customer");
        o.put("id", gid("Customer", cu.get("id").getAsLong()));
        o.put("email", s(cu, "email"));
        o.put("firstName", s(cu, "first_name"));
        o.put("lastName", s(cu, "last_name"));
        o.put("displayName", (nz(s(cu, "first_name")) + " " + nz(s(cu, "last_name"))).trim());
        o.put("phone", s(cu, "phone"));
        o.put("acceptsMarketing", cu.has("accepts_marketing") && cu.get("accepts_marketing").getAsBoolean());
        o.put("createdAt", s(cu, "created_at"));
        o.put("updatedAt", s(cu, "created_at"));
        o.put("tags", Collections.emptyList());
        o.fn("defaultAddress", a -> {
            JsonObject address = addressOf(cu, cu.has("default_address_id") && !cu.get("default_address_id").isJsonNull()
                    ? cu.get("default_address_id").getAsLong() : -1);
            return address == null ? null : address(address, "CustomerAddress", token);
        });
        o.fn("addresses", a -> connection("MailingAddress", list(cu, "addresses"), a,
                address -> address(address, "CustomerAddress", token)));
        o.fn("orders", a -> {
            List<JsonObject> orders = list(cu, "orders");
            if ("TOTAL_PRICE".equals(str(a, "sortKey"))) {
                orders.sort(Comparator.comparing(order -> c.new Totals(order).total));
            } else {
                orders.sort(Comparator.comparing(order -> s(order, "processed_at")));
            }
            if (GraphQL.bool(a, "reverse")) {
                Collections.reverse(orders);
            }
            return connection("Order", orders, a, this::order);
        });
        o.fn("lastIncompleteCheckout", a -> {
            JsonObject last = null;
            for (JsonObject checkout : c.checkouts.values()) {
                if (s(checkout, "completed_at") == null && s(cu, "email").equalsIgnoreCase(nz(s(checkout, "email")))) {
                    last = checkout;
                }
            }
            return last == null ? null : checkout(last);
        });
        return o;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject addressOf(JsonObject customer, long id) {
        for (JsonObject address : list(customer, "addresses")) {
            if (address.get("id").getAsLong() == id) {
                return address;
            }
        }
        return null;
    }

    private Obj address(JsonObject ad, String model, String token) {
        MapObj o = new MapObj("MailingAddress", "Node");
        String query = model == null ? "" : "?model_name=" + model + (token == null ? "" : "&customer_access_token=" + token);
        o.put("id", ad.has("id") ? gid("MailingAddress", ad.get("id").getAsLong() + query) : null);
        String[][] fields = {{"address1", "address1"}, {"address2", "address2"}, {"city", "city"}, {"company", "company"},
                {"country", "country"}, {"firstName", "first_name"}, {"lastName", "last_name"}, {"phone", "phone"},
                {"province", "province"}, {"zip", "zip"}};
        for (String[] field : fields) {
            o.put(field[0], s(ad, field[1]));
        }
        String code = Catalog.countryCode(s(ad, "country"));
        o.put("countryCode", code);
        o.put("countryCodeV2", code);
        o.put("provinceCode", s(ad, "province_code"));
        o.put("name", (nz(s(ad, "first_name")) + " " + nz(s(ad, "last_name"))).trim());
        o.put("latitude", null);
        o.put("longitude", null);
        o.put("formattedArea", String.join(", ", nonEmpty(s(ad, "city"), s(ad, "province"), s(ad, "country"))));
        o.fn("formatted", a -> {
            List<String> lines = new ArrayList<>();
            if (GraphQL.bool(a, "withName")) {
                lines.add((nz(s(ad, "first_name")) + " " + nz(s(ad, "last_name"))).trim());
            }
            if (GraphQL.bool(a, "withCompany") && s(ad, "company") != null) {
                lines.add(s(ad, "company"));
            }
            lines.addAll(nonEmpty(s(ad, "address1"), s(ad, "address2")));
            lines.add(String.join(" ", nonEmpty(s(ad, "city"), s(ad, "province"), s(ad, "zip"))));
            lines.addAll(nonEmpty(s(ad, "country")));
            return lines;
        });
        return o;
    }

    private static List<String> nonEmpty(String... values) {
        List<String> out = new ArrayList<>();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                out.add(value);
            }
        }
        return out;
    }

    /** A MailingAddressInput as stored address (with a new id). */
    private JsonObject addressInput(Map<String, Object> in) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", c.newId());
        updateAddress(ad, in);
        return ad;
    }

    private static void updateAddress(JsonObject ad, Map<String, Object> in) {
        String[][] fields = {{"address1", "address1"}, {"address2", "address2"}, {"city", "city"}, {"company", "company"},
                {"country", "country"}, {"firstName", "first_name"}, {"lastName", "last_name"}, {"phone", "phone"},
                {"province", "province"}, {"zip", "zip"}};
        for (String[] field : fields) {
            if (in.containsKey(field[0])) {
                ad.addProperty(field[1], str(in, field[0]));
            }
        }
    }

    private Obj order(JsonObject order) {
        Catalog.Totals t = c.new Totals(order);
        MapObj o = new MapObj("Order", "Node");
        o.put("id", gid("Order", order.get("id").getAsLong()));
        o.put("name", s(order, "name"));
        o.put("orderNumber", order.get("order_number").getAsInt());
        o.put("email", s(order, "email"));
        o.put("phone", s(order, "phone"));
        o.put("processedAt", s(order, "processed_at"));
        o.put("financialStatus", s(order, "financial_status"));
        o.put("fulfillmentStatus", s(order, "fulfillment_status"));
        o.put("currencyCode", c.currency());
        o.put("customerLocale", "en");
        o.put("statusUrl", base + "/account/orders/" + order.get("id").getAsLong());
        o.put("customerUrl", base + "/account/orders/" + order.get("id").getAsLong());
        o.put("subtotalPrice", amount(t.subtotal));
        o.put("subtotalPriceV2", moneyV2(t.subtotal));
        o.put("totalShippingPrice", amount(t.shipping.subtract(t.shippingDiscount)));
        o.put("totalShippingPriceV2", moneyV2(t.shipping.subtract(t.shippingDiscount)));
        o.put("totalTax", amount(t.tax));
        o.put("totalTaxV2", moneyV2(t.tax));
        o.put("totalPrice", amount(t.total));
        o.put("totalPriceV2", moneyV2(t.total));
        o.put("totalRefunded", "0.00");
        o.put("totalRefundedV2", moneyV2(BigDecimal.ZERO));
        o.put("canceledAt", null);
        o.put("cancelReason", null);
        o.fn("shippingAddress", a -> order.has("shipping_address") && order.get("shipping_address").isJsonObject()
                ? address(order.getAsJsonObject("shipping_address"), null, null) : null);
        o.fn("lineItems", a -> {
            List<JsonObject> items = list(order, "line_items");
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                rows.add(new Object[]{items.get(i), t.lineDiscounts.get(i)});
            }
            return connection("OrderLineItem", rows, a, row -> {
                JsonObject item = (JsonObject) row[0];
                JsonObject[] pv = c.variant(item.get("variant_id").getAsLong());
                int quantity = item.get("quantity").getAsInt();
                BigDecimal original = pv == null ? BigDecimal.ZERO : money(s(pv[1], "price")).multiply(BigDecimal.valueOf(quantity));
                return new MapObj("OrderLineItem")
                        .put("title", pv == null ? s(item, "title") : s(pv[0], "title"))
                        .put("quantity", quantity)
                        .put("variant", pv == null ? null : variant(pv[0], pv[1]))
                        .put("originalTotalPrice", moneyV2(original))
                        .put("discountedTotalPrice", moneyV2(original.subtract((BigDecimal) row[1])))
                        .put("customAttributes", attributes(item.getAsJsonArray("custom_attributes")))
                        .put("discountAllocations", Collections.emptyList());
            });
        });
        o.put("successfulFulfillments", Collections.emptyList());
        return o;
    }

    // ---- checkouts ----

    private Obj checkout(JsonObject co) {
        Catalog.Totals t = c.new Totals(co);
        MapObj o = new MapObj("Checkout", "Node");
        o.put("id", Catalog.checkoutGid(co));
        o.put("webUrl", base + "/checkouts/" + s(co, "token") + "?key=" + s(co, "key"));
        o.put("orderStatusUrl", s(co, "order_id") == null ? null : base + "/account/orders/" + s(co, "order_id"));
        o.put("createdAt", s(co, "created_at"));
        o.put("updatedAt", s(co, "updated_at"));
        o.put("completedAt", s(co, "completed_at"));
        o.put("currencyCode", c.currency());
        o.put("email", s(co, "email"));
        o.put("note", s(co, "note"));
        o.put("ready", true);
        o.put("requiresShipping", t.requiresShipping);
        o.put("taxExempt", false);
        o.put("taxesIncluded", c.shop().get("taxes_included").getAsBoolean());
        o.put("customAttributes", attributes(co.getAsJsonArray("custom_attributes")));
        o.put("lineItemsSubtotalPrice", moneyV2(t.lineItemsSubtotal));
        o.put("subtotalPrice", amount(t.subtotal));
        o.put("subtotalPriceV2", moneyV2(t.subtotal));
        o.put("totalTax", amount(t.tax));
        o.put("totalTaxV2", moneyV2(t.tax));
        o.put("totalPrice", amount(t.total));
        o.put("totalPriceV2", moneyV2(t.total));
        o.put("paymentDue", amount(t.paymentDue));
        o.put("paymentDueV2", moneyV2(t.paymentDue));
        o.fn("shippingAddress", a -> co.has("shipping_address") && co.get("shipping_address").isJsonObject()
                ? address(co.getAsJsonObject("shipping_address"), "Address", null) : null);
        o.fn("shippingLine", a -> {
            JsonObject rate = t.requiresShipping ? c.shippingRate(s(co, "shipping_line")) : null;
            return rate == null ? null : shippingRate(rate);
        });
        o.fn("availableShippingRates", a -> {
            boolean addressed = co.has("shipping_address") && co.get("shipping_address").isJsonObject();
            List<Object> rates = null;
            if (addressed && t.requiresShipping) {
                rates = new ArrayList<>();
                for (JsonObject rate : list(c.shop(), "shipping_rates")) {
                    rates.add(shippingRate(rate));
                }
            }
            return new MapObj("AvailableShippingRates").put("ready", true).put("shippingRates", rates);
        });
        o.fn("lineItems", a -> {
            List<JsonObject> items = list(co, "line_items");
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                rows.add(new Object[]{items.get(i), t.lineDiscounts.get(i)});
            }
            return connection("CheckoutLineItem", rows, a, row -> lineItem(co, (JsonObject) row[0], (BigDecimal) row[1]));
        });
        o.fn("discountApplications", a -> {
            JsonObject code = c.discount(s(co, "discount_code"));
            List<Object> applications = code == null ? Collections.emptyList() : Collections.<Object>singletonList(code);
            return connection("DiscountApplication", applications, a, d -> discountApplication((JsonObject) d));
        });
        o.fn("shippingDiscountAllocations", a -> {
            JsonObject code = c.discount(s(co, "discount_code"));
            if (code == null || t.shippingDiscount.signum() == 0) {
                return Collections.emptyList();
            }
            return Collections.singletonList(new MapObj("DiscountAllocation")
                    .put("allocatedAmount", moneyV2(t.shippingDiscount)).put("discountApplication", discountApplication(code)));
        });
        o.fn("appliedGiftCards", a -> {
            List<Object> out = new ArrayList<>();
            List<JsonObject> applied = list(co, "gift_cards");
            for (int i = 0; i < applied.size(); i++) {
                JsonObject card = c.giftCard(s(applied.get(i), "code"));
                BigDecimal used = t.giftCardsUsed.get(i);
                BigDecimal balance = card == null ? BigDecimal.ZERO : money(s(card, "balance"));
                String code = s(applied.get(i), "code");
                out.add(new MapObj("AppliedGiftCard", "Node")
                        .put("id", gid("AppliedGiftCard", applied.get(i).get("id").getAsLong()))
                        .put("lastCharacters", code.substring(Math.max(0, code.length() - 4)))
                        .put("amountUsed", amount(used)).put("amountUsedV2", moneyV2(used))
                        .put("balance", amount(balance.subtract(used))).put("balanceV2", moneyV2(balance.subtract(used)))
                        .put("presentmentAmountUsed", moneyV2(used)));
            }
            return out;
        });
        o.fn("order", a -> {
            JsonObject[] order = co.has("order_id") && !co.get("order_id").isJsonNull()
                    ? c.order(co.get("order_id").getAsLong()) : null;
            return order == null ? null : order(order[0]);
        });
        o.fn("customer", a -> customerOrNull(c.byField("customers", "email", s(co, "email")), null));
        return o;
    }

    private Obj lineItem(JsonObject co, JsonObject item, BigDecimal discount) {
        JsonObject[] pv = c.variant(item.get("variant_id").getAsLong());
        MapObj o = new MapObj("CheckoutLineItem", "Node");
        o.put("id", gid("CheckoutLineItem", item.get("id").getAsLong() + "?checkout=" + s(co, "token")));
        o.put("title", pv == null ? null : s(pv[0], "title"));
        o.put("quantity", item.get("quantity").getAsInt());
        o.put("variant", pv == null ? null : variant(pv[0], pv[1]));
        o.put("unitPrice", pv == null ? null : moneyV2(money(s(pv[1], "price"))));
        o.put("customAttributes", attributes(item.getAsJsonArray("custom_attributes")));
        JsonObject code = c.discount(s(co, "discount_code"));
        o.put("discountAllocations", code == null || discount.signum() == 0 ? Collections.emptyList()
                : Collections.singletonList(new MapObj("DiscountAllocation").put("allocatedAmount", moneyV2(discount))
                .put("discountApplication", discountApplication(code))));
        return o;
    }

    private Obj shippingRate(JsonObject rate) {
        return new MapObj("ShippingRate").put("handle", s(rate, "handle")).put("title", s(rate, "title"))
                .put("price", s(rate, "price")).put("priceV2", moneyV2(money(s(rate, "price"))));
    }

    private Obj discountApplication(JsonObject code) {
        String type = s(code, "type");
        Obj value = type.equals("percentage")
                ? new MapObj("PricingPercentageValue", "PricingValue").put("percentage", Double.parseDouble(s(code, "value")))
                : moneyV2(money(type.equals("free_shipping") ? "100" : s(code, "value")));
        return new MapObj("DiscountCodeApplication", "DiscountApplication")
                .put("code", s(code, "code")).put("applicable", true)
                .put("allocationMethod", type.equals("fixed_amount") ? "ACROSS" : "EACH")
                .put("targetSelection", "ALL")
                .put("targetType", type.equals("free_shipping") ? "SHIPPING_LINE" : "LINE_ITEM")
                .put("value", value);
    }

    private static List<Object> attributes(JsonArray array) {
        List<Object> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                JsonObject attribute = e.getAsJsonObject();
                out.add(new MapObj("Attribute").put("key", s(attribute, "key")).put("value", s(attribute, "value")));
            }
        }
        return out;
    }

    private static JsonArray attributesInput(List<Object> input) {
        JsonArray out = new JsonArray();
        for (Object o : input) {
            if (o instanceof Map) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("key", String.valueOf(((Map<?, ?>) o).get("key")));
                Object value = ((Map<?, ?>) o).get("value");
                attribute.addProperty("value", value == null ? null : value.toString());
                out.add(attribute);
            }
        }
        return out;
    }

    private Obj payment(JsonObject pay) {
        boolean success = pay.get("success").getAsBoolean();
        BigDecimal value = money(s(pay, "amount"));
        JsonObject co = c.checkouts.get(s(pay, "checkout_token"));
        JsonObject card = pay.has("card") ? pay.getAsJsonObject("card") : null;
        MapObj o = new MapObj("Payment", "Node");
        o.put("id", gid("Payment", pay.get("id").getAsLong() + "?checkout=" + s(pay, "checkout_token")));
        o.put("idempotencyKey", s(pay, "idempotency_key"));
        o.put("amount", amount(value));
        o.put("amountV2", moneyV2(value));
        o.put("ready", true);
        o.put("test", true);
        o.put("errorMessage", success ? null : s(pay, "error_message"));
        o.put("nextActionUrl", null);
        o.put("completedAt", success ? s(pay, "created_at") : null);
        o.put("billingAddress", pay.has("billing_address") ? address(pay.getAsJsonObject("billing_address"), null, null) : null);
        o.put("checkout", co == null ? null : checkout(co));
        o.put("creditCard", card == null ? null : new MapObj("CreditCard")
                .put("brand", s(card, "brand")).put("firstDigits", s(card, "first_digits"))
                .put("lastDigits", s(card, "last_digits")).put("maskedNumber", "•••• •••• •••• " + s(card, "last_digits"))
                .put("firstName", s(card, "first_name")).put("lastName", s(card, "last_name"))
                .put("expiryMonth", intOrNull(s(card, "month"))).put("expiryYear", intOrNull(s(card, "year"))));
        o.put("transaction", new MapObj("Transaction")
                .put("amount", amount(value)).put("amountV2", moneyV2(value)).put("kind", "SALE")
                .put("status", success ? "SUCCESS" : "FAILURE").put("statusV2", success ? "SUCCESS" : "FAILURE")
                .put("test", true));
        return o;
    }

    private static Integer intOrNull(String s) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : null;
    }

    // ---- mutations ----

    private static final class Problem {
        final String code;
        final List<String> field;
        final String message;

        Problem(String code, String message, String... field) {
            this.code = code;
            this.message = message;
            this.field = field.length == 0 ? null : Arrays.asList(field);
        }
    }

    private static List<Object> errors(List<Problem> problems, String type) {
        List<Object> out = new ArrayList<>();
        for (Problem p : problems) {
            MapObj error = new MapObj(type, "DisplayableError").put("field", p.field).put("message", p.message);
            if (!type.equals("UserError")) {
                error.put("code", p.code);
            }
            out.add(error);
        }
        return out;
    }

    private MapObj checkoutPayload(String type, JsonObject co, List<Problem> problems) {
        return new MapObj(type).put("checkout", co == null ? null : checkout(co))
                .put("checkoutUserErrors", errors(problems, "CheckoutUserError"))
                .put("userErrors", errors(problems, "UserError"));
    }

    private MapObj customerPayload(String type, List<Problem> problems) {
        return new MapObj(type).put("customerUserErrors", errors(problems, "CustomerUserError"))
                .put("userErrors", errors(problems, "UserError"));
    }

    private interface CheckoutChange {
        void apply(JsonObject checkout, Map<String, Object> args, List<Problem> problems);
    }

    /** A mutation on an existing, not completed checkout (argument checkoutId). */
    private Fn onCheckout(String type, CheckoutChange change) {
        return a -> {
            List<Problem> problems = new ArrayList<>();
            JsonObject co = c.checkout(str(a, "checkoutId"));
            if (co == null) {
                problems.add(new Problem("INVALID", "Checkout does not exist", "checkoutId"));
                return checkoutPayload(type, null, problems);
            }
            if (s(co, "completed_at") != null) {
                problems.add(new Problem("ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"));
                return checkoutPayload(type, co, problems);
            }
            change.apply(co, a, problems);
            co.addProperty("updated_at", Catalog.now());
            return checkoutPayload(type, co, problems);
        };
    }

    private Obj mutationRoot() {
        MapObj m = new MapObj("Mutation");
        m.fn("checkoutCreate", a -> {
            Map<String, Object> in = input(a, "input");
            if (in == null) {
                in = new HashMap<>();
            }
            List<Problem> problems = new ArrayList<>();
            JsonArray lines = lineItems(GraphQL.list(in, "lineItems"), problems, "input");
            if (!problems.isEmpty()) {
                return checkoutPayload("CheckoutCreatePayload", null, problems);
            }
            JsonObject co = new JsonObject();
            co.addProperty("token", Catalog.token());
            co.addProperty("key", Catalog.token());
            co.addProperty("created_at", Catalog.now());
            co.addProperty("updated_at", Catalog.now());
            co.addProperty("email", str(in, "email"));
            co.addProperty("note", str(in, "note"));
            co.add("custom_attributes", attributesInput(GraphQL.list(in, "customAttributes")));
            co.add("line_items", lines);
            if (input(in, "shippingAddress") != null) {
                co.add("shipping_address", addressInput(input(in, "shippingAddress")));
            }
            co.add("gift_cards", new JsonArray());
            c.checkouts.put(s(co, "token"), co);
            return checkoutPayload("CheckoutCreatePayload", co, problems);
        });
        m.fn("checkoutLineItemsReplace", onCheckout("CheckoutLineItemsReplacePayload", (co, a, problems) -> {
            JsonArray lines = lineItems(GraphQL.list(a, "lineItems"), problems, "lineItems");
            if (problems.isEmpty()) {
                co.add("line_items", lines);
            }
        }));
        m.fn("checkoutLineItemsAdd", onCheckout("CheckoutLineItemsAddPayload", (co, a, problems) -> {
            JsonArray lines = lineItems(GraphQL.list(a, "lineItems"), problems, "lineItems");
            if (problems.isEmpty()) {
                co.getAsJsonArray("line_items").addAll(lines);
            }
        }));
        m.fn("checkoutLineItemsRemove", onCheckout("CheckoutLineItemsRemovePayload", (co, a, problems) -> {
            List<Object> ids = GraphQL.list(a, "lineItemIds");
            JsonArray kept = new JsonArray();
            for (JsonObject item : list(co, "line_items")) {
                boolean remove = false;
                for (Object id : ids) {
                    String[] parts = Catalog.parseGid(String.valueOf(id));
                    remove |= parts != null && parts[1].equals(item.get("id").getAsString());
                }
                if (!remove) {
                    kept.add(item);
                }
            }
            co.add("line_items", kept);
        }));
        m.fn("checkoutEmailUpdateV2", onCheckout("CheckoutEmailUpdateV2Payload", (co, a, problems) -> {
            String email = str(a, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                problems.add(new Problem("INVALID", "Email is invalid", "email"));
            } else {
                co.addProperty("email", email);
            }
        }));
        m.put("checkoutEmailUpdate", m.fields.get("checkoutEmailUpdateV2"));
        m.fn("checkoutShippingAddressUpdateV2", onCheckout("CheckoutShippingAddressUpdateV2Payload", (co, a, problems) -> {
            Map<String, Object> in = input(a, "shippingAddress");
            if (in == null || str(in, "country") == null || str(in, "country").isEmpty()) {
                problems.add(new Problem("BLANK", "Country can't be blank", "shippingAddress", "country"));
            } else {
                co.add("shipping_address", addressInput(in));
            }
        }));
        m.put("checkoutShippingAddressUpdate", m.fields.get("checkoutShippingAddressUpdateV2"));
        m.fn("checkoutShippingLineUpdate", onCheckout("CheckoutShippingLineUpdatePayload", (co, a, problems) -> {
            JsonObject rate = c.shippingRate(str(a, "shippingRateHandle"));
            if (!co.has("shipping_address")) {
                problems.add(new Problem("SHIPPING_RATE_EXPIRED", "Shipping address is required", "shippingRateHandle"));
            } else if (rate == null) {
                problems.add(new Problem("SHIPPING_RATE_EXPIRED", "Shipping rate is invalid", "shippingRateHandle"));
            } else {
                co.addProperty("shipping_line", s(rate, "handle"));
            }
        }));
        m.fn("checkoutDiscountCodeApplyV2", onCheckout("CheckoutDiscountCodeApplyV2Payload", (co, a, problems) -> {
            JsonObject code = c.discount(str(a, "discountCode"));
            if (str(a, "discountCode") == null || str(a, "discountCode").isEmpty()) {
                co.add("discount_code", JsonNull.INSTANCE); // the app removes a code by applying an empty one
            } else if (code == null) {
                problems.add(new Problem("DISCOUNT_NOT_FOUND", "Unable to find a valid discount matching the code entered", "discountCode"));
            } else if (code.has("minimum_subtotal")
                    && c.new Totals(co).lineItemsSubtotal.compareTo(money(s(code, "minimum_subtotal"))) < 0) {
                problems.add(new Problem("DISCOUNT_CODE_APPLICATION_FAILED",
                        "Your cart does not meet the requirements for the " + s(code, "code") + " discount code", "discountCode"));
            } else {
                co.addProperty("discount_code", s(code, "code"));
            }
        }));
        m.put("checkoutDiscountCodeApply", m.fields.get("checkoutDiscountCodeApplyV2"));
        m.fn("checkoutDiscountCodeRemove", onCheckout("CheckoutDiscountCodeRemovePayload",
                (co, a, problems) -> co.add("discount_code", JsonNull.INSTANCE)));
        m.fn("checkoutGiftCardsAppend", onCheckout("CheckoutGiftCardsAppendPayload", (co, a, problems) -> {
            List<Object> codes = GraphQL.list(a, "giftCardCodes");
            if (str(a, "giftCardCode") != null) {
                codes.add(str(a, "giftCardCode"));
            }
            for (Object code : codes) {
                JsonObject card = c.giftCard(String.valueOf(code));
                if (card == null) {
                    problems.add(new Problem("GIFT_CARD_NOT_FOUND", "Gift card was not found", "giftCardCodes"));
                } else if (money(s(card, "balance")).signum() <= 0) {
                    problems.add(new Problem("GIFT_CARD_DEPLETED", "Gift card has no funds left", "giftCardCodes"));
                } else {
                    boolean already = false;
                    for (JsonObject applied : list(co, "gift_cards")) {
                        already |= s(applied, "code").equals(s(card, "code"));
                    }
                    if (!already) {
                        JsonObject applied = new JsonObject();
                        applied.addProperty("id", c.newId());
                        applied.addProperty("code", s(card, "code"));
                        co.getAsJsonArray("gift_cards").add(applied);
                    }
                }
            }
        }));
        m.put("checkoutGiftCardApply", m.fields.get("checkoutGiftCardsAppend"));
        m.fn("checkoutGiftCardRemoveV2", onCheckout("CheckoutGiftCardRemoveV2Payload", (co, a, problems) -> {
            long id = Catalog.idOf(str(a, "appliedGiftCardId"), "AppliedGiftCard");
            JsonArray kept = new JsonArray();
            for (JsonObject applied : list(co, "gift_cards")) {
                if (applied.get("id").getAsLong() != id) {
                    kept.add(applied);
                }
            }
            if (kept.size() == co.getAsJsonArray("gift_cards").size()) {
                problems.add(new Problem("GIFT_CARD_NOT_FOUND", "Gift card was not found", "appliedGiftCardId"));
            }
            co.add("gift_cards", kept);
        }));
        m.put("checkoutGiftCardRemove", m.fields.get("checkoutGiftCardRemoveV2"));
        m.fn("checkoutAttributesUpdateV2", onCheckout("CheckoutAttributesUpdateV2Payload", (co, a, problems) -> {
            Map<String, Object> in = input(a, "input");
            if (in != null && in.containsKey("note")) {
                co.addProperty("note", str(in, "note"));
            }
            if (in != null && in.containsKey("customAttributes")) {
                co.add("custom_attributes", attributesInput(GraphQL.list(in, "customAttributes")));
            }
        }));
        m.put("checkoutAttributesUpdate", m.fields.get("checkoutAttributesUpdateV2"));
        m.fn("checkoutCustomerAssociateV2", onCheckout("CheckoutCustomerAssociateV2Payload", (co, a, problems) -> {
            JsonObject customer = c.customerOf(str(a, "customerAccessToken"));
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else {
                co.addProperty("email", s(customer, "email"));
            }
        }));
        m.fn("checkoutCompleteWithCreditCardV2", a -> complete("CheckoutCompleteWithCreditCardV2Payload", a, true));
        m.fn("checkoutCompleteWithTokenizedPaymentV2", a -> complete("CheckoutCompleteWithTokenizedPaymentV2Payload", a, false));
        m.fn("checkoutCompleteWithTokenizedPaymentV3", a -> complete("CheckoutCompleteWithTokenizedPaymentV3Payload", a, false));

        m.fn("customerAccessTokenCreate", a -> {
            Map<String, Object> in = input(a, "input");
            JsonObject customer = in == null ? null : c.byField("customers", "email", str(in, "email"));
            List<Problem> problems = new ArrayList<>();
            MapObj token = null;
            if (customer == null || !s(customer, "password").equals(str(in, "password"))) {
                problems.add(new Problem("UNIDENTIFIED_CUSTOMER", "Unidentified customer"));
            } else {
                token = newToken(customer);
            }
            return customerPayload("CustomerAccessTokenCreatePayload", problems).put("customerAccessToken", token);
        });
        m.fn("customerAccessTokenRenew", a -> {
            String old = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(old);
            List<Problem> problems = new ArrayList<>();
            MapObj token = null;
            if (customer == null) {
                problems.add(new Problem("INVALID", "Access token does not exist", "customerAccessToken"));
            } else {
                long expiry = System.currentTimeMillis() + c.tokenLifetimeMillis();
                c.tokens.put(old, new long[]{customer.get("id").getAsLong(), expiry});
                token = new MapObj("CustomerAccessToken").put("accessToken", old).put("expiresAt", Catalog.date(expiry));
            }
            return new MapObj("CustomerAccessTokenRenewPayload").put("customerAccessToken", token)
                    .put("userErrors", errors(problems, "UserError"));
        });
        m.fn("customerAccessTokenDelete", a -> {
            String old = str(a, "customerAccessToken");
            boolean known = c.tokens.remove(old) != null;
            return new MapObj("CustomerAccessTokenDeletePayload").put("deletedAccessToken", known ? old : null)
                    .put("deletedCustomerAccessTokenId", known ? gid("CustomerAccessToken", old) : null)
                    .put("userErrors", errors(known ? new ArrayList<>() : Collections.singletonList(
                            new Problem("INVALID", "Access token does not exist", "customerAccessToken")), "UserError"));
        });
        m.fn("customerCreate", a -> {
            Map<String, Object> in = input(a, "input");
            List<Problem> problems = new ArrayList<>();
            String email = in == null ? null : str(in, "email");
            String password = in == null ? null : str(in, "password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                problems.add(new Problem("INVALID", "Email is invalid", "input", "email"));
            } else if (c.byField("customers", "email", email) != null) {
                problems.add(new Problem("TAKEN", "Email has already been taken", "input", "email"));
            }
            if (password == null || password.length() < 5) {
                problems.add(new Problem("TOO_SHORT", "Password is too short (minimum is 5 characters)", "input", "password"));
            }
            JsonObject customer = null;
            if (problems.isEmpty()) {
                customer = new JsonObject();
                customer.addProperty("id", c.newId());
                customer.addProperty("email", email);
                customer.addProperty("password", password);
                customer.addProperty("first_name", str(in, "firstName"));
                customer.addProperty("last_name", str(in, "lastName"));
                customer.addProperty("phone", str(in, "phone"));
                customer.addProperty("accepts_marketing", GraphQL.bool(in, "acceptsMarketing"));
                customer.addProperty("created_at", Catalog.now());
                customer.add("addresses", new JsonArray());
                customer.add("orders", new JsonArray());
                c.data.getAsJsonArray("customers").add(customer);
            }
            return customerPayload("CustomerCreatePayload", problems).put("customer", customerOrNull(customer, null));
        });
        m.fn("customerRecover", a -> {
            String email = str(a, "email");
            List<Problem> problems = new ArrayList<>();
            if (c.byField("customers", "email", email) == null) {
                problems.add(new Problem("UNIDENTIFIED_CUSTOMER", "Could not find customer", "email"));
            } else {
                JsonObject entry = new JsonObject();
                entry.addProperty("email", email);
                entry.addProperty("at", Catalog.now());
                c.record("customer-recover", entry);
            }
            return customerPayload("CustomerRecoverPayload", problems);
        });
        m.fn("customerUpdate", a -> {
            String token = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(token);
            Map<String, Object> in = input(a, "customer");
            List<Problem> problems = new ArrayList<>();
            MapObj newToken = null;
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else if (in != null) {
                String[][] fields = {{"firstName", "first_name"}, {"lastName", "last_name"}, {"email", "email"}, {"phone", "phone"}};
                for (String[] field : fields) {
                    if (in.containsKey(field[0])) {
                        customer.addProperty(field[1], str(in, field[0]));
                    }
                }
                if (in.containsKey("acceptsMarketing")) {
                    customer.addProperty("accepts_marketing", GraphQL.bool(in, "acceptsMarketing"));
                }
                if (str(in, "password") != null) {
                    customer.addProperty("password", str(in, "password"));
                    c.tokens.remove(token);
                    newToken = newToken(customer);
                }
            }
            return customerPayload("CustomerUpdatePayload", problems).put("customer", customerOrNull(customer, token))
                    .put("customerAccessToken", newToken);
        });
        m.fn("customerAddressCreate", a -> {
            String token = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(token);
            List<Problem> problems = new ArrayList<>();
            JsonObject address = null;
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else {
                address = addressInput(input(a, "address") == null ? new HashMap<String, Object>() : input(a, "address"));
                if (!customer.has("addresses")) {
                    customer.add("addresses", new JsonArray());
                }
                customer.getAsJsonArray("addresses").add(address);
                if (!customer.has("default_address_id") || customer.get("default_address_id").isJsonNull()) {
                    customer.addProperty("default_address_id", address.get("id").getAsLong());
                }
            }
            return customerPayload("CustomerAddressCreatePayload", problems)
                    .put("customerAddress", address == null ? null : address(address, "CustomerAddress", token));
        });
        m.fn("customerAddressUpdate", a -> {
            String token = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(token);
            List<Problem> problems = new ArrayList<>();
            JsonObject address = customer == null ? null : addressOf(customer, Catalog.idOf(str(a, "id"), "MailingAddress"));
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else if (address == null) {
                problems.add(new Problem("INVALID", "Address does not exist", "id"));
            } else if (input(a, "address") != null) {
                updateAddress(address, input(a, "address"));
            }
            return customerPayload("CustomerAddressUpdatePayload", problems)
                    .put("customerAddress", address == null ? null : address(address, "CustomerAddress", token));
        });
        m.fn("customerAddressDelete", a -> {
            String token = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(token);
            List<Problem> problems = new ArrayList<>();
            long id = Catalog.idOf(str(a, "id"), "MailingAddress");
            JsonObject address = customer == null ? null : addressOf(customer, id);
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else if (address == null) {
                problems.add(new Problem("INVALID", "Address does not exist", "id"));
            } else {
                customer.getAsJsonArray("addresses").remove(address);
                if (customer.has("default_address_id") && !customer.get("default_address_id").isJsonNull()
                        && customer.get("default_address_id").getAsLong() == id) {
                    List<JsonObject> left = list(customer, "addresses");
                    customer.addProperty("default_address_id", left.isEmpty() ? null : left.get(0).get("id").getAsLong());
                }
            }
            return customerPayload("CustomerAddressDeletePayload", problems)
                    .put("deletedCustomerAddressId", address == null ? null : str(a, "id"));
        });
        m.fn("customerDefaultAddressUpdate", a -> {
            String token = str(a, "customerAccessToken");
            JsonObject customer = c.customerOf(token);
            List<Problem> problems = new ArrayList<>();
            long id = Catalog.idOf(str(a, "addressId"), "MailingAddress");
            if (customer == null) {
                problems.add(new Problem("INVALID", "Customer access token is invalid", "customerAccessToken"));
            } else if (addressOf(customer, id) == null) {
                problems.add(new Problem("INVALID", "Address does not exist", "addressId"));
            } else {
                customer.addProperty("default_address_id", id);
            }
            return customerPayload("CustomerDefaultAddressUpdatePayload", problems).put("customer", customerOrNull(customer, token));
        });
        return m;
    }

    private MapObj newToken(JsonObject customer) {
        String token = Catalog.token();
        long expiry = System.currentTimeMillis() + c.tokenLifetimeMillis();
        c.tokens.put(token, new long[]{customer.get("id").getAsLong(), expiry});
        return new MapObj("CustomerAccessToken").put("accessToken", token).put("expiresAt", Catalog.date(expiry));
    }

    /** CheckoutLineItemInput list -> stored line items; stock and variant problems go to problems. */
    private JsonArray lineItems(List<Object> input, List<Problem> problems, String argument) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < input.size(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = input.get(i) instanceof Map ? (Map<String, Object>) input.get(i) : new HashMap<>();
            JsonObject[] pv = c.variant(Catalog.idOf(str(item, "variantId"), "ProductVariant"));
            Integer quantity = integer(item, "quantity");
            String index = String.valueOf(i);
            if (pv == null) {
                problems.add(new Problem("INVALID", "Variant is invalid", argument, "lineItems", index, "variantId"));
            } else if (quantity == null || quantity < 1) {
                problems.add(new Problem("GREATER_THAN_OR_EQUAL_TO", "Quantity must be greater than or equal to 1",
                        argument, "lineItems", index, "quantity"));
            } else if (quantity > pv[1].get("inventory").getAsInt()) {
                int left = pv[1].get("inventory").getAsInt();
                problems.add(new Problem("NOT_ENOUGH_IN_STOCK", left == 0
                        ? s(pv[0], "title") + " - " + s(pv[1], "title") + " is out of stock"
                        : "Not enough items available. Only " + left + " left.", argument, "lineItems", index, "quantity"));
            } else {
                JsonObject line = new JsonObject();
                line.addProperty("id", c.newId());
                line.addProperty("variant_id", pv[1].get("id").getAsLong());
                line.addProperty("quantity", quantity);
                line.add("custom_attributes", attributesInput(GraphQL.list(item, "customAttributes")));
                lines.add(line);
            }
        }
        return lines;
    }

    /** checkoutCompleteWith{CreditCard,TokenizedPayment}: the payment is declined unless a test turned payments on. */
    private Obj complete(String type, Map<String, Object> a, boolean card) {
        List<Problem> problems = new ArrayList<>();
        JsonObject co = c.checkout(str(a, "checkoutId"));
        Map<String, Object> pay = input(a, "payment");
        if (co == null) {
            problems.add(new Problem("INVALID", "Checkout does not exist", "checkoutId"));
            return checkoutPayload(type, null, problems).put("payment", null);
        }
        Catalog.Totals totals = c.new Totals(co);
        if (s(co, "completed_at") != null) {
            problems.add(new Problem("ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"));
        } else if (pay == null) {
            problems.add(new Problem("BLANK", "Payment can't be blank", "payment"));
        } else if (list(co, "line_items").isEmpty()) {
            problems.add(new Problem("EMPTY", "Checkout has no line items", "checkoutId"));
        } else if (s(co, "email") == null) {
            problems.add(new Problem("BLANK", "Email can't be blank", "email"));
        } else if (totals.requiresShipping && !co.has("shipping_address")) {
            problems.add(new Problem("BLANK", "Shipping address can't be blank", "shippingAddress"));
        } else if (totals.requiresShipping && c.shippingRate(s(co, "shipping_line")) == null) {
            problems.add(new Problem("BLANK", "Shipping line can't be blank", "shippingLine"));
        } else if (card && !c.vaultSessions.containsKey(str(pay, "vaultId"))) {
            problems.add(new Problem("INVALID", "Card vault session is invalid", "payment", "vaultId"));
        }
        if (!problems.isEmpty()) {
            return checkoutPayload(type, co, problems).put("payment", null);
        }
        Map<String, Object> amount = input(pay, "paymentAmount") != null ? input(pay, "paymentAmount") : input(pay, "amount");
        JsonObject payment = new JsonObject();
        long id = c.newId();
        payment.addProperty("id", id);
        payment.addProperty("idempotency_key", str(pay, "idempotencyKey"));
        payment.addProperty("amount", amount == null ? amount(totals.paymentDue) : str(amount, "amount"));
        payment.addProperty("checkout_token", s(co, "token"));
        payment.addProperty("created_at", Catalog.now());
        payment.addProperty("kind", card ? "credit_card" : str(pay, "type"));
        if (input(pay, "billingAddress") != null) {
            payment.add("billing_address", addressInput(input(pay, "billingAddress")));
        }
        if (card) {
            payment.add("card", c.vaultSessions.get(str(pay, "vaultId")));
        }
        boolean success = paymentsSucceed;
        payment.addProperty("success", success);
        if (success) {
            c.placeOrder(co);
        } else {
            payment.addProperty("error_message", "Your card was declined.");
        }
        c.payments.put(id, payment);
        c.record("payments", payment);
        return checkoutPayload(type, co, problems).put("payment", payment(payment));
    }
}
