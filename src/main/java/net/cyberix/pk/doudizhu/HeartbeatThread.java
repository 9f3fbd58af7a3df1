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
		activity.initHallControls();
		try {
			Thread.sleep(3000L);
		}
		catch (InterruptedException e) {}
		// Sends a heartbeat every 3 seconds until heartbeatRunning is cleared or heartbeatTimeout
		// ms have passed since heartbeatStart.
		while (activity.heartbeatRunning) {
			if (System.currentTimeMillis() - activity.heartbeatStart >= activity.heartbeatTimeout)
				break;
			byte[] hb = PacketCodec.buildHeartbeat(activity.player.id);
			activity.sendData(hb);
			try {
				Thread.sleep(3000L);
			}
			catch (InterruptedException e) {}
		}
		// Posts 1000 only when the loop ended while still running, that is, by timeout.
		if (activity.heartbeatRunning) {
			PhoneMajiongActivity.mainHandler.sendEmptyMessage(1000);
			return;
		}
	}
}
