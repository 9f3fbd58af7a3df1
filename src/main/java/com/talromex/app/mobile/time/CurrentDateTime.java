package com.talromex.app.mobile.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentDateTime {
	public static String getDateTimeOfInt() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
