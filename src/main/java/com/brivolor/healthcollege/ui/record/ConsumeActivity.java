/*
 * Lists the user's transaction records in an expandable list with two groups: the current month
 * and the month before it. ActionBar list navigation picks a record type from actions. Each
 * selection starts a GetConsumeListDataTask, which fetches records from ConsumeDao for userCode
 * with "1" as the second argument. On the main thread the task regroups the records through
 * initChildData, rebuilds ConsumeAdapter and expands every group. conGroupList is built once in
 * onCreate, while childMap and monthAmount are rebuilt on every load. Tapping a child row opens
 * TransactionRecordDetail with that record passed as a Parcelable.
 */
package com.brivolor.healthcollege.ui.record;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConsumeBean;
import com.brivolor.healthcollege.dao.ebank.ConsumeDao;
import com.brivolor.healthcollege.support.lib.MyAsyncTask;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.TimeTool;
import com.brivolor.healthcollege.ui.adapter.ConsumeAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费记录主页
 */
public class ConsumeActivity extends AbstractAppActivity {

	/** 消费记录数据集合 */
	private List<ConsumeBean> cbList = new ArrayList<ConsumeBean>();
	/** 用户ID */
	private String userCode;
	/** 可扩展列表 */
	private ExpandableListView expandableListView;
	/** 可扩展列表显示数据Map集合 */
	private Map<String, List<ConsumeBean>> childMap = new HashMap<String, List<ConsumeBean>>();
	/** 消费流水额 */
	private float amount = 0.00f;
	/** 总额 */
	private float amounts = 0.00f;
	/** 分组 */
	private List<String> conGroupList;
	/**
	 * Per-group totals as strings, added in the same order as conGroupList so that index n holds
	 * the total for group n.
	 */
	private List<String> monthAmount = new ArrayList<String>();
	private String groupAmount;
	private ConsumeAdapter consumeAdapter;
	private ProgressBar progressBar;
	/**
	 * Position 0 sends no type filter; any other position n sends n-1, so "取款" at position 2 sends
	 * "1".
	 */
	private String[] actions = { "全部", "消费", "取款", "存款", "纠错", "自动缴费", "电控转账" };

	
	@SuppressLint("NewApi")
	ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			progressBar.setVisibility(View.VISIBLE);
			// Omitting the third argument makes doInBackground pass "" as the type.
			if (itemPosition == 0) {
				new GetConsumeListDataTask().execute(userCode, "1");
			} else {
				new GetConsumeListDataTask().execute(userCode, "1",String.valueOf(itemPosition - 1));
			}
			return false;
		}
	};
	
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumption_main);

		ActionBar actionBar = this.getActionBar();
		actionBar.setTitle("交易记录");
		actionBar.setDisplayHomeAsUpEnabled(true);//返回按钮
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);//切换导航
	
		// userCode is read before any navigation callback can start a load that uses it.
		userCode =  GlobalContext.getInstance().getSpUtil().getUserInfo().getUsercode();
		
	
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getBaseContext(),
				android.R.layout.simple_spinner_dropdown_item, actions);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		expandableListView = (ExpandableListView) findViewById(R.id.consume_expand_listview);
		expandableListView.setGroupIndicator(null);
		// conGroupList must exist before a load completes, because onPostExecute hands it to the
		// adapter and initChildData uses the same month keys.
		initData();
		getActionBar().setListNavigationCallbacks(arrayAdapter, navigationListener);
		

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View view, int arg2,
					int arg3, long arg4) {
				
				ConsumeBean consume;
				if(view instanceof TextView) {
					consume = (ConsumeBean)view.getTag();
				} else {
					// The record comes from the tag on consumption_amount, or from the row itself
					// when the row is a TextView.
					TextView tv = (TextView)view.findViewById(R.id.consumption_amount);
					consume = (ConsumeBean)tv.getTag();
				}
				
				Intent intent = new Intent(ConsumeActivity.this, TransactionRecordDetail.class);
				Bundle bd = new Bundle();
				bd.putParcelable("consume", consume);
				intent.putExtras(bd);
				startActivity(intent);
				
				return false;
			}
		});
	}

	/**
	 * Drops one leading zero so record months match the group keys built from integers: "03"
	 * becomes "3" and "10" stays "10". Null or empty input gives null, which never equals a key.
	 */
	private String splitMonthStr(String str) {
		if(str == null || str.equals("")) { 
			return null;
		} else {
			String firstStr = String.valueOf(str.charAt(0));
			if(firstStr.equals("0")) {
				return str.substring(1, str.length());
			} else {
				return str;
			}
		}
		
	}
	
	void initData() {
			initGroupData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 初始化分组元素
	 */
	private void initGroupData() {
		conGroupList = new ArrayList<String>();
		// The current month is parsed as an integer, and the group for the previous month wraps to
		// "12" when the result would be 0. For example, "1" gives ["1", "12"] and "07" gives ["7",
		// "6"].
		String result = TimeTool.getCurrentTimeType(1);
		for (int i = 0; i < 2; i++) {

			if ((Integer.parseInt(result) - i) == 0) {
				conGroupList.add("12");
			} else {
				conGroupList.add(String.valueOf((Integer.parseInt(result) - i)));
			}

		}

	}

	/**
	 * 初始化分组子元素
	 */
	private void initChildData() {
		monthAmount.clear();
		ConsumeBean consumeBean = new ConsumeBean();
		String result = TimeTool.getCurrentTimeType(1);
		for (int i = 0; i < 2; i++) {
			String key;
			if ((Integer.parseInt(result) - i) == 0) {
				key = "12";
			} else {
				key = String.valueOf(Integer.parseInt(result) - i);
			}

			List<ConsumeBean> childList = new ArrayList<ConsumeBean>();

			// Every group scans all of cbList. Records whose month matches neither group are only
			// logged and never shown.
			for (int j = 0; j < cbList.size(); j++) {
				String conMonth = splitMonthStr(cbList.get(j).getMonth());
				
				if (key.equals(conMonth)) {
					consumeBean = cbList.get(j);
					childList.add(consumeBean);
				} else {
					Log.i(conMonth, "该消费记录非当前月份");
				}
			}

			// Sums the group's amounts, treating null or "" as 0; for example "12.5" and "" give
			// "12.5". Float.parseFloat throws on any other non-numeric text.
			for (int k = 0; k < childList.size(); k++) {
				if ((childList.get(k).getConsumeAmount() != null)
						&& !childList.get(k).getConsumeAmount().equals("")) {
					amount = Float.parseFloat(childList.get(k).getConsumeAmount());
				} else {
					amount = 0.00f;
				}
				amounts = amounts + amount;
			}
			groupAmount = String.valueOf(amounts);
			// amount and amounts are fields, so they are reset here to keep one group's total from
			// carrying into the next.
			amounts = 0.00f;
			amount = 0.00f;
			monthAmount.add(groupAmount);
			// put replaces the list under the same month key, so records from an earlier filter
			// are dropped for these groups.
			childMap.put(key, childList);
		}
	}

	private class GetConsumeListDataTask extends MyAsyncTask<String, Void, List<ConsumeBean>> {
		@Override
		protected List<ConsumeBean> doInBackground(String... params) {
			// Two arguments mean no type filter, which is sent as "".
			cbList = ConsumeDao.getConsumeList(params[0], params[1],
					params.length > 2 ? params[2] : "");
			return cbList;
		}
		
		@Override
		protected void onPostExecute(List<ConsumeBean> list) {
			initChildData();
			consumeAdapter = new ConsumeAdapter(ConsumeActivity.this,
					expandableListView, childMap, R.layout.consumption_main,
					conGroupList, monthAmount, GlobalContext.getInstance().getSpUtil());
			expandableListView.setAdapter(consumeAdapter);
			consumeAdapter.notifyDataSetChanged();
			// Groups are expanded only after the new adapter is attached, since expandGroup acts
			// on the current adapter.
			for (int i = 0; i < consumeAdapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i); //展开所有分组
			}
			progressBar.setVisibility(View.GONE);
		}
	}
}
