/*
 * Confirmation screen for paying one order. onCreate reads "ordernumber", and MyPayPageData loads
 * that order's detail map through PayMentDao off the main thread. The "money" extra decides the
 * amount: when it equals "不限", an input field is shown and must be filled. Otherwise the fixed
 * amount from the extra is used. Submit opens Transfer with the order number, project name, date
 * and amount.
 */
package com.brivolor.healthcollege.ui.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.ebank.Transfer;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class ToPaypage extends AbstractAppActivity {

	private TextView txtDdbh, txtXmmc, txtLxmc, txtddyxq, txtDdsj,
			txtPaymentMoney;
	private EditText edtPayMoney;
	private LinearLayout llyPayment_input_money;
	private Button btnSubmit;
	/**
	 * Holds the order detail map fetched by MyPayPageData.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_topaycost_confirm);
		// initView reads the "money" extra with equals, so the caller must supply it. Without it
		// this step throws.
		initView();
		String ordernumberString = getIntent().getStringExtra("ordernumber");
		MyPayPageData data = new MyPayPageData();
		// The order number is passed to the task as keyword[0].
		data.execute(ordernumberString);

	}

	private void initView() {
		ActionBar ab = getActionBar();
		ab.setTitle("缴费");
		ab.setDisplayHomeAsUpEnabled(true);
		txtDdbh = (TextView) findViewById(R.id.confirmtwo);
		txtXmmc = (TextView) findViewById(R.id.confirmfour);
		txtLxmc = (TextView) findViewById(R.id.confirmsix);
		txtddyxq = (TextView) findViewById(R.id.confirmeight);
		txtDdsj = (TextView) findViewById(R.id.confirmten);
		txtPaymentMoney = (TextView) findViewById(R.id.txtpaymentmoney);
		llyPayment_input_money = (LinearLayout) findViewById(R.id.llypayment_input_money);
		edtPayMoney = (EditText) findViewById(R.id.edtpaymoney);
		btnSubmit = (Button) findViewById(R.id.btnsubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with money "不限" and an empty field, a toast is shown and nothing opens.
				// With money "50", the check is skipped and Transfer opens with "50".
				if (getIntent().getStringExtra("money").equals("不限") && 
						StringUtility.isEmpty(edtPayMoney.getText().toString())) {
					Utility.ToastMessage(v.getContext(), getString(R.string.payment_money_dotnull_hint));
				} else 	{
					Intent intent=new Intent(ToPaypage.this, Transfer.class);
					// These values come from the text views that onPostExecute fills, not from the
					// fetched map.
					intent.putExtra("orderNo", txtDdbh.getText());
					intent.putExtra("payProName", txtXmmc.getText());
					intent.putExtra("orderDate", txtDdsj.getText());
					// An open amount takes the typed text. Otherwise the fixed amount from the
					// caller is forwarded unchanged.
					if (getIntent().getStringExtra("money").equals("不限")) {
						intent.putExtra("money", edtPayMoney.getText().toString());
					} else {
						intent.putExtra("money", getIntent().getStringExtra("money"));
					}
					startActivity(intent);
				}
			}

		});
		// Visibility is decided once, at creation, from the same extra that submit checks.
		if (getIntent().getStringExtra("money").equals("不限")) {
			llyPayment_input_money.setVisibility(View.VISIBLE);
		} else {
			llyPayment_input_money.setVisibility(View.GONE);
		}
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

	class MyPayPageData extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(String... keyword) {
			// Only the first argument is used as the order number.
			map = PayMentDao.getPayCost_Info_List(keyword[0]);
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// Each key must be present and non-null, because toString is called directly.
			txtDdbh.setText(result.get("ddbh").toString());
			txtXmmc.setText(result.get("xmmc").toString());
			txtLxmc.setText(result.get("lxmc").toString());
			txtddyxq.setText(result.get("ddyxq").toString());
			// The date view shows the "ddscsj" value, and that text is what submit forwards as
			// "orderDate".
			txtDdsj.setText(result.get("ddscsj").toString());
			// The displayed amount comes from the intent extra, not from the map, so it reads "不限"
			// for open amounts.
			txtPaymentMoney.setText(getIntent().getStringExtra("money"));

		}
	}
}
