// Stand-in for the analytics SDK's store and uploader: an event goes to the stand-in's server side (taken)
// while serverTakes is set, else it is kept, in order, and handed back through nextRecord; session records
// are kept, and a session start runs the SDK's UsageTask, which sends what was kept.
package com.elrora;

import java.util.LinkedList;

import android.content.Context;

public final class UsageRecorder
{
	static int runState = 0;
	static long delayMillis = 0;
	static final LinkedList<String> records = new LinkedList<String>();
	/** The server side: the records it took, in order; it takes them only while serverTakes is set. */
	public static boolean serverTakes = true;
	static final LinkedList<String> taken = new LinkedList<String>();

	public static void startSessionThread(Context context)
	{
		new UsageThread(context).start();
	}

	public static void startEventThread(Context context, String name)
	{
		new UsageThread(context, name).start();
	}

	private static synchronized boolean keep(String type, String record)
	{
		records.add(record != null && record.startsWith(type) ? record : type + record);
		return false;
	}

	/** Sends the record; one the server side does not take is kept. */
	private static synchronized boolean send(String type, String record)
	{
		if (!serverTakes)
			return keep(type, record);
		taken.add(record != null && record.startsWith(type) ? record : type + record);
		return true;
	}

	static synchronized String nextRecord(Context context)
	{
		return records.isEmpty() ? "" : records.removeFirst();
	}

	static boolean recordAction(Context context, String payload)
	{
		return send("act", payload);
	}

	static boolean recordEvent(Context context, String payload, String extra)
	{
		return send("evn", payload + (extra == null ? "" : extra));
	}

	static boolean recordError(Context context, String payload)
	{
		return send("err", payload);
	}

	static boolean canRun(Context context, int policy)
	{
		return false;
	}

	static void flush(Context context)
	{
	}

	static void startSession(Context context)
	{
		keep("act", "start");
		new UsageTask(context).run();
	}

	public static void endSession(Context context)
	{
		keep("act", "end");
	}
}
