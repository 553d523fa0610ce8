/*
 * Holds the SDK app key and secret and the numeric placement ids that adManager passes to
 * MetaAdApi for each ad type.
 */
package demo.Ad;

public class AdCanstantConfig {

    public static String appKey ="YOUR_APP_KEY" ;
    public static  String  appSecret = "YOUR_APP_SECRET";
    //激励视频
    public static  int rewardAdId = 999000000 ;
    // 全屏广告
    public static  int fullScreenAdId = 999000001 ;
    //banner广告
    public static  int bannerAdId = 999000002 ;

    //插屏广告
    public static  int insertAdId = 999000003 ;

}
