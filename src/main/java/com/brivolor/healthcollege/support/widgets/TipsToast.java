/*
 * Toast with a custom icon-and-text layout. Build it through makeText_2, because setIcon and
 * setText look inside the view that method attaches, and a bare constructor leaves none.
 */
package com.brivolor.healthcollege.support.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;

/**
 * 带图标的提示 Toast，布局 view_tips。
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText_2(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		((TextView) v.findViewById(R.id.tips_msg)).setText(text);
		result.setView(v);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		((ImageView) getView().findViewById(R.id.tips_icon)).setImageResource(iconResId);
	}

	/**
	 * Overrides Toast.setText so the text goes into the view_tips message field rather than into
	 * the platform's default toast layout.
	 */
	@Override
	public void setText(CharSequence s) {
		((TextView) getView().findViewById(R.id.tips_msg)).setText(s);
	}
}
