package com.evrevan;

import android.view.View;

/**
 * Passes a buy button press on to the adapter's listener with the row position.
 */
final class BuyButtonClickListener implements View.OnClickListener
{
	final ShopListAdapter adapter;
	private final int pos;

	BuyButtonClickListener(ShopListAdapter adapter, int pos)
	{
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public final void onClick(View v)
	{
		if (adapter.listener != null)
			adapter.listener.onBuyClick(adapter.type, pos);
	}
}
