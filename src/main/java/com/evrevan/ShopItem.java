package com.evrevan;

/**
 * One goods entry of the shop list, filled by ShopXmlHandler.
 */
public final class ShopItem
{
	public String itemId;
	public String itemName;
	public String desc;
	public byte itemType;
	public byte saleType;
	public byte funcType;
	public short prize;
	public short picId;
}
