/*
 * A full-screen dialog with no title bar, whose tips and percent texts are set through the methods
 * below; the back key cannot close it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallevel.yzjs.yofun.R;

/**
 * 启动图: the full-screen loading dialog shown until the game's script has loaded.
 */
public class SplashDialog extends Dialog {
	private View mRoot;
	private TextView mTips;
	private TextView mPercent;

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.splash_dialog);
		setCancelable(false);
		mRoot = findViewById(R.id.splash_root);
		mTips = findViewById(R.id.splash_tips);
		mPercent = findViewById(R.id.splash_percent);
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		dismiss();
	}

	public void setFontColor(int color) {
		mTips.setTextColor(color);
		mPercent.setTextColor(color);
	}

	public void setTips(String[] tips) {
		// Each tip goes on its own line: {"a", "b"} shows a above b.
		mTips.setText(TextUtils.join("\n", tips));
	}

	public void setBackgroundColor(int color) {
		mRoot.setBackgroundColor(color);
	}

	public void setPercent(int percent) {
		// 42 shows as 42%.
		mPercent.setText(percent + "%");
	}

	public void showTextInfo(boolean isEnable) {
		// INVISIBLE rather than GONE, so both texts keep their space and the layout does not shift
		// when they show again.
		int visibility = isEnable ? View.VISIBLE : View.INVISIBLE;
		mTips.setVisibility(visibility);
		mPercent.setVisibility(visibility);
	}
}
