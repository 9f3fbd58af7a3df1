/*
 * Runs one UsageRecorder call on its own thread, chosen by mode. The one-argument constructor
 * selects a session start. The two-argument one selects an event with the given name as extra
 * data. Any exception from the recorder is logged under the "MobileAgent" tag and swallowed, so
 * the thread just ends.
 */
package com.elrora;

import android.content.Context;
import android.util.Log;

public final class UsageThread extends Thread {
	private static final int ACTION_TRACE = 1;
	private static final int EVENT_TRACE = 2;
	private static final int FLUSH = 3;
	private static final int ERROR_TRACE = 4;
	private static final int START_SESSION = 6;
	private static final int END_SESSION = 8;

	private Context context;
	private int mode;
	/**
	 * Both constructors leave this empty, so events from this thread carry an empty payload.
	 */
	private String payload = "";
	private String extraData = "";
	
	UsageThread(Context context) {
		this.context = context;
		mode = START_SESSION;
		
	}

	UsageThread(Context context, String name) {
		this.context = context;
		mode = EVENT_TRACE;
		this.extraData = name;
	}

	public final void run() {
		try {
			switch(mode) {
				case END_SESSION:
					UsageRecorder.endSession(context);
					break;
				case START_SESSION:
					UsageRecorder.startSession(context);
					break;
				case ERROR_TRACE:
					UsageRecorder.recordError(context, null);
					break;
				case EVENT_TRACE:
					UsageRecorder.recordEvent(context, payload, extraData);
					break;
				case ACTION_TRACE:
					UsageRecorder.recordAction(context, payload);
					break;
				case FLUSH:
					UsageRecorder.flush(context);
					break;
				default:
					break;
			}

		} catch(Exception ex) {
			// Catching Exception here keeps a recorder failure from ending the app through an
			// uncaught exception on this thread.
			Log.e("MobileAgent", "Exception occurred when recording usage.");
			ex.printStackTrace();
		}
	}
}
