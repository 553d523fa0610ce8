/*
 * Implements the engine's runtime proxy type by keeping the Activity it is given; it overrides and
 * exposes nothing.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * What MainActivity hands to the game engine as its runtime: the activity that hosts the game.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
