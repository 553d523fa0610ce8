/*
 * Callbacks that the app implements and the ad stub calls.
 */
package com.meta.android.mpg.cm.api;

/** Stand-in for the ad SDK's ad callback: what happens to an ad on screen. */
public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    /** A video ad's callback: also skip, reward and its own close. */
    interface IVideoIAdCallback extends IAdCallback {
        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean isValidityReward);
    }
}
