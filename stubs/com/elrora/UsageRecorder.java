// Stand-in for the analytics SDK's store and uploader: it keeps the records it is given, in order,
// and hands them back through nextRecord. There is no server, so nothing counts as sent.
package com.elrora;

import java.util.LinkedList;

import android.content.Context;

public final class UsageRecorder
{
	static int runState = 0;
	static long delayMillis = 0;
	static final LinkedList<String> records = new LinkedList<String>();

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

	static synchronized String nextRecord(Context context)
	{
		return records.isEmpty() ? "" : records.removeFirst();
	}

	static boolean recordAction(Context context, String payload)
	{
		return keep("act", payload);
	}

	static boolean recordEvent(Context context, String payload, String extra)
	{
		return keep("evn", payload + (extra == null ? "" : extra));
	}

	static boolean recordError(Context context, String payload)
	{
		return keep("err", payload);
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
	}

	public static void endSession(Context context)
	{
		keep("act", "end");
	}
}
