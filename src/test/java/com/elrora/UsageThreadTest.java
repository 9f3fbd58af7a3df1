package com.elrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.stats.agent.AnalyticsAgent;

import java.util.Arrays;

import net.cyberix.pk.doudizhu.FromStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics agent's calls reach the recorder through UsageThread; UsageTask sends what was kept. */
@RunWith(RobolectricTestRunner.class)
public class UsageThreadTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void empty() {
		while (UsageRecorder.nextRecord(ctx).length() > 0) {
			// records left by earlier tests in this sandbox
		}
		UsageRecorder.taken.clear();
	}

	@After
	public void serverUp() {
		UsageRecorder.serverTakes = true;
	}

	@Test
	public void anEventIsKeptByNameWhileRefusedAndResumeSendsItAfterTheSession() throws Exception {
		UsageRecorder.serverTakes = false;
		AnalyticsAgent.onEvent(ctx, "shop_open");
		assertTrue(FromStart.waitFor(() -> UsageRecorder.records.contains("evnshop_open")));
		UsageRecorder.serverTakes = true;
		AnalyticsAgent.onResume(ctx);
		assertTrue(FromStart.waitFor(() -> UsageRecorder.taken.size() == 2));
		assertEquals(Arrays.asList("evnshop_open", "actstart"), UsageRecorder.taken);
		assertEquals("", UsageRecorder.nextRecord(ctx));
	}

	@Test
	public void aRefusedSendLosesNoRecord() {
		UsageRecorder.serverTakes = false;
		for (int i = 0; i < 12; i++) {
			UsageRecorder.recordEvent(ctx, "", "e" + i);
		}
		new UsageTask(ctx).run();
		assertEquals(12, UsageRecorder.records.size());
	}
}
