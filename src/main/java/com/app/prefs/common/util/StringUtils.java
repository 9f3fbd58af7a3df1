package com.app.prefs.common.util;

public final class StringUtils
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
