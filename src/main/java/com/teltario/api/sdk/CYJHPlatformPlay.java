/*
 * Adds the game's last reported role to pay order fields, ends the login on exit and sends the
 * game's progress reports to the SDK server. Each send method picks a report name and passes the
 * fields to report. report hands them, with the shared bean, to
 * CYJHRequestManager.gameReportRequst. The server's answer, timeout or error is only logged, and
 * the caller hears nothing back.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.os.Bundle;

import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;

import java.util.HashMap;

/**
 * The SDK's own side of the player's game: pay order details, exit and the reports to the server.
 */
public class CYJHPlatformPlay {
	private CYJHRequestManager requestManager;
	private CYJHConfigBean bean;
	private CYJHPlatFormCallBackListener listener;

	public CYJHPlatformPlay(CYJHRequestManager requestManager, Context context, CYJHConfigBean bean,
							CYJHPlatFormCallBackListener listener) {
		this.requestManager = requestManager;
		this.bean = bean;
		this.listener = listener;
	}

	/**
	 * Adds the role last reported by the game to the order.
	 */
	public void payMapSet(HashMap<String, String> infos, CYJHConfigBean bean) {
		// Replaces any of these four keys already in infos. A role value never set gives null, and
		// CYJHRequestManager.post then leaves that pair out of the body.
		infos.put("serverId", bean.getServerId());
		infos.put("roleId", bean.getRoleId());
		infos.put("roleName", bean.getRoleName());
		infos.put("roleLevel", bean.getRoleLevel());
	}

	/**
	 * The player confirmed the exit: the login ends and the game is told.
	 */
	public void exitGameSucess() {
		// Set to empty rather than null, so later requests still send uid and session, each with
		// no value.
		CYJHUserInfo.ChenYouUid = "";
		CYJHUserInfo.ChenYouSsion = "";
		listener.ExitCallback(0, new Bundle());
	}

	public void sendGameSelectServer(HashMap<String, String> infos) {
		report("loginServer", infos);
	}

	public void sendGameCreateRole(HashMap<String, String> infos) {
		report("createRoleInfo", infos);
	}

	public void sendGameEnterGameView(HashMap<String, String> infos) {
		report("enterGameView", infos);
	}

	public void sendGameReportInfo(HashMap<String, String> infos, int type) {
		// A copy, so the caller's map is not changed; type 3 goes out as type=3, alongside
		// report=inGame.
		HashMap<String, String> fields = new HashMap<String, String>(infos);
		fields.put("type", String.valueOf(type));
		report("inGame", fields);
	}

	private void report(final String name, HashMap<String, String> infos) {
		requestManager.gameReportRequst(bean, name, infos, new CYJHRequestCallBack() {
			@Override
			public void onRequestTimeout(String errorMsg) {
				CYJHBaseCore.sendLog(name + " 上报超时 " + errorMsg);
			}

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				CYJHBaseCore.sendLog(name + " 上报结果 " + content);
			}

			@Override
			public void onRequestError(String errorMsg) {
				CYJHBaseCore.sendLog(name + " 上报失败 " + errorMsg);
			}
		});
	}
}
