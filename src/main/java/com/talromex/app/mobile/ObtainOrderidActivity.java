package com.talromex.app.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talromex.app.mobile.http.ServiceBean;
import com.talromex.app.mobile.pay.Purchase;
import com.talromex.app.mobile.util.PhoneUtil;

import java.net.URLDecoder;

import net.cyberix.pk.doudizhu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainOrderidActivity extends Activity {

	public void obtainOrder(View v) {
		final EditText orderIdEditText = (EditText) findViewById(R.style.AppBaseTheme);
		final EditText requestIdEditText = (EditText) findViewById(R.style.AppTheme);
		final EditText parameterEditText = (EditText) findViewById(R.style.transcutestyle_vsofo);
		final Object lockObj = new Object();
		final JSONObject respJson = new JSONObject();
		new Thread(new Runnable() {
			public void run() {
				JSONObject paramJson = new JSONObject();
				try {
					paramJson.put("spid", "SP001");
					paramJson.put("appid", "mobileapp");
					paramJson
							.put("imsi", PhoneUtil.getImsi(ObtainOrderidActivity.this));
					paramJson.put("mobileid", "");
					paramJson.put("productid", "83994004");
				} catch (JSONException e) {
					Log.e("ObtainOrderidActivity.payOrder", e.getMessage(), e);
				}
				String respStr = ServiceBean
						.payOrder(
								"YOUR_APP_KEY",
								"YOUR_APP_SECRET",
								"http://203.0.113.10:9080/mobilepay/payorder.do",
								paramJson);
				try {
					JSONObject respJsonTempJson = new JSONObject(respStr);
					respJson.put("orderid",
							respJsonTempJson.getString("orderid"));
					respJson.put("requestid",
							respJsonTempJson.getString("requestid"));
					respJson.put("para", respJsonTempJson.getString("para"));
				} catch (JSONException e) {
					Log.e("ObtainOrderidActivity.payOrder", e.getMessage(), e);
				}
				synchronized (lockObj) {
					lockObj.notify();
				}
			}
		}).start();
		try {
			synchronized (lockObj) {
				try {
					lockObj.wait(10000);
					Toast.makeText(ObtainOrderidActivity.this, "已获取到订单号",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Log.e("ObtainOrderidActivity.synchronized", e.getMessage(),
							e);
				}
			}
			orderIdEditText.setText(respJson.getString("orderid"));
			requestIdEditText.setText(respJson.getString("requestid"));
			parameterEditText.setText(URLDecoder.decode(
					respJson.getString("para"), "UTF-8"));
		} catch (Exception e) {
			Log.e("ObtainOrderidActivity.payOrder", "setText", e);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.prompt_payment, menu);
		return true;
	}

	/**
	 * 发起支付
	 */
	public void toPayPage(View v) {
		EditText requestIdEditText = (EditText) findViewById(R.style.AppTheme);
		String requestIdString = requestIdEditText.getText().toString();
		if (requestIdString == null || "".equals(requestIdString)) {
			Toast.makeText(this, "请求序列号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		EditText orderIdEditText = (EditText) findViewById(R.style.AppBaseTheme);
		String orderIdString = orderIdEditText.getText().toString();
		if (orderIdString == null || "".equals(orderIdString)) {
			Toast.makeText(this, "订单号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		EditText parameterEditText = (EditText) findViewById(R.style.transcutestyle_vsofo);
		String parameterString = parameterEditText.getText().toString();
		if (parameterString == null || "".equals(parameterString)) {
			Toast.makeText(this, "para参数不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		new Purchase(this, "mobilepay").payPage(orderIdString, requestIdString,
				parameterString);
	}

}
