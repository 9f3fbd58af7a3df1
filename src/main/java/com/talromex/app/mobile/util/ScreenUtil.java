package com.talromex.app.mobile.util;

import android.graphics.Point;

public class ScreenUtil {
	public static Point dialogFitScreen(Point screen) {
		return new Point(screen.x * 9 / 10, screen.y * 9 / 10);
	}

	public static Point paySuccessDlg(Point screen) {
		return new Point(screen.x * 4 / 5, screen.y / 2);
	}
}
