package com.elrora;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.stats.agent.AnalyticsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics agent's calls reach the recorder through UsageThread. */
@RunWith(RobolectricTestRunner.class)
public class UsageThreadTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private String next() throws InterruptedException {
		String record = "";
		for (int i = 0; i < 250 && record.length() == 0; i++) {
			Thread.sleep(20);
			record = UsageRecorder.nextRecord(ctx);
		}
		return record;
	}

	@Test
	public void resumeStartsASessionAndAnEventIsRecordedByName() throws Exception {
		while (UsageRecorder.nextRecord(ctx).length() > 0) {
			// records left by earlier tests in this sandbox
		}
		AnalyticsAgent.onResume(ctx);
		assertEquals("actstart", next());
		AnalyticsAgent.onEvent(ctx, "shop_open");
		assertEquals("evnshop_open", next());
	}
}
