/*
 * Main home screen shown after login: five tile buttons open the news, personal-info, transfer,
 * consume-record and payment screens, and an action-bar item opens a dropdown menu with account
 * shortcuts, balance and logout. Every launch first checks connectivity with Utility.isConnected
 * and shows a toast instead when offline. Network work (balance lookup, bank-card number lookup,
 * open counting) runs on a plain Thread calling UserDao, then posts a Message to a Handler built
 * on the UI thread; what 1 means success with the result in obj, what 0 means failure with an
 * error string. The stored user from GlobalContext's SharePreferenceUtil supplies the user code
 * for all of them.
 */
package com.brivolor.healthcollege.ui.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.UpdateManager;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.HomeButton;
import com.brivolor.healthcollege.support.widgets.ShowMorePopupWindow;
import com.brivolor.healthcollege.ui.ebank.ICBCDoTransfer;
import com.brivolor.healthcollege.ui.elerticpay.PayElerticActivity;
import com.brivolor.healthcollege.ui.home.HomeClickListener;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.login.Login;
import com.brivolor.healthcollege.ui.news.NewsActivity;
import com.brivolor.healthcollege.ui.record.ConsumeActivity;
import com.brivolor.healthcollege.ui.repair.ForRepair;
import com.brivolor.healthcollege.ui.setting.FeedBack;
import com.brivolor.healthcollege.ui.setting.Setting;
import com.brivolor.healthcollege.ui.userinfo.BankBind;
import com.brivolor.healthcollege.ui.userinfo.PersonalInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements OnClickListener only to satisfy the interface; the tiles use HomeClickListener and
 * the popup rows use anonymous listeners instead.
 */
