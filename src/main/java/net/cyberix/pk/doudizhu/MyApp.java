package net.cyberix.pk.doudizhu;

import android.app.Application;
import android.os.Handler;

/**
 * Application object; keeps the hall's handler so other screens can post to the hall.
 */
public class MyApp extends Application {
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
