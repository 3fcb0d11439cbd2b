/*
 * Shows the stored bank card number and fetches that card's balance. onCreate reads
 * SharePreferenceUtil from GlobalContext, binds the views and starts getBankCardBalance. That
 * method calls PayMentDao on a worker thread and posts a Message to a Handler, which updates the
 * TextViews and hides the progress bar. The card number shown comes from preferences, where
 * ICBCDoTransfer saves it.
 */
package com.brivolor.healthcollege.ui.ebank;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class BankCardDetail extends AbstractAppActivity {

	private SharePreferenceUtil sputil;
	private TextView txtCardNo;
	private TextView txtRmbBalance;
	private TextView txtRmbNomalBalance;
	private TipsToast tipsToast;
	private ProgressBar pgbLoadingDialog;
	private String cardBalance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankcard_detail);
		ActionBar ab = getActionBar();
		ab.setTitle("银行卡");
		ab.setDisplayHomeAsUpEnabled(true);
		// sputil must be set before initView, which reads the card number from it.
		this.sputil = GlobalContext.getInstance().getSpUtil();
		initView();
		getBankCardBalance(sputil.getUserInfo().getUsercode());
	}
	private void initView(){
		txtCardNo = (TextView) findViewById(R.id.txtbankcardno);
		txtCardNo.setText(sputil.getBankCardNo());
		txtRmbBalance = (TextView) findViewById(R.id.txtbankbalance);
		txtRmbNomalBalance = (TextView) findViewById(R.id.txtbanknormalbalance);
		pgbLoadingDialog = (ProgressBar) findViewById(R.id.pgbgetbalance);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 点击返回图标事件
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	private void getBankCardBalance(final String userCode) {
		// The Handler is created on the main thread, so handleMessage runs there and can touch the
		// views the worker thread must not.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 means the server answered and arg1 holds its code: 0 puts the balance
				// text from obj in both fields, and any other code shows obj as an error. what 0
				// means no usable response. Every path hides the progress bar.
				if (msg.what == 1) {
					if( msg.arg1 == 0){
						txtRmbBalance.setText(msg.obj.toString()+" 元");
						txtRmbNomalBalance.setText(msg.obj.toString());
						pgbLoadingDialog.setVisibility(View.GONE);
					}else{
						showTips(R.drawable.tips_error, msg.obj.toString());
						pgbLoadingDialog.setVisibility(View.GONE);
					}
				} else if (msg.what == 0) {
					showTips(R.drawable.tips_error, getString(R.string.http_exception_error));
					pgbLoadingDialog.setVisibility(View.GONE);
				} else {
				}
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();

				Entity result = PayMentDao.getBankCardBalance(sputil.getUserInfo().getUsercode());
				if (result != null && result.getCode()!=null) {
					msg.what = 1;
					msg.obj = result.getMessage();	
					// The code must be numeric; otherwise parseInt throws NumberFormatException on
					// the worker thread and no message is sent.
					msg.arg1 = Integer.parseInt(result.getCode()!=null?result.getCode():"1");//相应状态码
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Keeps a single TipsToast. The first call creates it with msg; on API levels below 14 an
	 * existing toast is cancelled before it is shown again. The icon and text are set after
	 * show(), so a reused toast takes the new content.
	 */
	private void showTips(int iconResId, String msg) {
		if (tipsToast != null) {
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
