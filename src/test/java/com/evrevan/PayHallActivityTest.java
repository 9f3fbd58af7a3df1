package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.cyberix.pk.doudizhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHallActivityTest {

	private PayHallActivity start() {
		return start(new Intent().putExtra("uname", "u1").putExtra("playercoin", "1500"));
	}

	private PayHallActivity start(Intent intent) {
		return Robolectric.buildActivity(PayHallActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheItemsOfTheShopXml() {
		ListView list = (ListView) start().findViewById(R.id.payhall_list);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("50000金币", ((TextView) row.findViewById(R.id.moneyNum)).getText().toString());
		assertEquals("\uffe55", ((TextView) row.findViewById(R.id.moneyCost)).getText().toString());
	}

	private PayHallActivity buyFirst(PayHallActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.payhall_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnbuy).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void anOrderWithoutAUserIsRefused() {
		PayHallActivity activity = buyFirst(start(new Intent().putExtra("playercoin", "1500")));
		assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unpaidPurchaseReturnsResultOne() {
		PayHallActivity activity = buyFirst(start());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertEquals(1, Shadows.shadowOf(activity).getResultIntent().getIntExtra("result", -1));
	}
}
