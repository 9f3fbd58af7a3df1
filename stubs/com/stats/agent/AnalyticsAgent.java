// Stand-in for the analytics SDK's public front (the one agent class all analytics callers use);
// it hands on to the SDK's own workers in com.elrora, which keep the records and send them.
package com.stats.agent;

import java.util.HashMap;

import android.content.Context;

import com.elrora.UsageRecorder;

public final class AnalyticsAgent
{
	public static void onResume(Context context)
	{
		UsageRecorder.startSessionThread(context);
	}

	public static void onPause(Context context)
	{
		UsageRecorder.endSession(context);
	}

	public static void onEvent(Context context, String name)
	{
		UsageRecorder.startEventThread(context, name);
	}

	public static void onEvent(Context context, String name, HashMap map)
	{
		UsageRecorder.startEventThread(context, name + map);
	}
}
