/*
 * In this stub game_plugin_init only logs the flag, the options sorted by key and the proxy; the
 * tests count those log lines to see how often the engine started.
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Stand-in for the LayaAir game engine, which can't be had: it keeps the proxy and the options,
 * logs what it is asked to do, and shows one solid colour where the game would run.
 */
public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new TreeMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int flag) {
        Log.i(TAG, "game_plugin_init " + flag + " " + mOptions + " proxy " + mProxy);
    }

    @Override
    public View game_plugin_get_view() {
        if (mView == null) {
            mView = new View(mContext);
            mView.setBackgroundColor(Color.rgb(32, 96, 160));
        }
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "game_plugin_onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "game_plugin_onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "game_plugin_onDestory");
    }
}
