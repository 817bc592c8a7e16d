// Stand-in for the third-party integrations the app config turns on: LimeSpot, Klaviyo, Searchanise, InstantSearch+, label search, delivery slots, cart sync, variant image/swatch apps, live streaming, web-view scripts, reviews, currency rates, config pages.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.server.Catalog.list;
import static standin.server.Catalog.s;

final class Integrations {

    private static final int PAGE_SIZE = 10;

    static void handle(Http h, Catalog c) throws IOException {
        String[] parts = h.path.substring(1).split("/");
        Map<String, String> params = h.params();
        JsonObject config = c.data.getAsJsonObject("integrations");
        String base = h.base();
        switch (parts[0]) {
            case "limespot":
                limespot(h, c, parts.length > 1 ? parts[1] : "", params);
                return;
            case "klaviyo": {
                String data = params.get("data");
                try {
                    JsonElement event = JsonParser.parseString(new String(Base64.getDecoder().decode(data.replace(' ', '+')), StandardCharsets.UTF_8));
                    c.record("klaviyo-" + parts[parts.length - 1], event);
                    h.text(200, "text/plain", "1");
                } catch (RuntimeException e) {
                    h.text(200, "text/plain", "0");
                }
                return;
            }
            case "searchanise":
                h.json(200, searchanise(c, base, params));
                return;
            case "isp":
                h.json(200, instantSearch(c, base, params));
                return;
            case "labels": {
                String q = lower(params.get("q"));
                JsonArray items = new JsonArray();
                List<String> labels = new ArrayList<>();
                for (JsonObject p : c.all("products")) {
                    List<String> words = new ArrayList<>(Storefront.strings(p.getAsJsonArray("tags")));
                    words.add(s(p, "product_type"));
                    for (String word : words) {
                        if (!labels.contains(word) && word.toLowerCase(Locale.ROOT).contains(q)) {
                            labels.add(word);
                            JsonObject item = new JsonObject();
                            item.addProperty("label", word);
                            items.add(item);
                        }
                    }
                }
                JsonObject out = new JsonObject();
                out.add("items", items);
                h.json(200, out);
                return;
            }
            case "delivery":
                if (params.get("date") == null || params.get("date").isEmpty()) {
                    h.json(400, Http.message(1, 400, "date is required"));
                } else {
                    h.json(200, config.get("delivery_slots"));
                }
                return;
            case "cart-sync": {
                JsonObject body = h.json();
                JsonObject entry = new JsonObject();
                entry.addProperty("shop", h.header("x-plobal-shop-url"));
                entry.add("request", body);
                c.record("cart-sync", entry);
                JsonArray products = new JsonArray();
                if (body != null && body.has("json_data")) {
                    for (JsonElement e : body.getAsJsonArray("json_data")) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject[] pv = c.variant(Catalog.idOf(s(item, "variant_id"), "ProductVariant"));
                        if (pv != null) {
                            JsonObject product = c.adminProduct(pv[0], base);
                            product.addProperty("selected_variant_id", pv[1].get("id").getAsString());
                            products.add(product);
                        }
                    }
                }
                JsonObject out = new JsonObject();
                out.add("products", products);
                h.json(200, out);
                return;
            }
            case "variant-image-automator":
                h.json(200, config.get("variant_image_automator"));
                return;
            case "variant-swatch-king":
                h.json(200, config.get("variant_swatch_king"));
                return;
            case "livestreaming":
                if (parts.length > 1) {
                    liveEvent(h, c, parts[1]);
                } else {
                    h.json(200, config.get("livestreaming"));
                }
                return;
            case "scripts": {
                String key = parts.length > 2 ? parts[1] + "/" + parts[2] : parts.length > 1 ? parts[1] : "";
                if (h.method.equals("POST")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("script", key);
                    entry.addProperty("body", h.text());
                    c.record("scripts", entry);
                }
                JsonObject scripts = config.getAsJsonObject("scripts");
                h.text(200, "text/html; charset=utf-8", scripts.has(key) ? scripts.get(key).getAsString()
                        : "<html><body><div id=\"standin-script\">" + key + "</div></body></html>");
                return;
            }
            case "reviews":
                reviews(h, c, parts, params);
                return;
            case "currency": {
                JsonObject out = Http.message(0, 200, "");
                out.addProperty("base", c.currency());
                out.add("rates", config.get("currency_rates"));
                h.json(200, out);
                return;
            }
            case "config": {
                JsonObject out = Http.message(0, 200, "");
                out.add("arrangement", config.get("category_arrangement"));
                h.json(200, out);
                return;
            }
            default:
                h.json(404, Http.message(1, 404, "Not found"));
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(JsonObject p, String q) {
        if (q.isEmpty()) {
            return true;
        }
        String text = (s(p, "title") + " " + s(p, "product_type") + " " + s(p, "vendor") + " "
                + String.join(" ", Storefront.strings(p.getAsJsonArray("tags")))).toLowerCase(Locale.ROOT);
        for (String word : q.split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static int number(String value, int fallback) {
        return value != null && value.matches("\\d+") ? Integer.parseInt(value) : fallback;
    }

    // ---- LimeSpot ----

    /** The products of the user's ItemView activity logs, the latest first. */
    private static List<JsonObject> viewed(Catalog c, String user) {
        List<JsonObject> viewed = new ArrayList<>();
        for (JsonElement log : c.records.getOrDefault("limespot-ActivityLogs", new ArrayList<>())) {
            String id = s(log.getAsJsonObject(), "ReferenceIdentifier");
            if ("ItemView".equals(s(log.getAsJsonObject(), "Event")) && user.equals(s(log.getAsJsonObject(), "UserID"))
                    && id != null && id.matches("\\d+") && c.product(Long.parseLong(id)) != null) {
                viewed.remove(c.product(Long.parseLong(id)));
                viewed.add(0, c.product(Long.parseLong(id)));
            }
        }
        return viewed;
    }

    private static void limespot(Http h, Catalog c, String endpoint, Map<String, String> params) throws IOException {
        JsonObject body = h.json();
        if (endpoint.equals("UserAuthentication")) {
            c.record("limespot-UserAuthentication", body == null ? new JsonObject() : body);
            String user = body != null && s(body, "UserID") != null && !s(body, "UserID").isEmpty() ? s(body, "UserID") : "ls-user-" + c.newId();
            String context = "ls-context-" + Catalog.token();
            c.limespotContexts.put(context, user);
            JsonObject out = new JsonObject();
            out.addProperty("ContextID", context);
            out.addProperty("ContextExpirationTimeStamp", System.currentTimeMillis() + 24L * 3600L * 1000L);
            out.addProperty("UserID", user);
            h.json(200, out);
            return;
        }
        String context = h.header("X-Renravan-Context-ID");
        if (context == null || !c.limespotContexts.containsKey(context)) {
            JsonObject out = new JsonObject();
            out.addProperty("Message", "The context is invalid or has expired.");
            h.json(401, out);
            return;
        }
        if (endpoint.equals("Users") || endpoint.equals("ActivityLogs")) {
            c.record("limespot-" + endpoint, body == null ? new JsonObject() : body);
            JsonObject out = new JsonObject();
            out.addProperty("UserID", c.limespotContexts.get(context));
            h.json(200, out);
            return;
        }
        List<JsonObject> products = new ArrayList<>(c.all("products"));
        String ids = params.get("identifiers");
        String collection = params.get("collectionIdentifier");
        String excluded = ids != null ? ids : params.get("excludedItemIdentifier"); // identifiers: the item the recommendations are for
        if (endpoint.equals("RecentViews")) {
            products = viewed(c, c.limespotContexts.get(context));
        } else if (collection != null && collection.matches("\\d+") && c.byId("collections", Long.parseLong(collection)) != null) {
            products = c.productsOf(c.byId("collections", Long.parseLong(collection)));
        } else if (excluded != null && excluded.matches("\\d+") && c.product(Long.parseLong(excluded)) != null) {
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject col : c.collectionsOf(c.product(Long.parseLong(excluded)))) {
                for (JsonObject p : c.productsOf(col)) {
                    if (!related.contains(p)) {
                        related.add(p);
                    }
                }
            }
            products = related;
        }
        if (excluded != null) {
            products.removeIf(p -> p.get("id").getAsString().equals(excluded));
        }
        if (endpoint.equals("NewArrival")) {
            products.sort(Comparator.comparing((JsonObject p) -> s(p, "created_at")).reversed());
        } else if (!endpoint.equals("RecentViews")) {
            products.sort(Comparator.comparing((JsonObject p) -> p.get("sales").getAsInt()).reversed());
        }
        int limit = number(params.get("limit"), 10);
        JsonArray items = new JsonArray();
        for (JsonObject p : products) {
            if (items.size() >= limit) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("Identifier", p.get("id").getAsString());
            item.addProperty("Title", s(p, "title"));
            item.addProperty("Price", Catalog.minPrice(p).doubleValue());
            String compare = s(list(p, "variants").get(0), "compare_at_price");
            item.addProperty("OriginalPrice", compare == null ? 0 : Double.parseDouble(compare));
            item.addProperty("DisplayUrl", "/products/" + s(p, "handle"));
            List<JsonObject> images = list(p, "images");
            item.addProperty("ImageUrl", images.isEmpty() ? "" : h.base() + s(images.get(0), "src"));
            item.addProperty("Tags", String.join(",", Storefront.strings(p.getAsJsonArray("tags"))));
            item.addProperty("Active", true);
            items.add(item);
        }
        if (endpoint.equals("Popular")) {
            JsonObject out = new JsonObject();
            out.add("Items", items);
            h.json(200, out);
        } else {
            h.json(200, items);
        }
    }

    // ---- search ----

    private static JsonObject searchanise(Catalog c, String base, Map<String, String> params) {
        String q = lower(params.get("q"));
        int start = number(params.get("startIndex"), 0);
        int perPage = number(params.get("maxResults"), PAGE_SIZE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : c.all("products")) {
            if (matches(p, q)) {
                found.add(p);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = start; i < found.size() && i < start + perPage; i++) {
            JsonObject p = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("product_id", p.get("id").getAsString());
            item.addProperty("title", s(p, "title"));
            item.addProperty("link", base + "/products/" + s(p, "handle"));
            item.addProperty("tags", String.join(", ", Storefront.strings(p.getAsJsonArray("tags"))));
            JsonArray images = new JsonArray();
            for (JsonObject image : list(p, "images")) {
                images.add(base + s(image, "src"));
            }
            item.add("shopify_images", images);
            item.addProperty("image_link", images.size() > 0 ? images.get(0).getAsString() : "");
            JsonArray variants = new JsonArray();
            List<JsonObject> options = list(p, "options");
            for (JsonObject v : list(p, "variants")) {
                JsonObject variant = new JsonObject();
                variant.addProperty("variant_id", v.get("id").getAsString());
                variant.addProperty("price", s(v, "price"));
                variant.addProperty("list_price", s(v, "compare_at_price") == null ? "0" : s(v, "compare_at_price"));
                JsonObject values = new JsonObject();
                JsonArray chosen = v.getAsJsonArray("options");
                for (int o = 0; o < options.size() && o < chosen.size(); o++) {
                    values.addProperty(s(options.get(o), "name"), chosen.get(o).getAsString());
                }
                variant.add("options", values);
                variant.addProperty("available", Catalog.available(v) ? "1" : "0");
                variants.add(variant);
            }
            item.add("shopify_variants", variants);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalItems", found.size());
        out.addProperty("startIndex", start);
        out.addProperty("itemsPerPage", perPage);
        out.add("items", items);
        JsonArray suggestions = new JsonArray();
        for (JsonObject p : found) {
            suggestions.add(s(p, "title"));
        }
        out.add("suggestions", suggestions);
        JsonArray categories = new JsonArray();
        for (JsonObject collection : c.all("collections")) {
            if (!q.isEmpty() && s(collection, "title").toLowerCase(Locale.ROOT).contains(q)) {
                JsonObject category = new JsonObject();
                category.addProperty("category_id", collection.get("id").getAsString());
                category.addProperty("title", s(collection, "title"));
                categories.add(category);
            }
        }
        out.add("categories", categories);
        return out;
    }

    private static JsonObject instantSearch(Catalog c, String base, Map<String, String> params) {
        String q = lower(params.get("q"));
        int page = Math.max(1, number(params.get("page_num"), 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : c.all("products")) {
            if (matches(p, q)) {
                found.add(p);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            JsonObject p = found.get(i);
            JsonObject chosen = list(p, "variants").get(0);
            for (JsonObject v : list(p, "variants")) {
                if (Catalog.available(v)) {
                    chosen = v;
                    break;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", p.get("id").getAsString());
            item.addProperty("l", s(p, "title"));
            item.addProperty("u", "/products/" + s(p, "handle"));
            item.addProperty("p", new BigDecimal(s(chosen, "price")).doubleValue());
            item.addProperty("p_c", s(chosen, "compare_at_price") == null ? "" : s(chosen, "compare_at_price"));
            item.addProperty("s", p.get("id").getAsString() + "::" + chosen.get("id").getAsString());
            List<JsonObject> images = list(p, "images");
            item.addProperty("t2", images.isEmpty() ? "" : base + s(images.get(0), "src"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_results", found.size());
        out.add("items", items);
        if ("1".equals(params.get("with_categories"))) {
            JsonArray categories = new JsonArray();
            for (JsonObject collection : c.all("collections")) {
                if (!q.isEmpty() && s(collection, "title").toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject category = new JsonObject();
                    category.addProperty("id", collection.get("id").getAsString());
                    category.addProperty("l", s(collection, "title"));
                    categories.add(category);
                }
            }
            out.add("categories", categories);
        }
        return out;
    }

    // ---- reviews ----

    /** GET /reviews/products/<id>?page=&per_page=  and  POST /reviews/products/<id> (or POST /reviews with product_id / product_url). */
    private static void reviews(Http h, Catalog c, String[] parts, Map<String, String> params) throws IOException {
        JsonArray all = c.data.getAsJsonObject("integrations").getAsJsonArray("reviews");
        String productId = parts.length > 2 && parts[1].equals("products") ? parts[2] : null;
        if (h.method.equals("POST")) {
            JsonObject body = h.json();
            if (body == null) {
                body = new JsonObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.addProperty(entry.getKey(), entry.getValue());
                }
            }
            if (productId == null) {
                productId = s(body, "product_id");
            }
            if (productId == null && s(body, "product_url") != null) {
                JsonObject product = c.byField("products", "handle", s(body, "product_url").replaceAll(".*/products/", "").split("[?#/]")[0]);
                productId = product == null ? null : product.get("id").getAsString();
            }
            String score = s(body, "review_score");
            if (productId == null || c.product(Catalog.idOf(productId, "Product")) == null || score == null || !score.matches("[1-5]")
                    || s(body, "email") == null || s(body, "review_content") == null) {
                h.json(422, Http.message(1, 422, "product, email, review_content and a review_score of 1 to 5 are required"));
                return;
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", c.newId());
            review.addProperty("product_id", String.valueOf(Catalog.idOf(productId, "Product")));
            review.addProperty("score", Integer.parseInt(score));
            review.addProperty("title", s(body, "review_title"));
            review.addProperty("content", s(body, "review_content"));
            review.addProperty("display_name", s(body, "display_name"));
            review.addProperty("email", s(body, "email"));
            review.addProperty("created_at", Catalog.now());
            all.add(review);
            JsonObject out = Http.message(0, 200, "Thank you for your review.");
            out.add("review", review);
            h.json(200, out);
            return;
        }
        int page = Math.max(1, number(params.get("page"), 1));
        int perPage = Math.max(1, number(params.get("per_page"), number(params.get("limit"), 10)));
        if (productId == null) {
            productId = params.get("product_id"); // the app's ReviewListRequest: GET <base_url>?product_id=&page=&limit=&type=
        }
        List<JsonObject> mine = new ArrayList<>();
        int sum = 0;
        for (JsonElement e : all) {
            JsonObject review = e.getAsJsonObject();
            if (productId == null || s(review, "product_id").equals(String.valueOf(Catalog.idOf(productId, "Product")))) {
                mine.add(review);
                sum += review.get("score").getAsInt();
            }
        }
        JsonArray reviews = new JsonArray();
        for (int i = (page - 1) * perPage; i < mine.size() && i < page * perPage; i++) {
            JsonObject review = mine.get(i).deepCopy();
            review.remove("email");
            reviews.add(review);
        }
        JsonObject out = Http.message(0, 200, "");
        out.add("reviews", reviews);
        out.addProperty("total", mine.size());
        out.addProperty("average_score", mine.isEmpty() ? 0 : Math.round(sum * 10.0 / mine.size()) / 10.0);
        out.addProperty("page", page);
        out.addProperty("per_page", perPage);
        out.addProperty("has_next", page * perPage < mine.size());
        out.addProperty("totalreview", mine.size()); // the names the app's DataPassingModel reads
        out.addProperty("avgreview", mine.isEmpty() ? 0 : Math.round((float) sum / mine.size()));
        out.addProperty("is_end", page * perPage >= mine.size());
        h.json(200, out);
    }

    /** GET /livestreaming/<event id>: the event of integrations.livestreaming_events, its status from its times and now (scheduled, in_progress, ended). */
    private static void liveEvent(Http h, Catalog c, String id) throws IOException {
        JsonObject event = null;
        for (JsonObject e : list(c.data.getAsJsonObject("integrations"), "livestreaming_events")) {
            if (id.equals(s(e, "id"))) {
                event = e.deepCopy();
            }
        }
        if (event == null) {
            h.json(404, Http.message(1, 404, "No such live event"));
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        String status = now < event.get("start_time").getAsLong() ? "scheduled"
                : event.has("end_time") && now >= event.get("end_time").getAsLong() ? "ended" : "in_progress";
        event.addProperty("status", status);
        if (status.equals("in_progress")) {
            event.addProperty("video_url", h.base() + "/cdn/live/" + id + ".m3u8");
        }
        JsonObject out = new JsonObject();
        out.add("livestreaming", event);
        out.addProperty("last_modified", s(event, "last_modified"));
        h.json(200, out);
    }

    private Integrations() {
    }
}
