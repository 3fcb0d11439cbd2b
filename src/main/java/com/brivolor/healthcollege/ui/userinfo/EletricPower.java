/*
 * Lets the user pick a campus, then a building on that campus, then a dorm room, and then fetches
 * and shows the room's remaining electricity. Each pick starts a DAO call on a new background
 * thread. The thread posts a Message to a Handler made on the UI thread; what is 1 when there is
 * data, and the handler then opens a list dialog whose click stores the chosen id in a field. The
 * ids form a chain: areaId is needed before buildings can be listed, constrId before rooms, and
 * all three before the query runs. One progress dialog, requestDialog, is shown before every
 * request and closed in every handler.
 */
package com.brivolor.healthcollege.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;
import com.brivolor.healthcollege.bean.Eletric;
import com.brivolor.healthcollege.dao.elerticpay.EletricPowerDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.adapter.ContrcAndWinAdapter;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

import java.util.List;

/**
 * 电量查询
 */
@SuppressLint("NewApi")
public class EletricPower extends AbstractAppActivity {
	private SharePreferenceUtil sputil;
	private TextView txtArea;		//校区
	private TextView txtBuild;		//建筑
	private TextView txtRoomNO;		//房间号
	private TextView txtEletricPower;//电量
	private Button button;//提交
	
