/*
 * Shared test fixture: reset puts every static that the app and the stubs keep back to a known
 * start, launch runs MainActivity through create, start and resume, and log reads what ShadowLog
 * captured. serve starts, once per JVM, a local HTTPS server whose answers come from the pages
 * map.
 */
package demo;

import com.meta.android.mpg.cm.MetaAdApi;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import demo.Ad.Constants;
import demo.Ad.adManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import layaair.autoupdateversion.AutoUpdateAPK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: a clean start, the launch as Android does it, what was logged, and an
 * HTTPS server on this machine's port 443 for the hosts that the code names (src/test/resources/hosts).
 */
final class Game {
    /** The body served for each path; other paths answer 404. */
    static final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Static, so once bound the server is reused by every later test; nothing stops it.
     */
    private static HttpsServer server;

    static void reset() {
        // An empty config has no Version, which the tests treat as not current.
        MainActivity.configJson_online = new JSONObject();
        // One hour keeps the start-game timer from firing during a test, so full-screen ads stay
        // off unless a test allows them.
        Constants.startGameTime = 60 * 60 * 1000;
        adManager._instance = null;
        MetaAdApi api = MetaAdApi.get();
        api.initialised = false;
        api.banner = api.interstitial = api.video = null;
        AutoUpdateAPK.answer = 1;
        pages.clear();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void currentVersion(boolean current) throws Exception {
        // The tests take "1.0.0" as the installed version and "0.9" as an older one.
        MainActivity.configJson_online = new JSONObject().put("Version", current ? "1.0.0" : "0.9");
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static List<String> toJs() {
        return log("CallBackToJS");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for at most 100 tries, about 5 s, and returns silently on time-out, so
        // callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    static synchronized void serve() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The one PKCS12 file serves both as the server's key and as the client's trust store, so
        // the client accepts the server's own certificate.
        keys.load(Game.class.getResourceAsStream("/server.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // This sets the JVM-wide default, so every later HttpsURLConnection in the run uses this
        // context.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            // Length -1 sends the 404 with no body; a 200 announces the exact byte count before
            // the write.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
