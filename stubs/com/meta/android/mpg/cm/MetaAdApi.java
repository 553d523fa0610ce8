/*
 * Keeps one shared instance whose fields record the last shown callback of each ad kind; in this
 * stub closeBannerAd only clears the field and calls no onAdClose.
 */
package com.meta.android.mpg.cm;

import android.app.Application;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Stand-in for the ad SDK, which can't be had: no ad is fetched or drawn. Before init every ad
 * fails to show; after it an ad shows at once and its callback is kept in {@link #banner},
 * {@link #interstitial} or {@link #video}, through which what the user does next is played.
 */
public class MetaAdApi {
    private static final MetaAdApi sInstance = new MetaAdApi();
    public boolean initialised;
    public IAdCallback banner;
    public IAdCallback interstitial;
    public IAdCallback.IVideoIAdCallback video;

    public static MetaAdApi get() {
        return sInstance;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        initialised = true;
        callback.onInitSuccess();
    }

    public void showBannerAd(int adId, IAdCallback callback) {
        if (show(callback)) {
            banner = callback;
        }
    }

    public void showInterstitialAd(int adId, IAdCallback callback) {
        if (show(callback)) {
            interstitial = callback;
        }
    }

    public void showVideoAd(int adId, IAdCallback.IVideoIAdCallback callback) {
        if (show(callback)) {
            video = callback;
        }
    }

    public void closeBannerAd() {
        banner = null;
    }

    private boolean show(IAdCallback callback) {
        if (!initialised) {
            callback.onAdShowFailed(-1, "not initialised");
            return false;
        }
        callback.onAdShow();
        return true;
    }
}
