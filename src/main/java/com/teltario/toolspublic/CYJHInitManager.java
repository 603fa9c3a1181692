package com.teltario.toolspublic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.model.CYJHPermissionModel;

/**
 * Asks for the permissions the SDK needs.
 */
public class CYJHInitManager {
	private static final CYJHInitManager instance = new CYJHInitManager();

	public static CYJHInitManager getInstance() {
		return instance;
	}

	/**
	 * Answers 0 at once when the permission is held; otherwise asks the player and leaves the
	 * answer to CYJHGrantDelegate.
	 */
	public void checkPermission(CYJHPermissionModel model, Activity activity, CYJHSdkCallBackResultListener listener) {
		if (ActivityCompat.checkSelfPermission(activity, model.getPermissions()) == PackageManager.PERMISSION_GRANTED) {
			listener.onCallback(0, new Bundle());
			return;
		}
		Toast.makeText(activity, "请允许" + model.getPermissionsName() + "权限", Toast.LENGTH_SHORT).show();
		CYJHGrantDelegate.request(activity, model.getPermissions(), listener);
	}
}
