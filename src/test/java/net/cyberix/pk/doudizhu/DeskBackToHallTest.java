package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The back button of the lobby desk after a hand (the same in every game, so once, in game 13), with DeskHandJobsTest's steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DeskBackToHallTest {
	@Test
	public void backLeavesTheTableForTheHallAndARoomSeatsAgain() throws Exception {
		DeskHandJobsTest d = new DeskHandJobsTest(13, 0, 7, 9);
		try {
			d.landlord(9);
			d.playOut();
			assertTrue(FromStart.waitFor(() -> d.t.btnBack.isVisible()));
			d.tap(d.t.btnBack);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(FromStart.waitFor(() -> d.hall.gameView == null && d.hall.clientState == 50 && d.hall.hallLayout.isShown()));
			d.hall.roomGridView.performItemClick(null, 0, 0);
			assertTrue(FromStart.waitFor(() -> d.hall.gameView != null));
		} finally {
			d.tearDown();
		}
	}
}
