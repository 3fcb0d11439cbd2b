/*
 * Shows one news item: the "newsid" extra is loaded through NewsDao on a worker thread and its
 * title, source, time and content are shown.
 */
package com.brivolor.healthcollege.ui.news;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.NewsBean;
import com.brivolor.healthcollege.dao.news.NewsDao;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class NewsDetailActivity extends AbstractAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		ActionBar ab = getActionBar();
		ab.setTitle("新闻详情");
		ab.setDisplayHomeAsUpEnabled(true);
		// The id extra is passed on unchecked; a missing extra reaches NewsDao as null.
		getNewsDetail(getIntent().getStringExtra("newsid"));
	}

	private void getNewsDetail(final String newsid) {
		// Built on the main thread, so the view updates in handleMessage run on the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NewsBean news = (NewsBean) msg.obj;
				// A null bean counts as a failed request: an error is toasted and the four text
				// views keep their layout contents.
				if (news == null) {
					Utility.ToastMessage(NewsDetailActivity.this, R.string.http_exception_error);
					return;
				}
				((TextView) findViewById(R.id.news_title)).setText(news.getTitle());
				((TextView) findViewById(R.id.news_source)).setText(news.getSource());
				((TextView) findViewById(R.id.news_time)).setText(news.getTime());
				((TextView) findViewById(R.id.news_content)).setText(news.getContent());
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Only obj is set; the handler tells success from failure by whether it is null.
				msg.obj = NewsDao.getNewsDetail(newsid);
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar Up arrow just closes this screen, and the event still goes on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
