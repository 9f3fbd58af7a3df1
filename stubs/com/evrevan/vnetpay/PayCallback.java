// Stand-in for the carrier SMS-pay SDK (vnetpay): its result callback.
package com.evrevan.vnetpay;

public interface PayCallback
{
	void onSuccess();

	void onFail();
}
