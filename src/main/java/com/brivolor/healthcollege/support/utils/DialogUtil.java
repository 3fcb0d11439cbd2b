/*
 * Builds the black request progress dialog without showing it. Back press and outside taps cannot
 * close it, so the caller must call dismiss when the request ends.
 */
package com.brivolor.healthcollege.support.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brivolor.healthcollege.R;

public class DialogUtil {

	/** 黑底请求进度框，msg 为 null 时显示默认的加载文字 */
	public static Dialog getRequestDialogForBlack(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.request_dialog_black);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (msg != null) {
			((TextView) dialog.findViewById(R.id.tips_msg)).setText(msg);
		}
		return dialog;
	}
}
