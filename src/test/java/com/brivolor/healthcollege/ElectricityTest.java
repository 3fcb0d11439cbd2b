/*
 * Robolectric tests for the electricity screens: the room query and the card-to-room transfer
 * share an area, building and room picker flow, which the pick helper drives. After each step the
 * tests check the shown text and the server's room, user and record tables.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.brivolor.healthcollege.ui.elerticpay.PayElerticActivity;
import com.brivolor.healthcollege.ui.main.MainActivity;
import com.brivolor.healthcollege.ui.userinfo.EletricPower;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Remaining power query, electricity transfer. */
public class ElectricityTest extends AppTestBase {

	/** Taps a picker and chooses the row at position in its list dialog. */
	private static void pick(Activity screen, int picker, int position) throws Exception {
		// Remembering the previous dialog lets the wait tell the picker's new list dialog from an
		// older one, since the list may be filled on a worker thread.
		final Dialog before = latestDialog();
		click(screen, picker);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = latestDialog();
				return d != before && d != null && d.findViewById(R.id.history_list) != null;
			}
		});
		ListView list = (ListView) latestDialog().findViewById(R.id.history_list);
		// Clicks the row at position with no view, passing the same value as the row id.
		list.performItemClick(null, position, position);
	}

	private static void pickRoom101(Activity screen, int area, int build, int room) throws Exception {
		// Index 0 in each picker leads to room 101 of the first area and building.
		pick(screen, area, 0);
		pick(screen, build, 0);
		pick(screen, room, 0);
		assertEquals("101室", text(screen, room));
	}

	@Test
	public void queryShowsRoomPower() throws Exception {
		signIn("2023001", "123456");
		final EletricPower power = start(EletricPower.class);
		pickRoom101(power, R.id.txtarea, R.id.txtbuild, R.id.txtroomno);
		click(power, R.id.elertic_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The query answer for room 101 shows the stored 35.50 followed by a unit label.
				return text(power, R.id.txteletricpower).equals("35.50  度");
			}
		});
	}

	@Test
	public void transferPaysFromCardAndRaisesRoomPower() throws Exception {
		signIn("2023001", "123456");
		PayElerticActivity pay = start(PayElerticActivity.class);
		pickRoom101(pay, R.id.area, R.id.build, R.id.dorm);
		type(pay, R.id.input_money, "10");
		click(pay, R.id.payelertic_subimt);
		waitForStart(pay);
		// Paying 10.00 returns to the home screen, takes the card from 300.00 to 290.00, raises
		// room power from 35.50 to 55.50 and appends a record of -10.00.
		follow(pay, MainActivity.class);
		assertEquals("转账成功", latestToast());
		assertEquals("55.50", server.table("room").get(0).get("sydl"));
		assertEquals("290.00", server.table("user").get(0).get("card"));
		List<Map<String, String>> records = server.table("record");
		assertEquals("-10.00", records.get(records.size() - 1).get("consumeAmount"));
	}

	/** A new building clears the room, a new area the building and room, so submit asks for them again. */
	private static void assertLaterPicksCleared(Activity screen, int area, int build, int room, int submit) throws Exception {
		pickRoom101(screen, area, build, room);
		// Building index 1 keeps the area but clears the room; that building's first room is 201.
		pick(screen, build, 1);
		assertEquals("", text(screen, room));
		click(screen, submit);
		assertEquals("校区、建筑或者宿舍不能为空！！", latestToast());
		pick(screen, room, 0);
		assertEquals("201室", text(screen, room));
		pick(screen, area, 1);
		assertEquals("", text(screen, build));
		assertEquals("", text(screen, room));
		click(screen, submit);
		assertEquals("校区、建筑或者宿舍不能为空！！", latestToast());
	}

	@Test
	public void newAreaOrBuildingClearsLaterPicks() throws Exception {
		signIn("2023001", "123456");
		assertLaterPicksCleared(start(EletricPower.class), R.id.txtarea, R.id.txtbuild, R.id.txtroomno, R.id.elertic_submit);
		PayElerticActivity pay = start(PayElerticActivity.class);
		type(pay, R.id.input_money, "10");
		assertLaterPicksCleared(pay, R.id.area, R.id.build, R.id.dorm, R.id.payelertic_subimt);
		// Neither run got past validation, so the card keeps its seeded 300.00.
		assertEquals("300.00", server.table("user").get(0).get("card"));
	}

	@Test
	public void transferRulesRefuseOutOfOrderEmptyAndTooLarge() throws Exception {
		signIn("2023001", "123456");
		PayElerticActivity pay = start(PayElerticActivity.class);
		// Tapping the building picker before choosing an area only shows a toast and opens no
		// dialog.
		click(pay, R.id.build);
		assertEquals("请先选择建筑！！", latestToast());
		pick(pay, R.id.area, 0);
		pick(pay, R.id.build, 0);
		type(pay, R.id.input_money, "10");
		click(pay, R.id.payelertic_subimt);
		assertEquals("校区、建筑或者宿舍不能为空！！", latestToast());
		pick(pay, R.id.dorm, 0);
		type(pay, R.id.input_money, "");
		click(pay, R.id.payelertic_subimt);
		assertEquals("转账金额不能为空", latestToast());
		// 1000 exceeds the 300.00 card balance, so the server refuses, no screen starts and room
		// power stays at 35.50.
		type(pay, R.id.input_money, "1000");
		click(pay, R.id.payelertic_subimt);
		waitForToast("校园卡余额不足");
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("35.50", server.table("room").get(0).get("sydl"));
	}
}
