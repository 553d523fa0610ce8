/*
 * Launches MainActivity under Robolectric and checks the start-up paths: full screen and splash,
 * engine start and forwarded lifecycle, the no-network dialog, the self-managed APK update, the
 * online config fetched from Game's server, and the start-game timer. Engine starts are counted
 * from the engine stub's init log lines.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import demo.Ad.Constants;
import demo.Ad.adManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import layaair.autoupdateversion.AutoUpdateAPK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the engine stub's init log line: flag 3, the options sorted by key, then the
     * proxy, whose hash suffix changes per run and so is left out.
     */
    private static final String INIT = "game_plugin_init 3 {gameUrl=http://stand.alone.version/index.js, localize=true} proxy demo.RuntimeProxy@";

    @Before
    public void setUp() {
        Game.reset();
    }

    private static long enginesStarted() {
        return Game.log("GameEngine").stream().filter(line -> line.startsWith(INIT)).count();
    }

    @Test
    public void launchShowsSplashStartsEngineAndForwardsLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first content child is the engine's view, recognised by the colour the engine stub
        // gives it.
        assertEquals(Color.rgb(32, 96, 160), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        controller.pause().stop().destroy();
        // Index 0 is the init line, so the three forwarded lifecycle calls follow it in this
        // order.
        assertEquals(Arrays.asList("game_plugin_onResume", "game_plugin_onPause", "game_plugin_onDestory"),
                Game.log("GameEngine").subList(1, 4));
        assertEquals(1, enginesStarted());
    }

    @Test
    public void noNetworkAsksForSettingsChecksAgainOnReturnOrFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the settings screen returns.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Game.launch();
        // The positive button opens wireless settings for a result, and the engine waits until
        // that result comes back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertEquals(0, enginesStarted());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Any result, even RESULT_CANCELED, makes the activity check again, and with the network
        // back the engine starts.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, enginesStarted());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity declined = Game.launch();
        // Declining finishes the activity without starting another engine.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertEquals(1, enginesStarted());
    }

    @Test
    public void selfManagedUpdateStartsEngineOnOneAndFinishesOtherwise() throws Exception {
        // Test classes come first on the class path, so this config.ini is the one read at launch.
        Path ini = Paths.get("target/test-classes/assets/config.ini");
        Files.createDirectories(ini.getParent());
        // IsHandleUpdateAPK=1 hands the start to AutoUpdateAPK, whose answer 1 starts the engine
        // and 0 finishes the activity.
        Files.write(ini, "IsHandleUpdateAPK=1\nCheckNetwork=1\n".getBytes());
        try {
            assertFalse(Game.launch().isFinishing());
            assertEquals(1, enginesStarted());
            AutoUpdateAPK.answer = 0;
            assertTrue(Game.launch().isFinishing());
            assertEquals(1, enginesStarted());
        } finally {
            // Deleted so that later tests don't read this file.
            Files.delete(ini);
        }
    }

    @Test
    public void onlineConfigFilledFromServerAndKeptOnBodyThatIsNotJson() throws Exception {
        Game.serve();
        String path = "/static/20283/ess/api.json";
        JSONObject old = MainActivity.configJson_online;
        // A body that is not JSON is logged by httpWork but leaves the config object untouched.
        Game.pages.put(path, "not json");
        Game.launch();
        Game.waitFor(() -> Game.log("httpWork").contains("run: not json"));
        // The extra wait lets the fetch thread finish after it has logged the body.
        Thread.sleep(200);
        assertSame(old, MainActivity.configJson_online);

        Game.pages.put(path, "{\"Version\":\"2.0\"}");
        Game.launch();
        // Valid JSON replaces the config; waitFor covers the fetch running off the main thread.
        Game.waitFor(() -> MainActivity.configJson_online.has("Version"));
        assertEquals("2.0", MainActivity.configJson_online.optString("Version"));
    }

    @Test
    public void startGameTimerAllowsFullScreenOnceItFires() throws Exception {
        // A 1 s timer, with full-screen allowed beforehand, lets the test see the launch turn it
        // off and the timer turn it back on.
        Constants.startGameTime = 1000;
        adManager.getInstance().setCanShowFullScreen(true);
        Game.launch();
        assertFalse(adManager.getInstance().canShowFullScreen);
        Game.waitFor(() -> adManager.getInstance().canShowFullScreen);
        assertTrue(adManager.getInstance().canShowFullScreen);
    }
}
