/*
 * Connects the game's generic SDK calls to a channel SDK reached through Api.getInstance().
 * initPaltform reads the channel app id, builds a HubAction listener and registers it.
 * loginPaltform, loginOut, exitGame and payPaltform then call the Api, and its answers come back
 * through that listener. The listener forwards them to initListener or, after a good login, sends
 * the uid and token to the game server through loginToMy. The login type stored by loginPaltform
 * is read later in the login callback to choose between the login and change-account callbacks,
 * and onDestroy unregisters the listener.
 */
package com.teltario.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltario.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.msdk.HubActionAdapter;
import com.teltario.toolspublic.CYJHToolClass;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MuMu extends CYJHSdkPlatform {
	/**
	 * Read in initPaltform; the login request and the pay extra string both send it, so they rely
	 * on init having run first.
	 */
	private String app_id;
	/**
	 * Written by loginPaltform and read later in the asynchronous onLogin; 1 routes results to
	 * LoginCallback, anything else to ChangeAccountCallback.
	 */
	private int logintype;

	public MuMu(Context cxt, CYJHConfigBean mConfigBean,
			CYJHPlatFormCallBackListener paltformInitListener) {
		super(cxt, mConfigBean, paltformInitListener);

	}

	/**
	 * Builds a PayInfo from the order reply and the game's item map, then starts payment on the
	 * stored context. A goods count or money value that is not a whole number fails the pay instead.
	 */
	@Override
	protected void payPaltform(RequestParams params, Context tempContext,
			HashMap<String, String> infos, JSONObject jsonObject) {
		System.out.println(jsonObject);
		PayInfo info = new PayInfo();
		try {
			info.setGameOrderId(jsonObject.optString("order_no"));// 游戏订单号
			info.setGoodsId(infos.get("goodsId"));// 商品id
			info.setGoodsName(infos.get("goodName"));// 商品名称
			// parseInt throws on a missing or non-numeric value, and the catch below turns that
			// into payCallback(-1).
			info.setGoodsCount(Integer.parseInt(infos.get("goodsNum")));// 购买数量，整形
			// money is taken as whole yuan: "6" gives 600 fen here and in the two price fields
			// below, while "6.5" throws and fails the pay.
			info.setGoodsPrice(Integer.parseInt(infos.get("money")) * 100);// 商品单价，整形，单位分
			info.setOrderPrice(Integer.parseInt(infos.get("money")) * 100);// 原总价，整形，单位分
			info.setActualPrice(Integer.parseInt(infos.get("money")) * 100);// 折扣价，整型，单位分（上面3者一致）
			info.setCurrency("CNY");// 商品币种
			info.setNotifyUrl(jsonObject.optString("callback"));
			info.setReserved(jsonObject.optString("ext"));
		} catch (Exception e) {
			// Failure stops the pay here; otherwise the Api call below needs context to be an
			// Activity, and its outcome arrives later in the listener's onPay.
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "支付失败");
			initListener.payCallback(-1, bundle);
			return;
		}
		// 调用支付接口
		Api.getInstance().pay((Activity) context, info);
	}

	@Override
	public void changeAccountPlatform(Context context) {
		super.changeAccountPlatform(context);
		Api.getInstance().logout((Activity) context);
	}

	@Override
	public void sendInfoAboutGame(String sceenView,
			HashMap<String, String> infos) {
		super.sendInfoAboutGame(sceenView, infos);
		if ("loginServer".equals(sceenView)
				|| "createRoleInfo".equals(sceenView)
				|| "postRoleLevel".equals(sceenView)) {

		} else if ("enterGameView".equals(sceenView)) {
		}
	}

	@Override
	public void sendInfoInGame(String sceenView, HashMap<String, String> infos,
			int logtype) {
		super.sendInfoInGame(sceenView, infos, logtype);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mAction is set only in initPaltform, so nothing is unregistered if init never ran.
		if (mAction != null) {
			Api.getInstance().unregister(mAction);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void setPayExtraString(Context tempContext,
			HashMap<String, String> infos) {
		// Packs the package name and app id as JSON, URL-encodes it as UTF-8 and hands it to
		// CYJHPayInfo; on either exception only a stack trace is printed and setPayExtString is
		// not called.
		JSONObject json = new JSONObject();
		try {
			json.put("package", context.getPackageName());
			json.put("app_id", app_id);

			CYJHBaseCore.sendLog("支付拓展参数：  " + json);
			try {
				CYJHPayInfo.setPayExtString(URLEncoder.encode(
						json.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Kept so onDestroy can unregister the same listener instance that initPaltform registered.
	 */
	private HubAction mAction;
	@Override
	protected void initPaltform(CYJHPlatFormCallBackListener initPaltform,
			boolean isExit) {
		// An absent YOFUN_APP_ID gives an empty app id rather than null.
		app_id = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro").getProperty("YOFUN_APP_ID", "");
		
		mAction = new HubActionAdapter() {
			@Override
			public void onInit(int code, String message) {
				// 初始化回调
			}

			@Override
			public void onLogin(int code, String message, UserInfo data) {
				// 登录回调
				if (code == 0) {
					// Code 0 is success: the uid and token go on to the game server, whose reply
					// decides the final login result.
					loginToMy(data.getUid(), data.getToken(), logintype);
				} else {
					CYJHBaseCore.sendLog("code:   "+code+"   msg:   "+message);
					if (logintype == 1) {
						initListener.LoginCallback(-1, new Bundle());
					} else {
						initListener.ChangeAccountCallback(-1, new Bundle());
					}
				}
			}

			@Override
			public void onPay(int code, String message, PayInfo data) {
				if (code == 0) {
					// 支付回调
					
					initListener.payCallback(0, new Bundle());
				} else {
					
					CYJHBaseCore.sendLog("code:   "+code+"   msg:   "+message);
					initListener.payCallback(-1, new Bundle());
				}
			}

			@Override
			public void onSplash() {
				// 闪屏回调
			}

			@Override
			public void onLogout() {
				// 注销回调
				initListener.LoginOutCallback(0, new Bundle());
			}

			@Override
			public void onQuit(boolean quitted) {
				// 退出回调
				if (quitted) {
					// Reached only when quitted is true; a false value reports nothing to the
					// game.
					initListener.ExitCallback(0, new Bundle());
				}
			}
		};
		Bundle bundle = new Bundle();
		bundle.putBoolean("isExit", exit);
		// Success is reported to the game before the listener is registered on the following
		// lines.
		initListener.InitCallback(0, bundle);
		// 注册监听器
		Api.getInstance().register(mAction);

	}

	@Override
	protected void loginPaltform(int logintype) {

		// Stored before calling the Api so the asynchronous onLogin can tell a first login (1)
		// from an account change.
		this.logintype = logintype;
		Api.getInstance().login((Activity) context);
	}

	private void loginToMy(String user_id, String channel_token, final int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("channel_token", channel_token);
			jsonObject.put("app_id", app_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


		// Timeout and error both fail the callback chosen by type; success passes the reply and
		// both keys to loginGetCallBack.
		this.requestManager.loginPlatformRequst(jsonObject.toString(),
				new CYJHRequestCallBack() {
					@Override
					public void onRequestTimeout(String reason) {
						if (type == 1)
							initListener.LoginCallback(-1, new Bundle());
						else
							initListener.ChangeAccountCallback(-1, new Bundle());
					}

					@Override
					public void onRequestSuccess(String content,
													   String randomKey,String key) {
						MuMu.this.loginGetCallBack(content, type, randomKey,key);
					}

					@Override
					public void onRequestError(String errorMsg) {
						if (type == 1)
							initListener.LoginCallback(-1, new Bundle());
						else
							initListener.ChangeAccountCallback(-1, new Bundle());
					}
				}, init);

	}

	@Override
	public void loginOut(Context context) {
		// Same Api call as changeAccountPlatform; the listener's onLogout then reports
		// LoginOutCallback(0).
		Api.getInstance().logout((Activity) context);// 调用注销接口
	}

	@Override
	public void exitGame(HashMap<String, String> map, Context context) {
		Api.getInstance().quit((Activity) context);// 退出游戏，此函数会显示平台的退出界面
	}

	@Override
	public void RealName(Context context, HashMap<String, String> infos, ConfigResultCallBackListener resultListener) {

	}

}
