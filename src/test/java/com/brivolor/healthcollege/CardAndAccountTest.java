/*
 * Robolectric tests for the card and account screens: each test signs a user in, drives a screen
 * by typing and clicking, and waits for worker threads through the base class's polling helpers.
 * It then checks the UI, the next started activity and the server's tables. The base class resets
 * the server before each test, so every test starts from the same seed data and table rows can be
 * asserted directly.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.ui.ebank.BankCardDetail;
import com.brivolor.healthcollege.ui.ebank.ICBCDoTransfer;
import com.brivolor.healthcollege.ui.payment.PayMentActivity;
import com.brivolor.healthcollege.ui.splash.AppStart;
import com.brivolor.healthcollege.ui.userinfo.BankBind;
import com.brivolor.healthcollege.ui.userinfo.BankBindNext;
import com.brivolor.healthcollege.ui.userinfo.EletricPower;
import com.brivolor.healthcollege.ui.userinfo.PasswordModify;
import com.brivolor.healthcollege.ui.userinfo.PersonalDetail;
import com.brivolor.healthcollege.ui.userinfo.PersonalInfo;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

/** Personal info, profile, password, top-up, bank balance, bind and unbind. */
public class CardAndAccountTest extends AppTestBase {

	/**
	 * Row index into the server's user table; the tests treat row 0 as account 2023001 and row 1
	 * as 2023002.
	 */
	private static Map<String, String> user(int index) {
		return server.table("user").get(index);
	}

	@Test
	public void personalInfoOpensRowsAndReportsLoss() throws Exception {
		signIn("2023001", "123456");
		PersonalInfo info = start(PersonalInfo.class);
		assertEquals("张晓明  2023001", text(info, R.id.user_sign));
		int[] rows = { R.id.personal_detail, R.id.tblupdatepassword, R.id.tbleletricpowerlayout, R.id.tbllogout };
		Class<?>[] screens = { PersonalDetail.class, PasswordModify.class, EletricPower.class, PayMentActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(info, rows[i]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
		click(info, R.id.tbllossport);
		// Presses the dialog's positive button, which starts the loss report; the toast and the
		// lost flag show that the request reached the server.
		confirm();
		waitForToast("挂失成功");
		assertEquals("true", user(0).get("lost"));
	}

	@Test
	public void profileShowsStoredUser() {
		signIn("2023001", "123456");
		PersonalDetail detail = start(PersonalDetail.class);
		assertEquals("张晓明", text(detail, R.id.textName));
		assertEquals("20230101", text(detail, R.id.textSid));
		assertEquals("2023001", text(detail, R.id.textusercode));
		assertEquals("2004-05-12", text(detail, R.id.textBirthday));
		assertEquals("在读", text(detail, R.id.textStatus));
	}

	@Test
	public void passwordChangeClearsUserAndOnlyNewPasswordSignsIn() throws Exception {
		signIn("2023001", "123456");
		PasswordModify modify = start(PasswordModify.class);
		type(modify, R.id.editPwd1, "abc999");
		type(modify, R.id.editPwd2, "abc999");
		click(modify, R.id.btnSubmit);
		// The next screen appears only after the worker thread answers, so the test waits before
		// checking which screen it is.
		waitForStart(modify);
		follow(modify, AppStart.class);
		// A changed password clears the stored user and sends the app to AppStart, which with no
		// user routes to Login; afterwards the old password is refused and the new one works.
		assertNull(GlobalContext.getInstance().getSpUtil().getUserInfo());
		assertEquals("true", UserDao.login("2023001", "123456").getIsError());
		assertEquals("张晓明", UserDao.login("2023001", "abc999").getUsername());
	}

	@Test
	public void passwordChangeNeedsTwoEqualEntries() {
		signIn("2023001", "123456");
		PasswordModify modify = start(PasswordModify.class);
		type(modify, R.id.editPwd1, "abc999");
		click(modify, R.id.btnSubmit);
		// With the second field empty the check runs on the main thread, so the toast is already
		// there after the click, without waiting.
		assertEquals(modify.getString(R.string.login_password_hint), latestToast());
		type(modify, R.id.editPwd2, "abc998");
		click(modify, R.id.btnSubmit);
		// Unequal entries give a different hint, and no request or screen follows.
		assertEquals(modify.getString(R.string.password_hint), latestToast());
		assertNull(shadowOf(modify).getNextStartedActivity());
	}

	/**
	 * Account 2023002 has a bound card ending in 0123; the screen loads it on a worker thread, so
	 * the helper waits until the last four digits show.
	 */
	private ICBCDoTransfer topUpScreen() throws Exception {
		signIn("2023002", "654321");
		final ICBCDoTransfer transfer = start(ICBCDoTransfer.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(transfer, R.id.txtbankcardnolast4).contains("0123");
			}
		});
		return transfer;
	}

