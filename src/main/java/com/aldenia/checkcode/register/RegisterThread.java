package com.aldenia.checkcode.register;

import android.os.Message;

import com.aldenia.checkcode.util.StringDecoder;
import com.evrevan.HttpUtil;

import net.cyberix.pk.util.AppLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class RegisterThread extends Thread {

    final RegisterContext owner ;
	RegisterThread(RegisterContext registerContext,String phone,String checkCode){
		super();
		this.owner = registerContext;
		this.phone = phone;
		this.checkCode = checkCode;
	}
	private final String phone; // 手机号
	private final String checkCode; // 验证码

	@Override
	public final void run() {

		String uid = StringDecoder.convert(owner.userId, "CHANGEME");
		String name = StringDecoder.convert(owner.userName, "CHANGEME");
		String pwd = StringDecoder.convert(owner.userPwd, "CHANGEME");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", uid);
		map.put("username", name);
		map.put("userpwd", pwd);
		map.put("tel", phone);
		map.put("code", checkCode);
		map.put("game", owner.game);
		map.put("spid", owner.spid);
		map.put("actid", owner.actId);
		InputStream is = HttpUtil.postForStream("http://func.game.example:81/reg/mobile_zmreg.php", map, "UTF-8");

		// 最多重试若干次，直到拿到响应
		int count = 0;
		while (is == null) {
			if (count++ > 5) {
				break;
			} else {
				is = HttpUtil.postForStream("http://func.game.example:81/reg/mobile_zmreg.php", map, "UTF-8");
			}
		}
		if (is == null) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "注册失败,请重试";
			owner.listener.onError();
			owner.messageHandler.sendMessage(msg);
			RegisterSession.getInstance(owner.context).finish();
			return;
		}
		String s = HttpUtil.streamToString(is);

		AppLog.log(" 在注册的时候regstr  ==" + s);
		System.out.println(s);
		AppLog.log(" 在注册的时候regstr  ==222222" + s);
		char c = s.length() > 0 ? s.charAt(0) : '0';
		AppLog.log(" 在注册的时候regstr  ==333333" + s);
		Message m = new Message();
		m.what = 3;
		if ('1' == c) {
			String[] parts = s.split("[|]", -1);
			m.obj = parts.length > 1 ? parts[1] : "";
			owner.messageHandler.sendMessage(m);
			owner.listener.onSuccess(owner.userId, owner.userPwd);
			owner.handler.sendEmptyMessage(2);
		} else if ('2' == c) {
			m.obj = "用户信息不合法";
			owner.listener.onError();
			owner.messageHandler.sendMessage(m);
		} else if ('3' == c) {
			m.obj = "验证码填写不正确";
			owner.listener.onError();
			owner.messageHandler.sendMessage(m);
		} else {
			m.obj = "注册失败,请重试";
			owner.listener.onError();
			owner.messageHandler.sendMessage(m);
		}
		RegisterSession.getInstance(owner.context).finish();

	}
}
