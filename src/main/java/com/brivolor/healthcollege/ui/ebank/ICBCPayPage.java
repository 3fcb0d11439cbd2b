/*
 * Shows payment HTML from the "html" intent extra in a JavaScript-enabled WebView and keeps a
 * blocking dialog on screen while pages load. The dialog opens in initView before the first load.
 * Every link the page follows goes through loadURL, which shows the dialog again, and
 * onPageFinished cancels it.
 */
package com.brivolor.healthcollege.ui.ebank;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

public class ICBCPayPage extends AbstractAppActivity {
	private WebView wbPay;
	private Handler handler;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icbc_pay);

		initView();
		// Must run after initView, which assigns wbPay; with a null base URL the WebView uses
		// about:blank as the page's base.
		wbPay.loadDataWithBaseURL(null, getIntent().getStringExtra("html"),
				"text/html", "utf-8", null);
		// Message 0 shows the loading dialog and 1 cancels it; other codes are ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						dialog.show();
						break;
					case 1:
						dialog.cancel();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

	}

	private void initView() {
		dialog = DialogUtil.getRequestDialogForBlack(this, null);
		dialog.show();
		wbPay = (WebView) findViewById(R.id.webviewicbc);
		wbPay.getSettings().setJavaScriptEnabled(true);
		wbPay.getSettings().setSupportZoom(true);
		wbPay.getSettings().setBuiltInZoomControls(true);
		wbPay.getSettings().setDefaultFontSize(15);
		wbPay.setWebViewClient(new webViewClient());
	}

	public void loadURL(final WebView view, final String URL) {
		// Posting to the view runs the dialog request and then the load on the UI thread, in that
		// order.
		view.post(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(0);
				view.loadUrl(URL);
			};
		});
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadURL(wbPay, url);
			// Returning true stops the WebView from navigating by itself, so every navigation goes
			// through loadURL.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.cancel();
		}

	}

}
