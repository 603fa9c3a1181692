package com.teltario.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;

import com.zallevel.yzjs.yofun.R;

/**
 * The SDK's full-screen welcome view, laid over the game while the SDK starts.
 */
public class CYJHSplashWelcomePage extends ImageView {

	public CYJHSplashWelcomePage(Activity activity) {
		super(activity);
		setImageResource(R.drawable.cyjh_welcome);
		setBackgroundColor(Color.WHITE);
		setScaleType(ScaleType.CENTER);
		// Takes the touches and the focus meant for the game while it shows.
		setClickable(true);
		setFocusable(true);
	}
}
