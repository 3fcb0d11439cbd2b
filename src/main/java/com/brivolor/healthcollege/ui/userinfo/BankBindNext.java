/*
 * Takes a bank card number, checks it and submits a bind request. The submit button calls
 * initRequestView, which rejects an empty entry and any length other than 19. It then shows a
 * progress dialog and calls bindOrCancleBindCard with bind code "1" and the user code from the
 * saved user info. The request runs on a worker thread. On success, the UI-thread Handler closes
 * the dialog, shows the server message, opens BankBind with the entered number as bankNo and
 * finishes this screen.
 */
package com.brivolor.healthcollege.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class BankBindNext extends AbstractAppActivity{
	private Button btnSubmit;
	
	private EditText edtCardNo;
	
	private Dialog requestDialog;
	
	private TipsToast tipsToast;
	
	/**
	 * Assigned in initView before the submit listener is set, so it is ready when initRequestView
	 * reads the user code.
	 */
	SharePreferenceUtil mspUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_bind_next);
		
		initView();
		
	}

	private void initRequestView() {
		// Empty text gets the entry hint rather than the length hint, so the length tests below
		// only see non-empty text.
		if (StringUtility.isEmpty(edtCardNo.getText().toString()))
			Utility.ToastMessage(BankBindNext.this, getString(R.string.bind_cardno_edit_hint));
		else{
			String cardNo = edtCardNo.getText().toString();
			// Only exactly 19 characters pass; 18 or 20 both show the same length hint. Only the
			// length is tested, not the characters.
			if (cardNo.length() < 19) {
				Utility.ToastMessage(BankBindNext.this,getString(R.string.bind_bankcard_cardno_lenth_hint));
			} else if (cardNo.length() > 19) {
				Utility.ToastMessage(BankBindNext.this,getString(R.string.bind_bankcard_cardno_lenth_hint));
			}else {
				requestDialog = DialogUtil.getRequestDialogForBlack(BankBindNext.this, "正在绑定……");
				requestDialog.show();
				// Passes "1" as bindCode, matching the "正在绑定" dialog text. The card number is read
				// from the edit box again at this point.
				bindOrCancleBindCard(BankBindNext.this, mspUtil.getUserInfo().getUsercode(), "1", edtCardNo.getText().toString());
			}
		}
	}
	
	protected void initView(){
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("绑定银行卡");
		actionBar.setDisplayHomeAsUpEnabled(true);
		mspUtil = GlobalContext.getInstance().getSpUtil();
		edtCardNo = (EditText)findViewById(R.id.editcardno);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initRequestView();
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
	
	/**
	 * Keeps one TipsToast per activity: the toast is created on first use and cancelled first only
	 * below API 14. It is then shown with the new icon and text.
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
	
	public void bindOrCancleBindCard(Context context, final String userCode, final String bindCode, final String bankCardNo){
		
		// Created on the UI thread from the submit click, so handleMessage may dismiss the dialog
		// and start BankBind.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					
					requestDialog.dismiss();
					showTips(R.drawable.tips_success, msg.obj.toString());
					// Reads the edit box again at success time and passes the full number.
					// BankBind masks it for display.
					startActivity(new Intent(BankBindNext.this, BankBind.class).putExtra("bankNo",edtCardNo.getText().toString()));
					finish();
									
				} else if(msg.what ==0){
					requestDialog.dismiss();
					showTips(R.drawable.tips_error, msg.obj.toString());
				}
			
		
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				// An Entity without the error flag is treated as success and its message becomes
				// the tip text. A failed request becomes what 0 with the generic network error.
				final Entity result = UserDao.bindOrCancleBindBankCard(userCode, bindCode, bankCardNo);
				if(result != null && !"true".equals(result.getIsError())){
					msg.what = 1;
					msg.obj = result.getMessage();
				}else{
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	
	
}
