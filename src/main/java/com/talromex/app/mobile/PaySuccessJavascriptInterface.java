/*
 * Gives the result page two calls: closeWin finishes the activity, and loadTipMsg sends the stored
 * code, tip and product id to the page's setResultTip.
 */
package com.talromex.app.mobile;

import android.util.Log;

class PaySuccessJavascriptInterface {
	final PaySuccessActivity activity;

	PaySuccessJavascriptInterface(PaySuccessActivity activity) {
		this.activity = activity;
	}

	public void closeWin() {
		activity.finish();
	}

	/**
	 * 加载提示信息
	 */
	//支付结果提示
	public void loadTipMsg() {	
		// JavaScript bridge calls arrive off the main thread, so the WebView call is posted
		// through the activity's handler.
		activity.handler.post(new Runnable() {
			public void run() {
				Log.i("handler.run.productId", activity.productId);
				activity.webview.loadUrl("javascript:setResultTip('" + escapeJs(activity.payResultCode)
						+ "','" + escapeJs(activity.payTip) + "','" + escapeJs(activity.productId) + "')");
			}
		});
	}

	// 转义后拼入 JavaScript 单引号字符串
	private static String escapeJs(String value) {
		// String.valueOf turns null into "null"; backslashes are escaped first so later escapes
		// are not doubled, e.g. it's becomes it\'s.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
