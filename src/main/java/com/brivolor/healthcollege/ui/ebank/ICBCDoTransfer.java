/*
 * Online top-up screen. onCreate starts getBankNo, which fetches the bound card number on a worker
 * thread. If the number is empty, the handler opens BankBind and closes this screen; otherwise it
 * shows the last four digits and saves the number to preferences. Submitting asks for
 * confirmation, then initRequestView checks the amount, shows a request dialog and calls
 * ICBCDoTransferThread. That sends the transfer through PayMentDao, and its handler dismisses the
 * dialog and either opens PersonalInfo on code 0 or shows the error.
 */
package com.brivolor.healthcollege.ui.ebank;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.userinfo.BankBind;
import com.brivolor.healthcollege.ui.userinfo.PersonalInfo;

@SuppressLint("NewApi")
public class ICBCDoTransfer extends AbstractAppActivity {
	private SharePreferenceUtil sputil;
	private Button btnSubmit;
	private EditText ediMoney;
	private TextView icbcdotransfermessage;
	private TextView txtBankCardNoLast4Bit;
	private TableRow displayBankCardRow;
	private Dialog requestDialog;
	private TipsToast tipsToast;
	private String bankNo;
	private LinearLayout llyNoBindLayout;
	private TextView txticbcbinddisplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icbc_dotransfer);
		ActionBar ab = getActionBar();
		ab.setTitle("在线充值");
		ab.setDisplayHomeAsUpEnabled(true);
		this.sputil = GlobalContext.getInstance().getSpUtil();
		// getBankNo starts before initView, yet its handler writes txtBankCardNoLast4Bit. This
		// works because the message is handled on the main thread only after onCreate returns, and
		// by then initView has assigned the view.
		getBankNo(sputil.getUserInfo().getUsercode());
		initView();
	}

	private void initView() {
		txticbcbinddisplay = (TextView) findViewById(R.id.txticbcbinddisplay);
		displayBankCardRow = (TableRow) findViewById(R.id.pay_display_bankRow);
		txtBankCardNoLast4Bit = (TextView) findViewById(R.id.txtbankcardnolast4);
		icbcdotransfermessage = (TextView) findViewById(R.id.icbcdotransfermessage);
		ediMoney = (EditText) findViewById(R.id.edtmoney);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// Only the positive button goes on to initRequestView; the negative button just closes the
		// dialog.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ICBCDoTransfer.this);
				builder.setTitle("充值");
				builder.setMessage("充值后请至联网pos机靠卡确认充值到账");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						initRequestView();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});

		llyNoBindLayout = (LinearLayout) findViewById(R.id.llynobind);
		// Tapping the card row opens BankCardDetail, which reads the card number saved by
		// getBankNo.
		displayBankCardRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ICBCDoTransfer.this, BankCardDetail.class);
				startActivity(intent);
			}
		});
		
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

	/*
	 * 点击确认，再次确认信息，确认后进行充值操作
	 * */
	private void initRequestView() {
		// Only emptiness is checked; any other text is passed to the transfer unchanged as the
		// amount.
		if (StringUtility.isEmpty(ediMoney.getText().toString())) {
			Utility.ToastMessage(this, getString(R.string.icbc_dotransfer_input_money_hint));
		} else {
			// The dialog is assigned before the thread starts, because the handler dismisses it
			// for both what 1 and what 0.
			requestDialog = DialogUtil.getRequestDialogForBlack(this, null);
			requestDialog.show();
			ICBCDoTransferThread(sputil.getUserInfo().getUsercode(), ediMoney.getText().toString());
		}
	}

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


	/**
	 * 在线充值操作
	 * 
	 * @param userCode
	 * @param money
	 */
	public void ICBCDoTransferThread(final String userCode, final String money) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The protocol matches BankCardDetail: what 1 means the server answered and arg1
				// holds its code, with 0 for success; what 0 means no response code.
				if (msg.what == 1) {
					requestDialog.dismiss();
					if (msg.arg1 == 0) {
						showTips(R.drawable.tips_success, msg.obj.toString());
						// On success the user is sent to PersonalInfo, and this activity finishes
						// so Back does not return to the top-up form.
						Toast.makeText(getApplicationContext(), "请将校园卡靠一下消费机或充值机", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(ICBCDoTransfer.this, PersonalInfo.class);
						startActivity(intent);
						ICBCDoTransfer.this.finish();
					} else {
						showTips(R.drawable.tips_error, msg.obj.toString());
					}
				} else if (msg.what == 0) {
					requestDialog.dismiss();
					showTips(R.drawable.tips_error, msg.obj.toString());
				} else {
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Entity result = PayMentDao.doTransfer(userCode, money);
				if (result.getCode() != null) {
					msg.what = 1;
					msg.obj = result.getMessage();
					// The code must be numeric; otherwise parseInt throws on the worker thread, no
					// message is sent and the request dialog stays open.
					msg.arg1 = Integer.parseInt(result.getCode());// 相应状态
																	// 无出错为0
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}

				handler.sendMessage(msg);
			}
		}.start();
	}

	private void getBankNo(final String userCode) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					bankNo = msg.obj.toString();
					// An empty card number means no card is bound: BankBind opens with that empty
					// value as the "bankNo" extra, and this screen closes.
					if (bankNo.equals("")) {
						// 不绑定银行卡，跳转到银行卡绑定界面
						Intent intent = new Intent(ICBCDoTransfer.this, BankBind.class);
						intent.putExtra("bankNo", msg.obj.toString());
						startActivity(intent);
						ICBCDoTransfer.this.finish();
					} else {
						// 否则输出银行卡卡号
						txtBankCardNoLast4Bit
								.setText(getString(R.string.bank_card_type_chuxu)
										+ bankNo.substring(bankNo.length() - 4, bankNo.length())
										+ " 储蓄卡");
						sputil.setBankCardNo(bankNo);
					}
				} else if (msg.what == 0) {
				} else {
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Entity result = UserDao.getBankNo(userCode);
				if (result != null) {
					msg.what = 1;
					msg.obj = result.getMessage();
				} else {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
