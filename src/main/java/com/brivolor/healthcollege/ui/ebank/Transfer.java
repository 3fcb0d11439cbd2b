/*
 * Shows an order's title, the user's name and card balance, and the amount due, then pays by bank
 * or campus card depending on the checked radio button. The bank path sends order data on a
 * background thread and opens ICBCPayPage with the returned HTML. The card path first asks for a
 * consumption password, shows a blocking dialog and sends the card parameters. Both paths report
 * back through a Handler built in submitOrder, which turns the result into a tip toast; a card
 * success moves to PayMentActivity and closes this screen.
 */
package com.brivolor.healthcollege.ui.ebank;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.dao.payment.PayMentDao;
import com.brivolor.healthcollege.support.utils.AppConstants;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.support.utils.TimeUtil;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.RadioGroup;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.payment.PayMentActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Transfer extends AbstractAppActivity {
	RadioGroup radiogroup;
	RadioButton rdoICBC, rdoSchoolCard, rdoAlipay;
	private Button btnPay;

	private TextView txtUserName, txtCurrCardMoney, txtPayMoney, txtProtitle;
	private AutoCompleteTextView actConsumePwd;

	/**
	 * Read from the "orderNo" extra in initView and sent as order_no on card payment.
	 */
	private String orderNo;

	private UserInfo userInfo;
	private TipsToast tipsToast;
	/**
	 * Created only on the card path, so it stays null until a password is confirmed; the result
	 * handler checks for that.
	 */
	private Dialog payDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer);
		initView();

	}

	private void initView() {
		ActionBar ab = getActionBar();
		ab.setTitle("支付订单");
		ab.setDisplayHomeAsUpEnabled(true);
		orderNo = getIntent().getStringExtra("orderNo");
		// The stored user supplies the name and balance shown here and the usercode sent with a
		// card payment.
		userInfo = GlobalContext.getInstance().getSpUtil().getUserInfo();
		txtProtitle = (TextView) findViewById(R.id.txt_payment_pro_title);
		txtUserName = (TextView) findViewById(R.id.txt_currusername);
		txtUserName.setText(userInfo.getUsername());
		txtProtitle.setText(getIntent().getStringExtra("payProName"));
		txtCurrCardMoney = (TextView) findViewById(R.id.txt_currcard_money);
		txtCurrCardMoney.setText(userInfo.getCurrdbmoney() + "元");
		txtPayMoney = (TextView) findViewById(R.id.txt_pay_money);
		// The "元" suffix added here is what the password dialog later strips to recover the
		// amount.
		txtPayMoney.setText(getIntent().getStringExtra("money") + "元");
		btnPay = (Button) findViewById(R.id.buttonpay);

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup1);
		rdoICBC = (RadioButton) findViewById(R.id.rdoicbc);
		rdoSchoolCard = (RadioButton) findViewById(R.id.rdoshcool);
		rdoAlipay = (RadioButton) findViewById(R.id.rdoalipay);

		// Selection changes are not acted on; the pay button reads each button's checked state
		// directly.
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
					}
				});

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If Alipay or no button is checked, the click does nothing.
				if (rdoICBC.isChecked()) {
					submitOrder(assembleTranData(), null, 0);
				} else if (rdoSchoolCard.isChecked()) {
					showInputConsumePwd();
				}
			}
		});

	}

	private void showPayRequestDialog() {
		payDialog = new Dialog(this, R.style.Dialog);
		payDialog.setContentView(R.layout.request_dialog_black);
		// The dialog cannot be dismissed with back or outside taps, so it stays until the result
		// handler cancels it.
		payDialog.setCancelable(false);
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.show();
	}

	private void showInputConsumePwd() {
		final Dialog inputDialog = new Dialog(this);
		inputDialog.show();
		final Window window = inputDialog.getWindow();
		window.setContentView(R.layout.ecard_pay_input_two);
		Button btnEntry = (Button) window.findViewById(R.id.dialog_button_entry);
		Button btnCancle = (Button) window
				.findViewById(R.id.dialog_button_cancle);
		actConsumePwd = (AutoCompleteTextView) window
				.findViewById(R.id.actinputecardconsumepwd);
		btnEntry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty password keeps the dialog open and only shows a hint toast.
				if (StringUtility.isEmpty(actConsumePwd.getText().toString())) {
					Utility.ToastMessage(v.getContext(),
							getString(R.string.input_ecard_consumepwd_hint));
				} else {
					inputDialog.dismiss();
					showPayRequestDialog();
					String totalMoney = txtPayMoney.getText().toString();
					Map<String, String> eCardParamsMap = new HashMap<String, String>();
					eCardParamsMap.put("consumepwd", actConsumePwd.getText()
							.toString());
					eCardParamsMap.put("usercode", userInfo.getUsercode());
					// For a shown amount of "25元", indexOf returns 2 and substring(0, 2) yields
					// "25"; initView always adds the suffix, so indexOf finds it.
					eCardParamsMap.put("total_fee", totalMoney.substring(0,
							totalMoney.indexOf("元")));
					eCardParamsMap.put("order_no", orderNo);
					submitOrder(null, eCardParamsMap, 1);
				}
			}

		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
			}
		});

	}

	private void showTips(int iconResId, String msg) {
		if (tipsToast != null) {

			// From Ice Cream Sandwich on, an existing toast is reused without cancelling it; on
			// older versions it is cancelled before being shown again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			} else {
				tipsToast.cancel();

			}

		} else {
			tipsToast = TipsToast
					.makeText_2(getApplication().getBaseContext(), msg,
							Toast.LENGTH_SHORT);

		}

		// Icon and text are set on every call, so a reused toast also shows the new message and
		// icon.
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msg);
	}

	/**
	 * @param orderParams
	 *            订单参数
	 * @param eCardPayParams
	 *            校园卡支付必要参数
	 * @param payType
	 *            支付方式 0 工商银行 1 校园卡
	 */
	private void submitOrder(final Map<String, String> orderParams,
			final Map<String, String> eCardPayParams, final int payType) {
		// Message code 1 carries bank HTML and 2 carries the split card result. Anything else,
		// including the default 0 left when doPay returns null, is reported as a network error.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    startActivity(new Intent(Transfer.this, ICBCPayPage.class)
                            .putExtra("html", String.valueOf(msg.obj)));

                } else if (msg.what == 2) {
                    payDialog.cancel();
                    String[] requestMes = (String[]) msg.obj;
                    // Only a first field equal to "10000" takes the success path; the tip text for
                    // either outcome comes from AppConstants.
                    if (requestMes[0].equals("10000")) {
                        showTips(R.drawable.tips_success,
                                AppConstants
                                        .getSchoolCardPayMessageByCode(requestMes[0]));
                        startActivity(new Intent(Transfer.this, PayMentActivity.class));
                        finish();
                    } else {
                        showTips(R.drawable.tips_error,
                                AppConstants
                                        .getSchoolCardPayMessageByCode(requestMes[0]));
                    }
                } else {
                    // payDialog is null on the bank path when no card payment has been tried,
                    // hence the check.
                    if (payDialog != null) {
                        payDialog.cancel();
                    }
                    showTips(R.drawable.tips_error, getString(R.string.http_exception_error));
                }

            }

        };
		// doPay runs off the UI thread; its result reaches the handler, which was created on the
		// UI thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				// doPay gets a freshly assembled order map on both paths, plus the card
				// parameters, which are null on the bank path.
				String summary = PayMentDao.doPay(payType, null,
						assembleTranData(), eCardPayParams, null);
				if (summary != null) {
					switch (payType) {
					case 0:

						msg.what = 1;
						msg.obj = summary;
						break;
					case 1:
						msg.what = 2;
						// A summary such as "A,B" splits into two fields; only the first is read
						// as the result code.
						String[] message = summary.split(",");
						msg.obj = message;
						break;

					default:
						break;
					}

				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	/*
	 * 
	 * 组装订单支付数据
	 */

	private Map<String, String> assembleTranData() {

		// Apart from userCode and the time-based orderDate and orderid, every value in the order
		// map is fixed here.
		Map<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("userCode", GlobalContext.getInstance().getSpUtil()
				.getUserInfo().getUsercode()); // 用户卡号不可为空
		// orderDate and orderid share the same fixed prefix followed by TimeUtil output.
		orderParams.put("orderDate", "20140820" + TimeUtil.getOrderNumTime());// 示例：20131105102500440
		orderParams.put("orderid", "20140820" + TimeUtil.getOrderNo()); // 要求：标准数字格式，最大12位
		orderParams.put("amount", "500"); // 标准的金额格式，单位：分
		orderParams.put("goodsID", "001"); // 标准数字格式，最大6位
		orderParams.put("goodsName", "充值卡");
		orderParams.put("verifyJoinFlag", "0"); // 默认为0
		orderParams.put("goodsNum", "12"); // 标准数字格式，最大6位
		orderParams.put("carriageAmt", "1000"); // 标准的金额格式，单位：分
		orderParams.put("merHint", "12313");
		orderParams.put("remark1", "13213");
		orderParams.put("remark2", "1231");
		orderParams
				.put("merURL", "http://203.0.113.10/emulator/Wap_shop_result.jsp"); // 最大60位
		orderParams.put("merVAR", "");
		orderParams.put("notifyType", "HS"); // 结果通知方式：HS：后台通知 S：页面通知
		orderParams.put("resultType", "1"); // 请求结果页面是否支持多次请求：0：不可以 1：可以

		return orderParams;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {

		switch (menu.getItemId()) {
		// The up arrow enabled in initView closes this screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(menu);
	}
}
