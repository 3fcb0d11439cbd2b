/*
 * Shows the user's pending payments in a pull-to-refresh list and opens a payment screen for a
 * tapped row. When the activity is created, and on every pull, a GetToPayCostListDataTask fetches
 * the list from PayMentDao in the background. It then builds a fresh PayMentAdapter on the main
 * thread and ends the refresh indicator. Tapping a row reads the ToPayCostBean held as a view tag
 * and starts ToPaypage with that item's order number and amount. The field toPayCostList is
 * assigned from background work as well as read for display.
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
import com.brivolor.healthcollege.ui.adapter.PayMentAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopaycostFrament extends AbstractAppFragment{
	private List<ToPayCostBean> toPayCostList = new ArrayList<ToPayCostBean>();
	private PullToRefreshListView pullToRefreshListView; 
	private PayMentAdapter adapter;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View view  = inflater.inflate(R.layout.payment_topaycost, container, false);
		// The list view is looked up here because onActivityCreated runs later and calls initView,
		// which dereferences it; initView would fail on null if the order were reversed.
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.topaycostList);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Initial load uses the same arguments as a pull refresh: three null filters and the
		// string "true".
		new GetToPayCostListDataTask().execute(new String[] {null,null,null,"true"});
	}

	/**
	 * The inner ListView, not the pull-to-refresh wrapper, is what PayMentAdapter receives.
	 */
	protected ListView getListView() {
		return pullToRefreshListView.getRefreshableView();
	}
	
	
    private void initView(){
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetToPayCostListDataTask().execute(new String[] {null,null,null,"true"});
			}
		});

		pullToRefreshListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				ToPayCostBean payBean;
				
				// The clicked row is either a bare TextView or a layout containing listcost_title,
				// and the bean is read from that TextView's tag; a null tag means nothing opens.
				if(view instanceof TextView) {
					payBean = (ToPayCostBean)view.getTag();
				} else {
					TextView tv = (TextView)view.findViewById(R.id.listcost_title);
					payBean = (ToPayCostBean)tv.getTag();
				}
				
				if(payBean!=null)
				{
					Intent intent = new Intent(view.getContext(), ToPaypage.class);
					intent.putExtra("ordernumber", payBean.getOrdernumber());
					intent.putExtra("money", payBean.getMoney());
					TopaycostFrament.this.startActivity(intent);
				}
			}
		});
		
    }
    
	private void getCostThread(final String categoryId, final String begin,final String end){
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg){
				if (msg.what == 1) {
					toPayCostList = (ArrayList<ToPayCostBean>) msg.obj;
					adapter = new PayMentAdapter(TopaycostFrament.this, toPayCostList, getBitmapDownloader(), getListView());
					pullToRefreshListView.setAdapter(adapter);
				} else if (msg.what == 0) {
				} else {

				}
			}
		};
		new Thread(){
			@Override
			public void run(){
				Message msg = new Message();
				// 获取待缴费列表
				toPayCostList = PayMentDao.getPayMentToPayCostList(null,null,null,"true");
				if (toPayCostList != null) {
					if (toPayCostList.size() > 0) {
						msg.what = 1;
						msg.obj = toPayCostList;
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
	
	/**
	 * Each run replaces the adapter rather than updating the old one, so the list always reflects
	 * only the latest fetch.
	 */
	private class GetToPayCostListDataTask extends MyAsyncTask<String, Void, List<ToPayCostBean>> {
		@Override
		protected List<ToPayCostBean> doInBackground(String... params) {
			toPayCostList = PayMentDao.getPayMentToPayCostList(params[0],params[1],params[2],params[3]);
			return toPayCostList;
		}
		
		@Override
		protected void onPostExecute(List<ToPayCostBean> list) {
			adapter = new PayMentAdapter(TopaycostFrament.this, list, getBitmapDownloader(), getListView());
			pullToRefreshListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Must run after every load, including the first one, or the pull header stays in its
			// refreshing state.
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
}
