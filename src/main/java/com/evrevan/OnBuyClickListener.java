package com.evrevan;

/**
 * Told which shop row's buy button was pressed.
 */
public interface OnBuyClickListener
{
	void onBuyClick(int type, int position);
}
