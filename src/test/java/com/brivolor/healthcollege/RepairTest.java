/*
 * Robolectric tests of filing, listing and rating repair requests against the test server's repair
 * and win tables. repairForm signs in and waits for the window spinner to fill before returning
 * the form. The form tests check the stored request and the required-field checks in turn: phone,
 * description, window. The list tests add a request through RepairDao, survive a failed refresh,
 * and rate a finished request. After rating, they reopen it to see the rating shown and submit
 * hidden. The last test starts a request under repair and checks that rating is refused.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivolor.healthcollege.dao.repair.RepairDao;
import com.brivolor.healthcollege.ui.main.MainActivity;
import com.brivolor.healthcollege.ui.repair.ForRepair;
import com.brivolor.healthcollege.ui.repair.MyRepairList;
import com.brivolor.healthcollege.ui.repair.RepairDetail;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Repairs: file a request, list mine, rate a finished one. */
public class RepairTest extends AppTestBase {

	private ForRepair repairForm() throws Exception {
		signIn("2023001", "123456");
		ForRepair form = start(ForRepair.class);
		// Windows load for the selected site after the form starts. The form is returned only once
		// one exists, so the default selection has a window.
		final Spinner windows = (Spinner) form.findViewById(R.id.winnos);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return windows.getAdapter() != null && windows.getAdapter().getCount() > 0;
			}
		});
		return form;
	}

	@Test
	public void fileRequestStoresUnitAndWindow() throws Exception {
		ForRepair form = repairForm();
		// The name field is filled in from the signed-in user.
		assertEquals("张晓明", text(form, R.id.username));
		type(form, R.id.phoneno, "13800000009");
		type(form, R.id.descs, "灯不亮");
		click(form, R.id.my_apply);
		waitForStart(form);
		// A successful filing goes back to the home activity.
		follow(form, MainActivity.class);
		assertEquals("申请成功", latestToast());
		List<Map<String, String>> repairs = server.table("repair");
		// The new request is the last row of the repair table, stored with the default site and
		// window.
		Map<String, String> filed = repairs.get(repairs.size() - 1);
		assertEquals("第一食堂", filed.get("constrname"));
		assertEquals("一楼1号窗口", filed.get("winname"));
		assertEquals("灯不亮", filed.get("descs"));
	}

	@Test
	public void fileRequestNeedsPhoneAndDescription() throws Exception {
		ForRepair form = repairForm();
		// The checks run in order, so each click reports only the first missing field.
		click(form, R.id.my_apply);
		assertEquals("联系方式不能为空！！", latestToast());
		type(form, R.id.phoneno, "13800000009");
		click(form, R.id.my_apply);
		assertEquals("故障描述不能为空！！", latestToast());
		// The win row at index 2 is removed before site 1 is selected, then the spinner is polled
		// until it is empty. This leaves the window as the only missing field.
		server.table("win").remove(2);
		final Spinner windows = (Spinner) form.findViewById(R.id.winnos);
		((Spinner) form.findViewById(R.id.contrctions)).setSelection(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return windows.getAdapter().getCount() == 0;
			}
		});
		type(form, R.id.descs, "灯不亮");
		click(form, R.id.my_apply);
		assertEquals("窗口不能为空！！", latestToast());
		// None of the refused submits starts an activity.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	private static ListView loadedList(MyRepairList list) throws Exception {
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.repair_List)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		return rows;
	}

	@Test
	public void listShowsNewRequestFirst() throws Exception {
		signIn("2023001", "123456");
		// Inserted through the DAO before the list starts, so the first load includes it as the
		// top row, with status 1.
		RepairDao.insertRepair("2", "21", "2023001", "13800000009", "无法借书");
		ListView rows = loadedList(start(MyRepairList.class));
		// After subtracting the list's two extra rows, three requests remain.
		assertEquals(3, rows.getAdapter().getCount() - 2);
		View first = rows.getAdapter().getView(1, null, rows);
		// Site and window names share one field, joined by a comma.
		assertEquals("图书馆,自助借还机", ((TextView) first.findViewById(R.id.contrc_win)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.repair_status)).getText().toString());
	}

	@Test
	public void failedRefreshEndsAndKeepsShownRowsTappable() throws Exception {
		signIn("2023001", "123456");
		MyRepairList list = start(MyRepairList.class);
		ListView rows = loadedList(list);
		serverDown();
		final PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.repair_List);
		pull(pull);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing();
			}
		});
		// The failed refresh must leave the earlier rows in place, so tapping position 2 still
		// opens that request's detail.
		rows.performItemClick(null, 2, 2);
		assertEquals("第一食堂,二楼3号窗口", text(follow(list, RepairDetail.class), R.id.repair_address));
	}

	@Test
	public void finishedRequestIsRatedOnce() throws Exception {
		signIn("2023001", "123456");
		MyRepairList list = start(MyRepairList.class);
		ListView rows = loadedList(list);
		rows.performItemClick(null, 2, 2);
		RepairDetail detail = follow(list, RepairDetail.class);
		assertEquals("第一食堂,二楼3号窗口", text(detail, R.id.repair_address));
		((RadioButton) detail.findViewById(R.id.feedback_good)).setChecked(true);
		click(detail, R.id.submit);
		// After a successful rating, the detail starts the list again.
		waitForStart(detail);
		assertEquals("评价成功", latestToast());
		MyRepairList again = follow(detail, MyRepairList.class);
		// The rating text is stored in the first repair row's feedbacks column.
		assertEquals("满意", server.table("repair").get(0).get("feedbacks"));
		// The reopened list fetches again, so the same row now carries the rating; its detail
		// shows it and hides submit.
		loadedList(again).performItemClick(null, 2, 2);
		RepairDetail rated = follow(again, RepairDetail.class);
		assertEquals("满意", text(rated, R.id.feedback));
		assertEquals(View.GONE, rated.findViewById(R.id.submit).getVisibility());
	}

	@Test
	public void ratingRefusedWhileUnderRepair() {
		signIn("2023001", "123456");
		// With status 2 in the intent, submit is refused with a toast, and the server row at index
		// 1 keeps feedback 0.
		RepairDetail detail = start(new Intent(Intent.ACTION_MAIN).putExtra("strStatus", "2").putExtra("strFeedback", "0")
				.putExtra("strRepairID", "2"), RepairDetail.class);
		((RadioButton) detail.findViewById(R.id.feedback_good)).setChecked(true);
		click(detail, R.id.submit);
		assertEquals("申请地点维修中，请稍后再评。。。", latestToast());
		assertEquals("0", server.table("repair").get(1).get("feedback"));
	}
}
