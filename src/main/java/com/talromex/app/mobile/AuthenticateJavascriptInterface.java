package com.talromex.app.mobile;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.talromex.app.mobile.crypt.ThreeDESHelper;
import com.talromex.app.mobile.time.CurrentDateTime;

import org.json.JSONException;
import org.json.JSONObject;

class AuthenticateJavascriptInterface {
	final AuthenticateActivity activity;
	private String orderId;
	private String requestId;
	String para;

	public AuthenticateJavascriptInterface(AuthenticateActivity activity,
			String orderId, String requestId, String para) {
		this.activity = activity;
		this.orderId = orderId;
		this.requestId = requestId;
		this.para = para;
	}

	public void closeWin() {
		this.activity.finish();
	}

	public String loadData() {
		JSONObject outJson = new JSONObject();
		try {
			outJson = new JSONObject(para);
			outJson.put("feeOfYuan", outJson.getInt("fee") / 100.0);// 单位：元
			outJson.put("orderid", orderId);
			outJson.put("requestid", requestId);
		} catch (JSONException e) {
			Log.e("loadData", e.getMessage(), e);
		}
		para = outJson.toString();
		return para;
	}

	/**
	 * 发送验证码
	 */
	public void payConfirm(String subCode) {
		String sms_servicecode = "";
		// 短信调用接口时传入的所获得的转换内容
		String sms_content = CurrentDateTime.getDateTimeOfInt() + subCode;
		String smscontent = "";
		try {
			JSONObject paraJson = new JSONObject(para);
			String smscontentkey = paraJson.getString("smscontentkey");
			sms_servicecode = paraJson.getString("sms_servicecode");
			Log.i("sms.receiver", sms_servicecode);
			smscontent = ThreeDESHelper.encrypt(smscontentkey, sms_content);
		} catch (Exception e) {
			Log.e("ThreeDESHelper.encrypt", e.getMessage(), e);
		}
		Log.d("sms_servicecode", "短信接入码:" + sms_servicecode);
		Log.d("sms.sender", "本机号码:" + "默认短信中心");
		Log.i("***************", "-------------");
		Toast.makeText(activity, "短信发送中，请稍等", Toast.LENGTH_SHORT).show();

		Intent sIntent = new Intent(activity.SENT_SMS_ACTION);
		PendingIntent sPIntent = PendingIntent.getBroadcast(activity, 0,
				sIntent, 0);
		Intent dIntent = new Intent(activity.DELIVERED_SMS_ACTION);
		PendingIntent dPIntent = PendingIntent.getBroadcast(activity, 0,
				dIntent, 0);
		// 注册接收者（发送）
		activity.sendBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(activity.getBaseContext(), "短信发送成功",
							Toast.LENGTH_SHORT).show();
					Log.d("Activity.RESULT_OK", "ResultCode=" + getResultCode());
					Intent intent1 = new Intent(activity, PayActivity.class);
					intent1.putExtra(AuthenticateActivity.Web_Pay_Json, para);
					activity.startActivity(intent1);
					activity.finish();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(activity.getBaseContext(), "短信发送失败，请重试",
							Toast.LENGTH_SHORT).show();
					Log.d("Activity.RESULT_ERROR_GENERIC_FAILURE", "ResultCode="
							+ getResultCode());
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(activity.getBaseContext(), "短信发送失败，请重试",
							Toast.LENGTH_SHORT).show();
					Log.d("Activity.RESULT_ERROR_RADIO_OFF", "ResultCode="
							+ getResultCode());
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(activity.getBaseContext(), "短信发送失败，请重试",
							Toast.LENGTH_SHORT).show();
					Log.d("Activity.RESULT_ERROR_NULL_PDU", "ResultCode="
							+ getResultCode());
					break;
				}
			}
		};
		// 注册接收者（接收）
		activity.receiveBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(activity.DELIVERED_SMS_ACTION,
						"destination receiver sms message");
			}
		};
		// 注册广播
		activity.registerReceiver(activity.sendBroadcast, new IntentFilter(
				activity.SENT_SMS_ACTION));
		activity.registerReceiver(activity.receiveBroadcast, new IntentFilter(
				activity.DELIVERED_SMS_ACTION));
		// 发送
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(sms_servicecode, null, smscontent, sPIntent,
				dPIntent);
	}
}
