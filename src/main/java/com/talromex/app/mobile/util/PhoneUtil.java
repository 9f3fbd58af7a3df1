package com.talromex.app.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
