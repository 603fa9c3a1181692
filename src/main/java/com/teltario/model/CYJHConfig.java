package com.teltario.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teltario.listener.ConfigResultCallBackListener;

/**
 * Reads the game's identity from the manifest's meta-data and answers in the constructor.
 */
public class CYJHConfig {
	private static final String[] KEYS = {"TeltaRioVersion", "ChenYouGameId", "ChenYouYouChannel",
			"ChenYouYouSMChannel", "ChenYouBigAd", "ChenYouGameVersion", "ChenYouUniqueid"};

	public CYJHConfig(Context context, ConfigResultCallBackListener listener) {
		Bundle meta = null;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (meta == null || meta.get("ChenYouGameId") == null) {
			listener.onFailture("ChenYouGameId missing");
			return;
		}
		// aapt stores a numeric value as a number, so each value is read as an object.
		Bundle bundle = new Bundle();
		for (String key : KEYS) {
			Object value = meta.get(key);
			bundle.putString(key, value == null ? null : String.valueOf(value));
		}
		listener.onSuccess(bundle);
	}
}
