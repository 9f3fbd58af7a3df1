/*
 * Routes payment-server result codes to UI actions on this handler's Looper thread. Code 1 toasts
 * an order-fetch failure without calling onPayFinished, 2 reports failure, 3 hands off to
 * HallPayManager to check the network and pay, and 4 toasts success and reports it. Other codes
 * are ignored.
 */
package com.evrevan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevan.hallpay.HallPayManager;

import net.cyberix.pk.util.AppLog;

/**
 * 用于和支付服务器交互后结果的处理
 */
final class PayResultHandler extends Handler
{
	final PayHallActivity activity;

	PayResultHandler(PayHallActivity acv)
	{
		this.activity = acv;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				AppLog.log("----lx 获取订单失败");
				Toast.makeText(PayHallActivity.context, "获取订单失败", 0).show();
				break;
			case 2:
				AppLog.log("购买失败");
				activity.onPayFinished(false);
				break;
			case 3:
				AppLog.log("---lx before goToPay");
				HallPayManager.getInstance().checkNetworkAndPay();
				AppLog.log("---lx after goToPay");
				break;
			case 4:
				Toast.makeText(PayHallActivity.context, "购买成功", 0).show();
				activity.onPayFinished(true);
				break;
			default:
				break;
		}
	}
}
