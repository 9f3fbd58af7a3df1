package net.cyberix.pk.doudizhu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.os.Handler;
import android.os.Message;

/**
 * Posts the time text (1001) to the hall every second while the activity is active.
 */
final class ClockThread extends Thread {
    final PhoneMajiongActivity activity;

    ClockThread(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        while (activity.isActive) {
            Handler handler = PhoneMajiongActivity.mainHandler;
            if (handler != null) {
                Message m = new Message();
                m.what = 1001;
                m.obj = format.format(new Date());
                handler.sendMessage(m);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
