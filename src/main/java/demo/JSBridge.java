/*
 * Static entry points that script code calls into. The splash-screen methods post their work
 * through a main-looper Handler, so the shared SplashDialog is only touched on the UI thread. The
 * network methods fetch a string and hand it back to script through
 * ExportJavaFunction.CallBackToJS. The ad methods forward to the adManager singleton. State is
 * shared with MainActivity through its static fields: the splash methods rely on onCreate having
 * created mSplashDialog, and isCurrentVersion reads the online config that MainActivity downloads
 * in the background.
 */
package demo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import demo.Ad.adManager;
import demo.util.Tools;

import layaair.autoupdateversion.NetHelper;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge
{
	public static MainActivity mMainActivity = null;
    /**
     * Bound to the main looper, so runnables posted from whatever thread calls these methods run
     * on the UI thread.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * 隐藏开屏界面
	 */
	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	public static void setFontColor(final String color)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparseable
				// string throws IllegalArgumentException inside the posted runnable, on the main
				// thread.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}

	public static boolean isCurrentVersion()
	{
		String version = Tools.getAppVersionName(MainActivity.mActivity);
		// optString returns a default instead of throwing when the key is absent, so this can be
		// called before the online config has arrived.
		String onlineVersion = MainActivity.configJson_online.optString("Version");
		// True only on an exact string match; for example, installed "1.2.0" against online "1.2"
		// counts as a different version.
		if (onlineVersion.equals(version)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setTips(final JSONArray tips)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Copies the JSON array into a String[]; if any element cannot be read, the
					// JSONException is printed and setTips is not called at all.
					String [] str = new String[tips.length()];
					for (int i = 0; i < tips.length(); i++) {
						str[i] = tips.getString(i);
					}
					MainActivity.mSplashDialog.setTips(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void bgColor(final String color)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * 加载进度
	 * 
	 * @param percent
	 *            加载百分比
	 */
	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The cast truncates toward zero, so 57.9 becomes 57.
				MainActivity.mSplashDialog.setPercent((int) percent);
			}
		});
	}

	public static void showTextInfo(final boolean showTextInfo) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(showTextInfo);
			}
		});
	}

	public static void initSdk(final String appkey)
	{
		Log.v("JSBridge", "initSdk: appkey" +appkey);
	}

	public static void htmlRequest(final String url)
	{
        Log.v("JSBridge", "htmlRequest" + url);
		try {
			// The request runs synchronously on the calling thread; any exception, including a
			// failed fetch, is only printed and no callback reaches script.
			String result = NetHelper.httpStringGet(url);
			Log.d("HtmlRequest", result);
			// The result goes back to script under the method name "htmlRequest" so the script
			// side can match it to its call.
			ExportJavaFunction.CallBackToJS(JSBridge.class, "htmlRequest", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void cityData()
	{
		try {
			String result = NetHelper.httpStringGet("https://iploc.gamehost.example/api/city");
			Log.d("cityData", result);
			// Same pattern as htmlRequest, but with a fixed address and the callback name
			// "cityData".
			ExportJavaFunction.CallBackToJS(JSBridge.class, "cityData", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void showADVideo(String str) {
        adManager.getInstance().showADVideo();
    }

    public static void showFullScreen(String str) {
		// Full-screen and interstitial ads are skipped when the installed version equals the
		// online one; they are shown only on a mismatch.
		if (isCurrentVersion()) {
			return;
		}
        adManager.getInstance().showFullScreen();
    }

    public static void showADInsert(String str) {
		if (isCurrentVersion()) {
			return;
		}
        adManager.getInstance().showADInsert();
    }

    public static void showBanner(String str) {
        adManager.getInstance().showBanner();
    }

    public static void hideBanner(String str) {
        adManager.getInstance().hideBanner();
    }

    public static boolean isShowInsert() {
        return true;
    }

    public static String platform() {
        return "Game233";
    }
}
