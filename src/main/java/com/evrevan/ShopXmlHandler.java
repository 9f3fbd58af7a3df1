/*
 * SAX handler that turns item elements into ShopItem objects appended to the caller's list.
 * startElement records the open tag and starts a fresh ShopItem at each item. characters stores
 * text into the field named by that tag, and endElement clears the tag and adds the item when item
 * closes; endDocument only logs the results. Tags are matched on localName, which SAX fills only
 * when namespace processing is on.
 */
package com.evrevan;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import net.cyberix.pk.util.AppLog;

public final class ShopXmlHandler extends DefaultHandler
{

	private List items;
	private ShopItem currentItem;
	/**
	 * Cleared by endElement, so text after a closing tag matches no field.
	 */
	String currentTag;

	public ShopXmlHandler(List list)
	{
		this.items = list;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
	{
		// Each call overwrites the field, so text delivered in several chunks keeps only the last
		// chunk. Numeric tags go through Long.parseLong, which throws NumberFormatException on
		// padded or non-numeric text.
		if (currentTag.equals("itemid"))
		{
			currentItem.itemId = new String(ch, start, length);
		}
		else if (currentTag.equals("itemname"))
		{
			currentItem.itemName = new String(ch, start, length);
		}
		else if (currentTag.equals("itemtype"))
		{
			// Narrowed to a byte, keeping the low 8 bits, so 300 becomes 44. saletype and functype
			// do the same, while prize and picid keep the low 16 bits.
			currentItem.itemType = (byte) Long.parseLong(new String(ch, start, length));
		}
		else if (currentTag.equals("prize"))
		{
			currentItem.prize = (short) Long.parseLong(new String(ch, start, length));
		}
		else if (currentTag.equals("desc"))
		{
			currentItem.desc = new String(ch, start, length);
		}
		else if (currentTag.equals("saletype"))
		{
			currentItem.saleType = (byte) Long.parseLong(new String(ch, start, length));
		}
		else if (currentTag.equals("functype"))
		{
			currentItem.funcType = (byte) Long.parseLong(new String(ch, start, length));
		}
		else if (currentTag.equals("picid"))
		{
			currentItem.picId = (short) Long.parseLong(new String(ch, start, length));
		}
	}

	/**
	 * Receive notification of the end of the document.
	 */
	@Override
	public void endDocument()
	{
		AppLog.log("MyContentHandler````````end print````````");
		for (byte i = 0; i < items.size(); i++)
		{
			AppLog.log("MyContentHandler tShopLists[" + i + "].itemid = " + ((ShopItem) items.get(i)).itemId);
			AppLog.log("MyContentHandler tShopLists[" + i + "].itemname = " + ((ShopItem) items.get(i)).itemName);
			AppLog.log("MyContentHandler tShopLists[" + i + "].itemtype = " + ((ShopItem) items.get(i)).itemType);
			AppLog.log("MyContentHandler tShopLists[" + i + "].prize = " + ((ShopItem) items.get(i)).prize);
			AppLog.log("MyContentHandler tShopLists[" + i + "].desc = " + ((ShopItem) items.get(i)).desc);
			AppLog.log("MyContentHandler tShopLists[" + i + "].saletype = " + ((ShopItem) items.get(i)).saleType);
			AppLog.log("MyContentHandler tShopLists[" + i + "].functype = " + ((ShopItem) items.get(i)).funcType);
			AppLog.log("MyContentHandler tShopLists[" + i + "].picid = " + ((ShopItem) items.get(i)).picId);
		}
		AppLog.log("MyContentHandler````````end````````");
	}

	/**
	 * Receive notification of the end of an element.
	 */
	@Override
	public final void endElement(String namespaceURI, String localName, String qName)
	{
		// Cleared before the item check so that whitespace after any closing tag is ignored.
		currentTag = "";
		// 完成当前商品对象的组装后，将其添加到列表中
		if (localName.equals("item"))
		{
			AppLog.log("MyContentHandler name: " + currentItem.itemName);
			AppLog.log("MyContentHandler itemid: " + currentItem.itemId);
			AppLog.log("MyContentHandler itemtype: " + currentItem.itemType);
			AppLog.log("MyContentHandler prize: " + currentItem.prize);
			AppLog.log("MyContentHandler desc: " + currentItem.desc);
			AppLog.log("MyContentHandler saletype: " + currentItem.saleType);
			AppLog.log("MyContentHandler functype: " + currentItem.funcType);
			AppLog.log("MyContentHandler picid: " + currentItem.picId);
			// A new ShopItem is made at the next opening item, so list entries are distinct
			// objects.
			items.add(currentItem);
		}
	}

	/**
	 * Receive notification of the beginning of the document.
	 */
	@Override
	public void startDocument()
	{
		AppLog.log("MyContentHandler````````begin````````");
	}

	/**
	 * 到达特定标签的开头
	 */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attr)
	{
		this.currentTag = localName;
		// Attributes of item are only logged; the fields come from child element text.
		if (localName.equals("item"))
		{
			currentItem = new ShopItem();
			for (int i = 0; i < attr.getLength(); i++)
			{
				AppLog.log("MyContentHandler @@@" + attr.getLocalName(i) + "=" + attr.getValue(i));
			}
		}
	}
}
