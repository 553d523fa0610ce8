/*
 * Drives the ad flow through JSBridge against the ad SDK stub, whose kept callbacks let a test
 * play the user's actions, then checks adManager's state fields and the lines sent to JS.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

import demo.Ad.adManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final MetaAdApi api = MetaAdApi.get();
    private adManager ads;

    @Before
    public void setUp() {
        // Reset must come first: it nulls adManager._instance and the SDK fields, so the launch
        // and getInstance below start fresh.
        Game.reset();
        Game.launch();
        ads = adManager.getInstance();
    }

    @Test
    public void sdkInitialisedAtLaunchAndInitSdkLogsTheKey() {
        assertTrue(api.initialised);
        JSBridge.initSdk("key1");
        assertTrue(Game.log("JSBridge").contains("initSdk: appkeykey1"));
    }

    @Test
    public void rewardedVideoOnEveryCallWithRewardSkipCloseAndFailure() {
        // The first video's reward and close give the first two JS lines, code 0 and then 1; each
        // call passes a new callback, so the next show replaces api.video.
        JSBridge.showADVideo("");
        IAdCallback.IVideoIAdCallback first = api.video;
        first.onAdReward();
        first.onAdClose();
        JSBridge.showADVideo("");
        assertNotSame(first, api.video);
        api.video.onAdClickSkip();
        // With the SDK uninitialised the stub calls onAdShowFailed at once, which answers code -1
        // with no message.
        api.initialised = false;
        JSBridge.showADVideo("");
        assertEquals(Arrays.asList("JSBridge.showADVideo {\"code\":0,\"message\":\"播放成功\"}",
                "JSBridge.showADVideo 1",
                "JSBridge.showADVideo {\"code\":-1,\"message\":\"跳过广告\"}",
                "JSBridge.showADVideo {\"code\":-1}"), Game.toJs());
    }

    @Test
    public void fullScreenWaitsUntilAllowedAndBlocksInterstitialsWhileUp() throws Exception {
        // Right after launch full-screen ads aren't allowed yet, since reset put the start-game
        // timer an hour away; closing an interstitial allows them, but not while the online
        // version is the current one.
        JSBridge.showFullScreen("");
        assertNull(api.video);
        JSBridge.showADInsert("");
        api.interstitial.onAdClose();
        Game.currentVersion(true);
        JSBridge.showFullScreen("");
        assertNull(api.video);

        Game.currentVersion(false);
        JSBridge.showFullScreen("");
        IAdCallback.IVideoIAdCallback video = api.video;
        assertNotNull(video);
        // While a full-screen video is up, a second request and an interstitial with
        // insertAdShowState 1 both show nothing; the video's close sends 1 to JS and frees
        // interstitials again.
        assertEquals(0, ads.fullScreenAdShowState);
        api.video = null;
        JSBridge.showFullScreen("");
        assertNull(api.video);
        api.interstitial = null;
        ads.insertAdShowState = 1;
        JSBridge.showADInsert("");
        assertNull(api.interstitial);
        video.onAdClose();
        assertEquals(Collections.singletonList("JSBridge.showADVideo 1"), Game.toJs());
        JSBridge.showADInsert("");
        assertNotNull(api.interstitial);
    }

    @Test
    public void interstitialBlocksFullScreenUntilItClosesAndNotWhileCurrent() throws Exception {
        JSBridge.showADInsert("");
        api.interstitial.onAdClose();
        // Closing an interstitial allows full-screen ads and sets insertAdShowState to 0, under
        // which the next one doesn't show; at 1 it shows and blocks full-screen ads until it
        // closes.
        assertTrue(ads.canShowFullScreen);
        assertEquals(0, ads.insertAdShowState);
        api.interstitial = null;
        JSBridge.showADInsert("");
        assertNull(api.interstitial);
        ads.insertAdShowState = 1;
        JSBridge.showADInsert("");
        assertFalse(ads.canShowFullScreen);

        api.interstitial = null;
        Game.currentVersion(true);
        JSBridge.showADInsert("");
        assertNull(api.interstitial);
    }

    @Test
    public void bannerClosesCountAndCoolDownClicksShowAgainHideCountsNothing() throws Exception {
        // A click shows a new banner; closing that newer one counts nothing, while closing the
        // first counts one, resets bannerAdShowState and tells JS.
        JSBridge.showBanner("");
        IAdCallback first = api.banner;
        first.onAdClick();
        assertNotSame(first, api.banner);
        api.banner.onAdClose();
        assertEquals(0, ads.bannerCloseCount);
        first.onAdClose();
        assertEquals(1, ads.bannerCloseCount);
        assertEquals(0, ads.bannerAdShowState);
        assertEquals(Collections.singletonList("JSBridge.CloseBanner 1"), Game.toJs());

        JSBridge.showBanner("");
        assertNotNull(api.banner);
        JSBridge.hideBanner("");
        assertNull(api.banner);
        assertEquals(1, ads.bannerCloseCount);

        Game.currentVersion(true);
        JSBridge.showBanner("");
        assertNull(api.banner);
        // With bannerAdShowState 1 the close count is a limit: at 6 no banner shows, at 5 one does
        // and its close makes it 6.
        ads.bannerAdShowState = 1;
        ads.bannerCloseCount = 6;
        JSBridge.showBanner("");
        assertNull(api.banner);
        ads.bannerCloseCount = 5;
        JSBridge.showBanner("");
        assertNotNull(api.banner);
        api.banner.onAdClose();
        assertEquals(6, ads.bannerCloseCount);
    }
}
