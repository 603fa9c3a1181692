/*
 * Base class for a game-side platform SDK. It activates the app with a server, gates login,
 * account switching and payment on that activation, and reports results to the listener given at
 * construction, using 0 for success and -1 for failure, each with a Bundle. Subclasses supply the
 * platform-specific login, init, pay-extras and pay steps through abstract hooks, and pass the
 * login server's reply to loginGetCallBack. On a code-1 reply the encrypted data field is
 * decrypted with the callback's key, and for activation, login and pay its _rid is compared with
 * the request's random key before the data is used. Context, listener and config bean are static
 * and shared by every instance, while the logged-in uid and session live in static fields of
 * CYJHUserInfo, so the expected order is construction, initSuccess, successful activation, then
 * login and later pay or game-info reports.
 */
package com.teltario.api.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltario.dialog.CYJHDialogCommon;
import com.teltario.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPermissionModel;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHAesUtilsTool;
import com.teltario.toolspublic.CYJHGrantDelegate;
import com.teltario.toolspublic.CYJHInitManager;
import com.teltario.toolspublic.CYJHSPTools;
import com.teltario.toolspublic.CYJHToolClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CYJHSdkPlatform implements CYJHSdkInterface {
	/**
	 * Static, so the context of the last constructed instance is used by all instances.
	 * initSuccess (when the permission is missing) and RequestPermissions cast it to Activity,
	 * which throws ClassCastException for any other Context.
	 */
	protected static Context	context						= null;
	/**
	 * Created in the constructor and also handed to platformPlay, so both send requests through
	 * one manager.
	 */
	protected CYJHRequestManager		requestManager				= null;
	/**
	 * Built with the same manager, context, config and listener; pay data, exit confirmation and
	 * the game-info reports are delegated to it.
	 */
	public CYJHPlatformPlay			platformPlay				= null;
	/**
	 * Static listener for every result callback; the constructor's this.initListener assignment
	 * writes this static field.
	 */
	protected static CYJHPlatFormCallBackListener initListener				= null;
	/**
	 * Static config bean; sendInfoAboutGame and sendInfoInGame overwrite its server and role
	 * fields, so any later reader sees the last reported role.
	 */
	public static  CYJHConfigBean             init                        = null;
	/**
	 * Set by initSuccess from the isExit property and passed on to initPaltform.
	 */
	public boolean exit                           = false;

	/**
	 * Becomes true only when the activation reply has code 1 and a matching _rid, and is never
	 * reset; login and changeAccount fail with -1 until then.
	 */
	private boolean isInitSuccess = false;
	private int count = 0;
	/**
	 * Holds only the optional-update dialog from getUpdateRequest; the other dialogs are locals.
	 */
	private CYJHDialogCommon sdkDialog;
	/**
	 * bean must not be null, because the log line below dereferences it at once. The constructor
	 * only wires objects together; no request is sent until initSuccess.
	 */
	public CYJHSdkPlatform(Context cxt, CYJHConfigBean bean, CYJHPlatFormCallBackListener initListener) {
		context = cxt;
		this.initListener = initListener;
		init = bean;
		CYJHBaseCore.sendLog("调用 初始化打印的信息sdk版本  " + init.getTeltaRioVersion() + "  平台ID  " + init.getChenYouChannel() + "  游戏id  " + init.getChenYouGameId()
				+ "  广告大渠道ＩＤ：　" + init.getChenYouBigAd());
		requestManager = new CYJHRequestManager(context);
		platformPlay = new CYJHPlatformPlay(requestManager, cxt, init, initListener);
	}

	/**
	 * 初始化方法
	 */
	@Override
	public void initSuccess(CYJHPlatFormCallBackListener initPaltform) {

		// A missing property defaults to "0", and any value other than exactly "0", such as "1" or
		// "false", turns exit on.
		String isexit = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro").getProperty("isExit", "0");
		if ("0".equals(isexit)) {
			exit = false;
		} else {
			exit = true;
		}
		int result = PackageManager.PERMISSION_GRANTED;
		// If checkSelfPermission throws, result keeps its initial PERMISSION_GRANTED, so activation
		// is still sent as if the permission were held.
		try{
			result = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Activation is requested either now or after the user answers the permission prompt. In
		// both cases it completes asynchronously, so initPaltform below runs before isInitSuccess
		// can become true.
		if (result == PackageManager.PERMISSION_GRANTED) {
			initSendRequest();
		}else {
			CYJHPermissionModel model = new CYJHPermissionModel();
			model.setPermissions(Manifest.permission.READ_PHONE_STATE);
			model.setPermissionsName("设备信息");
			CYJHInitManager.getInstance().checkPermission(model, (Activity) context, new CYJHSdkCallBackResultListener() {
				@Override
				public void onCallback(int code, Bundle bundle) {
					// Only code 0 sends activation; any other code leaves the SDK uninitialised,
					// so later login and changeAccount calls fail with -1.
					switch (code){
						case 0:
							initSendRequest();
							break;
						default:
							break;
					}
				}
			});
		}

		// Reached on every path, whatever the permission or activation outcome, with the exit flag
		// just read.
		initPaltform(initPaltform, exit);
	}

	/**
	 * 登录方法
	 */
	@Override
	public void login(Context context) {
		CYJHBaseCore.sendLog("登陆");
		// Before activation succeeds the listener gets -1 with an empty Bundle and no request is
		// made.
		if (isInitSuccess==false){
			initListener.LoginCallback(-1,new Bundle());
		}else {
			// Clearing the uid first makes pay reject until loginGetCallBack stores a new one; the
			// update check then drives the login with logintype 1.
			CYJHUserInfo.ChenYouUid = "";
			CYJHUserInfo.ChenYouSsion = "";
			getUpdateRequest(1);
		}
	}

	/**
	 * 切换账号
	 */
	@Override
	public void changeAccount(Context context) {
		CYJHBaseCore.sendLog("切换账号");
		if (isInitSuccess==false){
			initListener.ChangeAccountCallback(-1,new Bundle());
		}else {
			// Switching needs a logged-in account, so a null or empty uid fails with an error
			// message and leaves state unchanged.
			if (CYJHUserInfo.ChenYouUid==null||"".equals(CYJHUserInfo.ChenYouUid)){
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", "切换账号失败,当前无账号登录");
				initListener.ChangeAccountCallback(-1,bundle);
			}else {
				CYJHUserInfo.ChenYouUid = "";
				CYJHUserInfo.ChenYouSsion = "";
				// The base changeAccountPlatform only logs, so without an override the switch ends
				// here with uid and session already cleared.
				changeAccountPlatform(context);
			}
		}

	}

	public void changeAccountPlatform(Context context) {
		CYJHBaseCore.sendLog("多平台切换账号");
	}

	/**
	 * 支付
	 */
	@Override
	public void pay(Context context, final HashMap<String, String> infos) {
		// Only an empty uid is rejected here; login, changeAccount, loginOut and tgreleaseResource
		// all set it to "".
		if ("".equals(CYJHUserInfo.ChenYouUid)) {
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "未登录");
			initListener.payCallback(-1,bundle);
			return;
		}
		// payMapSet and the subclass hook setPayExtraString both get the caller's map before it is
		// sent, so whatever they put in it travels with the request and reaches payPaltform.
		platformPlay.payMapSet(infos, init);
		CYJHBaseCore.sendLog("payInfo:  " + infos);

		setPayExtraString(context, infos);
		requestManager.payPlatformRequst(init, infos, new CYJHRequestCallBack() {

			@Override
			public void onRequestTimeout(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				initListener.payCallback(-1,bundle);
			}

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					// optInt returns 0 when code is missing, so such a reply takes the failure
					// branch, where getString("msg") may throw into the catch.
					int callBackCode = jsonObj.optInt("code");
					if (1 == callBackCode) {
						JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, jsonObj.optString("data")));
						// The decrypted _rid must equal this request's random key; get throws when
						// _rid is absent, which ends in the generic failure of the catch.
						if (randomKey.equals(dataObject.get("_rid"))) {
							// No success callback is sent here; the flow continues in the
							// subclass's payPaltform with an empty RequestParams, the original map
							// and the decrypted data.
							payPaltform(new RequestParams(), context, infos, dataObject);
						} else {
							Bundle bundle = new Bundle();
							// The error text comes from the outer reply's msg; a missing msg
							// throws into the catch.
							bundle.putString("errorMessage", jsonObj.getString("msg"));
							initListener.payCallback(-1,bundle);
						}
					} else {
						CYJHBaseCore.sendLog(jsonObj.getString("msg") + "\n");
						Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("errorMessage", jsonObj.getString("msg"));
						initListener.payCallback(-1,bundle);
					}
				} catch (Exception e) {
					// Any parse, decrypt or hook exception becomes a toast and -1 with a fixed
					// message.
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "支付失败");
					initListener.payCallback(-1,bundle);
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				initListener.payCallback(-1,bundle);
			}
		});
	}

	/**
	 * 实名验证接口
	 * @param context
	 * @param infos
	 */
	@Override
	public void RealName(Context context, final HashMap<String, String> infos,ConfigResultCallBackListener resultListener) {
		CYJHBaseCore.sendLog("实名验证接口");
	}

	/**
	 * 代码退出游戏
	 */
	@Override
	public void exitGame(HashMap<String, String> map, final Context context) {
		CYJHBaseCore.sendLog("退出游戏");
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This local dialog is separate from the sdkDialog field.
				CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
					@Override
					public void onCallback(int code, Bundle bundle) {
						// Code 2 counts as cancel and is reported as -1, code 1 hands the exit to
						// platformPlay, and other codes are ignored.
						if (code == 2) {
							Bundle bundle2 = new Bundle();
							bundle2.putString("errorMessage", "退出取消");
							initListener.ExitCallback(-1,bundle2);
						} else if (code == 1) {
							platformPlay.exitGameSucess();
						}
					}
				}, 2, "是否退出游戏", "确定", "取消", "", true, true, true);
				if (!sdkDialog.isShowing()){
					sdkDialog.show();
				}
			}
		});
	}

	/**
	 * The lifecycle forwards in this class only log, except onResume, which also notifies
	 * CYJHGrantDelegate.
	 */
	@Override
	public void onStart() {
		CYJHBaseCore.sendLog("onStart");
	}

	@Override
	public void onRestart() {
		CYJHBaseCore.sendLog("onRestart");
	}

	@Override
	public void onResume() {
		CYJHBaseCore.sendLog("onResume");
		CYJHGrantDelegate.onResume();
	}

	@Override
	public void onPause() {
		CYJHBaseCore.sendLog("onPause");
	}

	@Override
	public void onStop() {
		CYJHBaseCore.sendLog("onStop");
	}

	@Override
	public void onDestroy() {
		CYJHBaseCore.sendLog("onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CYJHBaseCore.sendLog("onActivityResult");
	}

	@Override
	public void onNewIntent(Intent intent) {
		CYJHBaseCore.sendLog("onNewIntent");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		CYJHBaseCore.sendLog("onWindowFocusChanged");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		CYJHBaseCore.sendLog("onConfigurationChanged");
	}

	/**
	 * 发送游戏信息方法
	 * 
	 * @param sceenView
	 * @param infos
	 */
	@Override
	public void sendInfoAboutGame(String sceenView, HashMap<String, String> infos) {
		// The method logs each incoming field, copies the map into the shared config with defaults
		// for absent keys, then dispatches by scene.
		CYJHBaseCore.sendLog("sendInfoAboutGame：" + sceenView);
		CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));

		// Defaults for absent keys: server id, role id and level are "1"; reincarnation, both
		// times and VIP are "0"; names are empty. Only null counts as absent, so an empty string
		// from the caller is kept. For example {serverId: "7"} yields serverId 7, roleId 1,
		// roleLevel 1, vip 0.
		String serverid = "1";
		String serverName = "";
		String roleId = "1";
		String roleName = "";
		String roleLevel = "1"; // 等级
		String transmigration = "0";// 转身
		String roleCTime = "0";
		String roleLevelMTime = "0";
		String vip = "0";
		// 判断字段是否为空
		if (infos.get("serverId") == null) {
			CYJHBaseCore.sendLog("serverid为空");
		} else {
			serverid = infos.get("serverId");
		}
		if (infos.get("serverName") == null) {
			CYJHBaseCore.sendLog("serverName为空");
		} else {
			serverName = infos.get("serverName");
		}
		if (infos.get("roleId") == null) {
			CYJHBaseCore.sendLog("roleId为空");
		} else {
			roleId = infos.get("roleId");
		}
		if (infos.get("roleName") == null) {
			CYJHBaseCore.sendLog("roleName为空");
		} else {
			roleName = infos.get("roleName");
		}
		if (infos.get("roleLevel") == null) {
			CYJHBaseCore.sendLog("roleLevel为空");
		} else {
			roleLevel = infos.get("roleLevel");
		}
		if (infos.get("roleCTime") == null) {
			CYJHBaseCore.sendLog("roleCTime为空");
		} else {
			roleCTime = infos.get("roleCTime");
		}
		if (infos.get("roleLevelMTime") == null) {
			CYJHBaseCore.sendLog("roleLevelMTime为空");
		} else {
			roleLevelMTime = infos.get("roleLevelMTime");
		}
		if (infos.get("transmigration") == null) {
			CYJHBaseCore.sendLog("transmigration为空");
		} else {
			transmigration = infos.get("transmigration");
		}
		if (infos.get("vip") == null) {
			CYJHBaseCore.sendLog("vip为空");
		} else {
			vip = infos.get("vip");
		}
		// 给初始化参数赋值
		init.setServerId(serverid);
		init.setServerName(serverName);
		init.setRoleId(roleId);
		init.setRoleName(roleName);
		init.setRoleLevel(roleLevel);
		init.setReincarnation(transmigration);
		init.setVipLevel(vip);
		init.setcTime(roleCTime);
		init.setmTime(roleLevelMTime);
		init.setRoleLevel(roleLevel);
		// Only the three scene names below trigger a report, and only when the uid is neither "0"
		// nor ""; any other scene just updates the config.
		if ("loginServer".equals(sceenView)) {
			if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {

			} else {
				platformPlay.sendGameSelectServer(infos);
			}
		} else if ("createRoleInfo".equals(sceenView)) {
			if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {

			} else {
				platformPlay.sendGameCreateRole(infos);
			}
		} else if ("enterGameView".equals(sceenView)) {
			if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {
			} else {
				platformPlay.sendGameEnterGameView(infos);
			}
		}
	}

	/**
	 * 游戏内，上报接口
	 * @param sceenView
	 * @param infos
	 * @param type
     */
	@Override
	public void sendInfoInGame(String sceenView, HashMap<String, String> infos,int type) {
		// Same logging, defaults and config update as sendInfoAboutGame; sceenView is only logged,
		// and type is passed through unchanged.
		CYJHBaseCore.sendLog("sendInfoAboutGame：" + sceenView);
		CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));

		String serverid = "1";
		String serverName = "";
		String roleId = "1";
		String roleName = "";
		String roleLevel = "1"; // 等级
		String transmigration = "0";// 转身
		String roleCTime = "0";
		String roleLevelMTime = "0";
		String vip = "0";
		// 判断字段是否为空
		if (infos.get("serverId") == null) {
			CYJHBaseCore.sendLog("serverid为空");
		} else {
			serverid = infos.get("serverId");
		}
		if (infos.get("serverName") == null) {
			CYJHBaseCore.sendLog("serverName为空");
		} else {
			serverName = infos.get("serverName");
		}
		if (infos.get("roleId") == null) {
			CYJHBaseCore.sendLog("roleId为空");
		} else {
			roleId = infos.get("roleId");
		}
		if (infos.get("roleName") == null) {
			CYJHBaseCore.sendLog("roleName为空");
		} else {
			roleName = infos.get("roleName");
		}
		if (infos.get("roleLevel") == null) {
			CYJHBaseCore.sendLog("roleLevel为空");
		} else {
			roleLevel = infos.get("roleLevel");
		}
		if (infos.get("roleCTime") == null) {
			CYJHBaseCore.sendLog("roleCTime为空");
		} else {
			roleCTime = infos.get("roleCTime");
		}
		if (infos.get("roleLevelMTime") == null) {
			CYJHBaseCore.sendLog("roleLevelMTime为空");
		} else {
			roleLevelMTime = infos.get("roleLevelMTime");
		}
		if (infos.get("transmigration") == null) {
			CYJHBaseCore.sendLog("transmigration为空");
		} else {
			transmigration = infos.get("transmigration");
		}
		if (infos.get("vip") == null) {
			CYJHBaseCore.sendLog("vip为空");
		} else {
			vip = infos.get("vip");
		}
		// 给初始化参数赋值
		init.setServerId(serverid);
		init.setServerName(serverName);
		init.setRoleId(roleId);
		init.setRoleName(roleName);
		init.setRoleLevel(roleLevel);
		init.setReincarnation(transmigration);
		init.setVipLevel(vip);
		init.setcTime(roleCTime);
		init.setmTime(roleLevelMTime);
		init.setRoleLevel(roleLevel);
		// Unlike sendInfoAboutGame, the report does not depend on the scene and is sent whenever
		// the uid is neither "0" nor "".
		if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {} else {
			platformPlay.sendGameReportInfo(infos,type);
		}
	}
	/**
	 * 对外请求登陆接口
     */
	protected abstract  void loginPaltform(int logintype);
	/**
	 * 模板初始化方法
	 * @param initPaltform
     * @param isExit
     */
	protected abstract void initPaltform(CYJHPlatFormCallBackListener initPaltform, boolean isExit);
	/**
	 * 给支付Map中添加其他信息
	 * */
	protected  abstract void setPayExtraString(Context context,HashMap<String,String> payinfo);

	/**
	 * 获取更新地址
	 */
	public void getUpdateRequest(final int logintype){
		// logintype 1 means login, and any other value is reported through ChangeAccountCallback.
		// On a code-1 reply the decrypted data decides whether loginPaltform runs: force 0 shows
		// an optional-update dialog, 1 and 2 show dialogs that never continue to login, and any
		// other value, or empty data, logs in at once.
		requestManager.initUpdateRequst(context, init, new CYJHRequestCallBack() {
			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
				if (logintype == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "登录失败");
					initListener.LoginCallback(-1,bundle);
				} else {Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "切换账号失败");
					initListener.ChangeAccountCallback(-1,bundle);
				}
			}

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// -99999 marks a missing code, so such a reply fails like any other non-1
						// code.
						int callBackCode = jsonObject.optInt("code",-99999);
						if (1 == callBackCode){
							CYJHBaseCore.sendLog("登陆前参数验证正确");
							String enCodeData = jsonObject.optString("data","");
							// Empty data means no update information, so login proceeds directly.
							if (enCodeData!=null&&!TextUtils.isEmpty(enCodeData)){
								String  dataDecode = CYJHAesUtilsTool.decrypt(key, enCodeData);
								JSONObject dataObject = new JSONObject(dataDecode);
								final String  updateUrl = dataObject.optString("update_url","");
								String updateMsg = dataObject.optString("update_msg","");
								// force defaults to 0 when absent, so data without it shows the
								// optional dialog.
								int updateType = dataObject.optInt("force",0);
								if (updateType==0){
									sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
										@Override
										public void onCallback(int code, Bundle bundle) {
											// Code 2 opens update_url in a viewer and does not
											// continue to login, while code 1 continues to
											// loginPaltform. If startActivity throws, for example
											// when no app handles the URL, the login or switch
											// fails with -1.
											if (code == 2) {
												try {
													if (updateUrl!=null&&!TextUtils.isEmpty(updateUrl)){
														Uri uri = Uri.parse(updateUrl);
														Intent it = new Intent(Intent.ACTION_VIEW, uri);
														context.startActivity(it);
													}else {
														Toast.makeText(context,"下载地址有误",Toast.LENGTH_SHORT).show();
													}

												} catch (Exception e) {
													if (logintype == 1) {
														Bundle bundle2 = new Bundle();
														bundle2.putString("errorMessage", "登录失败");
														initListener.LoginCallback(-1,bundle2);
													} else {
														Bundle bundle2 = new Bundle();
														bundle2.putString("errorMessage", "切换账号失败");
														initListener.ChangeAccountCallback(-1,bundle2);
													}
												}
											} else if (code== 1) {
												loginPaltform(logintype);
											}
										}
									},2,updateMsg,"关闭","下载","",true,false,true);
									if (!sdkDialog.isShowing()){
										sdkDialog.show();
									}
								}else if (1==updateType){
									// Forced update: only the dialog's code 3 does anything,
									// opening the URL, so login cannot continue from this dialog.
									CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
										@Override
										public void onCallback(int code, Bundle bundle) {
											if (code == 2) {

											} else if (code == 1) {

											} else if (code == 3) {
												if (updateUrl !=null&&!TextUtils.isEmpty(updateUrl)){
													Uri uri = Uri.parse(updateUrl);
													Intent it = new Intent(Intent.ACTION_VIEW, uri);
													context.startActivity(it);
												}else {
													Toast.makeText(context,"下载地址有误",Toast.LENGTH_SHORT).show();
												}

											}
										}
									},1,updateMsg,"","","下载",true,false,false);
									if (!sdkDialog.isShowing()){
										sdkDialog.show();
									}
								}else if (2==updateType){
									// The empty callback gives this dialog no action, so no login
									// follows.
									CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
										@Override
										public void onCallback(int code, Bundle bundle) {}
									},1,updateMsg,"","","关闭",false,false,true);
									if (!sdkDialog.isShowing()){
										sdkDialog.show();
									}
								}else {
									loginPaltform(logintype);
								}
							}else {
								loginPaltform(logintype);
							}
						}else {
							// A non-1 code shows a toast and fails without using the server's msg.
							Toast.makeText(context,"登陆失败",Toast.LENGTH_SHORT).show();
							if (logintype == 1) {
								Bundle bundle2 = new Bundle();
								bundle2.putString("errorMessage", "登录失败");
								initListener.LoginCallback(-1,bundle2);
							} else {
								Bundle bundle2 = new Bundle();
								bundle2.putString("errorMessage", "切换账号失败");
								initListener.ChangeAccountCallback(-1,bundle2);
							}
						}
					}catch (Exception e){
						// Decrypt and JSON errors, including ones thrown while building a dialog,
						// end as -1 for the current flow.
						Toast.makeText(context,"登陆异常",Toast.LENGTH_SHORT).show();
						if (logintype == 1) {
							Bundle bundle2 = new Bundle();
							bundle2.putString("errorMessage", "登录失败");
							initListener.LoginCallback(-1,bundle2);
						} else {
							Bundle bundle2 = new Bundle();
							bundle2.putString("errorMessage", "切换账号失败");
							initListener.ChangeAccountCallback(-1,bundle2);
						}
					}
			}

			@Override
			public void onRequestError(String errorMsg) {
				Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
				if (logintype == 1) {
					Bundle bundle2 = new Bundle();
					bundle2.putString("errorMessage", "登录失败");
					initListener.LoginCallback(-1,bundle2);
				} else {
					Bundle bundle2 = new Bundle();
					bundle2.putString("errorMessage", "切换账号失败");
					initListener.ChangeAccountCallback(-1,bundle2);
				}
			}
		});
	}

	/**
	 * SDK退出接口、玩家退出
	 */
	@Override
	public void loginOut(final Context context) {
		// Clears uid and session locally and reports 0 with an empty Bundle; no server request is
		// made.
		CYJHBaseCore.sendLog("注销账号");
		CYJHUserInfo.ChenYouUid = "";
		CYJHUserInfo.ChenYouSsion = "";
		Bundle bundle2 = new Bundle();
		initListener.LoginOutCallback(0,bundle2);
	}
	/**
	 * SDK注销接口、玩家退出
	 */
	@Override
	public void deleteAccount() {
	}
	/**
	 * CP使用自己的游戏界面退出时调用，清除当前登录信息，无任何返回
	 * @param context
	 */
	@Override
	public void tgreleaseResource(Context context) {
		// Clears uid and session like loginOut but sends no listener callback.
		CYJHBaseCore.sendLog("CP自己游戏界面退出成功");
		CYJHUserInfo.ChenYouUid = "";
		CYJHUserInfo.ChenYouSsion="";
	}

	/**
	 * 登陆请求结果回调
	 * 
	 * @param content
	 * @param type
	 */
	protected  void  loginGetCallBack(String content, final  int type, String randomKey,String key) {
		// Subclasses pass the login server's reply with type 1 for login and any other value for
		// an account switch; the result goes to LoginCallback or ChangeAccountCallback to match.
		try {
			JSONObject jsonObj = new JSONObject(content);
			// -1111 marks a missing code, so such a reply takes the final error branch.
			int loginback = jsonObj.optInt("code",-1111);
			if (1 == loginback) {
				String enCodeData = jsonObj.optString("data","");
				final  JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key,enCodeData));
				// A missing _rid makes get throw into the catch, and a mismatch goes to the msg
				// branch below.
				if (randomKey.equals(dataObject.get("_rid"))){
					String backUid = dataObject.optString("player_uid", "");
					// Only a non-empty player_uid is accepted. It and the session are stored
					// globally before any dialog appears, so pay is allowed even while a notice
					// dialog is still open.
					if (!"".equals(backUid) && !TextUtils.isEmpty(backUid)) {
						CYJHUserInfo.ChenYouUid = dataObject.optString("player_uid", "");
						CYJHUserInfo.ChenYouSsion = dataObject
								.optString("session", "");

						// The Bundle carries uid, session, ext and the configured channel; it is
						// built once and reused by whichever dialog button reports success.
						final  Bundle mBundle = new Bundle(); // 传值给用户
						mBundle.putString("ChenYouPlatformUid", dataObject.optString("player_uid", ""));
						mBundle.putString("ChenYouPlatformSession", dataObject.optString("session", ""));
						mBundle.putString("ChenYouPlatformExt", dataObject.optString("ext", ""));
						mBundle.putString("ChenYouYouChannel", init.getChenYouChannel());

						// actionType decides how success is delivered. 0 shows a notice and
						// reports success only on code 3. 1 shows a details dialog whose code 1
						// reports success and whose code 2 opens updateUrl. Any other value,
						// including the default -1 for an absent key, reports success at once.
						int  actionType = dataObject.optInt("actionType",-1);
						String actionMsg = dataObject.optString("updateMsg","");

						if (actionType==0){
							CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
								@Override
								public void onCallback(int code, Bundle bundle) {
									// Codes 1 and 2 do nothing here, so success waits for code 3.
									if (code != 2) {
										if (code== 1) {


										} else if (code == 3) {
											if (type == 1) {
												initListener.LoginCallback(0,mBundle);
											} else {
												initListener.ChangeAccountCallback(0,mBundle);
											}
										}
									}
								}
							},1,actionMsg,"","","知道了",false,false,true);
							if (!sdkDialog.isShowing()){
								sdkDialog.show();
							}
						}else if (1==actionType){
							final String  updateUrl = dataObject.optString("updateUrl","");
							CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
								@Override
								public void onCallback(int code, Bundle bundle) {
									// Opening the details URL does not report success; the
									// listener hears nothing until code 1.
									if (code == 2) {
										if (updateUrl!=null&&!TextUtils.isEmpty(updateUrl)){
											Uri uri = Uri.parse(updateUrl);
											Intent it = new Intent(Intent.ACTION_VIEW, uri);
											context.startActivity(it);
										}else {
											Toast.makeText(context,"详情地址有误",Toast.LENGTH_SHORT).show();
										}
									} else if (code== 1) {
										if (type == 1) {
											initListener.LoginCallback(0,mBundle);
										}else{
											initListener.ChangeAccountCallback(0,mBundle);
										}
									}
								}
							},1,actionMsg,"关闭","详情","",true,false,true);
							if (!sdkDialog.isShowing()){
								sdkDialog.show();
							}
						}else {
							if (type == 1) {
								initListener.LoginCallback(0,mBundle);
							} else {
								initListener.ChangeAccountCallback(0,mBundle);
							}
						}
					} else {

						// An empty player_uid is an error even with code 1 and a matching _rid,
						// and nothing is stored.
						if (type == 1) {
							Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
							CYJHBaseCore.sendLog("登录错误");
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", "登录错误");
							initListener.LoginCallback(-1,bundle);
						} else {
							Toast.makeText(context, "切换账号错误", Toast.LENGTH_SHORT).show();
							CYJHBaseCore.sendLog("切换账号错误");
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", "切换账号错误");
							initListener.ChangeAccountCallback(-1,bundle);
						}
					}
				}else {
					// getString throws when "msg" is absent, which leads to the catch block.
					if (type == 1) {
						Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						CYJHBaseCore.sendLog("登陆失败" + jsonObj.optString("msg"));
						Bundle bundle = new Bundle();
						bundle.putString("errorMessage", "登陆失败" + jsonObj.optString("msg"));
						initListener.LoginCallback(-1,bundle);
					} else {
						Toast.makeText(context, "切换账号失败",Toast.LENGTH_SHORT).show();
						CYJHBaseCore.sendLog("切换账号失败" + jsonObj.optString("msg"));
						Bundle bundle = new Bundle();
						bundle.putString("errorMessage", "切换账号失败" + jsonObj.optString("msg"));
						initListener.ChangeAccountCallback(-1,bundle);
					}
				}

			} else {
				// Non-1 codes give a fixed error; unlike the msg branch, the server's text is not
				// included.
				if (type == 1) {
					Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
					CYJHBaseCore.sendLog("登陆异常");
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "登陆异常");
					initListener.LoginCallback(-1,bundle);
				} else {
					CYJHBaseCore.sendLog("切换账号异常");
					Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "切换账号");
					initListener.ChangeAccountCallback(-1,bundle);
				}
			}
		} catch (Exception e) {
			if (type == 1) {
				Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
				CYJHBaseCore.sendLog("登陆异常");
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", "登陆异常");
				initListener.LoginCallback(-1,bundle);
			} else {
				CYJHBaseCore.sendLog("切换账号异常");
				Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", "切换账号");
				initListener.ChangeAccountCallback(-1,bundle);
			}
		}
	}
	/**
	 * 支付接口
	 */
	protected abstract void payPaltform(RequestParams params,Context context,final HashMap<String,String> payInfo,JSONObject dataObject);
	/**
	 * 激活游戏
	 */
	private void initSendRequest() {
		// On a code-1 reply whose decrypted _rid matches, the token is stored and isInitSuccess is
		// set. Timeouts, errors and failed replies only show toasts and the listener is never
		// told, so callers learn of a failed activation only when login returns -1.
		requestManager.initActiveRequst(context, init, new CYJHRequestCallBack() {
			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					int callBackCode = jsonObject.optInt("code",-99999);
					// A non-1 code or empty data is ignored silently, leaving isInitSuccess false.
					if (1 == callBackCode){
						String callbackData = jsonObject.optString("data");
						if (callbackData!=null&&!TextUtils.isEmpty(callbackData)){
							try {
								JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key,callbackData));
								if (randomKey.equals(dataObject.get("_rid"))){
									CYJHBaseCore.sendLog("激活初始化参数验证正确");
									CYJHUserInfo.ChenYouToken = dataObject.optString("token", "");
									isInitSuccess = true;
									// 首次激活成功后上传应用图标
									boolean isUPIcon = (boolean) CYJHSPTools.get(context,"isFirst",false);
									if (!isUPIcon){
										requestManager.iconUpload(init, new CYJHRequestCallBack() {
											@Override
											public void onRequestTimeout(String errorMsg) {

											}

											@Override
											public void onRequestSuccess(String content, String rid, String key) {
												CYJHSPTools.put(context,"isFirst",true);
											}

											@Override
											public void onRequestError(String errorMsg) {

											}
										}, CYJHToolClass.getIconbitMap(context,context.getPackageName()));
									}
								}else {
									Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (JSONException e) {
					Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 向SDK统一请求权限的接口
	 * @param perlist
	 */
	@Override
	public void RequestPermissions(CYJHPermissionModel perlist,final CYJHSdkCallBackResultListener inBackResultListener) {
		// Uses the same permission check as initSuccess and passes its code and Bundle straight
		// through; the static context must be an Activity for the cast.
		CYJHInitManager.getInstance().checkPermission(perlist, (Activity) context, new CYJHSdkCallBackResultListener() {
			@Override
			public void onCallback(int i, Bundle bundle) {
				inBackResultListener.onCallback(i,bundle);
			}
		});
	}

	/**
	 * 权限请求结果回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Grant results are only logged here and are not forwarded to any listener.
		CYJHBaseCore.sendLog("onRequestPermissionsResult");
	}

}
