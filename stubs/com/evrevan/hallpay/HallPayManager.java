// Stand-in for the hall's SMS-pay SDK: every payment answers unpaid (onFail on the registered callback).
// instance and callback are package-private only so that a test-only subclass in src/test can answer paid.
package com.evrevan.hallpay;

import com.evrevan.vnetpay.PayCallback;

public class HallPayManager
{
	static HallPayManager instance;
	PayCallback callback;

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
