/*
 * Registers a trial account over HTTP from a background thread, with a retry loop. On success it
 * decrypts the returned user id and password, saves them and opens the game activity. Otherwise it
 * sends code 5 to the login handler. The registering flag is true while this runs and is cleared
 * on both exit paths.
 */
package net.cyberix.pk.doudizhu;

import android.content.Intent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.aldenia.crypto.CipherUtils;
import com.stats.agent.AnalyticsAgent;

import net.cyberix.pk.util.AppLog;
import com.evrevan.HttpUtil;
import net.cyberix.pk.util.Codec;
import net.cyberix.pk.util.GameConfig;

final class RegisterTrialThread extends Thread {
	final LoginActivity activity;

	RegisterTrialThread(LoginActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.registering = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game", String.valueOf(GameConfig.gameId));
		params.put("spid", "0");
		params.put("actid", "0");
		// Unix time in seconds; it is used both as the num parameter and inside the signed string.
		long ptm = System.currentTimeMillis() / 1000;
		params.put("num", ptm + "");
		params.put("ver", "1");
		// The gameId, the "0" spid and "0" actid values, the time and the salt are joined in that
		// order, then encoded as mstr.
		String ppstr = GameConfig.gameId + "00" + ptm + "YOUR_REGISTER_SALT";
		params.put("mstr", Codec.encode(ppstr));
		InputStream input = HttpUtil.postForStream(
				"http://func.cardgame.example:81/reg/senduser_new.php", params,
				"UTF-8");
		int errorCount = 0;
		// errorCount is tested before it is incremented. Values 0 to 5 each trigger a retry, and
		// the test at 6 breaks. So there are at most seven posts in total, counting the first.
		while (input == null) {
			if (errorCount++ > 5) {
				break;
			}
			input = HttpUtil.postForStream(
					"http://func.cardgame.example:81/reg/senduser_new.php", params,
					"UTF-8");
		}
		// Still null after all retries: wait one second, close the dialog and report code 5.
		if (input == null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}

			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				LoginActivity.dismissLoading(activity);
			}
			AppLog.log("游戏试玩注册失败");
			activity.registering = false;
			activity.handler.sendEmptyMessage(5);
			return;
		}
		// 跳转 或者 修改界面
		String registerReply = HttpUtil.streamToString(input);
		AppLog.log("try--regstr = " + registerReply);
		// An empty reply yields '0', which takes the failure branch.
		char regstate = registerReply.length() > 0 ? registerReply.charAt(0) : '0';
		AppLog.log("try--regstate = " + regstate);
		// The regex "[|]" splits on a literal pipe. For "1|A|B", split holds ["1","A","B"].
		String[] split = registerReply.split("[|]");
		if (regstate == '1' && split.length > 2) {
			// 解密 userid pwd
			String sfzh = split[1];
			String regpassway = split[2];
			String userid = null;
			try {
				// A decryption failure is only printed, so userid or upwd can stay null and the
				// flow continues.
				userid = CipherUtils.decrypt(sfzh, CipherUtils.key);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String upwd = null;
			try {
				upwd = CipherUtils.decrypt(regpassway, CipherUtils.key);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			System.out.println("解密后--userid = " + userid);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LoginActivity.onLoginSuccess(activity);

			activity.userId = userid;
			activity.password = upwd;
			Intent intent = new Intent();
			intent.setClass(activity, PhoneMajiongActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 添加bundle
			intent.putExtra("username", userid);
			intent.putExtra("tryaccount", '1');
			intent.putExtra("try", true);
			intent.putExtra("rember", true);
			// A char plus a String concatenates to a String, so the extra is "1" followed by upwd
			// encoded twice.
			intent.putExtra("userpwd", '1'
					+ Codec.encode(Codec.encode(upwd)));
			// save account
			LoginActivity.saveAccount(activity, userid, upwd);
			AnalyticsAgent.onEvent(activity, "trygame");
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();

				// 加载进度框消除
				LoginActivity.dismissLoading(activity);
			}
			// The flag is cleared before the new activity starts.
			activity.registering = false;
			activity.startActivity(intent);
		} else {
			// Failure path: a reply not starting with '1', or fewer than three parts.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}

			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				LoginActivity.dismissLoading(activity);
			}
			AppLog.log("游戏试玩注册失败");
			activity.registering = false;
			activity.handler.sendEmptyMessage(5);
		}
	}

}
