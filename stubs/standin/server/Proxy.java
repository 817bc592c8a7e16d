// Stand-in for the shop's storefront web side: the app proxy (/apps/proxy?func=...), the web checkout, shop pages and CDN images.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;

import static standin.server.Catalog.list;
import static standin.server.Catalog.s;

final class Proxy {

    /** A 1x1 PNG served for every CDN image path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** GET /apps/proxy?func=getHomePageResources|getNavigationLinks|getPages&auth=key:token|getCustomerAccountSetting */
    static void appProxy(Http h, Catalog c) throws IOException {
        String func = h.query.get("func");
        String base = h.base();
        if ("getHomePageResources".equals(func)) {
            JsonObject home = c.data.getAsJsonObject("home").deepCopy();
            for (String list : new String[]{"banners", "promo_banners"}) {
                for (JsonObject banner : list(home, list)) {
                    banner.addProperty("image", base + s(banner, "image"));
                }
            }
            h.json(200, home);
        } else if ("getNavigationLinks".equals(func)) {
            h.json(200, c.data.get("navigation"));
        } else if ("getPages".equals(func)) {
            String expected = c.credential("app_api_key") + ":" + c.credential("app_token");
            if (!expected.equals(h.query.get("auth"))) {
                JsonObject out = new JsonObject();
                out.addProperty("errors", "Unauthorized");
                h.json(401, out);
                return;
            }
            JsonObject out = new JsonObject();
            out.add("pages", pages(c, base));
            h.json(200, out);
        } else if ("getCustomerAccountSetting".equals(func)) {
            JsonObject out = new JsonObject();
            out.addProperty("customer_account", s(c.shop(), "customer_account"));
            h.json(200, out);
        } else {
            JsonObject out = new JsonObject();
            out.addProperty("error", "Unknown func: " + func);
            h.json(400, out);
        }
    }

    static JsonArray pages(Catalog c, String base) {
        JsonArray pages = new JsonArray();
        for (JsonObject page : c.all("pages")) {
            pages.add(page.deepCopy());
        }
        return pages;
    }

    /** The shop's web pages the app opens in a WebView: checkouts, cart permalinks, account, products, collections, pages, policies; CDN images. */
    static void web(Http h, Catalog c) throws IOException {
        String[] parts = h.path.substring(1).split("/");
        String base = h.base();
        if (parts[0].equals("cdn")) {
            h.send(200, "image/png", PNG);
        } else if (parts[0].equals("checkouts") && parts.length >= 2) {
            checkout(h, c, parts);
        } else if (parts[0].equals("cart") && parts.length == 2) {
            JsonArray lines = new JsonArray();
            for (String entry : parts[1].split(",")) {
                String[] vq = entry.split(":");
                JsonObject[] pv = vq[0].matches("\\d+") ? c.variant(Long.parseLong(vq[0])) : null;
                if (pv != null) {
                    JsonObject line = new JsonObject();
                    line.addProperty("id", c.newId());
                    line.addProperty("variant_id", pv[1].get("id").getAsLong());
                    line.addProperty("quantity", vq.length > 1 && vq[1].matches("\\d+") ? Integer.parseInt(vq[1]) : 1);
                    line.add("custom_attributes", new JsonArray());
                    lines.add(line);
                }
            }
            JsonObject co = new JsonObject();
            co.addProperty("token", Catalog.token());
            co.addProperty("key", Catalog.token());
            co.addProperty("created_at", Catalog.now());
            co.addProperty("updated_at", Catalog.now());
            co.add("custom_attributes", new JsonArray());
            co.add("line_items", lines);
            co.add("gift_cards", new JsonArray());
            c.checkouts.put(s(co, "token"), co);
            h.exchange.getResponseHeaders().set("Location", base + "/checkouts/" + s(co, "token") + "?key=" + s(co, "key"));
            h.send(302, "text/html", new byte[0]);
        } else if (parts[0].equals("products") && parts.length == 2 && c.byField("products", "handle", parts[1]) != null) {
            JsonObject p = c.byField("products", "handle", parts[1]);
            String body = s(p, "body_html");
            page(h, s(p, "title"), h.query.containsKey("view") ? body : "<p>" + Catalog.minPrice(p) + " " + c.currency() + "</p>" + body);
        } else if (parts[0].equals("collections") && parts.length == 2
                && (parts[1].equals("all") || c.byField("collections", "handle", parts[1]) != null)) {
            JsonObject collection = c.byField("collections", "handle", parts[1]);
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject p : collection == null ? c.all("products") : c.productsOf(collection)) {
                body.append("<li><a href=\"/products/").append(s(p, "handle")).append("\">").append(s(p, "title")).append("</a></li>");
            }
            page(h, collection == null ? "All products" : s(collection, "title"), body.append("</ul>").toString());
        } else if (parts[0].equals("pages") && parts.length == 2 && c.byField("pages", "handle", parts[1]) != null) {
            JsonObject p = c.byField("pages", "handle", parts[1]);
            page(h, s(p, "title"), s(p, "body_html"));
        } else if (parts[0].equals("policies") && parts.length == 2 && c.byField("policies", "handle", parts[1]) != null) {
            JsonObject p = c.byField("policies", "handle", parts[1]);
            page(h, s(p, "title"), s(p, "body"));
        } else if (parts[0].equals("account")) {
            page(h, "Account", "<form method=\"post\" action=\"/account/login\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                    + "<button>Sign in</button></form>");
        } else {
            h.text(404, "text/html; charset=utf-8", "<html><body><h1>404 Page Not Found</h1></body></html>");
        }
    }

