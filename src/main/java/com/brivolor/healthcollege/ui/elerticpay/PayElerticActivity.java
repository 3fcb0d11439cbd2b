/*
 * Lets the user pick a campus area, then a building, then a dorm room, and submit an amount to
 * transfer to that room's electricity account. Each picker click shows the loading dialog and
 * starts a worker thread that calls EletricPowerDao. The thread posts a Message to a Handler built
 * on the UI thread, which fills a list dialog from the result. Choosing a row stores its id in
 * areaId, constrId or dormId, and each step's lookup needs the id chosen in the step before.
 * Submit sends the three ids, the user's code and the typed amount to the payment call on another
 * thread.
 */
package com.brivolor.healthcollege.ui.elerticpay;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.elerticpay.EletricPowerDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.adapter.ContrcAndWinAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电控转账的主要界面
 */
@SuppressLint("NewApi")
public class PayElerticActivity extends AbstractAppActivity {

	private TextView areaTextView, buildTextView, dormTextView;
	private Button submitButton;
	private EditText moneyText;

	/**
	 * Ids of the current choices; each stays null until a row is picked in its dialog and goes back
	 * to null when an earlier choice changes, and the click handlers test for null to enforce the
	 * area, building, dorm order.
	 */
	private String areaId, constrId, dormId;
	private ContrcAndWinAdapter adapter;
	private ListView listView;
	// 数据加载中的对话框
	private Dialog requestDialog;

	// 校区信息
	private List<ConstrWinnoBean> areaList = new ArrayList<ConstrWinnoBean>();
	// 建筑信息
	private List<ConstrWinnoBean> constrList = new ArrayList<ConstrWinnoBean>();
	// 宿舍信息
	private List<ConstrWinnoBean> dormList = new ArrayList<ConstrWinnoBean>();

