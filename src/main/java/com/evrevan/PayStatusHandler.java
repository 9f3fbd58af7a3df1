/*
 * Turns a payment status message into the activity's completion call: what 0 reports failure, 1
 * reports success, and any other code is ignored without calling onPayFinished.
 */
package com.evrevan;

import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.AppLog;

/**
 * 用于和支付服务器交互后结果的处理
 */
final class PayStatusHandler extends Handler
{
	final PayHallActivity activity;

	PayStatusHandler(PayHallActivity acv)
	{
		activity = acv;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				AppLog.log("购买失败");
				activity.onPayFinished(false);
				break;
			case 1:
				AppLog.log("购买成功");
				activity.onPayFinished(true);
				break;
			default:
				break;
		}
	}
}
