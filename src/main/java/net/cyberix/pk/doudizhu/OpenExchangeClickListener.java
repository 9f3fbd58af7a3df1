/*
 * Opens the exchange screen on click. It shows a loading progress through
 * PhoneMajiongActivity.showProgress, then starts ExchangeActivity with flags 67108864 and the
 * username as the "uname" extra.
 */
package net.cyberix.pk.doudizhu;

import android.content.Intent;
import android.view.View;

import net.cyberix.pk.exchange.ExchangeActivity;

final class OpenExchangeClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    OpenExchangeClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The progress is shown before startActivity, so it is already visible while the new
        // screen launches.
        PhoneMajiongActivity.showProgress(this.activity, "正在加载中...");
        Intent intent = new Intent();
        intent.setClass(this.activity, ExchangeActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("uname", this.activity.username);
        this.activity.startActivity(intent);
    }
}
