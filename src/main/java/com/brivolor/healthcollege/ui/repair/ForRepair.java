/*
 * Lets the signed-in user file a repair request by choosing a repair unit and a window, entering a
 * phone number and a fault description, then submitting. Loading runs as a chain on the UI:
 * initView starts the unit fetch, the unit handler fills the unit spinner, each unit selection
 * starts a window fetch, and each window selection sets strWinno, which the submit button
 * requires. Every network call runs on a plain worker Thread and reports back to a Handler built
 * on the UI thread, with what 1 for data and 0 for none or failure.
 */
package com.brivolor.healthcollege.ui.repair;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.repair.RepairDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.ui.adapter.ContrcAndWinAdapter;
import com.brivolor.healthcollege.ui.adapter.WinAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要报修
 */
public class ForRepair extends AbstractAppActivity {

	private Button myApplyButton;
	private Spinner winnoSpinner;
	private Spinner contrctionsSpinner;

	/**
	 * Repair units shown in the unit spinner; spinner positions index straight into this list, so
	 * it is always replaced together with the adapter.
	 */
	private List<ConstrWinnoBean> constrList = new ArrayList<ConstrWinnoBean>();
	private ContrcAndWinAdapter adapter;
	private WinAdapter winAdapter;
	/**
	 * Windows of the currently selected unit, indexed by winnoSpinner positions; it is replaced on
	 * every unit change.
	 */
	private List<ConstrWinnoBean> winnoList = new ArrayList<ConstrWinnoBean>();

	private TextView txtUserName;
	private EditText edPhoneNo;
	private EditText edDescs;
	private Dialog requestDialog;

	/**
	 * Both selection fields are set only from the spinner listeners, so strWinno stays null until
	 * a window has been selected and submit refuses to send.
	 */
	private String strConstrID;
	private String strWinno;

	private Entity entity;// 申请接口回调
	private SharePreferenceUtil mspUtil = GlobalContext.getInstance()
			.getSpUtil();
	/**
	 * Read once from the shared-preference user info when the activity is constructed; submit
	 * sends it as the user id.
	 */
	private String usercode = mspUtil.getUserInfo().getUsercode();// 用户id
	private String strUserPhone;
	private String strDescs;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_repair_layout);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("设备报修");
		// 返回箭头
		actionBar.setDisplayHomeAsUpEnabled(true);

		// 初始化视图
		initView();

		// 加载进度条
		requestDialog = DialogUtil.getRequestDialogForBlack(this, "数据加载中……");
		// Shown after initView has already started the unit fetch. This still works because the
		// result reaches the Handler on the UI thread only after onCreate returns, so
		// requestDialog is assigned before it is cancelled.
		requestDialog.show();

		// 提交申请
		myApplyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in the order phone, description, window, and only the first
				// missing value is reported; the unit id is not checked because a window can only
				// be chosen after a unit.
				strUserPhone = edPhoneNo.getText().toString();
				strDescs = edDescs.getText().toString();
				if (StringUtility.isEmpty(strUserPhone)) {
					Toast.makeText(getApplicationContext(), "联系方式不能为空！！",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtility.isEmpty(strDescs)) {
					Toast.makeText(getApplicationContext(), "故障描述不能为空！！",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtility.isEmpty(strWinno)) {
					Toast.makeText(getApplicationContext(), "窗口不能为空！！",
							Toast.LENGTH_SHORT).show();
				} else {
					insertRepairThread(strConstrID, strWinno, usercode,
							strUserPhone, strDescs);
				}
			}
		});

		contrctionsSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Setting the adapter selects position 0 automatically, so this also runs
						// on first load. For a unit list [A, B], strConstrID becomes A's id and
						// A's windows are fetched; picking B later refetches for B.
						strConstrID = constrList.get(position)
								.getConstrid();
						getwinnoListThread(strConstrID);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						strConstrID = constrList.get(0)
								.getConstrid();
					}
				});
		winnoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each window fetch sets a new adapter, which reselects position 0, so strWinno
				// follows the first window of the newly chosen unit unless the user picks another.
				strWinno = winnoList.get(position).getWinno();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				strWinno = winnoList.isEmpty() ? "" : winnoList.get(0).getWinno();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		myApplyButton = (Button) findViewById(R.id.my_apply);
		contrctionsSpinner = (Spinner) findViewById(R.id.contrctions);
		winnoSpinner = (Spinner) findViewById(R.id.winnos);
		txtUserName = (TextView) findViewById(R.id.username);
		edPhoneNo = (EditText) findViewById(R.id.phoneno);
		edDescs = (EditText) findViewById(R.id.descs);

		// The unit fetch starts only after the views are bound, because its handler writes into
		// contrctionsSpinner.
		txtUserName.setText(mspUtil.getUserInfo().getUsername());
		getContrctionsListThread();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_repair_apply, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.my_repair:
			Intent intent = new Intent(ForRepair.this, MyRepairList.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 添加修单
	private void insertRepairThread(final String constrid,
			final String winno, final String userid, final String userphone,final String descs) {

		// Created on the UI thread inside a click handler, so handleMessage can show toasts and
		// start activities.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					entity = (Entity) msg.obj;
					Toast.makeText(getApplicationContext(), entity.getMessage().toString(),Toast.LENGTH_SHORT).show();
					// On success the server message is shown and MainActivity is started; this
					// activity is not finished here.
					Intent intent = new Intent(ForRepair.this, MainActivity.class);
					startActivity(intent);
				} else if (msg.what == 0) {
					Toast.makeText(getApplicationContext(), "申请失败。。。",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				// A null result from the DAO is treated as a failure and reported as what 0.
				entity = RepairDao.insertRepair(constrid, winno, userid, userphone,descs);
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

	// 维修单位列表
	private void getContrctionsListThread() {

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					constrList = (List<ConstrWinnoBean>) msg.obj;
						adapter = new ContrcAndWinAdapter(getApplicationContext(), constrList);
						contrctionsSpinner.setAdapter(adapter);
				} else if (msg.what == 0) {
					requestDialog.cancel();
					// Reached for both an empty unit list and a null result, so the user sees the
					// same no-records toast either way and the unit spinner gets no adapter.
					Toast.makeText(ForRepair.this, "暂无记录", 500).show();
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				constrList = RepairDao.getConstrList();
				if (constrList != null) {
					if (constrList.size() > 0) {
						msg.what = 1;
						msg.obj = constrList;
					}else{
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 窗口
	private void getwinnoListThread(final String constrid) {

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					winnoList = (List<ConstrWinnoBean>) msg.obj;
					winAdapter = new WinAdapter(
							getApplicationContext(), winnoList);
					winnoSpinner.setAdapter(winAdapter);
				}	else if (msg.what == 0) {
					// With no windows, the adapter is rebuilt from whatever the worker left in
					// winnoList, so the previous unit's windows disappear. strWinno is cleared so
					// that submit reports the missing window.
					winAdapter = new WinAdapter(
							getApplicationContext(), winnoList);
					winnoSpinner.setAdapter(winAdapter);
					strWinno="";
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				winnoList = RepairDao.getWinnoList(constrid);
				if (winnoList != null) {
					if (winnoList.size() > 0) {
						msg.what = 1;
						msg.obj = winnoList;
					}else{
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
