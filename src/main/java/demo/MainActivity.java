/*
 * Entry activity that hosts the game. On creation it shows the splash dialog, starts the LayaAir
 * engine view that loads the game script, and initialises the channel SDK, whose callbacks drive
 * JSBridge. It publishes itself and the splash into the static fields JSBridge reads. isinited,
 * set only by a successful init callback, gates JSBridge's SDK calls. Lifecycle, result, intent,
 * focus, configuration and permission events are forwarded to the SDK; pause, resume and destroy
 * also go to the engine once it is loaded.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.msdk.CYJHPlatformCore;
import com.teltario.toolspublic.CYJHToolClass;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序入口类
 */
public class MainActivity extends Activity
{

	static public final int AR_CHECK_UPDATE = 1;

	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;

	/**
	 * Becomes true at the end of initEngine. Lifecycle methods check it before touching mPlugin,
	 * which stays null when onCreate finishes early.
	 */
	boolean isLoad = false;
	/**
	 * Holds the "isExit" flag from the SDK's init result; here it is only printed.
	 */
	boolean isExit = false;

	/**
	 * 启动图
	 */
	public static SplashDialog mSplashDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When this activity is not the root of its task, for example when it is launched again on
		// top of the running game, it finishes at once. The engine and SDK are then not set up for
		// this instance.
		if(!isTaskRoot())
		{
			finish();
			return;
		}

		// requestFeature must come before setContentView, which initEngine calls; otherwise
		// Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be set before updateApkName below, which reads the package name through this field.
		JSBridge.mMainActivity = this;

		// The splash is created and shown before the engine view so that it covers the screen
		// while the script loads.
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

		initEngine();

		JSBridge.updateApkName();

		//init渠道代理
		CYJHPlatformCore.getInstance().init(this, "", new CYJHPlatFormCallBackListener() {
			@Override
			public void InitCallback(int code, Bundle result) {
				// Code 0 is success. Any other code exits the process, so the game does not
				// continue with an uninitialised SDK.
				if (code == 0) {
					isExit = result.getBoolean("isExit");
					System.out.println("初始化成功 " + isExit);
					isinited = true;
				} else {
					System.out.println("初始化失败");
					CYJHToolClass.exitGameProcess(MainActivity.this);
				}
			}

			@Override
			public void LoginCallback(int code, Bundle result) {
				System.out.println("收到登录吗:" + code);
				if (code == 0) {
					JSONObject data = new JSONObject();
					try {
						// Copies four SDK result fields into JSON for the script. If a put throws,
						// the partly filled object is still sent.
						data.put("uid", result.getString("ChenYouPlatformUid"));
						data.put("session", result.getString("ChenYouPlatformSession"));
						data.put("channel",result.getString("ChenYouYouChannel"));
						data.put("ext",result.getString("ChenYouPlatformExt"));

					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("登陆失败");
					}
					// this is the listener, not the activity; callBackLogin ignores it.
					JSBridge.callBackLogin(this, data);
				} else {
					System.out.println("登陆失败");
					JSBridge.callBackLogin(this, null);
				}
			}

			@Override
			public void ChangeAccountCallback(int code, Bundle result) {
				// Account changes are only logged; the script is not notified here.
				if (code == 0) {
					System.out.println("切换账号成功: uid:  " + result.getString("ChenYouPlatformUid"));
					System.out.println("切换账号成功: session:  " + result.getString("ChenYouPlatformSession"));
					System.out.println("切换账号成功: channal:  " + result.getString("ChenYouYouChannel"));
					System.out.println("切换账号成功: ext:  " + result.getString("ChenYouPlatformExt"));
				} else {
					System.out.println("切换账号失败");
				}
			}

			@Override
			public void payCallback(int code, Bundle result) {
				if (code == 0) {
					System.out.println("支付成功");
				} else {
					System.out.println("支付失败");
				}
			}

			@Override
			public void ExitCallback(int code, Bundle result) {
				if (code == 0) {
					System.out.println("退出成功");
					// The process is ended only when the SDK reports a successful exit.
					CYJHToolClass.exitGameProcess(MainActivity.this);
				} else {
					System.out.println("退出失败");
				}
			}

			@Override
			public void LoginOutCallback(int code, Bundle result) {
				if (code == 0) {
					System.out.println("注销成功");
					// Shows the splash again and asks the script to reload the game.
					JSBridge.onLogOut();
				} else {
					System.out.println("注销失败");
				}
			}
		});
	}




	/**
	 * The proxy and options are set before game_plugin_init, and the view is fetched only after
	 * it, then used as the activity's content view.
	 */
	public void initEngine()
	{
		//设置引擎代理为当前游戏
		mProxy = new RuntimeProxy(this);
		//设置引擎
		mPlugin = new GameEngine(this);
		//设置代理
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		//是否设置本地化安装
		mPlugin.game_plugin_set_option("localize", "false");

		mPlugin.game_plugin_set_option("gameUrl", "https://res.game.example/sg2/qyAndroid2a.js");
		//引擎初始化
		mPlugin.game_plugin_init(0x3);

		View view = mPlugin.game_plugin_get_view();
		setContentView(view);

		isLoad = true;
	}


	public boolean isOpenNetwork(Context context) {

		// When the engine config disables the network check, this reports connected without asking
		// ConnectivityManager.
		if(!config.GetInstance().m_bCheckNetwork) return true;

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network, or when it is not available or not
		// connected.
		if (connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected()) {
			return false;
		} else {
			return true;
		}
	}




	/**
	 * Both buttons cast context to Activity, so the caller must pass an Activity. "是" opens
	 * wireless settings for a result with requestCode, and "否" cancels the dialog and finishes
	 * that activity.
	 */
	public void settingNetwork(Context context, final int requestCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent;
				try {
					// Build.VERSION.SDK is the API level as a string. Above GINGERBREAD_MR1 the
					// public ACTION_WIRELESS_SETTINGS action is used; otherwise the settings app's
					// WirelessSettings component is targeted directly. Failures are logged.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity)context).startActivityForResult(intent, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity)context).finish();
			}
		});

		AlertDialog dialog = builder.create();
		// Touching outside does not dismiss the dialog, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}





	@Override
	protected void onPause()
	{
		super.onPause();

		// The engine is paused only once loaded, while the SDK is always notified.
		if(isLoad){
			mPlugin.game_plugin_onPause();
		}


		CYJHPlatformCore.getInstance().onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(isLoad){

			mPlugin.game_plugin_onResume();
		}

		CYJHPlatformCore.getInstance().onResume();

		// After jsLoaded, each resume tells the script that the game regained focus; the script
		// text itself checks that logic exists.
		if (JSBridge.scriptLoaded)
		{
			ConchJNI.RunJS("if(logic){logic.plat.PlatformInterface.getMe().onGameFocus()}");
		}



	}




	@Override
	public void onStart() {
		super.onStart();

		CYJHPlatformCore.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		CYJHPlatformCore.getInstance().onRestart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(isLoad){
			mPlugin.game_plugin_onDestory();
		}

		CYJHPlatformCore.getInstance().onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		CYJHPlatformCore.getInstance().onStop();
	}

	/**
	 * Forwards every activity result to the SDK, including the one requested by settingNetwork.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		CYJHPlatformCore.getInstance().onNewIntent(intent);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		CYJHPlatformCore.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		CYJHPlatformCore.getInstance().onConfigurationChanged(newConfig);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		CYJHPlatformCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void restartEngine()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	//检查渠道初始化是否成功
	public static boolean isinited = false;
}
