/*
 * Background thread that checks the feedback text, posts it with the user name, phone number and
 * an encoded check value, and reports the outcome to the activity through FeedbackHandler messages
 * with what 4. Progress is shown with arg1 1 just before the first request, and results go out
 * with arg1 2 or 4. On success it waits and then closes the activity. The activity's edit fields
 * are read from this worker thread, so the activity must still exist while it runs.
 */
package net.cyberix.pk.doudizhu;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.AppLog;
import com.evrevan.HttpUtil;
import net.cyberix.pk.util.Codec;
import net.cyberix.pk.util.GameConfig;

final class FeedbackSubmitThread extends Thread {

	final FeedbackActivity activity;
	
	FeedbackSubmitThread(FeedbackActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		String rawContent = activity.contentEdit.getText().toString();
		String userName = activity.username;
		String content = rawContent.trim();
		String tel = activity.telEdit.getText().toString().trim();
		Message msg = new Message();
		msg.what = 4;
		// checkContent returning 1 means empty content, which is reported to the user; any other
		// non-zero result ends the thread silently, and only 0 continues.
		byte checkContentResult = FeedbackActivity.checkContent(content);
		if (1 == checkContentResult) {
			msg.obj = "反馈内容不能为空,请输入反馈信息";
			msg.arg1 = 2;
			activity.handler.sendMessage(msg);
			return;
		}
		if (checkContentResult != 0) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game", String.valueOf(GameConfig.gameId));
		params.put("uid", userName);
		params.put("cont", content );
		// The msg parameter is gameId, user name, content and a fixed suffix joined in that order
		// and then passed through Codec.encrypt. For example, game 5, user "a" and content "hi"
		// give "5ahi" followed by the suffix.
		StringBuilder msgStr = new StringBuilder(String.valueOf(GameConfig.gameId));
		StringBuilder msgStr2 = msgStr.append(userName);
		StringBuilder msgStr3 = msgStr2.append(content );
		StringBuilder msgStr4 = msgStr3.append("<feedback-sign-key>");
		String msgContent = msgStr4.toString();
		String msgContent2 = Codec.encrypt(msgContent);
		params.put("msg", msgContent2);
		params.put("tel", tel);
		AppLog.log("加密后的msg ="+ msgContent2 + "用户名" + userName);
		AppLog.log("内容"+ content);
		// arg1 1 makes the handler show the progress dialog before the blocking HTTP calls start.
		Message msg2 = new Message();
		msg2.arg1 = 1;
		msg2.what = 4;
		activity.handler.sendMessage(msg2);
		InputStream in = HttpUtil.postForStream("http://m.gamehost.example/feedback/feedback.php", params, "UTF-8");
			
			// At most 7 requests are made. If none returns a stream, the progress dialog is closed
			// and no result is reported.
			byte loadTimes = 0;
			while (null == in) {
				if (loadTimes > 5) {
					break;
				}
				in = HttpUtil.postForStream("http://m.gamehost.example/feedback/feedback.php", params, "UTF-8");
				loadTimes++;
			}
			if (null == in) {
				if (null != activity.progressDialog) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					activity.dismissProgress();
				}
				return;
			}
		String regstate = HttpUtil.streamToString(in);
		
		AppLog.log("反馈收到信息！" + regstate);
		// The first char is the status: '0' means failure, with the reason from index 2; '1' means
		// success. An empty reply closes the progress dialog and reports nothing.
		if (regstate.length() == 0) {
			if (null != activity.progressDialog) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.dismissProgress();
			}
			return;
		}
		char regstate2 = regstate.charAt(0);
		AppLog.log("regstate = " + regstate2 );
		if ('0' == regstate2) {
			try {
				// Each outcome branch waits 3 s before posting its message, and the progress
				// dialog stays up during that time.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A reply of "0:full" gives the reason substring(2) = "full". The replies "0" and "0:"
			// both give an empty reason.
			msg.obj = "提交失败   失败原因 : " + (regstate.length() >= 2 ? regstate.substring(2, regstate.length()) : "");
			msg.arg1 = 4;
			activity.handler.sendMessage(msg);
			if (null != activity.progressDialog) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.dismissProgress();
			}
		return;
		}
		// A first char other than '0' or '1' ends the thread with no message and the progress
		// dialog still showing.
		if('1' == regstate2 ){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			msg.obj = "提交成功";
			msg.arg1 = 4;
			activity.handler.sendMessage(msg);
			if (null != activity.progressDialog) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.dismissProgress();
			}
		// finish runs 2 s after the success message is posted and the dialog is closed.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.finish();
		}
	}

}
