/*
 * Checks the calls that the game's JS makes on JSBridge: splash setters that wait for the main
 * looper, the version check, HTTP requests answered by Game's local server, and fixed answers.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    @Before
    public void setUp() {
        Game.reset();
        Game.launch();
    }

    @Test
    public void splashCallsShowOnceTheMainLooperRuns() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView tips = splash.findViewById(R.id.splash_tips);
        TextView percent = splash.findViewById(R.id.splash_percent);
        JSBridge.setFontColor("#FF0000");
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        JSBridge.bgColor("#00FF00");
        JSBridge.loading(42.9);
        JSBridge.showTextInfo(false);
        // Nothing is applied yet, because the setters only posted their work, so the percent stays
        // empty until the looper idles.
        assertEquals("", percent.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tip one\ntip two", tips.getText().toString());
        // loading(42.9) drops the fraction and gives "42%"; the colour strings map to the Color
        // constants, "#FF0000" to RED.
        assertEquals("42%", percent.getText().toString());
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, percent.getVisibility());

        JSBridge.showTextInfo(true);
        // hideSplash also waits for the looper, so the dialog stops showing only after the idle.
        JSBridge.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.VISIBLE, percent.getVisibility());
        assertFalse(splash.isShowing());
    }

    @Test
    public void currentVersionOnlyWhenOnlineVersionIsTheInstalledOne() throws Exception {
        // Straight after reset the online config has no Version, so this is false.
        assertFalse(JSBridge.isCurrentVersion());
        Game.currentVersion(true);
        assertTrue(JSBridge.isCurrentVersion());
        Game.currentVersion(false);
        assertFalse(JSBridge.isCurrentVersion());
    }

    @Test
    public void htmlRequestSendsTheBodyBackAndNothingOnFailure() throws Exception {
        Game.serve();
        Game.pages.put("/page", "hello");
        JSBridge.htmlRequest("https://localhost/page");
        // The request to port 1 fails, and a failure sends nothing to JS, so only the first body
        // appears.
        JSBridge.htmlRequest("https://localhost:1/page");
        assertEquals(Collections.singletonList("JSBridge.htmlRequest hello"), Game.toJs());
    }

    @Test
    public void cityDataSendsTheBodyFromTheNamedHost() throws Exception {
        Game.serve();
        Game.pages.put("/api/city", "{\"city\":\"Hangzhou\"}");
        // cityData asks a fixed host, which the hosts resource points at this machine, so Game's
        // server answers /api/city.
        JSBridge.cityData();
        assertEquals(Collections.singletonList("JSBridge.cityData {\"city\":\"Hangzhou\"}"), Game.toJs());
    }

    @Test
    public void isShowInsertAndPlatformAnswerAsWritten() {
        assertTrue(JSBridge.isShowInsert());
        assertEquals("Game233", JSBridge.platform());
    }
}
