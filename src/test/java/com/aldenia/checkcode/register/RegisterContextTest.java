package com.aldenia.checkcode.register;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.WebBackend;

/** The web back end's answers 1 / 2 / 3 reach the caller's handlers and listener. */
@RunWith(RobolectricTestRunner.class)
public class RegisterContextTest {
	private final WebBackend web = new WebBackend(0);
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startBackend() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.start()));
	}

	@After
	public void stopBackend() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		web.stop();
	}

	private String register(String user, String code, int answers) throws InterruptedException {
		RegisterContext reg = new RegisterContext();
		reg.userId = user;
		reg.userName = "新玩家";
		reg.userPwd = "secret1";
		reg.game = "13";
		reg.spid = "1";
		reg.actId = "0";
		reg.messageHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				seen.add(msg.what + ":" + msg.obj);
			}
		};
		reg.handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				seen.add("handler:" + msg.what);
			}
		};
		reg.listener = new RegisterListener() {
			public void onSuccess(String name, String pwd) {
				seen.add("ok:" + name + "/" + pwd);
			}

			public void onError() {
				seen.add("error");
			}
		};
		seen.clear();
		reg.register("13800138000", code);
		for (int i = 0; i < 250 && seen.size() < answers; i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return new TreeSet<String>(seen).toString();
	}

	@Test
	public void answersReachHandlerAndListener() throws Exception {
		String user = "r" + System.nanoTime() % 1000000;
		assertEquals("[3:注册成功,请用新账号登录, handler:2, ok:" + user + "/secret1]", register(user, "1234", 3));
		assertEquals("[3:用户信息不合法, error]", register(user, "1234", 2));
		assertEquals("[3:验证码填写不正确, error]", register(user + "x", "12", 2));
	}
}
