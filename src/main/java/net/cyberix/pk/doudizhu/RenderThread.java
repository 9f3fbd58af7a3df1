package net.cyberix.pk.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the lobby desk about every 50 ms (at least 15 ms sleep) while view.running is true.
 */
final class RenderThread extends Thread {
	private final GameSurfaceView view;
	private final SurfaceHolder holder;

	RenderThread(GameSurfaceView view, SurfaceHolder holder, GameSurfaceView owner) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void run() {
		while (view.running) {
			long start = System.currentTimeMillis();
			Canvas c = holder.lockCanvas(null);
			if (c != null) {
				synchronized (holder) {
					GameSurfaceView.drawFrame(view, c);
				}
				holder.unlockCanvasAndPost(c);
			}
			long spent = System.currentTimeMillis() - start;
			try {
				sleep(spent < 50 ? 50 - spent : 15);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
