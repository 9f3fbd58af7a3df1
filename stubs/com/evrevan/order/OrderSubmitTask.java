// Stand-in for the maker's order server: every order is accepted (what = 3), payment then goes to billing.
package com.evrevan.order;

import android.content.Context;
import android.os.Handler;

public final class OrderSubmitTask
{
	private final Handler handler;

	public OrderSubmitTask(Context context, String userId, String orderNo, String itemName, String amount,
			String channel, Handler handler)
	{
		this.handler = handler;
	}

	public void submit()
	{
		handler.sendEmptyMessage(3);
	}
}
