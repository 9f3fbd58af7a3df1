package com.talromex.app.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talromex.app.mobile.util.CommonUtil;
import com.talromex.app.mobile.util.ScreenUtil;

public class AuthenticateActivity extends Activity {

	private WebView webview;
	private Handler mHandler = new Handler();
	private String orderId;
	private String requestId;
	private String para;
	public static final String Web_Pay_Json = "Web_Pay_Json";
	BroadcastReceiver sendBroadcast;
	BroadcastReceiver receiveBroadcast;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		requestId = intent.getStringExtra("requestId");
		para = intent.getStringExtra("para");
		Log.d("orderId", orderId);
		Log.d("requestId", requestId);
		Display displaymetrics = this.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		point.set(displaymetrics.getWidth(), displaymetrics.getHeight());
		Point rPoint = ScreenUtil.dialogFitScreen(point);
		// 创建窗口
		LinearLayout body = new LinearLayout(this);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				rPoint.x, rPoint.y));
		setContentView(body);
		// 创建webview控件
		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings settings = webview.getSettings(); // 对WebView进行配置
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.addJavascriptInterface(new AuthenticateJavascriptInterface(this,
				orderId, requestId, para), "Authenticate");

		String url = CommonUtil.Web_Access_URL + "/jsp/authenticate.html";
		if ("local".equals("remote")) {
			url = "file:///android_asset/jsp/authenticate.html";
		}
		webview.loadUrl(url);
		body.addView(webview, new ViewGroup.LayoutParams(rPoint.x, rPoint.y));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void onDestroy() {
		if (sendBroadcast != null) {
			unregisterReceiver(sendBroadcast);
			sendBroadcast = null;
		}
		if (receiveBroadcast != null) {
			unregisterReceiver(receiveBroadcast);
			receiveBroadcast = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.onDestroy();
			break;
		case KeyEvent.KEYCODE_MENU:
			webview.loadUrl("javascript:setProductName('" + "电话QQ业务" + "')");
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
