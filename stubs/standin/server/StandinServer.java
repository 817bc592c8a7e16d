// Stand-in for the shop app's servers (Shopify Storefront/Admin/app proxy/web checkout, the app-builder platform, the integrations): one loopback HTTP(S) server over catalog.json.
package standin.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandinServer {

    private static final String STORE_PASSWORD = "standin";
    private static final List<String> INTEGRATIONS = Arrays.asList("limespot", "klaviyo", "searchanise", "isp", "labels", "delivery",
            "cart-sync", "variant-image-automator", "variant-swatch-king", "livestreaming", "scripts", "reviews", "currency", "config");
    private static final List<String> WEB = Arrays.asList("cdn", "checkouts", "cart", "account", "products", "collections", "pages", "policies");

    private final Catalog catalog;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private boolean log;

    /** A server over the catalog found as class-path resource standin/server/catalog.json or as stubs/standin/server/catalog.json. */
    public StandinServer() throws IOException {
        this(null);
    }

    /** A server over the given catalog file (null: the default catalog). */
    public StandinServer(String catalogPath) throws IOException {
        catalog = Catalog.load(catalogPath);
    }

    /** Starts plain HTTP on 127.0.0.1:port (0 = any free port); gives the port. */
    public synchronized int start(int port) throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::dispatch);
            http.setExecutor(executor());
            http.start();
        }
        return http.getAddress().getPort();
    }

    /** Also starts HTTPS on 127.0.0.1:port (0 = any free port) with a self-signed certificate for localhost; gives the port. */
    public synchronized int startHttps(int port) throws IOException {
        if (https == null) {
            try {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keyStore())) {
                    keys.load(in, STORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, STORE_PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(factory.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(context));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("cannot set up HTTPS: " + e, e);
            }
            https.createContext("/", this::dispatch);
            https.setExecutor(executor());
            https.start();
        }
        return https.getAddress().getPort();
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public synchronized int getHttpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** "http://localhost:<port>/", the app's api_base_url. */
    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** For a test's own in-process use only: makes card/tokenized/web payments succeed (default: every payment is declined). */
    public static void setPaymentsSucceed(boolean succeed) {
        Storefront.paymentsSucceed = succeed;
    }

    /**
     * What the app sent that the servers keep, as JSON texts: "init", "register-device", "userrequest", "logout", "error-report",
     * "payments", "customer-recover", "theme-assets", "cart-sync", "scripts", "klaviyo-identify", "klaviyo-track",
     * "limespot-UserAuthentication", "limespot-Users", "limespot-ActivityLogs".
     */
    public List<String> recorded(String kind) {
        synchronized (catalog) {
            List<String> out = new ArrayList<>();
            List<JsonElement> entries = catalog.records.get(kind);
            if (entries != null) {
                for (JsonElement entry : entries) {
                    out.add(entry.toString());
                }
            }
            return out;
        }
    }

    /** An SSL context that trusts the stand-in's certificate (for clients of startHttps). */
    public static SSLContext trustingContext() throws IOException {
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore())) {
                trust.load(in, STORE_PASSWORD.toCharArray());
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load the stand-in trust store: " + e, e);
        }
    }

    /** Makes this JVM's default TLS clients trust (only) the stand-in's certificate: javax.net.ssl.trustStore and the default SSLContext. */
    public static void trustStandinCertificate() throws IOException {
        File store = trustStore();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = trustingContext();
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** The key store (made once with the JDK's keytool) holding the self-signed localhost certificate. */
    private static synchronized File keyStore() throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-server");
        File store = new File(dir, "standin-localhost.p12");
        if (!store.isFile()) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            try {
                byte[] output = readAll(process.getInputStream());
                if (process.waitFor() != 0 || !store.isFile()) {
                    throw new IOException("keytool failed: " + new String(output));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while making the key store", e);
            }
        }
        return store;
    }

    /** A trust store holding the stand-in's certificate only. */
    private static synchronized File trustStore() throws IOException {
        File keys = keyStore();
        File store = new File(keys.getParentFile(), "standin-truststore.p12");
        if (!store.isFile() || store.lastModified() < keys.lastModified()) {
            try {
                KeyStore source = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keys)) {
                    source.load(in, STORE_PASSWORD.toCharArray());
                }
                Certificate certificate = source.getCertificate("standin");
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("standin", certificate);
                try (OutputStream out = new FileOutputStream(store)) {
                    trust.store(out, STORE_PASSWORD.toCharArray());
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("cannot make the trust store: " + e, e);
            }
        }
        return store;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "standin-server");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    private void dispatch(HttpExchange exchange) {
        try {
            Http h = new Http(exchange);
            if (log) {
                System.out.println(h.method + " " + exchange.getRequestURI());
            }
            synchronized (catalog) {
                route(h);
            }
        } catch (Throwable t) {
            try {
                byte[] body = Storefront.errors("Internal error: " + t).toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException | RuntimeException ignored) {
                // the answer was already under way
            }
            if (log) {
                t.printStackTrace();
            }
        } finally {
            exchange.close();
        }
    }

    private void route(Http h) throws IOException {
        String path = h.path;
        String first = path.length() > 1 ? path.substring(1).split("/")[0] : "";
        if (path.startsWith("/api/") && (path.endsWith("/graphql") || path.endsWith("/graphql.json"))) {
            Storefront.handle(h, catalog);
        } else if (first.equals("admin")) {
            Admin.handle(h, catalog);
        } else if (path.equals("/apps/proxy") || path.startsWith("/apps/proxy/")) {
            Proxy.appProxy(h, catalog);
        } else if (first.equals("vault")) {
            Storefront.vault(h, catalog);
        } else if (INTEGRATIONS.contains(first)) {
            Integrations.handle(h, catalog);
        } else if (WEB.contains(first)) {
            Proxy.web(h, catalog);
        } else if (first.isEmpty()) {
            h.text(200, "text/plain; charset=utf-8", "Stand-in server for " + Catalog.s(catalog.shop(), "name") + "\n");
        } else {
            Platform.handle(h, catalog);
        }
    }

    /** java standin.server.StandinServer [http port, default 8780] [https port, default 8743; 0 = any, -1 = no HTTPS] [catalog file] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8743;
        StandinServer server = new StandinServer(args.length > 2 ? args[2] : null);
        server.log = true;
        int chosen = server.start(port);
        System.out.println("Stand-in server: http://localhost:" + chosen + "/");
        if (httpsPort >= 0) {
            try {
                System.out.println("Stand-in server: https://localhost:" + server.startHttps(httpsPort) + "/ (trust store "
                        + trustStore().getPath() + ", password " + STORE_PASSWORD + ")");
            } catch (IOException e) {
                System.out.println("No HTTPS: " + e.getMessage());
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
