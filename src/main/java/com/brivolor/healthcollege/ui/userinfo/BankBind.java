/*
 * Shows the user's bound bank card, or the rows for binding one when no card is passed in. The
 * card number comes from the bankNo intent extra, which BankBindNext sets after a successful bind.
 * A non-empty value hides the bind rows and shows the card row with all but the last four
 * characters masked. bindOrCancleBindCard runs the bind or unbind request on a worker thread and
 * reports back through a UI-thread Handler. On success, that Handler shows the message and
 * switches the rows to the unbound layout.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class BankBind extends AbstractAppActivity{

	private TableRow bankBindRow;
	
	private TableRow bankRow;
	
	private TableRow bankBindRowPic;
	
	private TextView textBank;
	
	SharePreferenceUtil mspUtil;
	
	private TipsToast tipsToast;
	
	private Dialog requestDialog;
	
	private MenuItem item;
	
	/**
	 * The number as displayed: empty when unbound, otherwise the masked form built in initView.
	 */
	private String bankNO;
	
	/**
	 * Keeps the extra exactly as received, unmasked and possibly null.
	 */
	private String baseBankNO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_bind);
		initView();
		
		
	}
	
	
	protected void initView(){
		mspUtil = GlobalContext.getInstance().getSpUtil();
		ActionBar ab = getActionBar();
		ab.setTitle("我的银行卡");
		ab.setDisplayHomeAsUpEnabled(true);
		bankBindRow = (TableRow) findViewById(R.id.bankBindRow);
		bankRow = (TableRow) findViewById(R.id.bankRow);
		bankBindRowPic = (TableRow) findViewById(R.id.bankBindRowpic);
		textBank = (TextView) findViewById(R.id.textBank);
		bankBindRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BankBind.this, BankBindNext.class);
				startActivity(intent);
			}
		});
		
		Intent intent = getIntent();
		baseBankNO = intent.getStringExtra("bankNo");
		bankNO = intent.getStringExtra("bankNo");
		// A missing extra is treated like an empty one, so the layout takes the unbound branch.
		if (bankNO == null) {
			bankNO = "";
		}
		
		if (!"".equals(bankNO)) {
			bankBindRow.setVisibility(View.GONE);
			bankBindRowPic.setVisibility(View.GONE);
			bankRow.setVisibility(View.VISIBLE);
			// Keeps only the last four characters behind ten asterisks. For example, a 19-digit
			// number ending in 4321 shows as **********4321.
			bankNO = "**********" + bankNO.substring(bankNO.length()-4);
			textBank.setText(bankNO);
		}else {
			bankRow.setVisibility(View.GONE);
			bankBindRow.setVisibility(View.VISIBLE);
			bankBindRowPic.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The one item unbinds a bound card; the handler below turns its title to "绑定".
		getMenuInflater().inflate(R.menu.actionbar_bankbind, menu);
		item = menu.findItem(R.id.action_add_bankcard);
		item.setTitle("".equals(bankNO) ? "绑定" : "解绑");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_add_bankcard:
				if ("".equals(bankNO)) {
					startActivity(new Intent(BankBind.this, BankBindNext.class));
				} else {
					requestDialog = DialogUtil.getRequestDialogForBlack(BankBind.this, "正在解绑……");
					requestDialog.show();
					bindOrCancleBindCard(BankBind.this, mspUtil.getUserInfo().getUsercode(), "0", baseBankNO);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(menu);
	}
	
	
	
	/**
	 * Same single-toast reuse as the other screens: the toast is created once and cancelled first
	 * only below API 14. It is then shown with the new icon and text.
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
		
		// Created on the caller's thread. On what 1 it hides the card row, shows the bind row and
		// clears bankNO, so the screen reads as unbound.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					
					requestDialog.dismiss();
					showTips(R.drawable.tips_success, msg.obj.toString());
					bankRow.setVisibility(View.GONE);
					bankBindRow.setVisibility(View.VISIBLE);
					item.setTitle("绑定");
					bankNO = "";
				} else if(msg.what ==0){
					requestDialog.dismiss();
					showTips(R.drawable.tips_error, msg.obj.toString());
				}
			
		
									
			} 
		};
		new Thread() {
			public void run() {
				Message msg = new Message();

				// An Entity without the error flag counts as success and its message becomes the
				// tip. A failed request maps to the generic network error.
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
