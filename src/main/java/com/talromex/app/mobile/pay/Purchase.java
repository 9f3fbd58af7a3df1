package com.talromex.app.mobile.pay;

import android.content.Context;
import android.content.Intent;

import com.talromex.app.mobile.AuthenticateActivity;

public class Purchase {
	public static String currentAppId;
	private Context context;

	public Purchase(Context context, String appId) {
		this.context = context;
		currentAppId = appId;
	}

	/**
	 * 打开认证页面
	 */
	public void payPage(String orderId, String requestId, String para) {
		Intent intent = new Intent(context, AuthenticateActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("requestId", requestId);
		intent.putExtra("para", para);
		context.startActivity(intent);
	}
}
