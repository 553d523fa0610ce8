/*
 * A run, not a check: it launches MainActivity once and prints whether the splash shows and which
 * view fills the content.
 */
package demo;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app in its host, Robolectric, as Android does: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Sends every Android log line to the console.
        ShadowLog.stream = System.out;
        MainActivity activity = Game.launch();
        System.out.println("splash showing: " + MainActivity.mSplashDialog.isShowing());
        System.out.println("content: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
