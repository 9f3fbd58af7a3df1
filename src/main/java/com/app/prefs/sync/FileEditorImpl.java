package com.app.prefs.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * Editor of a FilePreferences: a clear and the puts are staged and applied together on commit. A
 * null value removes the key.
 */
final class FileEditorImpl implements FileEditor
{
	private final FilePreferences store;
	private final Map modified = new HashMap();
	private boolean clear = false;

	FileEditorImpl(FilePreferences store)
	{
		this.store = store;
	}

	private FileEditor put(String key, Object value)
	{
		modified.put(key, value);
		return this;
	}

	public FileEditor putString(String key, String value)
	{
		return put(key, value);
	}

	public FileEditor putInt(String key, int value)
	{
		return put(key, Integer.valueOf(value));
	}

	public FileEditor putLong(String key, long value)
	{
		return put(key, Long.valueOf(value));
	}

	public FileEditor putFloat(String key, float value)
	{
		return put(key, Float.valueOf(value));
	}

	public FileEditor putBoolean(String key, boolean value)
	{
		return put(key, Boolean.valueOf(value));
	}

	public FileEditor clear()
	{
		clear = true;
		return this;
	}

	public boolean commit()
	{
		synchronized (store)
		{
			Map map = new HashMap(store.map);
			if (clear)
				map.clear();
			for (Object o : modified.entrySet())
			{
				Map.Entry e = (Map.Entry) o;
				if (e.getValue() == null)
					map.remove(e.getKey());
				else
					map.put(e.getKey(), e.getValue());
			}
			clear = false;
			modified.clear();
			store.replaceMap(map);
			store.markDirty();
			return store.write();
		}
	}
}
