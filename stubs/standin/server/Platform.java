// Stand-in for the app-builder platform API (the app's api_base_url): init, register-device, userrequest, logout, filters, imageGallery, error-report.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.server.Catalog.list;
import static standin.server.Catalog.s;

final class Platform {

    private static final int PAGE_SIZE = 10;

    static void handle(Http h, Catalog c) throws IOException {
        String path = h.path.substring(1);
        JsonObject platform = c.data.getAsJsonObject("platform");
        Map<String, String> params = h.params();
        if (path.equals("init")) {
            // The app's expiry / free-trial check: this stand-in always refuses (nothing switches it to 200).
            JsonObject entry = new JsonObject();
            entry.addProperty("code", params.get("code"));
            entry.addProperty("app_id", h.header("App-Id"));
            entry.addProperty("mac_id", params.get("mac_id"));
            c.record("init", entry);
            String code = params.get("code");
            JsonObject out;
            if (code != null && !code.isEmpty()) {
                out = Http.message(1, 402, s(platform, "free_trial_message"));
                out.addProperty("error_msg", "The free trial of preview code " + code + " has expired.");
            } else {
                out = Http.message(1, 404, s(platform, "expired_message"));
                out.addProperty("error_msg", "app_expired");
            }
            h.json(200, out);
        } else if (path.equals("register-device")) {
            c.record("register-device", form(params));
            h.json(200, Http.message(0, 200, "Device registered"));
        } else if (path.equals("userrequest")) {
            JsonObject body = h.json() != null ? h.json() : form(params);
            c.record("userrequest", body);
            h.json(200, Http.message(0, 200, "Thank you, your request has been received. We will get back to you soon."));
        } else if (path.equals("logout")) {
            c.record("logout", form(params));
            h.json(200, Http.message(0, 200, "Logged out successfully"));
        } else if (path.equals("error-report")) {
            JsonObject body = h.json() != null ? h.json() : form(params);
            c.record("error-report", body);
            h.json(200, Http.message(0, 200, "Error report received"));
        } else if (path.equals("filters") && "get_filters".equals(params.get("do"))) {
            JsonObject out = Http.message(0, 200, "");
            out.add("filters", filters(c, params.get("collection_id")));
            h.json(200, out);
        } else if (path.equals("filters") && "apply_filters".equals(params.get("do"))) {
            h.json(200, applyFilters(c, h.base(), params));
        } else if (path.equals("imageGallery/customerImages") && h.method.equals("GET")) {
            h.json(200, customerImages(c, h.base(), params));
        } else if (path.equals("imageGallery/customerImages")) {
            JsonObject body = h.json() != null ? h.json() : form(params);
            JsonObject image = new JsonObject();
            image.addProperty("id", (int) c.newId());
            image.addProperty("image_url", s(body, "image_url"));
            image.addProperty("app_key", s(body, "app_key"));
            image.addProperty("customer_id", s(body, "customer_id"));
            image.addProperty("customer_email", s(body, "email"));
            image.addProperty("first_name", s(body, "first_name"));
            image.addProperty("last_name", s(body, "last_name"));
            image.addProperty("status", "pending");
            image.addProperty("created_at", Catalog.now());
            image.add("likes", new JsonArray());
            platform.getAsJsonArray("customer_images").add(image);
            JsonObject out = Http.message(0, 200, "Your image has been uploaded and will be shown once it is approved.");
            JsonObject data = new JsonObject();
            data.add("image", image);
            out.add("data", data);
            h.json(200, out);
        } else if (path.equals("imageGallery/likeImage")) {
            JsonObject body = h.json() != null ? h.json() : form(params);
            String imageId = s(body, "image_id");
            String customerId = s(body, "customer_id");
            String status = String.valueOf(s(body, "status")).toLowerCase(Locale.ROOT);
            for (JsonObject image : list(platform, "customer_images")) {
                if (image.get("id").getAsString().equals(imageId)) {
                    JsonArray likes = image.getAsJsonArray("likes");
                    likes.remove(new com.google.gson.JsonPrimitive(customerId));
                    if (status.equals("1") || status.equals("like") || status.equals("liked") || status.equals("true")) {
                        likes.add(customerId);
                    }
                    JsonObject out = Http.message(0, 200, "Image like status updated");
                    JsonObject data = new JsonObject();
                    data.addProperty("image_likes_count", likes.size());
                    out.add("data", data);
                    h.json(200, out);
                    return;
                }
            }
            h.json(404, Http.message(1, 404, "Image not found"));
        } else {
            h.json(404, Http.message(1, 404, "Not found"));
        }
    }

