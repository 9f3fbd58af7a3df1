/*
 * Shows the payment result page in a WebView sized by ScreenUtil.paySuccessDlg. The result code,
 * tip and product id from the intent extras are stored in fields. PaySuccessJavascriptInterface,
 * exposed to the page as "PaySuccess", reads these fields when the page calls loadTipMsg, and uses
 * this activity's Handler to run WebView work on the main thread.
 */
package com.talromex.app.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talromex.app.mobile.util.CommonUtil;
import com.talromex.app.mobile.util.ScreenUtil;

public class PaySuccessActivity extends Activity {
	/**
	 * Package-visible so the interface can read them; each is null if its extra was not supplied.
	 */
	String payResultCode;
	String payTip;
	String productId;
	WebView webview;
	/**
	 * Created during activity construction on the main thread, so everything posted to it runs on
	 * that thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		payResultCode = intent.getStringExtra("Pay_Result_Code");
		payTip = intent.getStringExtra("Pay_Result_Tip");
		productId = intent.getStringExtra("productid");
		Display dis = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		point.set(dis.getWidth(), dis.getHeight());

		// Uses the result-dialog sizing rather than the payment-dialog sizing.
		Point rtPoint = ScreenUtil.paySuccessDlg(point);
		LinearLayout lyTop = new LinearLayout(this);
		lyTop.setGravity(Gravity.CENTER_HORIZONTAL);
		lyTop.setOrientation(LinearLayout.VERTICAL);
		LayoutParams top = new LinearLayout.LayoutParams(rtPoint.x, rtPoint.y);
		lyTop.setLayoutParams(top);

		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		// Registered before loadUrl so the page can call window.PaySuccess while it loads.
		webview.addJavascriptInterface(new PaySuccessJavascriptInterface(this),
				"PaySuccess");
		String Web_Access_Addr = new StringBuilder(String.valueOf(CommonUtil.Web_Access_URL))
				.append("/jsp/").append("paysuccess.html").toString();
		if ("local".equals("remote")) {
			// 使用本地静态网页时，修改“paysuccess.html”的路径为“file:///android_asset/jsp/paysuccess.html”
			Web_Access_Addr = new StringBuilder(
					"file:///android_asset/jsp/").append("paysuccess.html").toString();
		}
		webview.loadUrl(Web_Access_Addr);
		LayoutParams layoutParamsWrap = new ViewGroup.LayoutParams(rtPoint.x,
				rtPoint.y);
		// The WebView gets the computed dialog size here, replacing the match-parent params set
		// earlier.
		lyTop.addView(webview, layoutParamsWrap);
		setContentView(lyTop);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items, so the menu has no entries.
		return true;
	}

}
