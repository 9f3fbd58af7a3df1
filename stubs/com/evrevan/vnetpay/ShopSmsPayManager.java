// Stand-in for the carrier SMS-pay SDK (vnetpay): the shop's pay manager. No payment is ever made.
package com.evrevan.vnetpay;

public class ShopSmsPayManager extends SmsPayManager
{
}
