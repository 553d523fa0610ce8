/*
 * Answers synchronously inside the constructor, with no network request.
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * Stand-in for the LayaAir engine's APK updater, which asks an update server. It answers
 * {@link #answer}: 1, no newer APK, go on; only a test sets another answer.
 */
public class AutoUpdateAPK {
    public static int answer = 1;

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(answer);
    }
}
