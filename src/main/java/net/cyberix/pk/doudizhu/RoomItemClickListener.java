/*
 * Room-list click handler. When the socket is connected, it sends a cmd 857 packet carrying the
 * chosen room's base score and GameConfig.zone, then starts the activity's countdown with event 10
 * and warning limit 15.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;
import android.widget.AdapterView;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

final class RoomItemClickListener implements AdapterView.OnItemClickListener
{
	final PhoneMajiongActivity activity;
	
	RoomItemClickListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// A missing, disconnected or closed socket shows a re-login prompt, and nothing is sent.
		if (activity.socketClient == null || !activity.socketClient.isConnected() || activity.socketClient.closed) {
			PhoneMajiongActivity.showProgress(activity, "与服务器断开连接,请重新登陆!");
			return;
		}
		if (activity.roomList == null) {
			AppLog.log("房间信息为空!");
			return;
		}
		PhoneMajiongActivity.showProgress(activity, "正在进入游戏中,请稍等...");
		// position indexes roomList.rooms directly, so the list must follow the adapter's order.
		int score = activity.roomList.rooms.get(position).baseScore;
		short stakexx = GameConfig.zone;
		Packet packet = new Packet();
		packet.cmd = 857;
		packet.target = (byte)-1;
		packet.valueA = score;
		packet.valueB = stakexx;
		// msgIndex is post-incremented, taken mod 65535 and cast to short, so an index of 40000
		// becomes -25536.
		packet.index = (short) ((GameConfig.msgIndex++) % 65535);
		byte[] bytes = BitmapLoader.encodePacket(packet);
		activity.sendData(bytes);
		activity.countdown.event = 10;
		activity.countdown.warnLimit = 15;
		activity.countdown.start();
	}
}
