/*
 * Frame loop for GameView: while the view's running flag is set it locks the canvas, draws the
 * desk under a lock on the holder, posts the frame and sleeps to pace each cycle at about 50 ms.
 */
package com.game.data;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RenderThread extends Thread {
    final GameView view;
    private Canvas frame;
    private long frameDelayMs = 50L;
    private final SurfaceHolder surfaceHolder;
    private final GameView listener;

    public RenderThread(GameView view, SurfaceHolder surfaceHolder, GameView listener) {
        this.view = view;
        this.listener = listener;
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public final void run() {
        long currentTime;
        int timeGap = 15;
        while(this.view.running) {
            // 帧渲染
            currentTime = System.currentTimeMillis();
            // lockCanvas returns null when no surface is available; the loop then skips drawing
            // and posting for that pass.
            this.frame = this.surfaceHolder.lockCanvas(null);
            if (this.frame != null) {
                synchronized (this.surfaceHolder) {
                    if (this.view.game != null && this.listener.game != null) {
                        this.listener.game.drawDesk(this.frame);
                    }
                }
            }

            if (this.frame != null) {
                this.surfaceHolder.unlockCanvasAndPost(this.frame);
            }

            // Example: a 20 ms frame sleeps 30 ms more; a 70 ms frame still sleeps 15 ms.
            int endTime = ((int) (System.currentTimeMillis() - currentTime));
            if (endTime < this.frameDelayMs) {
                try {
                    sleep(this.frameDelayMs - ((long) endTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    sleep(((long) timeGap));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
