/*
 * Two static helpers: an HTTP GET passed straight to the engine's NetHelper, and the app's version
 * name read from the package manager.
 */
package demo.util;

import android.content.Context;
import android.content.pm.PackageManager;

import layaair.autoupdateversion.NetHelper;

public class Tools {

    /**
     * GETs the url and returns the body; throws when the request fails.
     */
    public static String getHttp(String url) throws Exception {
        return NetHelper.httpStringGet(url);
    }

    /**
     * The installed versionName, or null when the package manager doesn't know this package.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The error is only printed, so callers get null and must handle it.
            e.printStackTrace();
            return null;
        }
    }
}
