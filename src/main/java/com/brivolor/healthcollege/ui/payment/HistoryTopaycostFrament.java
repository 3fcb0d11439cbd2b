/*
 * Lists the user's past payment orders in a pull-to-refresh list. When the host activity is
 * created, and on every pull, GetHistoryToPayCostListDataTask fetches the list through PayMentDao
 * and installs a fresh PayMentAdapter. Tapping a row reads the ToPayCostBean stored as a tag on
 * its title TextView. It then opens HistoryToPayCost with that bean's order number.
 * getHistoryCostThread performs the same fetch through a worker thread and a Handler instead.
 */
package com.brivolor.healthcollege.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ToPayCostBean;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.support.lib.MyAsyncTask;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.ui.adapter.PayMentAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryTopaycostFrament extends AbstractAppFragment {

	private PayMentAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Replaced by whichever loader runs last, from a background thread.
	 */
	private List<ToPayCostBean> historylist = new ArrayList<ToPayCostBean>();
	/**
	 * Field initialisers run when the fragment is constructed, so GlobalContext must already hold
	 * a user at that point. usercode is read once and is not refreshed later.
	 */
	SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
	String usercode = mspUtil.getUserInfo().getUsercode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payment_topaycost, container,
				false);
		// Stored for initView and the loaders. onActivityCreated runs after onCreateView, so the
		// field is set before they use it.
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.topaycostList);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		GetHistoryToPayCostListDataTask searchTask = new GetHistoryToPayCostListDataTask();
		// The four arguments become data[0] to data[3] in doInBackground: three nulls followed by
		// "false".
		searchTask.execute(null, null, null, "false");

	}

	protected ListView getListView() {
		return pullToRefreshListView.getRefreshableView();
	}

	private void initView() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull repeats exactly the initial query, so the whole list is reloaded
						// and replaced.
						GetHistoryToPayCostListDataTask searchTask = new GetHistoryToPayCostListDataTask();
						searchTask.execute(null, null, null, "false");
					}
				});
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// no operation
					}
				});
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ToPayCostBean paycost;
						// The clicked row may be the title TextView itself or a layout containing
						// it. Either way, the bean is expected as that TextView's tag, set by the
						// adapter.
						if (view instanceof TextView) {
							paycost = (ToPayCostBean) view.getTag();
						} else {
							TextView tView = (TextView) view
									.findViewById(R.id.listcost_title);
							paycost = (ToPayCostBean) tView.getTag();
						}
						// A row whose title carries no bean tag is ignored.
						if (paycost != null) {
							Intent search_cost_detail_intent = new Intent();
							search_cost_detail_intent.setClass(
									getActivity().getApplicationContext(),
									HistoryToPayCost.class);
							// HistoryToPayCost reads this key in its onCreate to fetch the order's
							// details.
							search_cost_detail_intent.putExtra("ordernumber",
									paycost.getOrdernumber());
							startActivity(search_cost_detail_intent);
						}
					}
				});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Every message code, 1 to 4 or any other, ends in a break with no action.
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * categoryId, begin and end are not forwarded. The fetch always passes null, null, null and
	 * "false", the same as the task.
	 */
	private void getHistoryCostThread(final String categoryId,
			final String begin, final String end) {

		// Created on the calling thread, so results are applied on that thread's looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {

					// Only a non-empty result reaches here, and obj then holds the fetched list.
					historylist = (ArrayList<ToPayCostBean>) msg.obj;
					adapter = new PayMentAdapter(HistoryTopaycostFrament.this,
							historylist, getBitmapDownloader(), getListView());
					pullToRefreshListView.setAdapter(adapter);
				} else if (msg.what == 0) {

				} else {

				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();

				// Same coding as the news loader: null gives 0 plus an error string, empty gives 0
				// without obj, and non-empty gives 1 with the list.
				historylist = PayMentDao.getPayMentToPayCostList(null, null,
						null, "false");
				if (historylist != null) {
					if (historylist.size() > 0) {
						msg.what = 1;
						msg.obj = historylist;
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

	private class GetHistoryToPayCostListDataTask extends
			MyAsyncTask<String, Void, List<ToPayCostBean>> {

		@Override
		protected List<ToPayCostBean> doInBackground(String... data) {

			// Assigns the shared field on the background thread and returns the same list to
			// onPostExecute.
			historylist = PayMentDao.getPayMentToPayCostList(data[0], data[1],
					data[2], data[3]);
			return historylist;
		}

		@Override
		protected void onPostExecute(List<ToPayCostBean> list) {

			// Runs on the main thread. It rebuilds the adapter from the returned list and ends the
			// pull animation for both the initial load and pulls.
			adapter = new PayMentAdapter(HistoryTopaycostFrament.this, list,
					getBitmapDownloader(), getListView());
			pullToRefreshListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
		}

	}

}
