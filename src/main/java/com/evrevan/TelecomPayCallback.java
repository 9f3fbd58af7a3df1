/*
 * Payment callback: on success it shows a short toast and reports true to the activity; on failure
 * it logs and reports false.
 */
package com.evrevan;

import android.widget.Toast;

import com.evrevan.vnetpay.PayCallback;

import net.cyberix.pk.util.AppLog;

final class TelecomPayCallback implements PayCallback
{
	final PayHallActivity activity;

	TelecomPayCallback(PayHallActivity acv)
	{
		activity = acv;
	}

	@Override
	public final void onSuccess()
	{
		Toast.makeText(activity, "充值成功,请稍候查询!", 0).show();
		activity.onPayFinished(true);
	}

	@Override
	public final void onFail()
	{
		AppLog.log("dianxin fail");
		activity.onPayFinished(false);
	}
}
