/*
 * Sends queued usage records to UsageRecorder on a worker thread. When runState is 2 it first
 * waits delayMillis. It then takes records one at a time and sends each to the action, event or
 * error recorder according to its prefix. It stops at the first empty record or the first failed
 * send, then flushes if canRun allows mode 1.
 */
package com.elrora;

import android.content.Context;

final class UsageTask implements Runnable {
	private Context context;
	
	UsageTask(Context context) {
		this.context = context;
	}

	public final void run() {
		if(UsageRecorder.runState == 2) {
			try {
				Thread.sleep(UsageRecorder.delayMillis);

			} catch(InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		
		String msg;
		boolean isSuccess = true;
		
		// each record starts with a three letter type prefix
		while(isSuccess && (msg = UsageRecorder.nextRecord(context)).equals("") == false) {
			// A record shorter than three characters throws here. A record with an unknown prefix
			// leaves isSuccess unchanged, so the loop goes on.
			String recordType = msg.substring(0, 3);
			
			if(recordType.equals("act")) {
				isSuccess = UsageRecorder.recordAction(context, msg);

			} else if(recordType.equals("evn")) {
				isSuccess = UsageRecorder.recordEvent(context, msg, null);

			} else if(recordType.equals("err")) {
				isSuccess = UsageRecorder.recordError(context, msg);
			
			}

			if(isSuccess) {
				try {
					// sleep(0) gives up the rest of the time slice between records.
					Thread.sleep(0);

				} catch(InterruptedException ex) {
					ex.printStackTrace();

				}
			}
		}

		// The flush runs whether the loop ended on an empty record or a failure.
		if(UsageRecorder.canRun(context, 1)) {
			UsageRecorder.flush(context);
		}

		return;
	}

}
