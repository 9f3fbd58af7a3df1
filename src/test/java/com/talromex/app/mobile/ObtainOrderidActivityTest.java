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
	public void authenticatePageSendsTheSmsAndOpensThePayBill() throws Exception {
		Intent in = new Intent().putExtra("orderId", "o1").putExtra("requestId", "r1").putExtra("para", PARA);
		AuthenticateActivity auth = Robolectric.buildActivity(AuthenticateActivity.class, in).setup().get();
		ViewGroup body = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		AuthenticateJavascriptInterface js = (AuthenticateJavascriptInterface) Shadows
				.shadowOf((WebView) body.getChildAt(0)).getJavascriptInterface("Authenticate");
		JSONObject data = new JSONObject(js.loadData());
		assertEquals(1.5, data.getDouble("feeOfYuan"), 0);
		assertEquals("o1", data.getString("orderid"));
		js.payConfirm("1234");
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658", sms.getDestinationAddress());
		assertTrue(ThreeDESHelper.decrypt(KEY, sms.getText()).matches("\\d{14}1234"));
		// the SMS layer reports the send as done
		auth.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(data.toString(), next.getStringExtra(AuthenticateActivity.Web_Pay_Json));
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
