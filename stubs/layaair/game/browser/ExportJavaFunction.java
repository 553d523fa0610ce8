/*
 * Only logs: (JSBridge.class, "cityData", v) logs "JSBridge.cityData v".
 */
package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's call into the game's JavaScript: it logs the class, the name
 * and the value under the tag "CallBackToJS", where a run reads what went back to JS.
 */
public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String name, Object value) {
        Log.i("CallBackToJS", cls.getSimpleName() + "." + name + " " + value);
    }
}
