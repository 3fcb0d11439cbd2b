/*
 * Shows one repair request passed in through Intent extras and lets the user rate it. initView
 * copies the extras into fields, fills the text views, hides the rating controls once a rating
 * exists, and wires up the submit button. Submitting maps the checked radio button to a code and,
 * when the status allows, sends it on a worker Thread. The UI-thread Handler then reopens
 * MyRepairList and finishes this screen.
 */
package com.brivolor.healthcollege.ui.repair;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.repair.RepairDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

/**
 * 维修详情
 */
public class RepairDetail extends AbstractAppActivity {

	private String strConstrname;
	private String strStatus;
	private String strFeedback;
	private String strFeedbacks;
	/**
	 * Stays null if no radio button is checked when submit is pressed, and that null is then sent
	 * as the rating.
	 */
	private String strFeedbackForSubmit;
	private String strRepairID;

	private RadioGroup radioGroup;
	private RadioButton goodButton;
	private RadioButton badButton;
	private RadioButton midButton;
	private RadioButton falseBox;
	private RadioButton finishBox;

	private Button subButton;
	private String strDescs;
	private TextView txtFeedback;
	private TextView txtFeedbacks;
	private TextView txtDescs;
	private TextView txtConstrname;
	private TextView txtStatus;
	private TextView txtUserName;
	private String strWinname;
	private LinearLayout linearLayout;
	private TextView txtApplyTime;
	private String strApplyTime;
	SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
	/**
	 * Shown as the applicant name.
	 */
	String username = mspUtil.getUserInfo().getUsername();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_detail_layout);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("维修详情");

		initView();

	}

	private void initView() {

		// Extras are read by the keys MyRepairList puts; any missing key leaves its field null.
		Intent intent = getIntent();
		strConstrname = intent.getStringExtra("strConstrname");
		strStatus = intent.getStringExtra("strStatus");
		strFeedback = intent.getStringExtra("strFeedback");
		strFeedbacks = intent.getStringExtra("strFeedbacks");
		strDescs = intent.getStringExtra("strDescs");
		strWinname = intent.getStringExtra("strWinname");
		strRepairID = intent.getStringExtra("strRepairID");
		strApplyTime = intent.getStringExtra("strApplyTime");

		radioGroup = (RadioGroup) findViewById(R.id.feedback_group);
		goodButton = (RadioButton) findViewById(R.id.feedback_good);
		midButton = (RadioButton) findViewById(R.id.feedback_mid);
		badButton = (RadioButton) findViewById(R.id.feedback_bad);
		subButton = (Button) findViewById(R.id.submit);

		txtConstrname = (TextView) findViewById(R.id.repair_address);
		txtDescs = (TextView) findViewById(R.id.descs);
		txtFeedback = (TextView) findViewById(R.id.feedback);
		txtStatus = (TextView) findViewById(R.id.repair_status);
		txtUserName = (TextView) findViewById(R.id.apply_name);
		txtApplyTime = (TextView) findViewById(R.id.apply_time);

		txtApplyTime.setText(strApplyTime);
		// Unit and window names are joined with a comma, so unit A and window W show as "A,W".
		txtConstrname.setText(strConstrname + "," + strWinname);
		txtDescs.setText(strDescs);
		txtStatus.setText(strStatus);
		txtUserName.setText(username);

		// 已评价过时直接显示评价，并隐藏评价选项和提交按钮
		if ((strFeedback != null) && !strFeedback.equals("0")) {
			txtFeedback.setText(strFeedbacks);
			radioGroup.setVisibility(View.GONE);
			subButton.setVisibility(View.GONE);
		} else {
			// Both branches show strFeedbacks; they differ only in whether the rating controls
			// stay visible.
			txtFeedback.setText(strFeedbacks);
		}

		// Overrides the text set above when no description was passed.
		if (strDescs == null) {
			txtDescs.setText("无故障描述");
		}
		
		  if(!(strStatus.equals("申请成功，等待维修")) && linearLayout != null) {
		  linearLayout.setVisibility(View.GONE); }
		 

		// 提交反馈
		subButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Good, middle and bad map to "1", "2" and "3"; with nothing checked, the field
				// keeps its earlier value.
				if (goodButton.isChecked()) {
					strFeedbackForSubmit = "1";
				} else if (midButton.isChecked()) {
					strFeedbackForSubmit = "2";
				} else if (badButton.isChecked()) {
					strFeedbackForSubmit = "3";
				}
				// 状态为3或4时才可以进行评价
				if (strStatus.equals("3")||strStatus.equals("4")) {
					
					// The current status is sent along with the rating code and the record id.
					feedbackThread(strStatus, strFeedbackForSubmit, strRepairID);
				} else {
					Toast.makeText(getApplicationContext(), "申请地点维修中，请稍后再评。。。",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void feedbackThread(final String status,final String feedback,final String id) {

		// On success it shows the server message, opens MyRepairList and finishes this screen; on
		// failure the screen stays unchanged and shows the error text.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Entity entity = (Entity) msg.obj;
					Toast.makeText(getApplicationContext(), entity.getMessage().toString(),Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RepairDetail.this,MyRepairList.class);
					startActivity(intent);
					RepairDetail.this.finish();
				} else if (msg.what == 0) {
					Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				// A null result is treated as failure and sent as what 0.
				Entity entity = RepairDao.updateRepair(status,feedback,id);
				if (entity != null) {
					msg.what = 1;
					msg.obj = entity;
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

}
