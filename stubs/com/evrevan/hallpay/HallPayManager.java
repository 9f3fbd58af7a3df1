// Stand-in for the hall's SMS-pay SDK: every payment answers unpaid (onFail on the registered callback).
package com.evrevan.hallpay;

import com.evrevan.vnetpay.PayCallback;

public final class HallPayManager
{
	private static HallPayManager instance;
	private PayCallback callback;

	public static synchronized HallPayManager getInstance()
	{
		if (instance == null)
			instance = new HallPayManager();
		return instance;
	}

	public void setPayCallback(PayCallback callback)
	{
		this.callback = callback;
	}

	public void checkNetworkAndPay()
	{
		if (callback != null)
			callback.onFail();
	}
}
