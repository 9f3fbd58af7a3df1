package com.game.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import net.cyberix.pk.doudizhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Match message 1-33: the revive dialog in its "reviving" state. */
@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

	@Test
	public void showDialogWithoutADialogShowsTheRevivingView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountdownManager manager = new CountdownManager(activity);
		manager.showDialog();
		assertTrue(manager.dialog.isShowing());
		assertEquals(View.VISIBLE, manager.dialog.findViewById(R.id.realiving).getVisibility());
		assertEquals(View.GONE, manager.dialog.findViewById(R.id.realive).getVisibility());
	}
}
