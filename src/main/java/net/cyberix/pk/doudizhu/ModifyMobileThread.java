/*
 * Posts a fixed parameter set, with an encoded mstr field, to the mobile-modify endpoint. It
 * reports the outcome to the login activity's handler as code 200 or 201.
 */
package net.cyberix.pk.doudizhu;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.evrevan.HttpUtil;
import net.cyberix.pk.util.Codec;

final class ModifyMobileThread extends Thread {
	final LoginActivity activity;

	ModifyMobileThread(LoginActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", "2");
		params.put("username", "2");
		params.put("pwd", "2");
		params.put("newdata", "2");
		params.put("newdata2", "2");
		params.put("newdata3", "2");
		params.put("type", "2");
		// The mstr value is the five "2" parameter values (uname, username, pwd, newdata, type)
		// joined with the salt, then passed through Codec.encode.
		String mstr = "22222YOUR_MODIFY_SALT";
		params.put("mstr", Codec.encode(mstr));
		InputStream input = HttpUtil.postForStream(
				"http://m.cardgame.example/reg/mobile_modify_recv_android.php",
				params, "UTF-8");
		// A null stream means the request failed, so code 201 is sent.
		if (input != null) {
			String readString = HttpUtil.streamToString(input);
			// A reply that is empty or does not start with '3' counts as failure. For "3|abc",
			// responseText becomes "abc". A bare "3" gives an empty string.
			if (readString.length() > 0 && '3' == readString.charAt(0)) {
				// responseText is written before code 200 is posted, so the handler can read it.
				activity.responseText = readString.length() > 2 ? readString.substring(2) : "";
				activity.handler.sendEmptyMessage(200);
			} else {
				activity.handler.sendEmptyMessage(201);
			}
		} else {
			activity.handler.sendEmptyMessage(201);
		}
	}

}
