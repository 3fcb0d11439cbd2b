/*
 * Drop-down menu window that inflates its layout once in the constructor and reuses it for the
 * window's life.
 */
package com.brivolor.healthcollege.support.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.brivolor.healthcollege.R;

/**
 * 首页右上角下拉菜单，内容为 show_more_dialog。
 */
public class ShowMorePopupWindow extends android.widget.PopupWindow {

	private View menuView;

	public ShowMorePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		menuView = context.getLayoutInflater().inflate(R.layout.show_more_dialog, null);
		setContentView(menuView);
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.popupWindow_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background, with focus and outside touch enabled, lets a tap outside the
		// window or Back dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		// Only the pop_layout container gets the click listener.
		menuView.findViewById(R.id.pop_layout).setOnClickListener(itemsOnClick);
	}

	/** 菜单内容视图，每次返回同一个 */
	public View initView() {
		return menuView;
	}
}
