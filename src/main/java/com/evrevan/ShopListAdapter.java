/*
 * Adapter that shows each ShopItem in the given list as a row with name, description and price. It
 * reuses rows through a ViewHolder kept in the view tag and attaches a BuyButtonClickListener on
 * each bind.
 */
package com.evrevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class ShopListAdapter extends BaseAdapter
{
	OnBuyClickListener listener;
	int type = 0;

	public ShopListAdapter(Context context, List list, int type)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.type = type;
	}

	public final void setListener(OnBuyClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	/**
	 * getItem returns null and getItemId 0 for every position; getView reads the list directly and
	 * casts each entry to ShopItem.
	 */
	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public final View getView(final int pos, View aView, ViewGroup parent)
	{

		ViewHolder holder = null;

		if (aView == null)
		{
			holder = new ViewHolder(this);
			aView = inflater.inflate(R.layout.item, null);
			holder.numView = (TextView) aView.findViewById(R.id.moneyNum);
			holder.priceView = (TextView) aView.findViewById(R.id.moneyPrice);
			holder.costView = (TextView) aView.findViewById(R.id.moneyCost);
			holder.buyButton = (Button) aView.findViewById(R.id.btnbuy);
			// Chosen only at inflation, from the position the row was first built for: even gets
			// item_bg1 and odd gets item_bg2. Reused rows keep that background.
			if (pos % 2 == 0)
			{
				aView.setBackgroundResource(R.drawable.item_bg1);
			}
			else
				aView.setBackgroundResource(R.drawable.item_bg2);
			aView.setTag(holder);
		}
		else
			holder = (ViewHolder) aView.getTag();

		holder.numView.setText(((ShopItem) items.get(pos)).itemName);
		holder.priceView.setText(((ShopItem) items.get(pos)).desc);
		// The U+FFE5 fullwidth yen sign goes before the prize, e.g. prize 6 shows as ￥6.
		holder.costView.setText("\uffe5" + String.valueOf(((ShopItem) items.get(pos)).prize));
		// Re-attached on every bind so a reused button reports its current pos.
		holder.buyButton.setOnClickListener(new BuyButtonClickListener(this, pos));
		return aView;

	}

	private Context context;
	private LayoutInflater inflater;
	private List items;

}
