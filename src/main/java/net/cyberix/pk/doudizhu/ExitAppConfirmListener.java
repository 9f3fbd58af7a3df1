/*
 * Handles the exit choice of the prompt that BackButtonClickListener shows when tryAccountFlag is
 * '1', and reaches the activity through that owner. It sends the logout packet when it can,
 * records a "loginout" analytics event and finishes any registered LoginActivity, then closes this
 * activity.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.stats.agent.AnalyticsAgent;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.util.AppLog;

final class ExitAppConfirmListener implements DialogInterface.OnClickListener {
    final BackButtonClickListener owner;

    ExitAppConfirmListener(BackButtonClickListener handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The exit packet is sent only if a player exists. The analytics event and closeActivity always
        // run.
        if (this.owner.activity.player != null) {
            byte[] data = PacketCodec.buildExitPacket(this.owner.activity.player.token);
            this.owner.activity.sendData(data);
        }
        AnalyticsAgent.onEvent(this.owner.activity, "loginout");
        AppLog.log("退出整个程序!");
        // markExitProcess runs before LoginActivity is finished. If no instance is registered,
        // both steps are skipped and only closeActivity follows.
        if (LoginActivity.instance != null) {
            PhoneMajiongActivity.markExitProcess(this.owner.activity);
            LoginActivity.instance.finish();
        }
        PhoneMajiongActivity.closeActivity(this.owner.activity);
    }
}
