package net.cyberix.pk.util;

import java.util.Timer;
import java.util.TimerTask;

/** One-second countdown on a java.util.Timer, and an optional repeating idle tick. */
public final class Countdown {
    /** Action code reported on expiry. */
    public byte event;
    /** Seconds to run. */
    public byte warnLimit;
    /** 1..3 = local seat + 1 whose countdown this is. */
    public byte seat;
    /** Keeps the startThread() loop going. */
    public boolean running;
    private SafeBoxListener listener;
    private Timer timer;

    public void setListener(SafeBoxListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                warnLimit--;
                if (warnLimit <= 0) {
                    stop();
                    listener.onTimer(event);
                } else {
                    listener.onReduceTimer(warnLimit);
                }
            }
        }, 1000, 1000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Calls onIdle every 20 s while running. */
    public void startThread() {
        new Thread() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (running) {
                        listener.onIdle();
                    }
                }
            }
        }.start();
    }
}