@SuppressLint("NewApi") public class MainActivity extends AbstractAppActivity
		implements OnClickListener
{

	private HomeButton hbtnNews, hbtnRecord, hbtnTransfer, hbtnConsume,
			hbtnMyCard;
	private Fragment mContent;
	/**
	 * Shared preference accessor from GlobalContext; must be set in onCreate before addOpenCount
	 * and the balance handler read or write it.
	 */
	private SharePreferenceUtil mspUtil;
	/**
	 * Replaced with a new popup each time the settings menu item is chosen; showPopupView, the
	 * popup row listeners and the balance handler all read it.
	 */
	private ShowMorePopupWindow smPw;
	private String bankNo;
	InputStream in = null;

	InputStream inKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		ActionBar ab = getActionBar();
		ab.setTitle(getString(R.string.szhealthcolloege));
		// Order matters: mspUtil is read on the next lines, so it is assigned before initView and
		// before the user code is taken for open counting.
		mspUtil = GlobalContext.getInstance().getSpUtil();
		initView();
		addOpenCount(mspUtil.getUserInfo().getUsercode());
		UpdateManager.getUpdateManager().checkAppUpdate(this, false);
	}

	public void showPopupWindow()
	{
		smPw = new ShowMorePopupWindow(MainActivity.this, itemsOnClick);
		View view = findViewById(R.id.action_setting);
		// Offset that lines the popup's right edge up near the anchor's right edge: with popup
		// width 400 and anchor width 100, xoff is 310, so the popup starts 310 px left of the
		// anchor and ends 10 px inside its right edge.
		int xoffInPixels = smPw.getWidth() - view.getWidth() + 10;
		smPw.showAsDropDown(view, -xoffInPixels, 0);
	}

	/**
	 * Fills the popup created by showPopupWindow, so it must run after it; smPw is dereferenced on
	 * the first line.
	 */
	private void showPopupView()
	{
		View view = smPw.initView();
		ImageView userFace = (ImageView) view.findViewById(R.id.userface);
		TextView userName = (TextView) view.findViewById(R.id.username);
		userName.setText(GlobalContext.getInstance().getSpUtil().getUserInfo()
				.getUsername());
		String userPhoto = GlobalContext.getInstance().getSpUtil()
				.getUserInfo().getPhoto();
		LinearLayout layoutBank = (LinearLayout) view.findViewById(R.id.my_bank);
		layoutBank.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smPw.dismiss();
				// True routes the result to BankBind rather than the transfer screen.
				getBankNo(GlobalContext.getInstance().getSpUtil().getUserInfo()
						.getUsercode(), true);
			}
		});
		LinearLayout layoutRepair = (LinearLayout) view
				.findViewById(R.id.my_repair);
		layoutRepair.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, ForRepair.class));
			}
		});
		LinearLayout layoutLogout = (LinearLayout) view
				.findViewById(R.id.logoutLine);
		layoutLogout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smPw.dismiss();
				isLogout();
			}
		});
		LinearLayout layoutUser = (LinearLayout) view
				.findViewById(R.id.layoutUser);
		layoutUser.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smPw.dismiss();
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					startActivity(new Intent(MainActivity.this,
							PersonalInfo.class));
				}
			}
		});
		LinearLayout layoutSetting = (LinearLayout) view
				.findViewById(R.id.layout_setting);
		layoutSetting.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smPw.dismiss();
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					startActivity(new Intent(MainActivity.this, Setting.class));
				}
			}
		});
		LinearLayout layoutFeedBack = (LinearLayout) view
				.findViewById(R.id.layout_feedback);
		layoutFeedBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smPw.dismiss();
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					startActivity(new Intent(MainActivity.this, FeedBack.class));
				}
			}
		});
		// Balance is only requested when online; the result is written into the popup later by the
		// handler in getCurRdbMoney.
		if (!Utility.isConnected(this))
		{
			Utility.ToastMessage(MainActivity.this,
					R.string.network_not_connected);
		}
		else
		{
			getCurRdbMoney(GlobalContext.getInstance().getSpUtil()
					.getUserInfo().getUsercode());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handed to Utility.Exit and reported as handled, so the default back behaviour
		// that finishes the activity never runs; every other key keeps its default action.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Utility.Exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for confirmation before logging out; cancelling only closes the dialog.
	 */
	private void isLogout()
	{
		new AlertDialog.Builder(this)
				.setTitle("退出")
				.setMessage("您确定要退出吗？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Stored user data is cleared before Login starts, and the
								// "logout" extra tells Login it was reached by logging out;
								// finish() removes this screen so back cannot return to it.
								GlobalContext.getInstance().getSpUtil()
										.clearData();
								Intent intent = new Intent(MainActivity.this,
										Login.class);
								intent.putExtra("logout", "1");
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Binds the five home tiles to their screens; each listener repeats the connectivity check so
	 * offline taps only show a toast.
	 */
	private void initView()
	{
		hbtnNews = (HomeButton) findViewById(R.id.fhbnews);
		hbtnMyCard = (HomeButton) findViewById(R.id.fhbmycard);
		hbtnTransfer = (HomeButton) findViewById(R.id.fhbtransfer);
		hbtnConsume = (HomeButton) findViewById(R.id.fhbconsume);
		hbtnRecord = (HomeButton) findViewById(R.id.fhbrecord);
		hbtnNews.setOnHomeClick(new HomeClickListener()
		{
			@Override
			public void onclick()
			{
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					Intent intent = new Intent(MainActivity.this,
							NewsActivity.class);
					startActivity(intent);
				}

			}
		});
		hbtnMyCard.setOnHomeClick(new HomeClickListener()
		{
			@Override
			public void onclick()
			{
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					Intent intent = new Intent(MainActivity.this,
							PersonalInfo.class);
					startActivity(intent);
				}

			}
		});
		hbtnTransfer.setOnHomeClick(new HomeClickListener()
		{
			@Override
			public void onclick()
			{
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					Intent intent = new Intent(MainActivity.this,
							ICBCDoTransfer.class);
					startActivity(intent);
				}

			}
		});

		hbtnRecord.setOnHomeClick(new HomeClickListener()
		{
			@Override
			public void onclick()
			{
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					Intent intent = new Intent(MainActivity.this,
							ConsumeActivity.class);
					startActivity(intent);
				}

			}
		});

		hbtnConsume.setOnHomeClick(new HomeClickListener()
		{
			@Override
			public void onclick()
			{
				if (!Utility.isConnected(MainActivity.this))
				{
					Utility.ToastMessage(MainActivity.this,
							R.string.network_not_connected);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(),
							PayElerticActivity.class);
					startActivity(intent);
				}

			}
		});
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The two calls must stay in this order because showPopupView uses the window that
		// showPopupWindow creates.
		case R.id.action_setting:
			showPopupWindow();
			showPopupView();
			break;
		}
		// Falls through to the superclass for every item, including the handled one.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handed to ShowMorePopupWindow, so any item it wires up closes the popup.
	 */
	private OnClickListener itemsOnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			smPw.dismiss();
		}
	};

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, which
	 * makes the action bar show its overflow button even on devices with a hardware menu key; any
	 * failure is only printed.
	 */
	private void setOverflowShowingAlways()
	{
		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null)
		{
			// Matches the internal menu class by simple name, then calls its non-public
			// setOptionalIconsVisible(true) so menu items show their icons in the overflow list;
			// reflection errors are swallowed so the menu still opens without icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder"))
			{
				try
				{
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				}
				catch (Exception e)
				{
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * 获取可用余额
	 */
	private void getCurRdbMoney(final String userCode)
	{
		// Created on the calling UI thread, so handleMessage runs there and may touch views while
		// the lookup runs on the worker thread.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					View view = smPw.initView();
					UserInfo user = (UserInfo) msg.obj;
					TextView curMoney = (TextView) view
							.findViewById(R.id.currmoney);
					// Shows the available balance inside the open popup.
					curMoney.setText("可用余额:" + user.getAviableMoney() + "元");
					// Caches the three amounts in preferences in a fixed order: available,
					// current, offline.
					mspUtil.setCardInfo(new String[]
					{ user.getAviableMoney(), user.getCurrdbmoney(),
							user.getOfflinemoney() });
				}
				else if (msg.what == 0)
				{
					Utility.ToastMessage(MainActivity.this, msg.obj.toString());
				}
			}
		};
		// UserDao.findAccountByUsercode runs off the UI thread; a null result becomes what 0 with
		// the HTTP error string.
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				UserInfo user = UserDao.findAccountByUsercode(userCode);
				if (user != null)
				{
					msg.what = 1;
					msg.obj = user;
				}
				else
				{
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Looks up the user's bound bank-card number in the background and opens either BankBind
	 * (isMyBankCard true) or ICBCDoTransfer, passing the number as the "bankNo" extra.
	 */
	private void getBankNo(final String userCode, final boolean isMyBankCard)
	{

		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					if (isMyBankCard)
					{
						Intent intent = new Intent(MainActivity.this,
								BankBind.class);
						// The number is the message text of the Entity returned by
						// UserDao.getBankNo.
						intent.putExtra("bankNo", msg.obj.toString());
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(MainActivity.this,
								ICBCDoTransfer.class);
						intent.putExtra("bankNo", msg.obj.toString());
						startActivity(intent);
					}
				}
				else if (msg.what == 0)
				{
					Utility.ToastMessage(MainActivity.this, msg.obj.toString());
				}
			}
		};
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				Entity result = UserDao.getBankNo(userCode);
				if (result != null)
				{
					msg.what = 1;
					msg.obj = result.getMessage();
				}
				else
				{
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Reports one app open for the user to the server through UserDao.addOpen; the handler takes
	 * no action on either result, so the count is a background side effect only.
	 */
	private void addOpenCount(final String userCode)
	{
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{

				}
				else if (msg.what == 0)
				{
				}
			}
		};
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				Entity result = UserDao.addOpen(userCode);
				if (result != null)
				{
					msg.what = 1;
					msg.obj = result;
				}
				else
				{
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Required by the OnClickListener interface; no view registers this activity as its listener.
	 */
	@Override
	public void onClick(View v)
	{
	}
}
