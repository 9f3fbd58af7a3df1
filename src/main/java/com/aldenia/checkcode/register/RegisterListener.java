package com.aldenia.checkcode.register;

public interface RegisterListener {
	public void onSuccess(String name,String pwd);
	public void onError();
}
