/*
 * An ExpandableListView that adds only the two-argument constructor that XML layout inflation
 * uses.
 */
package com.brivolor.healthcollege.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** 供下拉刷新包装的可扩展列表 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
