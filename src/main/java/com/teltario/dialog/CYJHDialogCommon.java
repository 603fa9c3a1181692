package com.teltario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.zallevel.yzjs.yofun.R;

/**
 * The SDK's message dialog. A button shows only when its label is not empty; the left one answers
 * 1, the right one 2, the single one 3. type 2 asks the player a question, type 1 tells a notice.
 */
public class CYJHDialogCommon extends Dialog implements View.OnClickListener {
	private final CYJHSdkCallBackResultListener listener;
	private final boolean dismissOnClick;

	public CYJHDialogCommon(Context context, CYJHSdkCallBackResultListener listener, int type, String message,
							String left, String right, String single, boolean cancelable,
							boolean cancelOnTouchOutside, boolean dismissOnClick) {
		super(context);
		this.listener = listener;
		this.dismissOnClick = dismissOnClick;
		setTitle(type == 2 ? "提示" : "公告");
		setContentView(R.layout.cyjh_dialog_common);
		((TextView) findViewById(R.id.cyjh_dialog_message)).setText(message);
		setButton(R.id.cyjh_dialog_left, left);
		setButton(R.id.cyjh_dialog_right, right);
		setButton(R.id.cyjh_dialog_single, single);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	private void setButton(int id, String label) {
		Button button = findViewById(id);
		button.setText(label);
		button.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (dismissOnClick) {
			dismiss();
		}
		int id = v.getId();
		listener.onCallback(id == R.id.cyjh_dialog_left ? 1 : id == R.id.cyjh_dialog_right ? 2 : 3, new Bundle());
	}
}