	/**
	 * Taken from GlobalContext in initView; submit reads the logged-in user's code from it.
	 */
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payeletric_layout);

		ActionBar actionBar = getActionBar();

		// 设置应用程序logo上显示为回退按钮
		actionBar.setTitle("电控转账");
		actionBar.setDisplayHomeAsUpEnabled(true);
		// One shared loading dialog, shown before every background request and cancelled by that
		// request's handler.
		requestDialog = DialogUtil.getRequestDialogForBlack(this, "数据加载中……");

		// The views must be looked up before the listeners below are attached to them.
		initView();

		areaTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestDialog.show();
				getareaListThread();
			}
		});

		// The building list is fetched for areaId, so it can only be opened after an area has been
		// picked.
		buildTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (areaId == null) {
					Utility.ToastMessage(PayElerticActivity.this, "请先选择建筑！！");
				} else {
					requestDialog.show();
					getContrctionsListThread();
				}

			}
		});

		// The dorm lookup needs both the area and the building; only constrId is checked here, and
		// it is set only after an area was chosen.
		dormTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (constrId == null) {
					Utility.ToastMessage(PayElerticActivity.this, "请先选择建筑！！");
				} else {
					requestDialog.show();
					getdormListThread(constrId);
				}

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String amount = moneyText.getText().toString();
				// The amount is checked only for being non-empty; it is passed on as typed, not
				// parsed as a number.
				if (areaId == null || constrId == null || dormId == null) {
					Utility.ToastMessage(PayElerticActivity.this, "校区、建筑或者宿舍不能为空！！");
				} else if (amount.length() > 0) {
					requestDialog.show();
					payElerticThread(areaId, preferenceUtil.getUserInfo() .getUsercode(), constrId, dormId, amount);
				} else {
					Utility.ToastMessage(PayElerticActivity.this, "转账金额不能为空");
				}

			}
		});

	}

	// 初始化控件
	private void initView() {
		areaTextView = (TextView) findViewById(R.id.area);
		buildTextView = (TextView) findViewById(R.id.build);
		dormTextView = (TextView) findViewById(R.id.dorm);
		moneyText = (EditText) findViewById(R.id.input_money);
		submitButton = (Button) findViewById(R.id.payelertic_subimt);

		// preferenceUtil is assigned here, so initView must run before the submit listener can
		// fire.
		preferenceUtil = GlobalContext.getInstance().getSpUtil();
	}

	// 返回按钮
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 取得校区列表数据
	private void getareaListThread() {
		// Created on the UI thread that runs the click, so handleMessage runs there and may touch
		// views and dialogs.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					// msg.obj is the same list the worker stored in areaList, so the row positions
					// map onto its items.
					areaList = (List<ConstrWinnoBean>) msg.obj;

					adapter = new ContrcAndWinAdapter(getApplicationContext(),areaList);
					final Dialog dialog = new AlertDialog.Builder(
							PayElerticActivity.this).setTitle("选择校区").create();
					dialog.show();
					Window window = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
					WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
					// The picker is sized from the screen, e.g. on a 1080x1920 display it becomes
					// 702 wide and 1152 high.
					p.height = (int) (d.getHeight() * 0.6);
					p.width = (int) (d.getWidth() * 0.65);
					window.setAttributes(p);
					// The window's content is replaced after show(), so the list is laid out in
					// the window that was just resized.
					window.setContentView(R.layout.payeletrichistory_layout);

					listView = (ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// position indexes areaList, the list the adapter was built from.
							areaId = areaList.get(position).getAreano();
							areaTextView.setText(areaList.get(position)
									.getAreaname());
							// The building and dorm belong to the old area, so they are picked again.
							constrId = null;
							dormId = null;
							buildTextView.setText("");
							dormTextView.setText("");
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					// Reached both for an empty list and for a null DAO result; the error string
					// put in msg.obj for the null case is not shown.
					requestDialog.cancel();
					TipsToast.makeText_2(PayElerticActivity.this, "校区信息为空", Toast.LENGTH_SHORT).show();
				} else if (msg.what == -1) {

				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				// Runs off the UI thread; a null result and an empty list both end up as what = 0.
				areaList = EletricPowerDao.getAreaList();
				if (null != areaList) {
					if (areaList.size() > 0) {
						msg.what = 1;
						msg.obj = areaList;
					} else {
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				// Hands the result to the UI thread's handler, the only place the outcome is
				// shown.
				handler.sendMessage(msg);
			};
		};
		thread.start();

	}

	/**
	 * Fetches the buildings of the area in areaId and shows them in the same kind of sized list
	 * dialog as the area picker.
	 */
	private void getContrctionsListThread() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					constrList = (List<ConstrWinnoBean>) msg.obj;

					adapter = new ContrcAndWinAdapter(getApplicationContext(),constrList);
					final Dialog dialog = new AlertDialog.Builder(
							PayElerticActivity.this).setTitle("选择建筑").create();
					dialog.show();
					Window window = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
					WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
					p.height = (int) (d.getHeight() * 0.6);
					p.width = (int) (d.getWidth() * 0.65);
					window.setAttributes(p);
					window.setContentView(R.layout.payeletrichistory_layout);

					listView = (ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// The building number becomes constrId, which unlocks the dorm picker
							// and is sent with the payment.
							constrId = constrList.get(position)
									.getBuildingno();
							buildTextView.setText(constrList.get(position)
									.getBuildingname());
							dormId = null;
							dormTextView.setText("");
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					requestDialog.cancel();
					Toast.makeText(PayElerticActivity.this, "暂无记录",500).show();
				} else if (msg.what == -1) {

				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				// Reads areaId when the thread runs, so the area picked before the click is the
				// one used.
				constrList = EletricPowerDao.getBuildList(areaId);
				if (null != constrList) {
					if (constrList.size() > 0) {
						msg.what = 1;
						msg.obj = constrList;
					} else {
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}

	/**
	 * Lists the rooms for the chosen area and the given building; the area comes from the areaId
	 * field rather than a parameter.
	 */
	private void getdormListThread(final String constrid) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					dormList = (List<ConstrWinnoBean>) msg.obj;

					adapter = new ContrcAndWinAdapter(getApplicationContext(),dormList);
					final Dialog dialog = new AlertDialog.Builder(
							PayElerticActivity.this).setTitle("选择宿舍").create();
					dialog.show();
					Window window = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
					WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
					p.height = (int) (d.getHeight() * 0.6);
					p.width = (int) (d.getWidth() * 0.65);
					window.setAttributes(p);
					window.setContentView(R.layout.payeletrichistory_layout);

					listView = (ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// The room number is the last of the three ids submit requires.
							dormId = dormList.get(position).getRoomno();
							dormTextView.setText(dormList.get(position)
									.getRoomname());
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					// Here no message is shown for an empty or failed lookup; the loading dialog
					// is just closed.
					requestDialog.cancel();
				} else if (msg.what == -1) {

				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				dormList = EletricPowerDao.getRoomList(areaId, constrid);
				if (null != dormList) {
					if (dormList.size() > 0) {
						msg.what = 1;
						msg.obj = dormList;
					} else {
						msg.what = 0;
					}
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}

	/**
	 * Runs the transfer request on a worker thread and reports the result on the UI thread.
	 */
	private void payElerticThread(final String areano,
			final String usercode, final String buildingno,
			final String roomno, final String money) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Entity entity = (Entity) msg.obj;
					// A code of "0" is the only outcome that leaves this screen; any other code
					// keeps the form so the user can try again.
					if (entity.getCode().equals("0")) {
						requestDialog.cancel();
						Toast.makeText(PayElerticActivity.this.getApplicationContext(), entity.getMessage(),Toast.LENGTH_SHORT).show();
						// Opens MainActivity on top without calling finish(), so this screen
						// remains in the back stack.
						startActivity(new Intent(PayElerticActivity.this, MainActivity.class));
					} else {
						requestDialog.cancel();
						Toast.makeText(PayElerticActivity.this.getApplicationContext(), entity.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 0) {
					// Only a null response from the DAO reaches here, and a fixed failure text is
					// shown.
					requestDialog.cancel();
					Toast.makeText(PayElerticActivity.this.getApplicationContext(), "转账失败。。。",Toast.LENGTH_SHORT).show();
				} else if (msg.what == -1) {

				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				// The DAO takes the same values in a different order, with usercode last, so the
				// two signatures must be kept matched by hand.
				Entity entity = EletricPowerDao.elerticPay(areano, buildingno,roomno, money, usercode);
				// A non-null entity is always what = 1 even when the server refused the transfer;
				// the handler then tells the cases apart by its code.
				if (null != entity) {
					msg.what = 1;
					msg.obj = entity;
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}

}
