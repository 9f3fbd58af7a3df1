package com.app.prefs.sync;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

/**
 * Opens the preference sections kept as &lt;name&gt;.xml files in one directory.
 */
final class FileStoreFactory
{
	private final File dir;

	FileStoreFactory(String dirPath)
	{
		dir = new File(dirPath);
	}

	static File backupOf(File file)
	{
		return new File(file.getPath() + ".bak");
	}

	/**
	 * A backup left by an unfinished write replaces the file. A file that cannot be read gives an
	 * empty section.
	 */
	FileStore openStore(String name)
	{
		File file = new File(dir, name + ".xml");
		File backup = backupOf(file);
		if (backup.exists())
		{
			file.delete();
			backup.renameTo(file);
		}
		Map map = null;
		if (file.exists())
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				try
				{
					map = readMap(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return new FilePreferences(file, map);
	}

	private static Map readMap(FileInputStream in) throws Exception
	{
		Map map = new HashMap();
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, "utf-8");
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next())
		{
			if (ev != XmlPullParser.START_TAG || p.getName().equals("map"))
				continue;
			String tag = p.getName();
			String key = p.getAttributeValue(null, "name");
			String v = p.getAttributeValue(null, "value");
			if (tag.equals("string"))
				map.put(key, p.nextText());
			else if (tag.equals("int"))
				map.put(key, Integer.valueOf(v));
			else if (tag.equals("long"))
				map.put(key, Long.valueOf(v));
			else if (tag.equals("float"))
				map.put(key, Float.valueOf(v));
			else if (tag.equals("boolean"))
				map.put(key, Boolean.valueOf(v));
		}
		return map;
	}
}
