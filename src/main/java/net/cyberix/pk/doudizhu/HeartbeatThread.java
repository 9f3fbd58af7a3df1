/*
 * Keeps the connection alive while a request window is open. After allowRoomRequest and a 3 s
 * wait, it sends a heartbeat with the player's token every 3 s. If the window is still open when
 * the timeout stops the loop, message 1000 is posted to the main handler.
 */
package net.cyberix.pk.doudizhu;

import net.cyberix.pk.desk.PacketCodec;

final class HeartbeatThread extends Thread
{
	final PhoneMajiongActivity activity;
	
	HeartbeatThread(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		PhoneMajiongActivity.allowRoomRequest(activity);
		try {
			Thread.sleep(3000L);
		}
		catch (InterruptedException e) {}
		// Sends a heartbeat every 3 seconds until requestAllowed is cleared (854 arrived) or
		// timeoutMs ms have passed since payStartTime.
		while (activity.requestAllowed) {
			if (System.currentTimeMillis() - activity.payStartTime >= activity.timeoutMs)
				break;
			byte[] hb = PacketCodec.buildHeartbeat(activity.player.token);
			activity.sendData(hb);
			try {
				Thread.sleep(3000L);
			}
			catch (InterruptedException e) {}
		}
		if (activity.requestAllowed) {
			PhoneMajiongActivity.mainHandler.sendEmptyMessage(1000);
			return;
		}
	}
}
