package com.evrevan;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of one shop row. It is stored as the row's tag.
 */
final class ViewHolder
{
	final ShopListAdapter adapter;
	TextView numView;
	TextView priceView;
	TextView costView;
	Button buyButton;

	ViewHolder(ShopListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
