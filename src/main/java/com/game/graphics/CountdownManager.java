/*
 * Runs a countdown dialog. showCountdown starts a CountdownThread that lowers countdown once a
 * second and posts messages to a CountdownHandler, which updates the RealiveDialog and finally
 * dismisses it. countdown must be set before showCountdown is called; at 0 the thread posts the
 * dismissal at once.
 */
package com.game.graphics;

import android.content.Context;
import android.os.Handler;

/** 倒计时管理器 **/
public final class CountdownManager {
	public int tipCount = 0;
	public int tipIndex = 0;
	public double progress = 0;

	public int countdown = 0;
	public String message;
	Handler handler;
	Context context;
	RealiveDialog dialog;
	public ReliveListener callback;

	public CountdownManager(Context context) {
		this.context = context;
		this.handler = new CountdownHandler(this);
	}

	/** 取消对话框 **/
	public final void dismissDialog() {
		if (this.dialog != null && this.dialog.isShowing()){
			this.dialog.dismiss();
		}
	}

	/**
	 * 显示倒计时
	 */
	public final void showCountdown(String message) {
		new CountdownThread(this).start();// 启动线程，进行计时，并发送消息
		this.dialog = new RealiveDialog(this, this.context);
		this.dialog.resetState();
		this.message = message;
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	/**
	 * Reuses an existing dialog and shows it again only if it is hidden.
	 */
	public final void showDialog() {
		if (dialog == null) {
			dialog = new RealiveDialog(this, this.context);
			dialog.setCancelable(false);
			dialog.show();
			dialog.showRelivingView();
		} else {
			dialog.showRelivingView();
			if (!dialog.isShowing())
				dialog.show();
		}
	}
}
