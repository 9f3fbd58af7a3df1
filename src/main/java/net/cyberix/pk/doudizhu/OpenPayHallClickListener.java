/*
 * Opens the payment hall on click. It starts PayHallActivity for a result, passing the username,
 * the player's coin count as text and the player's userType.
 */
package net.cyberix.pk.doudizhu;

import android.content.Intent;
import android.view.View;

import com.evrevan.PayHallActivity;

final class OpenPayHallClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    OpenPayHallClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, PayHallActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("uname", this.activity.username);
        // player is read without a null check. coins goes as a decimal string, so 1500 is sent as
        // "1500".
        intent.putExtra("playercoin", Long.toString(this.activity.player.coins));
        intent.putExtra("grade", this.activity.player.userType);
        // Request code 1000 is what the activity's result callback receives for this launch.
        this.activity.startActivityForResult(intent, 1000);
    }
}
