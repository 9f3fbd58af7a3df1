/*
 * Dialog handler that shuts the whole app down. It sends the exit packet with the player's token
 * when a player exists and logs a "loginout" analytics event. If LoginActivity.instance is set, it
 * marks the process exit and finishes that activity before closing this one.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.stats.agent.AnalyticsAgent;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.util.AppLog;

final class ExitAppDialogAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitAppDialogAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The exit packet is sent only if a player exists. closeActivity always runs.
        if (this.activity.player != null) {
            byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
            this.activity.sendData(data);
        }
        // The analytics event is recorded even when there is no player and no packet was sent.
        AnalyticsAgent.onEvent(this.activity, "loginout");
        AppLog.log("退出整个程序!");
        if (LoginActivity.instance != null) {
            PhoneMajiongActivity.markExitProcess(this.activity);
            LoginActivity.instance.finish();
        }
        PhoneMajiongActivity.closeActivity(this.activity);
    }
}
