package com.aldenia.checkcode.register;

import android.content.Context;

/**
 * The running registration; finish() ends it, so the next getInstance starts a new one.
 */
final class RegisterSession {
	private static RegisterSession instance;

	static synchronized RegisterSession getInstance(Context context) {
		if (instance == null)
			instance = new RegisterSession();
		return instance;
	}

	void finish() {
		synchronized (RegisterSession.class) {
			if (instance == this)
				instance = null;
		}
	}
}
