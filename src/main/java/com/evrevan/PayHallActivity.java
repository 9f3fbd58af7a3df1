package com.evrevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import com.evrevan.hallpay.HallPayManager;
import com.evrevan.vnetpay.PayCallback;
import com.talromex.app.mobile.util.PhoneUtil;

import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;

/**
 * The shop: lists the goods of the shop XML; buying one submits an order, and the pay result goes
 * back to the caller as extra "result" (0 = paid, 1 = not paid).
 */
public class PayHallActivity extends Activity implements OnBuyClickListener
{
	static Context context;
	String userId;
	Handler handler;
	private final List items = new ArrayList();
	private String channel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		userId = getIntent().getStringExtra("uname");
		handler = new PayResultHandler(this);
		setContentView(R.layout.payhall);
		((TextView) findViewById(R.id.payhall_coin)).setText(userId + "  " + getIntent().getStringExtra("playercoin"));
		// The carrier of the SIM picks the SMS-pay channel and its result callback.
		String imsi = PhoneUtil.getImsi(this);
		PayCallback callback;
		if (imsi.startsWith("46001"))
		{
			channel = "liantong";
			callback = new UnicomPayCallback(this);
		}
		else if (imsi.startsWith("46003"))
		{
			channel = "dianxin";
			callback = new TelecomPayCallback(this);
		}
		else
		{
			channel = "yidong";
			callback = new MobilePayCallback(this);
		}
		HallPayManager.getInstance().setPayCallback(callback);
		try
		{
			// ShopXmlHandler matches local names, which only a namespace-aware parser reports.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(getAssets().open("shop.xml"), new ShopXmlHandler(items));
		}
		catch (Exception e)
		{
			AppLog.log("PayHallActivity shop list err:" + e.toString());
		}
		ShopListAdapter adapter = new ShopListAdapter(this, items, 0);
		adapter.setListener(this);
		((ListView) findViewById(R.id.payhall_list)).setAdapter(adapter);
	}

	@Override
	public void onBuyClick(int type, int position)
	{
		ShopItem item = (ShopItem) items.get(position);
		new AlertDialog.Builder(this).setMessage("购买 " + item.itemName + " \uffe5" + item.prize + " ?")
				.setPositiveButton("确定", new ConfirmClickListener(this, userId + System.currentTimeMillis(), item.itemId,
						String.valueOf(item.prize), channel))
				.setNegativeButton("取消", null).show();
	}

	void onPayFinished(boolean ok)
	{
		setResult(RESULT_OK, new Intent().putExtra("result", ok ? 0 : 1));
		finish();
	}

	@Override
	protected void onDestroy()
	{
		if (context == this)
		{
			context = getApplicationContext();
		}
		super.onDestroy();
	}
}
