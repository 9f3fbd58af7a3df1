package com.talromex.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.talromex.app.mobile.crypt.ThreeDESHelper;
import com.talromex.app.mobile.http.ServiceBean;

import java.net.URLDecoder;

import net.cyberix.pk.doudizhu.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.WebBackend;

@RunWith(RobolectricTestRunner.class)
public class ObtainOrderidActivityTest {
	private static final String KEY = "abcdefghijklmnopqrstuvwx";
	private static final String PARA = "{\"fee\":150,\"smscontentkey\":\"" + KEY + "\",\"sms_servicecode\":\"10658\","
			+ "\"secretkey\":\"" + KEY + "\",\"signcode\":\"s\"}";
	private WebBackend web;

	@After
	public void stopBackend() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (web != null)
			web.stop();
	}

	@Test
	public void orderRequestWithThePlaceholderSecretEndsUnpaid() throws Exception {
		web = new WebBackend(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.start()));
		ObtainOrderidActivity activity = Robolectric.setupActivity(ObtainOrderidActivity.class);
		activity.obtainOrder(null);
		assertEquals("", ((EditText) activity.findViewById(R.style.AppBaseTheme)).getText().toString());
		activity.toPayPage(null);
		assertEquals("请求序列号不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payPageGetsTheOrderFields() {
		ObtainOrderidActivity activity = Robolectric.setupActivity(ObtainOrderidActivity.class);
		((EditText) activity.findViewById(R.style.AppBaseTheme)).setText("o1");
		((EditText) activity.findViewById(R.style.AppTheme)).setText("r1");
		((EditText) activity.findViewById(R.style.transcutestyle_vsofo)).setText("{\"fee\":100}");
		activity.toPayPage(null);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthenticateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("o1", next.getStringExtra("orderId"));
		assertEquals("r1", next.getStringExtra("requestId"));
		assertEquals("{\"fee\":100}", next.getStringExtra("para"));
	}

	@Test
	public void twoProductsRunFromTheTypedOrderToAnUnpaidResult() throws Exception {
		web = new WebBackend(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.start()));
		web.payApps.put(KEY, "k1");
		for (int cash : new int[] {150, 600}) {
			// the host got its order from the pay platform with its own app secret
			JSONObject order = new JSONObject(ServiceBean.payOrder("k1", KEY, "http://203.0.113.10:9080/mobilepay/payorder.do",
					new JSONObject("{spid:'SP001',appid:'mobileapp',imsi:'',mobileid:'',productid:'p" + cash + "',cash:" + cash + "}")));
			ObtainOrderidActivity activity = Robolectric.setupActivity(ObtainOrderidActivity.class);
			((EditText) activity.findViewById(R.style.AppBaseTheme)).setText(order.getString("orderid"));
			((EditText) activity.findViewById(R.style.AppTheme)).setText(order.getString("requestid"));
			((EditText) activity.findViewById(R.style.transcutestyle_vsofo)).setText(URLDecoder.decode(order.getString("para"), "UTF-8"));
			activity.toPayPage(null);
			AuthenticateActivity auth = Robolectric.buildActivity(AuthenticateActivity.class,
					Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
			ViewGroup body = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
			AuthenticateJavascriptInterface js = (AuthenticateJavascriptInterface) Shadows
					.shadowOf((WebView) body.getChildAt(0)).getJavascriptInterface("Authenticate");
			JSONObject data = new JSONObject(js.loadData());
			assertEquals(cash / 100.0, data.getDouble("feeOfYuan"), 0);
			js.payConfirm("1234");
			ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertTrue(ThreeDESHelper.decrypt(data.getString("smscontentkey"), sms.getText()).matches("\\d{14}1234"));
			// the SMS layer reports the send as done
			auth.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
			assertEquals(data.toString(), next.getStringExtra(AuthenticateActivity.Web_Pay_Json));
			PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
			PayBillJavascriptInterface bill = (PayBillJavascriptInterface) Shadows.shadowOf(pay.webview)
					.getJavascriptInterface("PayBill");
			assertEquals("0", bill.refreshSmsCode(order.getString("orderid")));
			bill.payProvide("123456", "abcd");
			Intent done = Shadows.shadowOf(pay).getNextStartedActivity();
			assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
			assertFalse("000".equals(done.getStringExtra("Pay_Result_Code")));
			assertTrue(done.getStringExtra("Pay_Result_Tip"), done.getStringExtra("Pay_Result_Tip").contains("p" + cash + "，" + cash / 100.0 + "元"));
		}
	}

	@Test
	public void payBillPageGetsNoKeysAndAShortCodeIsRefused() throws Exception {
		Intent in = new Intent().putExtra(AuthenticateActivity.Web_Pay_Json, PARA);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, in).setup().get();
		PayBillJavascriptInterface js = (PayBillJavascriptInterface) Shadows.shadowOf(pay.webview)
				.getJavascriptInterface("PayBill");
		JSONObject data = new JSONObject(js.loadData());
		assertFalse(data.has("secretkey") || data.has("signcode"));
		js.payProvide("12345", "abcd");
		assertEquals("javascript:enablePayBtn();emptySmsCode()", Shadows.shadowOf(pay.webview).getLastLoadedUrl());
		assertEquals("请输入六位短信验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultPageGetsItsTipAndCloses() {
		Intent in = new Intent().putExtra("Pay_Result_Code", "301").putExtra("Pay_Result_Tip", "余额不足'")
				.putExtra("productid", "p1");
		PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, in).setup().get();
		PaySuccessJavascriptInterface js = (PaySuccessJavascriptInterface) Shadows.shadowOf(done.webview)
				.getJavascriptInterface("PaySuccess");
		js.loadTipMsg();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:setResultTip('301','余额不足\\'','p1')", Shadows.shadowOf(done.webview).getLastLoadedUrl());
		js.closeWin();
		assertTrue(done.isFinishing());
	}
}
