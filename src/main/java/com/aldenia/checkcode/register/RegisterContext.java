package com.aldenia.checkcode.register;

import android.content.Context;
import android.os.Handler;

/**
 * The user data of one check-code registration, and the handlers its result goes to.
 */
public final class RegisterContext {
	public String userId;
	public String userName;
	public String userPwd;
	public String game;
	public String spid;
	public String actId;
	public RegisterListener listener;
	public Handler messageHandler;
	public Handler handler;
	public Context context;

	public void register(String phone, String checkCode) {
		new RegisterThread(this, phone, checkCode).start();
	}
}
