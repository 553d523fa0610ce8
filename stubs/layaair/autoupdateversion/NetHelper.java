/*
 * A GET with 10-second timeouts that throws IOException on any status outside 2xx, such as "GET
 * url answered 404".
 */
package layaair.autoupdateversion;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Stand-in for the LayaAir engine's HTTP helper: a real GET through the JDK. */
public class NetHelper {
    public static String httpStringGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("GET " + url + " answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
