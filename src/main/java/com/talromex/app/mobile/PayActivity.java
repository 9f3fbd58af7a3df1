/*
 * Shows the payment page in a WebView sized by ScreenUtil.dialogFitScreen and centred in a
 * vertical LinearLayout. The order JSON from the "Web_Pay_Json" extra goes to a
 * PayBillJavascriptInterface that the page reaches as "PayBill", so page script can read the order
 * and start payment. The page is loaded from CommonUtil.Web_Access_URL plus "/jsp/paybill.html".
 */
package com.talromex.app.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talromex.app.mobile.util.CommonUtil;
import com.talromex.app.mobile.util.ScreenUtil;

public class PayActivity extends Activity {
	/**
	 * Package-visible so PayBillJavascriptInterface can call page functions through
	 * loadUrl("javascript:...").
	 */
	WebView webview;

	private String jsonInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display dis = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		// Raw display size in pixels; ScreenUtil turns it into the dialog width and height used
		// for both the container and the WebView.
		point.set(dis.getWidth(), dis.getHeight());

		Point rtPoint = ScreenUtil.dialogFitScreen(point);
		LinearLayout lyTop = new LinearLayout(this);
		lyTop.setGravity(Gravity.CENTER_HORIZONTAL);
		lyTop.setOrientation(LinearLayout.VERTICAL);
		LayoutParams top = new LinearLayout.LayoutParams(rtPoint.x, rtPoint.y);
		lyTop.setLayoutParams(top);

		Intent input = getIntent();
		// Null when the extra is absent, in which case the interface's loadData returns null to
		// the page.
		jsonInfo = input.getStringExtra("Web_Pay_Json");

		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		ViewGroup.LayoutParams layoutParamsWrap = new ViewGroup.LayoutParams(rtPoint.x, rtPoint.y);
		lyTop.addView(webview, layoutParamsWrap);
		setContentView(lyTop);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		// Registered before loadUrl so the page's scripts can reach window.PayBill as soon as they
		// run.
		webview.addJavascriptInterface(new PayBillJavascriptInterface(this, jsonInfo), "PayBill");
		String Web_Access_Addr = new StringBuilder(String.valueOf(CommonUtil.Web_Access_URL)).append("/jsp/paybill.html")
				.toString();
		if ("local".equals("remote")) {
			// 使用本地静态网页时，修改“paybill.html”的路径为“file:///android_asset/jsp/paybill.html”
			Web_Access_Addr = "file:///android_asset/jsp/paybill.html";
		}
		webview.loadUrl(Web_Access_Addr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items, so the menu has no entries.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch event that reaches the activity itself, so the default Activity
		// touch handling is skipped.
		return true;
	}
}
