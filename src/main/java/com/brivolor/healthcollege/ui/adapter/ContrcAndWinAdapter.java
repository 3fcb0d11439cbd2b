/*
 * One text row per ConstrWinnoBean, used by the area, building and room pickers and by the repair
 * unit spinner. The row shows whichever name the bean carries: area, building, room, unit or
 * window.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;

import java.util.List;

public class ContrcAndWinAdapter extends BaseAdapter {

	private Context context;
	private List<ConstrWinnoBean> list;

	public ContrcAndWinAdapter(Context context, List<ConstrWinnoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.contrc_win_item_layout, parent, false);
		}
		ConstrWinnoBean bean = list.get(position);
		String name = bean.getAreaname();
		if (name == null) {
			name = bean.getBuildingname();
		}
		if (name == null) {
			name = bean.getRoomname();
		}
		if (name == null) {
			name = bean.getConstrname();
		}
		if (name == null) {
			name = bean.getWinname();
		}
		((TextView) convertView.findViewById(R.id.contrc_win_item)).setText(name);
		return convertView;
	}
}