    /** /checkouts/<token>[/pay|/thank_you]: the web checkout; paying is declined unless a test turned payments on. */
    private static void checkout(Http h, Catalog c, String[] parts) throws IOException {
        JsonObject co = c.checkouts.get(parts[1]);
        if (co == null) {
            h.text(404, "text/html; charset=utf-8", "<html><body><h1>Checkout not found</h1></body></html>");
            return;
        }
        String action = parts.length > 2 ? parts[2] : "";
        if (action.equals("pay") && h.method.equals("POST") && s(co, "completed_at") == null) {
            if (Storefront.paymentsSucceed && !list(co, "line_items").isEmpty()) {
                c.placeOrder(co);
                JsonObject entry = new JsonObject();
                entry.addProperty("checkout_token", s(co, "token"));
                entry.addProperty("success", true);
                c.record("payments", entry);
            } else {
                JsonObject entry = new JsonObject();
                entry.addProperty("checkout_token", s(co, "token"));
                entry.addProperty("success", false);
                c.record("payments", entry);
                page(h, "Payment declined", "<p class=\"error\">Your card was declined.</p><a href=\"/checkouts/" + parts[1] + "\">Back</a>");
                return;
            }
        }
        if (s(co, "completed_at") != null) {
            if (!action.equals("thank_you")) {
                h.exchange.getResponseHeaders().set("Location", h.base() + "/checkouts/" + parts[1] + "/thank_you");
                h.send(302, "text/html", new byte[0]);
                return;
            }
            JsonObject[] order = c.order(co.get("order_id").getAsLong());
            page(h, "Thank you", "<p>Order " + s(order[0], "name") + " is confirmed.</p>");
            return;
        }
        Catalog.Totals t = c.new Totals(co);
        StringBuilder body = new StringBuilder("<table>");
        for (JsonObject item : list(co, "line_items")) {
            JsonObject[] pv = c.variant(item.get("variant_id").getAsLong());
            body.append("<tr><td>").append(pv == null ? "?" : s(pv[0], "title") + " - " + s(pv[1], "title"))
                    .append("</td><td>").append(item.get("quantity").getAsInt()).append("</td></tr>");
        }
        body.append("</table><p>Subtotal ").append(Catalog.amount(t.subtotal)).append("</p><p>Total ")
                .append(Catalog.amount(t.total)).append(' ').append(c.currency()).append("</p>")
                .append("<form method=\"post\" action=\"/checkouts/").append(parts[1]).append("/pay\">")
                .append("<input name=\"number\"><button>Pay now</button></form>");
        page(h, "Checkout", body.toString());
    }

    private static void page(Http h, String title, String body) throws IOException {
        h.text(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (body == null ? "" : body) + "</body></html>");
    }

    private Proxy() {
    }
}
