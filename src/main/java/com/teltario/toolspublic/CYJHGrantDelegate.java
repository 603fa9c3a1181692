/*
 * Keeps each permission request in a static list and asks Android for it. onResume re-checks every
 * entry, then answers 0 for and drops each one now granted. A permission the player refuses stays
 * in the list with its activity, and its listener is not called.
 */
package com.teltario.toolspublic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.teltario.listener.CYJHSdkCallBackResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission requests waiting for the player. The SDK's onResume answers each one with 0 once its
 * permission is granted; until then it stays pending.
 */
public class CYJHGrantDelegate {
	private static final int REQUEST_CODE = 1001;
	private static final List<Request> pending = new ArrayList<Request>();

	private static class Request {
		Activity activity;
		String permission;
		CYJHSdkCallBackResultListener listener;
	}

	static void request(Activity activity, String permission, CYJHSdkCallBackResultListener listener) {
		Request request = new Request();
		request.activity = activity;
		request.permission = permission;
		request.listener = listener;
		pending.add(request);
		ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
	}

	public static void onResume() {
		// Iterates over a copy, so the removals below don't break the loop with
		// ConcurrentModificationException.
		for (Request request : new ArrayList<Request>(pending)) {
			if (ActivityCompat.checkSelfPermission(request.activity, request.permission) == PackageManager.PERMISSION_GRANTED) {
				pending.remove(request);
				request.listener.onCallback(0, new Bundle());
			}
		}
	}
}
