// Stand-in for the shop's data behind Shopify and the app-builder platform: the catalog file plus the state changed by requests.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class Catalog {

    static final String RESOURCE = "standin/server/catalog.json";

    final JsonObject data;
    /** Customer access token -> [customer id, expiry millis]. */
    final Map<String, long[]> tokens = new HashMap<>();
    /** Checkout token -> checkout. */
    final Map<String, JsonObject> checkouts = new LinkedHashMap<>();
    /** Vault session id -> card (without number). */
    final Map<String, JsonObject> vaultSessions = new HashMap<>();
    /** LimeSpot context id -> user id. */
    final Map<String, String> limespotContexts = new HashMap<>();
    /** Payment id -> payment. */
    final Map<Long, JsonObject> payments = new LinkedHashMap<>();
    /** What the app sent that the real servers would keep: kind -> entries. */
    final Map<String, List<JsonElement>> records = new LinkedHashMap<>();
    private long nextId = 90000;
    private int nextOrderNumber;

    Catalog(JsonObject data) {
        this.data = data;
        // "more_collections": {"custom": n, ...}: n more published collections of that kind ("Custom 1", ...), with no products
        JsonObject more = data.has("more_collections") ? data.getAsJsonObject("more_collections") : new JsonObject();
        for (String kind : more.keySet()) {
            for (int i = 1; i <= more.get(kind).getAsInt(); i++) {
                JsonObject collection = new JsonObject();
                collection.addProperty("id", 1100 + data.getAsJsonArray("collections").size());
                collection.addProperty("handle", kind + "-" + i);
                collection.addProperty("title", Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + " " + i);
                collection.addProperty("kind", kind);
                collection.addProperty("sort_order", "manual");
                collection.addProperty("body_html", "");
                collection.addProperty("published_at", "2020-01-01T09:00:00Z");
                collection.addProperty("updated_at", "2020-03-01T09:00:00Z");
                collection.add("products", new JsonArray());
                data.getAsJsonArray("collections").add(collection);
            }
        }
        int highest = 1000;
        for (JsonObject customer : all("customers")) {
            for (JsonObject order : list(customer, "orders")) {
                highest = Math.max(highest, order.get("order_number").getAsInt());
            }
        }
        nextOrderNumber = highest + 1;
    }

    /** Loads the catalog: the given file, else the class-path resource, else stubs/standin/server/catalog.json below the working folder. */
    static Catalog load(String path) throws IOException {
        if (path != null) {
            return new Catalog(read(Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)));
        }
        InputStream in = Catalog.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in != null) {
            return new Catalog(read(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/" + RESOURCE);
            if (file.isFile()) {
                return load(file.getPath());
            }
        }
        throw new IOException("catalog not found: give its path, or put " + RESOURCE + " on the class path");
    }

    private static JsonObject read(Reader reader) throws IOException {
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    // ---- reading ----

    JsonObject shop() {
        return data.getAsJsonObject("shop");
    }

    String credential(String name) {
        return data.getAsJsonObject("credentials").get(name).getAsString();
    }

    List<JsonObject> all(String name) {
        return list(data, name);
    }

    static List<JsonObject> list(JsonObject owner, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (owner != null && owner.has(name) && owner.get(name).isJsonArray()) {
            for (JsonElement element : owner.getAsJsonArray(name)) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    static String s(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    JsonObject byId(String listName, long id) {
        for (JsonObject o : all(listName)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject byField(String listName, String field, String value) {
        for (JsonObject o : all(listName)) {
            if (value != null && value.equalsIgnoreCase(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    JsonObject product(long id) {
        return byId("products", id);
    }

    /** [product, variant] for a variant id, or null. */
    JsonObject[] variant(long variantId) {
        for (JsonObject product : all("products")) {
            for (JsonObject variant : list(product, "variants")) {
                if (variant.get("id").getAsLong() == variantId) {
                    return new JsonObject[]{product, variant};
                }
            }
        }
        return null;
    }

    List<JsonObject> productsOf(JsonObject collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : collection.getAsJsonArray("products")) {
            JsonObject product = product(id.getAsLong());
            if (product != null) {
                out.add(product);
            }
        }
        return out;
    }

    List<JsonObject> collectionsOf(JsonObject product) {
        List<JsonObject> out = new ArrayList<>();
        long id = product.get("id").getAsLong();
        for (JsonObject collection : all("collections")) {
            for (JsonElement member : collection.getAsJsonArray("products")) {
                if (member.getAsLong() == id) {
                    out.add(collection);
                    break;
                }
            }
        }
        return out;
    }

    JsonObject image(JsonObject product, long imageId) {
        for (JsonObject image : list(product, "images")) {
            if (image.get("id").getAsLong() == imageId) {
                return image;
            }
        }
        return null;
    }

    static boolean available(JsonObject variant) {
        return variant.get("inventory").getAsInt() > 0;
    }

    static boolean productAvailable(JsonObject product) {
        for (JsonObject variant : list(product, "variants")) {
            if (available(variant)) {
                return true;
            }
        }
        return false;
    }

    static BigDecimal minPrice(JsonObject product) {
        BigDecimal min = null;
        for (JsonObject variant : list(product, "variants")) {
            BigDecimal price = money(s(variant, "price"));
            if (min == null || price.compareTo(min) < 0) {
                min = price;
            }
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    // ---- ids, money, dates ----

    synchronized long newId() {
        return ++nextId;
    }

    synchronized int newOrderNumber() {
        return nextOrderNumber++;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String gid(String type, Object id) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a Storefront id (base64 of a gid, or a plain gid): [type, id, query or ""], or null. */
    static String[] parseGid(String id) {
        if (id == null) {
            return null;
        }
        String text = id.trim();
        if (!text.startsWith("gid://")) {
            try {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (!text.startsWith("gid://shopify/")) {
            return null;
        }
        String rest = text.substring("gid://shopify/".length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return null;
        }
        String value = rest.substring(slash + 1);
        String query = "";
        int q = value.indexOf('?');
        if (q >= 0) {
            query = value.substring(q + 1);
            value = value.substring(0, q);
        }
        return new String[]{rest.substring(0, slash), value, query};
    }

    /** The numeric id of a Storefront id of the given type, a plain number, or -1. */
    static long idOf(String id, String type) {
        if (id == null) {
            return -1;
        }
        if (id.trim().matches("\\d+")) {
            return Long.parseLong(id.trim());
        }
        String[] parts = parseGid(id);
        if (parts == null || (type != null && !parts[0].equals(type)) || !parts[1].matches("\\d+")) {
            return -1;
        }
        return Long.parseLong(parts[1]);
    }

    static BigDecimal money(String amount) {
        return amount == null || amount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
    }

    static String amount(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    String currency() {
        return s(shop(), "currency");
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String countryCode(String country) {
        if (country == null) {
            return null;
        }
        String[][] names = {{"united states", "US"}, {"usa", "US"}, {"canada", "CA"}, {"united kingdom", "GB"}, {"india", "IN"},
                {"australia", "AU"}, {"germany", "DE"}, {"france", "FR"}};
        for (String[] name : names) {
            if (name[0].equalsIgnoreCase(country.trim())) {
                return name[1];
            }
        }
        return country.trim().length() == 2 ? country.trim().toUpperCase() : null;
    }

    void record(String kind, JsonElement entry) {
        List<JsonElement> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        list.add(entry);
    }

    // ---- customers ----

    JsonObject customer(long id) {
        return byId("customers", id);
    }

    /** The customer of a valid (known, not expired) access token, or null. */
    JsonObject customerOf(String accessToken) {
        long[] entry = accessToken == null ? null : tokens.get(accessToken);
        if (entry == null || entry[1] < System.currentTimeMillis()) {
            return null;
        }
        return customer(entry[0]);
    }

    long tokenLifetimeMillis() {
        return shop().get("token_lifetime_days").getAsLong() * 24L * 3600L * 1000L;
    }

    // ---- checkouts ----

    /** The checkout of a Storefront checkout id (base64 gid "Checkout/<token>?key=..."), or null. */
    JsonObject checkout(String id) {
        String[] parts = parseGid(id);
        if (parts == null || !parts[0].equals("Checkout")) {
            return checkouts.get(id);
        }
        return checkouts.get(parts[1]);
    }

    static String checkoutGid(JsonObject checkout) {
        return gid("Checkout", s(checkout, "token") + "?key=" + s(checkout, "key"));
    }

    JsonObject discount(String code) {
        return byField("discount_codes", "code", code);
    }

    JsonObject giftCard(String code) {
        for (JsonObject card : all("gift_cards")) {
            if (code != null && code.replace(" ", "").equalsIgnoreCase(s(card, "code"))) {
                return card;
            }
        }
        return null;
    }

    JsonObject shippingRate(String handle) {
        for (JsonObject rate : list(shop(), "shipping_rates")) {
            if (rate.get("handle").getAsString().equals(handle)) {
                return rate;
            }
        }
        return null;
    }

    /** Money of a checkout (or order) computed from its line items, discount code, shipping line and gift cards. */
    final class Totals {
        BigDecimal lineItemsSubtotal = BigDecimal.ZERO;
        /** Discount per line item (same order as line_items). */
        final List<BigDecimal> lineDiscounts = new ArrayList<>();
        BigDecimal subtotal;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal shippingDiscount = BigDecimal.ZERO;
        BigDecimal tax;
        BigDecimal total;
        /** Amount used per applied gift card (same order as gift_cards). */
        final List<BigDecimal> giftCardsUsed = new ArrayList<>();
        BigDecimal paymentDue;
        boolean requiresShipping;

        Totals(JsonObject checkout) {
            List<BigDecimal> lines = new ArrayList<>();
            for (JsonObject item : list(checkout, "line_items")) {
                JsonObject[] pv = variant(item.get("variant_id").getAsLong());
                BigDecimal line = pv == null ? BigDecimal.ZERO
                        : money(s(pv[1], "price")).multiply(BigDecimal.valueOf(item.get("quantity").getAsInt()));
                lines.add(line);
                lineItemsSubtotal = lineItemsSubtotal.add(line);
                requiresShipping |= pv != null && (!pv[1].has("requires_shipping") || pv[1].get("requires_shipping").getAsBoolean());
            }
            JsonObject code = discount(s(checkout, "discount_code"));
            String type = code == null ? "" : s(code, "type");
            BigDecimal lineDiscount = BigDecimal.ZERO;
            if (type.equals("percentage")) {
                BigDecimal rate = money(s(code, "value")).divide(BigDecimal.valueOf(100));
                for (BigDecimal line : lines) {
                    BigDecimal off = line.multiply(rate).setScale(2, RoundingMode.HALF_UP);
                    lineDiscounts.add(off);
                    lineDiscount = lineDiscount.add(off);
                }
            } else if (type.equals("fixed_amount") && lineItemsSubtotal.signum() > 0) {
                BigDecimal off = money(s(code, "value")).min(lineItemsSubtotal);
                BigDecimal left = off;
                for (int i = 0; i < lines.size(); i++) {
                    BigDecimal share = i == lines.size() - 1 ? left
                            : off.multiply(lines.get(i)).divide(lineItemsSubtotal, 2, RoundingMode.HALF_UP);
                    lineDiscounts.add(share);
                    left = left.subtract(share);
                }
                lineDiscount = off;
            } else {
                for (int i = 0; i < lines.size(); i++) {
                    lineDiscounts.add(BigDecimal.ZERO);
                }
            }
            subtotal = lineItemsSubtotal.subtract(lineDiscount);
            JsonObject rate = shippingRate(s(checkout, "shipping_line"));
            if (requiresShipping && rate != null) {
                shipping = money(s(rate, "price"));
                if (type.equals("free_shipping")) {
                    shippingDiscount = shipping;
                }
            }
            tax = subtotal.multiply(new BigDecimal(shop().get("tax_rate").getAsString())).setScale(2, RoundingMode.HALF_UP);
            total = subtotal.add(shipping).subtract(shippingDiscount).add(tax);
            BigDecimal left = total;
            for (JsonObject applied : list(checkout, "gift_cards")) {
                JsonObject card = giftCard(s(applied, "code"));
                BigDecimal used = card == null ? BigDecimal.ZERO : money(s(card, "balance")).min(left);
                giftCardsUsed.add(used);
                left = left.subtract(used);
            }
            paymentDue = left;
        }
    }

    /** Turns a paid checkout into an order of the shop (and of the customer with the checkout's email). */
    JsonObject placeOrder(JsonObject checkout) {
        Totals totals = new Totals(checkout);
        JsonObject order = new JsonObject();
        long id = newId();
        int number = newOrderNumber();
        order.addProperty("id", id);
        order.addProperty("order_number", number);
        order.addProperty("name", "#" + number);
        order.addProperty("email", s(checkout, "email"));
        order.addProperty("processed_at", now());
        order.addProperty("financial_status", "PAID");
        order.addProperty("fulfillment_status", "UNFULFILLED");
        order.add("line_items", checkout.get("line_items").deepCopy());
        if (checkout.has("shipping_address")) {
            order.add("shipping_address", checkout.get("shipping_address").deepCopy());
        }
        order.addProperty("shipping_line", s(checkout, "shipping_line"));
        order.addProperty("discount_code", s(checkout, "discount_code"));
        order.addProperty("checkout_token", s(checkout, "token"));
        for (JsonObject item : list(checkout, "line_items")) {
            JsonObject[] pv = variant(item.get("variant_id").getAsLong());
            if (pv != null) {
                pv[1].addProperty("inventory", Math.max(0, pv[1].get("inventory").getAsInt() - item.get("quantity").getAsInt()));
            }
        }
        List<JsonObject> applied = list(checkout, "gift_cards");
        for (int i = 0; i < applied.size(); i++) {
            JsonObject card = giftCard(s(applied.get(i), "code"));
            if (card != null) {
                card.addProperty("balance", amount(money(s(card, "balance")).subtract(totals.giftCardsUsed.get(i))));
            }
        }
        JsonObject customer = byField("customers", "email", s(checkout, "email"));
        if (customer != null) {
            if (!customer.has("orders")) {
                customer.add("orders", new JsonArray());
            }
            customer.getAsJsonArray("orders").add(order);
        } else {
            if (!data.has("guest_orders")) {
                data.add("guest_orders", new JsonArray());
            }
            data.getAsJsonArray("guest_orders").add(order);
        }
        checkout.addProperty("completed_at", now());
        checkout.addProperty("order_id", id);
        return order;
    }

    /** Finds an order by id among the customers' and guests' orders: [order, customer or null]. */
    JsonObject[] order(long id) {
        for (JsonObject customer : all("customers")) {
            for (JsonObject order : list(customer, "orders")) {
                if (order.get("id").getAsLong() == id) {
                    return new JsonObject[]{order, customer};
                }
            }
        }
        for (JsonObject order : all("guest_orders")) {
            if (order.get("id").getAsLong() == id) {
                return new JsonObject[]{order, null};
            }
        }
        return null;
    }

    // ---- the product JSON of the Admin REST API (also used by the platform filters and the cart sync) ----

    JsonObject adminProduct(JsonObject product, String base) {
        JsonObject out = new JsonObject();
        long id = product.get("id").getAsLong();
        out.addProperty("id", id);
        out.addProperty("title", s(product, "title"));
        out.addProperty("body_html", s(product, "body_html"));
        out.addProperty("vendor", s(product, "vendor"));
        out.addProperty("product_type", s(product, "product_type"));
        out.addProperty("handle", s(product, "handle"));
        out.addProperty("created_at", s(product, "created_at"));
        out.addProperty("updated_at", s(product, "updated_at"));
        out.addProperty("published_at", s(product, "published_at"));
        out.addProperty("published_scope", "web");
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : product.getAsJsonArray("tags")) {
            tags.add(tag.getAsString());
        }
        out.addProperty("tags", String.join(", ", tags));
        JsonArray options = new JsonArray();
        int position = 1;
        for (JsonObject option : list(product, "options")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", option.get("id").getAsLong());
            o.addProperty("product_id", id);
            o.addProperty("name", s(option, "name"));
            o.addProperty("position", position++);
            o.add("values", option.get("values").deepCopy());
            options.add(o);
        }
        out.add("options", options);
        JsonArray images = new JsonArray();
        position = 1;
        for (JsonObject image : list(product, "images")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", image.get("id").getAsLong());
            o.addProperty("product_id", id);
            o.addProperty("position", position++);
            o.addProperty("src", base + s(image, "src"));
            o.addProperty("alt", s(image, "alt"));
            o.addProperty("width", image.get("width").getAsInt());
            o.addProperty("height", image.get("height").getAsInt());
            images.add(o);
        }
        out.add("images", images);
        out.add("image", images.size() > 0 ? images.get(0) : null);
        JsonArray variants = new JsonArray();
        position = 1;
        for (JsonObject variant : list(product, "variants")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", variant.get("id").getAsLong());
            o.addProperty("product_id", id);
            o.addProperty("title", s(variant, "title"));
            o.addProperty("price", s(variant, "price"));
            o.addProperty("compare_at_price", s(variant, "compare_at_price"));
            o.addProperty("sku", s(variant, "sku"));
            o.addProperty("barcode", s(variant, "barcode"));
            o.addProperty("position", position++);
            JsonArray values = variant.getAsJsonArray("options");
            for (int i = 0; i < 3; i++) {
                o.addProperty("option" + (i + 1), i < values.size() ? values.get(i).getAsString() : null);
            }
            o.addProperty("inventory_management", "shopify");
            o.addProperty("inventory_policy", "deny");
            o.addProperty("inventory_quantity", variant.get("inventory").getAsInt());
            o.addProperty("available", available(variant));
            o.addProperty("image_id", variant.has("image_id") ? variant.get("image_id").getAsLong() : null);
            o.addProperty("weight", variant.get("weight").getAsDouble());
            o.addProperty("weight_unit", s(variant, "weight_unit").startsWith("KILO") ? "kg" : "g");
            o.addProperty("requires_shipping", true);
            o.addProperty("taxable", true);
            o.addProperty("created_at", s(product, "created_at"));
            o.addProperty("updated_at", s(product, "updated_at"));
            variants.add(o);
        }
        out.add("variants", variants);
        return out;
    }
}
