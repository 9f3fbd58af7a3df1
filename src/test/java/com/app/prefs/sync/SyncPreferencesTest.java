package com.app.prefs.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncPreferencesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void mountExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private FileStore fileStore() {
		return new FileStoreFactory(new File(Environment.getExternalStorageDirectory(), "acct").getPath()).openStore("guest");
	}

	@Test
	public void committedValueIsInBothStores() {
		SyncPreferences prefs = new SyncPreferences(ctx, "acct", "guest");
		prefs.putStringValue("userid", "u42");
		prefs.putLongValue("coins", 1500L);
		assertTrue(prefs.commit());
		assertEquals("u42", ctx.getSharedPreferences("guest", 0).getString("userid", ""));
		FileStore file = fileStore();
		assertEquals("u42", file.getString("userid", ""));
		assertEquals(1500L, file.getLong("coins"));
		assertTrue(file.getLong("t2") > 0);
	}

	@Test
	public void valuePutWhileUnmountedIsKeptAndWrittenOnceMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SyncPreferences prefs = new SyncPreferences(ctx, "acct", "guest");
		prefs.putStringValue("userid", "u42");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(prefs.commit());
		assertEquals("u42", ctx.getSharedPreferences("guest", 0).getString("userid", ""));
		assertEquals("u42", fileStore().getString("userid", ""));
	}

	@Test
	public void emptyLocalPrefsAreRefilledFromTheFile() {
		SyncPreferences prefs = new SyncPreferences(ctx, "acct", "guest");
		prefs.putStringValue("userid", "u42");
		prefs.commit();
		ctx.getSharedPreferences("guest", 0).edit().clear().commit();
		assertEquals("u42", new SyncPreferences(ctx, "acct", "guest").getString("userid"));
		assertEquals("u42", ctx.getSharedPreferences("guest", 0).getString("userid", ""));
	}
}
