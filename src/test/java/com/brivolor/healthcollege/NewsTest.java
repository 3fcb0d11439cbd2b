/*
 * Robolectric tests of the news screen against the test server. Both tests sign in, start
 * NewsActivity and poll until the pull-to-refresh list has data before touching it. The first test
 * taps a row and checks the detail intent, the server's hit count and the loaded detail fields.
 * The second test takes the server down and pulls to refresh. It then checks that the refresh ends
 * and the progress bar hides, and that a row shown earlier still opens its detail once the server
 * is back.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.healthcollege.ui.news.NewsActivity;
import com.brivolor.healthcollege.ui.news.NewsDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.concurrent.Callable;

/** News list, tap counting a hit, news detail. */
public class NewsTest extends AppTestBase {

	@Test
	public void listShowsNewsAndTapOpensDetailCountingHit() throws Exception {
		signIn("2023001", "123456");
		NewsActivity news = start(NewsActivity.class);
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.listView)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter can exist before data arrives, so the count is checked too; row 1 is
				// read only after this passes.
				return list.getAdapter() != null && list.getAdapter().getCount() > 3;
			}
		});
		// Row 1 is built straight from the adapter, so the check does not depend on the list
		// having been laid out.
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.listitem_title);
		assertEquals("校园卡系统升级通知", row.getText().toString());
		// No view is passed; the item listener gets position 1 and id 1, and the detail intent
		// must carry newsid 1.
		list.performItemClick(null, 1, 1);
		waitForStart(news);
		final NewsDetailActivity detail = follow(news, NewsDetailActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("newsid"));
		// The tap must already have raised the first news row's hit count on the server.
		assertEquals("1", server.table("news").get(0).get("hits"));
		// Content is fetched after the detail starts, so it is polled before title and source are
		// read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.news_content).startsWith("本周六凌晨");
			}
		});
		assertEquals("校园卡系统升级通知", text(detail, R.id.news_title));
		assertEquals("信息中心", text(detail, R.id.news_source));
	}

	@Test
	public void failedRefreshEndsAndKeepsShownRowsTappable() throws Exception {
		signIn("2023001", "123456");
		NewsActivity news = start(NewsActivity.class);
		final PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.listView);
		final ListView list = pull.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 3;
			}
		});
		// The list already holds rows from the first load, so the pull that follows can only fail.
		serverDown();
		pull(pull);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing();
			}
		});
		assertEquals(View.GONE, news.findViewById(R.id.progressbar).getVisibility());
		// The server is brought back before the tap so the detail can open; the old row must still
		// map to news 1.
		serverUp();
		list.performItemClick(null, 1, 1);
		waitForStart(news);
		assertEquals("1", follow(news, NewsDetailActivity.class).getIntent().getStringExtra("newsid"));
	}
}
