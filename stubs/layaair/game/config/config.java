/*
 * A missing CheckNetwork, or "0", leaves m_bCheckNetwork false; a read error is printed and
 * whatever was loaded is kept.
 */
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** Stand-in for the LayaAir engine's settings: the key=value lines of config.ini. */
public class config {
    private static final config sInstance = new config();
    private Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        return sInstance;
    }

    public void init(InputStream in) {
        Properties properties = new Properties();
        try (InputStream stream = in) {
            properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProperties = properties;
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "0"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
