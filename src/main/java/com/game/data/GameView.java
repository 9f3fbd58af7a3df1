/*
 * Hosts the match on a SurfaceView. The constructor creates the MatchDesk and registers itself as
 * the surface callback; surfaceCreated starts one RenderThread that draws the desk while running
 * is true, and surfaceDestroyed ends it. Touches and incoming packets go straight to the desk.
 * release stops the loop, waits, lets the desk run refreshResult and drops its references, after
 * which packets are no longer passed on.
 */
package com.game.data;

import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drateria.util.FileLogger;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public boolean isTouchEnabled = false;
    /**
     * Package-private so RenderThread can poll it each loop; clearing it ends the loop after the
     * frame in progress.
     */
    boolean running = false;
    private byte lastEvent = 0;
    private byte[][] frames = null;
    private boolean paused = false;
    private GameObserver listener;
    /**
     * Zero-length array used only as the monitor for the short wait in onTouchEvent.
     */
    private byte[] lock = new byte[0];
    private Context context;
    public MatchDesk game;
    private RenderThread renderThread = null;
    private SurfaceHolder holder = null;
    NotificationManager notificationManager;

    // 构造函数，初始化游戏视图
    public GameView(Context context, int gameType, boolean isVolumeOn) {
        super(context);
        FileLogger.writeLog("gameMJ-->11");
        this.context = context;
        setFocusable(true);
        this.holder = getHolder();
        this.holder.setType(1);
        this.holder.setFormat(4);
        this.holder.addCallback(this);

        setKeepScreenOn(true);

        this.notificationManager = ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE));
        this.game = new MatchDesk(this.context);

        // The game type and volume flag from the caller go straight to the desk's info panel.
        game.updateInfoPanel(gameType, isVolumeOn);
        this.frames = new byte[4][272];
    }

    // --- Lifecycle Methods ---

    // 停止游戏释放资源
    public final void release() {
        FileLogger.writeLog("closeGame");
        this.running = false;
        try {
            // 200 ms is four times the render thread's 50 ms frame delay, giving its loop time to
            // see running false before game is set to null.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.game != null) {
            this.game.refreshResult();
            this.game = null;
        }
        if (this.holder != null) {
            this.holder = null;
        }
        if (this.lock != null) {
            this.lock = null;
        }
        if (this.notificationManager != null) {
            this.notificationManager.cancelAll();
            this.notificationManager = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.renderThread != null) {
            this.renderThread = null;
        }
    }

    // --- Event Handling ---

    // 分发指令
    public final void dispatchPacket(short len, short h, byte[] data) {
        if (this.game != null) {
            this.game.dispatchMatchCommand(len, h, data);
        }
    }

    // 处理触摸事件
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.game != null) {
                this.game.onTouchEvent(event);
            }
            synchronized (this.lock) {
                try {
                    // Waiting up to 50 ms after each event slows the rate at which touches reach
                    // the desk; nothing in this view calls notify, so the wait normally runs its
                    // full length.
                    this.lock.wait(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            FileLogger.writeLog("Exception in onTouchEvent err:" + e.toString());
        }
        // Returning true consumes every event, which keeps the rest of a gesture coming to this
        // view after the first touch.
        return true;
    }

    // --- SurfaceHolder.Callback Implementation ---

    // 当surface大小或格式改变时调用
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    // 创建时调用，启动渲染线程
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            FileLogger.writeLog("set running1");
            if (this.notificationManager != null) {
                this.notificationManager.cancelAll();
            }
            this.paused = false;
            this.running = true;
            // A thread is started only when none is held, so a repeated callback does not start a
            // second one.
            if (this.renderThread == null) {
                // holder is null after release, so it is fetched and registered again before a
                // thread can be made.
                if (this.holder == null) {
                    this.holder = getHolder();
                    this.holder.addCallback(this);
                }
                if (this.holder != null) {
                    // The view is passed twice: once for its running flag and game, once as the
                    // listener whose game is drawn.
                    this.renderThread = new RenderThread(this, this.holder, this);
                    this.renderThread.start();
                }
            }
        } catch (Exception e) {
            FileLogger.writeLog("Exception in surfaceCreated err:" + e.toString());
        }
    }

    // 销毁时调用，停止线程
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running ends the render loop, and the thread is joined so that it finishes
        // its current iteration before the surface goes away.
        FileLogger.writeLog("set running2");
        this.paused = true;
        this.running = false;
        RenderThread thread = this.renderThread;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cleared so the next surfaceCreated builds a new thread; a finished Thread cannot be
        // started again.
        this.renderThread = null;
    }
}
