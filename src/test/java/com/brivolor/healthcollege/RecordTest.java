/*
 * Robolectric tests of the transaction record screen, which groups records by month in an
 * expandable list. loaded polls until the list carries an adapter other than the one given. After
 * a type filter change, it therefore waits for the new adapter rather than accepting the old one.
 * The tests check the month headers, totals and balance, the child counts after filtering to one
 * type, and the detail of a tapped record.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.ui.record.ConsumeActivity;
import com.brivolor.healthcollege.ui.record.TransactionRecordDetail;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** Transaction records by month, type filter, record detail. */
public class RecordTest extends AppTestBase {

	/**
	 * before is the adapter to wait past; null accepts the first one set, so this relies on each
	 * load setting a new adapter object.
	 */
	private static ExpandableListAdapter loaded(final ConsumeActivity records, final ExpandableListAdapter before) throws Exception {
		final ExpandableListView list = (ExpandableListView) records.findViewById(R.id.consume_expand_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter() != before;
			}
		});
		return list.getExpandableListAdapter();
	}

	private static String groupText(ConsumeActivity records, ExpandableListAdapter adapter, int group, int id) {
		// Builds the group header as expanded, with no view to reuse and no parent.
		View view = adapter.getGroupView(group, true, null, null);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsGroupThisAndLastMonthWithTotals() throws Exception {
		signIn("2023001", "123456");
		// Card info is stored before start, so group 0 shows its first value, 300.00, as the
		// available balance.
		GlobalContext.getInstance().getSpUtil().setCardInfo(new String[] { "300.00", "300.00", "0.00" });
		ConsumeActivity records = start(ConsumeActivity.class);
		ExpandableListAdapter adapter = loaded(records, null);
		// Calendar.MONTH counts from zero, hence the +1; for January the previous month wraps to
		// 12.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		assertEquals(2, adapter.getGroupCount());
		assertEquals(month + "月", groupText(records, adapter, 0, R.id.group_month));
		assertEquals((month == 1 ? 12 : month - 1) + "月", groupText(records, adapter, 1, R.id.group_month));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		// Totals are shown with one decimal: 87.5 this month and -38.0 last month.
		assertEquals("月份总额：87.5元", groupText(records, adapter, 0, R.id.group_expend));
		assertEquals("月份总额：-38.0元", groupText(records, adapter, 1, R.id.group_expend));
		assertEquals("可用余额:300.00元", groupText(records, adapter, 0, R.id.use_money));
	}

	@Test
	public void typeFilterRefetchesOnlyThatType() throws Exception {
		signIn("2023001", "123456");
		ConsumeActivity records = start(ConsumeActivity.class);
		ExpandableListAdapter all = loaded(records, null);
		// Navigation item 6 picks one record type; the screen refetches, and passing the old
		// adapter makes loaded wait for the new one.
		records.getActionBar().setSelectedNavigationItem(6);
		ExpandableListAdapter transfers = loaded(records, all);
		// Both month groups stay after the filter: none this month, and one record last month
		// totalling -30.0.
		assertEquals(0, transfers.getChildrenCount(0));
		assertEquals(1, transfers.getChildrenCount(1));
		assertEquals("月份总额：-30.0元", groupText(records, transfers, 1, R.id.group_expend));
	}

	@Test
	public void tappedRecordShowsDetail() throws Exception {
		signIn("2023001", "123456");
		ConsumeActivity records = start(ConsumeActivity.class);
		ExpandableListAdapter adapter = loaded(records, null);
		ExpandableListView list = (ExpandableListView) records.findViewById(R.id.consume_expand_listview);
		View child = adapter.getChildView(0, 0, false, null, list);
		// Flat position 1 follows group 0's header, so with that group expanded it is the first
		// record; the child's own id is passed.
		list.performItemClick(child, 1, adapter.getChildId(0, 0));
		TransactionRecordDetail detail = follow(records, TransactionRecordDetail.class);
		assertEquals("第一食堂", text(detail, R.id.txttrdbuinessName));
		assertEquals("¥  12.5", text(detail, R.id.txttrdamount));
		assertEquals("二楼3号窗口", text(detail, R.id.txttrdwinowno));
		assertEquals("900001", text(detail, R.id.txttrdflowid));
	}
}
