package net.cyberix.pk.doudizhu;

import android.app.AlertDialog;
import android.view.View;
import com.stats.agent.AnalyticsAgent;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.util.AppLog;

/**
 * Back button handler with three paths: go up one hall level, ask a trial account, or exit
 * directly.
 */
final class BackButtonClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    BackButtonClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This branch covers both a missing player and being in a sub-level. It does anything only
        // when a player exists, inSubLayer is set and canBackToList is set.
        if (this.activity.player == null || this.activity.inSubLayer) {
            if (this.activity.player != null && this.activity.inSubLayer && this.activity.canBackToList) {
                // Clearing the flag first makes repeated taps return only once.
                this.activity.canBackToList = false;
                AppLog.log("返回到游戏列上一层" + this.activity.inSubLayer);
                this.activity.releaseHallControls();
                if (PhoneMajiongActivity.mainHandler != null) {
                    PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
                }
                this.activity.soundPlayer.playMusic(R.raw.game, true);
                PhoneMajiongActivity.clearRoomListAdapter(this.activity);
                // inSubLayer is reset last, after the hall view is restored.
                this.activity.inSubLayer = false;
            }
        } else if ('1' == this.activity.tryAccountFlag) {
            new AlertDialog.Builder(this.activity).setTitle("退出提示").setMessage("是否修改个性昵称和密码?").setNegativeButton("退出", new ExitAppConfirmListener(this)).setPositiveButton("修改", new ModifyProfileListener(this)).show();
        } else {
            // player is non-null here because the first branch takes every null case.
            byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
            this.activity.sendData(data);
            AnalyticsAgent.onEvent(this.activity, "loginout");
            try {
                // Waits 20 ms between sending the exit packet and closeActivity. An interruption is only
                // printed, and the exit still happens.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PhoneMajiongActivity.closeActivity(this.activity);
        }
    }
}
