/*
 * Feeds an expandable list of consumption records. Each group is a key from groupList, shown as a
 * month, and its children are the ConsumeBean list stored under that key in childList. monthAmount
 * gives the group total at the same index as groupList. Both row methods reuse recycled views
 * through holder objects kept in the view tag. The group row also reads the card info string from
 * SharePreferenceUtil to show the usable balance. The collections are held by reference, so the
 * caller must keep groupList, monthAmount and childList aligned.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConsumeBean;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Map;

public class ConsumeAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private int itemViewResource;
	private List<String> groupList;
	/**
	 * Every key in groupList must have a non-null entry here, because getChildrenCount, getChild
	 * and getChildView call methods on the looked-up list without checking it.
	 */
	private Map<String, List<ConsumeBean>> childList;
	private ExpandableListView expandableListView;
	/**
	 * Parallel to groupList: index i holds the total for group i, so it must be at least as long
	 * as groupList.
	 */
	private List<String> monthAmount;
	private SharePreferenceUtil spUtil;

	public ConsumeAdapter(Context _context, ExpandableListView expandableListView, Map<String, List<ConsumeBean>> _childCollection, int _itemViewResource, List<String> _groupCollection,List<String> _monthAmount,SharePreferenceUtil spUtil) {
		this.context = _context;
		this.expandableListView = expandableListView;
		this.inflater = LayoutInflater.from(_context);
		this.itemViewResource = _itemViewResource;
		this.childList = _childCollection;
		this.groupList = _groupCollection;
		this.monthAmount = _monthAmount;
		this.spUtil = spUtil;
	}
	// 返回一级list元素的个数
	@Override
	public int getGroupCount() {
		return this.groupList.size();
	}

	// 返回当前二级list的元素个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// This guard covers only a null or empty group list; it does not cover a group key that is
		// missing from childList.
		if(groupList!=null && groupList.size()>0){
			return this.childList.get(this.groupList.get(groupPosition)).size();
		}
		return 0;
	}

	// 返回一级list元素
	@Override
	public Object getGroup(int groupPosition) {
		return this.groupList.get(groupPosition);
	}

	// 返回二级list中相应的元素
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childList.get(this.groupList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child position alone, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupListView groupListView =null;
		// Inflates consumption_group_item only for a new row; recycled rows carry their
		// GroupListView in the tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.consumption_group_item, null);
			groupListView = new GroupListView();
			groupListView.groupMonth = (TextView) convertView.findViewById(R.id.group_month);
			groupListView.groupExpend = (TextView) convertView.findViewById(R.id.group_expend);
			groupListView.userMoney = (TextView) convertView.findViewById(R.id.use_money);
			convertView.setTag(groupListView);
		} else {
			groupListView = (GroupListView) convertView.getTag();
		}
		// For example, group key "3" with monthAmount "120.5" shows "3月" and "月份总额：120.5元".
		groupListView.groupMonth.setText(getGroup(groupPosition).toString() + "月");
		groupListView.groupExpend.setText("月份总额：" +monthAmount.get(groupPosition) + "元");
		// Only the text before the first ':' of the card info is shown, so a stored "85.2:x"
		// displays "可用余额:85.2元". When the stored string is empty, a recycled row keeps its
		// previous balance text.
		if(!"".equals(spUtil.getCardInfo())){
			groupListView.userMoney.setText("可用余额:"+spUtil.getCardInfo().split(":")[0] + "元");
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildListView childListView = null;
		// Uses the same holder pattern as getGroupView, but inflates consumption_child_item
		// through the cached inflater.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consumption_child_item, null);
			childListView = new ChildListView();
			childListView.consumeDate = (TextView) convertView.findViewById(R.id.consumption_date);
			childListView.consumeAmount = (TextView) convertView.findViewById(R.id.consumption_amount);
			childListView.consumeType = (TextView) convertView.findViewById(R.id.consumption_type);
			childListView.consumeArea = (TextView) convertView.findViewById(R.id.consumption_area);
			childListView.balanceMoney = (TextView) convertView.findViewById(R.id.consumption_balance);
			childListView.txtDisplayAfterBalance = (TextView) convertView.findViewById(R.id.consumption_after_title);
			convertView.setTag(childListView);
		} else {
			childListView = (ChildListView) convertView.getTag();
		}
		// Each field is read by indexing childList with the group key and then the child position,
		// the same path getChild takes.
		String conAmount = childList.get(groupList.get(groupPosition)).get(childPosition).getConsumeAmount();
		String consumeType = childList.get(groupList.get(groupPosition)).get(childPosition).getConsumeType();
		String consumeDate = childList.get(groupList.get(groupPosition)).get(childPosition).getRecordDate();
		String consumeArea = childList.get(groupList.get(groupPosition)).get(childPosition).getTranscationWindow();
		String balanceMoney = childList.get(groupList.get(groupPosition)).get(childPosition).getBalance_money();

		childListView.consumeType.setText(consumeType==null?"":consumeType);
		// Shows the amount as an absolute value, so "-12.5" displays "12.5". A null or empty
		// amount shows blank, and text that is not a number makes parseDouble throw
		// NumberFormatException.
		childListView.consumeAmount.setText((conAmount == null || "".equals(conAmount))?"":String.valueOf(Math.abs(Double.parseDouble(conAmount))));
		childListView.consumeDate.setText(consumeDate==null?"":consumeDate);
		childListView.consumeArea.setText(consumeArea==null?"":consumeArea);
		childListView.balanceMoney.setText(balanceMoney==null?"":balanceMoney);

		// Writes the normalised amount back into the bean inside the shared map, so later readers
		// of this ConsumeBean see "12.5" rather than "-12.5". The bean is then attached to the
		// amount view, so code holding that view can get the record.
		ConsumeBean consume = childList.get(groupList.get(groupPosition)).get(childPosition);
		consume.setConsumeAmount((conAmount == null || "".equals(conAmount))?"":String.valueOf(Math.abs(Double.parseDouble(conAmount))));
		childListView.consumeAmount.setTag(consume);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a child row's TextViews in the row's tag, so they are found once per inflated view.
	 */
	static class ChildListView {
		TextView month;
		TextView consumeId;
		TextView consumeDate;
		TextView consumeAmount;
		TextView consumeType;
		TextView consumeContent;
		TextView consumeArea;
		TextView balanceMoney;
		TextView txtDisplayAfterBalance;
		
	}

	/**
	 * Caches a group row's TextViews in the row's tag.
	 */
	static class GroupListView {
		TextView groupMonth;
		TextView groupIncome;
		TextView groupExpend;
		TextView offlineMoney;
		TextView userMoney;
	}

}
