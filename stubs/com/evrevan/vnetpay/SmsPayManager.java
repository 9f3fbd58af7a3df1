// Stand-in for the carrier SMS-pay SDK (vnetpay): its pay manager singleton. No payment is ever made.
package com.evrevan.vnetpay;

public class SmsPayManager
{
	private static SmsPayManager instance;

	public static synchronized SmsPayManager getInstance()
	{
		if (instance == null)
			instance = new SmsPayManager();
		return instance;
	}
}
