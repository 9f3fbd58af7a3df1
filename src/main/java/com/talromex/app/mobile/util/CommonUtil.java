package com.talromex.app.mobile.util;

import java.util.Random;

public class CommonUtil {
	public static String Web_Access_URL = "http://203.0.113.10:9080/mobilepay";

	public static String getRandomNum(int n) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
