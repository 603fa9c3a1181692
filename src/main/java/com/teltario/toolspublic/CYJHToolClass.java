package com.teltario.toolspublic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Settings, process and icon helpers of the SDK.
 */
public class CYJHToolClass {

	/**
	 * The assets file of that name as Properties; empty when the file can't be read.
	 */
	public static Properties readPropertites(Context context, String name) {
		Properties prop = new Properties();
		try {
			InputStream in = context.getAssets().open(name);
			prop.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * Finishes the activity, then ends the app's own process.
	 */
	public static void exitGameProcess(Activity activity) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The icon of the package as a Bitmap, or null when it is not installed.
	 */
	public static Bitmap getIconbitMap(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		try {
			return ((BitmapDrawable) pm.getApplicationInfo(pkg, 0).loadIcon(pm)).getBitmap();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
