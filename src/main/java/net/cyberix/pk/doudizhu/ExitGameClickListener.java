package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.util.AppLog;

final class ExitGameClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	ExitGameClickListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The exit packet carries the login token; the game view must still exist here, as it is
		// released only afterwards.
		byte[] exitData = PacketCodec.buildExitPacket(activity.player.token);
		activity.sendData(exitData);
		AppLog.log("退出游戏到大厅2222!");
		activity.gameView.release();
		// Cleared before message 2 is posted, so later handling sees no game view.
		activity.gameView = null;
		PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
		AppLog.log("imageView"+activity.roomImage);
		activity.soundPlayer.playMusic(R.raw.game, true);
	}
}
