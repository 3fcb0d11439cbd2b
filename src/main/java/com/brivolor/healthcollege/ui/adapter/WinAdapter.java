/*
 * Reuses ContrcAndWinAdapter as is; a window bean with only winname set shows that name.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.content.Context;

import com.brivolor.healthcollege.bean.ConstrWinnoBean;

import java.util.List;

/** 维修窗口下拉列表，行显示窗口名称 */
public class WinAdapter extends ContrcAndWinAdapter {

	public WinAdapter(Context context, List<ConstrWinnoBean> list) {
		super(context, list);
	}
}
