/*
 * Robolectric tests of the payment flow against the test server's order and user tables. payScreen
 * drives the shared path: sign in, open the pending tab, tap the first order, wait for its detail,
 * press submit and reach Transfer showing 80.00. From there the tests pay by school card with a
 * right, wrong or empty consume password, choose the bank option, or pay with the server down.
 * Each checks the toast, the next started activity and the server rows. A last test starts the
 * order detail directly for an order with an open amount.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivolor.healthcollege.ui.ebank.ICBCPayPage;
import com.brivolor.healthcollege.ui.ebank.Transfer;
import com.brivolor.healthcollege.ui.payment.HistoryToPayCost;
import com.brivolor.healthcollege.ui.payment.PayMentActivity;
import com.brivolor.healthcollege.ui.payment.ToPaypage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

/** Payments: pending and paid orders, order detail, school-card pay, bank pay page. */
public class PaymentTest extends AppTestBase {

	/** The order list of tab 0 (pending) or 1 (paid), once loaded. */
	private static ListView orders(PayMentActivity payment, int tab) throws Exception {
		// FragmentPagerAdapter tags its pages "android:switcher:" plus pager id plus position, so
		// tabs 0 and 1 each resolve to one page's list.
		final ListView list = ((PullToRefreshListView) payment.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.paypager + ":" + tab).getView()
				.findViewById(R.id.topaycostList)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the adapter's presence is awaited; callers check counts themselves.
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	private static String rowTitle(ListView list, int position) {
		// Builds the row from the adapter, so no layout pass is needed.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.listcost_title)).getText().toString();
	}

	/**
	 * Linear search of the server's order table by order number; returns null when no row matches.
	 */
	private static Map<String, String> order(String ddbh) {
		for (Map<String, String> o : server.table("order")) {
			if (o.get("ddbh").equals(ddbh)) {
				return o;
			}
		}
		return null;
	}

	/** From the pending tab through the order detail to the pay screen of the 80.00 order. */
	private Transfer payScreen() throws Exception {
		signIn("2023001", "123456");
		PayMentActivity payment = start(PayMentActivity.class);
		ListView pending = orders(payment, 0);
		// Subtracting the list's two extra rows leaves the orders, so the pending tab must hold
		// two.
		assertEquals(2, pending.getAdapter().getCount() - 2);
		assertEquals("体检费", rowTitle(pending, 1));
		// Row 1 is the first order; its built view is passed so the listener can read it.
		pending.performItemClick(pending.getAdapter().getView(1, null, pending), 1, 0);
		final ToPaypage detail = follow(payment, ToPaypage.class);
		// The detail fetches its order after starting, so the order number is awaited before the
		// other fields are read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.confirmtwo).equals("2026120001");
			}
		});
		assertEquals("医疗", text(detail, R.id.confirmsix));
		click(detail, R.id.btnsubmit);
		Transfer transfer = follow(detail, Transfer.class);
		assertEquals("80.00元", text(transfer, R.id.txt_pay_money));
		return transfer;
	}

	/**
	 * Picks the school-card option, presses pay, fills the consume password into the dialog and
	 * confirms. The dialog is returned so callers can check whether it stayed open.
	 */
	private static Dialog enterConsumePassword(Transfer transfer, String password) {
		((RadioButton) transfer.findViewById(R.id.rdoshcool)).setChecked(true);
		click(transfer, R.id.buttonpay);
		Dialog input = latestDialog();
		((TextView) input.findViewById(R.id.actinputecardconsumepwd)).setText(password);
		input.findViewById(R.id.dialog_button_entry).performClick();
		return input;
	}

	@Test
	public void schoolCardPayMovesOrderToPaidWithDetail() throws Exception {
		Transfer transfer = payScreen();
		enterConsumePassword(transfer, "888888");
		waitForStart(transfer);
		PayMentActivity payment = follow(transfer, PayMentActivity.class);
		assertEquals("支付成功", latestToast());
		// The card column on the server must read 220.00, which is 300.00 less the 80.00 order.
		assertEquals("220.00", server.table("user").get(0).get("card"));
		ListView paid = orders(payment, 1);
		// After paying, the paid tab holds two orders, with the one just paid in row 1.
		assertEquals(2, paid.getAdapter().getCount() - 2);
		assertEquals("体检费", rowTitle(paid, 1));
		paid.performItemClick(paid.getAdapter().getView(1, null, paid), 1, 0);
		final HistoryToPayCost history = follow(payment, HistoryToPayCost.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(history, R.id.infotwo).equals("2026120001");
			}
		});
		assertEquals("80.00", text(history, R.id.infofourteen));
		assertEquals("已缴费", text(history, R.id.infosixteen));
	}

	@Test
	public void schoolCardPayRefusesWrongAndEmptyConsumePassword() throws Exception {
		Transfer transfer = payScreen();
		Dialog input = enterConsumePassword(transfer, "");
		// An empty password is refused on the spot with the hint toast and the dialog stays open.
		// It is dismissed by hand before the next try.
		assertEquals(transfer.getString(R.string.input_ecard_consumepwd_hint), latestToast());
		assertTrue(input.isShowing());
		input.dismiss();
		enterConsumePassword(transfer, "000000");
		// A wrong password goes to the server, so its toast is awaited; nothing starts and the
		// order stays unpaid.
		waitForToast("消费密码错误");
		assertNull(shadowOf(transfer).getNextStartedActivity());
		assertEquals("false", order("2026120001").get("paid"));
	}

	@Test
	public void bankPayShowsBankPageAndOrderStaysUnpaid() throws Exception {
		Transfer transfer = payScreen();
		((RadioButton) transfer.findViewById(R.id.rdoicbc)).setChecked(true);
		// Checking the bank option must uncheck the school-card one.
		assertTrue(!((RadioButton) transfer.findViewById(R.id.rdoshcool)).isChecked());
		click(transfer, R.id.buttonpay);
		waitForStart(transfer);
		ICBCPayPage page = follow(transfer, ICBCPayPage.class);
		// The bank page receives its HTML through the intent, and the order stays unpaid.
		assertTrue(page.getIntent().getStringExtra("html").contains("不会完成支付"));
		assertEquals("false", order("2026120001").get("paid"));
		WebView web = (WebView) page.findViewById(R.id.webviewicbc);
		// Calls the WebViewClient directly with a next URL, then idles the main looper so any
		// posted load runs. The web view must then have loaded that URL itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://bank.example/pay/next");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://bank.example/pay/next", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void schoolCardPayWithServerDownClosesPayDialog() throws Exception {
		Transfer transfer = payScreen();
		serverDown();
		enterConsumePassword(transfer, "888888");
		// The newest dialog after confirming is the pay dialog; the test waits for it to close
		// once the request fails.
		final Dialog paying = latestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !paying.isShowing();
			}
		});
		// The failure shows the generic network error toast and starts nothing.
		assertEquals(transfer.getString(R.string.http_exception_error), latestToast());
		assertNull(shadowOf(transfer).getNextStartedActivity());
	}

	@Test
	public void openAmountOrderNeedsTypedAmount() throws Exception {
		signIn("2023001", "123456");
		// Starts the detail directly with an order number and a money extra for an open amount,
		// skipping the list.
		ToPaypage detail = start(new Intent(Intent.ACTION_MAIN).putExtra("ordernumber", "2026120002")
				.putExtra("money", "不限"), ToPaypage.class);
		// Submitting with no amount typed is refused; after typing 35, the pay screen shows "35元",
		// with no decimals added.
		click(detail, R.id.btnsubmit);
		assertEquals(detail.getString(R.string.payment_money_dotnull_hint), latestToast());
		type(detail, R.id.edtpaymoney, "35");
		click(detail, R.id.btnsubmit);
		assertEquals("35元", text(follow(detail, Transfer.class), R.id.txt_pay_money));
	}
}
