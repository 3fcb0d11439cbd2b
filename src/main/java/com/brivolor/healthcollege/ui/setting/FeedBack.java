/*
 * Collects free-text feedback and submits it in the background. A "发送" action item added in
 * onCreateOptionsMenu calls initData, which checks the edit box and, when it is not empty, shows a
 * blocking progress dialog and calls sendFeedBack. sendFeedBack runs the network call on a new
 * thread and posts the outcome to a Handler created on the UI thread. That Handler closes the
 * dialog and shows a success or error tip through showTips.
 */
package com.brivolor.healthcollege.ui.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.dao.settingdao.SettingDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

/**
 * 意见反馈页面
 */
@SuppressLint("NewApi")
public class FeedBack extends AbstractAppActivity{
	
	/**
	 * Read from the shared preferences on the worker thread just before each submission. Its
	 * username and user code identify the sender.
	 */
	private UserInfo user;
	/**
	 * 意见反馈编辑框
	 */
	private EditText actFeedback;
	/**
	 * Created and shown in initData before each submission, and cancelled by the handler when the
	 * result arrives.
	 */
	private Dialog requestDialog;
	/**
	 * 反馈内容
	 */
	private String feedBack;
	
	private TipsToast tipsToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("意见反馈");
		
		initView();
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

	private void initView(){
		actFeedback = (EditText)findViewById(R.id.actfeedback);
		
	}
	
	/**
	 * Re-reads the edit box on every send. TextUtils.isEmpty rejects only null or zero-length
	 * text, so text made only of spaces is still submitted.
	 */
	private void initData(){
		feedBack = actFeedback.getText().toString();
		if(TextUtils.isEmpty(feedBack)){
			Utility.ToastMessage(getApplicationContext(), R.string.feedback_content_hint);
		}else{
			requestDialog = DialogUtil.getRequestDialogForBlack(this, "正在提交...");
			requestDialog.show();
			sendFeedBack(feedBack);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem sendItem = menu.add(0, 0, 0, "发送");
		sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		sendItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				initData();
				// Returning false leaves the click unconsumed, so it also reaches
				// onOptionsItemSelected, where id 0 falls to the default branch.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	
	
	private void sendFeedBack(final String content){
		// Built on the calling thread, which is the UI thread for a menu click, so handleMessage
		// can touch the dialog and show tips.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestDialog.cancel();
					showTips(R.drawable.tips_success, "感谢您的意见");
				}else if(msg.what == 0){
					showTips(R.drawable.tips_error, String.valueOf(msg.obj));
					requestDialog.cancel();
				} else if(msg.what == -1){
					requestDialog.cancel();
				}
			};
		};
		
		new Thread(){
			public void run() {
				Message msg = new Message();
				user = GlobalContext.getInstance().getSpUtil().getUserInfo();
				final com.brivolor.healthcollege.bean.FeedBack feedBack = SettingDao.addFeedBack(
						user.getUsername(), user.getUsercode(), content);
				// A null result or an isError of "true" both become what 0 with the generic
				// network error text. The null test runs first, so equals is never called on a
				// null bean.
				if (feedBack == null || feedBack.getIsError().equals("true")) {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				} else {
					msg.what = 1;
					msg.obj = feedBack;
				}
				handler.sendMessage(msg);
			}
		}.start();
		
		
	}
	
	/**
	 * Reuses one TipsToast for the activity. The first call creates it; later calls cancel the
	 * showing toast first only below API level 14. Then the icon and text are set on the shared
	 * instance.
	 */
	private void showTips(int iconResId, String msg) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				tipsToast.cancel();
		} else
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(), msg, Toast.LENGTH_SHORT);
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msg);
	}

}
