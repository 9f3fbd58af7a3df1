// Stand-in for the maker's order server: it keeps each order it is given (user, order number, item, amount,
// channel) and answers from it: 3 (taken, payment then goes to billing) for a whole new order with a
// whole-number amount, else 1 (no order).
package com.evrevan.order;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;

public final class OrderSubmitTask
{
	/** The orders taken, by order number: {user, order number, item, amount, channel}. */
	static final Map<String, String[]> orders = new HashMap<String, String[]>();
	private final String[] order;
	private final Handler handler;

	public OrderSubmitTask(Context context, String userId, String orderNo, String itemName, String amount,
			String channel, Handler handler)
	{
		this.order = new String[] {userId, orderNo, itemName, amount, channel};
		this.handler = handler;
	}

	public void submit()
	{
		boolean taken = order[3] != null && order[3].matches("[1-9][0-9]*");
		for (String field : order)
			taken &= field != null && field.length() > 0;
		synchronized (orders)
		{
			taken &= !orders.containsKey(order[1]);
			if (taken)
				orders.put(order[1], order);
		}
		handler.sendEmptyMessage(taken ? 3 : 1);
	}
}
