/*
 * Shows the details of one past payment order. onCreate reads the "ordernumber" extra and runs
 * MyHistoryPageData. That task fetches a key/value map through PayMentDao off the main thread. On
 * the main thread it then copies eight of the map's values into text views.
 */
package com.brivolor.healthcollege.ui.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class HistoryToPayCost extends AbstractAppActivity {

	private TextView txtDdbh, txtXmmc, txtLxmc, txtDdscsj, txtDdjysj,
			txtT_money, txtC_money, txtZtname;
	private Button button;
	/**
	 * Overwritten by the background task with the map fetched for the order.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_topaycost_history);
		// Views must be looked up before the task starts, because onPostExecute writes to every
		// field initView assigns.
		initView();
		// Order number from the list row that opened this screen. It is forwarded unchanged as
		// keyword[0].
		String ordernumber = getIntent().getStringExtra("ordernumber");
		MyHistoryPageData data = new MyHistoryPageData();
		data.execute(ordernumber);
	}

	private void initView() {
		ActionBar ab = getActionBar();
		ab.setTitle("历史缴费记录");
		ab.setDisplayHomeAsUpEnabled(true);
		txtDdbh = (TextView) findViewById(R.id.infotwo);
		txtXmmc = (TextView) findViewById(R.id.infofour);
		txtLxmc = (TextView) findViewById(R.id.infosix);
		txtDdscsj = (TextView) findViewById(R.id.infoeight);
		txtDdjysj = (TextView) findViewById(R.id.infoten);
		txtT_money = (TextView) findViewById(R.id.infotwelve);
		txtC_money = (TextView) findViewById(R.id.infofourteen);
		txtZtname = (TextView) findViewById(R.id.infosixteen);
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

	class MyHistoryPageData extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(String... keyword) {
			// Only the first argument is used as the order number.
			map = PayMentDao.getHistory_PayCost_InfoList(keyword[0]);
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// Every key read below must be present with a non-null value, since toString is called
			// directly. A map without "xmmc" would throw here.
			txtDdbh.setText(result.get("ddbh").toString());
			txtXmmc.setText(result.get("xmmc").toString());
			txtLxmc.setText(result.get("lxmc").toString());
			txtDdscsj.setText(result.get("ddscsj").toString());
			txtDdjysj.setText(result.get("ddjysj").toString());
			txtT_money.setText(result.get("t_money").toString());
			txtC_money.setText(result.get("c_money").toString());
			txtZtname.setText(result.get("ztname").toString());
		}

	}
}
