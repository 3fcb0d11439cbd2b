/*
 * Shows the signed-in user's repair requests in a pull-to-refresh list and opens RepairDetail for
 * a tapped row. getRepairListThread fetches on a worker Thread and hands the list to a UI-thread
 * Handler, which sets a new adapter; it runs once from onCreate and again on every pull. Tapping a
 * row copies that record's fields into Intent extras under the keys RepairDetail reads.
 */
package com.brivolor.healthcollege.ui.repair;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.RepairBean;
import com.brivolor.healthcollege.dao.repair.RepairDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.ui.adapter.MyRepairApplyAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修记录
 */
public class MyRepairList extends AbstractAppActivity {

	private TextView textView;

	/**
	 * Adapter rows and this list share indices. It is replaced wholesale on each fetch that finds
	 * rows, together with the adapter, so clicks always read the rows on screen.
	 */
	private List<RepairBean> reList = new ArrayList<RepairBean>();

	private PullToRefreshListView pullToRefreshListView;
	SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
	private MyRepairApplyAdapter adapter;
	private ProgressBar progressBar;

	/**
	 * Taken from the stored user info when the activity is constructed and sent as the query key
	 * for the request list.
	 */
	String usercode = mspUtil.getUserInfo().getUsercode();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_repair_list);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("报修记录");

		textView = (TextView) findViewById(R.id.txt_alert);
		// 添加下拉刷新
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.repair_List);
		progressBar = (ProgressBar) findViewById(R.id.repair_progress);

		getRepairListThread();

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header row as position 0, so tapping the
				// first record gives position 1 and reads reList index 0.
				String strStatus = reList.get(position - 1).getStatus();
				String strFeedback = reList.get(position - 1).getFeedback();
				String strFeedbacks = reList.get(position - 1).getFeedbacks();
				String strConstrname = reList.get(position - 1).getConstrname();
				String strDescs = reList.get(position - 1).getDescs();
				String strWinname = reList.get(position - 1).getWinname();
				String strRepairID = reList.get(position - 1).getId();
				String strApplyTime = reList.get(position - 1).getApplytime();
				String strPhoneNumb = reList.get(position - 1).getUserphone();

				// The extra keys must match the ones read in RepairDetail.initView, or the detail
				// screen shows nulls.
				Intent intent = new Intent(MyRepairList.this,
						RepairDetail.class);
				intent.putExtra("strStatus", strStatus);
				intent.putExtra("strFeedback", strFeedback);
				intent.putExtra("strFeedbacks", strFeedbacks);
				intent.putExtra("strConstrname", strConstrname);
				intent.putExtra("strDescs", strDescs);
				intent.putExtra("strWinname", strWinname);
				intent.putExtra("strRepairID", strRepairID);
				intent.putExtra("strApplyTime", strApplyTime);
				intent.putExtra("strPhoneNumb", strPhoneNumb);
				startActivity(intent);
			}
		});

		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Hides the empty-result notice before refetching; a refresh that again
						// finds nothing shows it again.
						textView.setVisibility(View.GONE);
						getRepairListThread();
					}
				});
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

	private void getRepairListThread() {

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each success sets a new adapter instead of updating the old one, and
				// onRefreshComplete ends the pull animation.
				if (msg.what == 1) {
					reList = (List<RepairBean>) msg.obj;
					adapter = new MyRepairApplyAdapter(
							getApplicationContext(), reList);
					pullToRefreshListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
				} else if (msg.what == 0) {
					// Covers both an empty list and a failed fetch; the notice and the hidden
					// progress bar look the same in both cases.
					textView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				// Kept local: only the Handler replaces reList, from msg.obj, so the rows on screen
				// keep their list when a fetch fails or finds nothing.
				List<RepairBean> list = RepairDao.getRepairApplyList(usercode);
				if (list != null) {
					if (list.size() > 0) {
						msg.what = 1;
						msg.obj = list;
					} else {
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
