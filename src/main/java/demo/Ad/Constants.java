/*
 * Holds shared static settings: a JSON settings string and its parsed form, game and platform
 * identifiers, and the millisecond cooldowns that adManager uses as both the delay and the period
 * of each ad type's refresh timer.
 */
package demo.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    public static String configJson = "{\"GameBanner\":\"\",\"GamePortal\":\"\",\"Gameopen\":\"YOUR_GAMEOPEN_ID\",\"Gamefloat\":\"\",\"InterstAd\":\"YOUR_INTERST_AD_ID\",\"NativeAd\":\"YOUR_NATIVE_AD_ID\",\"RewardAd\":\"YOUR_REWARD_AD_ID\",\"BannerAd\":\"YOUR_BANNER_AD_ID\",\"BtnTime\":\"3\",\"Nativecache\":\"\",\"Click_Control\":false,\"Click_City\":\"\",\"Click_Frequency\":\"\",\"Click_Proba\":\"\",\"Click_Level\":\"\",\"Click_Times\":\"\",\"Version\":\"1.0.0\",\"Offcitys\":[],\"OPLISTS\":[],\"Appid\":\"YOUR_APP_ID\",\"bannercdgm\":\"1\",\"tccs\":\"0\",\"bannerRefreshTime\":\"15\",\"Realname\":\"1\",\"navigateAppList\":[],\"shareList\":[]}";
    /**
     * Null until getConfigJson parses configJson; on a JSONException it only prints the stack
     * trace and leaves the previous value, which is null at first.
     */
    public static JSONObject config;

    public static String gameId = "20283";
    public static String platform = "ess";
    public static String platformId  = "9";

    /**
     * 1000 * 60 * 2 = 120000 ms, two minutes.
     */
    public static int startGameTime  = 1000 * 60 * 2;
    /**
     * 1000 * 60 = 60000 ms, one minute; the other three refresh times below use the same value.
     */
    public static int bannerRefreshTime = 1000 * 60;
    public static int insertRefreshTime = 1000 * 60;
    public static int fullScreenRefreshTime = 1000 * 60;
    public static int rewardRefreshTime = 1000 * 60;

    public static class NATIVE_TYPE {
        public static final String INSERT = "insert_normal";
        public static final String PASTER = "paster_normal";
    }

    private static void  getConfigJson() {

        try {
            config = new JSONObject(configJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