	private List<ConstrWinnoBean> areaList;		//校区列表
	private List<ConstrWinnoBean> buildList;	//建筑列表
	private List<ConstrWinnoBean> roomList;		//房间号列表
	private ContrcAndWinAdapter adapter;		//适配器
	/**
	 * Set only by a click in the campus dialog and null until then; that null gates the building
	 * lookup and the final query. A new campus sets constrId and dormId back to null.
	 */
	private String areaId;//校区编号
	/**
	 * Set by a click in the building dialog; a null value blocks the room lookup and the
	 * query. A new building sets dormId back to null.
	 */
	private String constrId;//建筑物编号
	/**
	 * Set only by a click in the room dialog; the query button refuses to run while it is null.
	 */
	private String dormId;//房间编号
	/**
	 * One dialog instance, built in onCreate, is reused by all four requests.
	 */
	private Dialog requestDialog;//网络请求时进度提示框
	/**
	 * Reassigned each time a choice dialog opens, so it always holds the list of the most recently
	 * opened dialog.
	 */
	private ListView listView;//对话框列表
	private TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eletricpower);
		ActionBar ab = getActionBar();
		ab.setTitle("电量查询");
		ab.setDisplayHomeAsUpEnabled(true);

		sputil=GlobalContext.getInstance().getSpUtil();
		initView();
		
		// Built before the listeners are attached, because every click handler below shows it
		// before starting a thread.
		requestDialog = DialogUtil.getRequestDialogForBlack(EletricPower.this, "数据加载中……");

		txtArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDialog.show();
				getareaListThread();
			}
		});
		txtBuild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buildings are looked up by areaId, so without a chosen campus no request is made
				// and only a toast appears.
				if (areaId==null) {
					Utility.ToastMessage(EletricPower.this,"请先选择建筑！！");
				} else {
					requestDialog.show();
					getContrctionsListThread();
				}
			}
		});
		txtRoomNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rooms are fetched with this constrId plus the areaId field, which the thread
				// reads when it runs.
				if (constrId==null) {
					Utility.ToastMessage(EletricPower.this,"请先选择建筑！！");
				} else {
					requestDialog.show();
					getdormListThread(constrId);
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three ids must have been picked from the dialogs; otherwise a toast is shown
				// and no request is sent.
				if (areaId==null||constrId==null||dormId==null) {
					Utility.ToastMessage(EletricPower.this,"校区、建筑或者宿舍不能为空！！");
				}else {
					requestDialog.show();
					getEletricPower(areaId, constrId, dormId);
				}
			}
		});
	}
	
	private void initView() {
		txtArea=(TextView) findViewById(R.id.txtarea);
		txtBuild=(TextView) findViewById(R.id.txtbuild);
		txtRoomNO=(TextView) findViewById(R.id.txtroomno);
		txtEletricPower=(TextView) findViewById(R.id.txteletricpower);
		button=(Button) findViewById(R.id.elertic_submit);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//获取校区信息
	private void getareaListThread() {
		// Created during a click on the main thread, so it binds to the main looper and
		// handleMessage may touch views and dialogs.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					// msg.obj carries the same list the worker thread stored, so the list the
					// adapter shows and the list indexed on click are the same.
					areaList = (List<ConstrWinnoBean>) msg.obj;
					adapter=new ContrcAndWinAdapter(getApplicationContext(), areaList);
					//创建对话框  
					final AlertDialog dialog = new AlertDialog.Builder(EletricPower.this).setTitle("选择校区").create();
					dialog.show();
	    			//要在 dialog.Show()后才可以进行window的属性改变   
	    			Window window = dialog.getWindow();
	    			//得到当前的窗口对象   
	    			WindowManager m = getWindowManager();
	    			//获取窗口管理器
	    			Display d = m.getDefaultDisplay();
	    			//取出当前屏幕
	    			WindowManager.LayoutParams p = window.getAttributes();
	    			//取出窗口参数以备修改  
	    			//修改宽度和高度  
	    			p.height = (int) (d.getHeight() * 0.6);  
	    			// Height was set just above to 60% of the screen and width is 65%: on a
	    			// 720x1280 portrait display the dialog becomes 468 wide by 768 tall.
	    			p.width = (int) (d.getWidth() * 0.65);  
	    			window.setAttributes(p);
					//设置窗口显示的内容  
					window.setContentView(R.layout.payeletrichistory_layout);
					// The list lives in the layout just placed into the dialog window, so it is
					// looked up through the window and only after setContentView.
					listView=(ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// position indexes areaList, which is the list behind the adapter, so
							// the id and the displayed name come from the same entry.
							areaId=areaList.get(position).getAreano();
							txtArea.setText(areaList.get(position).getAreaname());
							// The building and room belong to the old campus, so they are picked again.
							constrId=null;
							dormId=null;
							txtBuild.setText("");
							txtRoomNO.setText("");
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					requestDialog.cancel();
					// Both an empty list and a failed request arrive as what 0; the fixed text is
					// shown and any error string in msg.obj is ignored.
					TipsToast.makeText_2(EletricPower.this,"校区信息为空", Toast.LENGTH_SHORT).show();
				} else {

				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Runs the network call off the UI thread; the result is handed back only through
				// the handler.
				areaList=EletricPowerDao.getAreaList();
				if (areaList != null) {
					if (areaList.size() > 0) {
						msg.what = 1;
						msg.obj=areaList;
					} else {
						msg.what = 0;
					}
				} else {
					// A null result is also sent as what 0, so the handler treats failure like an
					// empty list.
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				// Queues the message on the main looper, where handleMessage runs after run()
				// returns.
				handler.sendMessage(msg);
			}
		}.start();
	}
	//获取建筑物信息
	private void getContrctionsListThread() {
		// Same flow as the campus lookup, but the list is filtered by the areaId chosen earlier.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					buildList = (List<ConstrWinnoBean>) msg.obj;
					adapter=new ContrcAndWinAdapter(getApplicationContext(), buildList);
					//创建对话框  
					final AlertDialog dialog = new AlertDialog.Builder(EletricPower.this) 
					        .setTitle("选择建筑") 
					        .create();
					dialog.show();
	    			//要在 dialog.Show()后才可以进行window的属性改变   
	    			Window window = dialog.getWindow();
	    			//得到当前的窗口对象   
	    			WindowManager m = getWindowManager();
	    			//获取窗口管理器
	    			Display d = m.getDefaultDisplay();
	    			//取出当前屏幕
	    			WindowManager.LayoutParams p = window.getAttributes();
	    			//取出窗口参数以备修改  
	    			//修改宽度和高度  
	    			p.height = (int) (d.getHeight() * 0.6);  
	    			p.width = (int) (d.getWidth() * 0.65);  
	    			window.setAttributes(p);
					//设置窗口显示的内容  
					window.setContentView(R.layout.payeletrichistory_layout);
					listView=(ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Stores the building id that the room lookup and the final query read
							// later.
							constrId=buildList.get(position).getBuildingno();
							txtBuild.setText(buildList.get(position).getBuildingname());
							dormId=null;
							txtRoomNO.setText("");
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					requestDialog.cancel();
					// Empty or failed building lookups show a fixed "no records" toast.
					Toast.makeText(EletricPower.this,"暂无记录", 500).show();
				} else {

				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// areaId is read when the thread runs, which is after the null check done in the
				// click listener.
				buildList=EletricPowerDao.getBuildList(areaId);
				if (buildList != null) {
					if (buildList.size() > 0) {
						msg.what = 1;
						msg.obj=buildList;
					} else {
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
	//获取宿舍信息
	private void getdormListThread(final String constrid) {
		// Same flow again for rooms; here the ids come from the constrid argument and the areaId
		// field.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					roomList = (List<ConstrWinnoBean>) msg.obj;
					adapter=new ContrcAndWinAdapter(getApplicationContext(), roomList);
					//创建对话框  
					final AlertDialog dialog = new AlertDialog.Builder(EletricPower.this).setTitle("选择宿舍").create();
					dialog.show();
	    			//要在 dialog.Show()后才可以进行window的属性改变   
	    			Window window = dialog.getWindow();
	    			//得到当前的窗口对象   
	    			WindowManager m = getWindowManager();
	    			//获取窗口管理器
	    			Display d = m.getDefaultDisplay();
	    			//取出当前屏幕
	    			WindowManager.LayoutParams p = window.getAttributes();
	    			//取出窗口参数以备修改  
	    			//修改宽度和高度  
	    			p.height = (int) (d.getHeight() * 0.6);  
	    			p.width = (int) (d.getWidth() * 0.65);  
	    			window.setAttributes(p);
					//设置窗口显示的内容  
					window.setContentView(R.layout.payeletrichistory_layout);
					listView=(ListView) window.findViewById(R.id.history_list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Stores the room id, the last of the three that the query button
							// needs.
							dormId=roomList.get(position).getRoomno();
							txtRoomNO.setText(roomList.get(position).getRoomname());
							dialog.cancel();
						}
					});
				} else if (msg.what == 0) {
					// For an empty or failed room lookup only the progress dialog is closed, with
					// no message to the user.
					requestDialog.cancel();
				} else {

				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				roomList=EletricPowerDao.getRoomList(areaId,constrid);
				if (roomList != null) {
					if (roomList.size() > 0) {
						msg.what = 1;
						msg.obj=roomList;
					} else {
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

	/**
	 * The worker sends what 1 with an Eletric object, or what -1 with the error text when the DAO
	 * returns null; the what 0 branch in the handler is never reached from this thread.
	 */
	private void getEletricPower(final String areano,final String buildingno,final String roomno) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 1) {
					requestDialog.dismiss();
					Eletric result=(Eletric) msg.obj;
					// Appends the kilowatt-hour unit to the value from getSydl.
					txtEletricPower.setText(result.getSydl()+"  度");

				} else if (msg.what == 0) {
					requestDialog.dismiss();
					showTips(R.drawable.tips_error, msg.obj.toString());
				} else if (msg.what == -1) {
					requestDialog.dismiss();
					// msg.obj is the http_exception_error string set by the worker.
					showTips(R.drawable.tips_error, msg.obj.toString());
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Eletric result = EletricPowerDao.getEletricPower(areano,buildingno,roomno);
				if (result != null) {
					msg.what = 1;
					msg.obj = result;
				} else {
					msg.what = -1;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Keeps one TipsToast. The first call creates it with msg. Later calls reuse it, and only
	 * below API 14 is the old one cancelled first. Icon and text are set after show(), so a reused
	 * toast displays the new message. For example, a second call on API 19 updates the same toast
	 * without cancelling it.
	 */
	private void showTips(int iconResId, String msg) {
		if (null != tipsToast) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(), msg, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msg);
	}

}
