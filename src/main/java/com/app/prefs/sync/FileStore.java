package com.app.prefs.sync;

import java.util.Map;

/**
 * A preferences section kept in a file.
 */
interface FileStore
{
	long getLong(String key);

	String getString(String key, String defaultValue);

	boolean fileExists();

	Map getAll();

	FileEditor edit();
}
