/*
 * Runs one per-second step of CountdownTimer: lowers countdown, and once it reaches 0 spends one
 * extraCount per step, timing out when those run out.
 */
package com.game.graphics;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final CountdownTimer owner;

	CountdownTask(CountdownTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.countdown = (byte) (this.owner.countdown - 1);

		// E.g. countdown 1, extraCount 2: the first step ends a phase, leaving extra 1 and ticking
		// 1; the second ends again and times out.
		if (this.owner.countdown <= 0) {
			if (this.owner.extraCount == 0) { // 不还加秒
				owner.cancel();
				owner.listener.onTimeout(owner.actionType); // 超时处理
			} else if (owner.extraCount > 0) { // 还加秒
				owner.listener.onPhaseEnd();
				
				owner.extraCount = (byte) (owner.extraCount - 1);
				
				if (owner.extraCount <= 0) {
					owner.cancel();
					owner.listener.onTimeout(owner.actionType);
				}
			}
		}
		
		if (owner.countdown > 0){
			owner.listener.onTick(owner.countdown);
		}else {
			if (owner.extraCount > 0){
				owner.listener.onTick(owner.extraCount);
			}
		}	
	}
}
