/*
 * Rows of the news list: each shows a news item's title and time.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.NewsBean;
import com.brivolor.healthcollege.support.asyncdrawable.BitmapDownloader;

import java.util.List;

/**
 * Adapter over the news list passed in; the list reference is kept, so after changing the list the
 * caller must notify the adapter.
 */
public class NewsTestAdapter extends BaseAdapter {

	private Activity activity;
	private List<NewsBean> list;

	public NewsTestAdapter(Activity activity, List<NewsBean> list,
			BitmapDownloader commander, ListView listView) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with the activity's inflater only when there is no recycled row. Title and
			// time are rebound every time, so a reused row never keeps old text.
			convertView = activity.getLayoutInflater().inflate(R.layout.news_point_listitem, parent, false);
		}
		NewsBean news = list.get(position);
		((TextView) convertView.findViewById(R.id.listitem_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.listitem_subtitle_or_time)).setText(news.getTime());
		return convertView;
	}
}
