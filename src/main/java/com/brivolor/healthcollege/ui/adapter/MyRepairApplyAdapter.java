/*
 * Rows of the user's repair requests: unit and window, status and apply time.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.RepairBean;

import java.util.List;

/**
 * Adapter that reads the list passed at construction rather than copying it; after changing that
 * list, the caller must call notifyDataSetChanged.
 */
public class MyRepairApplyAdapter extends BaseAdapter {

	private Context context;
	private List<RepairBean> list;

	public MyRepairApplyAdapter(Context context, List<RepairBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered; passing parent with false
			// applies its layout params without attaching.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_repair_apply_item, parent, false);
		}
		// The first field joins unit and window with a comma, so unit A and window 3 give A,3; a
		// null name shows as the text null.
		RepairBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.contrc_win)).setText(bean.getConstrname() + "," + bean.getWinname());
		((TextView) convertView.findViewById(R.id.repair_status)).setText(bean.getStatus());
		((TextView) convertView.findViewById(R.id.apply_time)).setText(bean.getApplytime());
		return convertView;
	}
}
