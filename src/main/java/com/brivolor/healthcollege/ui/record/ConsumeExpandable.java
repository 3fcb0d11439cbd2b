/*
 * Turns an external TextView into a floating group header for an expandable list. On every scroll
 * change it decodes the topmost visible flat position. If that row is a group, the overlay shows
 * the group's title. If it is a child followed by a group row, the screen positions of the two
 * rows are compared with the overlay's bottom edge to collapse or re-expand the top group and to
 * hide or show the overlay. overlay_tv has to be assigned by the owner; while it is null,
 * scrolling does nothing extra. The adapter must be a BaseExpandableListAdapter whose getGroup
 * returns a String, otherwise the casts throw.
 */
package com.brivolor.healthcollege.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

public class ConsumeExpandable extends ExpandableListView {

	public ConsumeExpandable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView overlay_tv;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (null != overlay_tv) {
			// 获取当前最上面一项的flat pos
			int position_1 = this.getFirstVisiblePosition();
			long pos_1 = this.getExpandableListPosition(position_1); // 最上一项的pos

			int groupPos_1 = ExpandableListView.getPackedPositionGroup(pos_1);

			int type_1 = ExpandableListView.getPackedPositionType(pos_1);

			if (type_1 == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				// 当前一项为group，则直接显示悬浮框，并传入悬浮框对应的group即可
				overlay_tv.setVisibility(View.VISIBLE);
				
				BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) this.getExpandableListAdapter();
				String c = (String) adapter.getGroup(groupPos_1);
				overlay_tv.setText(c);
			} else if (type_1 == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// 当前一项为child，就要检测下一项是group还是child，以便决定悬浮框的动画效果

				// 获取第二项的pos
				int position_2 = position_1 + 1;
				long pos_2 = this.getExpandableListPosition(position_2); // 第二项的pos
				int type_2 = ExpandableListView.getPackedPositionType(pos_2);
				if (type_2 == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

					// 注意上一项为child，而下一项为group的情况下要手动收缩上一项对应的group，因为最上那一项是悬浮框的效果，非最上那一项是真正的列表项
					// 但是监听到的position是实际listview中那一项被置于最上，而不是悬浮框那一项。所以当上一项为child而下一项为group时，要手动收缩上一项的group

					// 获取第一项和第二项
					View child_1 = this.getChildAt(0);
					View child_2 = this.getChildAt(1);

					// Returns when fewer than two rows are attached, because the comparison needs
					// both rows.
					if (null == child_1 || null == child_2) {
						return;
					}

					// 获取屏幕坐标
					int child_1_loc[] = new int[2]; // 最上一项的top
					child_1.getLocationOnScreen(child_1_loc);
					int child_2_loc[] = new int[2]; // 第二项的top
					child_2.getLocationOnScreen(child_2_loc);

					// 获取悬浮框底边的纵坐标
					int overlay_loc[] = new int[2];
					overlay_tv.getLocationOnScreen(overlay_loc);

					// Bottom edge of the overlay on screen. For example, top 100 and height 40
					// give 140, so a second row whose top is 130 triggers a collapse.
					int overlay_BottomRight = overlay_loc[1] + overlay_tv.getHeight();

					// 判断第二项是否已经到达悬浮框所在的位置。第二项的top小于悬浮框的底边表示到达悬浮框的位置
					if (child_2_loc[1] <= overlay_BottomRight) {
						// 收缩当前项对应的group
						this.collapseGroup(groupPos_1);
						// 隐藏悬浮框，将第二项显示在上面

						overlay_tv.setVisibility(View.INVISIBLE);
					} else if (child_2_loc[1] > overlay_BottomRight) {
						// 展开当前项对应的group（第二项在悬浮框下面时，悬浮框当前项变亮）
						this.expandGroup(groupPos_1);
						// 显示悬浮框，悬浮框始终在上面
						overlay_tv.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
