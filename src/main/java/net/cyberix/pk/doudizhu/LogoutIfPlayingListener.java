/*
 * Dialog handler that logs out only when built with a non-zero exitMode. It always dismisses the
 * dialog first. With a non-zero mode it sends the exit packet if a player exists, records
 * "loginout", releases and clears any gameView and closes the activity.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.stats.agent.AnalyticsAgent;
import net.cyberix.pk.desk.PacketCodec;

final class LogoutIfPlayingListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;
    private final byte exitMode;

    LogoutIfPlayingListener(PhoneMajiongActivity activity, byte mode) {
        this.activity = activity;
        this.exitMode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An exitMode of 0 makes the click only dismiss. Any non-zero value, positive or negative,
        // continues to the full logout.
        if (this.exitMode != 0) {
            if (this.activity.player != null) {
                byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
                this.activity.sendData(data);
            }
            AnalyticsAgent.onEvent(this.activity, "loginout");
            // The game view is released before closeActivity, and a missing view is skipped.
            if (this.activity.gameView != null) {
                this.activity.gameView.release();
                this.activity.gameView = null;
            }
            PhoneMajiongActivity.closeActivity(this.activity);
        }
    }
}
