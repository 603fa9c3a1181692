/*
 * Builds and sends every SDK server request through post; the public methods only gather the
 * call's own fields. post adds the bean's identity, the static uid, session and token from
 * CYJHUserInfo, and a new _rid and key. It encodes them all as a form body and sends it on a new
 * thread. The outcome is sorted by status (200, 0 for a timeout, anything else an error) and
 * handed to the callback on the main looper. Calls are independent and may answer in any order.
 */
package com.teltario.http.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.model.CYJHUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the SDK server: a form POST to the bean's domain name + "/" + action, carrying the
 * game's identity, the player, the call's fields, a fresh _rid and a fresh AES key. The request
 * runs on its own thread; the callback runs on the main thread.
 */
public class CYJHRequestManager {
	/**
	 * Milliseconds, used for both the connect and the read limit; passing either one ends in
	 * onRequestTimeout.
	 */
	private static final int TIMEOUT = 15000;
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private final SecureRandom random = new SecureRandom();
	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread started the
	 * request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CYJHRequestManager(Context context) {
	}

	public void initActiveRequst(Context context, CYJHConfigBean bean, CYJHRequestCallBack callBack) {
		post("active", bean, new HashMap<String, String>(), callBack);
	}

	public void initUpdateRequst(Context context, CYJHConfigBean bean, CYJHRequestCallBack callBack) {
		post("update", bean, new HashMap<String, String>(), callBack);
	}

	/**
	 * Sends each key of the JSON object as a field.
	 */
	public void loginPlatformRequst(String json, CYJHRequestCallBack callBack, CYJHConfigBean bean) {
		HashMap<String, String> fields = new HashMap<String, String>();
		// On malformed JSON the stack trace is printed and the login is still posted with whatever
		// fields were read before the failure.
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				fields.put(name, jsonObject.getString(name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post("login", bean, fields, callBack);
	}

	public void payPlatformRequst(CYJHConfigBean bean, HashMap<String, String> infos, CYJHRequestCallBack callBack) {
		HashMap<String, String> fields = new HashMap<String, String>(infos);
		// Put after the copy, so it replaces any pay_ext the caller placed in infos.
		fields.put("pay_ext", CYJHPayInfo.getPayExtString());
		post("order", bean, fields, callBack);
	}

	public void iconUpload(CYJHConfigBean bean, CYJHRequestCallBack callBack, Bitmap icon) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		HashMap<String, String> fields = new HashMap<String, String>();
		// NO_WRAP keeps line breaks out of the value before it is URL-encoded.
		fields.put("icon", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		post("icon", bean, fields, callBack);
	}

	public void pingOnline(Context context, CYJHRequestCallBack callBack, CYJHConfigBean bean) {
		post("ping", bean, new HashMap<String, String>(), callBack);
	}

	/**
	 * A report of the game's player, named by report.
	 */
	public void gameReportRequst(CYJHConfigBean bean, String report, HashMap<String, String> infos, CYJHRequestCallBack callBack) {
		HashMap<String, String> fields = new HashMap<String, String>(infos);
		// Overwrites any report key the caller put in infos.
		fields.put("report", report);
		post("report", bean, fields, callBack);
	}

	private String randomString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	private void post(String action, CYJHConfigBean bean, Map<String, String> fields, final CYJHRequestCallBack callBack) {
		final String rid = randomString();
		final String key = randomString();
		// Insertion order fixes the body's order: common fields, then the call's fields, then _rid
		// and key. A call field with a common name, such as uid, replaces that value in its
		// original place. _rid and key are put last, so no call field can replace them.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sdk_version", bean.getTeltaRioVersion());
		params.put("game_id", bean.getChenYouGameId());
		params.put("channel", bean.getChenYouChannel());
		params.put("sm_channel", bean.getChenYouSMChannel());
		params.put("big_ad", bean.getChenYouBigAd());
		params.put("game_version", bean.getChenYouGameVersion());
		params.put("uniqueid", bean.getUniqueid());
		params.put("uid", CYJHUserInfo.ChenYouUid);
		params.put("session", CYJHUserInfo.ChenYouSsion);
		params.put("token", CYJHUserInfo.ChenYouToken);
		params.putAll(fields);
		params.put("_rid", rid);
		params.put("key", key);
		final StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value drops the whole pair, so an unset bean field is absent rather than
				// sent as null; an empty string is still sent, as in uid=.
				if (entry.getValue() != null) {
					body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With a null domain name this becomes null/action, new URL throws inside the thread, and
		// the callback gets onRequestError.
		final String url = bean.getDomainName() + "/" + action;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				int status;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					// Any status but 200 becomes the text HTTP plus the code, for example HTTP
					// 500, and ends in onRequestError.
					result = status == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : "HTTP " + status;
					conn.disconnect();
				} catch (SocketTimeoutException e) {
					// Caught before IOException, its parent, so a timeout gets status 0, a value
					// no HTTP response uses.
					status = 0;
					result = "timeout: " + e.getMessage();
				} catch (IOException e) {
					// -1 marks any other I/O failure, such as a refused connection or a malformed
					// URL.
					status = -1;
					result = e.toString();
				}
				final int finalStatus = status;
				final String finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (finalStatus == HttpURLConnection.HTTP_OK) {
							// rid and key go back with the answer, so the caller can decrypt the
							// data field with CYJHAesUtilsTool using key.
							callBack.onRequestSuccess(finalResult, rid, key);
						} else if (finalStatus == 0) {
							callBack.onRequestTimeout(finalResult);
						} else {
							callBack.onRequestError(finalResult);
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// Reads the stream to its end, then decodes all the bytes as UTF-8.
		return out.toString("UTF-8");
	}
}
