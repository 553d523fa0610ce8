/*
 * Hosts the game. onCreate shows the splash dialog, reads assets/config.ini into the engine
 * config, gates startup on the network and update checks, starts the online-config download and
 * the start-of-game ad timer, and initializes the ad SDK. Startup reaches initEngine only when the
 * update callback delivers AR_CHECK_UPDATE; with no network, a dialog sends the user to system
 * settings, and returning from there reruns the whole check through onActivityResult. isLoad gates
 * lifecycle forwarding so that pause, resume and destroy reach the engine only after it exists.
 * Static fields share the activity, the splash dialog and the downloaded config with JSBridge.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import demo.Ad.Constants;
import demo.Ad.adManager;
import demo.util.Tools;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Serves both as the request code for the settings screen and as the callback value that means
	 * continue to engine start.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	public static MainActivity mActivity;

	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;

	//UI 相关
    public static SplashDialog mSplashDialog;
    /**
     * Starts as an empty object so readers never see null; it is replaced wholesale from the
     * download thread once the online config parses.
     */
    public static JSONObject configJson_online = new JSONObject();
    public Timer refreshStartGameTimer;  //开局定时器，到时后允许展示全屏广告

	/**
	 * Set only at the end of initEngine; it guards lifecycle calls on mPlugin, which is null until
	 * then.
	 */
	boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){

        mActivity = this;
        // The window features below are requested before any content exists; setContentView is
        // first called in initEngine, which is the order requestFeature requires.
        super.onCreate(savedInstanceState);
        //无标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        JSBridge.mMainActivity = this;
        mSplashDialog = new SplashDialog(this);
        // The splash dialog must exist before the update chain starts, since JSBridge's splash
        // methods dereference it.
        mSplashDialog.showSplash();
		// Starts the config-load, network and update chain; initEngine may run much later from its
		// callback.
		checkApkUpdate(this);
        // The fetch runs on its own thread, so startup does not wait for the online config.
        httpWork();
        startGameTimer();
        adManager.getInstance().initSdk();
    }


    /**
     * Blocks full-screen ads for Constants.startGameTime milliseconds, then allows them from the
     * Timer's background thread. Although the task is scheduled as repeating with that period, it
     * cancels its own Timer on the first run, so it fires once. Calling this again cancels any
     * pending timer and restarts the wait.
     */
    public void startGameTimer() {
        int cycleTime = Constants.startGameTime;
        adManager.getInstance().setCanShowFullScreen(false);
        clearStartGameTimer();
        refreshStartGameTimer = new Timer();
        refreshStartGameTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                adManager.getInstance().setCanShowFullScreen(true);
                clearStartGameTimer();
            }

        }, cycleTime, cycleTime);
    }

    /**
     * Timer.cancel may be called repeatedly with no further effect, so calling this after the task
     * has run does nothing more; the field itself is not cleared.
     */
    public void clearStartGameTimer() {
        if (refreshStartGameTimer != null) {
            refreshStartGameTimer.cancel();
        }
    }


	/**
	 * Builds the engine plugin, attaches the runtime proxy, sets options, initializes it and makes
	 * its view the activity content; it is reached only from the update callback.
	 */
	public void initEngine(){

		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);

		mPlugin.game_plugin_set_option("localize","true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");

		mPlugin.game_plugin_init(3);

		setContentView(mPlugin.game_plugin_get_view());

		isLoad = true;
	}
	//检查网络状况
	/**
	 *
	 * @param context
	 * @return true 网络正常
	 * 		   false 网络不正常
	 */
	public  boolean isOpenNetwork(Context context) {
		//如果不需要检查网络，则直接返回正确
		if(config.GetInstance().m_bCheckNetwork == false)
			return true;

		// Reports a working network only when an active network exists and is both available and
		// connected; no active network gives false.
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

    /**
     * The URL is built from Constants.gameId and Constants.platform. Any fetch failure is logged,
     * and configJson_online keeps its current value.
     */
    private void httpWork() {
        final String url = "https://config.gamehost.example/static/" + Constants.gameId + "/" + Constants.platform + "/api.json";
        new Thread() {
            @Override
            public void run() {
                try {
                    String str = Tools.getHttp(url);
                    Log.e("httpWork", "run: " + str);
                    updateConfig(str);
                } catch (Exception e) {
                    Log.e("httpWork", "run: failed");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void updateConfig(String str) {
        try {
            // Invalid JSON leaves the previous object in place, because the assignment happens
            // only after parsing succeeds.
            configJson_online = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param context
     */
    public void settingNetwork(final Context context, final int requestCode){

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("连接失败，请检查网络或与开发商联系")
        .setMessage("是否对网络进行设置?");
        b.setPositiveButton("是", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                Intent intent;
                try
                {
                    // Build.VERSION.SDK is the API level as a string; above API 10 the generic
                    // wireless-settings action is used, otherwise the settings component is named
                    // explicitly.
                    if( Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1 ) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    ((Activity)context).startActivityForResult(intent, requestCode);
                }
                catch( Exception e )
                {
                    // If no activity can handle the intent, the exception is printed and the
                    // dialog closes with no retry.
                    e.printStackTrace();
                }
            }
        });
        b.setNegativeButton("否", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                // Declining ends the activity, so the game never starts.
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog alert = b.create();
        // Outside taps do not dismiss the dialog, so a touch must land on one of its buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


	/**
	 * 检查更新
	 *
	 * @param callback 回调值为1时继续启动引擎, 否则结束
	 */
	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback){

		if (isOpenNetwork(context)){
			// The property defaults to "0", meaning no self-managed update; any other value hands
			// the decision to AutoUpdateAPK.
			String updateFlag = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");

			if (!"0".equals(updateFlag)){
				Log.e("0","==============Java流程 checkApkUpdate");
				// The updater instance is not kept; the value it reports is forwarded unchanged to
				// callback.
				new AutoUpdateAPK(context,new ValueCallback<Integer>(){
					@Override
					public void onReceiveValue(Integer i){
						Log.e("",">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(i);
					}
				});
			}else{
				Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
				// Skipping the update check counts as success, so the engine starts.
				callback.onReceiveValue(AR_CHECK_UPDATE);
			}
		}else{
			// No callback here; startup resumes only through onActivityResult after the settings
			// screen returns, or ends if the user declines.
			settingNetwork(context,AR_CHECK_UPDATE);
        }
	}

	public void checkApkUpdate(final Context context){

		//通过配置文件初始化
		InputStream configStream = this.getClass().getResourceAsStream("/assets/config.ini");
		// config.ini is reloaded on every call, including reruns triggered from onActivityResult.
		config.GetInstance().init(configStream);

		//通过回调监测更新
		checkApkUpdate(context,new ValueCallback<Integer>(){
			@Override
			public void onReceiveValue(Integer iCheckFlag){
				// Any value other than AR_CHECK_UPDATE, for example 2, closes the activity instead
				// of starting the engine.
				if (iCheckFlag == AR_CHECK_UPDATE){
					initEngine();
                } else {
                    MainActivity.this.finish();
                }
            }
        });
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so returning from settings always reruns the check, which
        // shows the dialog again if the network is still down.
        if(requestCode == AR_CHECK_UPDATE) {
			checkApkUpdate(this);
        }
    }

	@Override
	protected void onPause(){
		super.onPause();
		// mPlugin is null until initEngine finishes, so this guard is required here and in
		// onResume and onDestroy.
		if (isLoad){
			mPlugin.game_plugin_onPause();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		if (isLoad){
			mPlugin.game_plugin_onResume();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (isLoad){
			mPlugin.game_plugin_onDestory();
		}
	}

	boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}

	private interface GetUrlListener {
		void success(String response);

		void fail();

		void complete(String response);
	}
}
