/*
 * Drives MetaAdApi ads for the game's JavaScript side through one lazily created instance: show
 * methods check per-type flags, call the SDK, and report outcomes back with
 * ExportJavaFunction.CallBackToJS on JSBridge. Full-screen, banner and interstitial each have an
 * int show-state where 0 blocks display; a refresh method sets it to 0 and starts a Timer whose
 * first tick restores 1 and cancels itself. Interstitials and full-screen videos gate each other
 * through two booleans, each cleared while the other ad type is on screen. When
 * JSBridge.isCurrentVersion() is true, showADInsert and showFullScreen do nothing and showBanner
 * applies its limits.
 */
package demo.Ad;

import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import demo.JSBridge;

import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class adManager {
      /**
       * Set by getInstance on its first call and returned on every later call.
       */
      public static adManager _instance ;
      /**
       * Incremented on each banner close; after six closes it is 6 > 5, so showBanner stops
       * showing when isCurrentVersion is true.
       */
      public int bannerCloseCount = 0;
      /**
       * For full-screen, banner and interstitial, 0 makes the show method return early until the
       * cooldown timer sets it back to 1.
       */
      public int fullScreenAdShowState = 1;
      /**
       * Starts false, so showFullScreen returns early until an interstitial has closed and set it
       * true.
       */
      public boolean canShowFullScreen = false;
      public int rewardAdShowState = 1;
      public int bannerAdShowState = 1;
      public int insertAdShowState = 1;
      /**
       * Cleared from a full-screen video's onAdShow until its onAdClose, blocking interstitials in
       * between.
       */
      private boolean canShowInsert = true;

      /**
       * Initialises the SDK with the application of JSBridge.mMainActivity and the app key; both
       * outcomes only log.
       */
      public void initSdk() {
          MetaAdApi.get().init(JSBridge.mMainActivity.getApplication(), AdCanstantConfig.appKey, new InitCallback() {
              @Override
              public void onInitSuccess() {
                  Log.v( "JSBridge showADVideo", "onVideoReward");
              }

              @Override
              public void onInitFailed(int code, String msg) {
                  Log.v( "JSBridge showADVideo", "onVideoReward");

              }
          });
      }



      public static adManager getInstance() {
           if (_instance == null) {
                _instance = new adManager();
           }
           return  _instance;
      }

      /**
       * Starts the full-screen cooldown with delay and period both 60000 ms; the first run sets
       * the state to 1 and cancels the timer, so the periodic repeat never fires.
       */
      public  void refreshFullScreen() {
          int refreshTime = Constants.fullScreenRefreshTime;
          // An old task still scheduled would call clearFullScreenRefresh on its tick and cancel
          // this new timer, so the old one is cancelled first.
          clearFullScreenRefresh();
          fullScreenAdShowState = 0;
          refreshFullScreenTimer = new Timer();
          refreshFullScreenTimer.schedule(new TimerTask() {
              @Override
              public void run() {
                  fullScreenAdShowState = 1;
                  clearFullScreenRefresh();
              }
          },refreshTime,refreshTime);


      }

      /**
       * Kept so the clear method can cancel it; null whenever no full-screen cooldown is running.
       */
      public  Timer refreshFullScreenTimer;
      public void clearFullScreenRefresh() {
          if (refreshFullScreenTimer != null) {
              refreshFullScreenTimer.cancel();
              refreshFullScreenTimer = null;
          }
      }


    /**
     * Same one-shot cooldown as refreshFullScreen, for interstitials, using
     * Constants.insertRefreshTime.
     */
    public  void refreshInsert() {
        int refreshTime = Constants.insertRefreshTime;
        clearInsertRefresh();
        insertAdShowState = 0;
        refreshInsertTimer = new Timer();
        refreshInsertTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                insertAdShowState = 1;
                clearInsertRefresh();
            }
        },refreshTime,refreshTime);


    }
    public  Timer refreshInsertTimer;
    public void clearInsertRefresh() {
        if (refreshInsertTimer != null) {
            refreshInsertTimer.cancel();
            refreshInsertTimer = null;
        }
    }

    /**
     * Same cooldown pattern for banners, but this method and the task body both lock this
     * instance, so a restart and a tick cannot interleave.
     */
    public synchronized void refreshBanner() {
        int refreshTime = Constants.bannerRefreshTime;
        bannerAdShowState = 0;
        clearBannerRefresh();
        // The local copy lets the task later compare itself against whatever timer the field
        // holds.
        final Timer timer = refreshBannerTimer = new Timer();
        refreshBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (adManager.this) {
                    // A task whose timer was replaced leaves the new cooldown alone.
                    if (refreshBannerTimer != timer) {
                        return;
                    }
                    bannerAdShowState = 1;
                    clearBannerRefresh();
                }
            }
        },refreshTime,refreshTime);


    }
    public  Timer refreshBannerTimer;
    public void clearBannerRefresh() {
        if (refreshBannerTimer != null) {
            refreshBannerTimer.cancel();
            refreshBannerTimer = null;
        }
    }





    /**
     * Unlike the other refresh methods, this does not set rewardAdShowState to 0; the task only
     * sets it to 1 after 60000 ms.
     */
    public  void refreshReward() {
        int refreshTime = Constants.rewardRefreshTime;
        clearRewardRefresh();
        refreshRewardTimer = new Timer();
        refreshRewardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                rewardAdShowState = 1;
                clearRewardRefresh();
            }
        },refreshTime,refreshTime);


    }
    public  Timer refreshRewardTimer;
    public void clearRewardRefresh() {
        if (refreshRewardTimer != null) {
            refreshRewardTimer.cancel();
            refreshRewardTimer = null;
        }
    }

     /**
      * In the isCurrentVersion branch the banner is skipped after more than five closes or during
      * cooldown; the other branch shows it with no checks, and both use the same callbacks.
      */
     public void showBanner() {
         if (JSBridge.isCurrentVersion()) {
             if (bannerCloseCount > 5) {
                 return;
             }

             if (bannerAdShowState == 0) {
                 return;
             }
             MetaAdApi.get().showBannerAd(AdCanstantConfig.bannerAdId, new IAdCallback() {
                 @Override
                 public void onAdShow() {
                     Log.v( "JSBridge", "showBanner 成功");
                 }

                 @Override
                 public void onAdShowFailed(int code, String message) {
                     Log.v( "JSBridge", "showBanner 失败" +message);

                 }

                 @Override
                 public void onAdClick() {
                    // Shows the banner again with callbacks that only log, so closing that
                    // re-shown banner neither starts a cooldown nor counts toward
                    // bannerCloseCount.
                    loadBanner();
                 }

                 @Override
                 public void onAdClose() {
                     // The cooldown starts before the count rises and before JS is told through
                     // CloseBanner with the char '1'.
                     refreshBanner();
                     bannerCloseCount++;
                     ExportJavaFunction.CallBackToJS(JSBridge.class, "CloseBanner", '1');

                 }
             });
         }else {
             MetaAdApi.get().showBannerAd(AdCanstantConfig.bannerAdId, new IAdCallback() {
                 @Override
                 public void onAdShow() {
                     Log.v( "JSBridge", "showBanner 成功");
                 }

                 @Override
                 public void onAdShowFailed(int code, String message) {
                     Log.v( "JSBridge", "showBanner 失败" +message);

                 }

                 @Override
                 public void onAdClick() {
                     loadBanner();
                 }

                 @Override
                 public void onAdClose() {
                     refreshBanner();
                     bannerCloseCount++;
                     ExportJavaFunction.CallBackToJS(JSBridge.class, "CloseBanner", '1');

                 }
             });
         }

     }
     /**
      * Requests the banner placement again; success and failure are only logged, and click and
      * close do nothing.
      */
     public void loadBanner() {
         MetaAdApi.get().showBannerAd(AdCanstantConfig.bannerAdId, new IAdCallback() {
             @Override
             public void onAdShow() {
                 Log.v( "JSBridge", "showBanner 成功");
             }

             @Override
             public void onAdShowFailed(int code, String message) {
                 Log.v( "JSBridge", "showBanner 失败" +message);

             }

             @Override
             public void onAdClick() {
             }

             @Override
             public void onAdClose() {

             }
         });
     }



     /**
      * Closes the banner without touching the close count or the cooldown.
      */
     public void hideBanner() {
         MetaAdApi.get().closeBannerAd();
     }


      /**
       * While an interstitial is on screen, full-screen ads are blocked; on close the interstitial
       * cooldown starts and full-screen is allowed again. A failed show changes no flag.
       */
      private void loadADInsert() {
          Log.e("ContentValues", "loadADInsert: 请求" );
          MetaAdApi.get().showInterstitialAd(AdCanstantConfig.insertAdId, new IAdCallback() {
              @Override
              public void onAdShow() {
                  Log.e( "JSBridge", "showADInsert 成功");
                  setCanShowFullScreen(false);

              }

              @Override
              public void onAdShowFailed(int code, String message) {
                  Log.e( "JSBridge", "showADInsert 失败" +message);
              }

              @Override
              public void onAdClose() {
                  refreshInsert();
                  setCanShowFullScreen(true);
              }

              @Override
              public void onAdClick() {
              }
          });
      }
     /**
      * Does nothing when isCurrentVersion is true; otherwise it needs no full-screen video on
      * screen and no interstitial cooldown.
      */
     public void showADInsert () {
         if (JSBridge.isCurrentVersion()) {

         }else {
             if (!canShowInsert || insertAdShowState == 0) {
                 return;
             }
             loadADInsert();
         }

     }
    /**
     * Cleared by an interstitial's onAdShow and set again by its onAdClose.
     */
    public void setCanShowFullScreen(boolean canShow) {
         canShowFullScreen = canShow;
    }

    public void setCanShowInsertScreen(boolean canShow) {
        canShowInsert = canShow;
    }
    /**
     * Plays the full-screen placement through the video API and reports under the same showADVideo
     * callback as rewarded videos: JSON code -1 on failure or skip, code 0 with a message on
     * reward, and the plain string "1" on close.
     */
    private void loadFullScreen() {
        MetaAdApi.get().showVideoAd(AdCanstantConfig.fullScreenAdId, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                Log.v( "JSBridge showADVideo", "onVideoShow");
                // The cooldown begins when the video appears, not when it closes, so 60000 ms
                // counts from the start of playback.
                refreshFullScreen();
                setCanShowInsertScreen(false);
            }

            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                // onAdShow never ran here, so the interstitial flag stays as it was and no
                // cooldown starts.
                Log.d( "JSBridge showADVideo", "onVideoShowFail: " + errorMsg);

                JSONObject json = new JSONObject();
                try {
                    json.put("code", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());

            }

            @Override
            public void onAdClick() {
                Log.d( "MetaAdApi", "onAdClick");
            }


            @Override
            public void onAdClose() {
                // Lets interstitials show again before telling JS the video closed.
                setCanShowInsertScreen(true);
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", "1");

            }


            //点击跳过
            @Override
            public void onAdClickSkip() {
                Log.d( "MetaAdApi", "onAdClickSkip");
                JSONObject json = new JSONObject();
                try {
                    json.put("code", -1);
                    json.put("message", "跳过广告");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());

            }

            //视频播放完毕(回调奖励)
            @Override
            public void onAdReward() {
                Log.v( "JSBridge showADVideo", "onVideoReward");
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 0);
                    json.put("message", "播放成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());
            }




            // Left empty; only the no-argument onAdClose sends the close callback to JS.
            @Override
            public void onAdClose(Boolean isValidityReward) {


            }
        });
    }

    /**
     * Does nothing when isCurrentVersion is true; otherwise it needs an interstitial to have
     * closed since the last one was shown, and no running full-screen cooldown.
     */
    public void showFullScreen() {
        if (JSBridge.isCurrentVersion()) {

        }else {
            if (!canShowFullScreen || fullScreenAdShowState == 0) {
                return;
            }
            loadFullScreen();
        }

    }

     /**
      * Reports to JS exactly as loadFullScreen does, but for the reward placement, and it touches
      * no cooldown or interstitial flag.
      */
     private void loadADVideo() {
         MetaAdApi.get().showVideoAd(AdCanstantConfig.rewardAdId, new IAdCallback.IVideoIAdCallback() {
             @Override
             public void onAdShow() {
                 Log.v( "JSBridge showADVideo", "onVideoShow");
             }

             @Override
             public void onAdShowFailed(int errorCode, String errorMsg) {
                 Log.d( "JSBridge showADVideo", "onVideoShowFail: " + errorMsg);

                 JSONObject json = new JSONObject();
                 try {
                     json.put("code", -1);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());

             }

             @Override
             public void onAdClick() {
                 Log.d( "MetaAdApi", "onAdClick");
             }


             @Override
             public void onAdClose() {

                 ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", "1");

             }


             //点击跳过
             @Override
             public void onAdClickSkip() {
                 Log.d( "MetaAdApi", "onAdClickSkip");
                 JSONObject json = new JSONObject();
                 try {
                     json.put("code", -1);
                     json.put("message", "跳过广告");
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());

             }

             //视频播放完毕(回调奖励)
             @Override
             public void onAdReward() {
                 Log.v( "JSBridge showADVideo", "onVideoReward");
                 JSONObject json = new JSONObject();
                 try {
                     json.put("code", 0);
                     json.put("message", "播放成功");
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", json.toString());
             }




             @Override
             public void onAdClose(Boolean isValidityReward) {


             }
         });
     }

     /**
      * Has no state check, so each call requests another rewarded video.
      */
     public void showADVideo() {
         loadADVideo();
     }


}