	@Test
	public void topUpMovesBankMoneyToCard() throws Exception {
		ICBCDoTransfer transfer = topUpScreen();
		type(transfer, R.id.edtmoney, "100");
		click(transfer, R.id.btnSubmit);
		confirm();
		waitForStart(transfer);
		follow(transfer, PersonalInfo.class);
		// Worked numbers: 100 moves the bank from 2000.00 to 1900.00 and the card from 50.00 to
		// 150.00, and the screen then returns to PersonalInfo.
		assertEquals("150.00", user(1).get("card"));
		assertEquals("1900.00", user(1).get("bankBalance"));
	}

	@Test
	public void topUpRefusesEmptyAndTooLargeAmounts() throws Exception {
		ICBCDoTransfer transfer = topUpScreen();
		// An empty amount is refused right after the confirm; 5000 passes that check but exceeds
		// the 2000.00 bank balance, so the server refuses and no money moves.
		click(transfer, R.id.btnSubmit);
		confirm();
		assertEquals(transfer.getString(R.string.icbc_dotransfer_input_money_hint), latestToast());
		type(transfer, R.id.edtmoney, "5000");
		click(transfer, R.id.btnSubmit);
		confirm();
		waitForToast("银行卡余额不足");
		assertNull(shadowOf(transfer).getNextStartedActivity());
		assertEquals("2000.00", user(1).get("bankBalance"));
	}

	@Test
	public void topUpWithoutBoundCardGoesToBankBind() throws Exception {
		signIn("2023001", "123456");
		ICBCDoTransfer transfer = start(ICBCDoTransfer.class);
		// Account 2023001 has no bound card, so the screen forwards to BankBind with an empty
		// bankNo and finishes itself.
		waitForStart(transfer);
		assertEquals("", follow(transfer, BankBind.class).getIntent().getStringExtra("bankNo"));
		assertTrue(transfer.isFinishing());
	}

	@Test
	public void cardRowShowsBankBalance() throws Exception {
		ICBCDoTransfer transfer = topUpScreen();
		click(transfer, R.id.pay_display_bankRow);
		// The full card number is shown at once, while the balance arrives later, formatted with
		// two decimals and a unit.
		final BankCardDetail detail = follow(transfer, BankCardDetail.class);
		assertEquals("6222021234567890123", text(detail, R.id.txtbankcardno));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.txtbankbalance).equals("2000.00 元");
			}
		});
	}

	@Test
	public void bindRowBindsNineteenDigitCard() throws Exception {
		signIn("2023001", "123456");
		BankBind bind = start(new Intent(Intent.ACTION_MAIN).putExtra("bankNo", ""), BankBind.class);
		// With an empty bankNo, the bound-card row is hidden.
		assertEquals(View.GONE, bind.findViewById(R.id.bankRow).getVisibility());
		click(bind, R.id.bankBindRow);
		BankBindNext next = follow(bind, BankBindNext.class);
		// An 18-digit and a 20-digit number are both refused with the length hint before any
		// request, so only exactly 19 digits pass.
		for (String wrong : new String[] { "622202123456789012", "62220212345678901234" }) {
			type(next, R.id.editcardno, wrong);
			click(next, R.id.btnSubmit);
			assertEquals(next.getString(R.string.bind_bankcard_cardno_lenth_hint), latestToast());
			assertNull(shadowOf(next).getNextStartedActivity());
		}
		type(next, R.id.editcardno, "6222020000000004321");
		click(next, R.id.btnSubmit);
		waitForStart(next);
		BankBind bound = follow(next, BankBind.class);
		// The bound screen masks the number as ten asterisks plus the last four digits, while the
		// table keeps all 19.
		assertEquals("**********4321", text(bound, R.id.textBank));
		assertEquals("6222020000000004321", user(0).get("bank"));
	}

	@Test
	public void bindWithServerDownShowsErrorAndStays() throws Exception {
		signIn("2023001", "123456");
		BankBindNext next = start(BankBindNext.class);
		// The server is switched off only after the screen has started, so only the submit request
		// meets the 503 answers.
		serverDown();
		type(next, R.id.editcardno, "6222020000000004321");
		click(next, R.id.btnSubmit);
		waitForToast(next.getString(R.string.http_exception_error));
		// On failure the progress dialog is dismissed and the user stays on the screen.
		assertFalse(latestDialog().isShowing());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void menuUnbindsBoundCard() throws Exception {
		signIn("2023002", "654321");
		final BankBind bind = start(new Intent(Intent.ACTION_MAIN).putExtra("bankNo", "6222021234567890123"), BankBind.class);
		assertNotNull(shadowOf(bind).getOptionsMenu().findItem(R.id.action_add_bankcard));
		// For a bound card the same menu item unbinds: after the success toast the row hides, the
		// item's title turns to the bind label and the table's bank field is emptied.
		shadowOf(bind).clickMenuItem(R.id.action_add_bankcard);
		waitForToast("解绑成功");
		assertEquals(View.GONE, bind.findViewById(R.id.bankRow).getVisibility());
		assertEquals("绑定", shadowOf(bind).getOptionsMenu().findItem(R.id.action_add_bankcard).getTitle().toString());
		assertEquals("", user(1).get("bank"));
	}
}
