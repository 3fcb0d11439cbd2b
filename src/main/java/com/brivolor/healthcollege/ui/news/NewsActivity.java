/*
 * Shows a pull-to-refresh list of news items. On start and on every pull it calls
 * getNewsThread("1", "10"), which fetches on a plain worker thread and hands the result back
 * through a Handler created on the main thread. That handler rebuilds the adapter, ends the
 * refresh animation and hides the progress bar. Tapping a row first records the touch through
 * NewsDao on another worker thread. NewsDetailActivity opens only after that call returns an
 * entity.
 */
package com.brivolor.healthcollege.ui.news;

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
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.NewsBean;
import com.brivolor.healthcollege.dao.news.NewsDao;
import com.brivolor.healthcollege.support.lib.MyAsyncTask;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.adapter.NewsTestAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewsActivity extends AbstractAppActivity {
	
	private NewsTestAdapter newsAdapter;// 为新闻准备的适配器
	protected View footerView;
	protected PullToRefreshListView pullToRefreshListView;// listview
	protected ProgressBar progressBar;// 进度条
	private TextView txtEmpty;
	/**
	 * Replaced by the load handler on a successful load and read by the row-click listener, which
	 * picks the tapped item from it by position.
	 */
	private List<NewsBean> newsList = new ArrayList<NewsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listview_layout);
		ActionBar ab = this.getActionBar();
	    ab.setDisplayHomeAsUpEnabled(true);
	    ab.setTitle("新闻");
		// initView must run before getNewsThread, because the load handler uses
		// pullToRefreshListView and progressBar, which are assigned there.
		initView();
		initData();
		// The same pair is passed on pull-to-refresh, so a pull reloads this first range rather
		// than appending to the list.
		getNewsThread("1", "10");
	}

	protected ListView getListView() {
		// Adapters get the inner ListView, not the pull-to-refresh wrapper around it.
		return pullToRefreshListView.getRefreshableView();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 导航按钮的id为 android.R.id.home
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	void initData() {

		newsList = new ArrayList<NewsBean>();
	}

	private void initView() {
		txtEmpty = (TextView) findViewById(R.id.empty);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getNewsThread("1", "10");
			}
		});
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The list counts its own header row in position, so the first news row
						// arrives as 1 and maps to newsList index 0.
						addNewsTouchThread(newsList.get(position - 1)
								.getNewsid());
					}
				});
	}

	private void getNewsThread(final String begin, final String end) {

		// A Handler built without a Looper binds to the thread that creates it. Both callers run
		// on the main thread, so handleMessage may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// Only a non-empty result (what == 1) replaces the list. On 0 the shown rows stay,
				// the pull animation ends and a failure's error text is shown.
				if (msg.what == 1) {
					newsList = (List<NewsBean>) msg.obj;
					// A fresh adapter is built over the newsList field on every successful load,
					// replacing the previous one.
					newsAdapter = new NewsTestAdapter(NewsActivity.this,
							newsList, getBitmapDownloader(), getListView());
					pullToRefreshListView.setAdapter(newsAdapter);
					newsAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					
				} else if (msg.what == 0) {
					pullToRefreshListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					if (msg.obj != null) {
						Utility.ToastMessage(NewsActivity.this, msg.obj.toString());
					}
				} else {
					
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();

				// Kept local, so the rows on screen keep their list until the handler takes a
				// new one.
				List<NewsBean> list = NewsDao.getNewsList(begin, end);
				// Outcome codes: null gives 0 with an error string, an empty list gives 0 with no
				// obj, and 3 items give 1 with the list as obj.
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

	/**
	 * Reports a touch for articleid through NewsDao.addNewsTouch off the main thread. The detail
	 * screen opens only if that call returns an entity.
	 */
	private void addNewsTouchThread(final String articleid) {

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
					// The detail screen receives the article id captured by this method under the
					// key "newsid", not anything from the returned Entity.
					intent.putExtra("newsid", articleid);
					startActivity(intent);
				} else if (msg.what == 0) {

				} else {

				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();

				Entity entity = NewsDao.addNewsTouch(articleid);
				if (entity != null) {
					msg.what = 1;
					msg.obj = entity;
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Loads the same list through MyAsyncTask. begin_end[0] and begin_end[1] are the begin and end
	 * values.
	 */
	private class GetNewsListDataTask extends
			MyAsyncTask<String, Void, List<NewsBean>> {

		@Override
		protected List<NewsBean> doInBackground(String... begin_end) {

			newsList = NewsDao.getNewsList(begin_end[0], begin_end[1]);
			return newsList;
		}

		@Override
		protected void onPostExecute(List<NewsBean> list) {

			// Builds the adapter from the returned list rather than the field. Unlike the Handler
			// path, it does not hide progressBar.
			newsAdapter = new NewsTestAdapter(NewsActivity.this, list,
					getBitmapDownloader(), getListView());
			pullToRefreshListView.setAdapter(newsAdapter);
			newsAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
		}
	}
}
