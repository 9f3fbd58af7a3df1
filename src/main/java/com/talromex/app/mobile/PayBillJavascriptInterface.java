/*
 * Connects the payment page to the billing server, using the order JSON that PayActivity passes
 * in. loadData gives the page a copy without the key and sign fields, and refreshSmsCode asks
 * smscodeURL to send a new SMS code. payProvide checks the codes the user typed, builds an
 * MD5-signed request, encrypts it with 3DES under the order's secretkey and posts it to
 * payprovideURL. Replies either call page functions such as enablePayBtn through activity.webview,
 * or open PaySuccessActivity and finish the payment activity.
 */
package com.talromex.app.mobile;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talromex.app.mobile.crypt.MD5;
import com.talromex.app.mobile.crypt.ThreeDESHelper;
import com.talromex.app.mobile.http.HttpPost;
import com.talromex.app.mobile.time.CurrentDateTime;
import com.talromex.app.mobile.util.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayBillJavascriptInterface {
	/**
	 * Owns the WebView used for callbacks; it is finished on close or after a final payment
	 * result.
	 */
	final PayActivity activity;
	/**
	 * Order JSON as received, parsed again in each method; payment needs orderid, requestid,
	 * productId, fee, payprovideURL, signcode and secretkey, and SMS refresh needs secretkey and
	 * smscodeURL.
	 */
	private String json;

	/**
	 * Returned when the refresh request throws, and for any reply other than the success value.
	 */
	private static final String sms_refresh_fail = "1";

	/**
	 * Only a reply exactly equal to this counts as a successful SMS refresh.
	 */
	private static final String sms_refresh_succ = "0";

	public PayBillJavascriptInterface(PayActivity activity, String json) {
		this.activity = activity;
		this.json = json;
	}

	public void closeWin() {
		activity.finish();
	}

	/**
	 * 获得初始化参数
	 */
	public String loadData() {
		if (json == null) {
			return null;
		}
		try {
			JSONObject data = new JSONObject(json);
			// 密钥与签名串仅在本地用于加密和签名，不提供给页面
			data.remove("secretkey");
			data.remove("signcode");
			// Every field other than the two removed ones reaches the page unchanged.
			return data.toString();
		} catch (JSONException e) {
			// Text that cannot be parsed is passed through as is, since there is nothing to strip.
			return json;
		}

	}

	/**
	 * 提供支付方式给计费平台
	 */
	public void payProvide(String enterSmsCode, String defineSpendCode) {
		// Each failed check re-enables the pay button and shows a toast before returning, so no
		// request is sent; the SMS code must be exactly 6 characters, so "12345" fails and also
		// clears the SMS field.
		if (enterSmsCode == null || "".equals(enterSmsCode)) {
			activity.webview.loadUrl("javascript:enablePayBtn()");
			Toast.makeText(activity.getApplicationContext(), "请输入短信验证码",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (enterSmsCode.length() != 6) {
			activity.webview.loadUrl("javascript:enablePayBtn();emptySmsCode()");
			Toast.makeText(activity.getApplicationContext(), "请输入六位短信验证码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (defineSpendCode == null || "".equals(defineSpendCode)) {

			activity.webview.loadUrl("javascript:enablePayBtn()");
			Toast.makeText(activity.getApplicationContext(), "请输入图形验证码",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (defineSpendCode.length() != 4) {
			activity.webview.loadUrl("javascript:enablePayBtn();emptyImgCode()");
			Toast.makeText(activity.getApplicationContext(), "请输入四位图形验证码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			String orderid = jsonObj.getString("orderid");
			String requestid = jsonObj.getString("requestid");
			String imsi = PhoneUtil.getImsi(activity.getApplicationContext());;// 获取机卡绑定手机IMSI,做为被扣费人标识
			String productid = jsonObj.getString("productId");
			// getInt throws if fee is missing or not numeric, which the catch below reports as a
			// toast.
			int cash = jsonObj.getInt("fee");
			Log.i("PayBill.productId ", productid);

			String payprovideURL = jsonObj.getString("payprovideURL");
			String version = "1.0";
			// One timestamp is taken here so the signed value and the sent value are the same.
			String requestDate = CurrentDateTime.getDateTimeOfInt();
			String signcode = jsonObj.getString("signcode");
			String secretkey = jsonObj.getString("secretkey");
			StringBuffer md5buffer = new StringBuffer();

			// The signature input is ten fields, each preceded by "$", in this fixed order and
			// ending with signcode; for example "$1.0$R1$O1$IMSI$P1$100$D$ABCD$123456$S".
			md5buffer.append("$").append(version);
			md5buffer.append("$").append(requestid);
			md5buffer.append("$").append(orderid);
			md5buffer.append("$").append(imsi);
			md5buffer.append("$").append(productid);
			md5buffer.append("$").append(cash);
			md5buffer.append("$").append(requestDate);
			md5buffer.append("$").append(defineSpendCode);
			md5buffer.append("$").append(enterSmsCode);
			md5buffer.append("$").append(signcode);

			// The lowercase hex digest travels as "sign"; signcode itself is never put in the
			// request.
			String md5 = MD5.getHexMD5(md5buffer.toString()).toLowerCase();
			JSONObject request = new JSONObject();
			request.put("version", version);
			request.put("orderid", orderid);
			request.put("requestid", requestid);
			request.put("imsi", imsi);
			request.put("productid", productid);
			request.put("cash", cash);
			request.put("requestDate", requestDate);
			request.put("imgcode", defineSpendCode);
			request.put("authcode", enterSmsCode);
			request.put("sign", md5);
			String requestStr = request.toString();
			// The whole request JSON is encrypted with the order's secretkey before posting.
			String encryStr = ThreeDESHelper.encrypt(secretkey, requestStr);
			byte[] arr = HttpPost.postContent(encryStr, payprovideURL);
			// The reply is read as UTF-8 JSON; a missing result, errormsg or tips field throws
			// into the catch.
			String resp = new String(arr, "UTF-8");
			JSONObject json = new JSONObject(resp);
			String resultCode = json.getString("result");
			String errorMsg = json.getString("errormsg");
			String tips = json.getString("tips");
			Log.i("MobilePay.Pay", "resultCode---" + resultCode);
			Log.i("MobilePay.Pay", "resultDesc---" + errorMsg);
			Log.i("MobilePay.Pay", "tips---" + tips);
			// "000" and any unlisted code both open the result page with the code and tips; 308,
			// 306 and 307 keep the user here, clearing the image code, resetting button state or
			// clearing the SMS code respectively.
			if ("000".equals(resultCode)) {
				json.getInt("cash");

				Intent intent = new Intent(activity, PaySuccessActivity.class);
				intent.putExtra("Pay_Result_Code", resultCode);
				intent.putExtra("Pay_Result_Tip", tips);
				intent.putExtra("productid", productid);
				activity.startActivity(intent);
				activity.finish();
			} else if ("308".equals(resultCode)) {
				activity.webview.loadUrl("javascript:enablePayBtn();emptyImgCode()");
				Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

			} else if ("306".equals(resultCode)) {
				activity.webview.loadUrl("javascript:initBtnStatus()");
				Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

			} else if ("307".equals(resultCode)) {
				activity.webview.loadUrl("javascript:enablePayBtn();emptySmsCode()");
				Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(activity, PaySuccessActivity.class);
				intent.putExtra("Pay_Result_Code", resultCode);
				intent.putExtra("Pay_Result_Tip", tips);
				intent.putExtra("productid", productid);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			// Parse, network and crypto failures all end here; the message is shown in a toast and
			// no page function is called.
			Log.e("PayActivity.payProvide", "确认扣费异常", e);
			Toast.makeText(activity, "确认扣费异常：" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 刷新获取短信验证码
	 */
	public String refreshSmsCode(String orderid) {
		// Starts as the failure value, so an exception anywhere below returns "1".
		String resp = sms_refresh_fail;
		try {
			JSONObject json = new JSONObject(this.json);
			String secretkey = json.getString("secretkey");
			String smscodeURL = json.getString("smscodeURL");
			Log.i("refreshSmsCode.smsURL", smscodeURL);
			JSONObject request = new JSONObject();
			request.put("orderid", orderid);
			// mobileid is always sent as an empty string.
			request.put("mobileid", "");
			Log.i("refreshSmsCode.request.json", request.toString());
			String params = ThreeDESHelper.encrypt(secretkey, request
					.toString());
			resp = String.valueOf(HttpPost.postContent(params, smscodeURL)[0]);
			Log.i("refreshSmsCode.resp", resp);
			// The result toast follows the reply; the same reply string is returned to the page.
			if (sms_refresh_succ.equals(resp)) {
				Toast.makeText(activity.getApplicationContext(), "获取短信验证码成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "获取短信验证码失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("PayActivity.refreshSmsCode", "刷新短信验证码异常", e);
		}
		return resp;
	}

}
