package com.app.prefs.sync;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a map as &lt;map&gt; with &lt;string name="k"&gt;text&lt;/string&gt; and
 * &lt;int|long|float|boolean name="k" value="v"/&gt; entries (read back by FileStoreFactory).
 */
final class XmlMapWriter
{
	static void write(Map map, String name, XmlSerializer out) throws XmlPullParserException, IOException
	{
		out.startTag(null, "map");
		if (name != null)
			out.attribute(null, "name", name);
		for (Object o : map.entrySet())
		{
			Map.Entry e = (Map.Entry) o;
			Object v = e.getValue();
			String tag = v instanceof String ? "string" : v instanceof Integer ? "int"
					: v instanceof Long ? "long" : v instanceof Float ? "float" : "boolean";
			out.startTag(null, tag);
			out.attribute(null, "name", (String) e.getKey());
			if (v instanceof String)
				out.text((String) v);
			else
				out.attribute(null, "value", String.valueOf(v));
			out.endTag(null, tag);
		}
		out.endTag(null, "map");
	}
}
