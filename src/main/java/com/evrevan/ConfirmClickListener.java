/*
 * Dialog click handler that builds an OrderSubmitTask from the order number, item, amount and
 * channel captured at construction, plus the activity's userId and handler, then submits it; the
 * which argument is not checked.
 */
package com.evrevan;

import android.content.DialogInterface;

import com.evrevan.order.OrderSubmitTask;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final PayHallActivity activity;
	private final String orderNo;
	private final String itemName;
	private final String amount;
	private final String channel;

	ConfirmClickListener(PayHallActivity acv, String orderNo, String itemNo, String mount, String channelNo)
	{
		activity = acv;
		this.orderNo = orderNo;
		this.itemName = itemNo;
		this.amount = mount;
		this.channel = channelNo;
	}

	@Override
	public final void onClick(DialogInterface v, int which)
	{
		OrderSubmitTask task = new OrderSubmitTask(activity,
				activity.userId, orderNo, itemName, amount, channel, activity.handler);
		task.submit();
	}
}
