// Stand-in for Shopify's Admin API 2020-04 (/admin/api/2020-04/...): collections, products, policies, shop, countries (the shop's ships_to_countries), checkouts, theme assets, GraphQL priceRules.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.GraphQL.MapObj;
import standin.server.GraphQL.Obj;

import static standin.server.Catalog.list;
import static standin.server.Catalog.s;

final class Admin {

    static void handle(Http h, Catalog c) throws IOException {
        String[] basic = h.basicAuth();
        String token = h.header("X-Shopify-Access-Token");
        boolean allowed = (basic != null && basic[0].equals(c.credential("app_api_key")) && basic[1].equals(c.credential("app_token")))
                || c.credential("app_token").equals(token);
        if (!allowed) {
            h.exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Shopify API Authentication\"");
            JsonObject out = new JsonObject();
            out.addProperty("errors", "[API] Invalid API key or access token (unrecognized login or wrong password)");
            h.json(401, out);
            return;
        }
        String path = h.path.replaceFirst("^/admin/api/[^/]+/", "").replaceFirst("^/admin/", "");
        String base = h.base();
        JsonObject out = new JsonObject();
        if (path.equals("graphql.json")) {
            String[] request = Storefront.request(h);
            h.json(200, Storefront.run(request[0], request[1], new Obj[]{adminRoot(c), new MapObj("Mutation")}));
            return;
        } else if (path.equals("smart_collections.json") || path.equals("custom_collections.json")) {
            String kind = path.startsWith("smart") ? "smart" : "custom";
            JsonArray collections = new JsonArray();
            for (JsonObject collection : c.all("collections")) {
                if (kind.equals(s(collection, "kind"))) {
                    collections.add(collection(collection, base));
                }
            }
            out.add(kind + "_collections", limit(collections, h.query.get("limit"), h.query.get("page")));
        } else if (path.equals("products.json")) {
            JsonArray products = new JsonArray();
            String ids = h.query.get("ids");
            String collectionId = h.query.get("collection_id");
            List<JsonObject> chosen = new ArrayList<>();
            if (ids != null) {
                for (String id : ids.split(",")) {
                    JsonObject product = id.trim().matches("\\d+") ? c.product(Long.parseLong(id.trim())) : null;
                    if (product != null) {
                        chosen.add(product);
                    }
                }
            } else if (collectionId != null && collectionId.matches("\\d+")) {
                JsonObject collection = c.byId("collections", Long.parseLong(collectionId));
                if (collection != null) {
                    chosen = c.productsOf(collection);
                }
            } else {
                chosen = c.all("products");
            }
            for (JsonObject product : chosen) {
                products.add(c.adminProduct(product, base));
            }
            out.add("products", limit(products, h.query.get("limit"), h.query.get("page")));
        } else if (path.matches("products/\\d+\\.json")) {
            JsonObject product = c.product(Long.parseLong(path.replaceAll("\\D", "")));
            if (product == null) {
                notFound(h);
                return;
            }
            out.add("product", c.adminProduct(product, base));
        } else if (path.equals("policies.json")) {
            JsonArray policies = new JsonArray();
            for (JsonObject policy : c.all("policies")) {
                JsonObject p = new JsonObject();
                p.addProperty("title", s(policy, "title"));
                p.addProperty("body", s(policy, "body"));
                p.addProperty("handle", s(policy, "handle"));
                p.addProperty("url", base + "/policies/" + s(policy, "handle"));
                p.addProperty("created_at", s(policy, "created_at"));
                p.addProperty("updated_at", s(policy, "created_at"));
                policies.add(p);
            }
            out.add("policies", policies);
        } else if (path.equals("pages.json")) {
            out.add("pages", Proxy.pages(c, base));
        } else if (path.equals("shop.json")) {
            out.add("shop", shop(c, h));
        } else if (path.equals("countries.json")) {
            JsonArray countries = new JsonArray();
            for (JsonElement code : c.shop().getAsJsonArray("ships_to_countries")) {
                JsonObject country = new JsonObject();
                country.addProperty("id", 9000 + countries.size());
                country.addProperty("code", code.getAsString());
                country.addProperty("name", new Locale("", code.getAsString()).getDisplayCountry(Locale.ENGLISH));
                country.addProperty("tax", c.shop().get("tax_rate").getAsDouble());
                country.add("provinces", new JsonArray());
                countries.add(country);
            }
            out.add("countries", countries);
        } else if (path.matches("checkouts/[0-9a-f]+\\.json")) {
            JsonObject checkout = c.checkouts.get(path.substring("checkouts/".length(), path.length() - 5));
            if (checkout == null) {
                notFound(h);
                return;
            }
            out.add("checkout", checkout(c, checkout));
        } else if (path.matches("themes/\\d+/assets\\.json") && (h.method.equals("PUT") || h.method.equals("POST"))) {
            JsonObject body = h.json();
            JsonObject asset = body == null || !body.has("asset") ? null : body.getAsJsonObject("asset");
            if (asset == null || s(asset, "key") == null) {
                JsonObject errors = new JsonObject();
                errors.addProperty("errors", "asset: Required parameter missing or invalid");
                h.json(400, errors);
                return;
            }
            JsonObject recorded = asset.deepCopy();
            recorded.addProperty("theme_id", path.split("/")[1]);
            c.record("theme-assets", recorded);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", s(asset, "key"));
            answer.addProperty("public_url", base + "/cdn/shop/t/" + path.split("/")[1] + "/" + s(asset, "key"));
            answer.addProperty("created_at", Catalog.now());
            answer.addProperty("updated_at", Catalog.now());
            answer.addProperty("content_type", "image/jpeg");
            answer.addProperty("theme_id", Long.parseLong(path.split("/")[1]));
            out.add("asset", answer);
        } else {
            notFound(h);
            return;
        }
        h.json(200, out);
    }

    private static void notFound(Http h) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("errors", "Not Found");
        h.json(404, out);
    }

    /** The given page (from 1) of the items, limit a page. */
    private static JsonArray limit(JsonArray items, String limit, String page) {
        if (limit == null || !limit.matches("\\d+")) {
            return items;
        }
        JsonArray out = new JsonArray();
        int from = page != null && page.matches("\\d+") ? (Integer.parseInt(page) - 1) * Integer.parseInt(limit) : 0;
        for (int i = from; i < items.size() && i < from + Integer.parseInt(limit); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static JsonObject collection(JsonObject collection, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", collection.get("id").getAsLong());
        o.addProperty("handle", s(collection, "handle"));
        o.addProperty("title", s(collection, "title"));
        o.addProperty("body_html", s(collection, "body_html"));
        o.addProperty("published_at", s(collection, "published_at"));
        o.addProperty("updated_at", s(collection, "updated_at"));
        o.addProperty("sort_order", s(collection, "sort_order"));
        o.addProperty("template_suffix", (String) null);
        o.addProperty("published_scope", "web");
        if (collection.has("image")) {
            JsonObject image = new JsonObject();
            image.addProperty("src", base + s(collection.getAsJsonObject("image"), "src"));
            image.addProperty("created_at", s(collection, "published_at"));
            image.addProperty("width", collection.getAsJsonObject("image").get("width").getAsInt());
            image.addProperty("height", collection.getAsJsonObject("image").get("height").getAsInt());
            o.add("image", image);
        }
        return o;
    }

    /** shop.json: the catalog's shop (without the stand-in's own settings) with the domain the app used. */
    static JsonObject shop(Catalog c, Http h) {
        JsonObject shop = c.shop().deepCopy();
        for (String own : new String[]{"payment_settings", "shipping_rates", "tax_rate", "token_lifetime_days", "ships_to_countries",
                "customer_account", "expired_message", "free_trial_message"}) {
            shop.remove(own);
        }
        shop.addProperty("domain", h.host());
        shop.addProperty("myshopify_domain", h.host());
        return shop;
    }

    private static JsonObject checkout(Catalog c, JsonObject checkout) {
        Catalog.Totals t = c.new Totals(checkout);
        JsonObject o = new JsonObject();
        o.addProperty("token", s(checkout, "token"));
        o.addProperty("email", s(checkout, "email"));
        o.addProperty("created_at", s(checkout, "created_at"));
        o.addProperty("completed_at", s(checkout, "completed_at"));
        o.addProperty("currency", c.currency());
        o.addProperty("subtotal_price", Catalog.amount(t.subtotal));
        o.addProperty("total_tax", Catalog.amount(t.tax));
        o.addProperty("total_price", Catalog.amount(t.total));
        o.addProperty("payment_due", Catalog.amount(t.paymentDue));
        JsonObject code = c.discount(s(checkout, "discount_code"));
        if (code == null) {
            o.add("applied_discount", null);
        } else {
            JsonObject discount = new JsonObject();
            discount.addProperty("applicable", true);
            discount.addProperty("amount", Catalog.amount(t.lineItemsSubtotal.subtract(t.subtotal).add(t.shippingDiscount)));
            discount.addProperty("title", s(code, "code"));
            discount.addProperty("description", s(code, "title"));
            discount.addProperty("value", s(code, "value"));
            discount.addProperty("value_type", s(code, "type"));
            o.add("applied_discount", discount);
        }
        JsonArray lines = new JsonArray();
        for (JsonObject item : list(checkout, "line_items")) {
            JsonObject[] pv = c.variant(item.get("variant_id").getAsLong());
            JsonObject line = new JsonObject();
            line.addProperty("variant_id", item.get("variant_id").getAsLong());
            line.addProperty("product_id", pv == null ? null : pv[0].get("id").getAsLong());
            line.addProperty("title", pv == null ? null : s(pv[0], "title"));
            line.addProperty("quantity", item.get("quantity").getAsInt());
            line.addProperty("price", pv == null ? null : s(pv[1], "price"));
            lines.add(line);
        }
        o.add("line_items", lines);
        return o;
    }

    /** Admin GraphQL: shop { name priceRules(first, query) { edges { node { title discountCodes(first) { edges { node { code id } } } } } } }. */
    private static Obj adminRoot(Catalog c) {
        MapObj shop = new MapObj("Shop").put("name", s(c.shop(), "name"));
        shop.fn("priceRules", a -> {
            String query = GraphQL.str(a, "query");
            Integer first = GraphQL.integer(a, "first");
            List<Object> edges = new ArrayList<>();
            for (JsonObject code : c.all("discount_codes")) {
                if (query != null && !query.isEmpty() && !query.replace("code:", "").equalsIgnoreCase(s(code, "code"))
                        && !s(code, "title").toLowerCase().contains(query.toLowerCase())) {
                    continue;
                }
                if (first != null && edges.size() >= first) {
                    break;
                }
                MapObj codeNode = new MapObj("PriceRuleDiscountCode", "Node").put("code", s(code, "code"))
                        .put("id", "gid://shopify/PriceRuleDiscountCode/" + code.get("id").getAsLong())
                        .put("usageCount", 0);
                MapObj codeEdge = new MapObj("PriceRuleDiscountCodeEdge").put("node", codeNode).put("cursor", "c" + code.get("id"));
                MapObj rule = new MapObj("PriceRule", "Node")
                        .put("id", "gid://shopify/PriceRule/" + code.get("id").getAsLong())
                        .put("title", s(code, "title"))
                        .put("status", "ACTIVE");
                rule.fn("discountCodes", b -> new MapObj("PriceRuleDiscountCodeConnection")
                        .put("edges", java.util.Collections.singletonList(codeEdge))
                        .put("pageInfo", new MapObj("PageInfo").put("hasNextPage", false).put("hasPreviousPage", false)));
                edges.add(new MapObj("PriceRuleEdge").put("node", rule).put("cursor", "r" + code.get("id")));
            }
            return new MapObj("PriceRuleConnection").put("edges", edges)
                    .put("pageInfo", new MapObj("PageInfo").put("hasNextPage", false).put("hasPreviousPage", false));
        });
        return new MapObj("QueryRoot").put("shop", shop);
    }

    private Admin() {
    }
}
