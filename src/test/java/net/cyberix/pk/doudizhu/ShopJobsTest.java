package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.PayHallActivity;
import com.evrevan.hallpay.PaidHallPayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hall's shop button, the shop list of the shop XML, buying through the order and SMS-pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private PhoneMajiongActivity hall;

    @After
    public void tearDown() {
        PaidHallPayManager.remove();
        if (hall != null) {
            PhoneMajiongActivity.closeActivity(hall);
        }
    }

    private long login() throws Exception {
        hall = FromStart.login("test", "123456");
        assertTrue(FromStart.waitFor(() -> hall.usernameText != null && "测试玩家".contentEquals(hall.usernameText.getText())));
        return hall.player.coins;
    }

    /** Opens the shop from the hall, buys its first item and hands the shop's result back to the hall. */
    private void buyFirstItem(long coins) throws Exception {
        hall.findViewById(R.id.shangcheng).performClick();
        Intent open = shadowOf(hall).peekNextStartedActivityForResult().intent;
        assertEquals(PayHallActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("test", open.getStringExtra("uname"));
        assertEquals(Long.toString(coins), open.getStringExtra("playercoin"));
        PayHallActivity shop = Robolectric.buildActivity(PayHallActivity.class, open).setup().get();
        ListView list = (ListView) shop.findViewById(R.id.payhall_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("10000金币", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.moneyNum)).getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnbuy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(FromStart.waitFor(() -> shop.isFinishing()));
        shadowOf(hall).receiveResult(open, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
    }

    @Test
    public void unpaidPurchaseShowsFailureAndAddsNoCoins() throws Exception {
        long coins = login();
        buyFirstItem(coins);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, hall.player.coins);
        assertEquals(Long.toString(coins), hall.coinsText.getText().toString());
    }

    @Test
    public void paidPurchasePollsTheHallServerUntilTimeout() throws Exception {
        PaidHallPayManager.install();
        long coins = login();
        hall.timeoutMs = 4500;
        buyFirstItem(coins);
        assertEquals("正在充值中,请稍后查询", ShadowToast.getTextOfLatestToast());
        assertTrue(FromStart.waitFor(() -> hall.currentPacket != null && hall.currentPacket.cmd == 854));
        assertTrue(FromStart.waitFor(() -> "领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertEquals(coins, hall.player.coins);
    }
}