    private static JsonObject form(Map<String, String> params) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.addProperty(entry.getKey(), entry.getValue());
        }
        return out;
    }

    // ---- filters ----

    private static List<JsonObject> collectionProducts(Catalog c, String collectionId) {
        JsonObject collection = collectionId != null && collectionId.matches("\\d+") ? c.byId("collections", Long.parseLong(collectionId)) : null;
        return collection == null ? c.all("products") : c.productsOf(collection);
    }

    private static JsonObject filters(Catalog c, String collectionId) {
        List<JsonObject> products = collectionProducts(c, collectionId);
        JsonObject filters = new JsonObject();
        Set<String> types = new LinkedHashSet<>();
        Set<String> vendors = new LinkedHashSet<>();
        Set<String> tags = new LinkedHashSet<>();
        Map<String, Set<String>> options = new java.util.LinkedHashMap<>();
        BigDecimal min = null;
        BigDecimal max = null;
        for (JsonObject p : products) {
            types.add(s(p, "product_type"));
            vendors.add(s(p, "vendor"));
            tags.addAll(Storefront.strings(p.getAsJsonArray("tags")));
            for (JsonObject option : list(p, "options")) {
                String key = "app_option_" + s(option, "name").toLowerCase(Locale.ROOT);
                if (!options.containsKey(key)) {
                    options.put(key, new LinkedHashSet<String>());
                }
                options.get(key).addAll(Storefront.strings(option.getAsJsonArray("values")));
            }
            for (JsonObject v : list(p, "variants")) {
                BigDecimal price = Catalog.money(s(v, "price"));
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
            }
        }
        filters.add("app_product_type", listFilter("app_product_type", "Product type", "list", types, null));
        filters.add("app_vendor", listFilter("app_vendor", "Vendor", "list", vendors, null));
        filters.add("app_product_tag", listFilter("app_product_tag", "Tag", "list", tags, null));
        JsonObject swatches = c.data.getAsJsonObject("platform").getAsJsonObject("swatches");
        for (Map.Entry<String, Set<String>> option : options.entrySet()) {
            String name = option.getKey().substring("app_option_".length());
            boolean swatch = name.equals("color") || name.equals("colour");
            filters.add(option.getKey(), listFilter(option.getKey(), Character.toUpperCase(name.charAt(0)) + name.substring(1),
                    swatch ? "swatch" : "list", option.getValue(), swatch ? swatches : null));
        }
        JsonObject price = new JsonObject();
        price.addProperty("show", min != null);
        price.addProperty("key", "app_product_price");
        price.addProperty("label", "Price");
        price.addProperty("select_type", "single");
        price.addProperty("display_type", "list");
        price.addProperty("min_price", Catalog.amount(min == null ? BigDecimal.ZERO : min));
        price.addProperty("max_price", Catalog.amount(max == null ? BigDecimal.ZERO : max));
        price.addProperty("range_count", 3);
        price.add("items", new JsonObject());
        filters.add("app_product_price", price);
        return filters;
    }

    private static JsonObject listFilter(String key, String label, String display, Set<String> values, JsonObject swatches) {
        JsonObject filter = new JsonObject();
        filter.addProperty("show", !values.isEmpty());
        filter.addProperty("key", key);
        filter.addProperty("label", label);
        filter.addProperty("select_type", "multiple");
        filter.addProperty("display_type", display);
        JsonObject items = new JsonObject();
        for (String value : values) {
            JsonObject item = new JsonObject();
            item.addProperty("show", true);
            item.addProperty("key", key);
            item.addProperty("label", value);
            item.addProperty("value", value);
            item.addProperty("is_enabled", true);
            item.addProperty("is_selected", false);
            if (swatches != null && swatches.has(value.toLowerCase(Locale.ROOT))) {
                item.addProperty("swatch_color", swatches.get(value.toLowerCase(Locale.ROOT)).getAsString());
            }
            items.add(value, item);
        }
        filter.add("items", items);
        return filter;
    }

    /** filters = "(k==v OR k==v) AND (k==v) AND (app_collection_id ==<id>)"; answers {"products": {"data", "has_next", "next_page"}}. */
    private static JsonObject applyFilters(Catalog c, String base, Map<String, String> params) {
        List<List<String[]>> groups = new ArrayList<>();
        String query = params.get("filters") == null ? "" : params.get("filters");
        for (String group : query.split("\\s+AND\\s+")) {
            List<String[]> conditions = new ArrayList<>();
            for (String condition : group.replace("(", "").replace(")", "").split("\\s+OR\\s+")) {
                int eq = condition.indexOf("==");
                if (eq > 0) {
                    conditions.add(new String[]{condition.substring(0, eq).trim(), condition.substring(eq + 2).trim()});
                }
            }
            if (!conditions.isEmpty()) {
                groups.add(conditions);
            }
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : c.all("products")) {
            boolean all = true;
            for (List<String[]> group : groups) {
                boolean any = false;
                for (String[] condition : group) {
                    any |= matches(c, p, condition[0], condition[1]);
                }
                all &= any;
            }
            if (all) {
                matching.add(p);
            }
        }
        String sort = params.get("sort_by") == null ? "" : params.get("sort_by").toLowerCase(Locale.ROOT);
        if (sort.contains("title")) {
            matching.sort(Comparator.comparing(p -> s(p, "title").toLowerCase(Locale.ROOT)));
        } else if (sort.contains("price")) {
            matching.sort(Comparator.comparing(Catalog::minPrice));
        } else if (sort.contains("created")) {
            matching.sort(Comparator.comparing(p -> s(p, "created_at")));
        } else if (sort.contains("best")) {
            matching.sort(Comparator.comparing((JsonObject p) -> p.get("sales").getAsInt()).reversed());
        }
        if (sort.contains("desc") && !sort.contains("best")) {
            Collections.reverse(matching);
        }
        int page = params.get("page") != null && params.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < matching.size() && i < page * PAGE_SIZE; i++) {
            data.add(c.adminProduct(matching.get(i), base));
        }
        boolean next = page * PAGE_SIZE < matching.size();
        JsonObject products = new JsonObject();
        products.add("data", data);
        products.addProperty("has_next", next);
        products.addProperty("next_page", next ? String.valueOf(page + 1) : "");
        products.addProperty("total", matching.size());
        JsonObject out = Http.message(0, 200, "");
        out.add("products", products);
        return out;
    }

    private static boolean matches(Catalog c, JsonObject p, String key, String value) {
        if (key.equals("app_product_type")) {
            return value.equalsIgnoreCase(s(p, "product_type"));
        }
        if (key.equals("app_vendor")) {
            return value.equalsIgnoreCase(s(p, "vendor"));
        }
        if (key.equals("app_product_tag")) {
            for (String tag : Storefront.strings(p.getAsJsonArray("tags"))) {
                if (tag.equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }
        if (key.equals("app_product_price")) {
            String[] range = value.split("__");
            BigDecimal price = Catalog.minPrice(p);
            try {
                return price.compareTo(new BigDecimal(range[0])) >= 0 && (range.length < 2 || price.compareTo(new BigDecimal(range[1])) <= 0);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (key.startsWith("app_option_")) {
            String name = key.substring("app_option_".length());
            List<JsonObject> options = list(p, "options");
            for (int i = 0; i < options.size(); i++) {
                if (s(options.get(i), "name").equalsIgnoreCase(name)) {
                    for (JsonObject v : list(p, "variants")) {
                        if (value.equalsIgnoreCase(v.getAsJsonArray("options").get(i).getAsString())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        if (key.endsWith("collection_id") || key.equals("collection")) {
            for (JsonObject collection : c.collectionsOf(p)) {
                if (collection.get("id").getAsString().equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // ---- customer image gallery ----

    private static JsonObject customerImages(Catalog c, String base, Map<String, String> params) {
        String status = params.get("status") == null ? "approved" : params.get("status");
        String me = params.get("logged_in_customer_id");
        int page = params.get("page") != null && params.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        int limit = params.get("limit") != null && params.get("limit").matches("\\d+") ? Math.max(1, Integer.parseInt(params.get("limit"))) : 15;
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject image : list(c.data.getAsJsonObject("platform"), "customer_images")) {
            if (status.equals(s(image, "status"))) {
                chosen.add(image);
            }
        }
        JsonArray images = new JsonArray();
        for (int i = (page - 1) * limit; i < chosen.size() && i < page * limit; i++) {
            JsonObject image = chosen.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", image.get("id").getAsInt());
            String url = s(image, "image_url");
            o.addProperty("image_url", url != null && url.startsWith("/") ? base + url : url);
            o.addProperty("app_key", s(image, "app_key"));
            JsonObject customer = s(image, "customer_id") != null && s(image, "customer_id").matches("\\d+")
                    ? c.customer(Long.parseLong(s(image, "customer_id"))) : null;
            o.addProperty("customer_id", s(image, "customer_id") != null && s(image, "customer_id").matches("\\d+")
                    ? Long.parseLong(s(image, "customer_id")) : 0);
            o.addProperty("customer_email", customer == null ? s(image, "customer_email") : s(customer, "email"));
            o.addProperty("status", s(image, "status"));
            o.addProperty("created_at", s(image, "created_at"));
            o.addProperty("updated_at", s(image, "created_at"));
            JsonArray likes = image.getAsJsonArray("likes");
            o.addProperty("image_likes_count", likes.size());
            o.addProperty("my_image_likes_count", me != null && likes.contains(new com.google.gson.JsonPrimitive(me)) ? 1 : 0);
            JsonObject details = new JsonObject();
            details.addProperty("first_name", customer == null ? s(image, "first_name") : s(customer, "first_name"));
            details.addProperty("last_name", customer == null ? s(image, "last_name") : s(customer, "last_name"));
            o.add("customer_details", details);
            images.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("images", images);
        data.addProperty("currentPage", page);
        data.addProperty("totalPages", Math.max(1, (chosen.size() + limit - 1) / limit));
        JsonObject out = Http.message(0, 200, "");
        out.add("data", data);
        return out;
    }

    private Platform() {
    }
}
